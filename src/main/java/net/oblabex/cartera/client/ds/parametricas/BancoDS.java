/*
 * Declares the six bank fields for a data source built with TypeDS.QUERY and a null jasper name.
 * The neighbouring sources are all CRUD. Only the schema is supplied, because both the grid-column
 * and replacement-item methods return null.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class BancoDS extends BaseDataSource {

	public enum Fields {
		id_bn, codigo, descripcion, estado, abreviatura, codigo_ach
	}

	/** Bancos del sistema */
	private static BancoDS instance;

	/**
	 * Lazily creates the one shared instance on the first call and returns it on every later call.
	 */
	public static BancoDS getInstance() {
		if (instance == null)
			instance = new BancoDS(TypeDS.QUERY, "ts_bn", null);
		return instance;
	}

	private BancoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Hidden integer primary key.
		f = new DataSourceField(Fields.id_bn.toString(), FieldType.INTEGER,
				"Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT,
				"Codigo");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
				"Descripcion");
		f.setRequired(true);
		fieldsDS.add(f);

		// Estado and codigo_ach are the only optional fields; codigo, descripcion and abreviatura
		// are required.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,
				"Estado");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.abreviatura.toString(), FieldType.TEXT,
				"Abrebiatura");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codigo_ach.toString(), FieldType.TEXT,
				"Codigo ach");
		fieldsDS.add(f);

		// Fields come out in the order they were added.
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
