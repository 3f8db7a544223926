/*
 * Offers a single shared query data source over the departamento module, built on BaseDataSource.
 * It declares three text fields: coddepto as the primary key titled id, desdepto as the
 * description, and id_pais as the country. The grid-field and replacement-item hooks return null.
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
 * Data Source para Departamentos
 * @see DataSource
 * *
 */
public class DepartamentoDS extends BaseDataSource{

	public static DepartamentoDS instance;

	public enum Fields{
		coddepto, desdepto, id_pais
	}
	
	/**
	 * The first call builds the instance with TypeDS.QUERY, and every later call returns that same
	 * object.
	 */
	public static DepartamentoDS getInstance() {
		// TODO Implementar un control más robusto sobre el datasource
		if (instance == null) {
			instance = new DepartamentoDS(TypeDS.QUERY, "departamento", null);
		}
		return instance;
	}
	
	private DepartamentoDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * @see BaseDataSource#defineDataSourceFields()
	 * *
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection <DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// The key is a visible text field, unlike the hidden integer keys in AnhoDS and
		// DebitosInteresesDS.
		f = new DataSourceField(Fields.coddepto.toString(), FieldType.TEXT, "id");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.desdepto.toString(), FieldType.TEXT, "Descripcion");
		fieldsDS.add(f);
		
		// Declared as TEXT, so country values are handled as strings.
		f = new DataSourceField(Fields.id_pais.toString(), FieldType.TEXT, "Pais");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * @see BaseDataSource#defineListGridFields()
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
