/*
 * Describes the records returned by the "validar_prod_inv" module: an integer id_exito and a text
 * mensaje, both hidden. getInstance creates one shared CRUD instance on first call, with no report
 * name. No grid columns or replacement form items are defined, so those two methods return null.
 */
package net.oblabex.cartera.client.ds.inventario;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ValidarProdInvDS extends BaseDataSource {
	
	/**
	 * Each constant's name, read through toString(), is the field name the data source declares.
	 */
	public enum Fields{
		id_exito,
		mensaje;
	}
	
	private static ValidarProdInvDS instance;
	
	public static ValidarProdInvDS getInstance() {
		if (instance == null ) {
			
			instance = new ValidarProdInvDS(TypeDS.CRUD, "validar_prod_inv", null);
		}
		return instance;
	}
		
	public ValidarProdInvDS (TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);		
	}
	

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.id_exito.toString(), FieldType.INTEGER, "id_exito");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.mensaje.toString(), FieldType.TEXT, "mensaje");
        // Both fields are flagged as primary key, so a record is identified by the pair of values
        // rather than by either one alone.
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
