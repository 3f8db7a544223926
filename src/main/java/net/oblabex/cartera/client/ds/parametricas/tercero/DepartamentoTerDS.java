/*
 * Describes department records keyed by a text code coddepto, with a description and a country. It
 * is a QUERY-type data source with the name departamento_ter and a null report name. It defines
 * only data source fields, since the grid and form methods return null. getInstance creates one
 * shared instance on its first call.
 */
package net.oblabex.cartera.client.ds.parametricas.tercero;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class DepartamentoTerDS extends BaseDataSource {	
	public enum Fields {
		coddepto, desdepto, id_pais
	}
	
	public static DepartamentoTerDS instance = null ;
	public static DepartamentoTerDS getInstance() {
		if ( instance == null ) {
			instance = new DepartamentoTerDS ( BaseDataSource.TypeDS.QUERY, "departamento_ter",null )  ;			
		}
		return instance;
	}
	
	private DepartamentoTerDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name ) {
		super(typeDS, mod_name, jasper_name) ;		
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField> () ;
		
		// The primary key is typed as text here, so department codes are handled as strings rather
		// than numbers.
		DataSourceField f = new  DataSourceField( Fields.coddepto.toString(), FieldType.TEXT, "id");
		f.setPrimaryKey(true) ;
		fieldsDS.add(f) ;
		
		f = new  DataSourceField( Fields.desdepto.toString(), FieldType.TEXT, "Descripcion");
		fieldsDS.add(f) ;
		
		f = new DataSourceField( Fields.id_pais.toString(), FieldType.TEXT,"Pais" );
		fieldsDS.add(f) ;
		
		return fieldsDS.toArray(new DataSourceField[] {}) ;
	}
	
	public ListGridField[] defineListGridFields() {
		return null; 
	}
	
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
