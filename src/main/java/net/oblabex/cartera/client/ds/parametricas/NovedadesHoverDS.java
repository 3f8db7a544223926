/*
 * Defines a second CRUD data source over the same "novedad_cartera" module, with the same grid
 * columns as NovedadesDS but a slightly different field set. It has no saldo field, and the
 * closing date and reason are visible in the data source while still hidden in the grid. Records
 * are keyed by a hidden integer id. They carry a required document type and number, tipo novedad,
 * date and observations, plus hidden abierto, anulado, id_vencimiento and id_debito fields. No
 * replacement form items are supplied.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class NovedadesHoverDS extends BaseDataSource {

    /**
     * Built by the first getInstance call and reused after that; the constructor is public, so
     * other instances can exist.
     */
    private static NovedadesHoverDS instance = null;
    /**
     * Same constants as NovedadesDS.Fields without saldo; each constant's toString is used as a
     * field name.
     */
    public static enum Fields {
        id_novedad_cartera,
        id_tipo_novedad,
        num_doc,
        id_ts_td,
        fecha_novedad,
        observaciones,
        abierto,
        anulado,
        fecha_ce,
        motivo_ce,
        id_vencimiento,
        id_debito,
        descripcion_tn,
        descripcion_td
    }

    public static NovedadesHoverDS getInstance() {
        if (instance == null) {
            // Uses the same module and report name as NovedadesDS, so both data sources address
            // one module.
            instance = new NovedadesHoverDS(TypeDS.CRUD, "novedad_cartera", "novedad_cartera");
        }
        return instance;
    }

    public NovedadesHoverDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(Fields.id_novedad_cartera.toString(), FieldType.INTEGER, "Id");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.TEXT, "Tipo Documento Soporte");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER, "Número Documento Soporte");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_tipo_novedad.toString(), FieldType.INTEGER, "Tipo Novedad");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_novedad.toString(), FieldType.DATE, "Fecha Novedad");
        f.setRequired(true);
        fieldsDS.add(f);

        // abierto and anulado are hidden booleans, left out of bound components by default.
        f = new DataSourceField(Fields.abierto.toString(), FieldType.BOOLEAN, "Abierto");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.anulado.toString(), FieldType.BOOLEAN, "Anulado");
        f.setHidden(true);
        fieldsDS.add(f);

        // Unlike in NovedadesDS, fecha_ce and motivo_ce are not hidden here, so components bound
        // to this data source show them by default; motivo_ce is limited to 256 characters.
        f = new DataSourceField(Fields.fecha_ce.toString(), FieldType.DATE, "Fecha cierre");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.motivo_ce.toString(), FieldType.TEXT, "Motivo cierre", 256);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_vencimiento.toString(), FieldType.INTEGER, "Id Vencimiento");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "Id Debito");
        f.setHidden(true);
        fieldsDS.add(f);

        // Observaciones is required and limited to 512 characters; this data source has no saldo
        // field.
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 512);
        f.setRequired(true);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fieldsDS = new ArrayList<ListGridField>();

        ListGridField f = new ListGridField(Fields.id_novedad_cartera.toString(), "Id");
        f.setHidden(true);
        fieldsDS.add(f);

        // Type names come from descripcion_tn and descripcion_td, which are grid columns only,
        // with no matching data source field.
        f = new ListGridField(Fields.descripcion_tn.toString(), "Tipo Novedad");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new ListGridField(Fields.num_doc.toString(), "Doc. Soporte");
        f.setAlign(Alignment.RIGHT);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new ListGridField(Fields.descripcion_td.toString(), "Tipo Doc.");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new ListGridField(Fields.fecha_novedad.toString(), "Fecha", 100);
        fieldsDS.add(f);

        // Observaciones is required but hidden in the grid, so it is not a visible column.
        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new ListGridField(Fields.abierto.toString(), "Abierto");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new ListGridField(Fields.anulado.toString(), "Anulado");
        f.setHidden(true);
        fieldsDS.add(f);

        // These closing fields stay hidden in the grid, even though the data source shows them.
        f = new ListGridField(Fields.fecha_ce.toString(), "Fecha Cambio Movimiento");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new ListGridField(Fields.motivo_ce.toString(), "Motivo Cambio Movimiento");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new ListGridField(Fields.id_vencimiento.toString(), "Id Vencimiento");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new ListGridField(Fields.id_debito.toString(), "Id Debito");
        f.setHidden(true);
        fieldsDS.add(f);

        // estado, anular and cerrar use literal names outside Fields; they are centred with widths
        // of 70, 55 and 55 pixels.
        f = new ListGridField("estado", "Estado", 70);
        f.setAlign(Alignment.CENTER);
        fieldsDS.add(f);

        f = new ListGridField("anular", "Anular", 55);
        f.setAlign(Alignment.CENTER);
        fieldsDS.add(f);

        f = new ListGridField("cerrar", "Cerrar", 55);
        f.setAlign(Alignment.CENTER);
        fieldsDS.add(f);

        return fieldsDS.toArray(new ListGridField[0]);
    }

    /**
     * Returns null, so there are no replacement items.
     */
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }

}
