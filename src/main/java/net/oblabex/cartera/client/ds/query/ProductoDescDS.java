/*
 * Defines the data source for product discount records. A single instance is created on first
 * request, typed as CRUD, bound to the module name producto_desc, and given no report name. It
 * declares only a hidden integer primary key, and supplies null for grid fields and replacement
 * form items.
 */
package net.oblabex.cartera.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ProductoDescDS extends BaseDataSource {

    // Nombre de los campos
    public static enum Fields {
        /**
         * Each constant's name becomes a field name through toString, so renaming one renames that
         * field.
         */
        id_descuento_prod, fecha_ini, fecha_fin, id_producto, porc_desc
    }

    private static ProductoDescDS instance;

    // Requerido a implementar en la clase del DS
    public static ProductoDescDS getInstance() {
        if (instance == null) {
            // Built on the first call and reused on every later call.
            instance = new ProductoDescDS(TypeDS.CRUD, "producto_desc", null);
        }
        return instance;
    }

    public ProductoDescDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        // definicion de los campos
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        f = new DataSourceField(Fields.id_descuento_prod.toString(), FieldType.INTEGER, "id_descuento_prod");
        // The key identifies each discount record but stays hidden from users.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[] {});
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
