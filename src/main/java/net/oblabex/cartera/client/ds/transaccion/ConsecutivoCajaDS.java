/*
 * Declares a query-type data source for the "consecutivo_caja" module with four integer fields for
 * sales point, cash box, consecutive and session, and no grid columns or form items. Other classes
 * reach it only through getInstance, because the constructor is private.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ConsecutivoCajaDS extends BaseDataSource{
	/*================================================================================
	 * DEFINICION DE LOS CAMPOS DE LA TABLA - VISTA PARA SERIALIZACION
		CON LAS PANTALLAS Y VARIABLES
	 =================================================================================*/
	
	public enum Fields {
		
		id_punto_venta, id_caja, consec_fac, sesion_caja;
	}
	
	private static ConsecutivoCajaDS instance = null;
	
	/**
	 * Creates the instance on first use with TypeDS.QUERY and no jasper name; later calls return
	 * the same object.
	 */
	public static ConsecutivoCajaDS getInstance(){
		if(instance == null){
			instance = new ConsecutivoCajaDS(TypeDS.QUERY, "consecutivo_caja", null );
		}
		return instance;
	}
	
	private ConsecutivoCajaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Only id_caja and consec_fac are required, and no field is marked as primary key.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_punto_venta.toString(),FieldType.INTEGER,
				"Id punto venta");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_caja.toString(),FieldType.INTEGER,
				"id caja");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.consec_fac.toString(),FieldType.INTEGER,
				"consecutivo");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.sesion_caja.toString(),FieldType.INTEGER,
				"sesion");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Both grid columns and replacement form items return null, so this source defines neither.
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
