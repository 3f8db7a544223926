/*
 * Filter screen for the portfolio assignment report, on FiltroGeneralTR with
 * InformeCesionCarteraDS. generarFilterItems builds a hidden report name and a start and end date
 * linked through DateToolSH.validarRangoFechas. It also builds a digits-only debit sequence, a
 * title field and the previous and current beneficiaries. inicializar then hides the report name
 * and the four numbered buttons and makes both dates required. filterFechas hands back the same
 * two dates.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.report.InformeCesionCarteraDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

/**
 * Clase que contiene los controles del modulo: net.oblabex.cartera.
 * client.mod.report.InformeCesionCarteraTR 
 * 
 * */
public class InformeCesionCarteraTR extends FiltroGeneralTR {
	
	private final String titulo = "Informe de Cesión de Cartera";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTextItem debito;
	private CcTextItem tituloMinero;
	private CcMaeTer beneficiario_ant;
	private CcMaeTer beneficiario;

	public InformeCesionCarteraTR() {
		super(InformeCesionCarteraDS.getInstance());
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
		
		beneficiario_ant.setOnClickClear(true);
		beneficiario.setOnClickClear(true);
		tituloMinero.setOnClickClear(true);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord sel) {}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Cesión", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Cesión", false, true);
		// Called only after both date items exist, since it receives the pair together.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		// Submitted as sec_debito and right-aligned like a number.
		debito = new CcTextItem("sec_debito", "Secuencia Débito");
		debito.setWidth(150);
		debito.setTextAlign(Alignment.RIGHT);
		debito.setKeyPressFilter("[0-9]");
		// A plain text field under the name id_referencia2, unlike the CcTitulo selector that the
		// email query screen uses for the same name.
		tituloMinero = new CcTextItem("id_referencia2", "Título Minero");
		tituloMinero.setWidth(150);
		beneficiario_ant = new CcMaeTer();
		beneficiario_ant.setTitle("Beneficiario Anterior");
		// Renamed to id_mae_ter_ant so the two beneficiaries are submitted under different names.
		beneficiario_ant.setName("id_mae_ter_ant");
		beneficiario = new CcMaeTer();
		beneficiario.setTitle("Beneficiario Actual");
		FormItem[] items = {nombre_reporte, fecha_ini, fecha_fin, debito, tituloMinero,
				beneficiario_ant, beneficiario};
		
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Holds the items assigned in generarFilterItems; before that method runs both entries
		// would be null.
		FormItem[] items = {fecha_ini, fecha_fin};
		return items;
	}

	@Override
	protected String defineServicioJasper() {
		return InformeCesionCarteraDS.getInstance().JASPER_NAME.toString();
	}

}
