/*
 * Describes records of the vencimientos query module. The schema holds the key, the debit link,
 * the value, the due date, the status and the cancellation data. The grid shows debit type,
 * sequence, process and due dates, and a money-formatted balance. Several grid names, namely
 * desc_corta_tipdeb, sec_debito, fecha_proceso and saldo, are not declared in the schema and come
 * only from the Fields enum. One instance is created lazily, and no form items are built.
 */
package net.oblabex.cartera.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class VencimientosDS extends BaseDataSource {

    // Nombre de los campos
    public static enum Fields {
        id_vencimiento, id_debito, valor, valor_creditodet, saldo,
        fecha_vence, estado, fecha_anu, motivo_anu, cancelado,
        id_anhos, id_punto_venta, id_tipo_debito, sec_debito, id_mae_ter, id_tip_mon, fecha_proceso,
        trm_debito, valor_total, valor_moneda,
        num_doc, razon_soc, completo, descripcion_tipdeb, desc_corta_tipdeb, codigo_tm, tipo_moneda, simbolo,
        local,
        id_referencia2, aplica_intereses;
    }

    private static VencimientosDS instance;

    // Requerido a implementar en la clase del DS
    public static VencimientosDS getInstance() {
        if (instance == null) {
            // Built as a QUERY source with a null report name. The constructor is private, so this
            // is the sole instance.
            instance = new VencimientosDS(TypeDS.QUERY, "vencimientos", null);
        }
        return instance;
    }

    private VencimientosDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        // definicion de los campos
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // ** Clave
        f = new DataSourceField(Fields.id_vencimiento.toString(), FieldType.INTEGER, "Id");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // ** Foreign Keys
        // integer
        f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "Debito");
        fieldsDS.add(f);

        // float
        f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "Valor");
        fieldsDS.add(f);

        // The due date is declared as text in the schema, while the grid column below renders it
        // with the DATE type.
        f = new DataSourceField(Fields.fecha_vence.toString(), FieldType.TEXT, "Vence");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
        fieldsDS.add(f);

        // Fecha anulacion
        f = new DataSourceField(Fields.fecha_anu.toString(), FieldType.TEXT, "Fecha Anu");
        fieldsDS.add(f);

        // Motivo Anulacion
        f = new DataSourceField(Fields.motivo_anu.toString(), FieldType.TEXT, "Motivo Anu");
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[] {});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f;
        // One formatter factory is created for the whole grid, and only the balance column uses
        // it.
        CellFormat format = new CellFormat();

        // int
        f = new ListGridField(Fields.id_vencimiento.toString(), "Id");
        // The key column is present in the grid but hidden.
        f.setHidden(true);
        fields.add(f);

        f = new ListGridField(Fields.desc_corta_tipdeb.toString(), "Tipo Débito");
        fields.add(f);

        f = new ListGridField(Fields.sec_debito.toString(), "Secuencia Débito");
        fields.add(f);

        // date
        f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Proceso", 120);
        // Typed as DATE and centred, with the same 120 width as the due-date column.
        f.setType(ListGridFieldType.DATE);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // Fecha
        f = new ListGridField(Fields.fecha_vence.toString(), "Vence", 120);
        f.setType(ListGridFieldType.DATE);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // Saldo
        f = new ListGridField(Fields.saldo.toString(), "Saldo", 150);
        // MONEY formatting from CellFormat plus right alignment lines the balances up.
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        return fields.toArray(new ListGridField[] {});

    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        // Returns null instead of form items.
        return null;
    }

}
