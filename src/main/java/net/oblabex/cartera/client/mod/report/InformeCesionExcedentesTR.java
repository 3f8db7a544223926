/*
 * Builds the filter form for a surplus-cession report. generarFilterItems creates the items: a
 * cession date range, a credit sequence, a surplus id, and the previous and current beneficiary.
 * inicializar then hides the generic buttons, hides the report-name and surplus items, and makes
 * both dates required. The report name comes from InformeCesionExcedentesDS. The items are only
 * assigned in generarFilterItems, yet inicializar dereferences them right after super(...), so
 * they must already exist when the superclass constructor returns.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.report.InformeCesionExcedentesDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class InformeCesionExcedentesTR extends FiltroGeneralTR {
	
	/**
	 * Being a final String constant it is inlined, so its value is there even in code the
	 * superclass constructor runs before field initializers.
	 */
	private final String titulo = "Informe de Cesión de Excedentes";
	
	/**
	 * These fields have no initializers on purpose; one such as = null would run after super(...)
	 * and wipe the items generarFilterItems built.
	 */
	private CcTextItem 	nombre_reporte;
	private CcDateItem 	fecha_ini;
	private CcDateItem 	fecha_fin;
	private CcTextItem  credito;
	private CcTextItem  excedente;
	private CcMaeTer    beneficiario_ant;
	private CcMaeTer 	beneficiario;
	
	
	
	public InformeCesionExcedentesTR() {
		super(InformeCesionExcedentesDS.getInstance());
		inicializar();
	}
	
	public void inicializar() {
	
		setTitulo(titulo);
		setDrag(true);
		
		//Deshabilita opciones para usuario
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		// Hidden but kept in the form, still holding the title as its default value.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		beneficiario_ant.setOnClickClear(true);
		beneficiario.setOnClickClear(true);
		credito.setOnClickClear(true);
		// The credit item spans four columns of the form layout.
		credito.setColSpan(4);
		excedente.setOnClickClear(true);
		excedente.setVisible(false);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord newRecord) {}

	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Cesión", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Cesión", false, true);
				
		credito = new CcTextItem("sec_credito", "Secuencia Crédito");
		credito.setWidth(150);
		credito.setTextAlign(Alignment.RIGHT);
		credito.setKeyPressFilter("[0-9]");
		
		excedente = new CcTextItem("id_excedente", "Id. Excedente");
		excedente.setWidth(150);
		excedente.setTextAlign(Alignment.RIGHT);
		excedente.setKeyPressFilter("[0-9]");
		
		beneficiario_ant = new CcMaeTer();
		beneficiario_ant.setTitle("Beneficiario Anterior");
		// Named id_mae_ter_ant so it is told apart from the current-beneficiary item, which keeps
		// the name CcMaeTer gives it.
		beneficiario_ant.setName("id_mae_ter_ant");
		
		beneficiario = new CcMaeTer();
		beneficiario.setTitle("Beneficiario Actual");
		
		// The hidden items are included as well; inicializar only changes their visibility.
		FormItem[] formItems = {nombre_reporte, fecha_ini, fecha_fin, credito, excedente, beneficiario_ant, beneficiario};
		
		return formItems;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] formItems = {fecha_ini, fecha_fin};
		return formItems;
	}
	
	@Override
	protected String defineServicioJasper() {
		return InformeCesionExcedentesDS.getInstance().JASPER_NAME.toString();
	}
	
}
