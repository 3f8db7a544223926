/*
 * Sets up the single shared company data source, with ID cia, on top of SimpleDS. The constructor
 * sets the ID, calls init, and then adds the company id, business name and identification number
 * fields. It registers fetch, add, update and remove URLs from the properties handler, each with
 * the shared suffix, and finishes with setAll. The static AddData and RemoveData helpers forward
 * records to the shared instance.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.DSOperationType;

import net.oblabex.client.util.ServicesPropertiesHandler;

/**
 * Datasource para compañía
 * 
 *
 */

public class CiaDS extends SimpleDS {
	private static CiaDS instance = null;
	private static final String mod_name = "cia";
	
	public static CiaDS getInstance() {
		
		if (instance == null) {
			instance = new CiaDS(mod_name);
		}
		return instance; 
	}

	/**
     * Agrega un registro cuando se agrega uno a la ventana.
     * @param record
     */
    static void AddData(Record record) {
    	// Forwards to the shared instance, so getInstance must have run first; while instance is
    	// null this throws a NullPointerException.
    	instance.addData(record);
    }
    
    /**
     * Remueve un registro cuando se borra uno de la ventana.
     * @param record
     */
    static void RemoveData(Record record) {
    	instance.removeData(record);
    } 

	
	private CiaDS(String id) {
		
		this.setID(id);
		init();
		// The argument order is name, title, key, hidden, required, size: id_cia is a visible,
		// required primary key, and NO_SIZE passes -1 as its size.
		addAnIntegerField("id_cia", "Compañía", true, false, true, IDS.Size.NO_SIZE.value);
		// The business name is hidden and optional, with size 128; the identification number below
		// is the same, with size 32.
		addATextField("raz_soc", "Razón social", false, true, false, 128);
		addAnIntegerField("nro_iden", "N. Identificación", false, true, false, 32);
		
		//Cargando DataSource desde properties
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String adicionales = sph.getAdicionales();
		
		// Each operation gets its own URL from getJsonUrlModule, chosen by operation type and
		// module, with the shared suffix appended.
		this.addOperation(DSOperationType.FETCH, 
				sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
		
		
		this.addOperation(DSOperationType.ADD, 
				sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
		
		
		this.addOperation(DSOperationType.UPDATE, 
				sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
		
		
		this.addOperation(DSOperationType.REMOVE, 
				sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
		
		// Runs last, after every field and operation has been added.
		this.setAll();
		
	}

}
