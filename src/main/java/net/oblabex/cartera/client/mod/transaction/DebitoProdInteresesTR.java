/*
 * Lets a user filter debits by dates, debit sequence, type, beneficiary, currency, amount and
 * state, pick one row and open a child editor that associates it with a base debit.
 * generarFilterItems builds every filter item, and inicializar then configures those same objects.
 * So the items must already exist when the constructor calls inicializar. Selecting a row stores
 * it and enables the "Asociar" button. That button passes the row to the registered
 * DebitoRelInteresTR with the INICIALIZAR action. The "tipo" radio group decides which report
 * service defineServicioJasper returns.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.transaccion.DebitoProdInteresesDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipMon;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class DebitoProdInteresesTR extends FiltroGeneralTR {	
	private final String titulo= "Asociación Débitos Base por ND de Intereses";	
	/**
	 * DETALLADA and RESUMIDA are both the radio group's two values and the names written into
	 * nombre_reporte when a report is chosen.
	 */
	private final String DETALLADA = "Informe de Asociación Débitos Base por ND de Intereses"; 
	private final String RESUMIDA = "Debitos de Intereses Relacionados ND Base"; 	
	private CcTextItem nombre_reporte;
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
	private CcTextItem valExc;	
	private CheckboxItem exacto;	
	private CcTextItem anulados;
	private SelectItem selection;
	private CcTextItem tituloMinero;
    private CcTextItem aplica_interes_vence;
    /**
     * Last row passed to cambiaSelectedRecord, or null; eventoBoton1 hands it to the child editor.
     */
    private ListGridRecord record;
    /**
     * Child editor opened by the "Asociar" button; it is registered with addTransaction in the
     * constructor before inicializar runs.
     */
    DebitoRelInteresTR ceDebitoRelInteres = new DebitoRelInteresTR();
        
    private RadioGroupItem combo;
    
	
    /**
     * Constructor
     */
	public DebitoProdInteresesTR() {
		super(DebitoProdInteresesDS.getInstance());
		addTransaction(ceDebitoRelInteres);
		inicializar();		
    }
    	
	/**
	 * Dereferences the items built in generarFilterItems; if it ran before them, every setter here
	 * would hit a null field.
	 */
	public void inicializar(){		
		setTitulo(titulo);
		setDrag(true);
		getButton1().setTitle("Asociar");
		getButton1().setWidth(180);
		// Stays disabled until cambiaSelectedRecord receives a non-null row.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		getButton1().setTooltip("Asociar debito base.");
		
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);				
		selection.setRedrawOnChange(true);
		// TRUE matches the selection's default of only "Abierta", so the hidden estado value
		// agrees with the picker before any change.
		anulados.setDefaultValue(Estado.TRUE.getEstado());
		
		// Fails validation when no state is picked in the multi-select, on top of setRequired.
		CustomValidator val = new CustomValidator() {  
	 		protected boolean condition(Object value) {  
	            return selection.getValues().length != 0;  
	        }  
	    };  
	         
	    selection.setValidators(val);  
		
	    selection.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) { 
				String s = selection.getValueAsString();
				if (s == null) return;
				if (s.contains(Estados.ANULADA.getNombre())) {
					if (s.contains(Estados.ABIERTA.getNombre())) {
						anulados.setValue(Estado.TODOS.getEstado());	
					}
					else {
						anulados.setValue(Estado.FALSE.getEstado());
					}					
				}				
				else if (s.contains(Estados.ABIERTA.getNombre())){
					anulados.setValue(Estado.TRUE.getEstado());	
				}				
			}
		});	    
	    // fecha_uno is still in the filter array but never shown; only fecha_ini and fecha_fin are
	    // required.
	    fecha_uno.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);		
		tipo_debito.setTitle("Tipo Debito");
		tipo_debito.setName("id_tipo_debito");
		tipo_debito.setOnClickClear(true);
		
		cCPunto.setTitle("Punto de Venta");
		cCPunto.setName("id_punto_venta");		
		cCPunto.setOnClickClear(true);
		// The point of sale comes from the application properties and is hidden but required, so
		// the user cannot change it.
		cCPunto.setDefaultValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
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
	
		// Clicking a range field wipes its contents so a new amount can be typed from scratch.
		valIni.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (valIni.getValue() != null) {
					valIni.clearValue();
				}				
			}
		});
		
		valFin.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (valFin.getValue() != null) {
					valFin.clearValue();
				}				
			}
		});
		
		// On blur, a filled range bound clears the exact value, so exact and range filters are
		// never sent together.
		valIni.addBlurHandler(new BlurHandler() {			
			@Override
			public void onBlur(BlurEvent event) {
				if (valIni.getValue() != null) {
					valExc.clearValue();
				}				
			}
		});
		
		valFin.addBlurHandler(new BlurHandler() {			
			@Override
			public void onBlur(BlurEvent event) {
				if (valFin.getValue() != null) {
					valExc.clearValue();
				}				
			}
		});
		
		valExc.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				valExc.clearValue();				
			}
		});
		
		// The reverse rule: a filled exact value clears both range bounds.
		valExc.addBlurHandler(new BlurHandler() {			
			@Override
			public void onBlur(BlurEvent event) {
				if (valExc.getValue() != null) {
					valIni.clearValue();
					valFin.clearValue();
				}				
			}
		});
		
		// Exact mode is the default, which is why valIni and valFin are hidden at the end of
		// inicializar.
		exacto.setDefaultValue(Boolean.valueOf(true));
		exacto.addChangedHandler(new ChangedHandler() {									
			@Override
			public void onChanged(ChangedEvent event) {	
				// Checked shows only the exact field; unchecked clears and disables it and shows
				// the Inicial/Final range fields instead.
				if (exacto.getValueAsBoolean()) {
					valIni.hide();
					valFin.hide();
					valIni.clearValue();
					valFin.clearValue();	
					valExc.setDisabled(false);
				}
				else{					
					valExc.clearValue();
					valExc.setDisabled(true);
					valIni.show();
					valFin.show();
				}								
			}
		});
		
		anulados.setName("estado");
		anulados.setTitle("Activos");
		
		// The hover text is set lazily on each hover rather than once at setup.
		anulados.addItemHoverHandler(new ItemHoverHandler() {								
			@Override
			public void onItemHover(ItemHoverEvent event) {
				String prompt ="Seleccionelo, para mostrar solo los débitos activos";				
				anulados.setPrompt(prompt);				
			}
		});
		
		// Initial visibility matching the exacto default of true.
		valIni.hide();
		valFin.hide();
		tituloMinero.setOnClickClear(true);
	}
	
	
	@Override
	protected void eventoBoton1() {			
		// Hands the stored row and the INICIALIZAR action to the child before invoking it; the
		// child's actualizarEstadoItem reads both.
		setRecordItem(record); 
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(ceDebitoRelInteres);
	}
	
	
	/**
	 * Called with the newly selected row; a null row (nothing selected) disables "Asociar" again.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		if (record == null) {
			getButton1().disable();
		} else {
			getButton1().enable();
		}		
	}
	
   
    @Override
    protected FormItem[] generarFilterItems() {  
    	nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
    	nombre_reporte.setDefaultValue(titulo);
    	fecha_uno = new CcDateItem("fecha_uno", "fecha_uno", true, true);		
   		fecha_ini = new CcDateItem("fecha_ini","Fecha inicial", true, true);
   		fecha_fin = new CcDateItem("fecha_fin","Fecha final", false, true);
   		// Links the two date items so the range between them is validated.
   		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
   		
    	cCPunto = new CcPuntoVenta(); 
    		
		debito = new CcTextItem("sec_debito","Secuencia Débito");
		debito.setWidth(150);
		debito.setTextAlign(Alignment.RIGHT);
		// Restricts keystrokes to digits, since the sequence is numeric.
		debito.setKeyPressFilter("[0-9]");
		
		tipo_debito = new CcTipoDebito();
			
		beneficiario = new CcMaeTer();
		
		tipoMoneda = new CcTipMon();
			
		valIni = new CcTextItem("valor_ini","Valor Inicial");
		valIni.setMoney(true);
		valIni.setWidth(150);
		
		valFin = new CcTextItem("valor_fin","Valor Final");
		valFin.setMoney(true);
		valFin.setWidth(150);
		
		valExc = new CcTextItem("valor_exacto","Valor Exacto");		
		valExc.setMoney(true);
		valExc.setWidth(150);
		
		exacto = new CheckboxItem();
			
		anulados = new CcTextItem("estado","Activos");
		anulados.setVisible(false);
		
		// CERRADA exists in the enum but is not offered in the picker, so only two states can be
		// chosen.
		String estados[] = {Estados.ABIERTA.getNombre(), Estados.ANULADA.getNombre()};
		
		// The default pick is "Abierta", which matches the estado default set in inicializar.
		selection = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", estados, Estados.ABIERTA.getNombre());		
		selection.setRequired(true);
		
		tituloMinero = new CcTextItem("id_referencia2", "Título Minero");
		tituloMinero.setWidth(150);		
		
		aplica_interes_vence = new CcTextItem("aplica_interes_vence","aplica_interes_vence");
		aplica_interes_vence.setVisible(false);
		aplica_interes_vence.setDefaultValue("0");
		// Enables the second button only while a debit sequence is entered; clearing the field
		// disables it again.
		debito.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				if (debito.getValue() != null) {
					getButton2().setDisabled(false);
				} else {
					getButton2().setDisabled(true);
				}					
			}
		});
		
		combo = new RadioGroupItem("tipo", "Mostrar reporte de:");		
		combo.setValueMap(DETALLADA,RESUMIDA);
		combo.setDefaultValue(DETALLADA);
		combo.setVertical(true);
		
		FormItem []fi = new FormItem[] {nombre_reporte, fecha_uno, fecha_ini, fecha_fin, debito, cCPunto, tipo_debito, beneficiario,
				tipoMoneda, exacto, valExc, valIni, valFin, selection, anulados, tituloMinero, combo, aplica_interes_vence};			
		
        return fi;
    } 
	
    @Override
    protected FormItem[] filterFechas(){
  	    // Only the start and end dates take part in the date filter.
  	    return new FormItem[]{fecha_ini, fecha_fin};  	  
  	}
    
    /**
     * Display names are the strings both offered in the picker and searched for in its value.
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
    		return this.nombre;
    	}
    }

	@Override
	protected String defineServicioJasper() {
		// A case-insensitive match on RESUMIDA picks the summary service; any other value,
		// including the default DETALLADA, uses the data source's JASPER_NAME. In both cases the
		// chosen title is set as nombre_reporte's name.
		if (combo.getValueAsString().equalsIgnoreCase(RESUMIDA)) {
			nombre_reporte.setName(RESUMIDA);
			return "ca_debito_rel_interes";
		}
		else{
			nombre_reporte.setName(DETALLADA);
			return DebitoProdInteresesDS.getInstance().JASPER_NAME.toString();
		}		
	}
  
}
