/*
 * Filter screen for the credit-note update report, on FiltroGeneralTR with InformeCesionCreditoDS.
 * It follows the portfolio assignment screen's layout: a hidden report name carrying the title and
 * a required date range linked by DateToolSH.validarRangoFechas. In place of the debit, title and
 * beneficiary fields it has a digits-only credit sequence and a credit concept selector.
 * inicializar reads the items generarFilterItems builds and only adjusts visibility, required
 * flags and click clearing.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.report.InformeCesionCreditoDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcConCredito;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

/**
 * Clase que contiene los controles del modulo: net.oblabex.cartera.client.mod.report.InformeCesionCreditoTR 
 * 
 * 
 */

public class InformeCesionCreditoTR extends FiltroGeneralTR {

	/**
	 * Also becomes the hidden report name's default value, so changing it changes what that field
	 * carries.
	 */
	private final String titulo = "Informe de Actualización Notas Créditos";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTextItem credito;
	private CcConCredito concepto;

	public InformeCesionCreditoTR() {
		super(InformeCesionCreditoDS.getInstance());
		inicializar();
	}

	public void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		credito.setOnClickClear(true);
		concepto.setOnClickClear(true);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord sel) {
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Cesión", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Cesión", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		// Submitted as sec_credito; the key filter admits only digits and the text is
		// right-aligned like a number.
		credito = new CcTextItem("sec_credito", "Secuencia Crédito");
		credito.setWidth(150);
		credito.setTextAlign(Alignment.RIGHT);
		credito.setKeyPressFilter("[0-9]");

		concepto = new CcConCredito();

		FormItem[] items = { nombre_reporte, fecha_ini, fecha_fin,
				credito, concepto };

		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns the items built in generarFilterItems, so it depends on that method having run
		// first.
		FormItem[] items = { fecha_ini, fecha_fin };
		return items;
	}

	@Override
	protected String defineServicioJasper() {
		return InformeCesionCreditoDS.getInstance().JASPER_NAME.toString();
	}

}
