/*
 * Lays out the summary rows of the res_consol_ven_res module: per point of sale, a quantity and
 * the invoice value, VAT and total. It types the same five data fields as the detail source. The
 * grid drops the invoice number and date and adds a narrow, centered quantity column instead.
 * getInstance creates the single SUM-type object on first use through the private constructor.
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

public class ResConsolidadoVentasRESDS extends BaseDataSource {
    /**
     * Single cached object; it stays null until getInstance first runs.
     */
    private static ResConsolidadoVentasRESDS instance = null;

    public enum Fields {
        id_punto_venta, pv, cantidad, valor_factura, valor_iva, total;
    }

    /**
     * The first call builds the object with the same string for module and jasper name; later
     * calls reuse it.
     */
    public static ResConsolidadoVentasRESDS getInstance() {
        if (instance == null) {
            instance = new ResConsolidadoVentasRESDS(TypeDS.SUM, "res_consol_ven_res", "res_consol_ven_res");
        }
        return instance;
    }

    private ResConsolidadoVentasRESDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        // id_punto_venta is typed but gets no grid column below.
        DataSourceField f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id Pto Venta");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.pv.toString(), FieldType.INTEGER, "Punto Venta");
        fieldsDS.add(f);
        // Amounts are typed FLOAT; their display comes from the grid's MONEY formatter.
        f = new DataSourceField(Fields.valor_factura.toString(), FieldType.FLOAT, "Valor Factura");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT, "Iva");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.total.toString(), FieldType.FLOAT, "Total");
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        // The five grid columns appear in adding order: point of sale, quantity, then the three
        // amounts.
        Collection<ListGridField> fieldsDS = new ArrayList<ListGridField>();
        // One CellFormat instance builds all three money formatters.
        CellFormat format = new CellFormat();

        // No width argument, so this column uses the grid's default sizing.
        ListGridField f = new ListGridField(Fields.pv.toString(), "Punto Venta");
        fieldsDS.add(f);
        // cantidad is shown at width 50 but is not typed in defineDataSourceFields.
        f = new ListGridField(Fields.cantidad.toString(), "Cantidad", 50);
        f.setAlign(Alignment.CENTER);
        fieldsDS.add(f);

        f = new ListGridField(Fields.valor_factura.toString(), "Valor Factura", 100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fieldsDS.add(f);
        f = new ListGridField(Fields.valor_iva.toString(), "Valor Iva", 100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fieldsDS.add(f);
        f = new ListGridField(Fields.total.toString(), "Total", 100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fieldsDS.add(f);

        // The empty-array argument makes toArray return an array of the collection's size, here 5.
        return fieldsDS.toArray(new ListGridField[0]);
    }

    /**
     * Returns null instead of an empty array, so no replacement form items are supplied.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        //Listas, menues, etc.
        return null;
    }

}
