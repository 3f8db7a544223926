/*
 * Defines the data source for usury rates per year and month, each with one required float value.
 * getInstance lazily creates one shared instance with the CRUD type and the same name for module
 * and report. The grid shows year, month description and value, and the form pairs the CcAnho and
 * CcMes items with a numeric value input.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TasaUsuraDS extends BaseDataSource {

	public enum Fields {
		id_tasa_usura, id_anhos, id_meses, valor, descripcion_mes

	}
	
	private static TasaUsuraDS instance = null;
	
	public static TasaUsuraDS getInstance() {
		if (instance == null) {
			instance = new TasaUsuraDS(BaseDataSource.TypeDS.CRUD,
					"ca_tasa_usura", 
					"ca_tasa_usura");
		}
		return instance;
	}

	public TasaUsuraDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_tasa_usura.toString(), FieldType.INTEGER, "Id Tasa Usura");
		f.setPrimaryKey(true);f.setHidden(true);
		fieldsDS.add(f);
		
		// The year and month ids are declared as text of up to 20 and 500 characters, not as
		// integers as in the bank rate source.
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.TEXT, "A\u00f1o", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_meses.toString(), FieldType.TEXT, "Meses", 500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor.toString(),FieldType.FLOAT, "Valor");
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();
		
		f = new ListGridField(Fields.id_anhos.toString(),"A\u00f1o");
		fields.add(f);
		
		// descripcion_mes is not declared in the schema, so this column shows a value only when
		// fetched records include it.
		f = new ListGridField(Fields.descripcion_mes.toString(),"Mes");
		fields.add(f);
		
		f = new ListGridField(Fields.valor.toString(),"Valor");
		fields.add(f);
		
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		CcAnho id_anhos = new CcAnho();
		CcMes id_meses = new CcMes();
		
		CcTextItem valor = new CcTextItem(Fields.valor.toString(),"Valor");
		// No key press filter is set, so any character can be typed, and IsFloatValidator is the
		// only check that the value is numeric.
		valor.setLength(50);valor.setWidth(50);
		valor.setValidators(new IsFloatValidator());valor.setTextAlign(Alignment.RIGHT);
		
		FormItem[] array = {id_anhos, id_meses, valor};
		
		return array;
	}

}
