/*
 * Lists point-of-sale invoices for reprinting and prints or emails them one at a time. The filter
 * items are built in generarFilterItems and adjusted in inicializarFormItems, so the second needs
 * the first to have run. From the grid, a row's print action runs imprimirUnaFactura. That method
 * fetches the invoice's products and then its payments, and asks two yes/no questions before
 * sending the invoice to the printer. The PDF column and the email option both send a record with
 * the invoice id to the "pdf_factura" Jasper service.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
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
import net.oblabex.cartera.client.mod.cc.CcCajaEstadoActual;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.transaction.impresion.ImpresorFactura;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.AccionEnColumna;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Ventana para imprimir las facturas de la página de pines
 * 
 */
public class ReImpresionFacturaPinesTR extends FiltroGeneralTR {
	// Variables
	private CcDateItem fechaIni;
	/**
	 * The two date items are linked by DateToolSH.validarRangoFechas and are also returned by
	 * filterFechas.
	 */
	private CcDateItem fechaFin;

	/**
	 * Its selected record supplies tipo_impresion when an invoice is printed.
	 */
	private CcPuntoVenta puntoVenta;
	private CcCajaEstadoActual caja;

	/**
	 * Both invoice-sequence items accept digits only and are checked as a pair on blur by
	 * rangosecuenciaFacturaCorrecta.
	 */
	private CcTextItem facturaIni;
	private CcTextItem facturaFin;
	private CcTextItem sesion;

	/**
	 * Constructor del formulario
	 */
	public ReImpresionFacturaPinesTR() {
		super(FacturaPOSDS.getInstance());

		// Runs after super, so it can only work if generarFilterItems has already created the
		// items it changes.
		inicializar();

	}

	/**
	 * Metodo para incializar la ventana con los atributos principales
	 */
	private void inicializar() {

		setTitulo("Imprimir Factura PINES");

		// Only button 1 stays visible, and it starts disabled.
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		// Select options menu
		getButton1().setTitle("Imprimir Todas");
		getButton1().setWidth(200);
		getButton1().disable();

		// Campos para querys y cargas box por defecto
		inicializarFormItems();

	}

	/**
	 * Seleccionar un registro de la lista de facturas no realiza ninguna accion.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
	}

	/**
	 * Metodo general de filtros para el query mostrando las facturas emitidas
	 * de los pines
	 * 
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		// All filter fields are created here. inicializarFormItems reads them, so they would be
		// null there if this method had not run first.
		puntoVenta = new CcPuntoVenta();

		caja = new CcCajaEstadoActual(puntoVenta);

		fechaIni = new CcDateItem("fecha_ini", "Fecha Inicial", true);
		fechaFin = new CcDateItem("fecha_fin", "Fecha Final", false);

		facturaIni = new CcTextItem("sec_factura_ini", "Factura Inicial");
		facturaFin = new CcTextItem("sec_factura_fin", "Factura Final");

		sesion = new CcTextItem(FacturaPOSDS.Fields.sesion.toString(), "Sesion");

		FormItem[] fi = { puntoVenta, caja, fechaIni, fechaFin, facturaIni, facturaFin, sesion };

		return fi;
	}

	/**
	 * Definicion de los campos para buscar los valores de las facturas
	 */
	private void inicializarFormItems() {
		DateToolSH.validarRangoFechas(fechaIni, fechaFin);

		// The point-of-sale value is fixed and the item is disabled, so the user cannot filter on
		// another one.
		puntoVenta.setDefaultValue(9); // Punto de venta

		puntoVenta.disable();

		facturaIni.setKeyPressFilter("[0-9]");
		facturaFin.setKeyPressFilter("[0-9]");

		sesion.setKeyPressFilter("[0-9]");
		sesion.setOnClickClear(true);

		facturaIni.setOnClickClear(true);
		facturaFin.setOnClickClear(true);

		// Validar siempre factura inicial no sea mayor que la factura final
		facturaIni.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				if (!rangosecuenciaFacturaCorrecta()) {
					SC.warn("Secuencia Factura no puede ser mayor a " + facturaFin.getValueAsString());
					facturaIni.clearValue();
				}
			}
		});

		// The check is repeated here so the range is also enforced when the end field is filled in
		// last, and this handler clears the end instead.
		facturaFin.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				if (!rangosecuenciaFacturaCorrecta()) {
					SC.warn("Secuencia Factura no puede ser menor a " + facturaIni.getValueAsString());
					facturaFin.clearValue();
				}
			}
		});

	}

	/**
	 * 
	 * 
	 * Validar secuencia menor igual a mayor
	 */
	private boolean rangosecuenciaFacturaCorrecta() {
		// An empty side counts as valid so that either field can be typed first.
		if (facturaFin.getValue() == null || facturaIni.getValue() == null) {
			return true; // salida por si aun no ingresan datos completos
		}
		// Compares as integers, not text, so "9" against "10" passes. A digit string beyond int
		// range makes Integer.valueOf throw NumberFormatException.
		if (Integer.valueOf(facturaIni.getValueAsString()) > Integer.valueOf(facturaFin.getValueAsString())) {
			return false;
		}
		return true;
	}

	/**
	 * Fecha inicial y final
	 */
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] fi = { fechaIni, fechaFin };
		return fi;
	}

	/**
	 * El formulario no define un servicio jasper por defecto
	 */
	@Override
	protected String defineServicioJasper() {
		// No default Jasper service. Reports are requested only through jasperService with
		// "pdf_factura".
		return null;
	}

	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
	}

	// Lista para mostrar los datos de las facturas de pines
	@Override
	protected ListGridSH defineAdminGrid() {
		final ListGridSH gridManager = super.defineAdminGrid();
		gridManager.setTituloGrilla("Facturas");
		// Evento para imprimir cada fila
		gridManager.setAccionImprimir(new AccionEnColumna() {
			@Override
			public void accion(Record record) {
				imprimirUnaFactura(record);
			}
		});

		// Inicializar parametros de control del jasper
		gridManager.setVisibleColJasperButtons(true);
		// Only the per-row PDF button column is shown. Excel export is hidden.
		gridManager.setVisibleEXCEL(false);
		gridManager.setTituloColJasper("PDF");
		

		// Configuracion de boton especifico del jasper por registro
		gridManager.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(final ImgButton button, final ConsultaGenerica.FormatJasper format, final Record record) {
				button.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						
				
						// Only the invoice id and the report name are sent. With no email or
						// envio_correo attribute, this builds the PDF without the mail option used
						// in imprimirUnaFactura.
						Record record_correo = new Record();
						record_correo.setAttribute(
								"id_factura",
								record.getAttribute(FacturaPOSDS.Fields.id_factura
										.toString()));
						record_correo.setAttribute("nombre_reporte", "Factura");
						jasperService(ConsultaGenerica.FormatJasper.PDF,
								"pdf_factura", record_correo);
					}
				});
			}
		});

		return gridManager;
	}

	private void imprimirUnaFactura(final Record recordFactura) {
		System.out.println("--------------------s---"+recordFactura.getAttribute(FacturaPOSDS.Fields.estado.toString()));
		// The same criteria, keyed by id_factura, is reused for the products and payments fetches.
		final Criteria criteria = new Criteria(FacturaPOSDS.Fields.id_factura.toString(), recordFactura
				.getAttribute(FacturaPOSDS.Fields.id_factura.toString()));

		FacturaProdDS.getInstance().fetchData(criteria, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				// A non-zero status stops the chain after WinModalError has shown the response, so
				// nothing is printed unless both fetches succeed.
				if (response.getStatus() != 0) {
					return;
				}
				final Record[] datosProductos = response.getData();

				// Payments are fetched only inside the products callback, so both arrays are ready
				// before the printer is set up.
				FacturaPagoDS.getInstance().fetchData(criteria, new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);
						if (response.getStatus() != 0) {
							return;
						}
						final Record[] pagosFactura = response.getData();

						// Retentions are always passed as null to setDatos.
						final Record[] retenFactura = null;
						// The product records go to the printer through a temporary ListGrid, not
						// as a raw array.
						final ListGrid tempA = new ListGrid();
						tempA.setData(datosProductos);
						final ImpresorFactura impresionFactura = new ImpresorFactura(ImpresorFactura.TIPO_IMPRESORA.epson);
						impresionFactura.setTituloPagina("Impresion Factura");
						impresionFactura.setDatos(tempA, recordFactura, pagosFactura, retenFactura);

						SC.ask("Desea enviar el correo?", new BooleanCallback() {
							public void execute(Boolean value) {
								// A null answer ends the flow with no email and no print. Yes
								// sends the email, and both yes and no go on to the work-order
								// question.
								if (value != null) {
									if (value) {
						
										Record record_correo = new Record();
										record_correo.setAttribute(
												"id_factura",
												recordFactura.getAttribute(FacturaPOSDS.Fields.id_factura
														.toString()));
										record_correo.setAttribute("nombre_reporte", "Factura");
										record_correo.setAttribute("email", recordFactura.getAttribute(FacturaPOSDS.Fields.mail
												.toString()));
										// Along with the email address, envio_correo "1" marks
										// this request as the one that mails the PDF.
										record_correo.setAttribute("envio_correo", "1");
										jasperService(ConsultaGenerica.FormatJasper.PDF,
												"pdf_factura", record_correo);
									}
									SC.ask("Desea imprimir también la orden de trabajo?", new BooleanCallback() {
										public void execute(Boolean value) {
											if (value != null) {
												// tipo_impresion is read at print time from the
												// record currently selected in the point-of-sale
												// item.
												String value_ordtra = puntoVenta.getSelectedRecord().getAttribute(PuntoVentaDS.Fields.tipo_impresion
														.toString());
												// A value of "2" turns on double-invoice printing.
												// Any other value leaves the default.
												if(value_ordtra.equalsIgnoreCase("2")){
													impresionFactura.setDobleFactura(true);
												}
												// The yes/no answer about printing the work order is
												// passed straight to imprimirFactura.
												impresionFactura.imprimirFactura(value);
											}
										}
									});
								}
							}
						});
					}
				});
			}
		});
	}
}
