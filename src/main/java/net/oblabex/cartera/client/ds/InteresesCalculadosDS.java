/*
 * Declares a CRUD data source for module "ca_int_calculado", created once through getInstance. Its
 * schema holds only a hidden integer primary key. Its list-grid layout defines fifteen columns in
 * display order, and the four amount columns share one money formatter and right alignment. The
 * enum constants supply every record key used by both lists.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InteresesCalculadosDS extends BaseDataSource {

    private static InteresesCalculadosDS instance;

    /**
     * Each field is keyed by the constant's toString(), which for an enum is its declared name, so
     * renaming a constant changes the attribute key that rows are read by.
     */
    public enum Fields {
    	id_int_calculado,sec_debito,fecha_ini,fecha_fin,fecha_vence,fecha_pago,capital,concepto,intereses,total,tasa,
    	titulo,num_doc,razon_soc,id_tipo_calculo
    }

    /**
     * Builds the shared instance on the first call and returns that same object afterwards, so
     * every caller sees one set of field definitions and module settings.
     */
    public static InteresesCalculadosDS getInstance() {
        if (instance == null) {
            instance = new InteresesCalculadosDS(TypeDS.CRUD, "ca_int_calculado", null);
        }
        return instance;
    }

    public InteresesCalculadosDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // The primary key is the only field declared in the schema; it is hidden from display but
        // still identifies each record.
        f = new DataSourceField(Fields.id_int_calculado.toString(), FieldType.INTEGER, "id_debito");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f = null;
        // One formatter factory serves all four money columns below.
        CellFormat cellformat = new CellFormat();

        // The key column stays in the grid but hidden, so each row carries its id without taking
        // screen space.
        f = new ListGridField(Fields.id_int_calculado.toString(), "ID DEBITO");
        f.setWidth(120);
        f.setHidden(true);
        fields.add(f);

        f = new ListGridField(Fields.titulo.toString(), "TITULO");
        f.setWidth(120);
        fields.add(f);

        f = new ListGridField(Fields.id_tipo_calculo.toString(), "TIPO CALCULO");
        f.setWidth(120);
        fields.add(f);

        f = new ListGridField(Fields.num_doc.toString(), "DOCUMENTO");
        f.setWidth(120);
        fields.add(f);
        
        // No width is set for this column, so it takes the grid's default sizing while the others
        // get fixed widths.
        f = new ListGridField(Fields.razon_soc.toString(), "RAZON SOCIAL");
        fields.add(f);

        f = new ListGridField(Fields.sec_debito.toString(), "No. OBLIGACIÓN");
        f.setWidth(120);
        fields.add(f);
        
        f = new ListGridField(Fields.concepto.toString(), "CONCEPTO");
        f.setWidth(200);
        fields.add(f);

        f = new ListGridField(Fields.fecha_ini.toString(), "FECHA INICIO");
        f.setWidth(100);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_fin.toString(), "FECHA FIN");
        f.setWidth(100);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_vence.toString(), "FECHA VENCIMIENTO");
        f.setWidth(100);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_pago.toString(), "FECHA PAGO");
        f.setWidth(100);
        fields.add(f);

        // Amount columns get the money formatter and right alignment so digits line up; the same
        // three settings repeat for intereses, tasa and total.
        f = new ListGridField(Fields.capital.toString(), "CAPITAL");
        f.setWidth(120);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f = new ListGridField(Fields.intereses.toString(), "VALOR INTERESES");
        f.setWidth(120);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f = new ListGridField(Fields.tasa.toString(), "TASA DE INTERES");
        f.setWidth(120);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f = new ListGridField(Fields.total.toString(), "TOTAL DEUDA");
        f.setWidth(120);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        // Returns null rather than an array of replacement form items.
        return null;
    }

}
