/*
 * Builds a filter screen over the MigraCreDS data source and passes a chosen grid row to the
 * FormularioActivarMigraSGCTR child form. generarFilterItems creates the filter items, and
 * inicializar then configures them, so the items must exist before inicializar runs. Selecting a
 * row stores it in record and enables the action button only when its vradicion is nonzero. The
 * button passes that record with the INICIALIZAR action to the child. A multi-select of states is
 * translated into the hidden migracion_sgc value, and the exact-value checkbox switches between
 * filtering by one exact amount and by a range.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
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
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.transaccion.MigraCreDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class ActivarExcedenteSGCTR extends FiltroGeneralTR{

	/**
	 * Compile-time constant used both as the screen title and as the default of the hidden
	 * nombre_reporte item.
	 */
	private final String titulo = "Activar Excedentes de Migración SGC";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcPuntoVenta cCPunto;
	private CcTextItem credito;
	private CcTipoCredito tipo_credito;
	private CcMaeTer beneficiario;
	private CcTipoDocumento tipoDoc;
	private CcTextItem valIni;
	private CcTextItem valFin;
	private CcTextItem valExc;
	private CheckboxItem exacto;
	private CcTextItem migracion_sgc;
	private SelectItem selection;
	/**
	 * Last row passed to cambiaSelectedRecord, or null when the selection is cleared; eventoBoton1
	 * hands it to the child form.
	 */
	private ListGridRecord record;
	
	/**
	 * Field initializers run after the super constructor returns, so this is non-null by the time
	 * the constructor registers it with addTransaction.
	 */
	FormularioActivarMigraSGCTR activarMigraSGCTR = new FormularioActivarMigraSGCTR();
	
	/**
	 * The display names are both the pick-list options and the substrings the selection handler
	 * searches for, so changing one changes how selections map to migracion_sgc.
	 */
	protected enum Estados {
		SGC("Migración SGC"),
		CARTERA("Activo Cartera");

		private String nombre;

		private Estados(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre(){
			return this.nombre;
		}
	}
	
	public ActivarExcedenteSGCTR() {
		super(MigraCreDS.getInstance());
		
		addTransaction(activarMigraSGCTR);

		// inicializar dereferences items assigned in generarFilterItems and would throw
		// NullPointerException if they had not been built yet.
		inicializar();
	}

	public void inicializar() {
		//habilitacion de titulo
		setTitulo(titulo);
		setDrag(true);
		getButton1().setTitle("Registrar Activación");
		getButton1().setWidth(180);
		//se habilita cuando seleccionan un registro en el grid
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/view.png");
		//deshabilito los botones al panel de control que no son utilizados
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		//oculto el campo nombre_reporte
		nombre_reporte.setVisible(false);
		//Defino las fechas como requeridas
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		//inicializo los cc
		tipo_credito.setTitle("Tipo Credito");
		tipo_credito.setName("id_tipo_credito");
		tipo_credito.setOnClickClear(true);

		//seteo el punto de venta
		cCPunto.setTitle("Punto de Venta");
		cCPunto.setName("id_punto_venta");
		cCPunto.setOnClickClear(true);
		// The point of sale defaults from the application properties and is hidden but required,
		// so the filter carries it without user input.
		cCPunto.setDefaultValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
		cCPunto.setVisible(false);
		cCPunto.setRequired(true);

		beneficiario.setTitle("Beneficiario");
		beneficiario.setName("id_mae_ter");
		beneficiario.setOnClickClear(true);
		
		tipoDoc.setTitle("Tipo documento");
		tipoDoc.setName("id_ts_td");
		tipoDoc.setOnClickClear(true);
		
		exacto.setName("exacto");
		exacto.setTitle("Valor Exacto");

		// Clicking a bound that already holds a value clears it so the user retypes it.
		valIni.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if(!(valIni.getValue() == null))
					valIni.clearValue();
			}
		});
		valFin.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if(!(valFin.getValue() == null))
					valFin.clearValue();
			}
		});
		// Typing a range bound clears the exact amount, keeping range and exact filters mutually
		// exclusive.
		valIni.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if(!(valIni.getValue() ==null))
					valExc.clearValue();
			}
		});
		valFin.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if(!(valFin.getValue() == null))
					valExc.clearValue();
			}
		});
		valExc.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				valExc.clearValue();
			}
		});
		// Counterpart of the range blur handlers: an exact amount clears both bounds.
		valExc.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if(!(valExc.getValue() == null)){
					valIni.clearValue();
					valFin.clearValue();
				}
			}
		});
		// Checked by default, which matches hiding the range items at the end of inicializar.
		exacto.setDefaultValue(true);
		exacto.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Checked shows only the exact amount and clears the range; unchecked clears and
				// disables the exact amount and shows the range.
				if(exacto.getValueAsBoolean()){
					valIni.hide();valFin.hide();
					valIni.clearValue();valFin.clearValue();
					valExc.setDisabled(false);
				}else{
					valExc.clearValue();valExc.setDisabled(true);
					valIni.show();valFin.show();
				}
				
			}
		});
		selection.setRedrawOnChange(true);
		migracion_sgc.setDefaultValue(Estado.TODOS.getEstado());
		// Passes only when at least one state is picked; since clicking the list clears it, an
		// empty pick fails validation.
		CustomValidator val = new CustomValidator(){
			
		    @Override
		    protected boolean condition(Object value) {
		        return selection.getValues().length != 0;
		    }
		 };
		selection.setValidators(new Validator[]{val});
		selection.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				String s = selection.getValueAsString();
				if (s == null) return;
				if(s.contains(Estados.SGC.getNombre())){
					if(s.contains(Estados.CARTERA.getNombre()))
						migracion_sgc.setValue(Estado.TODOS.getEstado());
					else
						migracion_sgc.setValue(Estado.TRUE.getEstado());
				}else{
					if(s.contains(Estados.CARTERA.getNombre()))
						migracion_sgc.setValue(Estado.FALSE.getEstado());
				}
					
			}
		});
		selection.setValues(new String[]{Estados.SGC.getNombre(),Estados.CARTERA.getNombre()});
		migracion_sgc.setName("migracion_sgc");
		migracion_sgc.setTitle("Activos");
		
		migracion_sgc.addItemHoverHandler(new ItemHoverHandler() {
			
			@Override
			public void onItemHover(ItemHoverEvent event) {
				// The prompt is assigned on the first hover rather than when the item is built.
				String prompt = "Seleccionelo, para mostrar segun estado";
				migracion_sgc.setPrompt(prompt);
			}
		});
		valIni.hide();valFin.hide();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		//AQUI LAS VALIDACIONES CORRESPONDIENTES PARA LA HABILITACIÓN O INHABILITACIÓN DE
		//LOS BOTONES DEL PANEL
		record= listGridRecord;
		// Clearing the grid selection disables the button so eventoBoton1 is never reached with a
		// null record.
		if(listGridRecord ==null){
			getButton1().disable(); return;
		}
		getButton1().disable();
		// Example: a row with vradicion 0 leaves the button disabled, and a row with 5 enables it.
		if(record.getAttributeAsInt(MigraCreDS.Fields.vradicion.toString())!=0)
			getButton1().enable();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		//campo nombre_reporte
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		//campo fecha_ini
		fecha_ini = new CcDateItem("fecha_ini","Fecha inicial Cred.", true, true);
		//campo fecha_fin
		fecha_fin = new CcDateItem("fecha_fin","Fecha final Cred.", false, true);
		//campo cc
		cCPunto = new CcPuntoVenta();
		credito = new CcTextItem("sec_credito", "Secuencia Crédito");
		credito.setWidth(150);
		credito.setTextAlign(Alignment.RIGHT);
		// Only digit keystrokes are accepted in the credit sequence.
		credito.setKeyPressFilter("[0-9]");
		tipo_credito = new CcTipoCredito();
		//campo beneficiario de tipo cc
		beneficiario = new CcMaeTer();
		//campo de tipo cc
		tipoDoc = new CcTipoDocumento();
		//campos de tipo  valor
		valIni = new CcTextItem("valor_ini", "Valor Inicial");
		valIni.setMoney(true);
		valIni.setWidth(150);
		valFin = new CcTextItem("valor_fin", "Valor Final");
		valFin.setMoney(true);
		valFin.setWidth(150);
		valExc = new CcTextItem("valor_exacto", "Valor Exacto");
		valExc.setMoney(true);
		valExc.setWidth(150);
		//campo para filtrar por valor exacto o por rango
		exacto = new CheckboxItem();
		//campo oculto con el estado de migracion a filtrar
		migracion_sgc = new CcTextItem("migracion_sgc", "Activos");
		migracion_sgc.setVisible(false);
		
		String[] estados = { Estados.SGC.getNombre(), Estados.CARTERA.getNombre() };
		selection = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado",
				estados, null);
		
		selection.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				selection.clearValue();
			}
		});
		selection.setRequired(true);
		
		//defino el listado de items filtro
		FormItem[] forms = {nombre_reporte,fecha_ini, fecha_fin, credito, cCPunto, tipo_credito,
				beneficiario, tipoDoc, exacto, valExc, valIni, valFin, selection, migracion_sgc};
		
		return forms;
	}

	@Override
	protected FormItem[] filterFechas() {
		//defino el listado de items de fechas
		FormItem[] forms = {fecha_ini, fecha_fin};
		return forms;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected void eventoBoton1() {
		//seteo el record seleccionado en el grid
		this.setRecordItem(record);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		//invoco a la transaccion hija
		invocarHijo(activarMigraSGCTR);
	}

}
