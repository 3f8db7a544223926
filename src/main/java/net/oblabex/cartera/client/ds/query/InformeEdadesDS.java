/*
 * Defines the query data source of the inf_edades module, shared through a lazily created
 * instance. Its schema declares only three fields: the hidden debit key id_debito, the hidden
 * required third-party id id_mae_ter, and the short debit-type description. The other Fields names
 * are not declared here. No grid columns or form items are built.
 */
package net.oblabex.cartera.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class InformeEdadesDS extends BaseDataSource {

    // Nombre de los campos
    public static enum Fields {
        id_debito,
        id_vencimiento,
        id_mae_ter,
        id_anhos, id_meses, sec_debito, fecha_proceso, valor_total, fecha_vence, por_vencer, saldo_actual, observaciones,
        dias_vencidos, desc_corta_tipdeb
    }

    private static InformeEdadesDS instance;

    // Requerido a implementar en la clase del DS
    public static InformeEdadesDS getInstance() {
        if (instance == null) {
            // Built as TypeDS.QUERY, with the same name used for both the module and the report.
            instance = new InformeEdadesDS(TypeDS.QUERY, "inf_edades", "inf_edades");
        }
        return instance;
    }

    /**
     * The constructor is public, so instances other than the cached one can be created.
     */
    public InformeEdadesDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        // definicion de los campos
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // ** Clave
        f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "Id");
        // id_debito serves as the key, even though the enum also lists id_vencimiento.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // ** Foreign Keys
        // integer
        f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Tercero");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // string
        f = new DataSourceField(Fields.desc_corta_tipdeb.toString(), FieldType.TEXT);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[] {});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        // Returns null instead of a column array.
        return null;
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }
}
