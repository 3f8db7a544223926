/*
 * Builds a filter form for contract portfolio management reports, with a contract start-date
 * range, contract type, contract, entity, supervisor, cut-off year and month, pending balance,
 * Aplica Salvedad and a novelty type. The chosen contract's year moves the start date and is kept
 * under "year_contrato" in the shared AppPropertiesHolder. inicializar reads that value back, so
 * the year outlives the form instance and can trigger a filter at startup. A radio choice both
 * selects the report service and switches the novelty-type lookup between aplica_cartera "1" and
 * "0". The Aplica Salvedad picker feeds hidden code and label items through its change handler,
 * and generarFilterItems must run before inicializar because inicializar uses the items it
 * creates.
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

import net.oblabex.cartera.client.ds.transaccion.ContratoDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.cartera.client.mod.cc.contrato.CcContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcEntidadContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcSupervisorContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoNovedadContrato;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class InformeGestionCarteraContratoTR extends CompoundEditorTR {

	private final String titulo = "Informe Gestión Cartera - Contrato";
	private CcTextItem nombre_reporte;

	/**
	 * Start and end of the contract date range; both are required and returned by filterFechas.
	 */
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoContrato id_tipo_contrato;
	private CcContrato contrato;
	private CcEntidadContrato entidad;
	private CcSupervisorContrato supervisor;	
	private CcAnho id_anhos; 
	private CcMes id_meses;

	private CcTipoNovedadContrato id_tipo_nov_cont;
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;
	private BooleanItem saldo_pendiente;

	/**
	 * Each text is both a radio option and the value compared in defineServicioJasper and in the
	 * radio change handler.
	 */
	private final static String caco_inf_base_gest_cartera = "Informe Base Gestión Cartera";
	private final static String caco_inf_soli_reintegro = "Informe Solicitudes Reintegro";

	private RadioGroupItem combo;

	/**
	 * Labels of the Aplica Salvedad picker, matched by substring in its change handler, so neither
	 * may contain the other.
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

	public InformeGestionCarteraContratoTR() {
		super(ContratoDS.getInstance());
		inicializar();
	}

	/**
	 * Uses items created in generarFilterItems, so that method must already have run.
	 */
	public void inicializar(){
		setTitulo(titulo);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		// Sets the default first start date, which may be replaced below when a contract year was
		// stored earlier.
		fecha_ini.updateYearFirstDay();
		// The stored year is only applied when the contract item already holds a value.
		if(contrato.getValueAsString() != null) {
			String year_contrato = AppPropertiesHolder.getInstance().getProperty("year_contrato");
			// Stored values are either String.valueOf of an int or "", and the empty case is
			// skipped here, so parseInt sees digits. For example, "2020" moves the start date and
			// runs the filter at once.
			if(year_contrato!=null && !year_contrato.isEmpty()) {
				int year = Integer.parseInt(year_contrato);
				fecha_ini.updateFirstDay(year);
				eventoFiltrarTransaction();
			}
		}

		estado_nombre.setVisible(false);
		estadoCompleto.setRedrawOnChange(true);
		CustomValidator val = new CustomValidator() {

			@Override
			protected boolean condition(Object value) {
				// Checks the picker's own selection rather than the passed value, so an empty
				// multi-select fails.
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
					estado.setValue("");
				}
			}
		});
		estadoCompleto.setValues(new String[]{Estados.SI.getNombre(),Estados.NO.getNombre()});
	}

	protected FormItem[] generarFilterItems() {

		nombre_reporte = new  CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini= new CcDateItem("fecha_ini","Fecha Inicial Contrato",true,true);
		fecha_fin= new CcDateItem("fecha_fin","Fecha Final Contrato",false,true);
		// Links the two date items so the range between them is checked by DateToolSH.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		id_tipo_contrato = new CcTipoContrato();
		id_tipo_contrato.setName("id_tipo_contrato");
		id_tipo_contrato.setTitle("Tipo Contrato");
		id_tipo_contrato.setOnClickClear(true);

		contrato= new CcContrato();
		// The contract lookup is filtered by contract type; changing the type clears the contract.
		contrato.addItemFiltro(id_tipo_contrato);

		entidad=new CcEntidadContrato();
		id_tipo_contrato.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				contrato.clearValue();
			}
		});	

		supervisor=new CcSupervisorContrato();
		supervisor.setName("id_supervisor_cont");
		supervisor.setTitle("Supervisor");
		supervisor.setOnClickClear(true);

		contrato.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// With a record selected, its id_anhos attribute becomes the start-date year and
				// is stored for later forms. Without one, the start date is reset and the stored
				// year is set to "", which inicializar skips.
				if(contrato.getSelectedRecord()!=null){
					int year = contrato.getSelectedRecord().getAttributeAsInt("id_anhos");
					fecha_ini.updateFirstDay(year);
					AppPropertiesHolder.getInstance().putProperty("year_contrato", String.valueOf(year));
				}else{
					fecha_ini.updateYearFirstDay();
					AppPropertiesHolder.getInstance().putProperty("year_contrato", "");
				}
			}
		});	

		contrato.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Clicking the contract item resets the start date and the stored year, the same
				// as clearing the selection.
				fecha_ini.updateYearFirstDay();
				AppPropertiesHolder.getInstance().putProperty("year_contrato", "");
			}
		});
		id_anhos = new CcAnho();
		id_anhos.setRequired(true);
		id_anhos.setTitle("Año Corte");
		id_anhos.setName("id_anhos_corte");

		id_meses = new CcMes();
		id_meses.setRequired(true);
		id_meses.setTitle("Mes Corte");
		id_meses.setName("id_meses_corte");
		
		combo= new RadioGroupItem("tipo", "Mostrar Reporte PDF/XLS");
		combo.setValueMap(caco_inf_base_gest_cartera,caco_inf_soli_reintegro);
		combo.setDefaultValue(caco_inf_base_gest_cartera);
		combo.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// id_tipo_nov_cont is read when the event fires, after the assignment below, so it
				// is set by then. The old value is cleared because it may not pass the new filter:
				// the base report uses aplica_cartera "1", the reintegro report "0".
				id_tipo_nov_cont.clearValue();
				if(combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(caco_inf_base_gest_cartera)){
					id_tipo_nov_cont.removeAllAttributeFilter();
					id_tipo_nov_cont.addAttributeFilter("aplica_cartera", "1");
				}
				if(combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(caco_inf_soli_reintegro)){
					id_tipo_nov_cont.removeAllAttributeFilter();
					id_tipo_nov_cont.addAttributeFilter("aplica_cartera", "0");
				}
			}
		});
		
		id_tipo_nov_cont= new CcTipoNovedadContrato();
		// Filter "1" matches the radio's default of the base report, so the lookup is correct
		// before any radio change.
		id_tipo_nov_cont.addAttributeFilter("aplica_cartera", "1");
		id_tipo_nov_cont.setAutoFetchData(true);
		id_tipo_nov_cont.setRedrawOnChange(true);

		saldo_pendiente= new  BooleanItem("saldo_pendiente", "Saldo Pendiente");
		saldo_pendiente.setDefaultValue(true);
		saldo_pendiente.setTooltip("Solo filtra las novedades con saldo pendiente.");

		estado_nombre = new CcTextItem("aplica_salvedad_nombre", "aplica_salvedad_nombre"); 
		estado_nombre.setDefaultValue("Todos");

		String itemsGuardarlo[] = {Estados.SI.getNombre(),Estados.NO.getNombre()};
		estadoCompleto= BuilSelectItem.buildSelectItemMultiplePickList("aplica_salvedad_comp", "Aplica Salvedad" , itemsGuardarlo, null);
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

		// Hidden items are included so their values sit alongside the visible choices that set
		// them.
		FormItem[] items = {nombre_reporte,fecha_ini,fecha_fin,id_tipo_contrato,contrato,entidad,supervisor,id_anhos,id_meses,saldo_pendiente,estado,estadoCompleto,estado_nombre,combo,id_tipo_nov_cont};
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the two contract dates form the date range.
		FormItem[] items = {fecha_ini,fecha_fin};		
		return items;
	}

	@Override
	protected String defineServicioJasper() {
		// Case-insensitive match on the radio label; sets the report name and returns the service
		// key, or "" with nombre_reporte unchanged when nothing matches.
		if(combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(caco_inf_base_gest_cartera)){
			nombre_reporte.setValue(caco_inf_base_gest_cartera);
			return "caco_inf_base_gest_cartera";
		}else if(combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(caco_inf_soli_reintegro)){
			nombre_reporte.setValue(caco_inf_soli_reintegro);
			return "caco_inf_soli_reintegro";
		}
		return "";
	}

}
