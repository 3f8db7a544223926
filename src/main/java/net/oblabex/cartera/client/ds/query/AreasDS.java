/*
 * Declares the shared QUERY data source for the "areas" module. The enum names nine fields, but
 * only id_area (the hidden key), codigo, descripcion and sigla are declared as data source fields.
 * Grid columns and replacement form items are left null.
 */
package net.oblabex.cartera.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class AreasDS extends BaseDataSource {

	private static AreasDS instance;

	// Enum - Fields
	public enum Fields {
		id_area, descripcion, sigla, id_dependencia, codigo, id_nivel, id_ordenador,
		cargo_ordenador, valor_tope
	}

	public static AreasDS getInstance() {

		if (instance == null) {
			// Created once, with QUERY type and no report name.
			instance = new AreasDS(TypeDS.QUERY, "areas", null);
		}

		return instance;
	}

	// Private Constructor
	private AreasDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_area.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// codigo and descripcion are required. sigla is optional.
		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Codigo");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.sigla.toString(), FieldType.TEXT, "Sigla");
		fieldsDS.add(f);
		
				
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
