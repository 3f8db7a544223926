/*
 * Screen for printing the portfolio circularization document as PDF or Excel, from a required year
 * and month plus an optional third party and point of sale. The filter button is hidden and
 * visualizarComponent returns null. Each export button passes its own fixed report name to
 * buttonFormat.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ImpCircularizacionCartera extends ConsultaTR {
	private CcAnho vigencia;
	private CcMes periodo;
	private CcMaeTer tercero;
	private CcPuntoVenta punto;
	
	public ImpCircularizacionCartera(){
		init();
	}
	
	/**
	 * Reads the four fields assigned in generarFilterItems, so it must run after they are created.
	 */
	private void init(){
		getPdfButton().setVisible(true);
		getExcelButton().setVisible(true);
		getFiltrarButton().setVisible(false);
		
		vigencia.setOnClickClear(true);
		vigencia.setRequired(true);
		periodo.setOnClickClear(true);
		periodo.setRequired(true);
		punto.setOnClickClear(true);
		tercero.setOnClickClear(true);
		setTitulo("Documento Circularización de Cartera");
	}
	
	@Override
	public Canvas visualizarComponent() {
		return null;
	}

	@Override
	protected FormItem[] generarFilterItems() {
		vigencia = new CcAnho();
		periodo = new CcMes();
		tercero = new CcMaeTer();
		punto = new CcPuntoVenta();
		
		FormItem[] items = {vigencia, periodo, tercero, punto};
		
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	/**
	 * Returns an empty name. eventoExcel and eventoPDF pass their own report names to buttonFormat
	 * instead.
	 */
	@Override
	protected String defineServicioJasper() {
		return "";
	}
	
	@Override
	protected void eventoExcel() {
		// Each format has its own report name, ca_circula_xls here and ca_circula_pdf for PDF.
		buttonFormat(ConsultaGenerica.FormatJasper.XLS, "ca_circula_xls", null);		
	}
	
	@Override
	protected void eventoPDF() {
		buttonFormat(ConsultaGenerica.FormatJasper.PDF, "ca_circula_pdf", null);
	}
}
