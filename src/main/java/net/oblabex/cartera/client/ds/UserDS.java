/*
 * Client data source for the module "user", built on SimpleDS rather than BaseDataSource. Its
 * private constructor sets the ID, runs init and adds one integer field, id_user. It then
 * registers fetch, add, update and remove URLs from ServicesPropertiesHandler, each followed by
 * the same suffix, and finally calls setAll. getInstance creates that configured object once, and
 * the static AddData and RemoveData forward records to it.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.DSOperationType;

import net.oblabex.client.util.ServicesPropertiesHandler;

public class UserDS extends SimpleDS {

	private static UserDS instance;

	protected static final String mod_name = "user";
	
	
	public static UserDS getInstance() {
		if (instance == null) {
			instance = new UserDS(mod_name);
		}
		return instance;
	}

	/**
	 * Leaves the object without ID, field or operations; only the private constructor used by
	 * getInstance sets those up.
	 */
	public UserDS() {
	
	}
	
	/**
	 * Requires getInstance to have run first; otherwise instance is null and this throws
	 * NullPointerException.
	 */
	static void AddData(Record record) {
		instance.addData(record);
	}
	
	/**
	 * Has the same precondition as AddData: instance must already be set by getInstance.
	 */
	static void RemoveData(Record record) {
		instance.removeData(record);
	}

	private UserDS(String id) {
        setID(id);
        init();
        
        addAnIntegerField("id_user", "Usuario", true, false, true, IDS.Size.NO_SIZE.value);
        
        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
        // The suffix from getAdicionales is appended to each of the four operation URLs.
        String adicionales = sph.getAdicionales();
        addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)+ adicionales);
        addOperation(DSOperationType.ADD, sph.getJsonUrlModule(DSOperationType.ADD, mod_name)+ adicionales);
        addOperation(DSOperationType.UPDATE, sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)+ adicionales);
        addOperation(DSOperationType.REMOVE, sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)+ adicionales);
 
        // Called only after the field and all four operations are registered.
        setAll();
                
	}

}
