/*
 * Builds the consolidated sales summary query from a date range, a point of sale and a
 * Summary/Detailed radio choice. The radio picks the data source for the on-screen grid and the
 * printed report. For the detailed report, the Jasper name also depends on the numeric
 * "entidad_cliente" application property.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;

import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.report.ResConsolidadoVentasDETDS;
import net.oblabex.cartera.client.ds.report.ResConsolidadoVentasRESDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ReResumenConsoVentasTR extends ConsultaTR {
	
	/**
	 * No initializers here, so values assigned while the superclass constructor runs, such as by
	 * generarFilterItems, are not overwritten afterwards.
	 */
	private CcDateItem fechaIni;
	private CcDateItem fechaFin;
	private CcPuntoVenta ptoVenta;
	private RadioGroupItem combo;

	private enum Opcion {
		RESUMIDO("Resumido"), 
		DETALLADO("Detallado");

		private String valor;

		Opcion(String valor) {
			this.valor = valor;
		}

		public String getValor() {
			return valor;
		}
	};

	public ReResumenConsoVentasTR() {
		inicializar();
	}

	/**
	 * Needs fechaIni, fechaFin and ptoVenta already built by generarFilterItems, or these calls
	 * fail on null.
	 */
	private void inicializar() {
		setTitulo("Resumen Consolidado de Ventas");
		DateToolSH.validarRangoFechas(fechaIni, fechaFin);
		ptoVenta.setOnClickClear(true);
		setDrag(true);
	}

	public Canvas visualizarComponent() {
		// Starts from the summary source and title suffix and switches to the detailed ones only
		// for DETALLADO, so any other radio value shows the summary grid.
		BaseDataSource ds = ResConsolidadoVentasRESDS.getInstance();
		setTituloAlterno(getTitulo()+" Resumido");
		
		if(combo.getValueAsString().equalsIgnoreCase(Opcion.DETALLADO.toString())) {
			ds = ResConsolidadoVentasDETDS.getInstance();
			setTituloAlterno(getTitulo()+" Detallado");
		}
		
		DetailHolder compHolder = new DetailHolder(ds
				.getConsultaDS(), ds,
				ds.defineListGridFields());
		compHolder.setCriteria(this.getCriteriaFilter());
		
		return compHolder;
	}

	@Override
	protected FormItem[] generarFilterItems() {
		fechaIni = new CcDateItem("fecha_ini", "Desde", true);
		fechaFin = new CcDateItem("fecha_fin", "Hasta", false);
		ptoVenta = new CcPuntoVenta();
		
		combo = new RadioGroupItem("combo", "Visualizar");
		LinkedHashMap<String, String> valores = new LinkedHashMap<String, String>();
		valores.put(Opcion.RESUMIDO.toString(), Opcion.RESUMIDO.getValor());
		valores.put(Opcion.DETALLADO.toString(), Opcion.DETALLADO.getValor());
		combo.setValueMap(valores);
		combo.setDefaultValue(Opcion.RESUMIDO.toString());
		
		FormItem[] array = { fechaIni, fechaFin, ptoVenta, combo };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fechaIni, fechaFin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Parsed before the option is checked, so a non-numeric "entidad_cliente" value throws
		// NumberFormatException even when only the summary report is wanted.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if(combo.getValueAsString().equalsIgnoreCase(Opcion.DETALLADO.toString())) {
			// Example: with entidad_cliente 4 and Detallado selected, the result is the detailed
			// JASPER_NAME followed by "_cyc". Any other entity gets the plain name, and the
			// summary report never takes the suffix.
			if(aplica_emp == 4) {
				return ResConsolidadoVentasDETDS.getInstance().JASPER_NAME+"_cyc";
			}
			return ResConsolidadoVentasDETDS.getInstance().JASPER_NAME;
		} else if(combo.getValueAsString().equalsIgnoreCase(Opcion.RESUMIDO.toString())) {
			return ResConsolidadoVentasRESDS.getInstance().JASPER_NAME;
		}
		// Reached only when the radio value matches neither constant name, giving null as the
		// report name.
		return null;
	}
}
