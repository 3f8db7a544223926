/*
 * Declares a data source for the caco_gen_pazysalvo module whose records carry only the integer
 * key id_consecutivo_certif; getInstance creates the shared instance on the first call.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class GenPazySalvoDS extends BaseDataSource {
	private static GenPazySalvoDS instance;

	public enum Fields {
		id_consecutivo_certif
	}

	public static GenPazySalvoDS getInstance(){
		if(instance == null){
			instance = new GenPazySalvoDS(TypeDS.CRUD,"caco_gen_pazysalvo",null);
		}
		return instance;
	}

	public GenPazySalvoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// The key is the only field, and unlike the keys of the other data sources it is not
		// hidden.
		f = new DataSourceField(Fields.id_consecutivo_certif.toString(), FieldType.INTEGER, "id_consecutivo_certif");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Defines no grid columns and no replacement form items; both hooks return null.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
