/*
 * Provides a single shared CRUD data source for the vigencia module, built on BaseDataSource with
 * no report name. Its only declared field is id_anhos, a hidden integer primary key titled Id. The
 * grid-field and replacement-item hooks return null.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Datasource para anhos
 * 
 *
 */

public class AnhoDS extends BaseDataSource {
	
	private static AnhoDS instance = null;

	public enum Fields {

		id_anhos;
		
	}
	
	/**
	 * Uses TypeDS.CRUD rather than QUERY; the first call builds the instance and later calls reuse
	 * it.
	 */
	public static AnhoDS getInstance() {
		//TODO Implementar un control más robusto sobre el datasource
		if (instance == null) {
			instance = new AnhoDS(BaseDataSource.TypeDS.CRUD, "vigencia", null);
		}
		return instance;
	}
	
	private AnhoDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
	 * @see BaseDataSource#defineDataSourceFields()
	 * *
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		
		// The constant's name, id_anhos, is the field name that server records must carry.
		f =new DataSourceField(Fields.id_anhos.toString(),FieldType.INTEGER,"Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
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
