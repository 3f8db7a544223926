/*
 * Describes legal-nature records with a hidden integer key, a required third-party type id, a
 * required description and code, and an optional POS flag. It is a QUERY-type data source with the
 * name nat_juridica and a null report name. It defines no grid columns or form items, and
 * getInstance creates one shared instance on its first call.
 */
package net.oblabex.cartera.client.ds.parametricas.tercero;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class NaturalezaJuridicaDS extends BaseDataSource {
	public enum Fields { 
		id_nat_jur, desc_jur, id_tip_ter, codigo, es_pos
	}
	
	private static NaturalezaJuridicaDS instance = null ;
	public static NaturalezaJuridicaDS getInstance() {
		if ( instance == null ) {
			instance = new NaturalezaJuridicaDS(BaseDataSource.TypeDS.QUERY, "nat_juridica",null) ;
		}		
		return instance;		
	}
	
	private NaturalezaJuridicaDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name ) {
	    super(typeDS, mod_name, jasper_name) ;
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField> () ;
		
		// The key is both primary and hidden, so it identifies each record without showing as a
		// visible field.
		DataSourceField f = new  DataSourceField( Fields.id_nat_jur.toString(), FieldType.INTEGER, "id");
		f.setPrimaryKey(true); f.setHidden(true);			
		fieldsDS.add(f)  ;
		
		f = new  DataSourceField( Fields.id_tip_ter.toString(), FieldType.INTEGER, "id tipo tercero");
		f.setRequired(true) ;
		fieldsDS.add(f)  ;
		
		f = new  DataSourceField( Fields.desc_jur.toString(), FieldType.TEXT, "Descripcion");
		f.setRequired(true) ;
		fieldsDS.add(f)  ;
		
		f = new  DataSourceField( Fields.codigo.toString(), FieldType.TEXT, "Codigo");
		f.setRequired(true) ;
		fieldsDS.add(f)  ;
		
		// es_pos is the only non-key field not marked required, so a record may leave it empty.
		f = new  DataSourceField( Fields.es_pos.toString(), FieldType.BOOLEAN, "Es POS");				
		fieldsDS.add(f)  ;		
	
		return fieldsDS.toArray(new DataSourceField[] {} )  ;
	}
	
	public ListGridField[] defineListGridFields(){
		return null;		
	}
	public FormItem[] defineReplaceFieldItem(){
		return null;		
	}
}
