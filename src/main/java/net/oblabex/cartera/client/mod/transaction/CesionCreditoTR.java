/*
 * Builds a filter screen over credit records served by InfCreditoDS, with CeCesionCredito
 * registered as its child transaction. generarFilterItems creates the filter items, and
 * inicializar configures them and turns the state multi-select into the hidden estado value.
 * Selecting a grid row stores it and enables the first button only when that row's estado
 * attribute is true. The button then passes the row to the child with the INICIALIZAR action.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.report.InfCreditoDS;
import net.oblabex.cartera.client.ds.transaccion.CreditoDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

/**
 * CesionCreditoTR (cartera) - Client
 * 
 * Cliente para retirar la lista de creditos por sec y fechas.
 */

public class CesionCreditoTR extends FiltroGeneralTR {
	
	
	/**
	 * A compile-time constant, so it is available to generarFilterItems whenever that runs.
	 */
	private final String titulo = "Actualización Notas Créditos";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcPuntoVenta cCPunto;
	private CcTextItem credito;
	private CcTipoCredito tipo_credito;
	private CcMaeTer beneficiario;
	private CcTipoDocumento tipoDoc;
	private CcTextItem anulados;
	private SelectItem selection;
	/**
	 * Document-number filter that accepts only digits and is cleared on click.
	 */
	private CcTextItem num_doc_nov;
	
	/** grid seleccionado */
	private ListGridRecord record;
	
	/** transaccional hija */
	CeCesionCredito ceCesionCredito = new CeCesionCredito();
	
	/** metodo constructor */
	public CesionCreditoTR(){
		// The child is created by a field initializer after super returns, then registered before
		// inicializar configures the items.
		super(InfCreditoDS.getInstance());
		addTransaction(ceCesionCredito);
		inicializar();
	}
	
	
	/** inicializar */
	public void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setTitle("Actualizar");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/view.png");
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);
		
		selection.setRedrawOnChange(true);
		
		// TRUE matches Abierta, the preselected picklist value.
		anulados.setDefaultValue(Estado.TRUE.getEstado());
		
		CustomValidator val = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				// Rejects an empty selection.
				return selection.getValues().length != 0;
			}
		};
		
		selection.setValidators(new Validator[]{val});
				
		selection.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String s = selection.getValueAsString();
				if (s == null) return;
				if (s.contains(Estados.ANULADA.getNombre())) {
					if (s.contains(Estados.ABIERTA.getNombre())) {
						anulados.setValue(Estado.TODOS.getEstado());
					} else {
						anulados.setValue(Estado.FALSE.getEstado());
					}
				} else if (s.contains(Estados.ABIERTA.getNombre())) { 
					anulados.setValue(Estado.TRUE.getEstado());
				}
			}
		});
		
		fecha_ini.setRequired(true);
		// The start date is required but disabled and shown greyed, so it keeps the value the
		// CcDateItem constructor gives it.
		fecha_ini.setDisabled(true);
		fecha_ini.setShowDisabled(true);
		fecha_fin.setRequired(true);
		
		tipo_credito.setTitle("Tipo Credito");
		tipo_credito.setName("id_tipo_credito");
		tipo_credito.setOnClickClear(true);
		
		cCPunto.setTitle("Punto de Venta");
		cCPunto.setName("id_punto_venta");
		cCPunto.setOnClickClear(true);
		// Hidden and required, with its default from the id_punto_venta application property, so
		// the user cannot change it.
		cCPunto.setDefaultValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
		cCPunto.setVisible(false);
		cCPunto.setRequired(true);
		
		beneficiario.setTitle("Beneficiario");
		beneficiario.setName("id_mae_ter");
		beneficiario.setOnClickClear(true);
		
		tipoDoc.setTitle("Tipo documento");
		tipoDoc.setName("id_ts_td");
		tipoDoc.setOnClickClear(true);
		
		anulados.setName("estado");
		anulados.setTitle("Activos");
		anulados.addItemHoverHandler(new ItemHoverHandler() {
            @Override
            public void onItemHover(ItemHoverEvent event) {
               // The hover text is set on every hover event, not once.
               String prompt = "Seleccionelo, para mostrar solo los créditos activos"; 
               anulados.setPrompt(prompt); 
            }
        });
	}
	
	

	@Override
	protected void eventoBoton1() {
		// The row passed here passed the estado check in cambiaSelectedRecord, since the button is
		// enabled only for such rows.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(ceCesionCredito);
	}
	
	

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		if(listGridRecord == null){
			getButton1().disable();
			return;
		}
		getButton1().enable();
		
		// A row whose CreditoDS estado attribute is false keeps the button disabled even though a
		// row is selected.
		if(!(record.getAttributeAsBoolean(CreditoDS.Fields.estado.toString()))){
			getButton1().disable();
		}
	}
	
	
	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Cred.", true, true);
		
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Cred.", false, true);
		
		// Ties both date items together through DateToolSH.validarRangoFechas.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		cCPunto = new CcPuntoVenta();
		
		credito = new CcTextItem("sec_credito", "Secuencia Crédito");
		credito.setWidth(150);
		credito.setTextAlign(Alignment.RIGHT);
		credito.setKeyPressFilter("[0-9]");
		credito.setOnClickClear(true);
		
		tipo_credito = new CcTipoCredito();
		
		beneficiario = new CcMaeTer();
		
		tipoDoc = new CcTipoDocumento();
		
		anulados = new CcTextItem("estado", "Activos");
		anulados.setVisible(false);
		
		// Only Abierta and Anulada are offered, with Abierta preselected.
		String[] estados = { Estados.ABIERTA.getNombre(), Estados.ANULADA.getNombre()};
		
		selection = BuilSelectItem.buildSelectItemMultiplePickList(
				"selecEstado", "Estado", estados,
				Estados.ABIERTA.getNombre());
		selection.setRequired(true);
		
		num_doc_nov = new CcTextItem("num_doc_nov", "No. Documento");
		num_doc_nov.setWidth(150);
		num_doc_nov.setTextAlign(Alignment.RIGHT);
		num_doc_nov.setKeyPressFilter("[0-9]");
		num_doc_nov.setOnClickClear(true);
		
		// Hidden anulados and cCPunto are still listed with the visible items.
		final FormItem[] array = {
				nombre_reporte,
				fecha_ini,
				fecha_fin,
				credito,
				cCPunto,
				tipo_credito,
				beneficiario,
				tipoDoc,
				selection,
				anulados,
				num_doc_nov
		};
		
		return array;
	}


	@Override
	protected FormItem[] filterFechas() {
		
		// Only the two date items are returned here.
		final FormItem[] array = {
				fecha_ini, 
				fecha_fin,
		};
		
		return array;
	}


	
	@Override
	protected String defineServicioJasper() {
		// No report service name is supplied for this screen.
		return null;
	}
	
	
	/** Constantes.*/
	protected enum Estados {
		/**
		 * The names double as picklist values and as the substrings matched in the selection
		 * handler. CERRADA is never offered.
		 */
		ABIERTA("Abierta"), 
		CERRADA("Cerrada"), 
		ANULADA("Anulada");
		
		private String nombre;
		
		Estados(final String nombre){
			this.nombre = nombre;
		}
		
		public String getNombre() {
			return nombre;
		}
	}
}
