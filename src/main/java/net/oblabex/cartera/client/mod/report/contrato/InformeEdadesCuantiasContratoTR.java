/*
 * Builds a filter form for contract portfolio reports by age or by amount. The user picks year,
 * month, contract type, contract, entity, supervisor, novelty type, Aplica Salvedad and contract
 * status, and a radio choice selects the report. Two visible multi-select pickers each drive
 * hidden text items: their change handlers turn the picked labels into an Estado code, held in
 * hidden items that are returned with the other filter items. generarFilterItems creates every
 * item and inicializar then configures them, so that order is required. defineServicioJasper reads
 * the radio choice when called to pick the service name and relabel the report.
 */
package net.oblabex.cartera.client.mod.report.contrato;

import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.transaccion.InformeLiquidacionCarteraContratoDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.cartera.client.mod.cc.contrato.CcContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcEntidadContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcSupervisorContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoNovedadContrato;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class InformeEdadesCuantiasContratoTR extends FiltroGeneralTR {
	/**
	 * Compile-time constant used as the window title and as the default of the hidden
	 * nombre_reporte item, which defineServicioJasper later overwrites with the chosen report
	 * label.
	 */
	private final String titulo = "Informe por Edades y Cuantias - Contrato";
	private CcTextItem nombre_reporte;

	/**
	 * Labels shown in the Aplica Salvedad picker and matched by substring in its change handler,
	 * so neither label may contain the other.
	 */
	protected enum Estados{
		SI("Si"),NO("No");
		private String nombre;
		Estados(String nombre){
			this.nombre=nombre;
		}
		public String getNombre(){
			return nombre;
		}
	}

	/**
	 * Labels for the contract status picker, matched with case-sensitive contains: "Inactivo" does
	 * not contain "Activo" because of its lowercase a, so the two can be told apart.
	 */
	protected enum Estadoscon{
		ACTIVO("Activo"),INACTIVO("Inactivo");
		private String nombre;
		Estadoscon(String nombre){
			this.nombre=nombre;
		}
		public String getNombre(){
			return nombre;
		}
	}

	private CcAnho id_anhos;
	private CcMes id_meses;
	private CcTipoContrato id_tipo_contrato;
	private CcContrato contrato;
	private CcEntidadContrato entidad;
	private CcSupervisorContrato supervisor;
	private BooleanItem saldo_pendiente;
	/**
	 * Hidden Estado code for Aplica Salvedad; estado_nombre holds the matching readable label, and
	 * estadoCompleto is the visible picker that sets both.
	 */
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;
	private SelectItem selection;
	/**
	 * Hidden Estado code for contract status, set from the visible selection picker.
	 */
	private CcTextItem estadocon;
	/**
	 * Each text is both a radio option and the value compared in defineServicioJasper, so editing
	 * one string changes both at once.
	 */
	private final static String caco_inf_edades = "Informe por Edades - Contrato";
	private final static String caco_inf_cuantias = "Informe por Cuantias(SMMLV) - Contrato";

	private RadioGroupItem combo;
	private CcTipoNovedadContrato id_tipo_nov_cont;

	public InformeEdadesCuantiasContratoTR() {
		super(InformeLiquidacionCarteraContratoDS.getInstance());
		inicializar();
	}

	/**
	 * Every item touched here is created in generarFilterItems, so that method must already have
	 * run or these calls dereference null fields.
	 */
	public void inicializar(){
		setTitulo(titulo);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);

		estado_nombre.setVisible(false);
		estadoCompleto.setRedrawOnChange(true);
		// Ignores the passed value and checks the picker's own selection, so an empty multi-select
		// fails validation.
		CustomValidator val = new CustomValidator() {

			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length != 0;
			}
		};
		estadoCompleto.setValidators(new Validator[]{val});
		estadoCompleto.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				String s=estadoCompleto.getValueAsString();
				if (s == null) return;
				if(s.contains(Estados.SI.getNombre()) && s.contains(Estados.NO.getNombre())){
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				}else if(s.contains(Estados.SI.getNombre())){
					estado.setValue(Estado.TRUE.getEstado());
					estado_nombre.setValue("Si");
				}else if(s.contains(Estados.NO.getNombre())){
					estado.setValue(Estado.FALSE.getEstado());
					estado_nombre.setValue("No");
				}else{
					// Neither label found: the code is blanked while estado_nombre keeps its
					// previous label.
					estado.setValue("");
				}
			}
		});
		estadoCompleto.setValues(new String[]{Estados.SI.getNombre(),Estados.NO.getNombre()});

		selection.setRedrawOnChange(true);
		// TRUE matches the picker's default of "Activo", so the hidden code is right before the
		// user touches the picker.
		estadocon.setDefaultValue(Estado.TRUE.getEstado());
		CustomValidator valcon = new CustomValidator() {

			@Override
			protected boolean condition(Object value) {
				return selection.getValues().length != 0;
			}
		};
		selection.setValidators(new Validator[]{valcon});
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				String s=selection.getValueAsString();
				if(s.contains(Estadoscon.INACTIVO.getNombre())){
					if(s.contains(Estadoscon.ACTIVO.getNombre())){
						estadocon.setValue(Estado.TODOS.getEstado());
					}else{
						estadocon.setValue(Estado.FALSE.getEstado());
					}
				}else if(s.contains(Estadoscon.ACTIVO.getNombre())){
					estadocon.setValue(Estado.TRUE.getEstado());
				}
			}
		});
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {}

	@Override
	protected FormItem[] generarFilterItems() {
		// Hidden item that carries the report title; its default is titulo until a report is
		// chosen.
		nombre_reporte = new  CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		id_anhos = new CcAnho();
		id_anhos.setRequired(true);
		id_anhos.setTitle("Año");
		id_anhos.setName("id_anhos");

		id_meses = new CcMes();
		id_meses.setRequired(true);
		id_meses.setTitle("Mes");
		id_meses.setName("id_meses");


		id_tipo_contrato = new CcTipoContrato();
		id_tipo_contrato.setName("id_tipo_contrato");
		id_tipo_contrato.setTitle("Tipo Contrato");
		id_tipo_contrato.setOnClickClear(true);

		contrato = new CcContrato();
		// The contract lookup is filtered by the chosen contract type; the handler below clears
		// the contract when the type changes, so a contract of another type cannot remain
		// selected.
		contrato.addItemFiltro(id_tipo_contrato);

		entidad = new CcEntidadContrato();

		id_tipo_contrato.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				contrato.clearValue();
			}
		});	


		supervisor= new CcSupervisorContrato();
		supervisor.setName("id_supervisor_cont");
		supervisor.setTitle("Supervisor");
		supervisor.setOnClickClear(true);

		combo= new RadioGroupItem("tipo", "Mostrar Reporte PDF/XLS");
		// These two labels are the only values defineServicioJasper recognises; the first is
		// preselected.
		combo.setValueMap(caco_inf_edades, caco_inf_cuantias);
		combo.setDefaultValue(caco_inf_edades);

		id_tipo_nov_cont = new CcTipoNovedadContrato();

		saldo_pendiente= new  BooleanItem("saldo_pendiente", "Saldo Pendiente");
		saldo_pendiente.setDefaultValue(true);
		saldo_pendiente.setTooltip("Solo filtra las novedades con saldo pendiente.");

		estado_nombre = new CcTextItem("aplica_salvedad_nombre", "aplica_salvedad_nombre"); 
		estado_nombre.setDefaultValue("Todos");

		String itemsGuardarlo[] = {Estados.SI.getNombre(),Estados.NO.getNombre()};
		estadoCompleto= BuilSelectItem.buildSelectItemMultiplePickList("aplica_salvedad_comp", "Aplica Salvedad" , itemsGuardarlo, null);
		// Clicking the picker wipes its selection; the required flag and validator then block
		// submission until at least one option is picked again.
		estadoCompleto.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);

		estado= new CcTextItem("aplica_salvedad","Aplica Salvedad");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);

		estadocon = new CcTextItem("estado", "Activos");
		estadocon.setVisible(false);

		String itemsConsultar[] = {Estadoscon.ACTIVO.getNombre(),Estadoscon.INACTIVO.getNombre()};

		// Starts with "Activo" selected, consistent with estadocon's default of TRUE.
		selection = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado Contrato", itemsConsultar, Estadoscon.ACTIVO.getNombre());
		selection.setRequired(true);

		saldo_pendiente.setColSpan(4);
		// Hidden items are included so their codes and labels sit alongside the visible choices
		// that set them.
		FormItem[] items = {nombre_reporte,id_anhos,id_meses,id_tipo_contrato,contrato,entidad,supervisor,estado,estadoCompleto,estado_nombre,estadocon,selection,combo,id_tipo_nov_cont};

		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Null: this report has no date-range items.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		// Compares case-insensitively against the radio labels, stores the matching label as the
		// report name, and returns its service key. With no choice or an unknown value it returns
		// "" and leaves nombre_reporte unchanged.
		if(combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(caco_inf_edades)){
			nombre_reporte.setValue(caco_inf_edades);
			return "caco_inf_edades";
		}else if(combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(caco_inf_cuantias)){
			nombre_reporte.setValue(caco_inf_cuantias);
			return "caco_inf_cuantias";
		}
		return "";
	}

}
