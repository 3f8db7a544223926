/*
 * Builds the contract report screen on CompoundEditorTR, bound to ContratoDS. It has the same
 * date, contract type, contract, entity and supervisor filters as the novelty report, but no
 * novelty type, no certificate number and no results grid. generarFilterItems creates and links
 * the items: a contract type change clears the contract, and picking a contract moves the start
 * date to that contract's id_anhos year. inicializar then hides buttons 1 to 4, and the report
 * runs through the service named by ContratoDS.JASPER_NAME.
 */
package net.oblabex.cartera.client.mod.report.contrato;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import net.oblabex.cartera.client.ds.transaccion.ContratoDS;
import net.oblabex.cartera.client.mod.cc.contrato.CcContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcEntidadContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcSupervisorContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoContrato;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class InformeRegistroContratoTR extends CompoundEditorTR{
	private String titulo = "Informe de Contrato";
	//ITEMS DEL FILTRO	
	private CcTextItem nombre_reporte;	
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoContrato id_tipo_contrato;
	private CcContrato contrato;
	private CcEntidadContrato entidad;
	private CcSupervisorContrato supervisor;	

	/**
	 * inicializar reads items that only generarFilterItems assigns, so they must be set before it
	 * runs.
	 */
	public InformeRegistroContratoTR(){
		super(ContratoDS.getInstance());
		inicializar();
	}
	
	public void inicializar(){
		super.setTitulo(titulo);
		
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		// All four base buttons are hidden here; unlike the novelty report, no export button is
		// added.
		getButton4().setVisible(false);		
		
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		fecha_ini.updateYearFirstDay();
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_tipo_contrato = new CcTipoContrato();
		id_tipo_contrato.setName("id_tipo_contrato");
		id_tipo_contrato.setTitle("Tipo Contrato");
		id_tipo_contrato.setOnClickClear(true);
		
		contrato = new CcContrato();
		// Contract options follow the selected contract type, which is why the type's change
		// handler clears the contract.
		contrato.addItemFiltro(id_tipo_contrato);
		entidad = new CcEntidadContrato();
		
		id_tipo_contrato.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				contrato.clearValue();
			}
		});
		supervisor = new CcSupervisorContrato();
		supervisor.setName("id_supervisor_cont");
		supervisor.setTitle("Supervisor");
		supervisor.setOnClickClear(true);
				
		contrato.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Reads id_anhos from the chosen contract as the year for fecha_ini. With no
				// selection, the start date is reset as in inicializar.
				if(contrato.getSelectedRecord() != null){
					int year = contrato.getSelectedRecord().getAttributeAsInt("id_anhos");
					fecha_ini.updateFirstDay(year);
				}
				else fecha_ini.updateYearFirstDay();
			}
		});
		contrato.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				fecha_ini.updateYearFirstDay();
			}
		});
						
		FormItem[] array = {
				nombre_reporte,
				fecha_ini, fecha_fin,
				id_tipo_contrato, 
				contrato,
				entidad,
				supervisor};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		// Start and end bounds handed to the base class, in that order.
		FormItem[] array = {fecha_ini, fecha_fin};
		return array;
	}
	
	@Override
	protected String defineServicioJasper(){
		return ContratoDS.getInstance().JASPER_NAME.toString();
	}
}
