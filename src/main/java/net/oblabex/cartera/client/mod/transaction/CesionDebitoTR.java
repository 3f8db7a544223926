/*
 * Builds a filter screen for debit notes on top of FiltroGeneralTR, backed by
 * DebitoCesionCarteraDS. generarFilterItems creates every filter item and inicializar then
 * configures those same items, so inicializar depends on generarFilterItems having already run
 * when the constructor calls it. Selecting a row runs cambiaSelectedRecord, which stores the row
 * and decides whether "Actualizar" may open the ceCesionDebito child for it. "Actualizar
 * Anteriores" looks up a single debit by its sequence number in VencimientosDS. It then opens a
 * modal form whose values are saved through NovedadVencimientoDS, after which the list is filtered
 * again.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.parametricas.NovedadesDS;
import net.oblabex.cartera.client.ds.query.VencimientosDS;
import net.oblabex.cartera.client.ds.transaccion.CreditoDS;
import net.oblabex.cartera.client.ds.transaccion.DebitoCesionCarteraDS;
import net.oblabex.cartera.client.ds.transaccion.NovedadDevolExcedenteDS;
import net.oblabex.cartera.client.ds.transaccion.NovedadVencimientoDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipMon;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;

public class CesionDebitoTR extends FiltroGeneralTR {

	/**
	 * Shown as the window title and also used as the default value of the hidden nombre_reporte
	 * item.
	 */
	private final String titulo = "Actualizaci\u00f3n Notas D\u00e9bitos";
	
	
	private CcTextItem nombre_reporte;
	/**
	 * Hidden date; cambiaSelectedRecord disables "Actualizar" for rows whose fecha_proceso falls
	 * before this value.
	 */
	private CcDateItem fecha_uno;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcPuntoVenta cCPunto;
	
	private CcTextItem debito;
	private CcTipoDebito tipo_debito;
	private CcMaeTer beneficiario;
	private CcTipMon tipoMoneda;
	
	private CcTextItem valIni;
	private CcTextItem valFin;
	/**
	 * Exact amount filter; the blur handlers keep it mutually exclusive with the valIni/valFin
	 * range.
	 */
	private CcTextItem valExc;
	
	private CheckboxItem exacto;
	/**
	 * Hidden item submitted under the name "estado"; its value is derived from the states picked
	 * in selection rather than typed by the user.
	 */
	private CcTextItem anulados;
	
	private SelectItem selection;
	
	
	private CcTextItem tituloMinero;
	
	
	/**
	 * Last row reported by cambiaSelectedRecord; eventoBoton1 hands it to the child transaction.
	 */
	private ListGridRecord record;
	
	
	/**
	 * Child transaction; it is registered in the constructor and opened by eventoBoton1.
	 */
	CeCesionDebito ceCesionDebito = new CeCesionDebito();
	
	
	/**
	 * Display names of the debit states; the same strings are the pick-list options and the
	 * substrings searched for in the selection's combined value.
	 */
	protected enum Estados{
		ABIERTA("Abierta"),
		CERRADA("Cerrada"),
		ANULADA("Anulada");
		
		private String nombre;
		
		Estados(String nombre){
			this.nombre = nombre;
		}
		
		public String getNombre(){
			return nombre;
		}
	}
	
	public CesionDebitoTR() {
		super(DebitoCesionCarteraDS.getInstance() );
		
		// Registers the child before inicializar runs, so invocarHijo can reach it later.
		addTransaction(ceCesionDebito);
		
		inicializar();
	}	
	
	public void inicializar(){
		
		setTitulo(titulo);
		setDrag(true);
		
		getButton1().setTitle("Actualizar");
		getButton1().setWidth(180);
		// Starts disabled; only cambiaSelectedRecord enables it, and only for an active row
		// processed on or after fecha_uno.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/view.png");
		
		getButton1().setTooltip("Solo se activa si el d\u00e9bito es del mes actual y esta activo.");
		
		getButton2().setTitle("Actualizar Anteriores");
		getButton2().setWidth(210);
		// Starts disabled; the changed handler on debito enables it once a sequence number is
		// entered.
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/edit.png");

		getButton2().setTooltip("Para d\u00e9bitos de meses anteriores. Se activa al filtrar una secuencia d\u00e9bito.");
		
		
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		
		nombre_reporte.setVisible(false);
		
		
		selection.setRedrawOnChange(true);
		
		// TRUE matches the selection's default of "Abierta" alone, so the first filter already
		// agrees with the pick list before any change event fires.
		anulados.setDefaultValue(Estado.TRUE.getEstado());
		
		CustomValidator val = new CustomValidator() {

			@Override
			protected boolean condition(Object value) {
				
				// Fails validation when no state is picked, alongside setRequired(true) on the
				// same item.
				return CesionDebitoTR.this.selection.getValues().length == 0 ? false : true;
			}
		};
		
		selection.setValidators(new Validator[]{ val });
		
		
		// Translates the selected states into the hidden "estado" filter value
		selection.addChangedHandler( new ChangedHandler() {
			
			public void onChanged(ChangedEvent event) {
				
				
				String s = CesionDebitoTR.this.selection.getValueAsString();
				
				
				if(s.contains( Estados.ANULADA.getNombre() ) ){
					
					if(s.contains( Estados.ABIERTA.getNombre() ) ){
						
						CesionDebitoTR.this.anulados.setValue(Estado.TODOS.getEstado());	
					}else{
						CesionDebitoTR.this.anulados.setValue(Estado.FALSE.getEstado());
					}
				}else if(s.contains( Estados.ABIERTA.getNombre() ) ){
					
					CesionDebitoTR.this.anulados.setValue(Estado.TRUE.getEstado());
				}
				
				
			}
		});
		
		fecha_uno.setVisible(false);
		
		// Both range dates are mandatory before filtering.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		
		tipo_debito.setTitle("Tipo Debito");
		tipo_debito.setName("id_tipo_debito");
		tipo_debito.setOnClickClear(true);
		
		cCPunto.setTitle("Punto de Venta");
		cCPunto.setName("id_punto_venta");
		cCPunto.setOnClickClear(true);
		// Defaults to the user's point of sale from application properties. Because the item is
		// hidden yet required, every filter and eventoBoton2 send that value.
		cCPunto.setDefaultValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta") );
		cCPunto.setVisible(false);
		cCPunto.setRequired(true);
		
		
		beneficiario.setTitle("Beneficiario");
		beneficiario.setName("id_mae_ter");
		beneficiario.setOnClickClear(true);
		
		tipoMoneda.setTitle("Tipo Moneda");
		tipoMoneda.setName("id_tip_mon");
		tipoMoneda.setOnClickClear(true);
		
		
		
		exacto.setName("exacto");
		exacto.setTitle("Valor Exacto");
		
		// Clicking a filled amount wipes it, so the user can type a fresh value.
		valIni.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				
				if( CesionDebitoTR.this.valIni.getValue() != null){
					
					CesionDebitoTR.this.valIni.clearValue();
				}
			}
		});
		
		valFin.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				
				if( CesionDebitoTR.this.valFin.getValue() != null){
					
					CesionDebitoTR.this.valFin.clearValue();
				}
				
			}
		});
		
		// Entering a range bound discards any exact amount, since the two filtering modes exclude
		// each other.
		valIni.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				
				if( CesionDebitoTR.this.valIni.getValue() != null){
					
					CesionDebitoTR.this.valExc.clearValue();
				}
				
			}
		});
		
		valFin.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				
				if( CesionDebitoTR.this.valFin.getValue() != null){
					
					CesionDebitoTR.this.valExc.clearValue();
				}
			}
		});
		
		valExc.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				
				CesionDebitoTR.this.valExc.clearValue();
				
			}
		});
		
		
		// The reverse rule: an exact amount clears both range bounds.
		valExc.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				
				if(CesionDebitoTR.this.valExc.getValue() != null){
					
					CesionDebitoTR.this.valIni.clearValue();
					CesionDebitoTR.this.valFin.clearValue();
				}
				
				
			}
		});
		
		
		
		// Checked by default, so the range items start hidden (see the hide calls at the end of
		// inicializar) and only the exact amount is shown.
		exacto.setDefaultValue(true);
		
		exacto.addChangedHandler( new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				// Checked means exact mode: the range is hidden and emptied and valExc becomes
				// editable. Unchecked empties and disables valExc and shows the range instead.
				if(CesionDebitoTR.this.exacto.getValueAsBoolean() ){
				
					CesionDebitoTR.this.valIni.hide();
					CesionDebitoTR.this.valFin.hide();
					
					CesionDebitoTR.this.valIni.clearValue();
					CesionDebitoTR.this.valFin.clearValue();
					
					CesionDebitoTR.this.valExc.setDisabled(false);
				}else{
					
					CesionDebitoTR.this.valExc.clearValue();
					CesionDebitoTR.this.valExc.setDisabled(true);
					
					CesionDebitoTR.this.valIni.show();
					CesionDebitoTR.this.valFin.show();
				}
			}
		});
		
		anulados.setName("estado");
		anulados.setTitle("Activos");
		// The prompt is assigned on hover, so it only appears from the first hover onward.
		anulados.addItemHoverHandler(new ItemHoverHandler() {
			
			@Override
			public void onItemHover(ItemHoverEvent event) {
				
				 String prompt= "Seleccionelo, para mostrar solo los d\u00e9bitos activos";
				 
				 CesionDebitoTR.this.anulados.setPrompt(prompt);				
			}
		});

		valIni.hide();
		valFin.hide();
		
		tituloMinero.setOnClickClear(true);
		
	}

	@Override
	protected void eventoBoton1() {
		
		// Passes the stored row and INICIALIZAR as the action to the child before opening it. The
		// button is disabled while record is null.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(ceCesionDebito);
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		
		this.record = record;

		// A null row means the selection was cleared, so nothing can be updated.
		if( record == null ){
			
			getButton1().disable();
		} else {
			
			getButton1().enable();
			
			// Inactive debits (estado false) stay locked even after enabling.
			if( ! record.getAttributeAsBoolean(CreditoDS.Fields.estado.toString() ) ){
				getButton1().disable();
			}
			
			// A row processed before the fecha_uno date is disabled too. For example, a
			// fecha_proceso one day earlier than fecha_uno makes compareTo negative, and the
			// button is turned off.
			if(record.getAttributeAsDate(	CreditoDS.Fields.fecha_proceso.toString() ).compareTo( fecha_uno.getValueAsDate() ) < 0 ){
				getButton1().disable();
			}

		}
		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_uno = new CcDateItem("fecha_uno", "fecha_uno", true,true);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial",true,true);  
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final",false,true);	
		
		// Ties the two dates together so the range they form can be validated as a pair.
		DateToolSH.validarRangoFechas( fecha_ini, fecha_fin );
		
		cCPunto = new CcPuntoVenta();
		
		debito = new CcTextItem("sec_debito", "Secuencia D\u00e9bito");
		debito.setWidth(150);
		debito.setTextAlign(Alignment.RIGHT);
		// Restricts keystrokes to digits, because the value is sent as sec_debito.
		debito.setKeyPressFilter("[0-9]");
		
		tipo_debito = new CcTipoDebito();
		beneficiario = new CcMaeTer();
		tipoMoneda = new CcTipMon();

		
		valIni = new CcTextItem("valor_ini", "Valor Inicial");
		valIni.setMoney(true);
		valIni.setWidth(150);
		
		valFin = new CcTextItem("valor_fin", "Valor Final");
		valFin.setMoney(true);
		valFin.setWidth(150);
		
		valExc = new CcTextItem("valor_exacto", "Valor Exacto");
		valExc.setMoney(true);
		valExc.setWidth(150);
		
		exacto = new CheckboxItem();
		
		
		anulados = new CcTextItem("estado", "Activos");
		anulados.setVisible(false);
		
		
		// Only Abierta and Anulada are offered; CERRADA never appears in the pick list. Abierta is
		// preselected.
		String[] estados = { Estados.ABIERTA.getNombre(),
				 Estados.ANULADA.getNombre() };
		selection = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", estados, Estados.ABIERTA.getNombre() );
		selection.setRequired(true);
		
		tituloMinero = new CcTextItem("id_referencia2", "T\u00edtulo Minero");
		tituloMinero.setWidth(150);
		
		
		// Keeps "Actualizar Anteriores" usable only while a sequence number is present.
		debito.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				if(CesionDebitoTR.this.debito.getValue() != null){
					
					CesionDebitoTR.this.getButton2().setDisabled(false);
				}else{
					
					CesionDebitoTR.this.getButton2().setDisabled(true);
				}
			}
		});
		
		// Every item is returned, hidden ones included, so their values still travel with the
		// filter criteria.
		FormItem[] array = new FormItem[]{ nombre_reporte, fecha_uno, fecha_ini , fecha_fin, debito, cCPunto, tipo_debito, beneficiario, tipoMoneda , exacto, valExc,  valIni, valFin , selection ,  anulados, tituloMinero };
		return array;
	}




	@Override
	protected FormItem[] filterFechas() {
		// Only these two items are handed back as the date filters.
		FormItem[] array = new FormItem[]{ fecha_ini , fecha_fin};
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// No report service is defined for this screen.
		return null;
	}
	
	
	@Override
	protected void eventoBoton2() {
		
		// Repeats the button's own guard, since a lookup without a sequence number is meaningless.
		if(debito.getValue() == null){
			SC.say("Debe colocar 1 Secuencia D\u00e9bito");
			return;
		}
		
		String sec_debito_text = debito.getValueAsString();
		
		
		Criteria criteria = new Criteria();
		criteria.addCriteria("sec_debito", sec_debito_text );
		// Limits the lookup to active rows (estado 1).
		criteria.addCriteria("estado",1);
		criteria.addCriteria("id_punto_venta" , cCPunto.getValueAsString() );
		
		if(tipo_debito.getValue() != null){
			// The debit type narrows the lookup only when one is chosen.
			criteria.addCriteria("id_tipo_debito", tipo_debito.getValueAsString() );
		}
		
		VencimientosDS.getInstance().fetchData(criteria, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				
				WinModalError.mostrarMensaje(response, rawData, request);
				// Any non-zero status has already been reported by mostrarMensaje, so the callback
				// just stops.
				if( response.getStatus() != 0 ){
					return;
				}
				
				Record[] datos = response.getData();
				
				// Requires exactly one match. Zero rows, or several rows for the same sequence,
				// both fall through to the warning message.
				if(datos.length == 1){
					
					// Final copies of the matched row's values, captured by the anonymous modal
					// below to prefill its items.
					final String id_debito_text = datos[0].getAttributeAsString("id_debito");
					final String fecha_vence = datos[0].getAttributeAsString("fecha_vence");
					final String obser_text = datos[0].getAttributeAsString("observaciones");
					
					WinModal win = new WinModal();
					
					WinModalAcciones acc = new WinModalAcciones() {
						
						DynamicForm dyn;
						
						private CanvasItem line;
						private CanvasItem line2;
						
						CcTextItem id_debito_nov;
						CcTextItem sec_debito;
						
						CcDateItem fecha_vence_ant;
						CcDateItem fecha_vence_act;
						
						CcTextItem num_doc;
						CcTipoDocumento tipo_doc;
						CcDateItem fecha_doc;
						
						TextAreaItem observ;
						TextAreaItem observ_ant;
						TextAreaItem observ_act;
						
						
						@Override
						public void postDraw() {}
						
						@Override
						public boolean permiteCancelar() { return true;	}
						
						@Override
						public void eventoCancelar() {
							// Cancelling only closes the window; nothing is saved.
							win.getWindow().destroy();
						}
						
						@Override
						public void eventoAceptar(final WinModal winModal) {
							
							// Required items (new due date, current observation, and the others
							// marked required) must pass before the confirmation dialog is shown.
							if( !dyn.validate() ){
								return;
							}
							
							SC.confirm("Con esta operaci\u00f3n cambiara debito y vencimiento, esta seguro de proceder.", new BooleanCallback() {
							
							@Override
							public void execute(Boolean value) {
								
								if(value){
									
									// Takes every form value, then overwrites the three dates with
									// getValueAsStringOblaBex strings so the data source receives
									// its own date format.
									Record rec_nov = dyn.getValuesAsRecord();
									
									rec_nov.setAttribute("fecha_novedad", fecha_doc.getValueAsStringOblaBex() );
									rec_nov.setAttribute("fecha_vence_ant", fecha_vence_ant.getValueAsStringOblaBex() );
									rec_nov.setAttribute("fecha_vence_act", fecha_vence_act.getValueAsStringOblaBex() );
									
									
									NovedadVencimientoDS.getInstance().addData(rec_nov , new DSCallback() {
										
										@Override
										public void execute(DSResponse response, Object rawData, DSRequest request) {
											
											WinModalError.mostrarMensaje(response, rawData, request);
											if( response.getStatus() != 0 ){
												return;
											}
											
											AlertMessagePanel.getInstance().successfulMessage("Actualizaci\u00f3n exitosa.");
											
											// Filters again after a successful save, so the list
											// shows the new due date.
											CesionDebitoTR.this.eventoFiltrarTransaction();
											
										}
									});
									
									// The window closes as soon as the add request is sent; the
									// save result arrives later in the callback.
									win.getWindow().destroy();
									
								}
							}
						});
							
							
						}
						
						@Override
						public String defineTituloWinModal() {
							return "Actualizar Vencimiento";
						}
						
						@Override
						public Canvas defineCuerpoWinModal() {
							
							
							sec_debito = new CcTextItem("sec_debito", "Secuencia D\u00e9bito");
							sec_debito.setDefaultValue(sec_debito_text);
							sec_debito.setDisabled(true);
							sec_debito.setShowDisabled(true);
							sec_debito.setRequired(true);
							sec_debito.setColSpan(4);
							
							
							// Hidden, disabled item that carries the id_debito from the lookup
							// into the saved record.
							id_debito_nov = new CcTextItem("id_debito", "id_debito_nov");
							id_debito_nov.setDefaultValue(id_debito_text);
							id_debito_nov.setDisabled(true);
							id_debito_nov.setRequired(true);
							id_debito_nov.setVisible(false);
							
							fecha_vence_ant = new CcDateItem("fecha_vence_ant", "Fecha Vence. Anterior", true,false);
							fecha_vence_ant.setRequired(true);
							fecha_vence_ant.setDisabled(true);
							// Both dates start from the current due date after invertFormat; the
							// user edits only the second one, while the first records the old
							// value.
							fecha_vence_ant.setDefaultValue( DateToolSH.invertFormat(fecha_vence) );
							
							fecha_vence_act = new CcDateItem("fecha_vence_act", "Fecha Vence. Actual", false,false);
							fecha_vence_act.setRequired(true);
							fecha_vence_act.setDefaultValue( DateToolSH.invertFormat(fecha_vence) );
							
							
							
							num_doc = new CcTextItem(NovedadDevolExcedenteDS.Fields.num_doc.toString(), "Documento Soporte");
							num_doc.setKeyPressFilter("[0-9]");
							
							tipo_doc = new CcTipoDocumento();
							// Named after the NovedadesDS field so the chosen document type is
							// saved under that key.
							tipo_doc.setName(NovedadesDS.Fields.id_ts_td.toString());
							
							// Shares the "fecha_novedad" name that eventoAceptar sets explicitly
							// from this item's formatted value.
							fecha_doc = new CcDateItem("fecha_novedad", "Fecha Novedad", false);
							
							
							
							observ = new TextAreaItem(NovedadesDS.Fields.observaciones.toString(),"Observaciones");
							observ.setLength(500);
							observ.setWidth(300);
							observ.setHeight(50);
							

							
							observ_ant = new TextAreaItem(NovedadVencimientoDS.Fields.observaciones_ant.toString(),"Observaci\u00f3n Anterior");
							observ_ant.setLength(4000);
							observ_ant.setWidth(350);
							observ_ant.setHeight(80);
							
							observ_ant.setDisabled(true);
							observ_ant.setRequired(false);
							// Read-only copy of the existing observations, kept as the "before"
							// text.
							observ_ant.setDefaultValue(obser_text);
							
							observ_act = new TextAreaItem(NovedadVencimientoDS.Fields.observaciones_act.toString(),"Observaci\u00f3n Actual");
							observ_act.setLength(4000);
							observ_act.setWidth(350);
							observ_act.setHeight(80);
							
							observ_act.setRequired(true);
							// Prefilled with the old text so the user edits it instead of retyping
							// it.
							observ_act.setDefaultValue(obser_text);
							
							
							
							// Section separators that split update data from supporting document
							// data within the form.
							line = new LineItem(NovedadVencimientoDS.Fields.linea.toString(), "Datos de Actualizaci\u00f3n").getLine();
							line.setVisible(true);
							
							line2 = new LineItem(NovedadVencimientoDS.Fields.linea2.toString(), "Datos de Documento Soporte").getLine();
							line2.setVisible(true);
							
							
							dyn = new DynamicForm();
							// Four columns; sec_debito spans all four so it sits on its own row.
							dyn.setNumCols(4);
							
							dyn.setFields( new FormItem[]{ sec_debito, id_debito_nov, line, fecha_vence_ant, fecha_vence_act, observ_ant, observ_act , line2, num_doc, tipo_doc, fecha_doc, observ } );
							
							return dyn;
						}
					};
					
					
					
					// The actions must be attached before iniciarWinModal, which builds the window
					// from them.
					win.setWinModalAcciones(acc);
					win.setWidth(1000);
					win.setHeight(450);
					win.setEspacioTop("5%");
					win.iniciarWinModal();
				
				}else{
					
					// Reached when the lookup returns zero rows or more than one.
					SC.say("La secuencia d\u00e9bito no existe, esta reversada o no posee un saldo; favor verificar.");
				}
				
			}
		});
		
	}
	
	
}
