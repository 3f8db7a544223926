/*
 * Registers the producto_inv module with the SmartGWT client through a lazily created shared
 * instance, passing no report name. Of its attribute names, only the integer key becomes a data
 * source field, and it is hidden. The grid and form definitions return null rather than arrays.
 */
package net.oblabex.cartera.client.ds.inventario;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ProductoInvDS extends BaseDataSource {

    private static ProductoInvDS instance;

    /**
     * These constants name the record's attributes, but only id_inventario_con is turned into a
     * field below.
     */
    public enum Fields {

        id_inventario_con,
        id_cen_op,
        id_espacio,
        id_mae_ter,
        id_tipo_almacenamiento,
        codigo,
        id_linea,
        id_clase,
        id_catalogo,
        coordenada_x,
        coordenada_y,
        descripcion,
        estado,
        entradas,
        salidas,
        saldo,
        valor_unitario,
        fecha_valor_ult,
        valor_promedio,
        fecha_prom_ult,
        en_proceso,
        fecha_ingreso,
        valor_iva,
        por_iva;

    }

    /**
     * The first call builds the instance with a null report name, and later calls return the same
     * object.
     */
    public static ProductoInvDS getInstance() {
        if (instance == null) {
            instance = new ProductoInvDS(TypeDS.CRUD, "producto_inv",
                    null);
        }
        return instance;
    }

    public ProductoInvDS(TypeDS typeDS, String mod_name,
            String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        // The title is the raw attribute name, which stays out of view because the field is
        // hidden.
        DataSourceField f = new DataSourceField(Fields.id_inventario_con.toString(),
                FieldType.INTEGER, "id_inventario_con");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);


        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        // This returns null rather than an empty array, so any loop over the result needs a null
        // check first.
        return null;
    }

    public FormItem[] defineReplaceFieldItem() {
        return null;
    }
}
