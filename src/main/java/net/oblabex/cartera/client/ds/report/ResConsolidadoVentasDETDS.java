/*
 * Lays out the detail rows of the res_consol_ven_deta module: point of sale, invoice, date,
 * invoice value, VAT and total. getInstance builds one SUM-type object on first call. The
 * constructor is private, so that call is the only way to obtain it. The data source types five
 * fields, with the amounts as FLOAT. The grid shows six columns, and its three amounts go through
 * the MONEY cell formatter.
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

public class ResConsolidadoVentasDETDS extends BaseDataSource {
    /**
     * Holds the single object; it stays null until getInstance first runs.
     */
    private static ResConsolidadoVentasDETDS instance = null;

    public enum Fields {
        orden, id_punto_venta, pv, factura, fecha, valor_factura, valor_iva, total;
    }

    /**
     * The first call constructs with the same string for module and jasper name; later calls
     * return that object.
     */
    public static ResConsolidadoVentasDETDS getInstance() {
        if (instance == null) {
            instance = new ResConsolidadoVentasDETDS(TypeDS.SUM, "res_consol_ven_deta", "res_consol_ven_deta");
        }
        return instance;
    }

    private ResConsolidadoVentasDETDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        // id_punto_venta is declared as INTEGER but has no grid column below.
        DataSourceField f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id Pto Venta");
        fieldsDS.add(f);
        // pv is typed INTEGER, and the grid shows it under "Punto Venta" with no set width.
        f = new DataSourceField(Fields.pv.toString(), FieldType.INTEGER, "Punto Venta");
        fieldsDS.add(f);
        // Amounts are typed FLOAT; the grid's MONEY formatter decides how they print.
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
        // Adding order sets column order: point of sale, invoice and date, then the three amounts.
        Collection<ListGridField> fieldsDS = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();

        // No width argument is given, so this column gets the grid's default sizing.
        ListGridField f = new ListGridField(Fields.pv.toString(), "Punto Venta");
        fieldsDS.add(f);
        // factura and fecha are shown but are not typed in defineDataSourceFields.
        f = new ListGridField(Fields.factura.toString(), "Factura", 80);
        f.setAlign(Alignment.CENTER);
        fieldsDS.add(f);
        f = new ListGridField(Fields.fecha.toString(), "Fecha", 80);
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

        // toArray with an empty array returns one sized to the six columns.
        return fieldsDS.toArray(new ListGridField[0]);
    }

    /**
     * Returns null, not an empty array, so no replacement form items are supplied.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        //Listas, menues, etc.
        return null;
    }

}
