/*
 * Builds the filter form for the report titled Informe Saldos de Excedentes and hands it, with the
 * InformeSaldosExcedentesDS data source, to the FiltroGeneralTR base. generarFilterItems creates
 * the filters (third party, mining title, two multi-select pick lists) plus hidden items.
 * inicializar, called from the constructor, dereferences those items, so it depends on them having
 * been built first; it configures them and wires each pick list to two hidden companions. On every
 * change a pick list turns the chosen labels into a status code in one hidden item and a readable
 * name in another, so the form carries codes as well as labels.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.report.InformeSaldosExcedentesDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class InformeSaldosExcedentesTR extends FiltroGeneralTR {
	/**
	 * Used both as the window title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo="Informe Saldos de Excedentes";
	private CcTextItem nombre_reporte;
	private CcMaeTer tercero;
	private CcTextItem tituloMinero;
	
	/**
	 * estado holds the code for the state filter, estadoCompleto is the pick list the user sees
	 * and estado_nombre a readable label of the choice; the three _exce fields repeat this for the
	 * Tipo Excedente filter.
	 */
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;
	
	private CcTextItem estado_exce;
	private SelectItem estadoCompleto_exce;
	private CcTextItem estado_nombre_exce;
	
	/**
	 * Labels of the state pick list; the change handler finds them as substrings of the selected
	 * value string, so they must stay distinct and must not contain one another.
	 */
	protected enum Estados {
		ACTIVO("Activos"),
		ANULADO("Cancelados");
		
		private String nombre;

		private Estados(String nombre) {
			this.nombre=nombre;
		}

		public String getNombre() {
			return this.nombre;
		}
	}
	
	/**
	 * Labels of the Tipo Excedente pick list, matched the same way as Estados.
	 */
	protected enum Estados_exce {
		CARTERA("Cartera"),
		MIGRA("Migración");
		
		private String nombre;

		private Estados_exce(String nombre) {
			this.nombre=nombre;
		}

		public String getNombre() {
			return this.nombre;
		}
	}
	

	/**
	 * The data source goes to the base first; inicializar then configures the items
	 * generarFilterItems created.
	 */
	public InformeSaldosExcedentesTR() {
		super(InformeSaldosExcedentesDS.getInstance());
		inicializar();
	}
	
	public void inicializar(){
		this.setTitulo(titulo);
		this.setDrag(true);
		
		getButton1().setVisible(false);// Boton1
		getButton2().setVisible(false);// Boton2
		getButton3().setVisible(false);// Boton3
		getButton4().setVisible(false);// Boton4
		
		// Kept in the form for its default title value but not shown.
		nombre_reporte.setVisible(false);
		
		tercero.setTitle("Tercero");
		// Renames the third-party item so its value travels as id_mae_ter.
		tercero.setName("id_mae_ter");
		tercero.setOnClickClear(true);

		tituloMinero.setOnClickClear(true);
		
		estado_nombre.setVisible(false);
		estadoCompleto.setRedrawOnChange(true);
		// Fails when nothing is selected, so the form cannot be submitted with an empty state
		// choice.
		CustomValidator val = new CustomValidator(){
			@Override
			protected boolean condition(Object value) {
				return InformeSaldosExcedentesTR.this.estadoCompleto.getValues().length == 0? false: true;
			}
		};
		estadoCompleto.setValidators(new Validator[]{val});
		
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String s = InformeSaldosExcedentesTR.this.estadoCompleto.getValueAsString();
				if (s == null) return;
				if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre())){
					InformeSaldosExcedentesTR.this.estado.setValue(Estado.TODOS.getEstado());
					InformeSaldosExcedentesTR.this.estado_nombre.setValue("Todos");
				}else if(s.contains(Estados.ACTIVO.getNombre())){
					// Activos alone maps to Estado.FALSE and Cancelados alone to Estado.TRUE; the
					// name stored for the latter is Anulados, not the pick-list label.
					InformeSaldosExcedentesTR.this.estado.setValue(Estado.FALSE.getEstado());
					InformeSaldosExcedentesTR.this.estado_nombre.setValue("Activos");
				}else if(s.contains(Estados.ANULADO.getNombre())){
					InformeSaldosExcedentesTR.this.estado.setValue(Estado.TRUE.getEstado());
					InformeSaldosExcedentesTR.this.estado_nombre.setValue("Anulados");
				}else{
					// With no known label the hidden code becomes empty while estado_nombre keeps
					// its previous text.
					InformeSaldosExcedentesTR.this.estado.setValue("");
				}
			}
		});
		
		estadoCompleto.setValues(new String[] {Estados.ACTIVO.getNombre(),Estados.ANULADO.getNombre()});
		
		estado_nombre_exce.setVisible(false);
		estadoCompleto_exce.setRedrawOnChange(true);
		CustomValidator val_exce = new CustomValidator(){
			@Override
			protected boolean condition(Object value) {
				return InformeSaldosExcedentesTR.this.estadoCompleto_exce.getValues().length == 0? false: true;
			}
		};
		estadoCompleto_exce.setValidators(new Validator[]{val_exce});
		
		estadoCompleto_exce.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String s = InformeSaldosExcedentesTR.this.estadoCompleto_exce.getValueAsString();
				if (s.contains(Estados_exce.CARTERA.getNombre()) && s.contains(Estados_exce.MIGRA.getNombre())){
					InformeSaldosExcedentesTR.this.estado_exce.setValue(Estado.TODOS.getEstado());
					InformeSaldosExcedentesTR.this.estado_nombre_exce.setValue("Todos");
				}else if(s.contains(Estados_exce.CARTERA.getNombre())){
					InformeSaldosExcedentesTR.this.estado_exce.setValue(Estado.TRUE.getEstado());
					InformeSaldosExcedentesTR.this.estado_nombre_exce.setValue("Cartera");
				}else if(s.contains(Estados_exce.MIGRA.getNombre())){
					InformeSaldosExcedentesTR.this.estado_exce.setValue(Estado.FALSE.getEstado());
					InformeSaldosExcedentesTR.this.estado_nombre_exce.setValue("Migración");
				}else{
					InformeSaldosExcedentesTR.this.estado_exce.setValue("");
				}
			}
		});
		
		estadoCompleto_exce.setValues(new String[] {Estados_exce.CARTERA.getNombre(),Estados_exce.MIGRA.getNombre()});
		
	}
	
	/**
	 * Selecting a result row triggers nothing in this report.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {


	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		// These are the same objects inicializar configures later, so names and defaults set here
		// are the form's starting state.
		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		tercero = new CcMaeTer();

		tituloMinero = new CcTextItem("id_referencia2","Título Minero");
		tituloMinero.setWidth(150);

		estado_nombre = new CcTextItem("estado_nombre","estado_nombre");
		estado_nombre.setDefaultValue("Todos");
		final String[] estados = {Estados.ACTIVO.getNombre(),Estados.ANULADO.getNombre()};
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, null);
		// Each click on the pick list clears its current selection before a new pick.
		estadoCompleto.addClickHandler(new ClickHandler() {					
			@Override
			public void onClick(ClickEvent event) {
					estadoCompleto.clearValue();					
			}
		});
		estadoCompleto.setRequired(true);
		
		estado = new CcTextItem("en_uso","Estado");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);

		estado_nombre_exce = new CcTextItem("estado_nombre_exce","estado_nombre_exce");
		estado_nombre_exce.setDefaultValue("Todos");
		final String[] estados_exce = {Estados_exce.CARTERA.getNombre(),Estados_exce.MIGRA.getNombre()};
		estadoCompleto_exce = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq_exce", "Tipo Excedente", estados_exce, null);
		estadoCompleto_exce.addClickHandler(new ClickHandler() {					
			@Override
			public void onClick(ClickEvent event) {
					estadoCompleto_exce.clearValue();					
			}
		});
		estadoCompleto_exce.setRequired(true);
		
		estado_exce = new CcTextItem("migra_exce","Tipo Excedente");
		estado_exce.setDefaultValue(Estado.TODOS.getEstado());
		estado_exce.setVisible(false);
		
		
		// Hidden and visible items all go into the returned array, so the derived codes and names
		// are part of the filter form alongside the user's choices.
		FormItem[] array={nombre_reporte,tercero,tituloMinero,estado,estadoCompleto,estado_nombre,estado_exce,estadoCompleto_exce,estado_nombre_exce};
		return array;
	}
	
	/**
	 * Returns null, so this report offers no date filter items.
	 */
	@Override
	protected FormItem[] filterFechas() {
		return null;

	}
	
	/**
	 * Takes the report service name from the shared data source instance instead of repeating it
	 * here.
	 */
	@Override
	protected String defineServicioJasper() {
		return InformeSaldosExcedentesDS.getInstance().JASPER_NAME.toString();
	}

}
