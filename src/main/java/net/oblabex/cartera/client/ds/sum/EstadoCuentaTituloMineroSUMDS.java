/*
 * Describes the mining-title debit statement as a singleton data source on module
 * inf_general_titmin_deb, with jasper name inf_general_titmin. It types six keys for the data
 * layer. Its grid adds reference, holder and date columns, and titles the reference column from
 * the entidad_cliente application property, which is read whenever the columns are defined. The
 * two amount columns use anonymous CellFormatters that show a null or blank record value as a
 * formatted zero.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;

public class EstadoCuentaTituloMineroSUMDS extends BaseDataSource {

	/**
	 * Carries the portfolio summary keys plus id_referencia1 and id_referencia2. Of the two, only
	 * id_referencia2 is placed in the grid below.
	 */
	public enum Fields {
		id_debito, id_anhos, id_punto_venta, id_tipo_debito, sec_debito, id_mae_ter, fecha_proceso,
		dias_pago, valor_bruto, valor_iva, valor_dcto, porcen_dcto, valor_total, id_mae_ter_ven,
		observaciones, id_tip_mon, valor_moneda, trm_debito, estado, fecha_anu,
		motivo_anu, periodo_ini, periodo_fin, usuariolog, nombre_pv, abreviatura_pv, descripcion_tipdeb,
		desc_corta_tipdeb, codigo_tipmon, descripcion_tipmon, codigo_tiping, descripcion_tiping, id_vencimiento,
		valor, fecha_vence, estado_ven, fecha_anu_ven, motivo_anu_ven, cancelado, num_doc, razon_soc,
		id_anhos_sal, id_meses_sal, saldo_anterior, debitos_mes, creditos_mes, saldo_actual, saldo_actual_us,
		id_pr_tipo_ingre,id_referencia1,id_referencia2, boton;
	};
	
	/**
	 * Remains null until the first getInstance call fills it.
	 */
	private static EstadoCuentaTituloMineroSUMDS instance = null;
	
	/**
	 * Builds the data source lazily and returns the same instance on every later call.
	 */
	public static EstadoCuentaTituloMineroSUMDS getInstance() {
		if (instance == null) {
			instance = new EstadoCuentaTituloMineroSUMDS(TypeDS.SUM, "inf_general_titmin_deb", "inf_general_titmin");
		}
		return instance;
	}
	
	private EstadoCuentaTituloMineroSUMDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField tipoDebito = new DataSourceField(Fields.desc_corta_tipdeb.toString(), FieldType.TEXT, "Tipo Debito");
		DataSourceField valorMoneda = new DataSourceField(Fields.valor_moneda.toString(), FieldType.FLOAT, "Valor Factura US");
		DataSourceField valorTotal = new DataSourceField(Fields.valor_total.toString(), FieldType.FLOAT, "Valor Factura");
		DataSourceField saldoActualUS = new DataSourceField(Fields.saldo_actual_us.toString(), FieldType.FLOAT, "Saldo en US");
		DataSourceField saldoActual = new DataSourceField(Fields.saldo_actual.toString(), FieldType.FLOAT, "Saldo en $");
		DataSourceField secuencia = new DataSourceField(Fields.sec_debito.toString(), FieldType.INTEGER, "Secuencia");
		
		DataSourceField[] f = {tipoDebito, valorMoneda, valorTotal, saldoActualUS, saldoActual, secuencia};
		return f;
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		final CellFormat format = new CellFormat();
		ListGridField f;
		
		// Kept in the field list but hidden, so it is not drawn.
		f = new ListGridField(Fields.boton.toString(), "boton", 100);
		f.setHidden(true);
		fields.add(f);
		
		// Integer.parseInt throws NumberFormatException when the property value is not a whole
		// number, and that aborts defining the columns.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		// A value of 5 titles the id_referencia2 column Contrato; any other value titles it
		// Titulo. Only the header changes: the key and the 70-pixel width are the same in both
		// branches.
		if(aplica_emp == 5)
		{
			f = new ListGridField(Fields.id_referencia2.toString(), "Contrato", 70);
		}
		else
		{
			f = new ListGridField(Fields.id_referencia2.toString(), "Titulo", 70);
		}
		// The explicit left alignment applies to whichever heading was chosen.
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		// No width is given, so the holder name razon_soc takes the grid's default width; the
		// fixed widths that follow are 45 and 50.
		f = new ListGridField(Fields.razon_soc.toString(), "Titular");
		fields.add(f);
		
		f = new ListGridField(Fields.desc_corta_tipdeb.toString(), "Tip Deb", 45);
		fields.add(f);
		
		f = new ListGridField(Fields.sec_debito.toString(), "Secuencia", 50);
		fields.add(f);
		
		// Both date columns are 80 pixels wide and centred.
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Proceso", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_vence.toString(), "Fecha Vencimiento", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_total.toString(), "Valor Documento", 110);
		// When the record's valor_total string is null or "", the cell shows
		// format.parseToString(0.00). A record with a value gets value.toString() formatted
		// instead.
		f.setCellFormatter(new CellFormatter() {
			
			public String format(Object value, ListGridRecord record, int rowNum,
					int colNum) {
				if (record.getAttributeAsString(Fields.valor_total.toString()) ==null){return format.parseToString(0.00);}
				if (record.getAttributeAsString(Fields.valor_total.toString()).equalsIgnoreCase("")){return format.parseToString(0.00);}
				else { return format.parseToString(value.toString());}					
			
			}
		});			
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.saldo_actual.toString(), "Saldo", 110);
		// Applies the same null-or-empty-to-zero rule to saldo_actual, in a right-aligned
		// 110-pixel column.
		f.setCellFormatter(new CellFormatter() {
			public String format(Object value, ListGridRecord record, int rowNum,
					int colNum) {
				if (record.getAttributeAsString(Fields.saldo_actual.toString()) ==null){return format.parseToString(0.00);}
				if (record.getAttributeAsString(Fields.saldo_actual.toString()).equalsIgnoreCase("")){return format.parseToString(0.00);}
				else { return format.parseToString(value.toString());}					
			
			}
		});			
		f.setAlign(Alignment.RIGHT);
		fields.add(f);	
		
		// Passing a zero-length typed array makes toArray allocate a correctly typed
		// ListGridField[] in insertion order.
		ListGridField[] ls=new ListGridField[0];
		return fields.toArray(ls);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null instead of an empty array of replacement form items.
		return null;
	}
	
}
