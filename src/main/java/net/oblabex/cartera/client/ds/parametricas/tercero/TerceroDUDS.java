/*
 * Describes records keyed by id_mt_ubi that belong to a third party through the required
 * id_mae_ter, with optional country, city, email and department code. It is a CRUD-type data
 * source with the name tercero_du and a null report name, and it defines no grid columns or form
 * items. getInstance creates one shared instance on its first call.
 */
package net.oblabex.cartera.client.ds.parametricas.tercero;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TerceroDUDS extends BaseDataSource {
	public enum Fields {
		id_mt_ubi, id_mae_ter, id_pais, ciudad, copdepto,  mail 		
	}
	
	private static TerceroDUDS instance= null ;
	public static TerceroDUDS getInstance() {
		if ( instance == null ) {
			instance = new TerceroDUDS(BaseDataSource.TypeDS.CRUD,"tercero_du",null) ;
		}		
		return instance;
	}
	
	private TerceroDUDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name ) {
	    super(typeDS, mod_name, jasper_name)  ;
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField> () ;
	
		DataSourceField f = new  DataSourceField( Fields.id_mt_ubi.toString(), FieldType.INTEGER, "id");
		f.setPrimaryKey(true); f.setHidden(true);	f.setRequired(true) ;	
		fieldsDS.add(f)  ;
		
		// Required, so every record must name the third party it belongs to.
		f = new  DataSourceField( Fields.id_mae_ter.toString(), FieldType.INTEGER, "id Tercero");
		f.setRequired(true) ;
		fieldsDS.add(f)  ;
		
		f = new  DataSourceField( Fields.id_pais.toString(), FieldType.INTEGER, "id Pais");		
		fieldsDS.add(f)  ;		
		
		f = new  DataSourceField( Fields.ciudad.toString(), FieldType.TEXT, "Ciudad");
		fieldsDS.add(f)  ;		
		
		f = new  DataSourceField( Fields.mail.toString(), FieldType.TEXT, "Email");
		fieldsDS.add(f)  ;		
		
		// The department code is stored as text, while the country id above is an integer.
		f = new  DataSourceField( Fields.copdepto.toString(), FieldType.TEXT, "Id Departamento");				
		fieldsDS.add(f)  ;
		
		return fieldsDS.toArray(new DataSourceField[] {} )  ; 
	}
	public ListGridField[] defineListGridFields() {
		return null;
	}
	
	public FormItem[] defineReplaceFieldItem() {		
		return null;
	} 
}
