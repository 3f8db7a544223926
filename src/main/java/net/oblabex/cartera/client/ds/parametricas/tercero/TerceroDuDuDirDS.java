/*
 * Its Fields enum names identity, name, legal-nature and address columns of a third party, but
 * only six data source fields are declared. These are the hidden, required key id_mae_ter, the
 * address, the required country and city, the phone and the email. It is a QUERY-type data source
 * with the name tercero_du_du_dir and a null report name, and it defines no grid columns or form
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

public class TerceroDuDuDirDS extends BaseDataSource {
	public enum Fields { 
		id_mae_ter, num_doc, codigo, razon_soc, id_tip_ter, id_tipo_doc, dv, pnombre, snombre, 
		papellido, sapellido, id_nat_jur, estado_ter, 
		id_mt_ubi, id_ubi_dir, direccion, tel, ciudad, coddepto, id_pais, usa_rac_soc,
		desdepto, desc_jur,es_pos,mail
	}
	
	private static TerceroDuDuDirDS instance= null ;
	public static TerceroDuDuDirDS getInstance() {
		if ( instance == null ) {
			instance = new TerceroDuDuDirDS(BaseDataSource.TypeDS.QUERY, "tercero_du_du_dir", null) ;
		}
		return instance; 
	}
	
	private TerceroDuDuDirDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name ) {
	    super(typeDS, mod_name, jasper_name) ;
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField> () ;
	
		// The third-party id is the primary key, so its value must be unique among these records.
		DataSourceField f = new  DataSourceField( Fields.id_mae_ter.toString(), FieldType.INTEGER, "id");
		f.setPrimaryKey(true); f.setHidden(true);	f.setRequired(true) ;	
		fieldsDS.add(f)  ;
		// Only address and contact fields follow the key; country and city are required and the
		// rest are optional.
		f = new  DataSourceField( Fields.direccion.toString(), FieldType.TEXT, "Direcci\u00f3n")  ;
		fieldsDS.add(f)  ;
		
		f = new  DataSourceField( Fields.id_pais.toString(), FieldType.INTEGER, "id Pais");		
		f.setRequired(true) ;
		fieldsDS.add(f)  ;		
		
		f = new  DataSourceField( Fields.ciudad.toString(), FieldType.TEXT, "Ciudad");
		f.setRequired(true) ;
		fieldsDS.add(f)  ;		
		
		f = new  DataSourceField( Fields.tel.toString(), FieldType.TEXT, "telefono");		
		fieldsDS.add(f)  ;
		
		f = new  DataSourceField( Fields.mail.toString(), FieldType.TEXT, "Email");		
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
