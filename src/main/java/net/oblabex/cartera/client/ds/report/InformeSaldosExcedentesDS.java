/*
 * Supplies the field layout of the excess-balance report to the shared base data source. The data
 * source types only the integer key, while the grid lists fifteen columns that it reads by name
 * from the result records. getInstance creates the shared object on first use, with the query type
 * and the same string as both module and jasper name, and the constructor hands these to the base
 * class. Column names come from the Fields enum, so renaming a constant changes the record key the
 * grid reads.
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

public class InformeSaldosExcedentesDS extends BaseDataSource {
    /**
     * Cached object returned by getInstance; it stays null until the first call.
     */
    private static InformeSaldosExcedentesDS instance = null;

    public enum Fields {
        id_excedente, id_credito, fecha_proceso_cre, valor, en_uso, text_uso, id_credito_aplicado, id_nov_devol_exced, id_anhos, id_punto_venta,
        nombre_pv, id_tipo_credito, descripcion_tipcre, sec_credito, id_con_credito, descripcion_concre, desc_corta_concre, id_bn,
        codigo_bn, descripcion_bn, id_cb, numero_cuenta, observaciones, estado, fecha_anu, motivo_anu, fecha, id_ts_td, num_doc, descripcion_td,
        id_mae_ter, valor_total_nc, nitocc, razon_soc, tercero, id_referencia2, sec_debito, fecha_proceso;
    }

    /**
     * Creates the cached instance on the first call and returns that same object afterwards. The
     * constructor is public, so objects built directly with new are separate from this one.
     */
    public static InformeSaldosExcedentesDS getInstance() {
        if (instance == null) {
            instance = new InformeSaldosExcedentesDS(TypeDS.QUERY, "ca_sal_excedentes", "ca_sal_excedentes");
        }
        return instance;
    }

    public InformeSaldosExcedentesDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        // The enum constant's toString gives its declared name, so the key is "id_excedente", the
        // same name as the grid's first column.
        DataSourceField f = new DataSourceField(Fields.id_excedente.toString(), FieldType.INTEGER, "id_excedente");
        // Marks id_excedente as the record key. It is the only field typed here; every other
        // column is left untyped.
        f.setPrimaryKey(true);
        fieldsDS.add(f);

        // A zero-length array argument makes toArray allocate one of the collection's size, here
        // 1.
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        // One CellFormat builds both money formatters below.
        CellFormat cellformat = new CellFormat();
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        // Columns appear in the order they are added. The first three are frozen, so they stay in
        // view while the rest scroll sideways.
        ListGridField f = new ListGridField(Fields.id_excedente.toString(), "Id Excedente", 80);
        f.setAlign(Alignment.RIGHT);
        f.setFrozen(true);
        fields.add(f);
        f = new ListGridField(Fields.sec_credito.toString(), "Sec. Crédito", 70);
        f.setAlign(Alignment.RIGHT);
        f.setFrozen(true);
        fields.add(f);
        f = new ListGridField(Fields.fecha_proceso_cre.toString(), "Fecha Crédito", 100);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);
        f = new ListGridField(Fields.descripcion_concre.toString(), "Concepto crédito", 200);
        fields.add(f);
        f = new ListGridField(Fields.descripcion_td.toString(), "Tipo Documento", 120);
        fields.add(f);
        f = new ListGridField(Fields.num_doc.toString(), "No. Doc. Soporte", 80);
        fields.add(f);
        f = new ListGridField(Fields.fecha.toString(), "Fecha Doc. Soporte", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        // The MONEY formatter changes the shown text of the amount, which is right-aligned like
        // the other numbers.
        f = new ListGridField(Fields.valor.toString(), "Valor Excedente", 90);
        f.setAlign(Alignment.RIGHT);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
        fields.add(f);

        f = new ListGridField(Fields.valor_total_nc.toString(), "Total Valor Crédito", 110);
        f.setAlign(Alignment.RIGHT);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
        fields.add(f);

        // The status column takes its text from text_uso, not from the en_uso field.
        f = new ListGridField(Fields.text_uso.toString(), "Estado", 80);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.id_referencia2.toString(), "Título Minero", 100);
        fields.add(f);
        f = new ListGridField(Fields.nitocc.toString(), "Nit/C.C.", 80);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        f = new ListGridField(Fields.razon_soc.toString(), "Titular", 200);
        fields.add(f);
        // Left alignment is set explicitly here, while the number columns before it are
        // right-aligned.
        f = new ListGridField(Fields.sec_debito.toString(), "No. Obligación", 120);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Obligación", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Returns null rather than an empty array, so this data source supplies no replacement form
     * items.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        //Listas, menues, etc.
        return null;
    }

}
