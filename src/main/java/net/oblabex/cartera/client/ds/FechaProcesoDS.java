/*
 * Provides a single shared data source for the processing date, extending CompanyDS. CompanyDS
 * overrides setFields to append a hidden integer id_cia primary key, so the constructor's call
 * yields three fields: id, fecha_proceso and id_cia. All four operations use POSTPARAMS with JSON
 * responses, and each gets its own URL from getJsonUrlModule plus the shared suffix. The static
 * AddData and RemoveData helpers forward records to the shared instance.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.client.util.ServicesPropertiesHandler;

/**
 * Datasource para fecha de proceso
 * 
 *
 */

public class FechaProcesoDS extends CompanyDS {
	private static FechaProcesoDS instance = null;
	private static final String mod_name = "fecha_proceso";
	
	/**
	 * The first call builds the instance; later calls reuse it.
	 */
	public static FechaProcesoDS getInstance() {
		if (instance == null) {
			instance = new FechaProcesoDS(mod_name);
		}
		return instance; 
	}

	/**
     * Agrega un registro cuando se agrega uno a la ventana.
     * @param record
     */
    static void AddData(Record record) {
    	// The instance must already exist through getInstance, or this throws a
    	// NullPointerException.
    	instance.addData(record);
    }
    
    /**
     * Remueve un registro cuando se borra uno de la ventana.
     * @param record
     */
    static void RemoveData(Record record) {
    	instance.removeData(record);
    } 

	
	private FechaProcesoDS(String id) {

	 // Both are date fields of length 40; id becomes the hidden primary key.
	 DataSourceDateField ide = new DataSourceDateField("id", "id", 40);
	 DataSourceDateField fecha_p = new DataSourceDateField("fecha_proceso", "Fecha Proceso", 40);
		
	 ide.setPrimaryKey(true);
	 ide.setHidden(true);
    	// Goes through CompanyDS.setFields, which adds id_cia, so records are keyed by id together
    	// with id_cia.
    	this.setFields(ide, fecha_p);
		OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		fetch.setDataProtocol(DSProtocol.POSTPARAMS);
		OperationBinding add = new OperationBinding();
		add.setOperationType(DSOperationType.ADD);
		add.setDataProtocol(DSProtocol.POSTPARAMS);
		OperationBinding remove = new OperationBinding();
		remove.setOperationType(DSOperationType.REMOVE);
		remove.setDataProtocol(DSProtocol.POSTPARAMS);
		OperationBinding update = new OperationBinding();
		update.setOperationType(DSOperationType.UPDATE);
		update.setDataProtocol(DSProtocol.POSTPARAMS);
		
		this.setOperationBindings(fetch, add, remove, update);
		this.setDataFormat(DSDataFormat.JSON);
		
		//Cargando DataSource desde properties
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String adicionales = sph.getAdicionales();
		
        // Each operation's URL is looked up by its own type, unlike MenuRootDS, where all four
        // share one URL.
        this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) 
        		+ adicionales);
        this.setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) 
        		+ adicionales);
        this.setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) 
        		+ adicionales);
        this.setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) 
        		+ adicionales);
		
	}

}
