package net.oblabex.cartera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.Keys;

/**
 * Punto de venta: apertura de caja con la impresión de su tiquete, importación de facturas y descuento de
 * productos en la factura
 */
class PuntoVentaTest {

	private Navegador nav;

	@BeforeEach
	void abrir() throws Exception {
		nav = new Navegador();
		entrar();
	}

	/** Entra al punto de venta con la impresora que guarda lo impreso */
	private void entrar() {
		nav.entrar(Navegador.PUNTO_VENTA);
		// La impresora del punto de venta es una ventana nueva: se guarda lo que se le escribe
		nav.js("window.impresiones = []; window.confirm = function(){ return true; };"
				+ " window.open = function(){ return {document: {write: function(c){ window.impresiones.push(c); },"
				+ " close: function(){}}, focus: function(){}, script: {factura: {open: function(){}}}}; };");
	}

	@AfterEach
	void cerrar() {
		nav.close();
	}

	private String impresiones() {
		return String.valueOf(nav.js("return window.impresiones.join('\\n');"));
	}

	@Test
	void aperturaDeCajaImprimeElTiqueteYSeListaAbierta() {
		nav.abrir("Punto de Venta", "Apertura / Cierre de Caja");
		abrirCaja("CAJA-02", "80000");
		String tiquete = impresiones();
		assertTrue(tiquete.contains("Factura Inicial: 201"), tiquete);
		assertTrue(tiquete.contains("80,000"), tiquete);
		// al guardar vuelve a la lista de cajas, que muestra la caja abierta con la sesión y la base de su apertura
		nav.esperarTexto("$ 80,000.00");
		String texto = nav.texto();
		assertTrue(texto.contains("CAJA-02\nVentanilla 2\n4\n"), texto);
		assertFalse(texto.contains("$ 0.00"), texto);
	}

	@Test
	void archivoDeFacturasSeImportaYSeMuestraConSuNumero() throws Exception {
		Path csv = Files.createTempFile("facturas", ".csv");
		Files.write(csv, ("num_doc;fecha_doc;identificacion;razon_soc;valor;email\n"
				+ "55001;2026-12-09;800765432;Distribuidora del Valle Ltda.;180000;compras@valle.example\n")
				.getBytes(StandardCharsets.UTF_8));
		nav.abrir("Punto de Venta", "Importar Facturas");
		nav.escribir("id_bn", "Banco");
		nav.clic("Bancolombia");
		nav.escribir("id_cb", "07");
		nav.clic("0701234567");
		nav.escribir("id", "Pago");
		nav.clic("Pago en efectivo");
		nav.cargarArchivo(csv.toFile());
		nav.clic("Generar");
		nav.esperarTexto("Proceso terminado.");
		nav.esperarTexto("compras@valle.example");
		String texto = nav.texto();
		assertTrue(texto.contains("Distribuidora del Valle Ltda.") && texto.contains("102"), texto);
	}

	/** Valor del campo de entrada con ese nombre */
	private Object valor(String campo) {
		return nav.js("var e = document.getElementsByName('" + campo + "')[0]; return e ? e.value : null;");
	}

	@Test
	void descuentoConTodosLosProductosSeAplicaEnLaFacturaPos() {
		nav.abrir("Parámetros", "Descuento de Productos");
		// un descuento nuevo queda activo y en la lista de su fecha de registro (el rango por omisión: hoy)
		nav.clic("Nuevo");
		nav.escribir("descripcion", "Descuento de temporada");
		nav.escribir("fecha_ini_dateTextField", "12/15/2026" + Keys.TAB);
		nav.escribir("fecha_fin_dateTextField", "12/31/2026" + Keys.TAB);
		nav.clic("Guardar");
		nav.clic("Filtrar");
		nav.clic("Descuento de temporada");
		nav.esperarTexto("Inactivar");

		nav.escribir("fecha_ini_dateTextField", "01/01/2024" + Keys.TAB);
		nav.escribir("fecha_fin_dateTextField", "12/31/2030" + Keys.TAB);
		nav.clic("Filtrar");
		nav.clic("Descuento por pronto pago");
		nav.clic("Detalles Descuento");
		nav.esperarTexto("Servicio de asesoría técnica");
		nav.js("isc.Canvas._canvasList.filter(function(c){ return c && c.src == '[SKIN]/TransferIcons/right_all.png'"
				+ " && c.isDrawn() && c.isVisible(); })[0].click();");
		nav.clic("Yes");
		nav.esperarTexto("Todos los productos fueron agregados exitosamente.");

		nav.reabrir("Punto de Venta", "Facturación POS (Selección de Caja)");
		nav.clic("CAJA-01");
		nav.clic("Seleccionar Caja");
		nav.esperar(() -> "102".equals(valor("sec_factura")));
		nav.escribir("id_producto", "Certif");
		nav.clic("Certificado de registro");
		nav.esperar(() -> "10".equals(valor("porc_dcto")));
	}

	@Test
	void totalDeLaFacturaPosSeMuestraEnGrande() {
		nav.abrir("Punto de Venta", "Facturación POS (Selección de Caja)");
		nav.clic("CAJA-01");
		nav.clic("Seleccionar Caja");
		// el total es una página aparte (url_digitalRender) con la cifra al tamaño pedido
		nav.esperar(() -> String.valueOf(nav.js("var f = Array.from(document.querySelectorAll('iframe'))"
				+ ".filter(function(i){ return i.src.indexOf('digital.html') >= 0; })[0];"
				+ " return f && f.contentDocument && f.contentDocument.body ? f.contentDocument.body.innerHTML : '';"))
				.matches("<div style=\".*font-size: 45px;.*\">\\$ 0\\.00</div>"));

		// otro cliente que el de la semilla POS: la actualización de sus datos lo hace cliente POS con la dirección escrita
		nav.escribir("id_mae_ter", "Distribuidora");
		nav.clic("Distribuidora del Valle Ltda.");
		nav.escribir("direccion_actualiza", "Carrera 5 # 12-30");
		nav.escribir("telefono_actualiza", "6024441122");
		nav.escribir("mail_envio", "compras@valle.example");
		facturarCliente("102", "DISTRIBUIDORA DEL VALLE LTDA.", "309400");
		assertTrue(impresiones().contains("800765432") && impresiones().contains("Carrera 5 No. 12-30"), impresiones());
		// su siguiente factura trae la dirección, el teléfono y el correo escritos
		nav.esperar(() -> "103".equals(valor("sec_factura")));
		nav.escribir("id_mae_ter", "Distribuidora");
		nav.clic("Distribuidora del Valle Ltda.");
		nav.esperar(() -> "Carrera 5 # 12-30".equals(valor("direccion_actualiza")));
		assertEquals("6024441122", valor("telefono_actualiza"));
		assertEquals("compras@valle.example", valor("mail_envio"));

		// un cliente sin ciudad en sus datos: la factura pide completarlos en Actualizar Tercero y se graba con ellos
		nav.escribir("id_mae_ter", "Comercial And");
		nav.clic("Comercial Andina S.A.S.");
		nav.escribir("direccion_actualiza", "Calle 80 # 20-15");
		nav.escribir("telefono_actualiza", "6017778899");
		nav.escribir("mail_envio", "compras@comercial.example");
		generarFactura("103", "309400");
		// una empresa: con su Razón Social, no con nombres y apellidos
		nav.esperar(() -> Boolean.TRUE.equals(nav.js("return Array.from(document.getElementsByName('razon_soc'))"
				+ ".some(function(e){ return e.value == 'Comercial Andina S.A.S.'; });")));
		nav.elegir("id_pais", "Colombia");
		nav.elegir("coddepto", "Antioquia");
		nav.escribir("ciudad", "Medellín");
		nav.clicGuardarVisible();
		imprimirFactura("103", "COMERCIAL ANDINA S.A.S.");
		// su siguiente factura ya no lo pide
		nav.esperar(() -> "104".equals(valor("sec_factura")));
		nav.escribir("id_mae_ter", "Comercial And");
		nav.clic("Comercial Andina S.A.S.");
		facturarCliente("104", "COMERCIAL ANDINA S.A.S.", "309400");
	}

	@Test
	void cierreDeCajaImprimeLaPrimeraFacturaDeLaSesion() {
		String tiquete = cerrarCaja();
		assertTrue(tiquete.contains("Factura Inicial        : 101"), tiquete);
		assertTrue(tiquete.contains("Transacciones Efectivas: 1"), tiquete);

		// en la misma pestaña la caja cerrada se abre de nuevo con el formulario de apertura
		abrirCaja("CAJA-01", "50000");
		assertTrue(impresiones().contains("Factura Inicial: 102"), impresiones());

		// una venta de 260.000 pagada con 300.000: el cierre lleva el cambio entregado y la base de la apertura
		nav.recargar();
		entrar();
		nav.abrir("Punto de Venta", "Facturación POS (Selección de Caja)");
		nav.clic("CAJA-01");
		nav.clic("Seleccionar Caja");
		facturar("102", "300000");
		nav.recargar();
		entrar();
		tiquete = cerrarCaja();
		assertTrue(tiquete.matches("(?s).*Base en Caja: +\\$ 50,000\\.00.*"), tiquete);
		assertTrue(tiquete.matches("(?s).*CAMBIO +\\$ 40,000\\.00.*"), tiquete);
	}

	/** Apertura / Cierre de Caja: CIERRE de CAJA-01, su tiquete */
	private String cerrarCaja() {
		nav.abrir("Punto de Venta", "Apertura / Cierre de Caja");
		nav.clic("CAJA-01");
		nav.clic("CIERRE");
		nav.esperarTexto("Total Caja");
		nav.clic("Guardar");
		nav.esperar(() -> impresiones().contains("CIERRE DE CAJA"));
		return impresiones();
	}

	/** Apertura / Cierre de Caja: APERTURA de la caja con el cajero y el valor base, hasta su tiquete */
	private void abrirCaja(String caja, String valorBase) {
		nav.clic(caja);
		nav.clic("APERTURA");
		nav.escribir("cajero", "Usuario");
		nav.clic("900000001 - Usuario Cartera");
		nav.escribir("valor_base", valorBase);
		nav.clic("Guardar");
		nav.esperar(() -> impresiones().contains("APERTURA DE CAJA"));
	}

	/** Pulsa el botón visible con el título indicado (diálogos de SmartGWT) */
	private void clicBoton(String titulo) {
		nav.js("isc.Canvas._canvasList.filter(function(c){ return c && c.getTitle && c.getTitle() == '" + titulo
				+ "' && c.isDrawn() && c.isVisible(); })[0].click();");
	}

	@Test
	void facturaPosConMultipagoSeGrabaYApareceEnImprimirFactura() throws Exception {
		nav.abrir("Punto de Venta", "Facturación POS (Selección de Caja)");
		nav.clic("CAJA-01");
		nav.clic("Seleccionar Caja");
		facturar("102", "309400");
		// el tiquete lleva el cajero de la caja
		assertTrue(impresiones().contains("Vendedor:<br>Usuario Cartera"), impresiones());
		// una segunda factura seguida, sin volver a abrir la pestaña, después de la de un solo pago; esta con dos
		facturar("103", "200000", "109400");
		// Crear Tercero abre con Colombia y Bogotá D.C., y con ellos se graba un cliente nuevo, que pasa a la factura;
		// en una ventana de 1600x1400 el formulario crece hasta la barra de desplazamiento sin perder el tipo elegido
		nav.ventana(1600, 1400);
		clicBoton("Crear Tercero");
		nav.esperar(() -> "Colombia|Bogotá D.C.".equals(nav.js("return ['id_pais', 'coddepto'].map(function(n){ return"
				+ " Array.from(document.getElementsByName(n)).filter(function(e){ return e.offsetParent !== null; })"
				+ ".map(function(e){ return e.value; }).join(); }).join('|');")));
		nav.elegir("id_tip_ter", "Persona Natural");
		nav.elegir("id_tipo_doc", "Cédula de Ciudadanía");
		nav.escribir("num_doc", "79555124");
		nav.escribir("pnombre", "Marta");
		nav.escribir("papellido", "Díaz");
		nav.clicGuardarVisible();
		nav.esperarTexto("Tercero Guardado Exitosamente");
		nav.esperar(() -> String.valueOf(valor("id_mae_ter")).contains("Marta"));
		nav.ventana(1400, 2000);

		nav.reabrir("Punto de Venta", "Imprimir Factura");
		nav.clic("Filtrar");
		nav.esperarTexto("260,000.00");
		assertTrue(nav.texto().contains("102") && nav.texto().contains("103"), nav.texto());

		// el consolidado por cliente: una línea con las tres facturas vigentes del cliente (150.000 y dos de 260.000), sin la
		// anulada de la caja 2 (40.000)
		nav.reabrir("Punto de Venta", "Informe Ventas Consolidado por Cliente");
		nav.filtrarFechas("12/01/2026", "12/31/2026");
		nav.esperarTexto("$ 670,000.00");
		assertFalse(nav.texto().contains("710,000.00"), nav.texto());
		// su fila de totales suma los valores, no los números de factura (101 + 102 + 103) ni el Nit
		assertFalse(nav.texto().contains("306"), nav.texto());
		// el XLS se descarga: la ventana que lo pide se cierra sola, así que solo se guarda su dirección
		String url = nav.urlPedida(() -> nav.clic("Excel"));
		byte[] xls = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
				HttpResponse.BodyHandlers.ofByteArray()).body();
		try (HSSFWorkbook libro = new HSSFWorkbook(new ByteArrayInputStream(xls))) {
			Sheet hoja = libro.getSheetAt(0);
			// título, nombres de campo y la línea del cliente
			assertEquals(3, hoja.getPhysicalNumberOfRows());
			int total = 0;
			while (!"total".equals(hoja.getRow(1).getCell(total).getStringCellValue())) {
				total++;
			}
			assertEquals(670000, hoja.getRow(2).getCell(total).getNumericCellValue());
		}

		// ventas por producto (resumido): la línea del producto con los valores de sus dos líneas de factura
		nav.reabrir("Punto de Venta", "Informe de Ventas por Producto");
		nav.filtrarFechas("12/01/2026", "12/31/2026");
		nav.esperarTexto("Certificado de registro");
		nav.esperarTexto("$ 520,000.00");
	}

	/** Factura POS con el número indicado para Comercializadora Andina, pagada en efectivo con los pagos dados */
	private void facturar(String numero, String... pagos) {
		nav.esperar(() -> numero.equals(valor("sec_factura")));
		nav.escribir("id_mae_ter", "Comercializ");
		nav.clic("Comercializadora Andina Ltda");
		facturarCliente(numero, "COMERCIALIZADORA ANDINA LTDA", pagos);
	}

	/**
	 * Factura POS con el número indicado para el cliente ya elegido, que la factura impresa nombra: un producto pagado
	 * en efectivo con los pagos dados, grabada e impresa
	 */
	private void facturarCliente(String numero, String cliente, String... pagos) {
		generarFactura(numero, pagos);
		imprimirFactura(numero, cliente);
	}

	/** Factura POS con el número indicado para el cliente ya elegido: un producto pagado en efectivo, hasta generarla */
	private void generarFactura(String numero, String... pagos) {
		nav.esperar(() -> numero.equals(valor("sec_factura")));
		nav.escribir("id_producto", "P002");
		nav.clic("Certificado de registro");
		nav.escribir("cantidad", Keys.chord(Keys.CONTROL, "a") + "13" + Keys.TAB);
		nav.esperar(() -> "$ 260,000.00".equals(valor("valor_uni_total")));
		nav.clic("Agregar");
		nav.esperarTexto("P002 - Certificado de registro");
		nav.clic("MULTIPAGO");
		for (String pago : pagos) {
			nav.elegir("id_ts_pc_fp", "Pago en efectivo");
			nav.escribir("valor", pago);
			nav.clic("Adicionar Pago");
			nav.esperarTexto(String.format(Locale.US, "%,d", Integer.valueOf(pago)));
		}
		nav.clic("GENERAR FACTURA");
	}

	/** La factura generada se graba y se imprime, sin la orden de trabajo, con el número y el cliente indicados */
	private void imprimirFactura(String numero, String cliente) {
		nav.esperarTexto("Desea imprimir también la orden de trabajo?");
		clicBoton("No");
		nav.esperar(() -> impresiones().contains("FACTURA DE VENTA No.     " + numero));
		assertTrue(impresiones().contains(cliente), impresiones());
	}

	/** Anular una factura: se graba y el filtro vuelve a listar las facturas, la anulada sin botón de anular */
	@Test
	void facturaAnuladaSeVuelveAFiltrar() {
		nav.abrir("Punto de Venta", "Anular Factura");
		nav.clic("Filtrar");
		nav.esperarTexto("150,000.00");
		String anular = "return isc.Canvas._canvasList.filter(function(c){ return c && c.src == 'buttons/remove.png' && c.isDrawn() && c.isVisible(); })";
		nav.esperar(() -> Boolean.TRUE.equals(nav.js(anular + ".length == 1;")));
		nav.js(anular + "[0].click();");
		nav.escribir("razon", "Factura con datos errados");
		nav.clic("Aceptar");
		nav.esperar(() -> Boolean.TRUE.equals(nav.js(anular + ".length == 0;")));
		assertTrue(nav.errores().toString().equals("[]"), nav.errores().toString());
		nav.reabrir("Punto de Venta", "Imprimir Factura");
		nav.clic("Filtrar");
		nav.esperarTexto("150,000.00");
		// Imprimir Todas muestra en su ventana las facturas listadas
		nav.clic("Imprimir Todas");
		clicBoton("No");
		nav.esperar(() -> Boolean.TRUE.equals(nav.js("var c = document.getElementById('cboxLoadedContent');"
				+ " return c != null && c.innerText.indexOf('FACTURA DE VENTA No.     101') >= 0"
				+ " && c.innerText.indexOf('COMERCIALIZADORA ANDINA LTDA') >= 0;")));
	}
}
