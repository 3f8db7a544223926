/*
 * Declares a query-type data source for the credit module with a null report name. It describes a
 * credit record: year, sales point, credit type and concept, third party, bank and account,
 * supporting document, amount, cancellation data and state. defineDataSourceFields pairs mostly
 * integer ids, many of them required and hidden, with text descriptions of the related rows.
 * defineListGridFields lays out the visible grid from some of those names plus a tercero column
 * read from each record as is. getInstance creates one shared object lazily, as in the sibling
 * report sources.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfCreditoDS extends BaseDataSource {

    private static InfCreditoDS instance;

    /**
     * Created once on the first call with TypeDS.QUERY and a null report name, then reused by
     * every caller.
     */
    public static InfCreditoDS getInstance() {
        if (instance == null) {
            instance = new InfCreditoDS(TypeDS.QUERY, "credito", null);
        }
        return instance;
    }

    public enum Fields {

        id_credito,
        id_anhos,
        id_punto_venta,
        id_tipo_credito,
        id_mae_ter,
        sec_credito,
        id_con_credito,
        fecha_proceso,
        id_bn,
        id_cb,
        num_doc,
        oficina,
        valor,
        observaciones,
        estado,
        fecha_anu,
        motivo_anu,
        fecha,
        id_ts_td,
        nombre_pv,
        descripcion_pv,
        descripcion_tc,
        desc_corta_tc,
        descripcion_cc,
        desc_corta_cc,
        codigo_bn,
        descripcion_bn,
        numero_cuenta,
        documento,
        descripcion_td,
        nitocc,
        razon_soc,
        tercero

    }

    public InfCreditoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(Fields.id_credito.toString(), FieldType.INTEGER, "Id credito");
        f.setPrimaryKey(true);
        f.setHidden(true);

        // Several fields are marked required and hidden at once: the year here, and below the
        // sales point, process date, bank, account, document number, amount and state. They carry
        // a required rule while staying out of sight in bound components.
        f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "Año");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id Pto Venta");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // Credit type and third party are required and visible; their text descriptions are
        // declared as optional text fields.
        f = new DataSourceField(Fields.id_tipo_credito.toString(), FieldType.INTEGER, "Id Tipo Credito");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Tercero");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion_tc.toString(), FieldType.TEXT, "Descripción Tipo Crédito");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.desc_corta_tc.toString(), FieldType.TEXT, "Desc. Tipo Credito");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_con_credito.toString(), FieldType.INTEGER, "Id Concepto Crédito");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion_cc.toString(), FieldType.TEXT, "Descripción Concepto crédito");
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.desc_corta_cc.toString(), FieldType.TEXT, "Desc. Concepto Crédito");
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.sec_credito.toString(), FieldType.INTEGER, "Secuencia");
        f.setRequired(false);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion_pv.toString(), FieldType.TEXT, "Descripción Punto Venta");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "Fecha Proceso");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_bn.toString(), FieldType.INTEGER, "Id Banco");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.codigo_bn.toString(), FieldType.TEXT, "Codigo Banco");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion_bn.toString(), FieldType.TEXT, "Desc. Banco");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_cb.toString(), FieldType.INTEGER, "Id Cuenta Bancaria");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.numero_cuenta.toString(), FieldType.TEXT, "Número Cuenta");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER, "Numero Documento");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.documento.toString(), FieldType.TEXT, "Tipo Documento");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion_td.toString(), FieldType.TEXT, "Desc. Tipo Documento");

        fieldsDS.add(f);
        f = new DataSourceField(Fields.oficina.toString(), FieldType.TEXT, "Oficina");
        f.setRequired(true);

        fieldsDS.add(f);
        // Amount is a FLOAT; the grid shows it through the money formatter under the header Valor
        // Neto.
        f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "Valor");
        f.setRequired(true);
        f.setHidden(true);

        fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha_anu.toString(), FieldType.DATE, "Fecha Anulación");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.motivo_anu.toString(), FieldType.TEXT, "Motivo Anulacion");

        fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Radicación");

        fieldsDS.add(f);
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");
        fieldsDS.add(f);

        // Estado is BOOLEAN, required and hidden at source level, yet the grid lists it as a
        // visible 60 px column.
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // Document type id, hidden and optional; its text counterparts are the documento and
        // descripcion_td fields above.
        f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER, "Id Tipo Documento");
        f.setHidden(true);
        fieldsDS.add(f);
        // The array keeps insertion order, which differs from the enum order, so field order comes
        // only from these add calls.
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * Grid columns in display order: sales point, year, sequence, process date, credit type,
     * beneficiary, document type and number, document date, net value and state. Year, sequence
     * and both dates are centered. Columns without a width, such as the beneficiary, take the
     * grid's default sizing.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();

        ListGridField f = new ListGridField(Fields.id_credito.toString(), "Id Credito");

        f = new ListGridField(Fields.descripcion_pv.toString(), "Punto de Venta", 160);
        fields.add(f);

        // id_anhos is shown under the header Vigencia, centered at 70 px like the sequence column.
        f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.sec_credito.toString(), "Secuencia", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.descripcion_tc.toString(), "Tipo Crédito", 90);
        fields.add(f);

        // tercero is read from each record under that name; defineDataSourceFields declares no
        // field for it.
        f = new ListGridField(Fields.tercero.toString(), "Beneficiario");
        fields.add(f);

        f = new ListGridField(Fields.descripcion_td.toString(), "Tipo Documento", 150);
        fields.add(f);

        f = new ListGridField(Fields.num_doc.toString(), "No. Documento", 110);
        fields.add(f);

        f = new ListGridField(Fields.fecha.toString(), "Fecha Doc.", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // Unlike the money columns in the other report sources, no alignment is set here, so the
        // formatted value keeps the grid's default alignment.
        f = new ListGridField(Fields.valor.toString(), "Valor Neto", 110);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        fields.add(f);

        f = new ListGridField(Fields.estado.toString(), "Estado", 60);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Returns null, supplying no replacement form items.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }
}
