/*
 * Configures a JSON REST data source for menu entries registered under the ID "menuGeneral". The
 * private constructor declares six fields and binds fetch, add, remove and update to
 * POST-parameter requests. It points all four operations at one URL built from the "list" service
 * path plus the extra parameters from ServicesPropertiesHandler. getInstance creates the single
 * instance, and the static AddData and RemoveData helpers act on it.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.client.util.ServicesPropertiesHandler;

public class MenuDS extends CompanyDS {

    private static MenuDS instance;

    /**
     * Serves both as the data-source ID and as the module name in the service URL.
     */
    private final static String mod_name = "menuGeneral";

    public static MenuDS getInstance() {
        if (instance == null) {
            instance = new MenuDS(mod_name);
        }
        return instance;
    }

    /**
     * Requires getInstance to have run first; before that, instance is null and this call throws
     * NullPointerException.
     */
    static void AddData(Record record) {
        instance.addData(record);
    }

    static void RemoveData(Record record) {
        instance.removeData(record);
    }

    private MenuDS(String id) {

        setID(id);
        DataSourceTextField username = new DataSourceTextField("username", "Usuario", 128);
        // The local variable name differs from the field it creates, which is named id_menu.
        DataSourceIntegerField id_credencial = new DataSourceIntegerField("id_menu", "id_menu");
        DataSourceTextField rotulo = new DataSourceTextField("rotulo", "Rótulo");
        DataSourceTextField comando = new DataSourceTextField("comando", "Comando");
        DataSourceBooleanField hoja = new DataSourceBooleanField("hoja", "Hoja");
        DataSourceIntegerField id_mod = new DataSourceIntegerField("id_mod", "id_mod");
        setFields(username, id_credencial, rotulo, hoja, comando, id_mod);

        OperationBinding fetch = new OperationBinding();
        fetch.setOperationType(DSOperationType.FETCH);
        // POSTPARAMS sends each request's data as HTTP POST parameters; all four operations here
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
        setOperationBindings(fetch, add, remove, update);

        // Responses for every operation are parsed as JSON.
        setDataFormat(DSDataFormat.JSON);

        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
        // All four operations are sent to this same URL, the "list" path for "menuGeneral"
        // followed by the extra parameters.
        String rootMod = sph.getUser_url("list", mod_name);
        String adicionales = sph.getAdicionales();
        setFetchDataURL(rootMod + adicionales);
        setAddDataURL(rootMod + adicionales);
        setRemoveDataURL(rootMod + adicionales);
        setUpdateDataURL(rootMod + adicionales);

    }
}
