/*
 * Builds the consolidated sales-by-product query from a date range and an optional product.
 * visualizarComponent wraps the consolidated data source in a DetailHolder filtered by the form
 * criteria. defineServicioJasper returns that same source's JASPER_NAME for the printed report.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.report.VentaProductoConsolidadoSUMDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcProducto;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ReVentasPorProdConsolidadoTR extends ConsultaTR {
	//objetos a ser llamados o construidos
	private CcDateItem ini;
	/**
	 * No initializers, so values assigned during superclass construction are kept.
	 */
	private CcDateItem fin;
	private CcProducto producto;
	private DetailHolder compHolder;
	public ReVentasPorProdConsolidadoTR(){
		this.inicializar();
	}
	//este metodo debe emitirse para uso de clases inferiores
	private void inicializar(){
		// Needs ini, fin and producto already built by generarFilterItems, or these calls fail on
		// null.
		DateToolSH.validarRangoFechas(this.ini, this.fin);
		this.producto.setOnClickClear(true);
		this.setTitulo("Informe de Ventas por Producto Consolidado");
		setDrag(true);
	}
	public Canvas visualizarComponent(){
		this.compHolder = new DetailHolder(VentaProductoConsolidadoSUMDS
				.getInstance().getConsultaDS(), VentaProductoConsolidadoSUMDS.getInstance(),
				VentaProductoConsolidadoSUMDS.getInstance().getFieldsLabel());
		this.compHolder.setCriteria(this.getCriteriaFilter());
		// Adds a header row of label/value pairs, "Desde" and "Hasta" with the dates as entered.
		// They are read at display time, so they match the criteria applied on the line above.
		compHolder.setDetFields(new String[][] {{
			"Desde",this.ini.getValueAsStringOblaBex(),
			"Hasta",this.fin.getValueAsStringOblaBex(),
		}});
		return this.compHolder;
	}
	protected FormItem[] generarFilterItems(){
		this.ini = new CcDateItem("fecha_ini","Desde",true);
		this.fin = new CcDateItem("fecha_fin","Hasta",false);
		this.producto = new CcProducto();
		FormItem[] array = {this.ini,this.fin,this.producto};
		return array;
	}
	protected FormItem[] filterFechas(){
		FormItem[] array = {this.ini,this.fin};
		return array;
	}
	/**
	 * aca se deberá especificar el servicio del modulo SUM
	 * a llamar para visualizar el informe e imagen
	 */
	protected String defineServicioJasper(){
		return VentaProductoConsolidadoSUMDS.getInstance()
		.JASPER_NAME;
	}
}
