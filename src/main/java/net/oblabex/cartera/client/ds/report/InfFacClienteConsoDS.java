/*
 * Defines a summary-type data source for the consolidated customer invoice report. Each row
 * carries a NIT and a name with the invoice value, discounts, IVA and total. The six fields are
 * declared in the same order in the data source and in the grid. The four amounts are shown as
 * right-aligned money columns. The constructor is private, so getInstance is the only way to
 * obtain an instance.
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

public class InfFacClienteConsoDS extends BaseDataSource {

 /**
 * Dataset para los informes sumarizados
 */
 private static InfFacClienteConsoDS instance;

    /**
     * Lazily creates the single instance with TypeDS.SUM, using the same string as module name and
     * report name, and returns it on every later call.
     */
    public static InfFacClienteConsoDS getInstance() {
        if (instance == null) {
            instance = new InfFacClienteConsoDS(TypeDS.SUM, "inf_fac_cliente_consol", "inf_fac_cliente_consol");
        }
        return instance;
    }

    public enum Fields {

        id_mae_ter,   
        nit,
        nombre,
        valor_factura,
        descuentos,
        valor_iva,
        total

    }
    private InfFacClienteConsoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * No field is marked as primary key; the six declared fields match the six grid columns one
     * for one, NIT as INTEGER, name as TEXT and the four amounts as FLOAT.
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f = new DataSourceField(Fields.nit.toString(), FieldType.INTEGER, "NIT");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.valor_factura.toString(), FieldType.FLOAT, "Valor Factura");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.descuentos.toString(), FieldType.FLOAT, "Descuentos");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT, "Iva");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.total.toString(), FieldType.FLOAT, "Total");
        fieldsDS.add(f);        
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * No column is given a width, so the grid sizes all six. Each amount column gets its own MONEY
     * formatter from one shared CellFormat and right alignment.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fieldsDS = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();
        ListGridField f = new ListGridField(Fields.nit.toString(), "NIT");
        fieldsDS.add(f);
        f = new ListGridField(Fields.nombre.toString(), "Nombre");
        fieldsDS.add(f);
        f = new ListGridField(Fields.valor_factura.toString(), "Valor Factura");
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT); 
        fieldsDS.add(f);
        f = new ListGridField(Fields.descuentos.toString(), "Descuentos");
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT); 
        fieldsDS.add(f);
        f = new ListGridField(Fields.valor_iva.toString(), "Iva");
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT); 
        fieldsDS.add(f);
        // Total is shown as delivered in each record; the grid does not compute it from the value,
        // discount and IVA columns.
        f = new ListGridField(Fields.total.toString(), "Total");
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT); 
        fieldsDS.add(f);        
        return fieldsDS.toArray(new ListGridField[0]);
    }

    /**
     * Returns null, supplying no replacement form items.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }

}
