/*
 * Contract editor screen with the same date, type, contract, entity and supervisor filters, plus a
 * multi-select of active and inactive states. That multi-select is mapped onto a hidden estado
 * filter value. Like its siblings, it shares the selected contract's year through the
 * AppPropertiesHolder key year_contrato and restores it in inicializar. cambiaSelectedRecord
 * enables editing buttons only for an active row. eventoBoton1 and eventoBoton2 run the inherited
 * editor actions and then unlock or lock the form's estado and supervisor fields. eventoBoton4
 * opens the contract-entity detail transaction with the selected row.
 */
package net.oblabex.cartera.client.mod.transaction.contrato;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.transaccion.ContratoDS;
import net.oblabex.cartera.client.mod.cc.contrato.CcContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcEntidadContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcSupervisorContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoContrato;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class RegistroContratoTR extends CompoundEditorTR {

	private final String titulo = "Registro de Contrato";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoContrato id_tipo_contrato;
	private CcContrato contrato;
	private CcEntidadContrato entidad;
	private CcSupervisorContrato supervisor;
	/**
	 * Multi-select of state names; its changed handler writes the matching Estado value into the
	 * hidden estado item.
	 */
	private SelectItem selection;
	private CcTextItem estado;  

	/**
	 * Child transaction for registering entities, added in the constructor and opened by
	 * eventoBoton4.
	 */
	ContratoEntidadTR detalle = new ContratoEntidadTR();
	private ListGridRecord record;

	/**
	 * Display names shown in the state picker and matched by substring in the selection handler.
	 */
	protected enum Estados {
		ACTIVO("Activo"), INACTIVO("Inactivo");
		private String nombre;

		private Estados(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}
	};
		

	public RegistroContratoTR() {
		super(ContratoDS.getInstance());
		addTransaction(detalle);
		// inicializar configures selection, estado and the date fields, so generarFilterItems must
		// have assigned them first.
		inicializar();
	}	
	
	public void inicializar() {
		setTitulo(titulo);
		getButton1().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(false);
		getButton4().setVisible(true);
		getButton4().setTitle("Registrar Entidades");
		getButton4().setWidth(180);
		// Starts disabled; cambiaSelectedRecord enables it only for an active row.
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/add.png");
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		fecha_ini.updateYearFirstDay();
		// Restores the year only when the contract has a value and year_contrato holds a non-empty
		// integer string, then filters immediately.
		if (contrato.getValueAsString() != null){
			String year_contrato = AppPropertiesHolder.getInstance().getProperty("year_contrato");
			if (year_contrato != null && !year_contrato.isEmpty()) {
				int year = Integer.parseInt(year_contrato);
				fecha_ini.updateFirstDay(year);
				eventoFiltrarTransaction();
			}
		}
		
		selection.setRedrawOnChange(true);
		// The default matches the picker's default of Activo, so the initial filter is active
		// contracts.
		estado.setDefaultValue(Estado.TRUE.getEstado());
		
		CustomValidator val = new CustomValidator() {

			@Override
			protected boolean condition(Object value) {
				// Validation fails when no state is picked, which keeps the estado filter from
				// being left without a choice.
				return (selection.getValues().length != 0);
			}
		};
		
		selection.setValidators(new Validator[] { val });
		selection.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String seleccion = selection.getValueAsString();
				// An empty selection returns early and leaves estado at its previous value.
				if (seleccion == null) return;
				if (seleccion.contains(Estados.INACTIVO.getNombre())) {
					if (seleccion.contains(Estados.ACTIVO.getNombre())) {
						estado.setValue(Estado.TODOS.getEstado());
					} else {
						estado.setValue(Estado.FALSE.getEstado());
					}
				} else if (seleccion.contains(Estados.ACTIVO.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
				}
			}
	    });	
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		 
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini  = new CcDateItem("fecha_ini","Fecha Inicial Contrato",true,true);
		fecha_fin  = new CcDateItem("fecha_fin","Fecha Final Contrato",false,true);
		// Links the two date items as a range once both exist.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_tipo_contrato = new CcTipoContrato();
		id_tipo_contrato.setName("id_tipo_contrato");
		id_tipo_contrato.setTitle("Tipo Contrato");
		id_tipo_contrato.setOnClickClear(true);
		contrato = new CcContrato();
		// The contract list is filtered by type, and the type handler below clears the contract
		// when the type changes.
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
				// A selected contract sets fecha_ini from id_anhos and stores that year; no
				// selection resets the year and stores an empty string, which inicializar skips.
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
		// Clicking the contract resets the year so an old year is not reused.
		contrato.addClickHandler(new ClickHandler(){
			@Override
			public void onClick(ClickEvent event) {
				fecha_ini.updateYearFirstDay();
				AppPropertiesHolder.getInstance().putProperty("year_contrato","");
			}
		
		});
		
		//************ estado ***************
		estado = new CcTextItem("estado", "Activos");
		// Hidden carrier for the state value; users change it only through selection.
		estado.setVisible(false);
		
		String[] estados = { Estados.ACTIVO.getNombre(), Estados.INACTIVO.getNombre()};
		// Activo is preselected, in line with the estado default set in inicializar.
		selection = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado Contrato", estados, Estados.ACTIVO.getNombre());
		selection.setRequired(true);
		
		
		return new FormItem[]{nombre_reporte, fecha_ini, fecha_fin, id_tipo_contrato, contrato, entidad, supervisor,estado,selection};
	}
	
	@Override
	protected FormItem[] filterFechas() {		
		return new FormItem[]{fecha_ini,fecha_fin};
	}

	@Override
	protected String defineServicioJasper() {
		// Unlike the sibling screens, this one names a report service, taken from ContratoDS.
		return ContratoDS.getInstance().JASPER_NAME.toString();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		// Button1 is left alone so it stays usable without a selection; the others are disabled
		// and come back only for a non-null row whose estado attribute is true.
		this.record = record;
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		
		if (record == null) {
			return;
		}
		if (!record.getAttributeAsBoolean(ContratoDS.Fields.estado.toString()))
			return;
		
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
	}
	
	protected void eventoBoton1() {
		  // The inherited action runs first, so these fields end up editable whatever state it
		  // left them in.
		  super.eventoBoton1(); 
		  editForm.getField(ContratoDS.Fields.estado.toString()).setDisabled(false);
		  editForm.getField(ContratoDS.Fields.id_supervisor_cont.toString()).setDisabled(false);
	}
	 
	protected void eventoBoton2() {
		// After the inherited action, estado and supervisor are locked in the edit form.
		super.eventoBoton2(); 
		editForm.getField(ContratoDS.Fields.estado.toString()).setDisabled(true);
		editForm.getField(ContratoDS.Fields.id_supervisor_cont.toString()).setDisabled(true);
	}
 
	protected void eventoBoton4() {
		// The row is set before the action and the invocation so the child starts from the chosen
		// contract.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalle);
	}

	
}
