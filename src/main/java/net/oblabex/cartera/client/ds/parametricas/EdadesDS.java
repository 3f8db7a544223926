/*
 * Defines a CRUD data source on module and report "edades" whose records hold a description, a
 * number of periods, a frequency in days and an active flag. The two numeric fields share one
 * validator that requires a value of at least 1. The grid shows the description, both numbers and
 * the flag. The replacement form offers a text area for the description and right-aligned text
 * inputs for the two numbers.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.validator.IntegerRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class EdadesDS extends BaseDataSource {

	public enum Fields {
		id_edades, descripcion,num_bloques,frecuencia,estado
	}

	private static EdadesDS instance = null;

	public static EdadesDS getInstance() {
		if (instance == null) {
			instance = new EdadesDS(TypeDS.CRUD, "edades", "edades");
		}
		return instance;
	}

	public EdadesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// One validator instance serves both num_bloques and frecuencia, so changing it changes
		// both fields. It has a minimum of 1 and no maximum: 0 or -3 is rejected, while 1 or 365
		// passes.
		IntegerRangeValidator numero = new IntegerRangeValidator();
		numero.setMin(1);
		DataSourceField f;

		f = new DataSourceField(Fields.id_edades.toString(), FieldType.INTEGER, "Id Edades");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Length 256 matches setLength(256) on the form's text area, so schema and form cap the
		// description at the same size.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción",256);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Length 20 pairs with setLength(20) on the num_bloques and frecuencia form inputs.
		f = new DataSourceField(Fields.num_bloques.toString(), FieldType.INTEGER, "No. Periodos",20);
		f.setRequired(true);
		f.setValidators(new Validator[]{numero});
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.frecuencia.toString(), FieldType.INTEGER, "Frecuencia (Dias)",20);
		f.setRequired(true);
		f.setValidators(new Validator[]{numero});
		fieldsDS.add(f);
		
		// Not required, so a record may be saved without a value for the active flag.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Activo");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();
		
		f = new ListGridField(Fields.id_edades.toString(), "Id Edades", 10);
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f); 
		
		// The two counts are right-aligned, at widths of 100 and 120 pixels.
		f = new ListGridField(Fields.num_bloques.toString(), "No. Periodos", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f); 
		
		f = new ListGridField(Fields.frecuencia.toString(), "Frecuencia (Dias)", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f); 

		f = new ListGridField(Fields.estado.toString(), "Activo", 50);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> items = new ArrayList<FormItem>();
		
		// A column span of 2 gives the description a wider cell than the single-span numeric
		// inputs that follow it.
		TextAreaItem descripcion = new TextAreaItem(Fields.descripcion.toString(), "Descripción");
		descripcion.setWidth(300);
		descripcion.setColSpan(2);
		descripcion.setLength(256);
		items.add(descripcion);
		
		CcTextItem num_bloques = new  CcTextItem(Fields.num_bloques.toString(),"No. Periodos");
		num_bloques.setTextAlign(Alignment.RIGHT);
		num_bloques.setOnClickClear(true);
		num_bloques.setLength(20);
		num_bloques.setWidth("200");
		items.add(num_bloques);

		CcTextItem frecuencia= new  CcTextItem(Fields.frecuencia.toString(),"Frecuencia (Dias)");
		frecuencia.setTextAlign(Alignment.RIGHT);
		frecuencia.setOnClickClear(true);
		frecuencia.setLength(20);
		frecuencia.setWidth("200");
		items.add(frecuencia);
		
		return items.toArray(new FormItem[0]);
	}
}
