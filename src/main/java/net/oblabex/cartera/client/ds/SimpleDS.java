/*
 * Builds a JSON REST data source step by step. Callers first run init, then add fields and
 * operations, and finally call setAll to apply them. Fields accumulate in a list, and operation
 * bindings go into an insertion-ordered map keyed by service URL. setAll copies both into the data
 * source and gives each fetch, add, update or remove binding its URL plus the extra parameters
 * from ServicesPropertiesHandler.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.client.util.ServicesPropertiesHandler;

public class SimpleDS extends RestDataSource implements IDS {

    /**
     * Null until init runs, so any add, remove or lookup before then throws NullPointerException.
     */
    private Collection<DataSourceField> fields;
    /**
     * Keyed by service URL, so a second operation under the same URL replaces the first binding
     * but keeps its original position in iteration order.
     */
    private Map<String, OperationBinding> operations;

    public SimpleDS() {
    }

    /**
     * Must run before any other method; calling it again discards every field and operation
     * gathered so far.
     */
    public void init() {
        fields = new ArrayList<DataSourceField>();
        operations = new LinkedHashMap<String, OperationBinding>();
    }

    @Override
    public void addAField(DataSourceField f) {
        fields.add(f);
    }

    /**
     * Shared by all typed add methods: a null title keeps the field's default title, and the
     * length is set only when size differs from Size.NO_SIZE.value.
     */
    private void addAField(DataSourceField f, String title, boolean isHidden, boolean isRequired, boolean isPrimaryKey, int size) {
        if (title != null) {
            f.setTitle(title);
        }
        f.setPrimaryKey(isPrimaryKey);
        f.setHidden(isHidden);
        f.setRequired(isRequired);
        if (size != Size.NO_SIZE.value) {
            f.setLength(size);
        }
        addAField(f);
    }

    @Override
    public void addATextField(String name, String title, boolean isHidden, boolean isRequired, boolean isPrimaryKey, int size) {
        DataSourceTextField f;
        f = new DataSourceTextField(name);

        addAField(f, title, isHidden, isRequired, isPrimaryKey, size);
    }

    @Override
    public void addABooleanField(String name, String title, boolean isHidden, boolean isRequired, boolean isPrimaryKey, int size) {
        DataSourceBooleanField f;

        f = new DataSourceBooleanField(name);
        addAField(f, title, isHidden, isRequired, isPrimaryKey, size);
    }

    @Override
    public void addAnIntegerField(String name, String title, boolean isHidden, boolean isRequired, boolean isPrimaryKey, int size) {
        DataSourceIntegerField f;

        f = new DataSourceIntegerField(name);
        addAField(f, title, isHidden, isRequired, isPrimaryKey, size);
    }

    @Override
    public void addAFloatField(String name, String title, boolean isHidden, boolean isRequired, boolean isPrimaryKey, int size) {
        DataSourceFloatField f;

        f = new DataSourceFloatField(name);
        addAField(f, title, isHidden, isRequired, isPrimaryKey, size);
    }

    @Override
    public void addADateField(String name, String title, boolean isHidden, boolean isRequired, boolean isPrimaryKey, int size) {
        DataSourceDateField f;

        f = new DataSourceDateField(name);
        addAField(f, title, isHidden, isRequired, isPrimaryKey, size);
    }

    @Override
    public void removeFieldByName(String name) {
        // Removes only the first field with this name; the break is needed because continuing a
        // for-each over the ArrayList after a removal would throw ConcurrentModificationException.
        // The change reaches the data source only at the next setAll.
        for (DataSourceField f : fields) {
            if (f.getName().equals(name)) {
                fields.remove(f);
                break;
            }
        }
    }

    @Override
    public DataSourceField getFieldByName(String name) {
        // Returns the first field whose name matches, or null when none does.
        for (DataSourceField f : fields) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    @Override
    public void addOperation(DSOperationType opType, String serviceUrl) {
        OperationBinding opb = new OperationBinding();
        opb.setOperationType(opType);
        // Every binding built here sends its data as HTTP POST parameters.
        opb.setDataProtocol(DSProtocol.POSTPARAMS);

        // For example, addOperation(FETCH, "svc/list") stores a FETCH binding under "svc/list",
        // and setAll later turns that key into the fetch URL.
        operations.put(serviceUrl, opb);
    }

    @Override
    public void setAll() {
        // Applies the collected fields and bindings together; anything added after this call takes
        // effect only when setAll runs again.
        DataSourceField[] fsToSet = fields.toArray(new DataSourceField[fields.size()]);
        setFields(fsToSet);

        OperationBinding[] ops = operations.values().toArray(new OperationBinding[operations.size()]);
        setOperationBindings(ops);

        setDataFormat(DSDataFormat.JSON);

        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
        String adicionales = sph.getAdicionales();

        // Each binding's URL overwrites the URL for its type, so with FETCH added under "a" and
        // then under "b", the fetch URL ends as "b" plus the extra parameters. Operation types
        // other than these four get no URL from the switch.
        Iterator<Map.Entry<String, OperationBinding>> it = operations.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, OperationBinding> ent = it.next();
            String url = ent.getKey();
            OperationBinding op = ent.getValue();
            switch (op.getOperationType()) {
                case ADD: {
                    super.setAddDataURL(url + adicionales);
                    break;
                }
                case FETCH: {
                    super.setFetchDataURL(url + adicionales);
                    break;
                }
                case UPDATE: {
                    super.setUpdateDataURL(url + adicionales);
                    break;
                }
                case REMOVE: {
                    super.setRemoveDataURL(url + adicionales);
                    break;
                }
            }

        }

    }
}
