/*
 * Turns point-of-sale data into fixed-width ticket text wrapped in HTML pre blocks and shows it in
 * a browser popup through the native genWindow method. For an invoice, setDatos must run first. It
 * stores the grid, header, payment and retention records and calls the setData methods, which fill
 * string fields that imprimirFactura later joins in a fixed order, optionally followed by the work
 * order. Cash opening, cash closing and invoice cancellation each take their own input and fill
 * the same shared fields before printing. Most lines are padded to 39 characters, and dobleFactura
 * repeats each line as a second copy to its right.
 */
package net.oblabex.cartera.client.mod.transaction.impresion;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.HashMap;
import java.util.Map;

import net.oblabex.cartera.client.ds.parametricas.EstadoCajaDS;
import net.oblabex.cartera.client.ds.parametricas.ProductoDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.LeftPadder;
import net.oblabex.client.util.tools.RightPadder;

/**
 * Objeto encargado de traducir la informacion suministrada
 * a formato de impresion para tickets (impresora Epson).
 * 
 * La factura solo se imprime cuando tieneDatos es true, lo cual se
 * establece al asignar los datos.
 * 
 */
public class ImpresorFactura {
	/**
	 * Printer kinds. The invoice and work-order bodies are built only when TIPO_IMPRE equals the
	 * one value tested in imprimirFactura and imprimirOrdenTrabajo; the other two values produce
	 * no invoice window.
	 */
	public static enum TIPO_IMPRESORA {
		laser, termica, epson
	}

	/**
	 * Payment kinds; the constructor sets TIPO_PAG to efectivo.
	 */
	public static enum TIPO_PAGO {
		consignacion, efectivo, tarjeta_credito, tarjeta_debito
	}

	/**
	 * Fixed at construction; it decides whether the invoice and work-order layouts are built at
	 * all.
	 */
	public final TIPO_IMPRESORA TIPO_IMPRE;

	public TIPO_PAGO TIPO_PAG;

	/**
	 * Leading spaces center the text on the 39-column ticket. NIT and ENCA carry no trailing break
	 * because callers add either a break or the double-copy gap after them, while COMPANIA already
	 * ends in one.
	 */
	public static final String NIT = "             NIT 800000000-0";

	public static final String COMPANIA = "          EMPRESA DEMO NACIONAL<br>";

	public static final String ENCA = "           IVA - REGIMEN COMUN<br>"
			+ "           GRAN CONTRIBUYENTE<br>"
			+ "  RES N0.12570 DEL 23 DE DIC. DE 2005<br>"
			+ "          ESTABLECIMIENTO PUBLICO";

	/**
	 * Used as is only in double mode when the header record has no pie_pagina; single mode writes
	 * the same lines as a literal with extra trailing breaks.
	 */
	public static final String PIE = "         CALLE 1 N0.1-01<br>"
			+ "            TEL: 5550000<br>"
			+ "        GRACIAS POR SU COMPRA<br>";

	/**
	 * Change due to the customer, computed in setDataPagos as the paid amount minus the invoice
	 * total and never below zero.
	 */
	private double cambio = 0d;

	/**
	 * Client data from the header record; a null value makes imprimirFactura and
	 * imprimirOrdenTrabajo skip that client line.
	 */
	private String nombreCliente = "";

	private String nitOccCliente = "";

	private String direccionCliente = "";

	private String telefonoCliente = "";

	private String ciudadCliente = "";

	private String numeroCaja = "";

	private String cajero = "";

	/**
	 * num_doc and razon_soc come from the header record, the opening map or the closing map;
	 * razon_soc is printed as the cashier name on opening and closing tickets.
	 */
	private String num_doc = "";

	private String razon_soc = "";

	private String nombrePuntoVenta = "";

	/**
	 * numeroFactura and fechaFactura are filled by setDataCabecera or setDataAnulacion, whichever
	 * ran last.
	 */
	private String numeroFactura = "";

	/**
	 * Invoice title, chosen in imprimirFactura from the entidad_cliente property before any line
	 * is written.
	 */
	private String texto_titulo = "";

	private String fechaFactura = "";

	/**
	 * Gate for imprimirFactura and imprimirOrdenTrabajo. setDatos sets it true even when its
	 * arguments are rejected, and setDataProductos sets it false if a product row fails.
	 */
	private boolean tieneDatos = false;

	/**
	 * Monetary values are kept as the header record's strings and are only parsed or formatted
	 * through cell when printed.
	 */
	private String totalFactura = "";

	/**
	 * Must parse as a number when the invoice is printed; a null or non-numeric value throws and
	 * the whole print ends in the catch without a window.
	 */
	private String porc_dcto = "";

	private String valor_dcto = "";

	private String totalBruto = "";

	private String totalIva = "";

	/**
	 * When null, the printed unit count falls back to calCantidadUnidades, summed from the grid
	 * rows.
	 */
	private String totalUnidades = "";

	/**
	 * Preformatted product lines, at least two per grid row, built by setDataProductos.
	 */
	private String listaProductos = "";

	/**
	 * Retention lines appended by setDataReten; printed only when recordReten is non-empty.
	 */
	private String listaRetenciones = "";

	/**
	 * IVA summary, two lines per tax rate, built by setDataProductos; empty when no row carries a
	 * rate.
	 */
	private String listaIva = "";

	/**
	 * Description of the last payment record processed; text containing EFECTIVO selects the short
	 * cash layout.
	 */
	private String pago_descripcion = "";

	/**
	 * Payment block plus the closing C A M B I O line, appended by setDataPagos and printed after
	 * the tax sections of both the invoice and the work order.
	 */
	private String temp = "";

	/**
	 * Sum of the integer cantidad values of the grid rows read in setDataProductos.
	 */
	private int calCantidadUnidades = 0;

	/**
	 * Custom header HTML from the data source. Escaped angle brackets are turned back into tags
	 * before output so the markup renders; when empty or null, the constant company header is used
	 * instead.
	 */
	private String encabezado = "";

	private String piePagina = "";

	/**
	 * Read with getAttributeAsBoolean from the header's estado attribute; false adds the FACTURA
	 * ANULADA line.
	 */
	private boolean estado; // Estado para mirar si la factura fue o no anulada

	/**
	 * When true, the invoice uses a wider pre block. Multi-line blocks go into HTML tables with
	 * two cells, and each single line is a left copy padded to 39 characters plus a 19-space gap
	 * before the right copy.
	 */
	boolean dobleFactura;

	/**
	 * Sources stored by setDatos; recordReten may be null, which leaves the retention section out.
	 */
	private ListGrid grillaProductos;

	private Record recordCabecera;

	private Record[] recordPagos;

	private Record[] recordReten;

	private String fechaApertura = "";

	private String sesion = "";

	private String facturaInicial = "";

	private String valorBase = "";

	private String fechaAnulacion = "";

	private String observaciones = "";

	private String sesionActual = "";

	private String fechaActual = "";

	private String facturaFinal = "";

	private String totalTransacciones = "";

	private String totalTransaccionesEfectivas = "";

	/**
	 * Closing-summary lines, one per payment type plus one CAMBIO line, appended by setDataCierre.
	 */
	private String sumPagos = "";

	/**
	 * Expected cash for the closing ticket; setDataCierre starts it from valor_base and adjusts it
	 * for each payment type.
	 */
	private double baseInicialCaja;

	/**
	 * Output buffer; each print method overwrites it from the start before appending.
	 */
	private String impresion;

	private CellFormat cell;
	
	/**
	 * Sent to the print page as the tittle query parameter, so it should be set before a print
	 * method is called.
	 */
	private String tituloPagina="";

	/**
	 * Constructor del objeto para impresora POS.
	 * 
	 * @param impre
	 */
	public ImpresorFactura(TIPO_IMPRESORA impre) {
		// TIPO_IMPRE is final and is assigned here, before init reads it.
		TIPO_IMPRE = impre;
		// The payment type starts as efectivo and dobleFactura as false, so a new instance prints
		// a single copy until setDobleFactura(true) is called.
		TIPO_PAG = TIPO_PAGO.efectivo;
		cell=new CellFormat();
		init();
		dobleFactura = false;
	}
	
	public boolean isDobleFactura() {
		return dobleFactura;
	}

	/**
	 * Must be set before imprimirFactura, because each line of the layout checks it; setDatos does
	 * not read it.
	 */
	public void setDobleFactura(boolean dobleFactura) {
		this.dobleFactura = dobleFactura;
	}

	/**
	 * Asigna los datos a las factura para permitir la impresion
	 * 
	 * @param grillaFactura
	 * @param cabecera
	 * @param pagos
	 * @param reten
	 */
	public void setDatos(ListGrid grillaFactura, Record cabecera,
			Record[] pagos, Record[] reten) {
		System.out.println("-----IMPRESOR------");
		// tieneDatos is raised before the argument check, so after a rejected call imprimirFactura
		// still runs with whatever the fields already hold.
		tieneDatos = true;
		// The grid, header and payments are required; reten may be null.
		if (grillaFactura == null || cabecera == null || pagos == null) {
			SC.say("Error de parametros");
		} else {

			this.grillaProductos = grillaFactura;
			this.recordCabecera = cabecera;
			this.recordPagos = pagos;
			this.recordReten = reten;
			// Order matters: setDataCabecera fills totalFactura, which setDataPagos parses to
			// compute the change. setDataPagos throws out of setDatos if pagos is empty or
			// totalFactura is null, because those reads sit outside its try blocks.
			setDataCabecera();
			setDataProductos();
			setDataReten();
			setDataPagos();
		}
	}

	/**
	 * 
	 * Imprime la factura solicitada.
	 * 
	 * @param ordenTrabajo
	 */
	public void imprimirFactura(boolean ordenTrabajo) {
		// entidad_cliente must hold an integer. This read sits outside the try block, so a missing
		// or non-numeric value throws to the caller. The value 6 switches the title to the
		// inventory-discharge text.
		int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		texto_titulo="     FACTURA DE VENTA No.     "; 
		if(aplica_emp == 6)
		     texto_titulo="   DESCARGUE Y DE INVENTARIO No.  "; 

		
		if (ordenTrabajo)
			System.out.println("Imprimiendo con orden");
		else
			System.out.println("Imprimiendo sin orden");
		// 19 spaces placed after a left copy padded to 39 characters, so the right copy of each
		// line starts at column 59.
		String espacioDobleFact = "                   ";
		String linea = "";
		try {
			// Nothing is printed unless setDatos ran; the else branch only logs.
			if (tieneDatos) {
				if (dobleFactura) {
					// Double mode widens the pre block to fit two copies; single mode keeps the
					// 40-column ticket width.
					impresion = "<html> <head> <pre width=\"100\">";
				} else {
					impresion = "<html> <head> <pre width=\"40\">";
				}
				// Only this printer type builds an invoice; for the other values the method ends
				// without opening a window.
				if (TIPO_IMPRE.equals(TIPO_IMPRESORA.epson)) {
					// EMPIEZA IMPRESION EN EPSON
					if (encabezado != null && !encabezado.equals("")) {
						if (dobleFactura) {
							// Restores tags that arrive HTML-escaped, for example "&lt;b&gt;"
							// becomes "<b>", then repeats the header in two half-width cells.
							encabezado = encabezado.replace("&lt;", "<");
							encabezado = encabezado.replace("&gt;", ">");
							impresion += "<table width=\"900\">";
							impresion += "<tr>";
							impresion += "<td width=\"50%\">" + encabezado
									+ "</td>";
							impresion += "<td width=\"50%\">" + encabezado
									+ "</td>";
							impresion += "</tr>";
							impresion += "</table>";
							impresion += "<br><br>";
						} else {
							encabezado = encabezado.replace("&lt;", "<");
							encabezado = encabezado.replace("&gt;", ">");
							impresion += encabezado + "<br><br>";
						}
					} else {
						// Default header when the record has no encabezado; in double mode each
						// line is written twice, the left copy followed by the gap.
						impresion += COMPANIA;
						if (dobleFactura) {
							impresion += "   "
									+ nombrePuntoVenta.toUpperCase()
									+ espacioDobleFact;
						}
						impresion += "   " + nombrePuntoVenta.toUpperCase()
								+ "<br>";
						if (dobleFactura) {
							impresion += NIT + espacioDobleFact;
						}
						impresion += NIT + "<br>";
						if (dobleFactura) {
							impresion += ENCA + espacioDobleFact;
						}
						impresion += ENCA + "<br><br>";
					}
					if (dobleFactura) {
						// The left copy is padded to 39 so the right copy starts at the same
						// column on every line.
						impresion += RightPadder.rightPad(texto_titulo
								+ numeroFactura, 39)
								+ espacioDobleFact;
					}
					impresion += texto_titulo + numeroFactura + "<br>";
					if (dobleFactura) {
						impresion += RightPadder.rightPad(fechaFactura
								+ "   Caja:  " + numeroCaja, 39)
								+ espacioDobleFact;
					}
					impresion += fechaFactura + "   Caja:  " + numeroCaja
							+ "<br>";
					if (dobleFactura) {
						impresion += RightPadder.rightPad("Vendedor:", 39)
								+ espacioDobleFact;
					}
					impresion += "Vendedor:<br>";
					if (dobleFactura) {
						impresion += RightPadder.rightPad(cajero, 39)
								+ espacioDobleFact;
					}
					// Cashier name cut to 39 characters, so a 45-character name prints only its
					// first 39.
					impresion += cajero.substring(0, Math.min(39, cajero.length())) + "<br>";
					if (dobleFactura) {
						impresion += RightPadder.rightPad("Cliente :", 39)
								+ espacioDobleFact;
					}
					impresion += "Cliente :<br>";
					// The client name is upper-cased, cut to 39 characters and HTML-escaped, so
					// characters such as & or < print literally.
					if (nombreCliente != null) {
						if (dobleFactura) {
							impresion += SafeHtmlUtils.htmlEscape(RightPadder.rightPad(nombreCliente
									.toUpperCase().substring(0, Math.min(39, nombreCliente.length())), 39))
									+ espacioDobleFact;
						}
						impresion += SafeHtmlUtils.htmlEscape(nombreCliente.toUpperCase().substring(0,
								Math.min(39, nombreCliente.length())))
								+ "<br>";
					}
					if (nitOccCliente != null) {
						if (dobleFactura) {
							impresion += RightPadder.rightPad(
									"Nit/C.C.:   " + nitOccCliente, 39)
									+ espacioDobleFact;
						}
						impresion += "Nit/C.C.:   " + nitOccCliente + "<br>";
					}
					if (direccionCliente != null) {
						// The "Direcc. :   " prefix is 12 characters, so 27 address characters
						// fill the 39-column line, and longer addresses continue unprefixed on the
						// next line. Example: a 35-character address prints 27 characters, then
						// the remaining 8.
						if (direccionCliente.length() > 27) {
							if (dobleFactura) {
								impresion += SafeHtmlUtils.htmlEscape(RightPadder
										.rightPad(
												"Direcc. :   "
														+ direccionCliente
																.substring(0,
																		27), 39))
										+ espacioDobleFact;
							}
							impresion += "Direcc. :   "
									+ SafeHtmlUtils.htmlEscape(direccionCliente.substring(0, 27))
									+ "<br>";
							if (dobleFactura) {
								impresion += SafeHtmlUtils.htmlEscape(RightPadder.rightPad(
										direccionCliente.substring(27), 39))
										+ espacioDobleFact;
							}
							impresion += SafeHtmlUtils.htmlEscape(direccionCliente.substring(27))
									+ "<br>";
						} else {
							if (dobleFactura) {
								impresion += SafeHtmlUtils.htmlEscape(RightPadder.rightPad(
										"Direcc. :   " + direccionCliente, 39))
										+ espacioDobleFact;
							}
							impresion += "Direcc. :   " + SafeHtmlUtils.htmlEscape(direccionCliente)
									+ "<br>";
						}
					}
					if (telefonoCliente != null) {
						if (dobleFactura) {
							impresion += RightPadder.rightPad(
									"Telefono:   " + telefonoCliente, 39)
									+ espacioDobleFact;
						}
						impresion += "Telefono:   " + telefonoCliente + "<br>";
					}
					if (ciudadCliente != null) {
						if (dobleFactura) {
							impresion += RightPadder.rightPad(
									"Ciudad  :   " + ciudadCliente, 39)
									+ espacioDobleFact;
						}
						impresion += "Ciudad  :   " + ciudadCliente + "<br>";
					}
					// Separator lines frame the product column headers.
					if (dobleFactura) {
						impresion += RightPadder.rightPad(
								"=======================================", 39)
								+ espacioDobleFact;
					}
					impresion += "=======================================<br>";
					System.out.println("media impresion");
					if (dobleFactura) {
						impresion += RightPadder.rightPad(
								"Codigo       Descripcion", 39)
								+ espacioDobleFact;
					}
					impresion += "Codigo       Descripcion<br>";
					if (dobleFactura) {
						impresion += RightPadder.rightPad(
								"Cantidad     Precio Unit.        Total", 39)
								+ espacioDobleFact;
					}
					impresion += "Cantidad     Precio Unit.        Total<br>";
					if (dobleFactura) {
						impresion += RightPadder.rightPad(
								"=======================================", 39)
								+ espacioDobleFact;
					}
					impresion += "=======================================<br>";
					// Product lines already contain breaks, so in double mode the whole block goes
					// into two table cells instead of being padded line by line.
					if (dobleFactura) {
						impresion += "<table width=\"900\">";
						impresion += "<tr>";
						impresion += "<td>" + listaProductos + "</td>";
						impresion += "<td>" + listaProductos + "</td>";
						impresion += "</tr>";
						impresion += "</table>";
						impresion += "<br>";
					} else {
						impresion += listaProductos + "<br>";
					}
					if (dobleFactura) {
						impresion += RightPadder.rightPad(
								"=======================================", 39)
								+ espacioDobleFact;
					}
					impresion += "=======================================<br>";
					// A null total_unidades falls back to the quantity summed from the grid rows;
					// apart from that, both branches print the same layout.
					if (totalUnidades == null) {
						if (dobleFactura) {
							// The discount line appears only when porc_dcto is above zero.
							if (Double.parseDouble(porc_dcto) > 0) {
								impresion += "Descuento Global "
										+ LeftPadder.leftPad(porc_dcto, 3)
										+ "% :"
										+ LeftPadder.leftPad(cell
												.parseToString(valor_dcto), 16)
										+ "<br>";
							}
							impresion += RightPadder
									.rightPad(
											"Tot. Unid:"
													+ LeftPadder
															.leftPad(
																	calCantidadUnidades,
																	5)
													+ " TOTAL :"
													+ LeftPadder
															.leftPad(
																	cell
																			.parseToString(totalFactura),
																	16), 39)
									+ espacioDobleFact;
						}
						if (Double.parseDouble(porc_dcto) > 0) {
							impresion += "Descuento Global "
									+ LeftPadder.leftPad(porc_dcto, 3) + "% :"
									+ LeftPadder.leftPad(cell
											.parseToString(valor_dcto), 16)
									+ "<br>";
						}
						// The widths add up to the ticket width: "Tot. Unid:" 10 + count 5 + "
						// TOTAL :" 8 + total 16 = 39.
						impresion += "Tot. Unid:"
								+ LeftPadder.leftPad(calCantidadUnidades, 5)
								+ " TOTAL :"
								+ LeftPadder.leftPad(cell
										.parseToString(totalFactura), 16)
								+ "<br><br>";
					} else {
						if (dobleFactura) {
							if (Double.parseDouble(porc_dcto) > 0) {
								impresion += "Descuento Global "
										+ LeftPadder.leftPad(porc_dcto, 3)
										+ "% :"
										+ LeftPadder.leftPad(cell
												.parseToString(valor_dcto), 16)
										+ "<br>";
							}
							impresion += RightPadder
									.rightPad(
											"Tot. Unid:"
													+ LeftPadder
															.leftPad(
																	totalUnidades,
																	5)
													+ " TOTAL :"
													+ LeftPadder
															.leftPad(
																	cell
																			.parseToString(totalFactura),
																	16), 39)
									+ espacioDobleFact;
						}
						if (Double.parseDouble(porc_dcto) > 0) {
							impresion += "Descuento Global "
									+ LeftPadder.leftPad(porc_dcto, 3) + "% :"
									+ LeftPadder.leftPad(cell
											.parseToString(valor_dcto), 16)
									+ "<br>";
						}
						impresion += "Tot. Unid:"
								+ LeftPadder.leftPad(totalUnidades, 5)
								+ " TOTAL :"
								+ LeftPadder.leftPad(cell
										.parseToString(totalFactura), 16)
								+ "<br><br>";
					}
					if (dobleFactura) {
						impresion += RightPadder.rightPad(
								"-------[INFORMACION  TRIBUTARIA]-------", 39)
								+ espacioDobleFact;
					}
					// The tax heading is always printed; listaIva below may be empty.
					impresion += "-------[INFORMACION  TRIBUTARIA]-------<br>";
					if (dobleFactura) {
					}
					if (dobleFactura) {
						impresion += "<table width=\"900\">";
						impresion += "<tr>";
						impresion += "<td>" + listaIva + "</td>";
						impresion += "<td>" + listaIva + "</td>";
						impresion += "</tr>";
						impresion += "</table>";
						impresion += "<br>";
					} else {
						impresion += listaIva + "<br>";
					}
					// The retention heading and columns appear only when reten was given and is
					// not empty.
					if (recordReten != null && recordReten.length != 0) {
						if (dobleFactura) {
							impresion += RightPadder.rightPad(
									"-------[INFORMACION   RETENCION]-------",
									39)
									+ espacioDobleFact;
						}
						impresion += "-------[INFORMACION   RETENCION]-------<br>";
						if (dobleFactura) {
							impresion += RightPadder.rightPad(
									"Codigo        Descripcion", 39)
									+ espacioDobleFact;
						}
						impresion += "Codigo        Descripcion<br>";
						if (dobleFactura) {
							impresion += RightPadder.rightPad(
									"Vlr. Base     Porcentaje    Total Reten",
									39)
									+ espacioDobleFact;
						}
						impresion += "Vlr. Base     Porcentaje    Total Reten<br>";
						if (dobleFactura) {
							impresion += RightPadder.rightPad(
									"---------------------------------------",
									39)
									+ espacioDobleFact;
						}
						impresion += "---------------------------------------<br>";
						if (dobleFactura) {
							impresion += "<table width=\"900\">";
							impresion += "<tr>";
							impresion += "<td>" + listaRetenciones + "</td>";
							impresion += "<td>" + listaRetenciones + "</td>";
							impresion += "</tr>";
							impresion += "</table>";
							impresion += "<br>";
						} else {
							impresion += listaRetenciones + "<br>";
						}
					}
					if (dobleFactura) {
						impresion += RightPadder.rightPad(
								"---------------------------------------", 39)
								+ espacioDobleFact;
					}
					impresion += "---------------------------------------<br>";
					// temp holds the payment lines and the change line from setDataPagos.
					if (dobleFactura) {
						impresion += "<table width=\"900\">";
						impresion += "<tr>";
						impresion += "<td>" + temp + "</td>";
						impresion += "<td>" + temp + "</td>";
						impresion += "</tr>";
						impresion += "</table>";
						impresion += "<br>";
					} else {
						impresion += temp;
					}
					// estado false marks the invoice as cancelled on the ticket.
					if (!estado) {
						if (dobleFactura) {
							impresion += RightPadder.rightPad(
									"            FACTURA ANULADA", 39)
									+ espacioDobleFact;
						}
						impresion += "            FACTURA ANULADA<br><br>";
					}

					// A footer from the record replaces the constant address footer; its escaped
					// angle brackets are restored first.
					if(piePagina!=null && !piePagina.equals("")){
						piePagina=piePagina.replace("&lt;","<");
						piePagina=piePagina.replace("&gt;",">");
						if (dobleFactura) {
							impresion += "<table width=\"900\">";
							impresion += "<tr>";
							impresion += "<td>" + piePagina + "</td>";
							impresion += "<td>" + piePagina + "</td>";
							impresion += "</tr>";
							impresion += "</table>";
							impresion += "<br><br><br>";
						}else{
							impresion += piePagina+"<br><br><br>";
						}
						
					}else{
						if (dobleFactura) {
							impresion += RightPadder.rightPad(PIE, 39)
							+ espacioDobleFact;
					}
					impresion += "         CALLE 1 N0.1-01<br>"
							+ "            TEL: 5550000<br>"
							+ "        GRACIAS POR SU COMPRA<br><br><br><br><br>";
			
					}
				
					
				
					
					// The work order is appended after the invoice footer in the same window,
					// separated by blank lines.
					if (ordenTrabajo) {
						impresion += "<br><br><br><br>";
						impresion += imprimirOrdenTrabajo();
					}
					impresion += "</p> </pre> </body> </html>";

					// Applied to the whole document, so any '#' in the data, for example "Ref #
					// 12", prints as "Ref No. 12", and the literal "&QUOT;" is removed.
					impresion = impresion.replace("#", "No.");
					impresion = impresion.replace("&QUOT;", "");

					// The popup URL is the url_pos property with the page title appended as the
					// tittle parameter.
					genWindow(impresion,AppPropertiesHolder.getInstance().
							getPropiedadAplicacion("url_pos").getValue() +
									"&tittle="+tituloPagina);
					
					System.out.println(AppPropertiesHolder.getInstance().
							getPropiedadAplicacion("url_pos").getValue());
					
					
					System.out.println("Termino imprimir");
				}
			} else {
				System.out.println("La actual impresión no tiene datos");
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Termino imprimir con errores");
		}

	}

	/**
	 * Imprime el cierre de caja
	 */
	public void imprimirCierreCaja(Map<String, String> data, Record[] rec) {
		// Fills the cashier and summary fields from data and rec before building. No tieneDatos or
		// printer-type check applies to this ticket.
		setDataCierre(data, rec);
		try {

			// Fixed 40-column block; the closing ticket has no double-copy mode.
			impresion = "<pre width=\"40\">";
			// Same header rule as the invoice: the custom encabezado with restored tags, otherwise
			// the company name plus the point of sale.
			if (encabezado != null && !encabezado.equals("")) {
				encabezado = encabezado.replace("&lt;", "<");
				encabezado = encabezado.replace("&gt;", ">");
				impresion += encabezado + "<br><br>";
			} else {
				impresion += COMPANIA;
				if (nombrePuntoVenta != null) {
					impresion += "   " + nombrePuntoVenta.toUpperCase()
							+ "<br>";

				}
			}

			impresion +="         **  CIERRE DE CAJA  **        <br>";
			impresion += "=======================================<br>";
			impresion += "Fecha   : " + fechaActual + "<br>";
			impresion += ("Sesion.                : " + sesion) + "<br>";
			impresion += "Caja No.               : " + numeroCaja + "<br>";
			impresion += "No. Doc.               : " + num_doc + "<br>";
			impresion += "Cajero                 : <br>";
			// The cashier name is cut and padded to exactly 38 characters; a null razon_soc throws
			// here and ends the print in the catch.
			impresion += RightPadder.rightPad(razon_soc.substring(0, Math.min(38, razon_soc.length())), 38)
					+ "<br>";
			impresion += "Factura Inicial        : " + facturaInicial + "<br>";
			impresion += "Factura Final          : " + facturaFinal + "<br>";
			impresion += ("Transacciones Efectivas: " + totalTransaccionesEfectivas)
					+ "<br>";
			impresion += ("Total Transacciones    : " + totalTransacciones)
					+ "<br>";
			impresion += "VENTAS<br><br>";
			// Per-payment summary lines and the CAMBIO line, as built by setDataCierre.
			impresion += sumPagos;
			impresion += "=======================================<br>";
			// Expected cash after setDataCierre adjusted the opening base, right-aligned in 24
			// columns after a 15-character label, 39 in total.
			impresion += ("Base en Caja:  " + LeftPadder.leftPad(cell
					.parseToString(baseInicialCaja), 24))
					+ "<br>";
			impresion += "=======================================<br>";
			// valorBase is the opening base already formatted by setDataCierre.
			impresion += ("Total en Caja: " + LeftPadder.leftPad(valorBase, 24))
					+ "<br>";
			impresion += "=======================================<br><br><br>";
			impresion += "Cajero       :_________________________<br><br>";
			impresion += "Administrador:_________________________<br><br><br><br>";

			impresion += "</pre>";

			impresion = impresion.replace("#", "No.");
			impresion = impresion.replace("&QUOT;", "");
			
			genWindow(impresion,AppPropertiesHolder.getInstance().
					getPropiedadAplicacion("url_pos").getValue() +
							"&tittle="+tituloPagina);
			
			
			
			System.out.println("Termino imprimir Cierre");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Termino imprimir Cierre con errores");
		}
	}

	/**
	 * Imprime apertura de caja
	 */
	public void imprimirAperturaCaja(Map<String, String> data) {
		// The opening data must be read first; the layout below only reads fields.
		setDataApertura(data);
		try {

			impresion = "<pre width=\"40\">";
			if (encabezado != null && !encabezado.equals("")) {
				encabezado = encabezado.replace("&lt;", "<");
				encabezado = encabezado.replace("&gt;", ">");
				impresion += encabezado + "<br><br>";
			} else {
				impresion += COMPANIA;
				if (nombrePuntoVenta != null) {
					impresion += "   " + nombrePuntoVenta.toUpperCase()
							+ "<br>";

				}
			}
			impresion +="        **  APERTURA DE CAJA  **<br>";

			impresion += "=======================================<br>";
			impresion += "Fecha   : " + fechaApertura + "<br>";
			impresion += "Sesion.         : " + sesion + "<br>";
			impresion += "Caja No.       : " + numeroCaja + "<br>";
			impresion += "No. Doc.       : " + num_doc + "<br>";
			impresion += "Cajero         : <br>";
			impresion += RightPadder.rightPad(razon_soc.substring(0, Math.min(38, razon_soc.length())), 38)
					+ "<br>";
			impresion += "Factura Inicial: " + facturaInicial + "<br>";
			// Skipped when the map has no valor_base entry.
			if (valorBase != null)
				impresion += ("Valor Base     : " + cell
						.parseToString(valorBase)) + "<br>";
			impresion += "=======================================<br><br><br>";
			impresion += "Cajero       :_________________________<br><br>";
			impresion += "Administrador:_________________________<br><br><br><br>";

			impresion += "</pre>";

			impresion = impresion.replace("#", "No.");
			impresion = impresion.replace("&QUOT;", "");

			genWindow(impresion,AppPropertiesHolder.getInstance().
					getPropiedadAplicacion("url_pos").getValue() +
							"&tittle="+tituloPagina);
			
			
			System.out.println("Termino imprimir Apertura");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Termino imprimir Apertura con errores");
		}
	}

	/**
	 * Imprime la anulacion de factura
	 */
	public void imprimirAnulacionFactura(Record data) {
		// Fields come from the cancellation record; observaciones arrives already escaped and
		// wrapped to 39 columns.
		setDataAnulacion(data);
		try {

			impresion = "<pre width=\"40\">";
			if (encabezado != null && !encabezado.equals("")) {
				encabezado = encabezado.replace("&lt;", "<");
				encabezado = encabezado.replace("&gt;", ">");
				impresion += encabezado + "<br><br>";
			} else {
				impresion += COMPANIA;
				if (nombrePuntoVenta != null) {
					impresion += "   " + nombrePuntoVenta.toUpperCase()
							+ "<br>";

				}
			}
			impresion +="      **  ANULACION DE FACTURA  **     <br>";

			impresion += "=======================================<br>";
			impresion += "Fecha   : " + fechaAnulacion + "<br>";
			// sesionActual is the session doing the cancellation, and sesion is the one in which
			// the invoice was issued.
			impresion += "Sesion  : " + sesionActual + "<br>";
			impresion += "Caja No.: " + numeroCaja + "<br><br>";
			impresion += "FACTURA No.: " + numeroFactura + "<br>";
			impresion += "FECHA: " + fechaFactura + "<br>";
			impresion += "Sesion: " + sesion + "<br>";
			impresion += "=======================================<br><br><br>";
			// The total line appears only when the record carries valor_total: a 14-character
			// label plus 25 columns equals 39.
			if (totalFactura != null) {
				impresion += ("TOTAL FACTURA:" + LeftPadder.leftPad(cell
						.parseToString(totalFactura), 25))
						+ "<br><br>";
			}
			impresion += "OBSERVACIONES:<br>";
			impresion += observaciones + "<br>";
			impresion += "_______________________________________<br><br>";
			impresion += "_______________________________________<br><br>";
			impresion += "Cajero       :_________________________<br><br>";
			impresion += "Administrador:_________________________<br><br>";
			impresion += "Supervisor(a):_________________________<br><br><br><br>";
			impresion += "</p> </pre> </body> </html>";
			impresion += "</pre>";

			impresion = impresion.replace("#", "No.");
			impresion = impresion.replace("&QUOT;", "");

			genWindow(impresion,AppPropertiesHolder.getInstance().
					getPropiedadAplicacion("url_pos").getValue() +
							"&tittle="+tituloPagina);
			
			
			System.out.println("Termino imprimir Anulacion");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Termino imprimir Anulacion con errores");
		}
	}

	/**
	 * Genera la orden de trabajo apartir de una factura existente
	 */
	private String imprimirOrdenTrabajo() {

		// Builds the work-order text as a string for imprimirFactura to append. It returns an
		// empty string when tieneDatos is false or the printer type differs, and if a step throws,
		// it returns the part built so far.
		String impresionOrden = "";
		System.out.println("Imprimiendo orden");
		String espacioDobleFact = "                   ";
		String linea = "";
		try {
			if (tieneDatos) {

				if (TIPO_IMPRE.equals(TIPO_IMPRESORA.epson)) {
					// EMPIEZA IMPRESION EN EPSON
					if (encabezado != null && !encabezado.equals("")) {
						if (dobleFactura) {
							encabezado = encabezado.replace("&lt;", "<");
							encabezado = encabezado.replace("&gt;", ">");
							impresionOrden += "<table width=\"900\">";
							impresionOrden += "<tr>";
							impresionOrden += "<td>" + encabezado + "</td>";
							impresionOrden += "<td>" + encabezado + "</td>";
							impresionOrden += "</tr>";
							impresionOrden += "</table>";
							impresionOrden += "<br><br><br>";
						} else {
							encabezado = encabezado.replace("&lt;", "<");
							encabezado = encabezado.replace("&gt;", ">");
							impresionOrden += encabezado + "<br><br><br>";
						}
					} else {
						// The default header is written once, even in double mode.
						impresionOrden += COMPANIA;
						impresionOrden += "   " + nombrePuntoVenta.toUpperCase()
								+ "<br>";
						impresionOrden += NIT + "<br>";
						impresionOrden += ENCA + "<br><br><br>";
					}
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad(
								"       ** ORDEN DE TRABAJO **", 39)
								+ espacioDobleFact;
					}
					// Same client and product layout as the invoice, but without the discount, tax
					// or retention sections, and with blank observation lines at the end.
					impresionOrden += "       ** ORDEN DE TRABAJO **<br><br>";
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad(texto_titulo
								+ numeroFactura, 39)
								+ espacioDobleFact;
					}
					impresionOrden += texto_titulo + numeroFactura + "<br>";
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad(fechaFactura
								+ "   Caja:  " + numeroCaja, 39)
								+ espacioDobleFact;
					}
					impresionOrden += fechaFactura + "   Caja:  " + numeroCaja
							+ "<br>";
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad("Vendedor:", 39)
								+ espacioDobleFact;
					}
					impresionOrden += "Vendedor:<br>";
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad(cajero, 39)
								+ espacioDobleFact;
					}
					impresionOrden += cajero.substring(0, Math.min(39, cajero.length())) + "<br>";
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad("Cliente :", 39)
								+ espacioDobleFact;
					}
					impresionOrden += "Cliente :<br>";
					if (nombreCliente != null) {
						if (dobleFactura) {
							impresionOrden += SafeHtmlUtils.htmlEscape(RightPadder.rightPad(nombreCliente
									.toUpperCase().substring(0, Math.min(39, nombreCliente.length())), 39))
									+ espacioDobleFact;
						}
						impresionOrden += SafeHtmlUtils.htmlEscape(nombreCliente.toUpperCase().substring(
								0, Math.min(39, nombreCliente.length())))
								+ "<br>";
					}
					if (nitOccCliente != null) {
						if (dobleFactura) {
							impresionOrden += RightPadder.rightPad("Nit/C.C.:   "
									+ nitOccCliente, 39)
									+ espacioDobleFact;
						}
						impresionOrden += "Nit/C.C.:   " + nitOccCliente + "<br>";
					}
					if (direccionCliente != null) {
						if (direccionCliente.length() > 27) {
							if (dobleFactura) {
								impresionOrden += SafeHtmlUtils.htmlEscape(RightPadder.rightPad("Direcc. :   "
										+ direccionCliente.substring(0, 27), 39))
										+ espacioDobleFact;
							}
							impresionOrden += "Direcc. :   "
									+ SafeHtmlUtils.htmlEscape(direccionCliente.substring(0, 27)) + "<br>";
							if (dobleFactura) {
								impresionOrden += SafeHtmlUtils.htmlEscape(RightPadder.rightPad(direccionCliente
										.substring(27), 39))
										+ espacioDobleFact;
							}
							impresionOrden += SafeHtmlUtils.htmlEscape(direccionCliente.substring(27))
									+ "<br>";
						} else {
							if (dobleFactura) {
								impresionOrden += SafeHtmlUtils.htmlEscape(RightPadder.rightPad("Direcc. :   "
										+ direccionCliente, 39))
										+ espacioDobleFact;
							}
							impresionOrden += "Direcc. :   " + SafeHtmlUtils.htmlEscape(direccionCliente)
									+ "<br>";
						}
					}
					if (telefonoCliente != null) {
						if (dobleFactura) {
							impresionOrden += RightPadder.rightPad("Telefono:   "
									+ telefonoCliente, 39)
									+ espacioDobleFact;
						}
						impresionOrden += "Telefono:   " + telefonoCliente
								+ "<br>";
					}
					if (ciudadCliente != null) {
						if (dobleFactura) {
							impresionOrden += RightPadder.rightPad("Ciudad  :   "
									+ ciudadCliente, 39)
									+ espacioDobleFact;
						}
						impresionOrden += "Ciudad  :   " + ciudadCliente
								+ "<br>";
					}
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad(
								"=======================================", 39)
								+ espacioDobleFact;
					}
					impresionOrden += "=======================================<br>";
					System.out.println("media impresion orden");
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad(
								"Codigo       Descripcion", 39)
								+ espacioDobleFact;
					}
					impresionOrden += "Codigo       Descripcion<br>";
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad(
								"Cantidad     Precio Unit.        Total", 39)
								+ espacioDobleFact;
					}
					impresionOrden += "Cantidad     Precio Unit.        Total<br>";
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad(
								"=======================================", 39)
								+ espacioDobleFact;
					}
					impresionOrden += "=======================================<br>";
					if (dobleFactura) {
						impresionOrden += "<table width=\"900\">";
						impresionOrden += "<tr>";
						impresionOrden += "<td>" + listaProductos + "</td>";
						impresionOrden += "<td>" + listaProductos + "</td>";
						impresionOrden += "</tr>";
						impresionOrden += "</table>";
					} else {
						impresionOrden += listaProductos + "<br>";
					}
					impresionOrden += "<br><br>";
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad(
								"=======================================", 39)
								+ espacioDobleFact;
					}
					impresionOrden += "=======================================<br>";
					// Same unit-count fallback as the invoice: calCantidadUnidades when
					// total_unidades is null.
					if (totalUnidades == null) {
						if (dobleFactura) {
							impresionOrden += RightPadder.rightPad(
									"Tot. Unid:"
											+ LeftPadder
													.leftPad(
															calCantidadUnidades,
															5)
											+ " TOTAL :"
											+ LeftPadder
													.leftPad(
															cell.parseToString(totalFactura),
															16), 39)
									+ espacioDobleFact;
						}
						impresionOrden += "Tot. Unid:"
								+ LeftPadder.leftPad(calCantidadUnidades, 5)
								+ " TOTAL :"
								+ LeftPadder.leftPad(cell
										.parseToString(totalFactura), 16) + "<br><br>";
					} else {
						if (dobleFactura) {
							impresionOrden += RightPadder.rightPad(
									"Tot. Unid:"
											+ LeftPadder.leftPad(totalUnidades, 5)
											+ " TOTAL :"
											+ LeftPadder
													.leftPad(
															cell.parseToString(totalFactura),
															16), 39)
									+ espacioDobleFact;
						}
						impresionOrden += "Tot. Unid:"
								+ LeftPadder.leftPad(totalUnidades, 5)
								+ " TOTAL :"
								+ LeftPadder.leftPad(cell
										.parseToString(totalFactura), 16) + "<br><br>";
					}
					if (dobleFactura) {
						impresionOrden += "<table width=\"900\">";
						impresionOrden += "<tr>";
						impresionOrden += "<td>" + temp + "</td>";
						impresionOrden += "<td>" + temp + "</td>";
						impresionOrden += "</tr>";
						impresionOrden += "</table>";
					} else {
						impresionOrden += temp;
					}
					impresionOrden += "<br><br>";
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad(
								"OBSERVACIONES : _______________________", 39)
								+ espacioDobleFact;
					}
					// Blank lines for handwritten notes on the work order.
					impresionOrden += "OBSERVACIONES : _______________________<br><br>";
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad(
								"_______________________________________", 39)
								+ espacioDobleFact;
					}
					impresionOrden += "_______________________________________<br><br>";
					if (dobleFactura) {
						impresionOrden += RightPadder.rightPad(
								"_______________________________________", 39)
								+ espacioDobleFact;
					}
					impresionOrden += "_______________________________________<br><br>";

					System.out.println("Termino imprimir orden");
					
				}
			} else {
				System.out.println("La actual impresión de orden no tiene datos");
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Termino imprimir orden con errores");
		}
		return impresionOrden;
	}

	/**
	 * Reads every grid row into listaProductos and groups tax by integer rate into listaIva. The
	 * local temp shadows the field of the same name, so the payment text is not touched here.
	 */
	private void setDataProductos() {

		String temp = "";
		String cod = "";
		String des = "";
        String temp2="";
        // Keyed by integer IVA percentage: mapiva sums valor_total_iva and mapbaseiva sums
        // valor_bruto_total for that rate.
        Map<Integer, Double> mapiva = new HashMap<Integer, Double>();
        Map<Integer, Double> mapbaseiva = new HashMap<Integer, Double>();
        Double valorbruto=0d;
        Double valoriva=0d;
        Integer poriva=0;
		System.out.println("Extrayendo productos...");
		try {
			// Debug dump of the first row's attribute names and values.
			if (grillaProductos.getRecords().length != 0) {
				for (int i = 0; i < grillaProductos.getRecords()[0]
						.getAttributes().length; i++) {
					System.out.println(grillaProductos.getRecords()[0]
							.getAttributes()[i]
							+ "-"
							+ grillaProductos.getRecords()[0]
									.getAttribute(grillaProductos
											.getRecords()[0].getAttributes()[i]));
				}
			} else {
				System.out.println("NO HAY PRODUCTOS");
			}
			for (ListGridRecord s : grillaProductos.getRecords()) {
				//Si el producto esta a la "vista" el codigo y descripcion en el grid de productos
				if(s.getAttribute(ProductoDS.Fields.codigo.toString()) != null){
					cod = s.getAttribute(ProductoDS.Fields.codigo.toString());
					if(s.getAttribute(ProductoDS.Fields.descripcion.toString()) != null){
						des = s.getAttribute(ProductoDS.Fields.descripcion.toString());
						des = des.replace("&quot;", "");
						// Si la descripcion contiene codigo y descripcion, le quita el codigo
						if(des.contains(";")){
							// Keeps only the part after the first ';'.
							des = des.split(";")[1];
						}//if
						// 26 characters fit beside the 13-column code on a 39-column line.
						if(des.length()>26)
							des = des.substring(0,26);
					}//if
				}else{//Codigo y Descripcion estan unidos en descripcion de grilla productos
					if(s.getAttribute(ProductoDS.Fields.descripcion.toString()).contains(";")){
						des = s.getAttribute(ProductoDS.Fields.descripcion.toString());
						des = des.replace("&quot;", "");
						cod = des.split(";")[0];
						des = des.split(";")[1];
						if(des.length()>26)
							des = des.substring(0,26);
					}// if que verifica si la descripcion contiene codigo y des
				}//else productos estan unidos en descripcion grilla productos
			
				// se imprime el producto
				calCantidadUnidades += Integer.parseInt(s
						.getAttribute("cantidad"));
				// Two lines per product, each 39 wide: the code padded to 13 plus the description
				// right-aligned in 26, then quantity 9 + unit price 15 + total 15.
				temp += RightPadder.rightPad(cod, 13);
				temp += LeftPadder.leftPad(des, 26) + "<br>";
				temp += LeftPadder
						.leftPad(s.getAttribute("cantidad"), 9)
						+ LeftPadder.leftPad(cell.parseToString(s
								.getAttribute("valor_uni_bruto")), 15)
						+ LeftPadder.leftPad(cell.parseToString(s
								.getAttribute("valor_uni_total_mas_dcto")), 15)
						+ "<br>";
				// The per-row discount line is 24 + 15 = 39 columns, with the discounted amount
				// shown as negative.
				if (s.getAttribute("porc_dcto") != null
						&& s.getAttribute("porc_dcto") != "0")
					temp += LeftPadder
							.leftPad("Dcto. " + s.getAttribute("porc_dcto")
									+ "% :", 24)
							+ LeftPadder.leftPad("-"
									+ s.getAttribute("valor_dcto_cant"), 15)
							+ "<br>";
				// Optional reference line under the product.
				if (s.getAttribute("referencia") != null) {
					temp += "Ref: " + s.getAttribute("referencia") + "<br>";
				}
                // Acumula base gravada y valor de IVA por porcentaje
                if(s.getAttribute("por_iva")!=null && s.getAttribute("por_iva")!="0")
     			   {
     				   if(mapiva.get(Integer.parseInt(s.getAttribute("por_iva")))==null)
     				   {
     					poriva=Integer.parseInt(s.getAttribute("por_iva"));
     					valoriva=Double.parseDouble(s.getAttribute("valor_total_iva"));
     					valorbruto=Double.parseDouble(s.getAttribute("valor_bruto_total"));
     					 mapiva.put(poriva,valoriva);
     					 mapbaseiva.put(poriva,valorbruto);
     				   }else{
     					poriva=Integer.parseInt(s.getAttribute("por_iva"));
     					valoriva=mapiva.get(Integer.parseInt(s.getAttribute("por_iva")))+Double.parseDouble(s.getAttribute("valor_total_iva"));
     					valorbruto=mapbaseiva.get(Integer.parseInt(s.getAttribute("por_iva")))+Double.parseDouble(s.getAttribute("valor_bruto_total"));
    					 mapiva.remove(Integer.parseInt(s.getAttribute("por_iva")));
    					 mapbaseiva.remove(Integer.parseInt(s.getAttribute("por_iva")));
     					 mapiva.put(poriva,valoriva);
     					 mapbaseiva.put(poriva,valorbruto);
     				   }

     			   }
			}
		} catch (Exception e) {
			// A failing row stops the loop. Rows read before it keep their lines, the message
			// informs the user, and printing is blocked.
			e.printStackTrace();
			tieneDatos = false;
			SC.say("Error en los productos de la factura");
			System.out.println("Termino extracción de productos con errores");
		}
		System.out.println("Termino extracción de productos...");
		  // Runs after the catch, so rates gathered before a failure are still summarised; the
		  // order follows HashMap iteration, not the rate values.
		  for (Map.Entry<Integer, Double> iva : mapiva.entrySet())
		   {             
			 poriva=iva.getKey();
			 valoriva=iva.getValue();
			 valorbruto=mapbaseiva.get(iva.getKey());
		
			 // The base line is a 19-column label plus a 20-column amount, and the IVA line is 16
			 // plus 23; both are 39 wide. Example: rate 19 prints "Base Gravada(19%):" followed by
			 // the base.
			 temp2 += RightPadder.rightPad("Base Gravada("+Integer.toString(poriva)+"%):", 19) + LeftPadder.leftPad(cell.parseToString(valorbruto), 20) + "<br>";
			 temp2 += RightPadder.rightPad("I.V.A  "+Integer.toString(poriva)+"%  :", 16) + LeftPadder.leftPad(cell.parseToString(valoriva), 23) + "<br>";
		}

		  if(temp2=="")
			  this.listaIva="";
		  else
			  this.listaIva = temp2;
		this.listaProductos = temp;
	}

	/**
	 * Copies header attributes into the print fields. On an exception, the fields read before it
	 * keep their new values and the rest keep their previous ones.
	 */
	private void setDataCabecera() {
		System.out.println("Extrayendo cabecera caja...");
		try {
			for (int i = 0; i < recordCabecera.getAttributes().length; i++) {
				System.out.println(recordCabecera.getAttributes()[i] + "->"
						+ recordCabecera.getAttribute(recordCabecera
								.getAttributes()[i]));
			}
			// The client name is cut to 39 characters here and again when printed.
			nombreCliente = recordCabecera.getAttribute("razon_soc");
			if (nombreCliente != null && nombreCliente.length() > 39) {
				nombreCliente = nombreCliente.substring(0, 39);
			}
			// The client id and num_doc both come from the num_doc attribute.
			nitOccCliente = recordCabecera.getAttribute("num_doc");
			direccionCliente = recordCabecera.getAttribute("direccion");
			telefonoCliente = recordCabecera.getAttribute("tel");
			ciudadCliente = recordCabecera.getAttribute("ciudad");
			numeroCaja = recordCabecera.getAttribute("id_caja");
			cajero = recordCabecera.getAttribute("tercero_caj");
			num_doc = recordCabecera.getAttribute("num_doc");
			razon_soc = recordCabecera.getAttribute("razon_soc");
			nombrePuntoVenta = recordCabecera.getAttribute("punto_venta");
			numeroFactura = recordCabecera
					.getAttribute(FacturaPOSDS.Fields.sec_factura.toString());
			fechaFactura = recordCabecera.getAttribute("fecha_facturacion");
			totalBruto = recordCabecera.getAttribute("valor_bruto");
			totalFactura = recordCabecera.getAttribute("valor_total");
			porc_dcto = recordCabecera.getAttribute("porc_dcto");
			valor_dcto = recordCabecera.getAttribute("valor_dcto");
			totalIva = recordCabecera.getAttribute("valor_iva");
			// A null total_unidades makes the print fall back to the summed grid quantity.
			totalUnidades = recordCabecera.getAttribute("total_unidades");
			// A null or empty encabezado or pie_pagina selects the constant header or footer.
			encabezado = recordCabecera.getAttribute("encabezado");
			piePagina=recordCabecera.getAttribute("pie_pagina");
			estado = recordCabecera.getAttributeAsBoolean("estado");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Termino extracción cabecera caja con errores");
		}
		System.out.println("Termino extracción cabecera caja...");
	}

	/**
	 * Appends two lines per retention record to listaRetenciones. A null recordReten or a null
	 * descripcion_im throws, and the catch keeps the lines already added.
	 */
	private void setDataReten() {
		System.out.println("Extrayendo datos reten...");
		String temp = "";
		String cod = "";
		String des = "";
		try {
			for (int i = 0; i < recordReten.length; i++) {

				cod = recordReten[i].getAttribute("codigo");
				des = recordReten[i].getAttribute("descripcion_im");
				if (des.length() > 25)
					des = des.substring(0, 25);
				listaRetenciones += cod + "        " + des + "<br>";
				// Base left-aligned in 15, percentage with '%' right-aligned in 9, retained amount
				// right-aligned in 15: 39 columns.
				listaRetenciones += RightPadder.rightPad(cell
						.parseToString(recordReten[i].getAttribute("valor_base")),
						15)
						+ LeftPadder.leftPad(
								cell.parseToString(recordReten[i]
										.getAttribute("porcentaje"))
										+ "%", 9)
						+ LeftPadder.leftPad(cell.parseToString(recordReten[i]
								.getAttribute("valor_retencion")), 15) + "<br>";
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Termino extracción reten con errores");
		}
	}

	/**
	 * Builds the payment block in the temp field and computes the change from the header total.
	 */
	private void setDataPagos() {
		System.out.println("Extrayendo datos pago...");
		double sumPagos = 0;
		// Debug dump of the first payment; because recordPagos[0] is read outside any try, an
		// empty array throws out of setDatos.
		for (int i = 0; i < recordPagos[0].getAttributes().length; i++) {
			try {
				System.out.println(recordPagos[0].getAttributes()[i]
						+ "-"
						+ recordPagos[0].getAttribute(recordPagos[0]
								.getAttributes()[i]));
			} catch (Exception e) {
			}

		}
		// Each record is handled in its own try, so a failing payment is skipped with a log line
		// and the rest still print.
		for (int i = 0; i < recordPagos.length; i++) {
			try {
				pago_descripcion = recordPagos[i].getAttribute("descripcion");
				// A cash payment takes one line; any other payment also prints document number and
				// date, office and bank, and account.
				if (pago_descripcion.contains("EFECTIVO")) {
					sumPagos += Double.parseDouble(recordPagos[i]
							.getAttribute("valor"));
					// The amount is right-aligned so the line ends at column 39: "EFECTIVO" has 8
					// characters, so the amount is padded to 31.
					temp += (pago_descripcion)
							+ LeftPadder.leftPad(cell.parseToString(recordPagos[i]
									.getAttribute("valor")),
									39 - pago_descripcion.length()) + "<br><br>";
				} else {
					sumPagos += Double.parseDouble(recordPagos[i]
							.getAttribute("valor"));
					temp += (pago_descripcion)
							+ LeftPadder.leftPad(cell.parseToString(recordPagos[i]
									.getAttribute("valor")),
									39 - pago_descripcion.length()) + "<br>";// pendiente ver longitud de caracteres.
					// The document number is padded to 15, and the date from fecha_doc is
					// formatted into 10 columns.
					temp += "Num : " + RightPadder.rightPad(recordPagos[i].getAttribute("num_doc"),
									15) + " Fecha: "+LeftPadder.leftPad(DateToolSH.formatDate(recordPagos[i].getAttributeAsDate("fecha_doc")), 10)+ "<br>";
					String desBanc = recordPagos[i]
							.getAttribute("descripcion_bn");
					// The bank name is cut to at most 15 characters.
					desBanc = desBanc.substring(0, Math.min(15, desBanc.length()));
					temp += "Ofic: "
							+ RightPadder.rightPad(recordPagos[i]
									.getAttribute("oficina"), 11)
							+ "Banco: "
							+ LeftPadder.leftPad(desBanc, 16 - desBanc.length())
							+ "<br>";
					temp += "Cuenta: "
							+ recordPagos[i].getAttribute("numero_cuenta")
							+ "<br><br>";
				}
			} catch (Exception e) {
				System.out.println("Termino extracción pagos con errores");
			}
		}
		System.out.println("Termino extracción datos pago...");
		// totalFactura comes from setDataCabecera and must parse. Overpayment gives change and
		// underpayment gives 0. Example: payments of 50000 against a total of 43500 give 6500.
		cambio = sumPagos - Double.parseDouble(totalFactura);
		if (cambio < 0)
			cambio = 0;
		String cmbStr = ("C A M B I O");
		// "C A M B I O" is 11 characters, so the change is padded to 28.
		temp += cmbStr + LeftPadder.leftPad(cell.parseToString(cambio), 39 - cmbStr.length())
				+ "<br><br><br>";
		
	}

	/**
	 * Extrae los datos de la apertura de caja.
	 * 
	 * @param data
	 */
	private void setDataApertura(Map<String, String> data) {
		// Reads the opening fields from the map; missing keys become null.
		try {
			System.out.println("Empezo extraccion datos apertura caja");
			nombrePuntoVenta = data.get("nombre");
			fechaApertura = data.get("fecha");
			sesion = data.get("sesion");
			numeroCaja = data.get("id_caja");
			cajero = data.get("cajero");
			num_doc = data.get("num_doc");
			razon_soc = data.get("razon_soc");
			facturaInicial = data.get("factura_inicial");
			valorBase = data.get("valor_base");
			encabezado = data.get("encabezado");
			System.out.println("Termino extraccion datos apertura caja");

		} catch (Exception e) {
			e.printStackTrace();
			System.out
					.println("Termino extraccion datos apertura caja con errores");
		}
	}

	/**
	 * Reads the closing fields and builds the per-payment summary and the expected cash.
	 */
	private void setDataCierre(Map<String, String> data, Record[] rec) {

		try {
			System.out.println("Empezo extraccion datos cierre de caja");

			encabezado = data.get("encabezado");
			fechaActual = data.get("fecha");
			numeroCaja = data.get("id_caja");
			nombrePuntoVenta = data.get("nombre");
			sesion = data.get("sesion");
			cajero = data.get("cajero");
			num_doc = data.get("num_doc");
			razon_soc = data.get("razon_soc");
			facturaInicial = data.get("factura_inicial");
			facturaFinal = data.get("factura_final");
			totalTransaccionesEfectivas = data.get("transacciones_efectivas");
			totalTransacciones = data.get("transacciones");
			// Formatted through cell and parsed back, so baseInicialCaja starts from the same
			// value that is printed as valorBase.
			valorBase = cell.parseToString(data
					.get(EstadoCajaDS.Fields.valor_base.toString()));
			baseInicialCaja = cell.parseToDouble(valorBase);
			boolean tag = true;
			Record temp;
			// Each payment type adds one line: description 15, transaction count in parentheses 8,
			// total 16, which makes 39.
			for (int i = 0; i < rec.length; i++) {
				temp = rec[i];
				sumPagos += ( RightPadder
						.rightPad(temp.getAttribute("descripcion"), 15))
						+ LeftPadder.leftPad("("
								+ temp.getAttribute("transacciones") + ")", 8)
						+ LeftPadder.leftPad(cell.parseToString(temp
								.getAttribute("valor_total")), 16)
						+ "<br><br>";
				// Only non-negative totals reduce the expected cash; negative totals are listed
				// but not subtracted.
				if (cell.parseToDouble(temp.getAttribute("valor_total")) >= 0)
					baseInicialCaja -= cell.parseToDouble(temp
							.getAttribute("valor_total"));
				// tag makes the CAMBIO line appear once, after the first record whose index
				// reaches rec.length - 2, and that record's dif_cambio is added back. Example:
				// base 100000, totals 50000, 20000 and 30000, and dif_cambio 5000 on the second
				// record leave 5000.
				if (tag && i >= rec.length - 2) {
					sumPagos +=  ( RightPadder.rightPad("CAMBIO", 15))
							+ LeftPadder.leftPad(" ", 8)
							+ LeftPadder.leftPad(cell.parseToString(temp
									.getAttribute("dif_cambio")), 16)
							+ "<br><br>";
					baseInicialCaja += cell.parseToDouble(temp
							.getAttribute("dif_cambio"));
					tag = false;
				}

			}
			System.out.println("Termino extraccion datos cierre de caja");
		} catch (Exception e) {
			e.printStackTrace();
			System.out
					.println("Termino extraccion datos cierre de caja con errores");
		}

	}

	/**
	 * Reads the cancellation record and prepares observaciones for printing.
	 */
	private void setDataAnulacion(Record data) {

		try {
			System.out.println("Empezo extraccion datos anulacion factura");
			fechaAnulacion = data
					.getAttribute(FacturaPOSDS.Fields.fecha_anu.toString());
			sesionActual = data.getAttribute("sesion_actual");
			numeroCaja = data.getAttribute(FacturaPOSDS.Fields.id_caja
					.toString());
			nombrePuntoVenta = data.getAttribute("punto_venta");
			numeroFactura = data
					.getAttribute(FacturaPOSDS.Fields.sec_factura.toString());
			fechaFactura = data
					.getAttribute(FacturaPOSDS.Fields.fecha_facturacion
							.toString());
			sesion = data.getAttribute(FacturaPOSDS.Fields.sesion.toString());
			totalFactura = data.getAttribute("valor_total");
			observaciones = data.getAttribute("motivo_anu");
			System.out.println(observaciones);
			// A null motivo_anu throws here; the catch leaves the fields read before it set.
			observaciones = observaciones.trim();
			System.out.println(observaciones);
			// Long reasons are cut into 39-character chunks, each escaped, with breaks between
			// them. Example: 85 characters give chunks of 39, 39 and 7 joined by two breaks.
			if (observaciones.length() > 39) {
				String partido = "";
				for (int i = 0; i < observaciones.length(); i += 39) {
					partido += SafeHtmlUtils.htmlEscape(observaciones.substring(i,
							Math.min(i + 39, observaciones.length())))
							+ (i + 39 < observaciones.length() ? "<br>" : "");
				}
				observaciones = partido;
			} else {
				observaciones = SafeHtmlUtils.htmlEscape(observaciones);
			}
			encabezado = data.getAttribute("encabezado");
			System.out.println("Termino extraccion datos anulacion factura");

		} catch (Exception e) {
			e.printStackTrace();
			System.out
					.println("Termino extraccion datos anulacion factura con errores");
		}

	}

	private String reemplazarCodigosASCII(String texto) {
		return texto;
	}

	private void init() {
		if (TIPO_IMPRE.equals(TIPO_IMPRESORA.epson)
				|| TIPO_IMPRE.equals(TIPO_IMPRESORA.laser)) {
		}
	}
	
	public String getTituloPagina() {
		return tituloPagina;
	}

	public void setTituloPagina(String tituloPagina) {
		this.tituloPagina = tituloPagina;
	}

	/**
	 * Opens a popup named Impresion, or reuses an open one, and writes a page into it: a banner
	 * with a print link, the ticket content and, when url is non-empty, viewer parameters and an
	 * embedded viewer object that loads url. With a non-empty url, the user must accept a confirm
	 * dialog first, otherwise nothing opens. If the browser returns no window, an alert about
	 * popup blocking is shown instead.
	 */
	public static native void genWindow(String contenido,String url)/*-{
		var P_WIDTH = "99.5%";
		var P_HEIGHT = "500";
		var P_TEXT ="Presione la tecla f6 para imprimir .";
		var foco="$wnd.print()";
		var P_URL=url;
		var inicio=' <html><head><link type="text/css" rel="stylesheet" href="styles.css"> </head><body style="margin:0px"> <table cellspacing="0"><tr style="background:#206099"><td><img src="/praderas/include/ab-bg.PNG" style="height:50px;width:50px;" /></td><td class="logosist"><label > Cartera </label><span style="border-bottom:white solid 2px;font-size:16px; color:white; width:600px; background:#206099; line-height: 24px;"> Empresa Demo Nacional.</span></td></tr><tr><td></td><td><a class="GridStyle" href="javascript:void(0)" onclick="self.print()">Imprimir esta Hoja</a></tr><tr><td></td><td colspan="2" width="500"> ';
		contenido=inicio+contenido;
		var cierre=' </td></tr></table></script></body></html>';
		contenido=contenido+cierre;
		if (P_TEXT.length>0) {
			var P_TEXT_H = "50px";
		}
		if (P_URL.length > 0) {
			if (!$wnd.confirm('Si el reporte no se visualiza, autorizar el ActiveX\nhaciendo click sobre la barra amarilla de Explorer.'))
				return;
		 contenido +=  "<param name='AllowNetworking' value='all' />";
		 contenido +=  "<param name='EmbedMovie' value='0' />";
		 contenido +=  "<param name='MenuBar' value='0' />";
		 contenido +=  "<param name='ToolBar' value='0' />";
		 contenido +=  "<param name='NavBtns' value='1' />";
		 contenido +=  "<param name='Navigation' value='1' />";
		 contenido +=  "<param name='TrxSendOverH' value='0' />";
		 contenido +=  "<param name='PrintEnabled' value='1' />";
		 contenido +=  "<param name='SmartPDF' value='0' />";
		 contenido +=  "<param name='CloseBtn' value='0' />";
		 contenido +=  "<param name='UIConfig' value='16' />";
		 contenido +=  "<param name='UIStartView' value='0' />";
		 contenido +=  "<param name='BackgroundColor' value='#9FC1E6' />";
		 contenido +=  "<param name='LicenseKey' value='YOUR_LICENSE_KEY' />";
		 contenido +=  "<param name='Src' value='"+P_URL+"' />";
		 contenido +=  "<param name='HideViewCtrl' value='0' />";
		 contenido +=  "<param name='ZoomType' value='1' />";
		 contenido +=  "<param name='ZoomPercent' value='96' />";
		 contenido +=  "<param name='ExtentX' value='13229' />";
		 contenido +=  "<param name='ExtentY' value='6641' />";
		}
		contenido +=  "</div> ";
		contenido +=  "</body> ";
		contenido +=  "</html> ";
	  var win = $wnd.open("", "Impresion", "scrollbars=yes,toolbar=no,menubar=no,location=no,scrolling=auto,center=1,width=" + (P_WIDTH.slice(0,3)*80/100 * $wnd.screen.width) + ",height=" + (P_HEIGHT*80/100 * $wnd.screen.height));
	if(win == null)
		$wnd.alert('La ventana de Impresion fue bloqueada,\nEs posible que tenga un Bloqueador de Popups activado.\n');
	else{
		try{
			win.canDownloadFonts
		} catch(err) {
			win.canDownloadFonts=false;
		}
		if (!win.canDownloadFonts)
		contenido += " <script language=\"JScript\" for = \"GEMZoom\" event=\"OnDocumentLoad(bError)\">"
							contenido += "	if (bError == false)";
							contenido += "		" + foco;
							contenido += " 	else";
							contenido += "		$wnd.alert('Error al tratar de Abrir el SmartPDF\nVerifique que el Acrobat Reader este instalado.');";
							contenido += " </script>";
		contenido +=  "</head> ";
		contenido +=  "<body>"
		contenido +=  "<\/font>";
		contenido +=  "";
		contenido +=  "</div> ";
		contenido +=  "";
		if (P_URL.length > 0){
		contenido += "<OBJECT ID=\"GEMZoom\" CLASSID=\"CLSID:7EC5CCA6-B0F8-45A1-95BF-CE6E750BEF5D\" codebase=\"https://www.gemboxcorp.com/WebViewer/active/GEMZoom.cab#Version=1,0,4,0\"";
		contenido += "        VIEWASTEXT";
		contenido += "           WIDTH=\"" + P_WIDTH + "\"";
		contenido += "           HEIGHT=\"" + P_HEIGHT + "px";
		contenido += "           VSPACE=\"\"";
		contenido += "           HSPACE=\"\"";
		contenido += "           ALIGN=\"middle\"";
		contenido += "           TABINDEX=\"0\"";
		contenido += ">";
		contenido += "</OBJECT>";
		}
		contenido += "</body> ";
		contenido += "</html> ";
		if(win.document!=null){
				win.document.write(contenido);
		}
		win.document.close();
		if (P_URL.length > 0) {
			if (win.canDownloadFonts){
				$wnd.alert(win);
				win.script.factura.print(false);
				$wnd.alert('termino');
			}
			else 
			    win.script.factura.open();
		}
		win.focus();

	}
	}-*/;
}
