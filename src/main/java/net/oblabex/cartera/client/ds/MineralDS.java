/*
 * Defines a query data source for module "mineral". Its schema has four fields: a hidden integer
 * key, a required code text, a required description text and a boolean estado. The grid and
 * replacement-item hooks return null.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class MineralDS extends BaseDataSource {

    private static MineralDS instance;

    public enum Fields {
        id_mineral, cod_mineral, descripcion, estado, id_ts_cb, id_ts_bc
    }

    /**
     * Creates the single instance on first use; the private constructor keeps getInstance as the
     * only way to obtain one.
     */
    public static MineralDS getInstance() {
        if (instance == null) {
            instance = new MineralDS(TypeDS.QUERY, "mineral", null);
        }
        return instance;
    }

    private MineralDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        f = new DataSourceField(Fields.id_mineral.toString(), FieldType.INTEGER, "Id");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.cod_mineral.toString(), FieldType.TEXT, "Cod Min.");
        // Required fields fail validation when left empty in forms bound to this data source; the
        // description below is required too.
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Mineral");
        f.setRequired(true);
        fieldsDS.add(f);

        // Estado is not required, so a record may leave it unset.
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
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
