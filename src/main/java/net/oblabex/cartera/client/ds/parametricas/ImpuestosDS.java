/*
 * Defines a CRUD data source for the "ts_im" module: one shared instance, the data fields (a
 * hidden integer key, a required two-character code, a required description and an integer
 * percentage) and the grid columns that show them. Field names come from the Fields enum through
 * toString, so data fields and grid columns use the same names.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ImpuestosDS extends BaseDataSource{

	/**
	 * Set on the first getInstance call and reused after that; the public constructor still lets
	 * callers build separate instances.
	 */
	private static ImpuestosDS instance = null;
	public static enum Fields {
		id,
		codigo,
		descripcion, desccorta,
		base, porcentaje,
		operador,
		id_tercero,
		id_ts_cr, id_ts_ae,
		indep,
		codsiif,
		cruce,
		id_agrup_reten, cambiar_base, aplica_reteiva
	}

	public static ImpuestosDS getInstance() {
		if(instance== null) {
			instance = new ImpuestosDS(TypeDS.CRUD,"ts_im",null);
		}
		return instance;
	}

	public ImpuestosDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS,mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id.toString(),FieldType.INTEGER,"Id IM");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The length argument gives codigo a maximum of 2 characters.
		f = new DataSourceField(Fields.codigo.toString(),FieldType.TEXT,"Codigo",2);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(),FieldType.TEXT,"Descripción");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.porcentaje.toString(),FieldType.INTEGER,"Porcentaje");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		ListGridField f = new ListGridField(Fields.id.toString(),"Id IM");

		// Widths are in pixels: 80 for the code and 100 for the percentage, while the description
		// column gets no set width.
		f = new ListGridField(Fields.codigo.toString(),"Codigo",80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(),"Descripción");
		fields.add(f);

		f = new ListGridField(Fields.porcentaje.toString(),"Porcentaje",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);


		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Returns null, so this data source supplies no replacement form items.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
