/*
 * Defines the data source for interest rates, holding a description, a float value and three
 * boolean flags per record. getInstance lazily creates one shared instance with the CRUD type and
 * the same name for module and report. The grid lists the description, the value and the three
 * flags, while the form edits only the description and the value.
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

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TasaInteresDS extends BaseDataSource {

	public enum Fields {
		id_tasa_interes, descripcion, aplica_usura, valor, aplica_facilidad_ic, aplica_facilidad_im
	}
	
	private static TasaInteresDS instance = null;
	
	public static TasaInteresDS getInstance() {
		if (instance == null) {
			instance = new TasaInteresDS(BaseDataSource.TypeDS.CRUD,
					"ca_tasa_interes", 
					"ca_tasa_interes");
		}
		return instance;
	}

	public TasaInteresDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_tasa_interes.toString(), FieldType.INTEGER, "Id Tasa Interes");
		f.setPrimaryKey(true);f.setHidden(true);
		fieldsDS.add(f);
		
		// Descriptions are required and limited to 20 characters.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripci\u00f3n", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// This flag and the two that follow are optional booleans with length 1.
		f = new DataSourceField(Fields.aplica_usura.toString(), FieldType.BOOLEAN, "Aplica Usura", 1);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_facilidad_ic.toString(), FieldType.BOOLEAN, "Interes Corriente", 1);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_facilidad_im.toString(), FieldType.BOOLEAN, "Interes Mora", 1);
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
		
		f = new ListGridField(Fields.descripcion.toString(),"Descripcion");
		fields.add(f);
		
		// No cell formatter is set on this column, so the value is shown without money formatting.
		f = new ListGridField(Fields.valor.toString(),"Valor");
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_usura.toString(),"Aplica Usura");
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_facilidad_ic.toString(),"Interes Corriente");
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_facilidad_im.toString(),"Interes Mora");
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// The description item gets no length or width here, while the schema still allows at most
		// 20 characters.
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripci\u00f3n");
		CcTextItem valor = new CcTextItem(Fields.valor.toString(),"Valor");
		valor.setLength(50);valor.setWidth(80);
		valor.setValidators(new IsFloatValidator());valor.setTextAlign(Alignment.RIGHT);
		// Unlike the bank rate form, this filter also lets commas through, so "12,5" can be typed;
		// IsFloatValidator then decides whether such input is accepted.
		valor.setKeyPressFilter("[0-9,.]");
		
		FormItem[] array = {descripcion, valor};
		
		return array;
	}

}
