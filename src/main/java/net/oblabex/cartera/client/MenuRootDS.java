/*
 * Builds a single shared REST data source that exchanges JSON with the server for menu entries:
 * user name, menu id, label, command, leaf flag and module id. The private constructor declares
 * the fields and binds fetch, add, remove and update to POSTPARAMS requests. It points all four
 * operations at one URL, made from the properties handler's root user URL for the menu module plus
 * its additional suffix. Callers reach it only through getInstance, so every caller shares one
 * configured instance.
 */
package net.oblabex.cartera.client;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.client.util.ServicesPropertiesHandler;

/**
 * Datsource para obtener los valores iniciales para el menu
 * 
 *
 */

public class MenuRootDS extends RestDataSource {

	/**
	 * Stays null until the first getInstance call, then holds the one instance for the rest of the
	 * page's life.
	 */
	private static MenuRootDS instance = null;
	private static final String mod_name = "menuGeneral";
	
	
	/**
	 * Builds the data source on the first call and returns that same object on every later call.
	 */
	public static MenuRootDS getInstance() {
		if (instance == null) {
			instance = new MenuRootDS(mod_name);
		}
		return instance;
	}
	
	private MenuRootDS(String id) {
		DataSourceTextField username = new DataSourceTextField("username", "Usuario", 128);
		DataSourceIntegerField id_credencial = new DataSourceIntegerField("id_menu", "id_menu");
		DataSourceTextField rotulo = new DataSourceTextField("rotulo", "Rótulo");
		DataSourceTextField comando = new DataSourceTextField("comando", "Comando");
		DataSourceBooleanField hoja = new DataSourceBooleanField("hoja", "Hoja");
		DataSourceIntegerField id_mod = new DataSourceIntegerField("id_mod", "id_mod");
		
		// Registers the six fields in the order given here, with hoja before comando; username is
		// capped at 128 characters.
		this.setFields(username, id_credencial, rotulo, hoja, comando, id_mod);
		OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		// POSTPARAMS sends each request's data as HTTP POST parameters; all four bindings below
		// use it.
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
		// The root URL and suffix are read once here and joined into fixed strings, so later
		// property changes do not reach this instance.
		String rootMod = sph.getUser_url("root", mod_name);
		String adicionales = sph.getAdicionales();
		
        // All four operations share this one URL, so the server tells them apart by the operation
        // type sent with each request.
        this.setFetchDataURL(rootMod + adicionales);
        this.setAddDataURL(rootMod + adicionales);
        this.setRemoveDataURL(rootMod + adicionales);
        this.setUpdateDataURL(rootMod + adicionales);
		
	}

}
