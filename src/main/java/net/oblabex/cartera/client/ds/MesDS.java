/*
 * Defines the CRUD data source for module "meses" with two fields: a hidden integer primary key
 * and a text description. The constructor is private, so instances come only from getInstance. The
 * grid and replacement-item hooks return null.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class MesDS extends BaseDataSource {

    private static MesDS instance;

    public enum Fields {
        id_meses, descripcion
    }

    /**
     * Lazily creates the shared instance on the first call and reuses it afterwards.
     */
    public static MesDS getInstance() {
        if (instance == null) {
            instance = new MesDS(TypeDS.CRUD, "meses", null);
        }
        return instance;
    }

    private MesDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        f = new DataSourceField(Fields.id_meses.toString(), FieldType.INTEGER, "Id");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripci\u00f3n");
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
