/*
 * Builds a SmartGWT screen for registering debit notes and invoices and for listing the ones
 * already saved; the constructor arguments choose the general, mining-service or BIP variant. The
 * constructor lays out a filter form that fetches DebitoDS into debitoList, a header form, a
 * product entry form and a grid of pending product lines held on the client. calcular and
 * condicionesProducto share valorIvaDB and valorUniNeto to derive each line's IVA and total. The
 * save and subtotal handlers sum those lines into the header, store the header and then the lines,
 * and open a Jasper report. GenerarFomItems must run before any handler uses trm, redondeo,
 * beneficiario or id_debito_base.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.HoverMode;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.SummaryFunctionType;
import com.smartgwt.client.types.TitleOrientation;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.RichTextEditor;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemValueFormatter;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import net.oblabex.cartera.client.FechaProceso;
import net.oblabex.cartera.client.ds.contabilidad.CuentasContablesProductosDS;
import net.oblabex.cartera.client.ds.parametricas.ConsultaParamCarteraDS;
import net.oblabex.cartera.client.ds.parametricas.ProductoDS;
import net.oblabex.cartera.client.ds.sum.DebitoSumDS;
import net.oblabex.cartera.client.ds.transaccion.DebBorradorDetalleDS;
import net.oblabex.cartera.client.ds.transaccion.DebDetalleDS;
import net.oblabex.cartera.client.ds.transaccion.DebitoBorradorDS;
import net.oblabex.cartera.client.ds.transaccion.DebitoDS;
import net.oblabex.cartera.client.ds.transaccion.EjecutaInterfacesContablesDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcDebitoProd;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcMineral;
import net.oblabex.cartera.client.mod.cc.CcTerceroContacto;
import net.oblabex.cartera.client.mod.cc.parametricas.CcEjecutivoCuenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcProducto;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipMon;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.cartera.client.mod.winmodal.ModalTrm;
import net.oblabex.client.util.Empresa;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

public class CeDebito extends VLayout{

	/**
	 * Combo for the base debit a new document refers to. GenerarFomItems limits it to debits with
	 * aplica_interes_vence 1 and hides it. aplica_interes shows it when a pending line has
	 * aplica_interes_vence false, and the save handler copies its value into id_debito_base only
	 * when a record is selected in it.
	 */
	private CcDebitoProd id_debito_base;

	/**
	 * Report name chosen in the save callback from TIPO_DEV. It is read later inside the
	 * accounting-interface callback, which is why it is kept in a field and not in a local
	 * variable.
	 */
	String servicio_jasper = "";
	
	protected String[][] debFields;
	
	private CellFormat format;
	
	DynamicForm debito;
	
	VLayout debitoLayout;
	
	/**
	 * Holds the attribute key "mensaje", under which server responses carry a text message. The
	 * save handler and the VALOR_TOPE_DEB lookup read that key from the last record of a response.
	 */
	public enum Mensaje{
		MENSAJE("mensaje");
		
		String cad;
		Mensaje(String mensaje){
			cad=mensaje;
		}
		
		public String getTitulo(){
			return cad;
		}
	}
	
	ListGrid debitoList;
	DynamicForm form;
	DynamicForm form_borrador;
	
	/**
	 * Selects which item set GenerarFomItems returns: the filter items or the create/edit items.
	 */
	public enum TYPE{FILTRO_DEB ,CRUD_DEB};
	
	VLayout formLayout = new VLayout();
	
	VLayout grillaLayout, debitoGridLayout;
	
	/**
	 * Mode flags copied from the constructor arguments and read by GenerarFomItems, the title
	 * choice and the report choice. In every TIPO_DEV test, a value other than 1 or 2 takes the
	 * BIP path. TIPO_FACT becomes the default of the hidden id_tipo_factura item, and crea_trm is
	 * sent as crear_trm with each save and each draft.
	 */
	public int SERV_MINE;
	public int TIPO_DEV;
	public int TIPO_FACT;
	public boolean crea_trm=false;
	
	/**
	 * Formatter with no grouping separator, used by the unit, IVA and total editors, so 1234.5
	 * shows as $1234.50. For that reason agregaBtn and calcular only strip the dollar sign and
	 * turn a comma into a dot when they read these values back.
	 */
	final NumberFormat nf = NumberFormat.getFormat("$0.00");
	
	DynamicForm productos;
	private FormItem[] prod_items;
	
	private IButton agregaBtn;
	private IButton eliminaBtn;
	private IButton cancelBtn;
	
	private HLayout formBtnLayout;
	
	/**
	 * Names of the product-entry items that were disabled at the moment setupForm ran, such as
	 * valor_iva, valor_total and valor_dcto.
	 */
	private Collection<String> defaultDisabledFields;
	
    /**
     * Date items created at construction, so they exist before GenerarFomItems places them in the
     * create/edit set. The registrar and dias_pago handlers write them directly. periodo_ini and
     * periodo_fin are made visible and required only for mining documents, that is when SERV_MINE
     * is not 1.
     */
    private CcDateItem fecha_proceso = new CcDateItem("fecha_proceso", "Fecha de Nota Débito", false);
    private CcDateItem periodo_ini = new CcDateItem("periodo_ini", "Periodo Desde", true);
	private CcDateItem periodo_fin = new CcDateItem("periodo_fin", "Hasta", false);
	private CcDateItem fecha_vencimiento = new CcDateItem("fecha_vencimiento", "Fecha de Vence. Nota Débito", false);
	private CcDateItem fecha_vence = new CcDateItem("fecha_vence", "Fecha de Vencimiento de la Obligación", false);
	
	BooleanItem redondeo;
	
	private CcProducto cbProducto;
	private CcTipMon cbTipoMon;
	/**
	 * Product entry items. Being final, each is assigned exactly once in the constructor, before
	 * setupForm receives them. Their values feed calcular, and agregaBtn copies them into a new
	 * productoList record.
	 */
	final TextItem cbValorUni;
	final TextItem cbCantidad;
	final TextItem cbValorIva;
	final TextItem cbValorTotal;
	final TextItem cbValorDesc;
	final TextItem cbPorcDesc;
	final ListGrid productoList;
	final RichTextEditor richTextEditor;
	TextAreaItem textoSinRichEditor;
	BooleanItem poseeIva;
	// valor unitario ya sin Iva que dejo el ultimo calculo: no se le vuelve a quitar el Iva
	String valorUniNeto;
	/**
	 * Suffix made of "_" plus the entity name for entities 1, 2 and 4. It is reset in the
	 * constructor, set in the save callback and put into the report record when the
	 * accounting-interface callback fires.
	 */
	String anexo_emp="";
	
	CcMaeTer beneficiario; 
	CcTextItem mail_envio;
	
	/**
	 * Boolean.valueOf yields true only for the text "true" in any letter case, so any other
	 * property value leaves the matching export button off the toolbar.
	 */
	private boolean hasPDFButton = Boolean.valueOf(AppPropertiesHolder.getInstance().getPropiedadAplicacion("pdfButtonSupport").getValue());
	private boolean hasJasperButton    = Boolean.valueOf(AppPropertiesHolder.getInstance().getPropiedadAplicacion("jasperButtonSupport").getValue());
	private boolean hasExcelButton     = Boolean.valueOf(AppPropertiesHolder.getInstance().getPropiedadAplicacion("excelButtonSupport").getValue());
	
	private int valor;
    TextItem trm;
    /**
     * valorIvaDB is the IVA percentage of the selected product, forced to 0 when the product
     * carries no IVA. condicionesProducto sets both fields, and calcular turns valorIvaDB into the
     * factor 1 + rate/100.
     */
    private boolean recalcularIva;
    private double valorIvaDB;
    
    /**
     * Replaced in the constructor by the tipo_factura application property.
     */
    String tipo_factura = "1";
    int id_tipo_factura;
    
	CcTipMon cCTipMon;
	
	/**
	 * Builds every widget, wires the handlers and draws the screen. Order matters: the handlers
	 * close over items created here and in GenerarFomItems, and setupForm must create productos
	 * and formBtnLayout before formLayout adds them.
	 */
	public CeDebito(int serv, int tipo_debito, int id_tipo_factura) {
		//Servicio; 1 indica que es de tipo General. Diferente de 1 indica es tipo Servicio Minero
		//Tipo_debito; 1 indica que es Factura, 2 es a Nota de Débito, 3 indica Factura BIP
		tipo_factura = AppPropertiesHolder.getInstance().getProperty("tipo_factura");
		// Stored before GenerarFomItems runs, because that method reads all three values to decide
		// item visibility, required flags and defaults.
		SERV_MINE = serv;TIPO_DEV = tipo_debito;TIPO_FACT = id_tipo_factura;  

		format = new CellFormat();
		VLayout layout = this;
		
		// Each call creates new items and reassigns fields such as beneficiario, trm, redondeo,
		// cbTipoMon, cCTipMon and id_debito_base. After the second call those fields point at the
		// create/edit items, while the filter form keeps its own separate instances.
		FormItem[] array_filtros = GenerarFomItems(TYPE.FILTRO_DEB);
		FormItem[] array_form = GenerarFomItems(TYPE.CRUD_DEB);
		
		HLayout debitoButtonLayout = new HLayout();
		debitoGridLayout=new VLayout();
		
		layout.setAlign(VerticalAlignment.TOP);
		
		debitoLayout = new VLayout();
		
		debito = new DynamicForm();
		debito.setItems(array_filtros);
		debito.setNumCols(5);
		debito.setIsGroup(true);
		debito.setGroupTitle("Filtro");	
		debito.setWidth("800");
		debito.setWrapItemTitles(false);
	
		form = new DynamicForm();
		form.setItems(array_form);
		
		Label tit = new Label();
		
		tit.setWrap(false);
		tit.setHeight(35);

		// Chooses the title by mode. For example, TIPO_DEV 3 with SERV_MINE 1 shows "Registro
		// Factura BIP", and any TIPO_DEV other than 1 or 2 lands in the BIP branch.
		if (TIPO_DEV == 2) { //Nota Debito
			if (SERV_MINE == 1) {
				tit.setContents("<h2>Registro Débito General</h2>");
			}else{
				tit.setContents("<h2>Registro Débito Servicio Minero</h2>");
			}
		} else if (TIPO_DEV == 1) { //Factura
			if (SERV_MINE == 1) {
				tit.setContents("<h2>Registro Factura General</h2>");
			}else{
				tit.setContents("<h2>Registro Factura Servicio Minero</h2>");
			}
		}else {
			if (SERV_MINE == 1) {
				tit.setContents("<h2>Registro Factura BIP</h2>");
			}else{
				tit.setContents("<h2>Registro Factura BIP Servicio Minero</h2>");
			}
		}
		
		final IButton registrar=new IButton("Registrar");
		registrar.setIcon("./icon/add.png".toString());
		
		final IButton editar=new IButton("Editar");
		editar.setIcon("./icon/edit.png".toString());
		editar.setVisible(false);
		
		final IButton filtrar = new IButton("Filtrar");
		filtrar.setIcon("./icon/search.png".toString());
		
		final IButton cancelForm=new IButton("Cancelar");
		cancelForm.setIcon("./icon/cancel.png".toString());
		
		final IButton subTotal=new IButton("Ver SubTotal");
		subTotal.setIcon("./icon/view.png".toString());
		subTotal.setWidth(120);
		
		final IButton verCuentas=new IButton("Ver CuentasContables");
		verCuentas.setIcon("./icon/view.png".toString());
		verCuentas.setWidth(160);
		
		final IButton guardarForm=new IButton("Guardar Deb/Fact");
		guardarForm.setIcon("./icon/start.png".toString());
		guardarForm.setWidth(150);
		
		filtrar.setWidth(200);
		// Runs the search: it validates the filter, hides the entry form, builds criteria from the
		// filter values and refetches debitoList.
		filtrar.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (debito.validate()) {
					showGrillaDebitos();
					formLayout.hide();
					
					// Collects the fecha_ini and fecha_fin items so that mapDateToCriteria can
					// turn their dates into criteria values. The array has room for exactly these
					// two items.
					FormItem[] dates = new FormItem[2];
					int w = 0;
					for (int j = 0; j < array_filtros.length; j++) {
						if (array_filtros[j].getName().equalsIgnoreCase(
								"fecha_ini")
								|| array_filtros[j].getName()
										.equalsIgnoreCase("fecha_fin")) {

							dates[w] = array_filtros[j];
							w++;
						}
					}
					Criteria out = ServicesPropertiesHandler.getInstance().mapDateToCriteria(debito,dates);
					// When the new criteria equal the current ones, the grid criteria are cleared
					// first and the cache is invalidated. This way a repeated search still goes
					// back to DebitoDS instead of reusing the rows already loaded.
					if (debitoList.getCriteria() != null
							&& debitoList.getCriteria().equals(out)) {
						debitoList.clearCriteria();
					}
					
					// The filter's Anulados checkbox is named estado, and checked means list
					// cancelled documents, so the criterion sends the opposite value. Checked
					// gives estado false and unchecked gives estado true. buttonFormat applies the
					// same flip to report URLs.
					out.setAttribute("estado", !out.getAttributeAsBoolean("estado"));
					
					debitoList.invalidateCache();
					debitoList.setCriteria(out);
					debitoList.fetchData(out);
					
					debitoGridLayout.addMember(debitoList);				
				}
			}
		});
		
		// Items locked while an existing record is edited and unlocked again for a new one.
		// sec_debito is the number the server assigns.
		final String deshabilitar[] = { "sec_debito" };
		editar.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Loads the selected debit into the header form; with no selection, only a warning
				// is shown. setShowDisabled(false) keeps the locked number drawn like a normal
				// field.
				if(debitoList.getSelectedRecord() != null){
					for (int i = 0; i < deshabilitar.length; i++) {
                        if (form.getField(deshabilitar[i]) != null) {
                        	form.getField(deshabilitar[i]).setDisabled(true);
                        	form.getField(deshabilitar[i]).setShowDisabled(false);
                        }
                    }
					
					hideGrillaDebitos();
					form.setNumCols(4);
					form.setWidth("800");
					showForm();
					form.editRecord(debitoList.getSelectedRecord());
					form.setGroupTitle("Editar");
				} else {
					AlertMessagePanel.getInstance().warningMessage("Debe Seleccionar un registro");
				}
				
				
			}
		});
		
		registrar.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				for (int i = 0; i < deshabilitar.length; i++) {
                    if (form.getField(deshabilitar[i]) != null) {
                    	form.getField(deshabilitar[i]).setDisabled(false);
                    }
                }
				
				hideGrillaDebitos();
				form.setNumCols(4);
				// editNewRecord makes the next saveData an add, not an update of a record edited
				// earlier.
				form.editNewRecord();
				showForm();
				
				
				//Calcular fecha proceso mas un dia
				fecha_proceso.setValue(FechaProceso.getInstance().getFechaProcesoDate());

				// addDaysToDate changes the Date passed to it, so fecha_proc becomes the process
				// date plus one day. This matches the default dias_pago of 1. fecha_proceso was
				// filled from a separate call on the line above.
				Date fecha_proc = FechaProceso.getInstance().getFechaProcesoDate();
				CalendarUtil.addDaysToDate(fecha_proc, 1) ;
				
				fecha_vencimiento.setValue(fecha_proc);
				fecha_vencimiento.setDisabled(true);

				fecha_vence.setValue(fecha_proc);
				
				form.setGroupTitle("Registrar Debito/Factura");
				// Re-evaluates the base-debit combo against the lines still in productoList, which
				// registrar does not clear.
				aplica_interes();
			}
		});

		cancelForm.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Drops every pending line, then clears both forms. aplica_interes then finds an
				// empty grid and leaves the base-debit combo hidden.
				productoList.selectAllRecords();
				productoList.removeSelectedData();
				productos.clearValues();
				
				hideForm();
				form.clearValues();
				
				aplica_interes();
			}
		});
		
		// Grid that is never added to a layout. It serves only as the DebDetalleDS channel through
		// which the save handler adds each detail line after the header is stored.
		final ListGrid fantasma = new ListGrid();
		fantasma.setDataSource(DebDetalleDS.getInstance());
		
		subTotal.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Opens a modal with the totals of the pending lines. Its OK button, titled Ver
				// Borrador, stores a draft and opens the draft report.
				if (form.validate()) {
					ListGridRecord[] records = productoList.getRecords();
					if (records.length > 0) {
						final WinModal win = new WinModal();
						WinModalAcciones acc = new WinModalAcciones() {
							//Se declara Canvas
							VLayout headLayout; //Layout principal
							DynamicForm dyn; //Formulario
							HTMLTable table = new HTMLTable();
							Canvas tabCanvas = new Canvas();
							@Override
							public void postDraw() {

							}

							@Override
							public boolean permiteCancelar() {
								return true;
							}

							@Override
							public void eventoCancelar() {
								win.getWindow().destroy();
							}

							// Only entidad_cliente 1 stores a draft; for any other entity the
							// modal just closes.
							public void eventoAceptar(final WinModal winModal) {
								
								//Calculo de iva, Valor y Total
								int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
								
								if (aplica_emp == 1) {
									float suma_bruto = 0, suma_iva = 0, suma_total = 0, valor_moneda = 0;
									
									
									ListGridRecord[] records = productoList.getRecords();
									if (records.length > 0) {
										// Each line's IVA and total are parsed from text and
										// rounded to cents before they are added, so 19.004 counts
										// as 19.0. A null record adds zero.
										for (int i = 0; i < records.length; i++) {
											float val_iva = 0, val_total = 0;
											Record temp = records[i];
											if (temp != null) {
												val_iva += Float.parseFloat(temp.getAttributeAsString("valor_iva"));
												val_total += Float.parseFloat(temp.getAttributeAsString("valor_total"));
											}
											suma_iva += Math.round(val_iva * 100.0) / 100.0;
											suma_total += Math.round(val_total * 100.0) / 100.0;
										}
										// Amount in the chosen currency: the total divided by the
										// TRM. For example, 400000 at TRM 4000 gives 100, and with
										// the local TRM of 1 it equals the total.
										valor_moneda = suma_total/ Float.parseFloat(form.getValue("trm_debito").toString());
										
										aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
										//Si esta seleccionado el boolean redondeo
										if (redondeo.getValueAsBoolean()){
											suma_total =  Float.parseFloat(Double.toString(Math.round(Double.parseDouble(Float.toString(suma_total)))));
											if (aplica_emp == 1){
												suma_iva = Float.parseFloat(Double.toString(Math.round(Double.parseDouble(Float.toString(suma_iva)))));
											}
										}
										
										// For example, a total of 1191 and IVA of 190 give a bruto
										// of 1001.
										suma_bruto=suma_total - suma_iva;
										
										form.setValue("valor_bruto",suma_bruto);
										form.setValue("valor_iva", suma_iva);
										form.setValue("valor_total", suma_total);
																			
										form.setValue("valor_moneda",valor_moneda);
										
										//Se setea el crear_trm, para saber cuando es cero o diferente de cero que cree la trm
										form.setValue("crear_trm", crea_trm);	
										
										// Takes the income type from the first pending line only;
										// the loop stops after one record.
										String id_pr_tipo_ingre="";
										for(Record r :productoList.getRecords()){
											id_pr_tipo_ingre = r.getAttribute(DebitoDS.Fields.id_pr_tipo_ingre.toString());
											break;
										}
										form.setValue(DebitoDS.Fields.id_pr_tipo_ingre.toString(), id_pr_tipo_ingre);
										//Se guardan en la tabla de Debitos_Borrador										
										Record borradordebito = new Record();
										// Copies every header value into the draft record. Keys
										// starting with "fecha" go through mapDateToCriteria to
										// get the date form that helper produces. Other dates,
										// such as periodo_ini, are copied as they are.
										for(Map.Entry<String, Object> ent : ((Map<String, Object>) form.getValues()).entrySet()){
											String llave = ent.getKey();
											if (!llave.startsWith("fecha")){
												borradordebito.setAttribute(ent.getKey(), form.getValue(llave));
											}else{
												FormItem[] arr = new FormItem[1];
												arr[0]=form.getField(llave);
												Criteria sal=ServicesPropertiesHandler.getInstance().mapDateToCriteria(form,arr);
												borradordebito.setAttribute(ent.getKey(), sal.getAttribute(llave));
											}
										}
										DebitoBorradorDS.getInstance().addData(borradordebito, new DSCallback(){
											@Override
											public void execute(DSResponse response,Object rawData, DSRequest request) {
												// Status 0 means success. The draft id comes from
												// the first returned record, and each pending line
												// is stored under that id in DebBorradorDetalleDS.
												if (response.getStatus() == 0) {
													Record[] datos;
													datos=response.getData();
													
													final String id_debito = String.valueOf(datos[0].getAttributeAsString("id_debito"));
													
										     		if(id_debito != null) {
										     			String formatDecimal = ".##";
										     			NumberFormat.getFormat(formatDecimal);
										     			
										     			ListGridRecord[] records = productoList.getRecords();
										     			final int detalles=records.length;
										     			for (int i = 0; i < records.length; i++) {
										     				final int j=i;
										     				Record temp = records[i];
										     				temp.setAttribute("id_debito", id_debito);
										     				// IVA and total are cut to cents, not rounded,
										     				// before the line is stored, so 19.009 is stored as
										     				// 19.0.
										     				temp.setAttribute("valor_iva", Math.floor(temp.getAttributeAsDouble("valor_iva")*100)/100);
										     				temp.setAttribute("valor_total", Math.floor(temp.getAttributeAsDouble("valor_total")*100)/100);
										     				DebBorradorDetalleDS.getInstance().addData(temp,new DSCallback(){
										     					public void execute(DSResponse response,Object rawData, DSRequest request) {
										     						if (response.getStatus() == 0) {
										     							// The draft report opens from the callback of the
										     							// line with the highest index once that line reports
										     							// success. Callbacks arrive asynchronously, so this
										     							// does not wait for the other lines.
										     							if (j==detalles-1){
										     								Collection<String> detail = new ArrayList<String>();
										     								detail.add("id_punto_venta");
										     								Record rec = new Record();
										     								String servicio_jasper = "";
										     								
										     								// Picks the draft report by TIPO_DEV. Invoices and
										     								// BIP also pass anexo_emp when entidad_cliente is 1,
										     								// 2 or 4. The local servicio_jasper here is separate
										     								// from the field of the same name.
										     								if (TIPO_DEV == 2){
										     									servicio_jasper = "nota_debito";
										     								}else if (TIPO_DEV == 1){
										     									servicio_jasper = "nota_factura_borrador";
										     									
										     									int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
										     									String anexo_emp = ""; 
										     									if (aplica_emp == 1 || aplica_emp == 2 || aplica_emp == 4){
										     										Empresa emp = new Empresa();
										     										anexo_emp = "_"+emp.getEntidadNom(aplica_emp);
										     										rec.setAttribute("anexo_emp", anexo_emp);
										     									}
										     								}else {
										     									servicio_jasper = "nota_factura_bip_borrador";
										     									
										     									int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
										     									String anexo_emp = ""; 
										     									if (aplica_emp == 1 || aplica_emp == 2 || aplica_emp == 4){
										     										Empresa emp = new Empresa();
										     										anexo_emp = "_"+emp.getEntidadNom(aplica_emp);
										     										rec.setAttribute("anexo_emp", anexo_emp);
										     									}
										     								}
										     								rec.setAttribute("id_debito", id_debito);
										     								rec.setAttribute("valor_total", form.getValue("valor_total"));
										     								jasperService(ConsultaGenerica.FormatJasper.PDF, servicio_jasper, rec);
										     							}
											     					}
										     					}
										     				});
										     			}
										     		}
										     		// The modal closes right after the detail requests
										     		// are issued, before their callbacks run.
										     		win.getWindow().destroy();
												}else if (response.getStatus() == 1){
													// Display time goes to 5000 for this warning and
													// back to 2000 afterwards, so only this message
													// stays up longer. The same pattern is used after
													// saving.
													AlertMessagePanel.getInstance().setTime(5000);
													AlertMessagePanel.getInstance().warningMessage("Error al generar borrador.");
													AlertMessagePanel.getInstance().setTime(2000);
										    	}
											}
										});	
									} 
								}else{
									win.getWindow().destroy();
								}	
							}

							@Override
							public String defineTituloWinModal() {
								return "SubTotales de Factura";
							}

							// Repeats the sums for display and also adds each line's valor_bruto
							// as the subtotal. With Redondeo and entity 1, the subtotal is reset
							// to the total minus the rounded IVA. subtotal_dolar divides it by the
							// TRM, so 4,000,000 at TRM 4000 gives 1,000.00.
							@Override
							public Canvas defineCuerpoWinModal() {
								headLayout = new VLayout();
								
								Float trm_int = Float.parseFloat(trm.getValueAsString());	

								ListGridRecord[] records = productoList.getRecords();
								
								float suma_bruto = 0, suma_iva = 0, suma_total = 0, valor_moneda = 0, suma_subtotal = 0, subtotal_dolar = 0;
								
								if (records.length > 0) {
									for (int i = 0; i < records.length; i++) {
										float val_iva = 0, val_total = 0, val_uni = 0;
										Record temp = records[i];
										if (temp != null) {
											val_iva += Float.parseFloat(temp.getAttributeAsString("valor_iva"));
											val_total += Float.parseFloat(temp.getAttributeAsString("valor_total"));
											val_uni += Float.parseFloat(temp.getAttributeAsString("valor_bruto"));
										}
										suma_iva += Math.round(val_iva * 100.0) / 100.0;
										suma_total += Math.round(val_total * 100.0) / 100.0;
										suma_subtotal += Math.round(val_uni * 100.0) / 100.0; 
									}
									valor_moneda = suma_total/ Float.parseFloat(form.getValue("trm_debito").toString());
									
									int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
									
									if (redondeo.getValueAsBoolean()){
										suma_total =  Float.parseFloat(Double.toString(Math.round(Double.parseDouble(Float.toString(suma_total)))));
										
										if (aplica_emp == 1){
											suma_iva = Float.parseFloat(Double.toString(Math.round(Double.parseDouble(Float.toString(suma_iva)))));
											suma_subtotal = suma_total - suma_iva;
										}
									}
									
									suma_bruto=suma_total - suma_iva;
									subtotal_dolar = suma_subtotal / trm_int;
								}
								// Shows thousands separators and two decimals, so 1234567.5
								// appears as 1,234,567.50.
								String formatDecimal = "#,##0.00";
								NumberFormat nf = NumberFormat.getFormat(formatDecimal);
								
								// A TRM other than 1 means a foreign currency, so five rows show
								// the foreign subtotal and the rate. Otherwise three rows are
								// shown in pesos.
								if (trm_int.floatValue() != 1) {
									Double val2 = Double.parseDouble(trm.getValueAsString());
									String[] linea1 = {"SUBTOTAL DOLARES  : ", "US "+nf.format(subtotal_dolar)};
									String[] linea2 = {"TRM : ", "$ "+nf.format(val2)};
									String[] linea3 = {"SUBTOTAL PESOS : ", "$ "+nf.format(suma_subtotal)};
									String[] linea4 = {"IVA : ", "$ "+nf.format(suma_iva)};
									String[] linea5 = {"TOTAL PESOS : ", "$ "+nf.format(suma_total)};
									
									table.addRow(linea1);
									table.addRow(linea2);
									table.addRow(linea3);
									table.addRow(linea4);
									table.addRow(linea5);									
								}else{
									String[] linea1 = {"SUBTOTAL TOTAL : ", "$ "+nf.format(suma_subtotal)};
									String[] linea2 = {"IVA : ", "$ "+nf.format(suma_iva)};
									String[] linea3 = {"TOTAL TOTAL : ", "$ "+nf.format(suma_total)};
									
									//Se manda a cargar los datos al HTML Table
									table.addRow(linea1);
									table.addRow(linea2);
									table.addRow(linea3);									
								}
								
								table.setWidth(340);
								table.setInt_row_cabecera("40");
								table.setColAling(" align=\"right\" ");
								
								tabCanvas = table.renderAsCanvas("#d7e6ec");
								tabCanvas.setWidth(350);
								tabCanvas.setHeight(150);
								headLayout.setWidth(350);
								headLayout.setHeight(150);
								headLayout.addMember(tabCanvas);
								headLayout.setAlign(Alignment.CENTER);
								return headLayout;
							}

						};
						win.setTituloBotonOK("Ver Borrador");
						win.setTituloBotonCancelar("Cerrar");
						win.setWinModalAcciones(acc);
						win.setWidth(400);
						win.setHeight(250);
						win.setEspacioTop("5%");
						win.iniciarWinModal();
					} else	Window.alert("Debe registrar al menos un producto");					
				}
			}
		});
		
		// Opens a read-only modal with the accounting entries the pending lines would produce,
		// queried from CuentasContablesProductosDS. The button is added only for entidad_cliente 2
		// or 7.
		verCuentas.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				String id_producto = "0";
				String producto_name = "0";
				String valor = "0";

				if (form.validate()) {
					ListGridRecord[] records = productoList.getRecords();
					if (records.length > 0) {
						// Builds three parallel "@"-separated lists that all start with "0". For
						// example, products 5 and 7 give "0@5@7" and their totals give
						// "0@1190@500", so position i in each list refers to the same line.
						for (int i = 0; i < records.length; i++) {
							Record temp = records[i];
							id_producto += "@"+temp.getAttributeAsString("id_producto");
							producto_name += "@"+temp.getAttributeAsString("producto_name");
							valor += "@"+temp.getAttributeAsString("valor_total");
						}
						final String id_productos = id_producto;
						final String producto_names = producto_name;
						final String valores = valor;
						
						final WinModal modalCuentas = new WinModal();
						WinModalAcciones acc = new WinModalAcciones() {
							ListGridSH cuentasList;
							@Override
							public void postDraw() {

							}

							@Override
							public boolean permiteCancelar() {
								return true;
							}

							@Override
							public void eventoCancelar() {
								modalCuentas.getWindow().destroy();
							}

							@Override
							public void eventoAceptar(final WinModal winModal) {
								
							}

							@Override
							public String defineTituloWinModal() {
								return "Saldos de Cuentas Contables";
							}

							@Override
							public Canvas defineCuerpoWinModal() {
								
								format = new CellFormat();
								int i = 0;
								
								ListGridField[] fields = new ListGridField[7];
								
								fields[i] = new ListGridField("producto","Producto", 70);
								fields[i].setAlign(Alignment.CENTER);i++;
								
								fields[i] = new ListGridField("cuenta","Cuenta", 60);
								fields[i].setAlign(Alignment.CENTER);i++;
								
								fields[i] = new ListGridField("nombre_cuenta","Nombre Cuenta", 200);
								fields[i].setAlign(Alignment.LEFT);i++;
								
								fields[i] = new ListGridField("auxiliar","Auxiliar", 200);
								fields[i].setAlign(Alignment.LEFT);i++;
								
								fields[i] = new ListGridField("nombre_tercero","Tercero");
								fields[i].setAlign(Alignment.LEFT);i++;
								
								fields[i] = new ListGridField("debito","Débito", 100);
								fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
								fields[i].setAlign(Alignment.RIGHT);i++;
								
								fields[i] = new ListGridField("credito","Crédito", 100);
								fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
								fields[i].setAlign(Alignment.RIGHT);i++;
								
									
								Criteria criteria = new Criteria();
								criteria.setAttribute("id_productos", id_productos);
								criteria.setAttribute("producto_names", producto_names);
								criteria.setAttribute("valores", valores);
								// Sends the display text of the create/edit beneficiario as the
								// tercero.
								criteria.setAttribute("tercero", beneficiario.getDisplayValue());
								
								cuentasList = new ListGridSH();
								cuentasList.getListGrid().setDataSource(CuentasContablesProductosDS.getInstance());
								cuentasList.getListGrid().setHeight("300");
								
								cuentasList.getListGrid().setWidth("900");
								
								cuentasList.getListGrid().setTop("20");
								cuentasList.getListGrid().setFields(fields);
								cuentasList.getListGrid().setAutoFetchData(false); 
								cuentasList.getListGrid().setCanDrag(true);
								cuentasList.getListGrid().setDragDataAction(DragDataAction.COPY);
								cuentasList.getListGrid().fetchData(criteria);
								cuentasList.getListGrid().setShowAllRecords(true);
								
								cuentasList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
								cuentasList.getListGrid().setOverflow(Overflow.VISIBLE);
								
								return cuentasList.getListGrid();
							}
						};
						
						modalCuentas.setWinModalAcciones(acc);
						modalCuentas.setWidth(950);
						modalCuentas.setHeight(400);
						modalCuentas.setEspacioTop("5%");
						modalCuentas.setEspacioBottom("5%");
						// iniciarWinModal runs before the button flags are set, and afterwards
						// only the close button remains shown.
						modalCuentas.iniciarWinModal();
						modalCuentas.setVerBotones(false);
						modalCuentas.verBotonCerrar(true);
						
					} else	Window.alert("Debe registrar al menos un producto");					
				}
			}
		});
		
		// Saves the document. It recomputes the header totals from the pending lines the same way
		// as the draft path, saves the header, stores each line under the returned id and opens
		// the final report.
		guardarForm.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if (form.validate()) {
					float suma_bruto = 0, suma_iva = 0, suma_total = 0, valor_moneda = 0;
					
					ListGridRecord[] records = productoList.getRecords();
					if (records.length > 0) {
						for (int i = 0; i < records.length; i++) {
							float val_iva = 0, val_total = 0;
							Record temp = records[i];
							if (temp != null) {
								val_iva += Float.parseFloat(temp.getAttributeAsString("valor_iva"));
								val_total += Float.parseFloat(temp.getAttributeAsString("valor_total"));
							}
							suma_iva += Math.round(val_iva * 100.0) / 100.0;
							suma_total += Math.round(val_total * 100.0) / 100.0;
						}
						valor_moneda = suma_total/ Float.parseFloat(form.getValue("trm_debito").toString());
						
						int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
						if (redondeo.getValueAsBoolean()){
							suma_total =  Float.parseFloat(Double.toString(Math.round(Double.parseDouble(Float.toString(suma_total)))));
							
							if (aplica_emp == 1){
								suma_iva = Float.parseFloat(Double.toString(Math.round(Double.parseDouble(Float.toString(suma_iva)))));
							}
						}
						
						suma_bruto=suma_total - suma_iva;
						
						form.setValue("valor_bruto",suma_bruto);
						form.setValue("valor_iva", suma_iva);
						form.setValue("valor_total", suma_total);
											
						form.setValue("valor_moneda",valor_moneda);
						
						//Se setea el crear_trm, para saber cuando es cero o diferente de cero que cree la trm
						form.setValue("crear_trm", crea_trm);
						
						// The base-debit id is sent only when a record is chosen in that combo;
						// otherwise the form keeps whatever value it already holds.
						if(id_debito_base.getSelectedRecord() != null){							
							form.setValue("id_debito_base", id_debito_base.getValueAsString());
						}
						String id_pr_tipo_ingre="";
						for(Record r :productoList.getRecords()){
							id_pr_tipo_ingre = r.getAttribute(DebitoDS.Fields.id_pr_tipo_ingre.toString());
							break;
						}
						form.setValue(DebitoDS.Fields.id_pr_tipo_ingre.toString(), id_pr_tipo_ingre);
						
						//Se Guarda Debito o Factura
						form.saveData(new DSCallback() {
							@Override
							public void execute(DSResponse response,Object rawData, DSRequest request) {
								if (response.getStatus() == 0) {
									// Reads the id and number the server returned, which saveData
									// puts back into the form values. They are copied into final
									// locals because the form is cleared further down while the
									// callbacks still need them.
									final String id_debito = String.valueOf(form.getValue("id_debito"));
									final String sec_debito = String.valueOf(form.getValue("sec_debito"));
									final String valor_debito = String.valueOf(form.getValue("valor_total"));
									
						     		if(id_debito != null) {
						     			ListGridRecord[] records = productoList.getRecords();
						     			for (int i = 0; i < records.length; i++) {
						     				Record temp = records[i];
						     				temp.setAttribute("id_debito", id_debito);
						     				// Each line is tagged with the new id and added to
						     				// DebDetalleDS through the hidden grid. A failure only
						     				// shows a warning; it does not undo the saved header.
						     				fantasma.addData(temp, new DSCallback() {
						     					public void execute(DSResponse response, Object rawData, DSRequest request) {
						     						if (response.getStatus() != 0) {
						     							AlertMessagePanel.getInstance().warningMessage("Error al guardar el detalle del debito.");
						     						}
						     					}
						     				});
						     				
						     				//Se Remueve el registro de la grilla productoList
						     				productoList.removeData(temp);
						     			}
						     		}
						     		
						     		Collection<String> detail = new ArrayList<String>();
									detail.add("id_punto_venta");
									
									// The report name and a toast with the new number depend on
									// TIPO_DEV. Invoices and BIP also set anexo_emp for entities
									// 1, 2 and 4; otherwise it stays empty.
									if (TIPO_DEV == 2){
										servicio_jasper = "nota_debito";
										AlertMessagePanel.getInstance().setTime(5000);
										AlertMessagePanel.getInstance().warningMessage("Consecutivo Débito "+sec_debito);
										AlertMessagePanel.getInstance().setTime(2000);
									}else if (TIPO_DEV == 1){
										servicio_jasper = "nota_factura";										
										AlertMessagePanel.getInstance().setTime(5000);
										AlertMessagePanel.getInstance().warningMessage("Consecutivo Factura "+sec_debito);
										AlertMessagePanel.getInstance().setTime(2000);
										
										int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
										anexo_emp = ""; 
										if (aplica_emp == 1 || aplica_emp == 2 || aplica_emp == 4){
											Empresa emp = new Empresa();
											anexo_emp = "_"+emp.getEntidadNom(aplica_emp);
											form.setValue("anexo_emp", anexo_emp);
										}
									}else {
										servicio_jasper = "nota_factura_bip";										
										AlertMessagePanel.getInstance().setTime(5000);
										AlertMessagePanel.getInstance().warningMessage("Consecutivo Factura BIP "+sec_debito);
										AlertMessagePanel.getInstance().setTime(2000);
										
										int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
										anexo_emp = ""; 
										if (aplica_emp == 1 || aplica_emp == 2 || aplica_emp == 4){
											Empresa emp = new Empresa();
											anexo_emp = "_"+emp.getEntidadNom(aplica_emp);
											form.setValue("anexo_emp", anexo_emp);
										}
									}
									
									// Clears the pending lines, the observation editors and the
									// header form, then refreshes the saved-document list.
									productoList.clear();
									form.clearValues();
									
									richTextEditor.setValue("");
									textoSinRichEditor.clearValue();
									
									debitoList.invalidateCache();
									
									showGrillaDebitos();
									
									//Se crea registro en la tabla de interface Contables
									Criteria a = new Criteria();
									String fechaIngreso = DateToolSH.formatDate(FechaProceso.getInstance().getFechaProcesoDate(), "yyyy-MM-dd");
									
									a.addCriteria("fecha_proceso", fechaIngreso);
									a.addCriteria("id_mae_ter", 946);
									
									a.addCriteria("mov_ejecutado", "Notas Debito");
									a.addCriteria("id_movimiento", id_debito);
									
									EjecutaInterfacesContablesDS.getInstance().fetchData(a, new DSCallback(){										
										public void execute(DSResponse response,Object rawData, DSRequest request) {											
											//Jasper
											Record record = new Record();
								     		record.setAttribute("id_debito", id_debito);
								     		record.setAttribute("valor", valor_debito);
								     		record.setAttribute("nombre_reporte", "Nota Debito "+sec_debito);
								     		record.setAttribute("anexo_emp", anexo_emp);
				 
								     		jasperService(ConsultaGenerica.FormatJasper.PDF, servicio_jasper, record);
										}
									});
									
									debitoList.invalidateCache();
									showGrillaDebitos();
								}else if (response.getStatus() == 1){
									AlertMessagePanel.getInstance().setTime(5000);
									AlertMessagePanel.getInstance().warningMessage("Error al guardar el debito.");
									AlertMessagePanel.getInstance().setTime(2000);
									
									debitoList.invalidateCache();
									showGrillaDebitos();

								}else{
									// Any status other than 0 or 1 is treated as a validation
									// rejection. The message comes from the mensaje attribute of
									// the last returned record, with a fixed fallback text when
									// none is present.
									String mensaje = null;
									Record[] data=response.getData();
									if(data != null && data.length != 0 && data[data.length-1].getAttribute(Mensaje.MENSAJE.getTitulo())!=null ){
										mensaje=data[data.length-1].getAttribute(Mensaje.MENSAJE.getTitulo());
									}
									if(mensaje == null){
										mensaje="Sin mensaje de error en CallBack";
									}
									AlertMessagePanel.getInstance().setTime(5000);
									AlertMessagePanel.getInstance().warningMessage("Validación: "+mensaje);
									AlertMessagePanel.getInstance().setTime(2000);
									debitoList.invalidateCache();
									showGrillaDebitos();
								}
							}
						});
						// The form hides as soon as the request is sent, before the response
						// arrives; the callbacks then show the grid again.
						hideForm();
						
					} else	Window.alert("Debe registrar al menos un producto");					
				}
			}
		});

		// Columns of the saved-document list. Here estado is the stored flag, not the inverted
		// filter value.
		int i = 0;
		ListGridField[] fields = new ListGridField[16];

		fields[i] = new ListGridField("id_debito", "Id debito",  52);
		fields[i].setHidden(true);
		i++;
		
		fields[i] = new ListGridField("id_anhos", "Vigencia",  60);
		fields[i].setAlign(Alignment.CENTER);
		i++;

		fields[i] = new ListGridField("punto_venta", "Punto Venta", 200);
		i++;
		
		fields[i] = new ListGridField("sec_debito", "Número",  80);
		i++;
		
		fields[i] = new ListGridField("tercero", "Beneficiario");
		i++;
		
		fields[i] = new ListGridField("fecha_proceso", "Fecha Proceso", 100);
		fields[i].setAlign(Alignment.CENTER);
		i++;
		
		fields[i] = new ListGridField("valor_total", "Valor Total", 120);
		fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields[i].setAlign(Alignment.RIGHT);
		i++;
		
		fields[i] = new ListGridField("estado", "Estado",  70);
		i++;
		
		debitoList = new ListGrid() {
			
			// Builds a new detail grid for the hovered row on each hover, fetching that debit's
			// lines from DebDetalleDS by id_debito.
			protected Canvas getCellHoverComponent(Record record,Integer rowNum, Integer colNum) {
				/*crear hover*/
				Criteria criteria = new Criteria();
				criteria.addCriteria("id_debito",record.getAttribute("id_debito"));
				
				setHoverMode(HoverMode.RELATED);
				setDetailDS(DebDetalleDS.getInstance());
				
				int i = 0;
				
				ListGridField[] fields = new ListGridField[13];
				
				fields[i] = new ListGridField("id_debito_detalle","id_debito_detalle", 10);
				fields[i].setHidden(true);
				i++;
				
				fields[i] = new ListGridField("id_debito","id_debito", 10);
				fields[i].setHidden(true);
				i++;
				
				fields[i] = new ListGridField("id_producto","id_producto", 10);
				fields[i].setHidden(true);
				i++;
				
				fields[i] = new ListGridField("porcen_dcto","porcen_dcto", 10);
				fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.PERCENT));
				fields[i].setHidden(true);
				i++;
				
				fields[i] = new ListGridField("observaciones","observaciones", 10);
				fields[i].setHidden(true);
				i++;
				
				fields[i] = new ListGridField("precio_ven_pub","precio_ven_pub", 10);
				fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
				fields[i].setHidden(true);
				i++;
				
				fields[i] = new ListGridField("codigo","Código", 50);
				i++;
				
				fields[i] = new ListGridField("descripcion","Producto");
				i++;
				
				fields[i] = new ListGridField("valor_unitario","Valor Unitario", 120);
				fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
				i++;
				
				fields[i] = new ListGridField("cantidad","Cantidad", 60);
				i++;
				
				fields[i] = new ListGridField("valor_iva","Valor Iva", 120);
				fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
				i++;
				
				fields[i] = new ListGridField("valor_dcto","Valor Dcto.", 120);
				fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
				fields[i].setHidden(true);
				i++;
				
				fields[i] = new ListGridField("valor_total","Valor Total", 120);
				fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
				i++;
				
				ListGrid DebitoDetalle;

				DebitoDetalle = new ListGrid();
				DebitoDetalle.setDataSource(DebDetalleDS.getInstance());
				// A one-pixel height combined with visible overflow lets the hover grid grow to
				// fit however many lines it fetches.
				DebitoDetalle.setHeight("1");
				DebitoDetalle.setWidth("800");
				DebitoDetalle.setTop("20");
				DebitoDetalle.setFields(fields);
				DebitoDetalle.setAutoFetchData(false);
				DebitoDetalle.setCanDrag(true);
				DebitoDetalle.setDragDataAction(DragDataAction.COPY);
				DebitoDetalle.fetchData(criteria);

				DebitoDetalle.setShowAllRecords(true);
				
				DebitoDetalle.setBodyOverflow(Overflow.VISIBLE);
				DebitoDetalle.setOverflow(Overflow.VISIBLE);
				
				return DebitoDetalle;
			}
		};
		
		debitoList.setFields(fields);
		debitoList.setDataSource(DebitoDS.getInstance());
		debitoList.setHeight("300");
		debitoList.setWidth("1000");
		debitoList.setShowRecordComponents(true);				// Muestra componentes!
		debitoList.setShowRecordComponentsByCell(true);
		debitoList.setShowAllRecords(false);
		// The summary row is taken from DebitoSumDS rather than computed from the grid's loaded
		// rows.
		debitoList.setShowGridSummary(true);
		debitoList.setSummaryRowDataSource(DebitoSumDS.getInstance());
		debitoList.setCanHover(true);
	    debitoList.setShowHover(true);
	    debitoList.setShowHoverComponents(true);
	    
		form.setIsGroup(true);
		form.setWidth("800");
		form.setWrapItemTitles(false);
		form.setDataSource(DebitoDS.getInstance());
	
		cbProducto = new CcProducto();
		cbProducto.setDisplayField(ProductoDS.Fields.completo.toString());
		cbProducto.setRequired(true);
		cbProducto.setShowPickerIcon(false);
		cbProducto.setColSpan(2); 
		cbProducto.setWidth(300);
		cbProducto.setTitleOrientation(TitleOrientation.TOP);
		// Clicking the combo clears its choice and runs condicionesProducto. With no product
		// selected, calcular then clears the quantity, unit value, IVA and total.
		cbProducto.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				cbProducto.clearValue();
				condicionesProducto();
						
			}
		});
		cbProducto.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {
				condicionesProducto();
			}
		});
		// BIP lists products of debit type 1, the same as invoices.
		if (TIPO_DEV == 3){
			cbProducto.setTipoDebito(1);
		}else{
			cbProducto.setTipoDebito(TIPO_DEV);
		}		
		
		cbProducto.setFiltrarTipoDebito(true);
		cbProducto.setFiltrarEstado(true);
		cbProducto.setFiltrarAplicaInteres(true);
		
		cbValorUni = new TextItem();
		cbValorUni.setName("valor_unitario");
		cbValorUni.setTitle("Valor Unitario");
		cbValorUni.setTitleOrientation(TitleOrientation.TOP);
		cbValorUni.setWidth(120);
		cbValorUni.setDisabled(false);
		cbValorUni.setShowDisabled(false);
		cbValorUni.setTextAlign(Alignment.RIGHT);
		
		// Leaving the unit value recalculates with calcularvalorunitario true, so a value entered
		// as IVA-inclusive can be split into net price and IVA.
		cbValorUni.addBlurHandler(new BlurHandler() {			
			@Override
			public void onBlur(BlurEvent event) {
				calcular(true);
			}
		});	
			
		cbValorUni.setEditorValueFormatter(new FormItemValueFormatter() {
	        	
		    // Shows numbers through nf. Text that does not parse as a number is shown as typed,
		    // and a null value stays null.
		    public String formatValue(Object value, Record record, DynamicForm form, FormItem item) {
		        
		    	String formattedValue = null;				
		        if (value != null) {	
		    		try {
		    			formattedValue = nf.format(new Double(value.toString()));
		    		}catch (Exception e) {
		    			formattedValue = value.toString();
					}
				}
		        return formattedValue;
		    }
		});
		
		cbCantidad = new TextItem("cantidad","Cantidad");
		cbCantidad.setWidth(50);
		// Digits only, so quantities are whole numbers. Leaving the field recalculates without
		// extracting IVA from the unit value again.
		cbCantidad.setKeyPressFilter("[0-9]");
		cbCantidad.setTitleOrientation(TitleOrientation.TOP);
		cbCantidad.setTextAlign(Alignment.RIGHT);
		cbCantidad.setDefaultValue(1);
		cbCantidad.setRequired(true);
		
		cbCantidad.addBlurHandler(new BlurHandler() {			
			@Override
			public void onBlur(BlurEvent event) {
				calcular(false);
			}
		});	
		
		// Discount percentage. It is shown, together with the computed discount value, only for
		// entidad_cliente 4; leaving it recalculates.
		cbPorcDesc = new TextItem("porcen_dcto","% dto.");
		cbPorcDesc.setWidth(50);
		cbPorcDesc.setKeyPressFilter("[0-9]");
		cbPorcDesc.setTitleOrientation(TitleOrientation.TOP);
		cbPorcDesc.setTextAlign(Alignment.RIGHT);
		cbPorcDesc.setDefaultValue(0);
		cbPorcDesc.setRequired(false);
		cbPorcDesc.setVisible(false);
		
		cbPorcDesc.addBlurHandler(new BlurHandler() {			
			@Override
			public void onBlur(BlurEvent event) {
				calcular(false);
			}
		});	
		
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if (aplica_emp == 4){
			cbPorcDesc.setVisible(true);
		}
		
		cbValorDesc = new TextItem("valor_dcto","Valor dto.");
		cbValorDesc.setWidth(50);
		cbValorDesc.setKeyPressFilter("[0-9]");
		cbValorDesc.setTitleOrientation(TitleOrientation.TOP);
		cbValorDesc.setWidth(120);
		cbValorDesc.setTextAlign(Alignment.RIGHT);
		cbValorDesc.setDefaultValue(0);
		cbValorDesc.setRequired(false);
		// Disabled because calcular fills it from the percentage: a bruto of 1000 at 10% gives
		// 100.
		cbValorDesc.setDisabled(true);
		cbValorDesc.setVisible(false);
		
		if (aplica_emp == 4) cbValorDesc.setVisible(true); 

		cbValorIva = new TextItem("valor_iva","Valor Iva");
		cbValorIva.setWidth(120);
		cbValorIva.setShowDisabled(false);
		cbValorIva.setTextAlign(Alignment.RIGHT);
		cbValorIva.setTitleOrientation(TitleOrientation.TOP);
		// Disabled because calcular computes IVA and total, and agregaBtn reads them back.
		cbValorIva.setDisabled(true);
		cbValorIva.setEditorValueFormatter(new FormItemValueFormatter() {
	        	
		    public String formatValue(Object value, Record record, DynamicForm form, FormItem item) {
		        
		    	String formattedValue = null;				
		        if (value != null) {	
		    		try {
		    			formattedValue = nf.format(new Double(value.toString()));
		    		}catch (Exception e) {
		    			formattedValue = value.toString();
					}
				}
		        return formattedValue;
		    }
		});

		cbValorTotal = new TextItem("valor_total","Valor Total");
		cbValorTotal.setTextAlign(Alignment.RIGHT);
		cbValorTotal.setShowDisabled(false);
		cbValorTotal.setTitleOrientation(TitleOrientation.TOP);
		cbValorTotal.setWidth(135);
		cbValorTotal.setDisabled(true);
		cbValorTotal.setEditorValueFormatter(new FormItemValueFormatter() {
	        	
		    public String formatValue(Object value, Record record, DynamicForm form, FormItem item) {
		        
		    	String formattedValue = null;				
		        if (value != null) {	
		    		try {
		    			formattedValue = nf.format(new Double(value.toString()));
		    		}catch (Exception e) {
		    			formattedValue = value.toString();
					}
				}
		        return formattedValue;
		    }
		});
		
		richTextEditor = new RichTextEditor();
		richTextEditor.setHeight(100);
		richTextEditor.setWidth(800);
		richTextEditor.setOverflow(Overflow.HIDDEN);
		richTextEditor.setCanDragResize(true);
		richTextEditor.setShowEdges(true);

		// Per-line observations, at most 3900 characters. agregaBtn copies the text into the new
		// line record and then clears the field.
		textoSinRichEditor = new TextAreaItem("observaciones", "Observaciones");
        textoSinRichEditor.setHeight(100);
        textoSinRichEditor.setWidth(650);
        textoSinRichEditor.setColSpan(6);
        textoSinRichEditor.setTitleOrientation(TitleOrientation.TOP);
        textoSinRichEditor.setLength(3900);

        final HLayout observaLayout = new HLayout();
		
		poseeIva = new BooleanItem("posee_iva", "Valor Unitario incluye Iva");
		poseeIva.setDefaultValue(false);
		poseeIva.setColSpan(4);
		// Checked means the entered unit value already includes IVA. Any change recalculates, so
		// the split is done again.
		poseeIva.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				calcular(true);
			}
		});
		if (TIPO_DEV == 3) {
			poseeIva.setVisible(false);
		}else{
			poseeIva.setVisible(true);
		}

		// Must run here, before formLayout adds productos and formBtnLayout at the end of the
		// constructor, because setupForm creates both.
		setupForm(cbProducto, poseeIva, cbValorUni, cbCantidad, cbPorcDesc, cbValorDesc, cbValorIva, cbValorTotal, textoSinRichEditor);
	
		i = 0;
		// Columns of the pending-line grid. Hidden columns still carry data the save and draft
		// paths send, such as id_producto, the foreign-currency values and aplica_interes_vence,
		// which aplica_interes reads.
		final ListGridField[] fields_prod = new ListGridField[15];
		
		fields_prod[i] = new ListGridField("id_producto","id Prod",  20);
		fields_prod[i].setHidden(true);
		i++;
		
		fields_prod[i] = new ListGridField("observaciones","Observaciones",  20);
		fields_prod[i].setAlign(Alignment.RIGHT);
		fields_prod[i].setHidden(true);
		i++;
		
		fields_prod[i] = new ListGridField("producto_name","Producto");
		i++;
		
		fields_prod[i] = new ListGridField("valor_unitario","Valor Unitario", 110);
		fields_prod[i].setSummaryFunction(SummaryFunctionType.SUM);
		fields_prod[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields_prod[i].setAlign(Alignment.RIGHT);
		i++;
		
		fields_prod[i] = new ListGridField("cantidad","Cantidad", 70);
		fields_prod[i].setSummaryFunction(SummaryFunctionType.SUM);
		fields_prod[i].setAlign(Alignment.CENTER);
		i++;		
		
		fields_prod[i] = new ListGridField("valor_bruto","Valor Bruto", 110);
		fields_prod[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields_prod[i].setSummaryFunction(SummaryFunctionType.SUM);
		fields_prod[i].setAlign(Alignment.RIGHT);
		i++;		
		
		fields_prod[i] = new ListGridField("porcen_dcto","% Dcto.", 50);
		fields_prod[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		i++;
		
		fields_prod[i] = new ListGridField("valor_dcto","Valor Dcto.", 100);
		fields_prod[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		i++;
		
		fields_prod[i] = new ListGridField("por_iva","Porc Iva", 40);
		fields_prod[i].setHidden(true);
		i++;
		
		fields_prod[i] = new ListGridField("valor_iva","Valor Iva", 110);
		fields_prod[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields_prod[i].setSummaryFunction(SummaryFunctionType.SUM);
		fields_prod[i].setAlign(Alignment.RIGHT);
		i++;
		
		fields_prod[i] = new ListGridField("valor_uni_me","Valor Und. Moneda Extranjera", 40);
		fields_prod[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields_prod[i].setHidden(true);
		i++;
		
		fields_prod[i] = new ListGridField("valor_iva_me","Valor IVA Moneda Extranjera", 40);
		fields_prod[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields_prod[i].setHidden(true);
		i++;
		
		fields_prod[i] = new ListGridField("valor_total_me","Valor Total Moneda Extranjera", 40);
		fields_prod[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields_prod[i].setHidden(true);
		i++;
		
		fields_prod[i] = new ListGridField("valor_total","Valor Total", 130);
		fields_prod[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields_prod[i].setSummaryFunction(SummaryFunctionType.SUM);
		fields_prod[i].setAlign(Alignment.RIGHT);
		i++;
		

		fields_prod[i] = new ListGridField("aplica_interes_vence","aplica_interes_vence", 40);
		fields_prod[i].setHidden(true);
		i++;
	
		final VLayout espacio = new VLayout(); 
		espacio.setHeight(filtrar.getHeight());
	
		// Holds the pending lines on the client with no fetch. The lines reach a data source only
		// through the save or draft handlers.
		productoList = new ListGrid();
		productoList.setFields(fields_prod);
		productoList.setHeight("300");
		productoList.setWidth("1000");
		productoList.setAutoFetchData(false);
		productoList.setShowRecordComponents(true);		        // Muestra componentes!
		productoList.setShowRecordComponentsByCell(true);
		productoList.setShowGridSummary(true);
		productoList.setShowAllRecords(false);
		productoList.setShowRowNumbers(true);
		productoList.setCanHover(true);
		productoList.setShowHover(true);
		
		//Botones de Impresion
		IButton pdfButton = new IButton("PDF");
        pdfButton.setIcon("silk/pdf.jpg");
        // The export buttons send the filter form's values to the "debito" report in PDF, XLS or
        // JRPRINT form. The point of sale is passed under its display field name.
        pdfButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
            	Collection<String> detail = new ArrayList<String>();
				detail.add("id_punto_venta");
            	buttonFormat("PDF", "debito", debito, detail);
            }
        });
        
        IButton excelButton = new IButton("Excel");
        excelButton.setIcon("silk/excel.png");
        excelButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
            	Collection<String> detail = new ArrayList<String>();
				detail.add("id_punto_venta");
            	buttonFormat("XLS", "debito", debito, detail);
            }
        });
        
        IButton jasperButton = new IButton("Ver en visor");
        jasperButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
            	Collection<String> detail = new ArrayList<String>();
				detail.add("id_punto_venta");
	       		buttonFormat("JRPRINT", "debito", debito, detail);
            }
        });
		
		debitoGridLayout.addMember(debitoList);

		HLayout formButtonLayout = new HLayout();
		formButtonLayout.addMember(cancelForm);
		formButtonLayout.addMember(subTotal);
		
		int aplica_emp_bt = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		anexo_emp = ""; 
		
		// The accounts button is added only for entities 2 and 7.
		if (aplica_emp_bt == 2 || aplica_emp_bt == 7){
			Empresa emp = new Empresa();
			anexo_emp = "_"+emp.getEntidadNom(aplica_emp);
			formButtonLayout.addMember(verCuentas);
		}
		
		formButtonLayout.addMember(guardarForm);
		formButtonLayout.setHeight(cancelForm.getHeight()*2);
		
		// Entry area order: header, product entry, observations layout, product buttons, spacer,
		// pending lines, then the document buttons.
		formLayout.addMember(form);
		formLayout.addMember(productos);
		formLayout.addMember(observaLayout);
		formLayout.addMember(formBtnLayout);
		formLayout.addMember(espacio);
		formLayout.addMember(productoList);
		formLayout.addMember(formButtonLayout);
		formLayout.setHeight(500);
		
		//Se agregan los layout principales al layout formulario
		debitoButtonLayout.addMember(registrar);
		debitoButtonLayout.addMember(editar);
		debitoButtonLayout.addMember(filtrar);
		
		if (hasPDFButton){
		    debitoButtonLayout.addMember(pdfButton);
		}
		//Excel
		if (hasExcelButton){
		    debitoButtonLayout.addMember(excelButton);
		}
		//Jasper
		if(hasJasperButton){
		    debitoButtonLayout.addMember(jasperButton);
		}
				
		debitoButtonLayout.setHeight(registrar.getHeight()*2);
		
		debitoLayout.addMember(tit);
		debitoLayout.addMember(debito);
		debitoLayout.addMember(debitoButtonLayout);
		debitoLayout.addMember(formLayout);
		debitoLayout.addMember(debitoGridLayout);
		
		layout.addMember(debitoLayout);
		// The screen draws itself here, and the item changes below happen after drawing.
		layout.draw();
		
		// The TRM cannot be typed. It becomes 1 for local currency, or comes from ModalTrm when
		// the currency item loses focus.
		trm.disable();
		
		formLayout.hide();
		
		// The range items start hidden because Valor Exacto is checked by default; exacto's change
		// handler shows them again.
		for (int j = 0; j < array_filtros.length; j++) {
			if (array_filtros[j].getName().equalsIgnoreCase("valor_ini") 
					|| array_filtros[j].getName().equalsIgnoreCase("valor_fin")) {
				array_filtros[j].hide();
			}				
		}
		
		// Looks up the VALOR_TOPE_DEB parameter. When its last record has a message and a valor
		// other than "0", the message is shown once when the screen opens.
		Criteria crit = new Criteria();
		crit.addCriteria("parametro","VALOR_TOPE_DEB");
		ConsultaParamCarteraDS.getInstance().fetchData(crit, new DSCallback() {
			@Override
			public void execute(DSResponse response,Object rawData, DSRequest request) {
				if (response.getStatus() == 0) {
					String mensaje = null;
					Record[] data=response.getData();
					if(data != null && data.length != 0 && data[data.length-1].getAttribute(Mensaje.MENSAJE.getTitulo())!=null && !data[data.length-1].getAttribute("valor").equalsIgnoreCase("0") ){
						mensaje=data[data.length-1].getAttribute("mensaje");
						SC.say(mensaje);
					}
				}
			}
		});
	}	

	/**
	 * Creates a new set of items on every call and reassigns several fields as a side effect. It
	 * returns the filter set for FILTRO_DEB, the create/edit set for CRUD_DEB, and an empty array
	 * for anything else, null included.
	 */
	public FormItem[] GenerarFomItems(TYPE num) {
		
		//Inicializacion de componentes		
		beneficiario = new CcMaeTer(); 
		final CcTerceroContacto contacto = new  CcTerceroContacto();
		
		CcDateItem fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, true);
        CcDateItem fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false, true);
        CcAnho cCVig = new CcAnho();
		TextItem titulo_minero = new TextItem();
		TextItem orden_servicio = new TextItem();
		CcMineral mineral = new CcMineral();
		trm = new TextItem("trm","TRM");
		trm.setShowDisabled(false);
		TextItem dias_pago = new TextItem();
		CheckboxItem estado = new CheckboxItem();
		CcTipoDebito cCTipo = new CcTipoDebito();
		TextItem tipofactura = new TextItem("id_tipo_factura","Tipo Factura");
		CcPuntoVenta cCPunto = new CcPuntoVenta();
		TextItem secuencia = new TextItem();
		redondeo= new BooleanItem("redondeo","Redondeo");
		
	    TextItem valIni = new TextItem();
		TextItem valFin = new TextItem();
		TextItem valExc = new TextItem();
		CheckboxItem exacto = new CheckboxItem();
		CheckboxItem anulados = new CheckboxItem();
		
		TextItem valor_bruto = new TextItem();
		TextItem valor_iva = new TextItem();
		valor_iva.setShowDisabled(false);
		TextItem valor_total = new TextItem();
		valor_total.setShowDisabled(false);
		
		cCTipMon = new CcTipMon();
		CcEjecutivoCuenta ejecutivo = new CcEjecutivoCuenta();
		
		TextAreaItem observa = new TextAreaItem();
		
		CcTextItem tipoIngreso = new CcTextItem(DebitoDS.Fields.id_pr_tipo_ingre.toString(),"Tipo Ingreso");
		tipoIngreso.setVisible(false);
		
		//Configuraciones de componentes, filtros				
		fecha_ini.setRequired(true);

		fecha_fin.setRequired(true);
		
		fecha_vence.setRequired(true);
		
		fecha_vencimiento.setVisible(false);
		
		// For BIP the contact is required and stays disabled until a beneficiary is chosen.
		// Clicking the beneficiary clears both items and locks the contact again, and contacto
		// lists only contacts of the chosen beneficiary.
		if (TIPO_DEV == 3) {
			contacto.setVisible(true);
			contacto.setDisabled(true);
			contacto.setRequired(true);
			
			beneficiario.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {				
				@Override
				public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
					beneficiario.clearValue();
					contacto.clearValue();
					contacto.setDisabled(true);	
				}
			});
			
			beneficiario.addChangedHandler(new ChangedHandler() {				
				@Override
				public void onChanged(ChangedEvent event) {
					if (beneficiario.getSelectedRecord() != null) {
						contacto.clearValue();
						contacto.setDisabled(false);						
					}
				}
			});
		}else{
			contacto.setVisible(false);
			contacto.setRequired(false);
		}
		
		fecha_vence.setColSpan(2);

		// Redondeo is checked and visible only for entidad_cliente 1; other entities save
		// unrounded totals.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if (aplica_emp == 1) {
			redondeo.setDefaultValue(true);
			redondeo.setVisible(true);
		}else{
			redondeo.setDefaultValue(false);
			redondeo.setVisible(false);
		}	
		redondeo.setColSpan(2);
		
		cCTipMon.setTitle("Tipo Moneda");
		cCTipMon.setName("id_tip_mon");
		cCTipMon.setOnClickClear(true);
		
		fecha_proceso.setVisible(true);
		fecha_proceso.setDisabled(true);

		cCVig.setTitle("Año");
		cCVig.setName("id_anhos");
		cCVig.setDefaultValue(FechaProceso.getInstance().getYear());
		cCVig.setVisible(false);
        
		beneficiario.setTitle("Beneficiario");
		beneficiario.setName("id_mae_ter");
		beneficiario.setOnClickClear(true);
		beneficiario.setWidth(250);
		
		mail_envio = new CcTextItem("mail_envio", "Email");
		
		// Fills the email from the chosen third party and warns when its name or company data look
		// incomplete. An empty selection leaves the email cleared.
		beneficiario.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				mail_envio.clearValue();
				if (beneficiario.getSelectedRecord() != null) {
					mail_envio.setValue(beneficiario.getSelectedRecord().getAttributeAsString("mail"));
					if (beneficiario.getSelectedRecord().getAttributeAsString("id_tip_ter") == "1"){
						
						if (beneficiario.getSelectedRecord().getAttributeAsString("pnombre") == null || beneficiario.getSelectedRecord().getAttributeAsString("papellido") == null){
							SC.say("Favor antes de guardar verifique el que el tercero este completo con todos sus datos(correo, nombres y apellidos).");
						}
					}else  {
						if (beneficiario.getSelectedRecord().getAttributeAsString("razon_soc") == null){
							SC.say("Favor antes de guardar verifique el que el tercero este completo con todos sus datos(correo, razon social).");
						}
					}
				}
			}
		});
		
		contacto.setTitle("Contacto");
		contacto.setName("id_interceros_contacto");
		contacto.setOnClickClear(true);
		contacto.setWidth(250);
		contacto.addItemFiltro(beneficiario);
                        
		titulo_minero.setTitle("Titulo Minero");
		titulo_minero.setName("id_referencia2");
		titulo_minero.setTextAlign(Alignment.LEFT);

		orden_servicio.setTitle("Orden de Servicio");
		orden_servicio.setName("orden_servicio");
		orden_servicio.setWidth(500);
		orden_servicio.setLeft(500);
		orden_servicio.setColSpan(4);
		
		mineral.setTitle("Mineral");
		mineral.setName("id_referencia1");
		mineral.setWidth(250);
		
		ejecutivo.setTitle("Ejecutivo");
		ejecutivo.setName("id_mae_ter_ven");
		ejecutivo.setWidth(250);
		ejecutivo.setFiltrarPuntoVenta(true);
		ejecutivo.setEstado("TRUE");
		ejecutivo.setFiltrarPorEstado(true);
		
		observa.setTitle("Observaciones Deb.");
		observa.setName("observaciones");
		observa.setColSpan(4);
		observa.setWidth(620);
		observa.setHeight(50);
		
		
		aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if (aplica_emp == 4) {
			observa.setDefaultValue("Valor correspondiente al 42% de las ventas de publicaciones del IEP, de acuerdo con el convenio de distribución suscrito con Editorial Ejemplo");
		}
		if (aplica_emp == 5){
			ejecutivo.setTitle("Responsable");
		}
		
		// Both due-date items become the process date plus the typed number of days; for example,
		// 30 gives the date thirty days after the process date.
		dias_pago.addBlurHandler(new BlurHandler() { 
			
			@Override
			public void onBlur(BlurEvent event) {
				int dias = Integer.parseInt(dias_pago.getValueAsString());
				Date fecha_proceso = FechaProceso.getInstance().getFechaProcesoDate();
				CalendarUtil.addDaysToDate(fecha_proceso, dias);
				
				fecha_vencimiento.setValue(fecha_proceso);
				fecha_vence.setValue(fecha_proceso);
			}
		});
		
		cbTipoMon = new CcTipMon();
		cbTipoMon.setOnClickClear(true);
		cbTipoMon.setRequired(true);
		cbTipoMon.setShowPickerIcon(true);
		cbTipoMon.setWidth(250);
		// On leaving the currency item, a local currency sets the TRM to 1. A foreign currency
		// opens ModalTrm, whose result becomes the TRM; cancelling it clears both currency and
		// TRM. No selection clears the TRM.
		cbTipoMon.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				final Record record = cbTipoMon.getSelectedRecord();
				if (cbTipoMon.getSelectedRecord() != null ) {
					int id_tip_mon = record.getAttributeAsInt("id_tip_mon");
					boolean eslocal = record.getAttributeAsBoolean("local");
					if(eslocal){
						trm.setValue(1);
					}else{											
						final ModalTrm trmConsulta = new ModalTrm() {
							
							@Override
							protected void setTrm(double i) {
								if (redondeo.getValueAsBoolean()){
									trm.setValue(i);	
								}else{
									trm.setValue(i);
								}							
							}
							
							@Override
							public void eventoCancelar() {
								cbTipoMon.clearValue();
								trm.clearValue();
							}
						};
						trmConsulta.setIdTipoMoneda(id_tip_mon);
						trmConsulta.consultaTrm();
					}
				}else{
					trm.clearValue();
				}
			}
		});
		
		// Changing the currency drops all pending lines, because agregaBtn already multiplied
		// their amounts by the previous TRM.
		cbTipoMon.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				if (productoList.getRecords().length>0){
					SC.warn("Por el cambio de tipo de moneda se perderan todos los productos agregados");
					productoList.selectAllRecords();
					productoList.removeSelectedData();					
				}				
			}
		});
		trm.setTextAlign(Alignment.RIGHT);
		trm.setTitle("TRM Dia");
		// Named trm_debito, the key the subtotal and save handlers read from the form. The default
		// of 1 means local currency.
		trm.setName("trm_debito");
		trm.setDefaultValue(1);		
		
		dias_pago.setTitle("Días Plazo de Pago");
		dias_pago.setName("dias_pago");
		dias_pago.setDefaultValue(1);
		dias_pago.setKeyPressFilter("[0-9]");
		dias_pago.setTextAlign(Alignment.RIGHT);
		dias_pago.setWidth(100);
		
		estado.setTitle("Estado");
		estado.setName("estado");
		estado.setVisible(false);
		estado.setDefaultValue(true);
		
		cCTipo.setTitle("Tipo Debito");
		cCTipo.setName("id_tipo_debito");
		
		// BIP documents are stored with debit type 1, while the hidden id_tipo_factura carries
		// TIPO_FACT.
		if (TIPO_DEV == 3) {
			cCTipo.setDefaultValue(1);
		}else{
			cCTipo.setDefaultValue(TIPO_DEV);	
		}
		
		tipofactura.setDefaultValue(TIPO_FACT);
		cCTipo.setVisible(false);
		tipofactura.setVisible(false);
		
		cCPunto.setTitle("Punto de Venta");
		cCPunto.setName("id_punto_venta");
		cCPunto.setOnClickClear(true);
		// Hidden but required; its default comes from the application's id_punto_venta property.
		cCPunto.setDefaultValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
		cCPunto.setVisible(false);
		cCPunto.setRequired(true);
		
		secuencia.setTitle("Numero");
		secuencia.setName("sec_debito");
		secuencia.setDisabled(true);
		secuencia.setVisible(false);
		secuencia.setRequired(false);
		
		// The service order is shown and required only for BIP.
		if (TIPO_DEV == 3){ 
			orden_servicio.setVisible(true);
			orden_servicio.setRequired(true);
			
			aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
			if (aplica_emp == 1){
				observa.setDefaultValue("Favor enviar consignación a la Unidad de Recursos Financieros tesoreria@cartera.example, recaudos@cartera.example, para aplicación del pago.\nConsignar a la Cuenta Corriente N.000-00000-0 del Banco Bogota");
			}
		}else{
			orden_servicio.setVisible(false);
		}
		
		// The mineral, mining title and period items are required only for mining documents, where
		// SERV_MINE is not 1.
		if (SERV_MINE == 1) { 
			mineral.setVisible(false);
			titulo_minero.setVisible(false);
			
			periodo_ini.setVisible(false);
			periodo_fin.setVisible(false);
		}else{ 
			mineral.setVisible(true);
			mineral.setRequired(true);
			titulo_minero.setVisible(true);
			titulo_minero.setRequired(true);
			
			periodo_ini.setVisible(true);
			periodo_ini.setRequired(true);
			periodo_fin.setVisible(true);
			periodo_fin.setRequired(true);
		}
		
		exacto.setName("exacto");
        exacto.setTitle("Valor Exacto");
        
        // The range and exact-value inputs exclude each other. Clicking a field clears it, and
        // leaving a range field with a value clears the exact one, and the other way round.
        valIni.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (valIni.getValue() != null) {
					valIni.clearValue();
				}
			}
        });
        
        valFin.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (valFin.getValue() != null) {
					valFin.clearValue();
				}
			}
        });
        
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
        
        valExc.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				valExc.clearValue();
			} 
        });
		
        valExc.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				if (valExc.getValue() != null) {
					valIni.clearValue();
					valFin.clearValue();
				}
			}
        });
		
        exacto.setDefaultValue(true);
        // Checked shows only the exact value. Unchecked clears and disables the exact value and
        // shows the range.
        exacto.addChangedHandler(new ChangedHandler() {
        	
        	public void onChanged(ChangedEvent event) {
				if (exacto.getValueAsBoolean()) {
					valIni.hide();
					valFin.hide();
					
					valIni.clearValue();
					valFin.clearValue();
					valExc.setDisabled(false);
				}else {
					valExc.clearValue();
					valExc.setDisabled(true);
					
				    valIni.show();
					valFin.show();
				}
			}
		});
                                
        valIni.setTitle("Valor Inicial");
        valIni.setName("valor_ini");
        // The masks allow up to twelve digits after the dollar sign.
        valIni.setMask("$############");
        
        valFin.setTitle("Valor Final");
        valFin.setMask("$############");
        valFin.setName("valor_fin");
        
        valExc.setTitle("Valor Exacto");
        valExc.setMask("$############");
        valExc.setName("valor_exacto");
        
        // Named estado, like the hidden state item of the create/edit set. Its checked value is
        // inverted before filtering and before reporting.
        anulados.setName("estado");
        anulados.setTitle("Anulados");
        anulados.setDefaultValue(true);
        anulados.addItemHoverHandler(new ItemHoverHandler() {
			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar los lotes anulados";
				anulados.setPrompt(prompt);
			}
		});
        
        // Hidden header totals, which the save and draft handlers fill from the pending lines.
        valor_bruto.setTitle("Valor Bruto");
        valor_bruto.setName("valor_bruto");
        valor_bruto.setDefaultValue(0);
        valor_bruto.setVisible(false);
        
        valor_iva.setTitle("Valor Iva");
        valor_iva.setName("valor_iva");
        valor_iva.setDefaultValue(0);
        valor_iva.setVisible(false);
        
        valor_total.setTitle("Valor Total");
        valor_total.setName("valor_total");
        valor_total.setDefaultValue(0);
        valor_total.setVisible(false);
        
        id_debito_base = new CcDebitoProd();
        id_debito_base.setTitle("Débito Base");
        id_debito_base.setName("id_debito_base");
        
        // Only debits with aplica_interes_vence 1 are offered as a base debit.
        id_debito_base.addAttributeFilter("aplica_interes_vence", "1");
        id_debito_base.setColSpan(4);
        id_debito_base.setVisible(false);
        
        //Se pasan los items al Formulario
		if (num == TYPE.FILTRO_DEB) {
				FormItem[] array = { fecha_ini, fecha_fin, cCTipo, cCPunto, beneficiario, cCTipMon, exacto, valExc, valIni, valFin, anulados, tipofactura };
				return array;
				
		} else if (num == TYPE.CRUD_DEB) {
				// In the create/edit set, only third parties with estado 1 are offered.
				beneficiario.addAttributeFilter("estado", "1");
				
				FormItem[] array = { cCPunto, secuencia, dias_pago, fecha_proceso, fecha_vencimiento, beneficiario, ejecutivo, mail_envio, contacto, fecha_vence, titulo_minero, mineral, periodo_ini, periodo_fin, cbTipoMon, trm, redondeo, estado, cCVig, cCTipo, observa, tipoIngreso, orden_servicio, tipofactura, id_debito_base };
				return array;
		}
		
		return new FormItem[0];
	}
	
	public void showGrillaDebitos() {
		debitoGridLayout.animateShow(AnimationEffect.FADE);
	}

	public void hideGrillaDebitos() {
		debitoGridLayout.animateHide(AnimationEffect.FADE);
	}

	public void showForm() {
		formLayout.animateShow(AnimationEffect.FADE);
	}

	public void hideForm() {
		formLayout.animateHide(AnimationEffect.FADE);
	}
	
	/**
	 * Builds the product entry form from the given items plus its Cancelar, Agregar and Eliminar
	 * buttons, and records which items start disabled.
	 */
	public void setupForm(FormItem... formItems) {
		productos = new DynamicForm();
		productos.setIsGroup(true);
		productos.setGroupTitle("Registrar Productos");
        productos.setPadding(10);
        productos.setWidth(800);
        productos.setNumCols(7);
        
        prod_items = formItems;
        productos.setFields(prod_items);

        eliminaBtn = new IButton();
        eliminaBtn.setLayoutAlign(Alignment.CENTER);
        eliminaBtn.setTitle("Eliminar Producto");
        eliminaBtn.setWidth(150);
        eliminaBtn.setIcon("./icon/trash.png".toString());
        
        agregaBtn = new IButton();
        agregaBtn.setLayoutAlign(Alignment.CENTER);
        agregaBtn.setTitle("Agregar Producto");
        agregaBtn.setWidth(150);
        agregaBtn.setIcon("./icon/add.png".toString());
        
        agregaBtn.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
            	// Adds a line only when a product is chosen. Amounts typed in the chosen currency
            	// are converted with the TRM.
            	if(cbProducto.getSelectedRecord() != null) {
            		    Float trm_int = Float.parseFloat(trm.getValueAsString());
            		            		
	        			Record productoRecord = cbProducto.getSelectedRecord();
	        			
	        			ListGridRecord regiReco = new ListGridRecord();
	        			
	        			regiReco.setAttribute("id_producto", productoRecord.getAttributeAsString("id_producto"));
	        			regiReco.setAttribute("producto_name", productoRecord.getAttributeAsString("completo"));

	        			regiReco.setAttribute("cantidad", cbCantidad.getValueAsString());

	        			// Removes the dollar sign and turns a comma into a decimal point, so
	        			// "$1,5" becomes 1.5.
	        			String valor = cbValorUni.getValueAsString();
	    				valor = valor.replace("$", "");
	    				valor = valor.replace(",", "."); //Para ingresar los decimales por .
	    				
	    				// With a TRM of 1 the foreign-currency columns are 0; otherwise they keep
	    				// the amounts as entered, before conversion.
	    				if (trm_int==1) {	    					
            				regiReco.setAttribute("valor_uni_me", 0);
	        				regiReco.setAttribute("valor_iva_me", 0);
	        				regiReco.setAttribute("valor_total_me", 0);
	    				}else{
	    					regiReco.setAttribute("valor_uni_me", valor);
	        				regiReco.setAttribute("valor_iva_me", Double.valueOf(cbValorIva.getValueAsString()));
	        				regiReco.setAttribute("valor_total_me", Double.valueOf(cbValorTotal.getValueAsString()));
	    				}

	    				// Converted amounts: a unit of 100 with quantity 2 at TRM 4000 gives
	    				// valor_unitario 400000 and valor_bruto 800000. Discount, IVA and total
	    				// are multiplied by the same rate.
	    				Float valor_unitario = (Float.parseFloat(valor)*trm_int);	
	    				regiReco.setAttribute("valor_unitario", valor_unitario);
	    				
	    				Float valor_bruto = (Float.parseFloat(valor)*Integer.parseInt(cbCantidad.getValueAsString()))*trm_int;
	    				regiReco.setAttribute("valor_bruto",valor_bruto);
	    				
	    				regiReco.setAttribute("porcen_dcto", cbPorcDesc.getValueAsString());
	    				
	    				Float valor_dcto = (Float.parseFloat(cbValorDesc.getValueAsString())*trm_int);
	    				regiReco.setAttribute("valor_dcto", valor_dcto);
	    				
	    				Float valor_iva = (Float.parseFloat(cbValorIva.getValueAsString())*trm_int);
	    				regiReco.setAttribute("valor_iva",valor_iva);
	    				
	    				Float valor_total = (Float.parseFloat(cbValorTotal.getValueAsString())*trm_int);
	    				regiReco.setAttribute("valor_total",valor_total);
	    				
	    				regiReco.setAttribute("observaciones", textoSinRichEditor.getValue());
	    				
	    				regiReco.setAttribute(DebitoDS.Fields.id_pr_tipo_ingre.toString(), productoRecord.getAttributeAsString(DebitoDS.Fields.id_pr_tipo_ingre.toString()));
	    				
	    				regiReco.setAttribute("aplica_interes_vence", productoRecord.getAttributeAsString("aplica_interes_vence"));
	    				
	    				productoList.addData(regiReco);
	    				
	    				// Resets the entry form and re-checks whether the base-debit combo must
	    				// show for the new set of lines.
	    				productos.clearValues();
	    				
	    				richTextEditor.setValue("");
						textoSinRichEditor.clearValue();
						
						aplica_interes();
            	}
            }
        });
        
        cancelBtn = new IButton();
        cancelBtn.setLayoutAlign(Alignment.CENTER);
        cancelBtn.setTitle("Cancelar  Producto");
        cancelBtn.setWidth(150);
        cancelBtn.setIcon("./icon/cancel.png".toString());
        
        cancelBtn.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
            	productos.clearValues();
            	
            	richTextEditor.setValue("");
				textoSinRichEditor.clearValue();
				
				aplica_interes();
            }
        });
                
        eliminaBtn.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
            	// Removes the selected pending lines, then resets the entry fields and re-checks
            	// the base-debit combo.
            	productoList.removeSelectedData();
            	productos.clearValues();
            	
            	richTextEditor.setValue("");
				textoSinRichEditor.clearValue();
				
				aplica_interes();
            }
        });
        
        formBtnLayout = new HLayout();
        formBtnLayout.addMember(cancelBtn);
        formBtnLayout.addMember(agregaBtn);
        formBtnLayout.addMember(eliminaBtn);
        
        defaultDisabledFields = new ArrayList<String>();
        
        for (FormItem formItem : formItems) {
        	if (formItem.getDisabled()) 
        		defaultDisabledFields.add(formItem.getName());            
        }
	}
	
	/**
	 * Loads the chosen product's price and IVA rate. A product priced 0 unlocks the unit value and
	 * clears it for typing; otherwise the unit value stays locked. calcular then runs, and it
	 * clears the entry fields when no product is selected.
	 */
	public void condicionesProducto() {
		
		Record rec = cbProducto.getSelectedRecord();
		cbValorUni.disable();
		if(rec != null){
			
			cbValorUni.setValue(rec.getAttribute("valor_unitario"));
			valorIvaDB = Double.valueOf(rec.getAttribute(ProductoDS.Fields.por_iva.toString()));
			recalcularIva = rec.getAttributeAsBoolean(ProductoDS.Fields.iva.toString());
			// A product without IVA gets a rate of 0, so calcular's factor becomes 1.
			if(!recalcularIva) valorIvaDB = 0;
			
			if(Double.valueOf(cbValorUni.getValueAsString()) == 0){
				cbValorUni.enable();
				cbValorUni.clearValue();
			}else{
				cbValorUni.disable();
				recalcularIva = false;
			}
		}
		calcular(true);
	}
	
	/**
	 * Derives IVA and total from unit value, quantity and discount. With IVA 19 and no discount, a
	 * unit of 1000 and quantity 1 give total 1190 and IVA 190. If the value includes IVA and
	 * calcularvalorunitario is true, a unit of 1190 gives total 1190 and IVA 190, and the unit is
	 * rewritten to 1000.
	 */
	private void calcular(boolean calcularvalorunitario) {
		
		Record rec = cbProducto.getSelectedRecord();
		
		if (rec == null){
			cbCantidad.clearValue();
			cbValorUni.clearValue();
			cbValorIva.clearValue();
			cbValorTotal.clearValue();
			return;
		}
		
		String valor = cbValorUni.getValueAsString();
		valor = valor.replace("$", "");
		valor = valor.replace(",", "."); //Para ingresar los decimales por .
		
		double a=0;
		double b=1;
		double desc=0;
		
		try {
			a = Double.valueOf(valor);
		} catch (Exception e) {
			a=0;
		}
		
		// A quantity that does not parse counts as 1, and the field is cleared.
		try {
			b = Double.valueOf(cbCantidad.getValueAsString());
		} catch (Exception e) {
			b=1;
			cbCantidad.clearValue();
		}
		
		try {
			desc = Double.valueOf(cbPorcDesc.getValueAsString());
		} catch (Exception e) {
			desc=0;
		}
		
		// With no usable unit value nothing is recalculated, so the previous IVA and total stay in
		// place.
		if (a == 0) return;
		
		double valorBruto = a * b;
		
		// The discount comes off before IVA: a bruto of 1000 at 10% records 100 and leaves 900.
		if (desc != 0){
			cbValorDesc.setValue( (valorBruto*desc)/100 );
			valorBruto -= (valorBruto*desc)/100;
		}else{
			cbValorDesc.clearValue();
		}
		
		double aux = 1+ valorIvaDB/100;
		// valorUniNeto remembers the net unit just written. Leaving the field again with that same
		// value takes the else branch, which adds IVA instead of removing it a second time.
		if (poseeIva.getValueAsBoolean() && calcularvalorunitario && !valor.equals(valorUniNeto)) {
			aux = 1+ valorIvaDB/100;
			cbValorTotal.setValue(valorBruto);
			cbValorIva.setValue(Double.valueOf(cbValorTotal.getValueAsString()) - ((valorBruto) / aux));
			cbValorUni.setValue((valorBruto / b)/ aux);
			valorUniNeto = cbValorUni.getValueAsString();
		}else {
			cbValorTotal.setValue(valorBruto*aux);
			cbValorIva.setValue(Double.valueOf(cbValorTotal.getValueAsString())  - valorBruto);
		}
	}
	
	/**************************************JASPER FORMATO & PDF**************************************/
	protected void buttonFormat( String format, String modulo, DynamicForm form, Collection<String> detail) {
	    // Opens the report at the Jasper base URL plus the module name, passing each filter value
	    // as &PARAM_name=value. Dates go through mapDateToCriteria, estado is inverted, each
	    // detail item adds its display-field value, and format is appended last.
	    String url =  ServicesPropertiesHandler.getInstance().getJasper_url()+modulo;
	    for  (Map.Entry<String, Object> ent : ((Map<String, Object>) form.getValues()).entrySet()){
	        String llave = ent.getKey();
	        if (llave.equals("estado")){
	            // como en la grilla: la casilla Anulados pide el estado contrario
	            url+="&PARAM_estado="+!Boolean.TRUE.equals(form.getValue(llave));
	        }else if (!llave.startsWith("fecha")){
	            url+="&PARAM_"+ent.getKey()+"="+form.getValue(llave);
	        }else{
	            FormItem[] arr = new FormItem[1];
	            arr[0]=form.getField(llave);
	            Criteria sal=ServicesPropertiesHandler.getInstance().mapDateToCriteria(form,arr);
	            url+="&PARAM_"+ent.getKey()+"="+sal.getAttribute(llave);
	        }
	    }
	    if(detail!=null){
	        Iterator<String> iter = detail.iterator();
	        while (iter.hasNext()) { 
	            String fname=iter.next();
	            FormItem item = form.getField(fname);
	            url+="&PARAM_"+item.getDisplayFieldName()+"="+form.getValue(item.getName());
	        }
	    }
	    url = url+"&format="+format;
	    Window.open(url, "", "");
	}
	
	/**
	 * Opens the report named jasperName with every attribute of recordInfo as a PARAM_ value,
	 * after mapDateToRecord formats its dates. It then appends the format and the handler's extra
	 * parameters.
	 */
	protected void jasperService( ConsultaGenerica.FormatJasper format, String jasperName, Record recordInfo) {
	    String url = "";
        url =  ServicesPropertiesHandler.getInstance().getJasper_url()+jasperName;
        recordInfo = ServicesPropertiesHandler.getInstance().mapDateToRecord(recordInfo);
        for  (String s : recordInfo.getAttributes()){
        	// In report names, accented vowels and ñ are replaced by plain letters, so "Nota
        	// Débito" becomes "Nota Debito".
        	if (s.equalsIgnoreCase("nombre_reporte") || s.equalsIgnoreCase("nombre_tipo")){
        		String nombre_reporte = recordInfo.getAttribute(s);
        		nombre_reporte = nombre_reporte.replace("á", "a");
        		nombre_reporte = nombre_reporte.replace("é", "e");
        		nombre_reporte = nombre_reporte.replace("í", "i");
        		nombre_reporte = nombre_reporte.replace("ó", "o");
        		nombre_reporte = nombre_reporte.replace("ú", "u");
        		nombre_reporte = nombre_reporte.replace("Á", "A");
        		nombre_reporte = nombre_reporte.replace("É", "E");
        		nombre_reporte = nombre_reporte.replace("Í", "I");
        		nombre_reporte = nombre_reporte.replace("Ó", "O");
        		nombre_reporte = nombre_reporte.replace("Ú", "U");
        		nombre_reporte = nombre_reporte.replace("ñ", "n");
        		nombre_reporte = nombre_reporte.replace("Ñ", "N");
        		
        		url+="&PARAM_"+s+"="+nombre_reporte;
        	}else{
        		url+="&PARAM_"+s+"="+recordInfo.getAttribute(s);
        	}
        }
        url+="&format="+format+ServicesPropertiesHandler.getInstance().getAdicionalesJasper();
        System.out.println("url Jasper");
        System.out.println(url);
        
	    Window.open(url, "", "");
	}
	
	/**
	 * Hides and clears the base-debit combo, then shows it as soon as one pending line has
	 * aplica_interes_vence "false" in any letter case. With no lines it stays hidden.
	 */
	protected void aplica_interes(){
		console("Inicio - aplica_interes");
		
		id_debito_base.clearValue();
		id_debito_base.hide();
		
		ListGridRecord[] records = productoList.getRecords();
		console("Result::cantidad");
		console(String.valueOf(records.length));
		
		if (records.length>0){
			String aplica = "";
			for(Record r : productoList.getRecords()){
				aplica = r.getAttributeAsString("aplica_interes_vence");
				
				console("Result::aplica");
				console(String.valueOf(aplica));
				
				if (aplica.equalsIgnoreCase("false")){
					console("Result::if-aplica");
					id_debito_base.show();
					break;
				}
			}
		}
		console("Fin - aplica_interes");	
	}
	
	/**
	 * Writes text to the browser console through JSNI.
	 */
	public static native void console(String text) 
	/*-{ 
	  console.log(text); 
	}-*/;
}
