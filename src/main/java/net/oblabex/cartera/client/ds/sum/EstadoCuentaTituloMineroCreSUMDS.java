/*
 * Lists credit-note entries in a singleton data source built on module inf_general_titmin_cre with
 * no jasper name. The overridden define methods supply seven typed data fields and seven grid
 * columns, all keyed by Fields constant names. The received amount, the abono and the exchange
 * difference are formatted through CellFormat's MONEY formatter. The credit state is displayed as
 * a boolean column.
 */
package net.oblabex.cartera.client.ds.sum;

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

public class EstadoCuentaTituloMineroCreSUMDS extends BaseDataSource {

	/**
	 * Combines debit, due-date and credit-detail key names; the grid here reads only credit-side
	 * keys such as sec_credito, valor_abono and observaciones_credet.
	 */
	public enum Fields {
		id_debito,id_anhos,id_punto_venta,id_tipo_debito,sec_debito,id_mae_ter,fecha_proceso,dias_pago,
		valor_bruto,valor_iva,valor_dcto,valor_total,id_mae_ter_ven,observaciones,id_tip_mon,valor_moneda,
		trm_debito,estado,fecha_anu,motivo_anu,periodo_ini,periodo_fin,usuariolog,id_vencimiento,valor,
		fecha_vence,estado_ven,fecha_anu_ven,cancelado,id_credito_detalle,valor_bruto_credet,valor_retenciones,
		valor_abono,id_tip_mon_credet,valor_total_moneda,trm_credito,diferencia_cambio,observaciones_credet,id_credito,fecha_proceso_cre,
		sec_credito,id_tipo_credito,fecha_cre,valor_cre,estado_cre,fecha_anu_cre,id_mae_ter_cre;
	};
	
	/**
	 * Stays null until getInstance creates the single shared instance.
	 */
	private static EstadoCuentaTituloMineroCreSUMDS instance = null;
	
	/**
	 * Creates the data source on the first call and hands back the same object on each later call.
	 */
	public static EstadoCuentaTituloMineroCreSUMDS getInstance() {
		if (instance == null) {
			instance = new EstadoCuentaTituloMineroCreSUMDS(TypeDS.SUM, "inf_general_titmin_cre", null);
		}
		return instance;
	}
	
	private EstadoCuentaTituloMineroCreSUMDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField sec_debito = new DataSourceField(Fields.sec_credito.toString(), FieldType.INTEGER, "Tipo Debito");
		DataSourceField valorBrutoCre = new DataSourceField(Fields.valor_bruto_credet.toString(), FieldType.FLOAT, "Valor Bruto");
		DataSourceField valorAbono = new DataSourceField(Fields.valor_abono.toString(), FieldType.FLOAT, "Valor Abono");
		DataSourceField valorTotalMoneda = new DataSourceField(Fields.valor_total_moneda.toString(), FieldType.FLOAT, "Valor Total Moneda");
		DataSourceField diferenciaCambio = new DataSourceField(Fields.diferencia_cambio.toString(), FieldType.FLOAT, "Diferencia Cambio");
		DataSourceField valorCre = new DataSourceField(Fields.valor_cre.toString(), FieldType.FLOAT, "Valor Credito");
		DataSourceField fechaProcCre = new DataSourceField(Fields.fecha_proceso_cre.toString(), FieldType.TEXT, "Fecha Proceso");
		
		DataSourceField[] f = {sec_debito,valorBrutoCre,valorAbono,valorTotalMoneda,diferenciaCambio,valorCre,fechaProcCre};
		return f;
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		final CellFormat format = new CellFormat();
		ListGridField f;
		
		// The credit sequence appears first, 60 pixels wide, followed by the centred 80-pixel
		// credit date.
		f = new ListGridField(Fields.sec_credito.toString(), "Nota Crédito", 60);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_proceso_cre.toString(),"Fecha Crédito", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.estado_cre.toString(), "Estado", 50);
		// With the BOOLEAN type, the grid renders estado_cre as a true/false value rather than raw
		// text, centred in a 50-pixel column.
		f.setType(ListGridFieldType.BOOLEAN);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_bruto_credet.toString(), "Valor Recibido", 100);
		// Each of the three amount columns asks the shared CellFormat for a MONEY formatter and is
		// right-aligned at 100 pixels.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_abono.toString(), "Valor Abono", 100);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.diferencia_cambio.toString(), "Dif. Cambio", 100);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// No width is given, so the observations column takes the grid's default width.
		f = new ListGridField(Fields.observaciones_credet.toString(), "Observaciones");
		fields.add(f);
		
		ListGridField[] ls=new ListGridField[0];
		return fields.toArray(ls);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than an empty array of replacement form items.
		return null;
	}
	
}
