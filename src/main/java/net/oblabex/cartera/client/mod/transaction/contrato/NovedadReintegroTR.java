/*
 * Shows a filter form (contract dates, type, contract, entity, supervisor) over a grid of
 * contracts, with one visible button that opens a reimbursement-news detail transaction for the
 * selected active contract. generarFilterItems creates the filter fields and inicializar then
 * configures them, so generarFilterItems must have run first or those fields are still null. The
 * chosen contract's year is kept under the shared AppPropertiesHolder key year_contrato.
 * inicializar reads that key back to preset fecha_ini and filter at once. cambiaSelectedRecord
 * stores the row that eventoBoton1 later hands to the child.
 */
package net.oblabex.cartera.client.mod.transaction.contrato;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.transaccion.ContratoDS;
import net.oblabex.cartera.client.mod.cc.contrato.CcContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcEntidadContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcSupervisorContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoContrato;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class NovedadReintegroTR extends FiltroGeneralTR {
	
	private final String titulo = "Novedad de Reintegro";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoContrato id_tipo_contrato;
	private CcContrato contrato;
	private CcEntidadContrato entidad;
	private CcSupervisorContrato supervisor;
	
	/**
	 * Child transaction registered in the constructor; eventoBoton1 opens it with the selected
	 * row.
	 */
	GenericTransaction detalleNovedadReintegroTR = new DetalleNovedadReintegroTR();

	private ListGridSH adminGrid;
	/**
	 * Last row passed to cambiaSelectedRecord, which can be null; eventoBoton1 forwards it as is.
	 */
	private ListGridRecord record;
	

	public NovedadReintegroTR() {
		super(ContratoDS.getInstance());
		addTransaction(detalleNovedadReintegroTR);
		// inicializar dereferences fields assigned only in generarFilterItems, so they must
		// already be set when the constructor reaches this call.
		inicializar();
	}	
	
	public void inicializar() {
		setTitulo(titulo);
		getButton1().setVisible(true);
		getButton1().setTitle("Registrar Novedad");
		getButton1().setWidth(200);
		getButton1().setIcon("./icon/add.png".toString());
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		// The item stays in the form with the title as its default value but is not shown.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		fecha_ini.updateYearFirstDay();
		// The year is restored only when the contract item has a value and year_contrato is
		// non-empty; a non-numeric stored value would make parseInt throw.
		if (contrato.getValueAsString() != null){
			String year_contrato = AppPropertiesHolder.getInstance().getProperty("year_contrato");
			if (year_contrato != null && !year_contrato.isEmpty()) {
				int year = Integer.parseInt(year_contrato);
				fecha_ini.updateFirstDay(year);
				// Runs the filter right away so the grid matches the restored start date.
				eventoFiltrarTransaction();
			}
		}
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;

		// All buttons are switched off first, so a null row or a row whose estado attribute is
		// false leaves them all disabled.
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();

		if (record == null) {
			return;
		}
		if (!record.getAttributeAsBoolean(ContratoDS.Fields.estado.toString()))
			return;
		
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini  = new CcDateItem("fecha_ini","Fecha Inicial Contrato",true,true);
		fecha_fin  = new CcDateItem("fecha_fin","Fecha Final Contrato",false,true);
		// Both date items are built before this call so DateToolSH can link them as a range.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_tipo_contrato = new CcTipoContrato();
		id_tipo_contrato.setName("id_tipo_contrato");
		id_tipo_contrato.setTitle("Tipo Contrato");
		id_tipo_contrato.setOnClickClear(true);
		contrato = new CcContrato();
		// The contract list is filtered by the chosen type; the handler below clears the contract
		// whenever the type changes so a contract of another type cannot stay selected.
		contrato.addItemFiltro(id_tipo_contrato);
		entidad = new CcEntidadContrato();
		id_tipo_contrato.addChangedHandler(new ChangedHandler(){
			@Override
			public void onChanged(ChangedEvent event) {
				contrato.clearValue();
			}			
	    });
		supervisor = new CcSupervisorContrato();
		supervisor.setName("id_supervisor_cont");
		supervisor.setTitle("Supervisor");
		supervisor.setOnClickClear(true);
		contrato.addChangedHandler(new ChangedHandler(){
			@Override
			public void onChanged(ChangedEvent event) {
				// With a selected contract, its id_anhos drives fecha_ini and is stored as a
				// string; with none, the year resets and an empty string is stored, which
				// inicializar treats as nothing to restore.
				if(contrato.getSelectedRecord()!=null){
				int year = contrato.getSelectedRecord().getAttributeAsInt("id_anhos");
				fecha_ini.updateFirstDay(year);
				AppPropertiesHolder.getInstance().putProperty("year_contrato",String.valueOf(year));
				}
				else{
					fecha_ini.updateYearFirstDay();
					AppPropertiesHolder.getInstance().putProperty("year_contrato","");
				}
			}			
	    });
		// Clicking the contract item resets the year before a new pick, so a stale year is not
		// carried over.
		contrato.addClickHandler(new ClickHandler(){
			@Override
			public void onClick(ClickEvent event) {
				fecha_ini.updateYearFirstDay();
				AppPropertiesHolder.getInstance().putProperty("year_contrato","");
			}
		
		});
		
		// The array order sets the order of the filter items in the form.
		return new FormItem[]{nombre_reporte, fecha_ini, fecha_fin, id_tipo_contrato, contrato, entidad, supervisor};
	}
	
	@Override
	protected FormItem[] filterFechas() {		
		return new FormItem[]{fecha_ini,fecha_fin};
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};
		adminGrid.setTituloGrilla("Contratos");
		adminGrid.setAdminFields(ContratoDS.getInstance().getFieldsLabel());
		// Rows are fetched in pages of 500, and fetching starts automatically.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setAutoFetchData(true);
		return adminGrid;
	}
	/**
	 * The record is set before the action, and both before invocarHijo, so the child starts with
	 * the row chosen in the grid.
	 */
	protected void eventoBoton1() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleNovedadReintegroTR);
	}

	
}
