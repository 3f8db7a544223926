/*
 * Searches invoices by point of sale, cash box, date range, invoice number range and session, and
 * reprints them. Printing one row fetches its products, payments and retentions in turn. It then
 * asks whether to email a PDF and whether to include the work order before printing. Imprimir
 * Todas walks the grid one row at a time through recorrerGrilla, fetching products and payments
 * for each row, appending the printer output to impresion_pru and advancing a progress bar. The
 * combined output is printed once, after the last row. A PDF column requests the pdf_factura
 * report for a single row.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RecordList;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.parametricas.PuntoVentaDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPagoDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaProdDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaRetencionesDS;
import net.oblabex.cartera.client.mod.cc.CcCajaEstadoActual;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.transaction.impresion.ImpresorFactura;
import net.oblabex.cartera.client.mod.transaction.impresion.ImpresorFacturasTodas;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.AccionEnColumna;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.WinModalProgressBar;

public class ReImpresionFacturaTR extends FiltroGeneralTR{

	/**
	 * Accumulates printer output across rows during Imprimir Todas and is reset to empty at each
	 * start.
	 */
	private String impresion_pru;
	/**
	 * Row count captured when Imprimir Todas starts; recorrerGrilla stops after index cant-1.
	 */
	private int cant;
	/**
	 * Admin grid whose rows are printed in the batch, captured at the start of Imprimir Todas.
	 */
	private ListGrid grillaFantasma;
	
	/**
	 * Whether the batch includes the work order, taken from the user's answer.
	 */
	private boolean impOrden=false;
	
	private WinModalProgressBar progreso;
	private int propiedades;

	private CcDateItem fechaIni;
	private CcDateItem fechaFin;
	private CcPuntoVenta puntoVenta;
	private CcCajaEstadoActual caja;
	private CcTextItem facturaIni;
	private CcTextItem facturaFin;
	private CcTextItem sesion;
	private ListGridSH gridManager;

	public ReImpresionFacturaTR() {
		super(FacturaPOSDS.getInstance());
		
		inicializar();
	}

	private void inicializar() {
		
		// Only button 1 is left visible, and it is relabeled for batch printing.
		setTitulo("Imprimir Factura");
		
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton1().setTitle("Imprimir Todas");
		getButton1().setWidth(200);
		getButton1().setIcon("./silk/printer.png");
		inicializarFormItems();
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
	}

	@Override
	protected FormItem[] generarFilterItems() {

		puntoVenta = new CcPuntoVenta();
		// The cash box item is built on the point of sale item, so puntoVenta is created first.
		caja = new CcCajaEstadoActual(puntoVenta);

		fechaIni = new CcDateItem("fecha_ini", "Fecha Inicial", true);
		fechaFin = new CcDateItem("fecha_fin", "Fecha Final", false);
		facturaIni = new CcTextItem("sec_factura_ini", "Factura Inicial");
		facturaFin = new CcTextItem("sec_factura_fin", "Factura Final");
		sesion=new CcTextItem(FacturaPOSDS.Fields.sesion.toString(), "Sesion");
		FormItem[] items = { 
				puntoVenta,
				caja,
				fechaIni, 
				fechaFin,
				facturaIni,
				facturaFin,
				sesion
				};

		return items;
	}
	
	
	private void inicializarFormItems() {
		DateToolSH.validarRangoFechas(fechaIni, fechaFin);
		// The point of sale comes from the application properties and is disabled. Its selected
		// record later supplies tipo_impresion for printing.
		puntoVenta.setDefaultValue(AppPropertiesHolder.getInstance().getProperty(FacturaPOSDS.Fields.id_punto_venta.toString()));
		puntoVenta.disable();
		// Only digits can be typed, which lets rangosecuenciaFacturaCorrecta parse the values with
		// Integer.valueOf.
		facturaIni.setKeyPressFilter("[0-9]");
		facturaFin.setKeyPressFilter("[0-9]");
		sesion.setKeyPressFilter("[0-9]");
		
		//-------------------------
		
			sesion.setOnClickClear(true);
			facturaIni.setOnClickClear(true);
			facturaFin.setOnClickClear(true);
		//--------------------------
		facturaIni.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				
				// When either field loses focus, an inverted range clears the field just left. For
				// example, a start of 50 against an end of 20 clears the start.
				if(!rangosecuenciaFacturaCorrecta()){
					SC.warn("Secuencia Factura no puede ser mayor a "+facturaFin.getValueAsString());
					facturaIni.clearValue();
				}
			}
		});
		
		facturaFin.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				
				if(!rangosecuenciaFacturaCorrecta()){
					SC.warn("Secuencia Factura no puede ser menor a "+facturaIni.getValueAsString());
					facturaFin.clearValue();
				}
			}
		});
	}
	
	/**
	 * An empty bound allows a one-sided range. Otherwise the bounds are compared as numbers, so 9
	 * against 10 passes even though "9" sorts after "10" as text.
	 */
	private boolean rangosecuenciaFacturaCorrecta(){
		if(facturaFin.getValue()== null || facturaIni.getValue() == null)
			return true;
		if(Integer.valueOf(facturaIni.getValueAsString()) <= Integer.valueOf(facturaFin.getValueAsString()))
			return true;
		else
			return false;
	}
	
	
	protected FormItem[] filterFechas(){
		FormItem[] fechas = { fechaIni, fechaFin };
		return fechas;
		
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
 /**
  * Prints row i and then calls itself for i+1 from inside the payment callback, so rows are
  * handled strictly in order with one request chain at a time. An error status marks the progress
  * bar and stops the walk, leaving the collected output unprinted.
  */
 protected void recorrerGrilla(final int i){
		
		RecordList records =  grillaFantasma.getRecordList();
		final Record record= records.get(i);
		System.out.println("-"+records.get(i).getAttributeAsString(FacturaPOSDS.Fields.id_factura.toString()));
				
		final Criteria criteria=new Criteria(FacturaPOSDS.Fields.id_factura.toString(), record.getAttribute(FacturaPOSDS.Fields.id_factura.toString()));
		
		FacturaProdDS.getInstance().fetchData(criteria, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				
				if(response.getStatus()!=0){
					progreso.progressBarError("Error al cargar propiedad de la aplicacion", false);
					return;
				}else{
					final Record[] datosProductos=response.getData();
					
					FacturaPagoDS.getInstance().fetchData(criteria, new DSCallback() {
						
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							
							WinModalError.mostrarMensaje(response, rawData, request);
							
							if(response.getStatus()!=0){
								progreso.progressBarError("Error al cargar propiedad de la aplicacion", false);
								return;
							}else{
								
								final Record[] pagosFactura=response.getData();
								
								// Retentions are not fetched in the batch; an empty array is
								// passed in their place.
								final Record[] retenFactura=new Record[0];
								ListGrid tempA = new ListGrid();
								tempA.setData(datosProductos);
								
								final ImpresorFacturasTodas impresionFactura =new ImpresorFacturasTodas(ImpresorFacturasTodas.TIPO_IMPRESORA.epson);
								impresionFactura.setTituloPagina("Impresion Factura");
								impresionFactura.setDatos(tempA, record, pagosFactura, retenFactura);
								
								
								System.out.println("------------------------------------------::"+i+"::"+cant);
								
								// A tipo_impresion of 2 on the selected point of sale turns on
								// double invoice printing.
								String value_ordtra=puntoVenta.getSelectedRecord().getAttribute(PuntoVentaDS.Fields.tipo_impresion.toString());
								if (value_ordtra.equalsIgnoreCase("2")) {
									impresionFactura.setDobleFactura(true);
								} 
								
								// The output for this invoice is appended to impresion_pru instead
								// of being printed right away.
								impresion_pru += impresionFactura.imprimirFactura(impOrden);
								
								progreso.progressBarIncremento("Propiedad agregada: "+record.getAttribute(FacturaPOSDS.Fields.id_factura.toString()));										
								
								// With cant 3, rows 0, 1 and 2 are appended and the combined
								// output is printed when i is 2.
								if(i >= cant-1) {
									impresionFactura.imprimir(impresion_pru);
								}else{
									recorrerGrilla(1+i);
								}
							}
									
					}});
					
				}
				
			}
		});
		
	}
 
	
	 
	@Override
	protected void eventoBoton1() {
		
		 // The grid and row count are captured before the question. Row 0 is started only if the
		 // answer is not null and there is at least one row.
		 impresion_pru = "";
		impOrden = false;
		grillaFantasma=gridManager.getListGrid();
		
		final RecordList records= grillaFantasma.getRecordList();
		cant = records.getLength();
		
        SC.ask("Desea imprimir tambi\u00e9n la orden de trabajo?", new BooleanCallback() {
			
			@Override
			public void execute(Boolean value) {
				if(value != null && cant > 0){
					// A true answer includes the work order in every invoice of the batch.
					impOrden = value;
					progreso=new WinModalProgressBar();
					propiedades=cant;
					progreso.progressBarInit("Generando Facturas", "Espere un momento por favor", propiedades, true, false);
					recorrerGrilla(0);
				}	
			}
		});
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		
		// Adds a print action for each row and a PDF column to the base grid, and hides Excel
		// export.
		gridManager = super.defineAdminGrid();
		gridManager.setTituloGrilla("Facturas");
		gridManager.setAccionImprimir(new AccionEnColumna() {
			
			@Override
			public void accion(Record record) {
				

				imprimirUnaFactura( record);
			}
		});
		

		gridManager.setVisibleColJasperButtons(true);
		gridManager.setVisibleEXCEL(false);
		gridManager.setTituloColJasper("PDF");
		gridManager.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(ImgButton button,
					ConsultaGenerica.FormatJasper format, final Record record) {
				
				button.addClickHandler(new ClickHandler() {
					
					@Override
					public void onClick(ClickEvent event) {

						// The PDF request carries the invoice id and sequence number; unlike the
						// email request below, it has no envio_correo or email attribute.
						Record record_correo = new Record();
						record_correo.setAttribute("id_factura", record.getAttribute(FacturaPOSDS.Fields.id_factura.toString()));
						record_correo.setAttribute("nombre_reporte", "Factura");
						record_correo.setAttribute("consec_fac", record.getAttribute(FacturaPOSDS.Fields.sec_factura.toString()));
						
						jasperService(ConsultaGenerica.FormatJasper.PDF, "pdf_factura", record_correo);
						
					}
				});
			}
		});

		return gridManager;
	}
	
	
	/**
	 * Chains three fetches with the same id_factura criteria: products, then payments, then
	 * retentions. An error status on either of the first two ends the flow after its message is
	 * shown.
	 */
	private void imprimirUnaFactura(final Record record) {

		System.out.println("-----------------------"+record.getAttribute(FacturaPOSDS.Fields.estado.toString()));
		final Criteria criteria=new Criteria(FacturaPOSDS.Fields.id_factura.toString(), record.getAttribute(FacturaPOSDS.Fields.id_factura.toString()));
		
		FacturaProdDS.getInstance().fetchData(criteria, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				
				if(response.getStatus()!=0){
					return;
				}
			else{
					final Record[] datosProductos=response.getData();
					
				FacturaPagoDS.getInstance().fetchData(criteria, new DSCallback() {
					
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						
						WinModalError.mostrarMensaje(response, rawData, request);
						
						if(response.getStatus()!=0){
							return;
						}
						else{
							
					final Record[] pagosFactura=response.getData();
					
					FacturaRetencionesDS.getInstance().fetchData(criteria, new DSCallback() {
						
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							
							 final Record[] retenFactura=response.getData();
							 ListGrid tempA = new ListGrid();
							 tempA.setData(datosProductos);
							 final ImpresorFactura impresionFactura =new ImpresorFactura(ImpresorFactura.TIPO_IMPRESORA.epson);
							 
							 impresionFactura.setTituloPagina("Impresion Factura");
							 impresionFactura.setDatos(tempA, record, pagosFactura, retenFactura);

							 // Both questions come after all the data has loaded. A false email
							 // answer still leads to the work order question, while a null answer
							 // ends the flow.
							 SC.ask("Desea enviar el correo?", new BooleanCallback() {
									
									@Override
									public void execute(Boolean enviar) {
										
										if(enviar!=null){
											
											if(enviar){

										// Sends the PDF with envio_correo set to "1" and the
										// invoice's mail attribute as the address.
										Record record_correo = new Record();
										record_correo.setAttribute("id_factura", record.getAttribute(FacturaPOSDS.Fields.id_factura.toString()));
										record_correo.setAttribute("nombre_reporte", "Factura");
										record_correo.setAttribute("email", record.getAttribute(FacturaPOSDS.Fields.mail.toString()));
										record_correo.setAttribute("envio_correo","1");
										record_correo.setAttribute("consec_fac", record.getAttribute(FacturaPOSDS.Fields.sec_factura.toString()));

										jasperService(ConsultaGenerica.FormatJasper.PDF, "pdf_factura", record_correo);
											}
											
										SC.ask("Desea imprimir tambi\u00e9n la orden de trabajo?", new BooleanCallback() {
													
													@Override
													public void execute(Boolean value) {
														if(value != null){
															String value_ordtra=puntoVenta.getSelectedRecord().getAttribute(PuntoVentaDS.Fields.tipo_impresion.toString());
															if (value_ordtra.equalsIgnoreCase("2")) {
																impresionFactura.setDobleFactura(true);
															} 
															// Unlike the batch path, this invoice is printed at
															// once, and the answer decides whether the work
															// order is included.
															impresionFactura.imprimirFactura(value);
														}	
													}
												});			
											
										}
									}
								});
				}});
					
					 
					 
							}
					
				}});
				}
				
			}
		});
		}
}
