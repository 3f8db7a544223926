/*
 * Configures a summary data source for the module "inf_general_cliente_cre", shared through a
 * lazily created instance. The Fields enum names debit, due-date, credit-detail and credit-header
 * columns, but only some of them are used here. defineDataSourceFields declares seven titled
 * fields, mostly floating-point amounts. defineListGridFields builds seven grid columns, and five
 * of them are money-formatted and right-aligned. The grid uses fecha_cre and trm_credito, which
 * are not declared as data source fields. defineReplaceFieldItem returns null.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/**
 * DataSource para el Estado de Cartera por Cliente Crédito
 *
 */
public class EstadoCarteraPorClienteCreSUMDS extends BaseDataSource {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static EstadoCarteraPorClienteCreSUMDS instance;
    /**
     * These enum constants are the column names. Each use below takes toString(), so a constant's
     * spelling must match the field name exactly.
     */
    public enum Fields {


        // DEBITO - DETALLE
        id_debito,
        // debito - movimiento
        id_anhos,
        id_punto_venta,
        id_tipo_debito,
        sec_debito,
        id_mae_ter,
        fecha_proceso,
        dias_pago,
        valor_bruto,
        valor_iva,
        valor_dcto,
        valor_total,
        id_mae_ter_ven,
        observaciones,
        id_tip_mon,
        valor_moneda,
        trm_debito,

        estado,
        fecha_anu,
        motivo_anu,
        periodo_ini,
        periodo_fin,
        usuariolog,


        // VENCIMIENTOS
        id_vencimiento,
        valor,
        fecha_vence,
        estado_ven,
        fecha_anu_ven,
        cancelado,

        // -----------------------------
        // CREDITO DETALLE
        id_credito_detalle,
        valor_bruto_credet,
        valor_retenciones,
        valor_abono,
        id_tip_mon_credet,
        valor_total_moneda,
        trm_credito,
        diferencia_cambio,
        observaciones_credet,

        // ----------------------------
        // CREDITO ENCABEZADO
        id_credito,

        fecha_proceso_cre,
        sec_credito,
        id_tipo_credito,
        fecha_cre,
        valor_cre,
        estado_cre,
        fecha_anu_cre,
        id_mae_ter_cre
    }

    public static EstadoCarteraPorClienteCreSUMDS getInstance() {
        // Only the first call builds the instance with type SUM and "inf_general_cliente_cre",
        // with no report name. Later calls return the cached object.
        if (instance == null) {
            instance = new EstadoCarteraPorClienteCreSUMDS(BaseDataSource.TypeDS.SUM, "inf_general_cliente_cre", null);

        }
        return instance;
    }


    public EstadoCarteraPorClienteCreSUMDS(TypeDS typeDS, String mod_name, String jasper_name){
        super(typeDS,mod_name,jasper_name);
    }
    
    
    
    public DataSourceField[] defineDataSourceFields() {

    	
        // Declares sec_credito as an integer field. It is the first element of the returned array.
        DataSourceField  sec_debito = new DataSourceField(Fields.sec_credito.toString(),
                FieldType.INTEGER, "Tipo Debito");


        
		// The amount fields here and below are FLOAT, so fractional values such as 1250.75 are
		// kept rather than truncated.
		DataSourceField  valorBrutoCre = new DataSourceField(Fields.valor_bruto_credet.toString(),
                FieldType.FLOAT, "Valor Bruto");
        
        DataSourceField  valorAbono = new DataSourceField(Fields.valor_abono.toString(),
                FieldType.FLOAT, "Valor Abono");

        
        DataSourceField  valorTotalMoneda = new DataSourceField(Fields.valor_total_moneda.toString(),
                FieldType.FLOAT, "Valor Total Moneda");

		
		DataSourceField  diferenciaCambio = new DataSourceField(Fields.diferencia_cambio.toString(),
                FieldType.FLOAT, "Diferencia Cambio");

		DataSourceField  valorCre = new DataSourceField(Fields.valor_cre.toString(),
                FieldType.FLOAT, "Valor Credito");

		// fecha_proceso_cre is typed TEXT, so the data source handles its values as strings, not
		// dates.
		DataSourceField  fechaProcCre = new DataSourceField(Fields.fecha_proceso_cre.toString(),
                FieldType.TEXT, "Fecha Proceso");

        
		
		
		// This array fixes both which fields exist and their order. A new field needs its own
		// local variable and an entry here, or it is not declared.
		DataSourceField[] array = {sec_debito, valorBrutoCre, valorAbono, valorTotalMoneda, diferenciaCambio, valorCre, fechaProcCre};
        
		return array;
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> gridFields = new ArrayList<ListGridField>();
        ListGridField f;
        // One CellFormat instance builds the formatter for every money column below.
        CellFormat format = new CellFormat();
        
        
        // The third argument is the column width in pixels. Columns built without it use the
        // grid's default sizing.
        f = new ListGridField(Fields.sec_credito.toString(), "Nota Crédito", 60);
        gridFields.add(f);
        
        
        f = new ListGridField(Fields.fecha_cre.toString(),
                "Fecha Crédito");
        // Centres the credit date in its cell.
        f.setAlign(Alignment.CENTER);
        gridFields.add(f);
        
        
        f = new ListGridField(Fields.valor_bruto_credet.toString(),
                "Valor Recibido");
        // Passes a one-element format array holding MONEY, which builds the formatter for the
        // received-value column. Right alignment lines the figures up by their last digit.
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
        f.setAlign(Alignment.RIGHT);
        gridFields.add(f);
        

        // A narrower column, 70 pixels, for the exchange rate, which still uses the MONEY
        // formatter.
        f = new ListGridField(Fields.trm_credito.toString(),
                "TRM(N.C)", 70);
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
        f.setAlign(Alignment.RIGHT);
        gridFields.add(f);


		
        // Add order sets the left-to-right column order. The foreign-currency abono therefore
        // appears before the local valor_abono.
        f = new ListGridField(Fields.valor_total_moneda.toString(),
                "Valor Abono US");
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
        f.setAlign(Alignment.RIGHT);
        gridFields.add(f);
		
        f = new ListGridField(Fields.valor_abono.toString(),
                "Valor Abono");
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
        f.setAlign(Alignment.RIGHT);
        gridFields.add(f);

		
		// The exchange-difference column is formatted and aligned like the other amounts.
		f = new ListGridField(Fields.diferencia_cambio.toString(),
                "Diferencia Cambio");
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
        f.setAlign(Alignment.RIGHT);
        gridFields.add(f);

        
        
        // Returns the seven columns in the order they were added, starting with the credit number
        // and ending with the exchange difference.
        return gridFields.toArray(new ListGridField[0]);
    }

    public FormItem[] defineReplaceFieldItem() {
        return null;
    }

}
