package net.oblabex.cartera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Pantallas de informes: consultas con su ventana de resultados y reportes PDF / Excel */
class InformesTest {

	private Navegador nav;

	@BeforeEach
	void abrir() throws Exception {
		nav = new Navegador();
		nav.entrar(Navegador.PUNTO_VENTA);
	}

	@AfterEach
	void cerrar() {
		nav.close();
	}

	/** Tipo de contenido con el que el servidor responde la dirección */
	private static String tipoContenido(String url) throws Exception {
		HttpResponse<byte[]> respuesta = HttpClient.newHttpClient()
				.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, respuesta.statusCode());
		return respuesta.headers().firstValue("Content-Type").orElse("");
	}

	/** Consulta genérica: el filtro de fechas lista las facturas del periodo con su fila de totales */
	@Test
	void consultaFacturasMuestraFacturasDelPeriodoConTotales() throws Exception {
		nav.abrir("Informes", "Consulta Facturas");
		nav.escribir("fecha_ini_dateTextField", "11/01/2026");
		nav.escribir("fecha_fin_dateTextField", "11/30/2026");
		nav.clic("Filtrar");
		nav.esperarTexto("Consulta Facturas 1");
		nav.esperarTexto("800456789-Carbones del Norte Ltda.");
		String texto = nav.texto();
		assertTrue(texto.contains("900345678-Minera del Norte S.A.S."));
		assertTrue(texto.contains("$ 1,190,000.00"));
		nav.esperarTexto("$ 2,285,000.00");
		// la fila de totales suma los montos, no los días de pago ni la TRM
		assertEquals("undefined undefined 2285000", nav.js("var g = isc.Canvas._canvasList.filter(function(c){"
				+ " return c && c.isA && c.isA('ListGrid') && c.showHeader === false && c.isDrawn()"
				+ " && c.getRecord(0) && c.getRecord(0).valor_bruto != null; })[0];"
				+ " var r = g.getRecord(0); return r.dias_pago + ' ' + r.trm_debito + ' ' + r.valor_total;"));
		// cada total bajo su título, con la columna de expansión de la grilla principal
		assertEquals("2 true", nav.js("var l = isc.Canvas._canvasList.filter(function(c){ return c && c.isA && c.isA('ListGrid')"
				+ " && c.isDrawn() && c.getFieldNum('valor_total') >= 0; }).map(function(g){ return g.getColumnLeft(g.getFieldNum('valor_total')); });"
				+ " return l.length + ' ' + (l[0] == l[1]);"));

		// los estados de cuenta de noviembre toman cada débito por su fecha, no por su vencimiento (diciembre)
		nav.reabrir("Informes", "Estado de Cuenta por Cliente");
		nav.escribir("id_mae_ter", "Minera del");
		nav.clic("Minera del Norte S.A.S.");
		nav.elegir("id_meses", "Noviembre");
		nav.clic("Filtrar");
		nav.esperarTexto("2026-11-03");
		nav.reabrir("Informes", "Estado General de Cartera por Cliente");
		nav.filtrarFechas("11/01/2026", "11/30/2026");
		nav.esperarTexto("2026-11-18");
	}

	/** Botón PDF: abre en otra ventana el reporte con el filtro como parámetros; el servidor entrega un PDF */
	@Test
	void pdfDeConsultaFacturasLlevaElFiltro() throws Exception {
		nav.abrir("Informes", "Consulta Facturas");
		nav.escribir("fecha_ini_dateTextField", "11/01/2026");
		nav.escribir("fecha_fin_dateTextField", "11/30/2026");
		String url = nav.urlVentanaNueva(() -> nav.clic("PDF"));
		assertTrue(url.contains("/services/jasper/report.json?reporte=consulta_debito&"), url);
		assertTrue(url.contains("&PARAM_fecha_ini=2026-11-01&"), url);
		assertTrue(url.contains("&PARAM_fecha_fin=2026-11-30&"), url);
		assertTrue(url.contains("&PARAM_id_punto_venta=1&"), url);
		assertTrue(url.contains("&format=PDF"), url);
		assertTrue(tipoContenido(url).startsWith("application/pdf"));

		// Consulta de Correo Electrónico - Título con los dos estados: el PDF lista los títulos de cualquiera de ellos
		nav.reabrir("Informes", "Consulta de Correo Electrónico - Título");
		nav.js("var i = isc.Canvas._canvasList.filter(function(c){ return c && c.getItem && c.getItem('estadoLiq') && c.isDrawn(); })[0]"
				+ ".getItem('estadoLiq'); i.setValue(['Con Correo', 'Sin Correo']); i.changed(i.form, i, i.getValue());");
		url = nav.urlVentanaNueva(() -> nav.clic("PDF"));
		assertTrue(Navegador.textoPdf(url).contains("HJK-08291"), url);
	}

	/** Botón Excel de un informe: el reporte lleva el nombre del punto de venta y el servidor entrega un XLS */
	@Test
	void excelDeInformeEdadesLlevaPuntoVenta() throws Exception {
		nav.abrir("Informes", "Informe General de Cartera por Edades");
		nav.esperar(() -> Boolean.TRUE.equals(nav.js("return isc.Canvas._canvasList.some(function(c){"
				+ " return c && c.isA && c.isA('DynamicForm') && c.getValue('frecuencia') == 30; });")));
		String url = nav.urlVentanaNueva(() -> nav.clic("Excel"));
		assertTrue(url.contains("reporte=inf_edades&"), url);
		assertTrue(url.contains("&PARAM_NomPuntoVentaFiltro="), url);
		assertTrue(url.contains("&PARAM_frecuencia=30"), url);
		assertTrue(url.contains("&format=XLS"), url);
		assertTrue(tipoContenido(url).startsWith("application/vnd.ms-excel"));

		// los pagos con PIN que registra la plataforma de pagos: los aplicados de diciembre, sin el de octubre ni el rechazado
		nav.reabrir("Informes", "Informe de Pagos Web - Pines");
		nav.filtrarFechas("12/01/2026", "12/31/2026");
		nav.esperarTexto("7001002");
		String texto = nav.texto();
		assertTrue(texto.contains("7001001") && texto.contains("Minera Los Andes S.A.S."), texto);
		assertFalse(texto.contains("7000950") || texto.contains("7001003"), texto);
		// su fila de totales suma el valor pagado, no los tipos de pago ni los pines
		nav.esperar(() -> "undefined undefined 500000".equals(nav.js("var g = isc.Canvas._canvasList.filter(function(c){"
				+ " return c && c.summaryRow && c.isDrawn(); })[0]; var r = g.summaryRow.getRecord(0);"
				+ " return r ? r.tipo_pago + ' ' + r.num_pin + ' ' + r.valor_pago : '';")));
	}

	/** Edades al corte del mes: cada saldo en la edad de sus días vencidos, con el análisis porcentual del total */
	@Test
	void edadesDeCarteraConAnalisisPorcentual() throws Exception {
		nav.abrir("Informes", "Informe General de Cartera por Edades");
		nav.esperar(() -> Boolean.TRUE.equals(nav.js("return isc.Canvas._canvasList.some(function(c){"
				+ " return c && c.isA && c.isA('DynamicForm') && c.getValue('frecuencia') == 30 && c.getItem('id_meses')"
				+ " && c.getItem('id_meses').getSelectedRecord() != null; });")));
		nav.clic("Filtrar");
		nav.esperarTexto("Distribuidora del Valle Ltda.");
		// 2.665.000 de saldo: 300.000 vencidos de 61-90 días, 500.000 por vencer y 1.865.000 de 1-30 (las facturas 1001 y
		// 1002 y la nota 501 de la semilla, con sus vencimientos)
		nav.esperarTexto("$ 11.26");
		String texto = nav.texto();
		assertTrue(texto.contains("Vencido de 61-90"), texto);
		assertTrue(texto.contains("$ 18.76") && texto.contains("$ 69.98"), texto);
		assertTrue(texto.contains("$ 300,000.00"), texto);
		assertTrue(texto.contains("Carbones del Norte Ltda.") && texto.contains("Minera Los Andes S.A.S."), texto);
	}

	/** Consulta con detalle: las novedades del periodo se muestran en la ventana de resultado */
	@Test
	void consultaNovedadesMuestraNovedadesDelPeriodo() throws Exception {
		nav.abrir("Informes", "Consulta de Novedades");
		nav.escribir("fecha_ini_dateTextField", "11/01/2026");
		nav.escribir("fecha_fin_dateTextField", "11/30/2026");
		nav.clic("Filtrar");
		nav.esperarTexto("Consulta de Novedades 1");
		nav.esperarTexto("Minera del Norte S.A.S.");
		assertTrue(nav.texto().contains("Ajuste de saldo"), nav.texto());
		assertFalse(nav.texto().contains("Carbones del Norte Ltda."));
	}

	/** Botón PDF de una fila del resultado: el reporte del débito de esa fila */
	@Test
	void pdfDeUnaFacturaDelResultado() throws Exception {
		nav.abrir("Informes", "Consulta Facturas");
		nav.escribir("fecha_ini_dateTextField", "11/01/2026");
		nav.escribir("fecha_fin_dateTextField", "11/30/2026");
		nav.clic("Filtrar");
		nav.esperarTexto("900345678-Minera del Norte S.A.S.");
		String url = nav.urlVentanaNueva(() -> nav.clicImagen("pdf"));
		assertTrue(url.contains("reporte=consulta_debito&"), url);
		assertTrue(url.contains("&PARAM_id_debito=501"), url);
		assertTrue(url.contains("&format=PDF"), url);
		assertTrue(tipoContenido(url).startsWith("application/pdf"));
		// después, Filtrar y el PDF de la consulta vuelven a traer todas las facturas del mes
		nav.clic("Filtrar");
		String texto = Navegador.textoPdf(nav.urlVentanaNueva(() -> nav.clic("PDF")));
		assertTrue(texto.contains("Carbones del Norte") && nav.texto().contains("800456789-Carbones del Norte Ltda."), texto);
	}

	/** Consulta fija: la grilla de impresión de facturas se llena con el filtro y suma sus valores */
	@Test
	void impresionFacturaListaFacturasConTotal() throws Exception {
		nav.abrir("Informes", "Impresión Factura");
		nav.escribir("fecha_ini_dateTextField", "11/01/2026");
		nav.escribir("fecha_fin_dateTextField", "11/30/2026");
		nav.clic("Filtrar");
		nav.esperarTexto("800456789-Carbones del Norte Ltda.");
		assertTrue(nav.texto().contains("$ 1,190,000.00"));
		nav.esperarTexto("$ 2,285,000.00");
	}

	/** PDF Documentos: el formulario de la página pide en lote los documentos filtrados; el PDF trae cada uno */
	@Test
	void impresionPorLotesTraeCadaDocumentoDeLaLista() throws Exception {
		nav.abrir("Informes", "Impresión Factura");
		nav.escribir("fecha_ini_dateTextField", "11/01/2026");
		nav.escribir("fecha_fin_dateTextField", "11/30/2026");
		nav.clic("PDF Documentos");
		nav.esperar(() -> !"".equals(nav.js("return document.getElementById('MYURL').value;")));
		String url = (String) nav.js("return document.forms[0].action;");
		String lista = (String) nav.js("return document.getElementById('MYURL').value;");
		assertTrue(url.endsWith("reporte=imp_nota_deb_total"), url);
		assertTrue(lista.contains("nota_factura-501-1190000-"), lista);
		HttpResponse<byte[]> respuesta = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("MYURL=" + URLEncoder.encode(lista, StandardCharsets.UTF_8)))
				.build(), HttpResponse.BodyHandlers.ofByteArray());
		assertTrue(respuesta.headers().firstValue("Content-Type").orElse("").startsWith("application/pdf"));
		try (PDDocument pdf = PDDocument.load(respuesta.body())) {
			String texto = new PDFTextStripper().getText(pdf);
			assertTrue(texto.contains("nota_factura 501"), texto);
			assertTrue(texto.contains("900345678-Minera del Norte S.A.S."), texto);
			assertTrue(texto.contains("nota_factura 502"), texto);
			assertFalse(texto.contains("nota_debito 1"), texto);
		}
	}

	/** Botón Visor: el servidor entrega un JasperPrint con los débitos del reporte */
	@Test
	void visorDeImpresionFacturaEntregaJasperPrint() throws Exception {
		nav.abrir("Informes", "Impresión Factura");
		nav.escribir("fecha_ini_dateTextField", "11/01/2026");
		nav.escribir("fecha_fin_dateTextField", "11/30/2026");
		String url = nav.urlVentanaNueva(() -> nav.clic("Visor"));
		assertTrue(url.contains("reporte=debito&") && url.contains("&format=JRPRINT"), url);
		HttpResponse<byte[]> respuesta = HttpClient.newHttpClient()
				.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray());
		assertTrue(respuesta.headers().firstValue("Content-Type").orElse("").startsWith("application/octet-stream"));
		JasperPrint impreso = (JasperPrint) JRLoader.loadObject(new ByteArrayInputStream(respuesta.body()));
		StringBuilder texto = new StringBuilder();
		for (JRPrintPage pagina : impreso.getPages()) {
			for (JRPrintElement elemento : pagina.getElements()) {
				texto.append(((JRPrintText) elemento).getFullText()).append('|');
			}
		}
		assertTrue(texto.toString().contains("|900345678-Minera del Norte S.A.S.|"), texto.toString());
	}

	/** Filtro oculto: Consulta Facturas lista los dos tipos de factura del periodo y no la nota débito de diciembre */
	@Test
	void consultaFacturasNoListaNotasDebito() throws Exception {
		nav.abrir("Informes", "Consulta Facturas");
		nav.escribir("fecha_ini_dateTextField", "11/01/2026");
		nav.escribir("fecha_fin_dateTextField", "12/31/2026");
		nav.clic("Filtrar");
		nav.esperarTexto("900345678-Minera del Norte S.A.S.");
		nav.esperarTexto("$ 2,285,000.00");
		assertFalse(nav.texto().contains("$ 80,000.00"));

		// Informe de Facturación con Tipo Facturación "Nota Debito" sola: la nota 501 y no las facturas
		nav.reabrir("Informes", "Informe de Facturación");
		nav.js("var i = isc.Canvas._canvasList.filter(function(c){ return c && c.getItem && c.getItem('tipo_fact') && c.isDrawn(); })[0]"
				+ ".getItem('tipo_fact'); i.setValue(['Nota Debito']); i.changed(i.form, i, i.getValue());");
		nav.filtrarFechas("11/01/2026", "12/31/2026");
		nav.esperarTexto("$ 80,000.00");
		assertFalse(nav.texto().contains("$ 1,190,000.00"), nav.texto());
		// la celda Tipo de la nota está bajo su encabezado
		Object distancia = nav.js("var x = function(t){ return [].filter.call(document.querySelectorAll('*'), function(e){ return e.childElementCount == 0"
				+ " && e.textContent.trim() == t; }).map(function(e){ var r = e.getBoundingClientRect(); return r.left + r.width / 2; })[0]; };"
				+ " return Math.abs(x('Tipo') - x('Nota débito'));");
		assertTrue(distancia instanceof Number && ((Number) distancia).doubleValue() < 20, "Tipo / Nota débito: " + distancia);
	}

	/** Consulta Créditos: el filtro muestra el crédito del periodo y su botón PDF pide el reporte del crédito */
	@Test
	void consultaCreditosMuestraElCreditoYSuPdf() throws Exception {
		nav.abrir("Informes", "Consulta Créditos");
		nav.filtrarFechas("12/01/2026", "12/31/2026");
		nav.esperarTexto("Consulta Créditos 1");
		nav.esperarTexto("7781");
		String url = nav.urlVentanaNueva(() -> nav.js("isc.Canvas._canvasList.filter(function(c){ return c && c.src == 'buttons/pdf.png'"
				+ " && c.isDrawn() && c.isVisible(); })[0].click();"));
		assertTrue(url.contains("reporte=consulta_credito&"), url);
		assertTrue(url.contains("&PARAM_id_credito=301"), url);
		assertTrue(url.contains("&format=PDF"), url);
		// el PDF de la fila trae el crédito que la lista muestra
		String texto = Navegador.textoPdf(url);
		assertTrue(texto.contains("7781"), texto);
		// con sus más de 40 columnas, el valor se lee entero
		assertTrue(texto.contains(" 120000 "), texto);
	}

	/** Informe General Notas Crédito: lista la nota activa del periodo (las fechas de anulación, ocultas y vacías, no filtran) */
	@Test
	void informeNotasCreditoListaLaNotaActivaDelPeriodo() {
		nav.abrir("Informes", "Informe General Notas Crédito");
		nav.clic("Filtrar");
		nav.esperarTexto("Consulta de notas activas 1");
		nav.esperarTexto("900123456 - Comercial Andina S.A.S.");
	}
}
