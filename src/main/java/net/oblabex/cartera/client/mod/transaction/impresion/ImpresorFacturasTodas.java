/*
 * Builds point-of-sale slips as fixed-width HTML text and shows them in a jQuery colorbox popup: a
 * sales invoice with an optional work order, a cash-register opening, a closing, and an invoice
 * voiding. Most lines are 39 characters wide inside a pre block. For an invoice, setDatos must run
 * first. It copies the grid, header and payment records into string fields through
 * setDataCabecera, setDataProductos and setDataPagos; imprimirFactura then assembles those fields
 * into a string, and imprimir displays it. The opening, closing and voiding printers fill their
 * own fields from a map or record and display the slip at once. Every builder reads and writes the
 * same instance fields, so earlier calls on one instance shape later output.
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
import net.oblabex.client.util.tools.LeftPadder;
import net.oblabex.client.util.tools.RightPadder;

/**
 * Each instance is bound to one printer type at construction and keeps every extracted value as a
 * field until a later extraction overwrites it.
 */
public class ImpresorFacturasTodas {

	/**
	 * Only epson makes imprimirFactura and imprimirOrdenTrabajo emit a receipt body. A laser or
	 * termica instance with data gets just the opening markup from imprimirFactura and an empty
	 * string from the work order.
	 */
	public static enum TIPO_IMPRESORA {
		laser, termica, epson
	};
	
	public static enum TIPO_PAGO {
		consignacion, efectivo, tarjeta_credito, tarjeta_debito
	};

	public final TIPO_IMPRESORA TIPO_IMPRE;
	public TIPO_PAGO TIPO_PAG;

	/**
	 * COMPANIA, NIT and ENCA form the default header and PIE the default footer. Each is emitted
	 * only when the header record's encabezado or pie_pagina is null or empty, and the leading
	 * spaces centre the text within the 40-column pre block.
	 */
	public static final String NIT = "             NIT 900000000-0";
	public static final String COMPANIA = "      COMPANIA DE EJEMPLO S.A.<br>";
	public static final String ENCA = "           IVA - REGIMEN COMUN<br>"+
	"           GRAN CONTRIBUYENTE<br>"+
	"  RES N0.12570 DEL 23 DE DIC. DE 2005<br>"+
	"          ESTABLECIMIENTO PUBLICO";
	public static final String PIE = "         CALLE 00 N0.00-00<br>"+
	"            TEL: 0000000 <br>"+
	"        GRACIAS POR SU COMPRA<br>";
	
    /**
     * Change owed to the customer, set by setDataPagos as payments minus the invoice total,
     * floored at zero.
     */
    private double cambio = 0;

	private String nombreCliente = "";
	private String nitOccCliente = "";
	private String direccionCliente = "";
	private String telefonoCliente = "";
	private String ciudadCliente = "";
	private String numeroCaja = "";
	private String cajero = "";
	private String nombrePuntoVenta = "";
	private String numeroFactura = "";
	private String texto_titulo = "";
	private String fechaFactura = "";
	/**
	 * Set true by setDatos and set back to false if product extraction fails. While it is false,
	 * imprimirFactura returns an empty string and the work order returns nothing.
	 */
	private boolean tieneDatos = false;
	private String totalFactura = "";
	private String totalBruto = "";
	private String totalIva = "";
	private String totalUnidades = "";
	/**
	 * Pre-rendered HTML blocks pasted verbatim into the invoice. listaProductos and listaIva are
	 * built in setDataProductos, and every line inside them is padded to 39 columns.
	 */
	private String listaProductos = "";
	private String listaRetenciones = "";
	private String listaIva = "";
	private String pago_descripcion = "";
	/**
	 * Payment lines plus the change line. setDataPagos appends to it with +=, so text from every
	 * setDatos call on the same instance accumulates here.
	 */
	private String temp = "";
	/**
	 * Running sum of the cantidad attribute over product rows. It is printed as the unit total
	 * only when the header's total_unidades is null, and the shown code only ever adds to it.
	 */
	private int calCantidadUnidades = 0;
	/**
	 * Custom header and footer markup from the data, stored with &lt; and &gt; entities. Each
	 * printer decodes those two entities and writes the decoded text back into the field before
	 * emitting it.
	 */
	private String encabezado = "";
	private String piePagina = "";
	@SuppressWarnings("unused")
	private boolean estado;
	/**
	 * Global discount percentage and amount from the header. imprimirFactura parses porc_dcto as a
	 * double and prints a discount line only when it is above zero.
	 */
	private String porc_dcto = "";
	private String valor_dcto= "";
	
	/**
	 * When true, the invoice and work order print two copies side by side. Each single line of the
	 * left copy is right-padded to 39 and followed by 19 spaces, and multi-line blocks go into a
	 * two-cell table.
	 */
	boolean dobleFactura;

	/**
	 * Inputs kept from setDatos. recordReten may be null, which imprimirFactura treats like an
	 * empty array.
	 */
	private ListGrid grillaProductos;
	private Record recordCabecera;
	private Record[] recordPagos, recordReten;
	
	private String fechaApertura = "";
	private String sesion = "";
	private String facturaInicial = "";
	/**
	 * Holds the raw base from the opening map in the opening flow, or the formatted base in the
	 * closing flow.
	 */
	private String valorBase = "";
	private String fechaAnulacion = "";
	private String observaciones = "";
	private String sesionActual = "";
	private String fechaActual = "";
	private String facturaFinal = "";
	private String totalTransacciones = "";
	private String totalTransaccionesEfectivas = "";
	/**
	 * Rendered per-payment-type lines for the cash closing, appended by setDataCierre.
	 */
	private String sumPagos = "";
	/**
	 * Closing base minus each payment type's valor_total, computed in setDataCierre and printed as
	 * Base en Caja.
	 */
	private double baseInicialCaja;
	@SuppressWarnings("unused")
	private String impresion;
	
	
	/**
	 * Shared number formatter. parseToString turns raw amounts into display text, and
	 * setDataCierre uses parseToDouble to turn display text back into a double.
	 */
	private CellFormat cell;
	
	/**
	 * Appended as the tittle query parameter to the url_pos property by every display call.
	 */
	private String tituloPagina="";

	/**
	 * The printer type is fixed for the instance's life. The payment type starts as efectivo and
	 * side-by-side printing starts off.
	 */
	public ImpresorFacturasTodas(TIPO_IMPRESORA impre) {
		this.TIPO_IMPRE = impre;
		this.TIPO_PAG = TIPO_PAGO.efectivo;
		cell = new CellFormat();
		init();
		this.dobleFactura=false;
	}

	public boolean isDobleFactura() {
		return dobleFactura;
	}

	public void setDobleFactura(boolean dobleFactura) {
		this.dobleFactura = dobleFactura;
	}

	/**
	 * Loads one invoice into the fields. The header is read before the payments because
	 * setDataPagos computes the change from the totalFactura that setDataCabecera stores.
	 * tieneDatos becomes true even when the grid, header or payments are null; in that case only
	 * an error dialog shows and fields keep their earlier values. reten is not checked here.
	 */
	public void setDatos(ListGrid grillaFactura, Record cabecera, Record[] pagos, Record[] reten) {
		System.out.println("-----IMPRESOR------");
		tieneDatos = true;
		if (grillaFactura != null && cabecera != null && pagos != null) {
			this.grillaProductos = grillaFactura;
			this.recordCabecera = cabecera;
			this.recordPagos = pagos;
			this.recordReten = reten;
			setDataCabecera();
			setDataProductos();
			setDataPagos();
		} else {
			SC.say("Error de parametros");
		}
	}

	/**
	 * Assembles the invoice HTML from the fields filled by setDatos and returns it without
	 * displaying it. An exception inside the try gives an empty string.
	 */
	public String imprimirFactura(boolean ordenTrabajo) {
		// The entidad_cliente property must parse as an integer. It is read before the try, so a
		// missing or non-numeric value throws to the caller. The value 6 swaps in the
		// inventory-discharge title, which the work order also reuses through texto_titulo.
		int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		texto_titulo="     FACTURA DE VENTA No.     ";
		if(aplica_emp==6) {
			texto_titulo="   DESCARGUE Y DE INVENTARIO No.  ";
		}
		
		// Reset before building, so a call without data returns an empty string rather than the
		// previous output.
		impresion = "";
		if (ordenTrabajo)
			System.out.println("Imprimiendo con orden");
		else
			System.out.println("Imprimiendo sin orden");
		
		// Nineteen spaces that, after a line right-padded to 39, start the second copy at column
		// 58.
		String espacioDobleFact = "                   ";
		
		String linea = "";
		try {

			if (tieneDatos) {

				// The pre width is 100 for side-by-side copies and 40 for a single copy.
				if (dobleFactura)
					impresion = "<html> <head> <pre width=\"100\">";
				else
					impresion = "<html> <head> <pre width=\"40\">";

				if (TIPO_IMPRE.equals(TIPO_IMPRESORA.epson)) {
					
					// A custom header replaces COMPANIA, NIT and ENCA entirely. In double mode it
					// goes into two table cells, because multi-line markup cannot be padded line
					// by line.
					if (encabezado!=null && !encabezado.equals("")){
						if (dobleFactura) {
							encabezado=encabezado.replace("&lt;","<");
							encabezado=encabezado.replace("&gt;",">");
							impresion+="<table width=\"900\">";
							impresion+="<tr>";
							impresion+="<td width=\"50%\">"+encabezado+"</td>";
							impresion+="<td width=\"50%\">"+encabezado+"</td>";
							impresion+="</tr>";
							impresion+="</table>";
							impresion+="<br><br>";
						}else {
					    	encabezado=encabezado.replace("&lt;","<");
					    	encabezado=encabezado.replace("&gt;",">");
							impresion += encabezado+"<br><br>";
						}
					}else{
						impresion += COMPANIA;
						impresion += "   " + nombrePuntoVenta.toUpperCase()+ "<br>";
						impresion += NIT+ "<br>";
						impresion += ENCA+"<br><br>";
					}
					
					// Each header line in double mode follows this pattern: the left copy is
					// padded to 39 and followed by espacioDobleFact, then the unpadded line ends
					// with <br>. For example, "Cliente :" is 9 characters, gets 30 padding spaces
					// and 19 separator spaces, so the second "Cliente :" starts at column 58.
					if (dobleFactura)
						impresion += RightPadder.rightPad(texto_titulo
								+ numeroFactura, 39)+espacioDobleFact;
					impresion += texto_titulo + numeroFactura+ "<br>";
					
					if (dobleFactura)
						impresion += RightPadder.rightPad(fechaFactura
								+ "   Caja:  " + numeroCaja, 39)+espacioDobleFact;
					impresion += fechaFactura + "   Caja:  " + numeroCaja+ "<br>";
					
					if (dobleFactura)
						impresion += RightPadder.rightPad("Vendedor.   "
								+ cajero, 39)+espacioDobleFact;
					impresion += "Vendedor.   " + cajero + "<br>";
					
					if (dobleFactura)
						impresion += RightPadder.rightPad("Cliente :", 39)+espacioDobleFact;
					impresion += "Cliente :" + "<br>";
					
					// The client name comes from data and is HTML-escaped before entering the
					// markup. The NIT, phone and city lines below are written unescaped.
					if (nombreCliente != null) {
						// nombreCliente is already truncated to 39 chars in setDataCabecera
						if (dobleFactura)
							impresion += SafeHtmlUtils.htmlEscape(RightPadder.rightPad(nombreCliente
									.toUpperCase(), 39))+espacioDobleFact;
						impresion += SafeHtmlUtils.htmlEscape(nombreCliente.toUpperCase()) + "<br>";
					}
					if (nitOccCliente != null) {
						if (dobleFactura)
							impresion += RightPadder.rightPad("Nit/C.C.:   "
									+ nitOccCliente, 39)+espacioDobleFact;
						impresion += "Nit/C.C.:   " + nitOccCliente + "<br>";
					}
					if (direccionCliente != null) {
						// Addresses longer than 27 characters wrap. The label "Direcc. :   " is 12
						// characters, so 27 address characters fill a 39-column line and the rest
						// goes alone on the next line. For example, a 40-character address prints
						// 27 characters after the label and the remaining 13 below.
						if (direccionCliente.length() > 27) {	
							if (dobleFactura)
								impresion += SafeHtmlUtils.htmlEscape(RightPadder.rightPad("Direcc. :   "
										+ direccionCliente.substring(0, 27), 39))+espacioDobleFact;
							impresion += "Direcc. :   "
									+ SafeHtmlUtils.htmlEscape(direccionCliente.substring(0, 27)) + "<br>";
							if (dobleFactura)
								impresion += SafeHtmlUtils.htmlEscape(RightPadder
										.rightPad(direccionCliente.substring(27,
												direccionCliente.length()), 39))+espacioDobleFact;
							impresion += SafeHtmlUtils.htmlEscape(direccionCliente.substring(27,
									direccionCliente.length())) + "<br>";
						} else {
							if (dobleFactura)
								impresion += SafeHtmlUtils.htmlEscape(RightPadder.rightPad("Direcc. :   "
										+ direccionCliente, 39))+espacioDobleFact;
							impresion += "Direcc. :   " + SafeHtmlUtils.htmlEscape(direccionCliente)
								+ "<br>";
						}	
						
					}
					if (telefonoCliente != null) {
						if (dobleFactura)
								impresion += RightPadder.rightPad("Telefono:   "
										+ telefonoCliente, 39)+espacioDobleFact;
						impresion += "Telefono:   " + telefonoCliente + "<br>";
					}
					if (ciudadCliente != null) { 
						if (dobleFactura)
							impresion += RightPadder.rightPad("Ciudad  :   "
									+ ciudadCliente, 39)+espacioDobleFact;
						impresion += "Ciudad  :   " + ciudadCliente+ "<br>";
					}
					
					if (dobleFactura)
						impresion += RightPadder
								.rightPad(
										"=======================================",
										39)+espacioDobleFact;
					impresion += "=======================================<br>";
					System.out.println("media impresion");
					
					if (dobleFactura)
						impresion += RightPadder.rightPad(
										"Codigo       Descripcion", 39)+espacioDobleFact;
					impresion += "Codigo       Descripcion<br>";
					
					if (dobleFactura)
						impresion += RightPadder
								.rightPad(
										"Cantidad     Precio Unit.        Total",
										39)+espacioDobleFact;
					impresion += "Cantidad     Precio Unit.        Total<br>";
					
					if (dobleFactura)
						impresion += RightPadder
								.rightPad(
										"=======================================",
										39)+espacioDobleFact;
					impresion += "=======================================<br>";
					
					// The product list holds many lines, so double mode places the two copies in
					// adjacent table cells instead of padding each line.
					if (dobleFactura){
						impresion+="<table width=\"900\">";
						impresion+="<tr>";
						impresion+="<td>"+listaProductos+"</td>";
						impresion+="<td>"+listaProductos+"</td>";
						impresion+="</tr>";
						impresion+="</table>";
						impresion+="<br>";
					}
					else
						impresion += listaProductos + "<br>";
					
					if (dobleFactura)
						impresion += RightPadder
								.rightPad(
										"=======================================",
										39)+espacioDobleFact;
					impresion += "=======================================<br>";

					if (totalUnidades == null) {
						if (dobleFactura){
							if (Double.parseDouble(porc_dcto)>0){
								impresion += "Descuento Global "+ LeftPadder.leftPad(porc_dcto, 3) +"% :"
									+ LeftPadder.leftPad(cell.parseToString(valor_dcto), 16) + "<br>";
							}
							impresion += RightPadder
									.rightPad("Tot. Unid:"
											+ LeftPadder.leftPad(
													calCantidadUnidades, 5)
											+ " TOTAL :"
											+ LeftPadder.leftPad(cell
													.parseToString(totalFactura),
													16)
											+ "", 39)+espacioDobleFact;
						}
						if (Double.parseDouble(porc_dcto)>0){
							impresion += "Descuento Global "+ LeftPadder.leftPad(porc_dcto, 3) +"% :"
								+ LeftPadder.leftPad(cell.parseToString(valor_dcto), 16) + "<br>";
						}
						impresion += "Tot. Unid:"
								+ LeftPadder.leftPad(calCantidadUnidades, 5)
								+ " TOTAL :"
								+ LeftPadder.leftPad(cell
										.parseToString(totalFactura), 16)
								+ "<br><br>";
					} else {
						if (dobleFactura){
							if (Double.parseDouble(porc_dcto)>0){
								impresion += "Descuento Global "+ LeftPadder.leftPad(porc_dcto, 3) +"% :"
									+ LeftPadder.leftPad(cell.parseToString(valor_dcto), 16) + "<br>";
							}
							impresion += RightPadder.rightPad("Tot. Unid:"
								+ LeftPadder.leftPad(totalUnidades, 5)
								+ " TOTAL :"
								+ LeftPadder.leftPad(
										cell.parseToString(totalFactura), 16),
								39)+espacioDobleFact;
						}
						if (Double.parseDouble(porc_dcto)>0){
							impresion += "Descuento Global "+ LeftPadder.leftPad(porc_dcto, 3) +"% :"
								+ LeftPadder.leftPad(cell.parseToString(valor_dcto), 16) + "<br>";
						}
						impresion += "Tot. Unid:"
								+ LeftPadder.leftPad(totalUnidades, 5)
								+ " TOTAL :"
								+ LeftPadder.leftPad(
										cell.parseToString(totalFactura), 16)
								+ "<br><br>";
					}
					
					if (dobleFactura)
						impresion += RightPadder.rightPad(
										"-------[INFORMACION  TRIBUTARIA]-------",
										39)+espacioDobleFact;
					impresion += "-------[INFORMACION  TRIBUTARIA]-------<br>";
					
					if (dobleFactura){
						impresion+="<table width=\"900\">";
						impresion+="<tr>";
						impresion+="<td>"+listaIva+"</td>";
						impresion+="<td>"+listaIva+"</td>";
						impresion+="</tr>";
						impresion+="</table>";
						impresion+="<br>";
					}else
						impresion += listaIva + "<br>";
					
					// The retention section prints only when a non-empty reten array was passed.
					// Its rows come from listaRetenciones.
					if (recordReten != null && recordReten.length != 0) {
						if (dobleFactura)
							impresion += RightPadder.rightPad(
											"-------[INFORMACION   RETENCION]-------", 39)+espacioDobleFact;
						impresion += "-------[INFORMACION   RETENCION]-------<br>";
						if (dobleFactura)
							impresion += RightPadder.rightPad(
									"Codigo        Descripcion", 39)+espacioDobleFact;
						impresion += "Codigo        Descripcion<br>";
						if (dobleFactura)
							impresion += RightPadder
									.rightPad(
											"Vlr. Base     Porcentaje    Total Reten",
											39)+espacioDobleFact;
						impresion += "Vlr. Base     Porcentaje    Total Reten<br>";
						if (dobleFactura)
							impresion += RightPadder
									.rightPad(
											"---------------------------------------",
											39)+espacioDobleFact;
						impresion += "---------------------------------------<br>";
						if (dobleFactura){
							impresion+="<table width=\"900\">";
							impresion+="<tr>";
							impresion+="<td>"+listaRetenciones+"</td>";
							impresion+="<td>"+listaRetenciones+"</td>";
							impresion+="</tr>";
							impresion+="</table>";
							impresion+="<br>";
						}else
							impresion += listaRetenciones + "<br>";
					}
					
					if (dobleFactura)
					 		impresion += RightPadder
										.rightPad(
											"---------------------------------------",
											39)+espacioDobleFact;
					impresion += "---------------------------------------<br>";
					
					// temp carries the payment lines and the change line built in setDataPagos.
					if (dobleFactura){
						impresion+="<table width=\"900\">";
						impresion+="<tr>";
						impresion+="<td>"+temp+"</td>";
						impresion+="<td>"+temp+"</td>";
						impresion+="</tr>";
						impresion+="</table>";
						impresion+="<br>";
					}else
						impresion += temp;

					// An invoice whose estado is false gets a FACTURA ANULADA line after the
					// payment block.
					if (estado){
						// active invoice: nothing to add
					}else{
						if (dobleFactura)
								impresion += RightPadder
									.rightPad(
										"            FACTURA ANULADA",
										39)+espacioDobleFact;
						impresion += "            FACTURA ANULADA<br><br>";
					}
									
					// A custom footer replaces PIE. As with the header, its stored entities are
					// decoded and written back before output.
					if (piePagina!=null && !piePagina.equals("")){
						piePagina = piePagina.replace("&lt;", "<");
						piePagina = piePagina.replace("&gt;", ">");
						if (dobleFactura){
							impresion+="<table width=\"900\">";
							impresion+="<tr>";
							impresion+="<td>"+piePagina+"</td>";
							impresion+="<td>"+piePagina+"</td>";
							impresion+="</tr>";
							impresion+="</table>";
							impresion+="<br><br><br>";
						}else					
							impresion+=piePagina+"<br><br><br>";
					}else{
						if (dobleFactura)
						impresion += RightPadder.rightPad(PIE,
								39)+espacioDobleFact;
						impresion += PIE+"<br><br><br><br><br>";
					}
					// The work order follows the invoice in the same string after extra blank
					// lines, and it reuses the texto_titulo chosen at the top of this method.
					if (ordenTrabajo){
						impresion+="<br><br><br><br>";
						impresion += imprimirOrdenTrabajo();
					}

					
					impresion+="</p> </pre> </body> </html>";
					
						
					// These replacements run over the whole assembled HTML, markup included: every
					// # becomes No. and every &QUOT; is dropped.
					impresion = impresion.replace("#", "No.");
					impresion = impresion.replace("&QUOT;", "");
				}
			} else {
				System.out.println("La actual impresión no tiene datos");
			}
		} catch (Exception e) {
			impresion = "";
			e.printStackTrace();
			System.out.println("Termino imprimir con errores");
		}

		return impresion;	
	}
	
	/**
	 * Displays HTML built earlier, such as the string returned by imprimirFactura. The URL passed
	 * along is the url_pos property plus the page title.
	 */
	public void imprimir(String impresion_html){
		genWindow(impresion_html,AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_pos").getValue()+"&tittle="+tituloPagina);
		System.out.println(AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_pos").getValue());
		System.out.println("Termino imprimir");
	}
	
	/**
	 * Fills the closing fields from the map and the per-payment-type records, then builds and
	 * shows the slip at once. setDataCierre swallows its own exceptions, so the slip can still
	 * print with whatever values were read before a failure.
	 */
	public void imprimirCierreCaja(Map<String, String> data, Record[] rec){
		setDataCierre(data, rec);
		try {

				// The closing slip always prints single width at 40 columns, whatever dobleFactura
				// and the printer type are.
				impresion = "<pre width=\"40\">";
				
				if (encabezado!=null && !encabezado.equals("")){
					encabezado=encabezado.replace("&lt;","<");
					encabezado=encabezado.replace("&gt;",">");
					impresion += encabezado+"<br><br>";
				}else{
					impresion += COMPANIA;
					if (nombrePuntoVenta != null)
						impresion += "   " + nombrePuntoVenta.toUpperCase()+ "<br>";
				}
				
				impresion += "         **  CIERRE DE CAJA  **        <br>";
				impresion += "=======================================<br>";
				
				impresion += "Fecha   : "+ fechaActual + "<br>";
				impresion += "Caja No.               : "+ numeroCaja + "<br>";
				impresion += "Cajero                 : "+ cajero + "<br>";
				impresion += "Factura Inicial        : "+ facturaInicial + "<br>";
				impresion += "Factura Final          : "+ facturaFinal + "<br>";
				impresion += "Transacciones Efectivas: "+ totalTransaccionesEfectivas + "<br>";
				impresion += "Total Transacciones    : "+ totalTransacciones + "<br>";
				impresion += "VENTAS<br>"+"<br>";
				impresion += sumPagos;
				impresion += "=======================================<br>";
				// Base en Caja shows baseInicialCaja, which is the base minus all payment-type
				// totals. Total en Caja shows the formatted valorBase. Each value is padded to 24
				// after a 15-character label, giving 39 columns.
				impresion += "Base en Caja:  "+ LeftPadder.leftPad(cell.parseToString(baseInicialCaja), 24) + "<br>";
				impresion += "=======================================<br>";
				impresion += "Total en Caja: "+ LeftPadder.leftPad(valorBase, 24)+ "<br>";
				impresion += "======================================="+ "<br>"+ "<br>"+ "<br>";
				impresion += "Cajero       :"+ "_________________________<br>"+ "<br>";
				impresion += "Administrador:"+ "_________________________<br>"+ "<br>"+ "<br>"+ "<br>";
				
				impresion += "</pre>";

				impresion = impresion.replace("#", "No.");
				impresion = impresion.replace("&QUOT;", "");
				
				genWindow(impresion,
						AppPropertiesHolder.getInstance().getPropiedadAplicacion(
								"url_pos").getValue()+"&tittle="+tituloPagina);

				System.out.println("Termino imprimir Cierre");
			
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Termino imprimir Cierre con errores");
		}
	}
	
	
	/**
	 * Fills the opening fields from the map and shows the opening slip. Without an encabezado,
	 * only COMPANIA and the point-of-sale name form the header, with no NIT or ENCA lines.
	 */
	public void imprimirAperturaCaja(Map<String, String> data){
		setDataApertura(data);
		try {

				impresion = "<pre width=\"40\">";
				
				if (encabezado!=null && !encabezado.equals("")){
					encabezado=encabezado.replace("&lt;","<");
					encabezado=encabezado.replace("&gt;",">");
					impresion += encabezado+"<br><br>";
				}else{
					impresion += COMPANIA;
					if (nombrePuntoVenta != null)
						impresion += "   " + nombrePuntoVenta.toUpperCase()+ "<br>";
				}
				
				impresion += "        **  APERTURA DE CAJA  **<br>";
				impresion += "=======================================<br>";
				
				impresion += "Fecha   : "+ fechaApertura + "<br>";
				impresion += "Sesion         : "+ sesion + "<br>";
				impresion += "Caja No.       : "+ numeroCaja + "<br>";
				impresion += "Cajero         : "+ cajero + "<br>";
				impresion += "Factura Inicial: "+ facturaInicial + "<br>";
				// The Valor Base line is left out when the map has no valor_base.
				if (valorBase != null)
				impresion += "Valor Base     : "+ cell.parseToString(valorBase) + "<br>";
				
				impresion += "=======================================<br>"+ "<br>"+ "<br>";
				impresion += "Cajero       :"+ "_________________________<br>"+ "<br>";
				impresion += "Administrador:"+ "_________________________<br>"+ "<br>"+ "<br>"+ "<br>";
				
				impresion += "</pre>";

				impresion = impresion.replace("#", "No.");
				impresion = impresion.replace("&QUOT;", "");
				
				genWindow(impresion,
						AppPropertiesHolder.getInstance().getPropiedadAplicacion(
								"url_pos").getValue()+"&tittle="+tituloPagina);

				System.out.println("Termino imprimir Apertura");
			
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Termino imprimir Apertura con errores");
		}
	}
	
	
	/**
	 * Builds and shows a voiding slip from one record. The observations arrive already escaped and
	 * wrapped by setDataAnulacion.
	 */
	public void imprimirAnulacionFactura(Record data){
		setDataAnulacion(data);
		try {

				impresion = "<pre width=\"40\">";
				
				if (encabezado!=null && !encabezado.equals("")){
					encabezado=encabezado.replace("&lt;","<");
					encabezado=encabezado.replace("&gt;",">");	
					 impresion += encabezado+"<br><br>";
				}else{
					impresion += COMPANIA;
					if (nombrePuntoVenta != null)
						impresion += "   " + nombrePuntoVenta.toUpperCase()+ "<br>";
				}
				

				
				impresion += "      **  ANULACION DE FACTURA  **     <br>";
				impresion += "=======================================<br>";
				
				impresion += "Fecha   : "+ fechaAnulacion + "<br>";
				impresion += "Sesion  : "+ sesionActual + "<br>";
				impresion += "Caja No.: "+ numeroCaja + "<br>"+ "<br>";
				
				impresion += "FACTURA No.: "+ numeroFactura + "<br>";
				impresion += "FECHA: "+ fechaFactura + "<br>";
				impresion += "Sesion: "+ sesion + "<br>";
				impresion += "=======================================<br>"+ "<br>"+ "<br>";
				
				// The total line is skipped when valor_total is absent. Otherwise the 14-character
				// label plus 25 padded characters make 39 columns.
				if (totalFactura != null)
					impresion += "TOTAL FACTURA:"+ LeftPadder.leftPad(cell.parseToString(totalFactura), 25)
							+ "<br>"+"<br>";
				
				impresion += "OBSERVACIONES:"+ "<br>";
				impresion += observaciones + "<br>";
				impresion += "_______________________________________<br>"+ "<br>";
				impresion += "_______________________________________<br>"+ "<br>";
				
				impresion += "Cajero       :"+ "_________________________<br>"+ "<br>";
				impresion += "Administrador:"+ "_________________________<br>"+ "<br>";
				impresion += "Supervisor(a):"+ "_________________________<br>"+ "<br>"+ "<br>"+ "<br>";
				impresion += "</p> </pre> </body> </html>";
				impresion += "</pre>";

				impresion = impresion.replace("#", "No.");
				impresion = impresion.replace("&QUOT;", "");
				
				genWindow(impresion,
						AppPropertiesHolder.getInstance().getPropiedadAplicacion(
								"url_pos").getValue()+"&tittle="+tituloPagina);

				System.out.println("Termino imprimir Anulacion");
			
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Termino imprimir Anulacion con errores");
		}
	}

	/**
	 * Builds a work-order copy of the invoice for imprimirFactura. It has the same header, client
	 * data, product list, unit totals and payment block, but no discount, tax, retention or footer
	 * sections, and it ends with blank observation lines. It depends on texto_titulo and on the
	 * fields set by setDatos. It returns an empty string when tieneDatos is false or the printer
	 * is not epson, and returns whatever was built so far if an exception occurs.
	 */
	private String imprimirOrdenTrabajo() {

		String impresionOrden="";
		System.out.println("Imprimiendo orden");
		String espacioDobleFact = "                   ";
		
		String linea = "";
		try {

			if (tieneDatos) {

				if (TIPO_IMPRE.equals(TIPO_IMPRESORA.epson)) {

					
					if (encabezado!=null && !encabezado.equals("")){
						if (dobleFactura) {
							encabezado=encabezado.replace("&lt;","<");
							encabezado=encabezado.replace("&gt;",">");	
							impresionOrden+="<table width=\"900\">";
							impresionOrden+="<tr>";
							impresionOrden+="<td>"+encabezado+"</td>";
							impresionOrden+="<td>"+encabezado+"</td>";
							impresionOrden+="</tr>";
							impresionOrden+="</table>";
							impresionOrden+="<br><br><br>";
						}else {
					    	encabezado=encabezado.replace("&lt;","<");
					    	encabezado=encabezado.replace("&gt;",">");
							impresionOrden += encabezado+"<br><br><br>";
						}
					}else{
						impresionOrden += COMPANIA;
						impresionOrden += "   " + nombrePuntoVenta.toUpperCase()+ "<br>";
						impresionOrden += NIT+ "<br>";
						impresionOrden += ENCA +"<br><br><br>";
					}
					
					if (dobleFactura)
						impresionOrden +=RightPadder.rightPad("       ** ORDEN DE TRABAJO **", 39)+espacioDobleFact;
					impresionOrden += "       ** ORDEN DE TRABAJO **<br><br>";
					
					if (dobleFactura)
						impresionOrden +=RightPadder.rightPad(  texto_titulo + numeroFactura, 39)+espacioDobleFact;
					impresionOrden += texto_titulo + numeroFactura+ "<br>";
					if (dobleFactura)
						impresionOrden += RightPadder.rightPad(fechaFactura
								+ "   Caja:  " + numeroCaja, 39)+espacioDobleFact;
					impresionOrden += fechaFactura + "   Caja:  " + numeroCaja+ "<br>";
					if (dobleFactura)
						impresionOrden += RightPadder.rightPad("Vendedor.   "
								+ cajero, 39)+espacioDobleFact;
					impresionOrden += "Vendedor.   " + cajero + "<br>";
					if (dobleFactura)
						impresionOrden += RightPadder.rightPad("Cliente :", 39)+espacioDobleFact;
					impresionOrden += "Cliente :" + "<br>";
					// Same client block as the invoice: only the name and address are
					// HTML-escaped, and the address wraps after 27 characters.
					if (nombreCliente != null) {
						if (dobleFactura)
							impresionOrden += SafeHtmlUtils.htmlEscape(RightPadder.rightPad(nombreCliente
									.toUpperCase(), 39))+espacioDobleFact;
						impresionOrden += SafeHtmlUtils.htmlEscape(nombreCliente.toUpperCase()) + "<br>";
					}
					if (nitOccCliente != null) {
						if (dobleFactura)
							impresionOrden += RightPadder.rightPad("Nit/C.C.:   "
									+ nitOccCliente, 39)+espacioDobleFact;
						impresionOrden += "Nit/C.C.:   " + nitOccCliente + "<br>";
					}
					if (direccionCliente != null) {
						if (direccionCliente.length() > 27) {	
							if (dobleFactura)
								impresionOrden += SafeHtmlUtils.htmlEscape(RightPadder.rightPad("Direcc. :   "
										+ direccionCliente.substring(0, 27), 39))+espacioDobleFact;
							impresionOrden += "Direcc. :   "
									+ SafeHtmlUtils.htmlEscape(direccionCliente.substring(0, 27)) + "<br>";
							if (dobleFactura)
								impresionOrden += SafeHtmlUtils.htmlEscape(RightPadder
										.rightPad(direccionCliente.substring(27,
												direccionCliente.length()), 39))+espacioDobleFact;
							impresionOrden += SafeHtmlUtils.htmlEscape(direccionCliente.substring(27,
									direccionCliente.length())) + "<br>";
						} else {
							if (dobleFactura)
								impresionOrden += SafeHtmlUtils.htmlEscape(RightPadder.rightPad("Direcc. :   "
										+ direccionCliente, 39))+espacioDobleFact;
							impresionOrden += "Direcc. :   " + SafeHtmlUtils.htmlEscape(direccionCliente)
								+ "<br>";
						}	
						
					}
					if (telefonoCliente != null) {
						if (dobleFactura)
							impresionOrden += RightPadder.rightPad("Telefono:   "
										+ telefonoCliente, 39)+espacioDobleFact;
						impresionOrden += "Telefono:   " + telefonoCliente + "<br>";
					}
					if (ciudadCliente != null) { 
						if (dobleFactura)
							impresionOrden += RightPadder.rightPad("Ciudad  :   "
									+ ciudadCliente, 39)+espacioDobleFact;
						impresionOrden += "Ciudad  :   " + ciudadCliente+ "<br>";
					}
					
					if (dobleFactura)
						impresionOrden += RightPadder
								.rightPad(
										"=======================================",
										39)+espacioDobleFact;
					impresionOrden += "=======================================<br>";
					System.out.println("media impresion orden");
					
					if (dobleFactura)
						impresionOrden += RightPadder.rightPad(
										"Codigo       Descripcion", 39)+espacioDobleFact;
					impresionOrden += "Codigo       Descripcion<br>";
					
					if (dobleFactura)
						impresionOrden += RightPadder
								.rightPad(
										"Cantidad     Precio Unit.        Total",
										39)+espacioDobleFact;
					impresionOrden += "Cantidad     Precio Unit.        Total<br>";
					
					if (dobleFactura)
						impresionOrden += RightPadder
								.rightPad(
										"=======================================",
										39)+espacioDobleFact;
					impresionOrden += "=======================================<br>";
					
					if (dobleFactura){
						impresionOrden+="<table width=\"900\">";
						impresionOrden+="<tr>";
						impresionOrden+="<td>"+listaProductos+"</td>";
						impresionOrden+="<td>"+listaProductos+"</td>";
						impresionOrden+="</tr>";
						impresionOrden+="</table>";
					}
					else
						impresionOrden += listaProductos + "<br>";
					
					impresionOrden+="<br><br>";
					
					if (dobleFactura)
						impresionOrden += RightPadder
								.rightPad(
										"=======================================",
										39)+espacioDobleFact;
					impresionOrden += "=======================================<br>";

					// Unit totals follow the same rule as the invoice: the summed product
					// quantities are used when the header has no total_unidades.
					if (totalUnidades == null) {
						if (dobleFactura)
							impresionOrden += RightPadder
									.rightPad("Tot. Unid:"
											+ LeftPadder.leftPad(
													calCantidadUnidades, 5)
											+ " TOTAL :"
											+ LeftPadder.leftPad(cell
													.parseToString(totalFactura),
													16)
											+ "", 39)+espacioDobleFact;
						
						impresionOrden += "Tot. Unid:"
								+ LeftPadder.leftPad(calCantidadUnidades, 5)
								+ " TOTAL :"
								+ LeftPadder.leftPad(cell
										.parseToString(totalFactura), 16)
								+ "<br><br>";
					} else {
						if (dobleFactura)
							impresionOrden += RightPadder.rightPad("Tot. Unid:"
								+ LeftPadder.leftPad(totalUnidades, 5)
								+ " TOTAL :"
								+ LeftPadder.leftPad(
										cell.parseToString(totalFactura), 16),
								39)+espacioDobleFact;
						impresionOrden += "Tot. Unid:"
								+ LeftPadder.leftPad(totalUnidades, 5)
								+ " TOTAL :"
								+ LeftPadder.leftPad(
										cell.parseToString(totalFactura), 16)
								+ "<br><br>";
					}
					
					
					if (dobleFactura){
						impresionOrden+="<table width=\"900\">";
						impresionOrden+="<tr>";
						impresionOrden+="<td>"+temp+"</td>";
						impresionOrden+="<td>"+temp+"</td>";
						impresionOrden+="</tr>";
						impresionOrden+="</table>";
					}else
						impresionOrden += temp;
									
					impresionOrden += "<br><br>";
					
					if (dobleFactura)
						impresionOrden += RightPadder.rightPad(
										"OBSERVACIONES : _______________________",
										39)+espacioDobleFact;
					impresionOrden += "OBSERVACIONES : _______________________<br><br>";
					if (dobleFactura)
						impresionOrden += RightPadder.rightPad(
										 "_______________________________________",
										39)+espacioDobleFact;
					impresionOrden += "_______________________________________<br><br>";
					if (dobleFactura)
						impresionOrden += RightPadder.rightPad(
										 "_______________________________________",
										39)+espacioDobleFact;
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
	 * Renders every grid row into listaProductos and groups IVA by percentage into listaIva. Each
	 * product takes a code/description line of 13 + 26 columns and a quantity/unit price/total
	 * line of 9 + 15 + 15, plus optional discount and reference lines. An exception clears
	 * tieneDatos and still stores the lines rendered up to that point.
	 */
	private void setDataProductos() {
		String temp = "";
		String cod = "";
		String des = "";
		String temp2 ="";
		
		Map<Integer,Double> mapiva = new HashMap<Integer,Double>();
		Map<Integer,Double> mapbaseiva = new HashMap<Integer,Double>();
		
		Double valorbruto = 0.0;
		Double valoriva = 0.0;
		Integer poriva = 0;
		
		System.out.println("Extrayendo productos...");
		try {
			// Dumps the first row's attribute names and values to the console; an empty grid only
			// logs NO HAY PRODUCTOS.
			if (grillaProductos.getRecords().length != 0) {
				for (int i = 0; i < grillaProductos.getRecords()[0]
						.getAttributes().length; i++)
					System.out
							.println(grillaProductos
									.getRecords()[0].getAttributes()[i]
									+ "-"
									+ grillaProductos
											.getRecords()[0]
											.getAttribute(
													grillaProductos
															.getRecords()[0]
															.getAttributes()[i]));
			} else {
				System.out.println("NO HAY PRODUCTOS");
			}
			for (ListGridRecord s : grillaProductos.getRecords()) {

				// Rows with a codigo use it as the code, and a semicolon-separated description
				// keeps only its second field. Rows without a codigo take both from the
				// description: for example, "A12;TORNILLO" gives code A12 and description
				// TORNILLO. Descriptions are cut to 26 characters to fit the line.
				if (s.getAttribute(ProductoDS.Fields.codigo.toString()) != null) {
					cod = s.getAttribute(ProductoDS.Fields.codigo.toString());

					if (s.getAttribute(ProductoDS.Fields.descripcion.toString()) != null) {
						des = s.getAttribute(ProductoDS.Fields.descripcion.toString());
						des = des.replace("&quot;", "");
						if (des.contains(";"))
							des = des.split(";")[1];
						if (des.length() > 26)
							des = des.substring(0, 26);
					}
				} else {
					if (s.getAttribute(ProductoDS.Fields.descripcion.toString()).contains(";")) {
						des = s.getAttribute(ProductoDS.Fields.descripcion.toString());
						des = des.replace("&quot;", "");
						cod = des.split(";")[0];
						des = des.split(";")[1];
						if (des.length() > 26)
							des = des.substring(0, 26);
					}
				}
				
				// cantidad must parse as an integer. A decimal or missing quantity throws and ends
				// extraction through the catch.
				calCantidadUnidades += Integer.parseInt(s.getAttribute("cantidad"));
				
				temp += RightPadder.rightPad(cod, 13);
				temp += LeftPadder.leftPad(des, 26) + "<br>";
				temp += LeftPadder.leftPad(s.getAttribute("cantidad"), 9)
						+ LeftPadder.leftPad(cell.parseToString(s
								.getAttribute("valor_uni_bruto")), 15)
						+ LeftPadder.leftPad(cell.parseToString(s
								.getAttribute("valor_uni_total_mas_dcto")), 15)
						+ "<br>";
				
				// A per-line discount line prints only when porc_dcto is present and not "0". Its
				// 24 + 15 columns make 39.
				if (s.getAttribute("porc_dcto")!=null && !"0".equals(s.getAttribute("porc_dcto"))){
					temp += LeftPadder.leftPad("Dcto. "+s.getAttribute("porc_dcto")+"% :", 24) 
					+  LeftPadder.leftPad("-"+ s.getAttribute("valor_dcto_cant"), 15)+"<br>";
				}
				
				if (s.getAttribute("referencia")!=null){
					temp += "Ref: "+ s.getAttribute("referencia")+"<br>";
				}
				
				// accumulate IVA and taxable base per IVA percentage
				if (s.getAttribute("por_iva")!=null && !"0".equals(s.getAttribute("por_iva"))){
					// The first row for a percentage seeds both maps, and later rows add to the
					// stored sums. For example, two 19% rows with IVA 190 and 95 and bases 1000
					// and 500 end as 285 and 1500 under key 19. Rows whose por_iva is null or "0"
					// stay out of the tax summary.
					if (mapiva.get(Integer.parseInt(s.getAttribute("por_iva")))==null){
						poriva=Integer.parseInt(s.getAttribute("por_iva"));
						valoriva=Double.parseDouble(s.getAttribute("valor_total_iva"));
						valorbruto=Double.parseDouble(s.getAttribute("valor_bruto_total"));
					
						mapiva.put(poriva, valoriva);
						mapbaseiva.put(poriva, valorbruto);

					}else{
						poriva=Integer.parseInt(s.getAttribute("por_iva"));
						valoriva=mapiva.get(Integer.parseInt(s.getAttribute("por_iva")))+Double.parseDouble(s.getAttribute("valor_total_iva"));
						valorbruto=mapbaseiva.get(Integer.parseInt(s.getAttribute("por_iva")))+Double.parseDouble(s.getAttribute("valor_bruto_total"));
						
						mapiva.remove(Integer.parseInt(s.getAttribute("por_iva")));
						mapbaseiva.remove(Integer.parseInt(s.getAttribute("por_iva")));
						
						mapiva.put(poriva, valoriva);
						mapbaseiva.put(poriva, valorbruto);
					}
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			tieneDatos = false;
			SC.say("Error en los productos de la factura");
			System.out.println("Termino extracción de productos con errores");
		}
		System.out.println("Termino extracción de productos...");
		
		// Prints one base line of 19 + 20 columns and one IVA line of 16 + 23 columns per
		// percentage. HashMap iteration order decides which percentage prints first.
		for(Map.Entry<Integer, Double> iva:mapiva.entrySet()){
			poriva=iva.getKey();
			valoriva=iva.getValue();
			valorbruto=mapbaseiva.get(iva.getKey());
			

			temp2+= RightPadder.rightPad("Base Gravada("+Integer.toString(poriva)+"%):", 19) + LeftPadder.leftPad(cell
			.parseToString(valorbruto), 20)+ "<br>";
			
			temp2 += RightPadder.rightPad("I.V.A  "+Integer.toString(poriva)+"%  :", 16) + LeftPadder.leftPad(cell
							.parseToString(valoriva), 23)+ "<br>";
		}
		
		if (temp2=="")
			listaIva="";
		else
			listaIva=temp2;
			
		listaProductos = temp;
	}

	/**
	 * Copies the invoice header attributes into fields and cuts the client name to 39 characters.
	 * All reads share one try, so an exception stops at the failing attribute and the fields after
	 * it keep their earlier values.
	 */
	private void setDataCabecera() {
		System.out.println("Extrayendo cabecera caja...");
		int i=0;
		try {
			// Dumps every header attribute name and value to the console before reading them.
			for (; i < recordCabecera.getAttributes().length; i++)
				System.out.println(recordCabecera.getAttributes()[i] + "->"
						+ recordCabecera.getAttribute(recordCabecera.getAttributes()[i]));

			nombreCliente = recordCabecera.getAttribute("razon_soc");
			if (nombreCliente != null)
				if (nombreCliente.length() > 39)
					nombreCliente = nombreCliente.substring(0, 39);
			nitOccCliente = recordCabecera.getAttribute("num_doc");

			direccionCliente = recordCabecera.getAttribute("direccion");

			telefonoCliente = recordCabecera.getAttribute("tel");

			ciudadCliente = recordCabecera.getAttribute("ciudad");

			numeroCaja = recordCabecera.getAttribute("id_caja");

			cajero = recordCabecera.getAttribute("cajero");

			nombrePuntoVenta = recordCabecera.getAttribute("punto_venta");

			numeroFactura = recordCabecera.getAttribute(FacturaPOSDS.Fields.sec_factura.toString());

			fechaFactura = recordCabecera.getAttribute("fecha_facturacion");

			totalBruto = recordCabecera.getAttribute("valor_bruto");

			totalFactura = recordCabecera.getAttribute("valor_total");

			totalIva = recordCabecera.getAttribute("valor_iva");
			
			porc_dcto = recordCabecera.getAttribute("porc_dcto");
			
			valor_dcto = recordCabecera.getAttribute("valor_dcto");
			
			totalUnidades = recordCabecera.getAttribute("total_unidades");
			
			encabezado = recordCabecera.getAttribute("encabezado");
			
			piePagina = recordCabecera.getAttribute("pie_pagina");
			
			estado = recordCabecera.getAttributeAsBoolean("estado");

		} catch (Exception e) {
			e.printStackTrace();
			System.out
					.println("Termino extracción cabecera caja con errores");
		}
		System.out.println("Termino extracción cabecera caja...");
	}

	/**
	 * Renders each payment record into temp and ends with the change line. A payment is treated as
	 * cash when its description contains EFECTIVO anywhere; cash takes one line. Other payments
	 * add the document number and date, branch and bank, and account number. The amount is padded
	 * to 39 minus the description length, so "EFECTIVO" (8 characters) gets a 31-column amount.
	 */
	private void setDataPagos() {
		System.out.println("Extrayendo datos pago...");
        double sumPagos = 0;
		try {

			// The debug dump reads recordPagos[0], so an empty payments array throws here and
			// skips all payment lines; the change line is still added after the catch.
			for (int i = 0; i < recordPagos[0].getAttributes().length; i++)
				System.out
						.println(recordPagos[0].getAttributes()[i]
								+ "-"
								+ recordPagos[0]
										.getAttribute(recordPagos[0]
												.getAttributes()[i]));

			for (int i = 0; i < recordPagos.length; i++) {
				pago_descripcion = recordPagos[i].getAttribute("descripcion");
				if (pago_descripcion.contains("EFECTIVO")) {
					sumPagos += Double.parseDouble(recordPagos[i]
							.getAttribute("valor"));
					temp += pago_descripcion
							+ LeftPadder.leftPad(cell.parseToString(recordPagos[i]
											.getAttribute("valor")),
											39 - (pago_descripcion.length()))
							+ "<br><br>";
				} else {
					sumPagos += Double.parseDouble(recordPagos[i]
							.getAttribute("valor"));
					temp += pago_descripcion
							+ LeftPadder.leftPad(cell.parseToString(recordPagos[i]
											.getAttribute("valor")),
											39 - (pago_descripcion.length()))
							+ "<br>";
					// Non-cash payments print the document number padded to 15 and the date padded
					// to 10, so 6 + 15 + 8 + 10 fill 39 columns.
					temp += "Num : "
							+ RightPadder.rightPad(recordPagos[i]
									.getAttribute("num_doc"), 15)
							+ " Fecha: "
							+ LeftPadder.leftPad(recordPagos[i]
									.getAttribute("fecha_doc"), 10) + "<br>";
					String desBanc = recordPagos[i]
							.getAttribute("descripcion_bn");
					// The bank description is cut to 15 characters before it goes on the branch
					// line, after the 6-character label, the branch padded to 11 and the
					// 7-character Banco label.
					if (desBanc.length() > 15)
						desBanc = desBanc.substring(0,15);
					temp += "Ofic: "
							+ RightPadder.rightPad(recordPagos[i]
									.getAttribute("oficina"), 11)
							+ "Banco: "
							+ LeftPadder.leftPad(desBanc,16 - desBanc.length())
							+ "<br>";

					temp += "Cuenta: "+ recordPagos[i].getAttribute("numero_cuenta") + "<br><br>";
				}
			}
			System.out.println("Termino extracción datos pago...");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Termino extracción pagos con errores");
		}
		
        // This step sits outside the try, so a null or non-numeric totalFactura throws out of
        // setDatos. For example, 50000 paid on a 43500 invoice gives 6500 in change. "C A M B I O"
        // is 11 characters, so the amount is padded to 28.
        this.cambio = sumPagos - Double.parseDouble(totalFactura);
        if (this.cambio < 0) 
        		this.cambio = 0;

        String cmbStr="C A M B I O";
         
        this.temp += cmbStr + LeftPadder.leftPad(cell.parseToString(this.cambio), 39-(cmbStr.length()))+"<br><br><br>";
	}
	
	/**
	 * Copies the opening-slip values from the map. The point-of-sale name comes from the nombre
	 * key, and a missing key leaves its field null.
	 */
	private void setDataApertura(Map<String, String> data) {
		try{
			System.out.println("Empezo extraccion datos apertura caja");
			
			this.nombrePuntoVenta = data.get("nombre");
			this.fechaApertura = data.get("fecha");
			this.sesion = data.get("sesion");
			this.numeroCaja = data.get("id_caja");
			this.cajero = data.get("cajero");
			this.facturaInicial = data.get("factura_inicial");
			this.valorBase = data.get("valor_base");
			this.encabezado = data.get("encabezado");
			
			System.out.println("Termino extraccion datos apertura caja");
		}catch (Exception e){
			e.printStackTrace();
			System.out.println("Termino extraccion datos apertura caja con errores");
		}
	}
	
	/**
	 * Copies the closing values from the map and renders one line per payment type into sumPagos:
	 * the description padded to 15, the transaction count in parentheses padded to 8, and the
	 * total padded to 16. Each type's valor_total is then subtracted from the base. For example, a
	 * base of 100000 with types totalling 30000 and 20000 leaves 50000 in baseInicialCaja.
	 */
	private void setDataCierre(Map<String, String> data, Record[] rec) {
		try{
			System.out.println("Empezo extraccion datos cierre de caja");
			
			this.encabezado = data.get("encabezado");
			this.fechaActual = data.get("fecha");
			this.numeroCaja = data.get("id_caja");
			this.nombrePuntoVenta = data.get("nombre");
			this.cajero = data.get("cajero");
			this.facturaInicial = data.get("factura_inicial");
			this.facturaFinal = data.get("factura_final");
			this.totalTransaccionesEfectivas = data.get("transacciones_efectivas");
			this.totalTransacciones = data.get("transacciones");
			// The raw valor_base is formatted for display first, and baseInicialCaja is parsed
			// back from that formatted text.
			this.valorBase = cell.parseToString(data.get(EstadoCajaDS.Fields.valor_base.toString()));
			this.baseInicialCaja=cell.parseToDouble(this.valorBase);
			
			for (int i=0; i<rec.length; i++){
				Record temp=rec[i];
				// sumPagos is appended with +=, so a second closing on the same instance still
				// carries the first closing's lines.
				this.sumPagos+=RightPadder.rightPad(temp.getAttribute("descripcion"), 15)+
				LeftPadder.leftPad("("+temp.getAttribute("transacciones")+")", 8)+
				LeftPadder.leftPad(cell.parseToString(temp.getAttribute("valor_total")), 16)+
				"<br><br>";
				
				baseInicialCaja-=cell.parseToDouble(temp.getAttribute("valor_total"));
			}
						
			System.out.println("Termino extraccion datos cierre de caja");
		}catch (Exception e){
			e.printStackTrace();
			System.out.println("Termino extraccion datos cierre de caja con errores");
		}
	}
	
	/**
	 * Copies the voiding record into fields and prepares observaciones for the slip. A null
	 * motivo_anu throws at trim, and the catch absorbs it before encabezado is read.
	 */
	private void setDataAnulacion(Record data) {
		try{
			System.out.println("Empezo extraccion datos anulacion factura");
			
			this.fechaAnulacion = data.getAttribute(FacturaPOSDS.Fields.fecha_anu.toString());
			this.sesionActual = data.getAttribute("sesion_actual");
			this.numeroCaja = data.getAttribute(FacturaPOSDS.Fields.id_caja.toString());
			this.nombrePuntoVenta = data.getAttribute("punto_venta");
			this.numeroFactura = data.getAttribute(FacturaPOSDS.Fields.sec_factura.toString());
			this.fechaFactura = data.getAttribute(FacturaPOSDS.Fields.fecha_facturacion.toString());
			this.sesion = data.getAttribute(FacturaPOSDS.Fields.sesion.toString());
			this.totalFactura = data.getAttribute("valor_total");
			
			this.observaciones = data.getAttribute("motivo_anu");
			System.out.println(observaciones);
			observaciones = observaciones.trim();
			System.out.println(observaciones);
			// wrap the observations into lines of 39 characters
			if (observaciones.length() > 39) {
				// Each chunk is escaped after splitting, so an entity such as &amp; is never cut
				// in half. For example, an 85-character text gives chunks 0-39, 39-78 and 78-85
				// joined by <br>.
				String texto = observaciones;
				observaciones = "";
				for (int i=0; i<texto.length(); i+=39){
					if (i > 0)
						observaciones += "<br>";
					observaciones += SafeHtmlUtils.htmlEscape(texto.substring(i, Math.min(i+39, texto.length())));
				}
			} else {
				observaciones = SafeHtmlUtils.htmlEscape(observaciones);
			}
			
			this.encabezado = data.getAttribute("encabezado");
						
			System.out.println("Termino extraccion datos anulacion factura");
		}catch (Exception e){
			e.printStackTrace();
			System.out.println("Termino extraccion datos anulacion factura con errores");
		}
	}
	

	private String reemplazarCodigosASCII(String texto){
		return texto;
	}
	
	/**
	 * JSNI method that opens a jQuery colorbox over the page with the given HTML as its content.
	 * The box is 700 by 500 pixels with no transition, and clicks on the overlay and the Escape
	 * key do not close it. The host page must load jQuery and the colorbox plugin.
	 */
	public static native void genWindow(String html, String url) /*-{
		$wnd.jQuery.colorbox( {
			overlayClose : false,
			escKey : false,
			transition : "none",
			width : 700,
			height : 500,
			html : html
		});
	}-*/;

	private void init() {
		if (TIPO_IMPRE.equals(TIPO_IMPRESORA.epson) || TIPO_IMPRE.equals(TIPO_IMPRESORA.laser)) {
		}
	}

	public String getTituloPagina() {
		return tituloPagina;
	}

	public void setTituloPagina(String tituloPagina) {
		this.tituloPagina = tituloPagina;
	}
}
