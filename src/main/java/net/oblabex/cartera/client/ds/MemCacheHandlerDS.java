/*
 * Declares a query-type data source for module "memCacheHandler" whose schema is a single text
 * field, resultado, marked as a hidden primary key. Grid columns and replacement form items are
 * not defined, and both hooks return null.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class MemCacheHandlerDS extends BaseDataSource {

    private static MemCacheHandlerDS instance;

    public enum Fields {
        resultado
    }

    /**
     * Creates the one shared instance lazily; later calls return it unchanged.
     */
    public static MemCacheHandlerDS getInstance() {
        if (instance == null) {
            instance = new MemCacheHandlerDS(TypeDS.QUERY, "memCacheHandler", null);
        }

        return instance;
    }

    public MemCacheHandlerDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // The single text field doubles as the primary key, so each returned resultado value
        // identifies its own record.
        f = new DataSourceField(Fields.resultado.toString(), FieldType.TEXT, "Resultado");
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
