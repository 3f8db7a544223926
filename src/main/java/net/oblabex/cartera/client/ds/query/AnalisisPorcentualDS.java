/*
 * Builds a JSON RestDataSource for the "inf_edades_ter" module with a fixed column set: razon_soc,
 * por_vencer, bloque_1 to bloque_50, vencido_mas and saldo_actual. ServicesPropertiesHandler
 * supplies one URL, and that URL is used for fetch, add, remove and update alike. Only fetch gets
 * an explicit operation binding, which sends parameters as POST.
 */
package net.oblabex.cartera.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.types.FieldType;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;

public class AnalisisPorcentualDS extends RestDataSource {

	private static AnalisisPorcentualDS instance;
	/**
	 * Used to look up the service URL in the constructor.
	 */
	private static final String mod_name= "inf_edades_ter";
	
	public static AnalisisPorcentualDS getInstance() {

		if (instance == null) {
			instance = new AnalisisPorcentualDS(mod_name);
		}

		return instance;
	}
	
	/**
	 * Static helpers that act on the shared instance. getInstance must run first, otherwise
	 * instance is null and the call throws a NullPointerException.
	 */
	static void AddData(Record record){
		instance.addData(record);
	}
	
	static void RemoveData(Record record){
		instance.removeData(record);
	}

	private AnalisisPorcentualDS(String id) {
		DataSourceField f;
		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
			f = new DataSourceField("razon_soc", FieldType.TEXT);
			fieldsDS.add(f);
			
			f = new DataSourceField("por_vencer", FieldType.INTEGER);
			fieldsDS.add(f);
			
			// Adds bloque_1 through bloque_50, so the source has 2 + 50 + 2 = 54 fields in all.
			for(int i = 1; i <= 50; i++) {
				f = new DataSourceField("bloque_"+i, FieldType.INTEGER);
				fieldsDS.add(f);
			}
			
			f = new DataSourceField("vencido_mas", FieldType.INTEGER);
			fieldsDS.add(f);
			
			f = new DataSourceField("saldo_actual", FieldType.INTEGER);
			fieldsDS.add(f);
					
			setFields(fieldsDS.toArray(new DataSourceField[0]));
			
			// fetch con protocolo POSTPARAMS
	        OperationBinding fetch = new OperationBinding();
	        fetch.setOperationType(DSOperationType.FETCH);
	        fetch.setDataProtocol(DSProtocol.POSTPARAMS);
	        
	        setOperationBindings(new OperationBinding[]{fetch});
	                	
	        setDataFormat(DSDataFormat.JSON);
	        
	        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
	        	        
	        // Both values come from the properties handler, and the URL is their plain
	        // concatenation with no separator added here.
	        String salMod = sph.getSaldo_action("saldo", mod_name);
	        String adicionales = sph.getAdicionales();
	        
	        // All four operation URLs are the same string.
	        setFetchDataURL(salMod + adicionales);
	        setAddDataURL(salMod +adicionales);
	        setRemoveDataURL(salMod + adicionales);
			setUpdateDataURL(salMod + adicionales);	        
	
	}
}
