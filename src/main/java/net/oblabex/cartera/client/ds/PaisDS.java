/*
 * Defines a query data source for module "pais" with an integer primary key, id_pais, and a text
 * description. The grid and replacement-item hooks return null.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class PaisDS extends BaseDataSource {

    /**
     * Public, so other code can read or reassign it without going through getInstance, and a
     * reassignment changes what later getInstance calls return.
     */
    public static PaisDS instance;

    public enum Fields {
        id_pais,
        descripcion
    }

    public static PaisDS getInstance() {
        if (instance == null) {
            instance = new PaisDS(TypeDS.QUERY, "pais", null);
        }
        return instance;
    }

    private PaisDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // Marked as the primary key but, unlike the other data sources here, not hidden.
        f = new DataSourceField(Fields.id_pais.toString(), FieldType.INTEGER, "id_pais");
        f.setPrimaryKey(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripcion");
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
