/*
 * Serves the rows of the main menu tree, each with username, id_menu, rotulo, hoja, comando and
 * id_mod, from a REST endpoint in JSON. All four operations are bound with POST parameters and
 * pointed at the same URL, so only the operation type sent with each request tells them apart.
 * Through MenuDSInterfaz it tells the generic menu code which attribute holds the title, which one
 * is the hoja flag, and which attributes are used for queries.
 */
package net.oblabex.cartera.client;

import com.smartgwt.client.data.DataSource;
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
import net.oblabex.client.util.menu.MenuDSInterfaz;

/**
 * El menú principal de la aplicación dentro del <i>árbol de acciones</i>.
 * 
 * <p>
 * Es un {@link RestDataSource} con ID <b>menuGeneral</b>, cuyas URLs se
 * obtienen de {@link ServicesPropertiesHandler#getUser_url(String, String)}
 * para la operación <b>"list"</b>.
 * </p>
 */
public class MenuDS extends RestDataSource implements MenuDSInterfaz {
	/**
	 * Instancia privada unica
	 */
	private static MenuDS instance = null;
	/**
	 * Nombre del DS
	 */
	private final static String mod_name = "menuGeneral";

	/**
	 * Obtener o crear una instancia.
	 * 
	 * @return {@link MenuDS}
	 */
	public static MenuDS getInstance() {

		// Lazy creation; GWT client code runs on one thread, so no locking is needed.
		if (instance == null) {

			instance = new MenuDS(mod_name);

		}

		return instance;
	}

	/**
	 * Constructor del data source.
	 * 
	 * @param id
	 *            identificador del data source
	 */
	private MenuDS(final String id) {
		// Setting the ID registers this data source under that name globally.
		setID(id);

		final DataSourceTextField username = new DataSourceTextField(
				"username", "Usuario", 128);
		final DataSourceIntegerField id_credencial = new DataSourceIntegerField(
				"id_menu", "id_menu");
		final DataSourceTextField rotulo = new DataSourceTextField(
				"rotulo", "Rótulo");
		final DataSourceTextField comando = new DataSourceTextField(
				"comando", "Comando");
		final DataSourceBooleanField hoja = new DataSourceBooleanField(
				"hoja", "Hoja");
		final DataSourceIntegerField id_mod = new DataSourceIntegerField(
				"id_mod", "id_mod");

		// This order is the default field order for components bound to this data source.
		DataSourceField[] fields = { username, id_credencial, rotulo, hoja,
				comando, id_mod };

		setFields(fields);

		final OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		fetch.setDataProtocol(DSProtocol.POSTPARAMS);

		final OperationBinding add = new OperationBinding();
		add.setOperationType(DSOperationType.ADD);
		add.setDataProtocol(DSProtocol.POSTPARAMS);

		final OperationBinding remove = new OperationBinding();
		remove.setOperationType(DSOperationType.REMOVE);
		remove.setDataProtocol(DSProtocol.POSTPARAMS);

		final OperationBinding update = new OperationBinding();
		update.setOperationType(DSOperationType.UPDATE);
		update.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding[] operations = { fetch, add, remove, update };

		setOperationBindings(operations);

		setDataFormat(DSDataFormat.JSON);

		final ServicesPropertiesHandler sph = ServicesPropertiesHandler
				.getInstance();

		// Both parts are read once at construction; since this is a singleton, later changes to
		// them do not reach these URLs.
		String rootMod = sph.getUser_url("list", mod_name);

		String adicionales = sph.getAdicionales();

		setFetchDataURL(rootMod + adicionales);
		setAddDataURL(rootMod + adicionales);
		setRemoveDataURL(rootMod + adicionales);
		setUpdateDataURL(rootMod + adicionales);

	}

	@Override
	public String getAtributoTitulo() {
		// Node titles come from the rotulo field.
		return "rotulo";
	}

	@Override
	public String getAtributoHoja() {
		// Points at the boolean hoja field declared above.
		return "hoja";
	}

	@Override
	public String[] getAtributosDeConsulta() {
		// A new array is built on each call, so a caller that changes it does not affect later
		// calls.
		final String[] array = { "id_menu" };
		return array;
	}

	@Override
	public DataSource getDataSource() {
		// Returns this same instance, so the menu code fetches from the singleton configured
		// above.
		return this;
	}

}
