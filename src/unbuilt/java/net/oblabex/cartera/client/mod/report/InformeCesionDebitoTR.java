/*
 * Builds the filter form for a debit-note update report. It has a date range, a debit sequence and
 * a mining-title reference. The date items are linked for range checking, and a hidden report-name
 * item defaults to the title. inicializar hides the generic buttons, requires both dates and lets
 * the text filters clear on click. The items must already exist when inicializar runs right after
 * super(...).
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.report.InformeCesionDebitoDS;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class InformeCesionDebitoTR extends FiltroGeneralTR {
	
	private String titulo = "Informe de Actualización Notas Débitos";
	
	/**
	 * Assigned only in generarFilterItems, so they carry no initializers that would reset them
	 * after super(...).
	 */
	private CcTextItem 		nombre_reporte;
	private CcDateItem 		fecha_ini;
	private CcDateItem 		fecha_fin;
	private CcTextItem 		debito;
	private CcTextItem 		tituloMinero;
	
	
	
	
	public InformeCesionDebitoTR() {
		super(InformeCesionDebitoDS.getInstance());
		inicializar();
	}

	@Override
	public void inicializar() {
	
		setTitulo(titulo);
		setDrag(true);
		
		//Deshabilita opciones para usuario
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		// Stays in the form with the title as default value but is not shown.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		debito.setOnClickClear(true);
		tituloMinero.setOnClickClear(true);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord newRecord) {}

	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Cesión", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Cesión", false, true);
		// Ties the start and end items together as a range through DateToolSH.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
				
		debito = new CcTextItem("sec_debito", "Secuencia Débito");
		debito.setWidth(150);
		debito.setTextAlign(Alignment.RIGHT);
		// Digits only, since the debit sequence is numeric.
		debito.setKeyPressFilter("[0-9]");
		
		// The value is sent under the name id_referencia2, not under a name matching its label.
		tituloMinero = new CcTextItem("id_referencia2", "Título Minero");
		tituloMinero.setWidth(150);
		
		// The order here is the order returned to the superclass, hidden report-name item first.
		FormItem[] formItems = {nombre_reporte, fecha_ini, fecha_fin, debito, tituloMinero};
		
		return formItems;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] formItems = {fecha_ini, fecha_fin};
		return formItems;
	}
	
	@Override
	protected String defineServicioJasper() {
		return InformeCesionDebitoDS.getInstance().JASPER_NAME.toString();
	}
	
}
