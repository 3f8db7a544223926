/*
 * Defines the CRUD data source for the "operaciones" module, also passed as the report name, with
 * a hidden integer key id_ope_bd and a text field des_ope_bd titled "Descripcion". The private
 * constructor makes getInstance the only way to create it, so one lazily built instance is shared.
 * List grid fields and replacement form items are both returned as null.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class OpeBdDS extends BaseDataSource{

	private static OpeBdDS instance = null;
	
	public static enum Fields {
		id_ope_bd,
		des_ope_bd
	}

	/**
	 * Builds the instance on the first call only and returns the same one afterwards.
	 */
	public static OpeBdDS getInstance() {
		if(instance== null) {
			instance = new OpeBdDS(TypeDS.CRUD,"operaciones","operaciones");
		}
		return instance;
	}

	private OpeBdDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS,mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_ope_bd.toString(),FieldType.INTEGER,"Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.des_ope_bd.toString(),FieldType.TEXT,"Descripcion");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
