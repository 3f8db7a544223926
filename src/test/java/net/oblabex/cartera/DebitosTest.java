package net.oblabex.cartera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;

/** Débitos y facturas: registro de notas débito (general y de servicio minero) y de facturas, anulación e importación */
class DebitosTest {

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

	@Test
	void notaDebitoGeneralGrabadaRecibeConsecutivoSeImprimeYApareceEnLaConsulta() throws Exception {
		nav.abrir("Débitos y Facturas", "Nota Débito General");
		nav.clic("Registrar");
		elegir(campo("id_mae_ter", 1), "Minera", "Minera Los Andes S.A.S.");
		elegir(campo("id_mae_ter_ven", 0), "Usuario", "900000001 - Usuario Cartera");
		elegir(campo("id_tip_mon", 1), "Peso", "Peso colombiano");
		elegir(campo("id_producto", 0), "asesor", "Servicio de asesoría técnica");
		nav.escribir("valor_unitario", "250000" + Keys.TAB);
		nav.clic("Agregar Producto");
		nav.esperarTexto("P003 - Servicio de asesoría técnica");
		elegir(campo("id_producto", 0), "Certif", "Certificado de registro");
		nav.clic("Agregar Producto");
		nav.esperarTexto("P002 - Certificado de registro");
		String url = nav.urlVentanaNueva(() -> nav.clic("Guardar Deb/Fact"));
		nav.esperarTexto("Consecutivo Débito 502");
		// la impresión que abre la nota recién grabada trae su registro: su consecutivo y su punto de venta
		assertTrue(url.contains("reporte=nota_debito&"), url);
		String texto = Navegador.textoPdf(url);
		assertTrue(texto.contains(" 502 "), texto);
		assertTrue(texto.contains("Ofici"), texto);

		nav.clic("Anulados");
		// desde noviembre: las facturas de noviembre no son notas débito y no se listan
		nav.escribir("fecha_ini_dateTextField", "11/01/2026" + Keys.TAB);
		nav.clic("Registro Débito General");
		nav.clic("Filtrar");
		nav.esperar(() -> celda("502"));
		assertFalse(celda("1001"));
		// el PDF de la consulta trae las filas de la lista
		texto = Navegador.textoPdf(nav.urlVentanaNueva(() -> nav.clic("PDF")));
		assertTrue(texto.contains(" 502 ") && !texto.contains(" 1001 "), texto);

		// en Consulta Débitos la flecha de la nota abre sus dos líneas
		nav.reabrir("Informes", "Consulta Débitos");
		nav.filtrarFechas("12/01/2026", "12/31/2026");
		expandir("tercero", 502);
		nav.esperar(() -> celda("P003") && celda("Servicio de asesoría técnica") && celda("$ 250,000.00")
				&& celda("P002") && celda("Certificado de registro") && celda("$ 20,000.00") && celda("$ 23,800.00"));

		// una novedad de la factura 1002 grabada como Consignación
		registrarNovedad("1002", "Consignación", "Ajuste de saldo", "4455", "Saldo ajustado con el extracto");
		// en la misma visita, otra de la factura 1004 es una novedad nueva: Consulta de Novedades lista las dos (3 y 4)
		novedad("1004", "Recibo de caja", "Castigo de cartera", "4456", "Deuda de difícil cobro");
		nav.reabrir("Informes", "Consulta de Novedades");
		nav.filtrarFechas("10/01/2026", "12/31/2026");
		nav.esperar(() -> celda("4455") && celda("4456") && fila("num_doc_nov", "id_novedad_cartera", 4));

		// Consulta de Log Específico: con Activar Fecha Débito en noviembre no lista la nota de diciembre; sin la
		// casilla, la lista (cada Filtrar deja su lista)
		nav.reabrir("Otros", "Consulta de Log Específico");
		nav.clic("Activar Fecha Débito");
		nav.esperarTexto("Fecha inicial Débito");
		// sus fechas se eligen por día, mes y año
		nav.js("var f = isc.Canvas._canvasList.filter(function(c){ return c && c.getItem && c.getItem('fecha_ini_deb')"
				+ " && c.isDrawn(); })[0]; f.getItem('fecha_ini_deb').setValue(new Date(2026, 10, 1));"
				+ " f.getItem('fecha_fin_deb').setValue(new Date(2026, 10, 30));");
		nav.clic("Filtrar");
		nav.esperarTexto("Consulta de log Débito 1");
		nav.clic("Activar Fecha Débito");
		nav.clic("Filtrar");
		nav.esperar(() -> nav.texto().contains("Consulta de log Débito 2")
				&& nav.texto().split("Consulta de log Débito 2")[1].contains("INSERTAR"));
		texto = nav.texto();
		assertFalse(texto.substring(0, texto.indexOf("Consulta de log Débito 2")).contains("INSERTAR"), texto);
		// su PDF, con la casilla sin marcar y sus fechas (ocultas) aún en noviembre, lista lo mismo que la grilla, y
		// nombra como tercero de cada entrada al usuario que la hizo
		nav.js("var f = isc.Canvas._canvasList.filter(function(c){ return c && c.getItem && c.getItem('fecha_ini_deb')"
				+ " && c.isDrawn(); })[0]; f.setValue('fecha_ini_deb', new Date(2026, 10, 1));"
				+ " f.setValue('fecha_fin_deb', new Date(2026, 10, 30));");
		url = nav.urlVentanaNueva(() -> nav.clic("PDF"));
		assertTrue(url.contains("PARAM_si_fd=false") && url.contains("PARAM_fecha_ini_deb=2026-11-01"), url);
		texto = Navegador.textoPdf(url);
		assertTrue(texto.contains("INSERTAR") && texto.contains(" 502 "), texto);
		assertTrue(texto.contains("900000001 - Usuario Cartera") && !texto.contains("Minera del Norte"), texto);
		// la de Novedad Cartera lleva el tipo de documento de la novedad
		nav.clic("Consulta de log Novedad Cartera");
		nav.clic("Filtrar");
		nav.esperar(() -> celda("Consignación"));
	}

	@Test
	void notaDebitoServicioMineroGrabadaConTituloYMineralRecibeConsecutivo() throws Exception {
		nav.abrir("Débitos y Facturas", "Nota Débito Servicio Minero");
		nav.clic("Registrar");
		elegir(campo("id_mae_ter", 1), "Minera", "Minera Los Andes S.A.S.");
		elegir(campo("id_mae_ter_ven", 0), "Usuario", "900000001 - Usuario Cartera");
		nav.escribir("id_referencia2", "HJK-08291");
		elegir(campo("id_referencia1", 0), "Oro", "Oro");
		nav.escribir("periodo_ini_dateTextField", "11/01/2026" + Keys.TAB);
		nav.escribir("periodo_fin_dateTextField", "11/30/2026" + Keys.TAB);
		elegir(campo("id_tip_mon", 1), "Peso", "Peso colombiano");
		// el valor unitario que ya incluye el Iva no lo pierde otra vez al volver a marcar la casilla
		elegir(campo("id_producto", 0), "Certif", "Certificado de registro");
		nav.clic("Valor Unitario incluye Iva");
		nav.clic("Valor Unitario incluye Iva");
		nav.clic("Valor Unitario incluye Iva");
		nav.esperarServidor();
		assertEquals("20000", String.valueOf(nav.js("return isc.Canvas._canvasList.filter(function(c){ return c && c.getItem"
				+ " && c.getItem('posee_iva') && c.isDrawn(); })[0].getValue('valor_total');")));
		nav.clic("Valor Unitario incluye Iva");
		elegir(campo("id_producto", 0), Keys.chord(Keys.CONTROL, "a") + "asesor", "Servicio de asesoría técnica");
		nav.escribir("valor_unitario", "90000" + Keys.TAB);
		nav.clic("Agregar Producto");
		nav.esperarTexto("P003 - Servicio de asesoría técnica");
		nav.clic("Guardar Deb/Fact");
		nav.esperarTexto("Consecutivo Débito 502");

		// el estado de cuenta resumido por titular del periodo: el título con sus dos notas (80.000 y 90.000)
		nav.reabrir("Informes", "Estado de Cuenta Resumido por Título Minero");
		nav.clic("Consulta por Titular");
		nav.clic("Filtrar");
		nav.esperarTexto("HJK-08291");
		nav.esperarTexto("$ 170,000.00");
		// por Titulo con los años elegidos en sus combos (2027): el saldo anterior del título
		nav.clic("Consulta por Titulo");
		elegir(campo("vig_ini", 0), Keys.chord(Keys.CONTROL, "a") + "2027", "2027");
		campo("vig_fin", 0).sendKeys(Keys.chord(Keys.CONTROL, "a") + "2027" + Keys.TAB);
		nav.clic("Filtrar");
		nav.esperar(() -> fila("saldo_anterior", "saldo_anterior", 170000));
		// por Título-Cuenta Contable, con la cuenta por cobrar
		nav.clic("Consulta por Titulo Minero-Cuenta Contable");
		nav.clic("Filtrar");
		nav.esperar(() -> celda("13050501"));

		// Boletín Deudores Morosos: la nota con la placa de su título; Deudores, una línea por deudor con su total
		nav.reabrir("Informes", "Boletín Deudores Morosos");
		nav.clic("Generar");
		nav.esperar(() -> celda("502") && celda("HJK-08291"));
		String deudores = nav.urlPedida(() -> { nav.clic("Deudores"); nav.clic("OK"); });
		deudores = Navegador.textoPdf(deudores.replace("format=XLS", "format=PDF"));
		assertTrue(deudores.contains("Minera Los Andes S.A.S. 170000 2"), deudores);

		// en el estado general del título la fila de la nota abre el detalle de sus créditos
		expandirEstadoGeneral(502);
		nav.esperarTexto("Valor Recibido");

		// un crédito que abona las dos notas del título sale en Informe General Notas Crédito con una línea por nota
		nav.recargar();
		nav.entrar(Navegador.PUNTO_VENTA);
		nav.filtrarVencimientosDelPago("Minera Los", "Minera Los Andes S.A.S.", "9003", "30000");
		nav.abonar("501", "15000");
		nav.abonar("502", "15000");
		nav.clic("Guardar Credito");
		nav.esperarTexto("Se ha generado Exitosamente el Credito No. 46");
		nav.reabrir("Informes", "Informe General Notas Crédito");
		nav.clic("Filtrar");
		nav.esperar(() -> celda("501") && celda("502"));

		// en el estado general del título la ND 501 de la semilla abre el detalle con el crédito que la abonó
		expandirEstadoGeneral(501);
		nav.esperar(() -> fila("valor_bruto_credet", "sec_credito", 46));
		// y en el estado general por cliente, la ND 502 grabada
		nav.reabrir("Informes", "Estado General de Cartera por Cliente");
		nav.filtrarFechas("12/01/2026", "12/31/2026");
		expandir("fecha_vence", 502);
		nav.esperar(() -> fila("valor_bruto_credet", "sec_credito", 46));

		// pagada del todo, la ND 501 sale de la Cartera Clasificada; la ND 502 lleva Nit, mineral y concepto
		nav.recargar();
		nav.entrar(Navegador.PUNTO_VENTA);
		nav.filtrarVencimientosDelPago("Minera Los", "Minera Los Andes S.A.S.", "9004", "65000");
		nav.abonar("501", "65000");
		nav.clic("Guardar Credito");
		nav.esperarTexto("Se ha generado Exitosamente el Credito No. 47");
		// un castigo de cartera del 10 de diciembre sobre la FAC 1003 (300.000) de Distribuidora del Valle
		registrarNovedad("1003", "Recibo de caja", "Castigo de cartera", "77", "Deuda de difícil cobro");
		// Consulta de Novedades lo lista con su número junto a las de la semilla, con un id propio (3), y su PDF lo trae
		nav.reabrir("Informes", "Consulta de Novedades");
		nav.filtrarFechas("10/01/2026", "12/31/2026");
		nav.esperar(() -> celda("1003") && celda("77") && celda("346") && fila("num_doc_nov", "id_novedad_cartera", 3));
		String novedades = Navegador.textoPdf(nav.urlVentanaNueva(() -> nav.clic("PDF Resumido")));
		assertTrue(novedades.contains("Distribuidora del Valle Ltda.") && novedades.contains("Carbones del Norte"), novedades);
		nav.reabrir("Informes", "Informe de Cartera Clasificada");
		nav.clic("Informe detallado");
		nav.clic("Filtrar");
		// con el concepto de su producto y la cuenta de su tipo de débito
		nav.esperar(() -> celda("502") && celda("800123456") && celda("Servicio de asesoría técnica")
				&& celda("13050501"));
		assertFalse(celda("501"));
		// la tabla de tipos de novedad da una fila por tipo
		nav.clic("Resumido por mineral");
		nav.clic("Filtrar");
		nav.esperar(() -> celda("AU") && celda("Oro") && celda("Castigo de cartera"));
		// por título, con las columnas de aportes de la nación y recursos propios
		nav.clic("Resumido por título");
		nav.clic("Filtrar");
		nav.esperar(() -> Boolean.TRUE.equals(nav.js("return isc.Canvas._canvasList.some(function(c){ return c && c.isA"
				+ " && c.isA('ListGrid') && c.getDataSource() && String(c.getDataSource().fetchDataURL).indexOf('inf_car_clasif_tit/') >= 0"
				+ " && c.getField('recursos_propios') && c.getField('aportes_nacion'); });")));
		// por concepto, cuántos débitos tiene cada uno (cuatro facturas de canon)
		nav.clic("Resumido por concepto");
		nav.clic("Filtrar");
		nav.esperar(() -> celda("P003") && fila("cant_deb", "cant_deb", 4));
		// para conciliación, el saldo de Distribuidora va a Cartera Castigada
		nav.clic("Cartera para conciliación");
		nav.clic("Filtrar");
		nav.esperar(() -> fila("tipo4_cg", "tipo4_cg", 300000) && fila("descripcion_tn", "total", 895000));
		// noviembre deja fuera la nota de diciembre, en la grilla y en el PDF
		elegir(campo("id_meses", 0), Keys.chord(Keys.CONTROL, "a") + "Nov", "Noviembre");
		nav.clic("Informe detallado");
		nav.clic("Filtrar");
		nav.esperar(() -> nav.texto().contains("Mes Noviembre")
				&& nav.texto().split("Mes Noviembre")[1].contains("1001"));
		String texto = nav.texto().split("Mes Noviembre")[1];
		assertFalse(texto.contains("Servicio de asesoría técnica"), texto);
		texto = Navegador.textoPdf(nav.urlVentanaNueva(() -> nav.clic("PDF")));
		assertTrue(texto.contains(" 1001 ") && !texto.contains("Servicio de asesor"), texto);
		// ni el castigo de diciembre: ni en Cartera Castigada ni en los tipos de novedad
		nav.clic("Cartera para conciliación");
		nav.clic("Filtrar");
		nav.esperar(() -> fila("tipo4_gen", "tipo4_gen", 300000) && fila("descripcion_tn", "total", 595000));

		// en Edades la ND 502 grabada (la 501 de la semilla ya pagada) nombra a su tercero, en la grilla y en el PDF
		nav.reabrir("Informes", "Informe General de Cartera por Edades");
		nav.clic("Filtrar");
		nav.esperar(() -> celda("Minera Los Andes S.A.S."));
		texto = Navegador.textoPdf(nav.urlVentanaNueva(() -> nav.clic("PDF")));
		assertTrue(texto.contains("800123456 - Minera Los Andes S.A.S."), texto);
	}

	@Test
	void facturaGeneralConProductoDePrecioFijoRecibeConsecutivoDeFactura() {
		nav.abrir("Débitos y Facturas", "Factura General");
		nav.clic("Registrar");
		elegir(campo("id_mae_ter", 1), "Minera", "Minera Los Andes S.A.S.");
		elegir(campo("id_mae_ter_ven", 0), "Usuario", "900000001 - Usuario Cartera");
		elegir(campo("id_tip_mon", 1), "Peso", "Peso colombiano");
		elegir(campo("id_producto", 0), "canon", "Canon superficiario");
		nav.clic("Agregar Producto");
		nav.esperarTexto("P001 - Canon superficiario");
		nav.clic("Guardar Deb/Fact");
		nav.esperarTexto("Consecutivo Factura 1201");
	}

	@Test
	void notaDebitoAnuladaSaleDeLosVigentesYApareceEnLosAnulados() throws Exception {
		nav.abrir("Débitos y Facturas", "Anulación Nota Débito");
		nav.clic("Filtrar");
		nav.esperar(() -> celda("501"));
		((WebElement) nav.js("return document.evaluate(\"//img[contains(@src,'buttons/cancel.png')]\","
				+ " document, null, 9, null).singleNodeValue;")).click();
		nav.escribir("motivo", "Cobro registrado dos veces");
		nav.clic("Aceptar");
		nav.esperarTexto("Se Anula el registro.");
		nav.esperar(() -> !celda("501"));
		// con Anulados marcado la lista trae la anulada, y el PDF de la lista también
		nav.clic("Anulados");
		nav.clic("Filtrar");
		nav.esperar(() -> celda("501"));
		String texto = Navegador.textoPdf(nav.urlVentanaNueva(() -> nav.clic("PDF")));
		assertTrue(texto.contains(" 501 ") && !texto.contains(" 1001 "), texto);

		// la anulación deja el débito marcado como anulado: lo lista la consulta de anulados
		nav.abrir("Informes", "Consulta Débitos Anulados");
		nav.escribir("fecha_ini_anu_dateTextField", "12/01/2026" + Keys.TAB);
		nav.escribir("fecha_fin_anu_dateTextField", "12/31/2026" + Keys.TAB);
		// el botón Filtrar visible es el de la consulta (el de la anulación queda en su pestaña)
		((WebElement) nav.js("var e = Array.from(document.querySelectorAll('td, div')).filter(function(x){"
				+ " return x.offsetParent !== null && x.children.length == 0 && x.textContent.trim() === 'Filtrar'; });"
				+ " return e[e.length - 1];")).click();
		nav.esperar(() -> celda("501"));

		// su vencimiento queda anulado: Registro Crédito no lo ofrece para abonar
		nav.recargar();
		nav.entrar(Navegador.PUNTO_VENTA);
		nav.filtrarVencimientosDelPago("Minera Los", "Minera Los Andes S.A.S.", "9003", "80000");
		nav.esperar(() -> Boolean.TRUE.equals(nav.js("return isc.Canvas._canvasList.some(function(c){ return c && c.isA"
				+ " && c.isA('ListGrid') && c.isDrawn() && c.isVisible() && c.getField('fecha_vence') && c.data"
				+ " && c.data.lengthIsKnown && c.data.lengthIsKnown() && c.data.getLength() == 0; });")));
		assertFalse(celda("501"));

		// ni es cartera abierta: Cartera Clasificada por tercero deja fuera su saldo, en la grilla y en el PDF
		nav.reabrir("Informes", "Informe de Cartera Clasificada");
		nav.clic("Filtrar");
		nav.esperarTexto("$ 2,585,000.00");
		assertFalse(nav.texto().contains("Minera Los Andes S.A.S."), nav.texto());
		texto = Navegador.textoPdf(nav.urlVentanaNueva(() -> nav.clic("PDF")));
		// una línea por cada uno de los otros cuatro terceros
		assertEquals(4, texto.lines().filter(l -> l.matches("\\d+ \\d+ .*")).count(), texto);
		// ni sale en el estado general por cliente
		nav.reabrir("Informes", "Estado General de Cartera por Cliente");
		nav.filtrarFechas("11/01/2026", "12/31/2026");
		nav.esperar(() -> celda("1004"));
		assertFalse(celda("501"));
		texto = Navegador.textoPdf(nav.urlVentanaNueva(() -> nav.clic("PDF")));
		assertTrue(texto.contains(" 1004 ") && !texto.contains("Minera Los Andes"), texto);
	}

	@Test
	void archivoDeNotasDebitoSeImportaConSuConsecutivo() throws Exception {
		Path csv = Files.createTempFile("debitos", ".csv");
		Files.write(csv, "identificacion;valor_total;observaciones_deb\n800123456;250000;Visita técnica de noviembre\n"
				.getBytes(StandardCharsets.UTF_8));
		nav.abrir("Débitos y Facturas", "Importar Débitos/Facturas");
		elegir(campo("id_tipo_debito", 0), "Nota", "Nota débito");
		elegir(campo("id_mae_ter_ven", 0), "Usuario", "900000001 - Usuario Cartera");
		elegir(campo("id_tip_mon", 0), "Peso", "Peso colombiano");
		nav.cargarArchivo(csv.toFile());
		nav.clic("Generar Carga");
		nav.esperarTexto("Proceso terminado.");
		nav.esperarTexto("Visita técnica de noviembre");
		nav.esperar(() -> celda("502"));
	}

	/** El campo de entrada con ese nombre en la posición dada (el filtro y el registro repiten nombres) */
	private WebElement campo(String nombre, int orden) {
		nav.esperar(() -> (Boolean) nav.js("return document.getElementsByName('" + nombre + "').length > " + orden + ";"));
		return (WebElement) nav.js("return document.getElementsByName('" + nombre + "')[" + orden + "];");
	}

	/** Escribe en un combo y elige la opción de su lista */
	private void elegir(WebElement combo, String texto, String opcion) {
		combo.click();
		combo.sendKeys(texto);
		nav.clic(opcion);
	}

	/** Estado General de Cuenta por Título Minero de diciembre, con la fila de la nota abierta en su detalle */
	private void expandirEstadoGeneral(int secDebito) {
		nav.reabrir("Informes", "Estado General de Cuenta por Título Minero");
		nav.clic("Sin intereses automaticos");
		nav.filtrarFechas("12/01/2026", "12/31/2026");
		expandir("fecha_vence", secDebito);
	}

	/** Abre el detalle de la fila del débito en la grilla con esa columna */
	private void expandir(String columna, int secDebito) {
		nav.esperar(() -> celda(String.valueOf(secDebito)));
		nav.expandir(columna, "sec_debito", secDebito);
	}

	/** Registro de Novedades: graba el 10 de diciembre una novedad de la factura */
	private void registrarNovedad(String factura, String documento, String tipo, String numero, String observaciones) {
		nav.reabrir("Otros", "Registro de Novedades");
		novedad(factura, documento, tipo, numero, observaciones);
	}

	/** En Registro de Novedades a la vista: filtra la factura y le graba una novedad, con la factura en la cabecera */
	private void novedad(String factura, String documento, String tipo, String numero, String observaciones) {
		nav.escribir("sec_debito", factura);
		nav.filtrarFechas("10/01/2026", "12/31/2026");
		nav.clic(factura);
		nav.clic("Registrar Novedad");
		nav.esperar(() -> nav.texto().contains("Secuencia Débito: " + factura));
		nav.elegir("id_ts_td", documento);
		nav.elegir("id_tipo_novedad", tipo);
		nav.escribir("num_doc", numero);
		nav.escribir("fecha_novedad_dateTextField", "12/10/2026" + Keys.TAB);
		nav.escribir("observaciones", observaciones);
		nav.clicGuardarVisible();
		// grabada, vuelve a la lista: ningún Guardar queda sin la fila
		nav.esperar(() -> Boolean.TRUE.equals(nav.js("return !isc.Canvas._canvasList.some(function(c){ return c && c.getItem"
				+ " && c.getItem('id_tipo_novedad') && c.isDrawn() && c.isVisible(); });")));
		nav.esperarTexto("Registrar Novedad");
	}

	/** Una grilla con la columna dada tiene un registro con ese valor en el campo */
	private boolean fila(String columna, String campo, long valor) {
		return Boolean.TRUE.equals(nav.js("return isc.Canvas._canvasList.some(function(c){ return c && c.isA"
				+ " && c.isA('ListGrid') && c.getField('" + columna + "') && c.data && c.data.find"
				+ " && c.data.find('" + campo + "', " + valor + "); });"));
	}

	/** Hay una celda visible con exactamente ese texto */
	private boolean celda(String texto) {
		return (Boolean) nav.js("return Array.from(document.querySelectorAll('td div, td')).some(function(e){"
				+ " return e.offsetParent !== null && e.textContent.trim() === '" + texto + "'; });");
	}

	@Test
	void facturaBipConContactoDelBeneficiarioRecibeConsecutivo() {
		nav.abrir("Débitos y Facturas", "Factura BIP");
		nav.clic("Registrar");
		elegir(campo("id_mae_ter", 1), "Minera", "Minera Los Andes S.A.S.");
		elegir(campo("id_interceros_contacto", 0), "Carlos", "Carlos Pérez");
		elegir(campo("id_mae_ter_ven", 0), "Usuario", "900000001 - Usuario Cartera");
		elegir(campo("id_tip_mon", 1), "Peso", "Peso colombiano");
		nav.escribir("orden_servicio", "OS-2026-15");
		elegir(campo("id_producto", 0), "canon", "Canon superficiario");
		nav.clic("Agregar Producto");
		nav.esperarTexto("P001 - Canon superficiario");
		nav.clic("Guardar Deb/Fact");
		nav.esperarTexto("Consecutivo Factura");
	}

	/** Generación Automática de Débitos por Intereses: una nota débito por los intereses del vencimiento vencido */
	@Test
	void generacionAutomaticaDeDebitosPorInteresesListaLaNotaGenerada() {
		nav.abrir("Débitos y Facturas", "Generación Automática de Débitos por Intereses");
		nav.clic("Generar");
		nav.escribir("fecha_proceso_dateTextField", "12/31/2026" + Keys.TAB);
		nav.escribir("observaciones", "Intereses de diciembre");
		nav.clic("Aceptar");
		nav.esperarTexto("Generación exitosa.");
		// saldo de 300.000 vencido el 15/10/2026, al 12 % por 77 días de 365, con el producto de los intereses
		nav.esperarTexto("$ 7,595.00");
		nav.esperarTexto("Intereses de mora");

		// otra vez a la misma fecha: lo ya cobrado no se cobra de nuevo
		nav.clic("Generar");
		nav.escribir("fecha_proceso_dateTextField", "12/31/2026" + Keys.TAB);
		nav.escribir("observaciones", "Intereses repetidos");
		nav.clic("Aceptar");
		nav.clic("Filtrar");
		nav.clic("Filtrar");
		// una nota por cada vencimiento vencido de la semilla (facturas 1001, 1002 y 1003 y nota 501)
		nav.esperar(() -> nav.texto().split("Intereses de mora", -1).length - 1 == 4);
		assertFalse(nav.texto().contains("Intereses repetidos"));

		// la nota lleva quien la elaboró: Reclasificar el Elaborado la pasa de él a otro usuario
		nav.reabrir("Débitos y Facturas", "Reclasificar el Elaborado Facturas/Débitos");
		nav.filtrarFechas("12/31/2026", "12/31/2026");
		nav.clic("$ 7,595.00");
		nav.clic("Reclasificar Elab. Débito");
		nav.clic("Nuevo");
		nav.clicIcono("usuariolog_act");
		nav.clic("Auxiliar Tesorería");
		nav.clicGuardarVisible();
		nav.esperar(() -> "Usuario Cartera|Auxiliar Tesorería".equals(nav.js("var g = isc.Canvas._canvasList.filter("
				+ "function(c){ return c && c.isA && c.isA('ListGrid') && c.getField && c.getField('usuario_name_act')"
				+ " && c.isDrawn(); })[0]; var r = g && g.getTotalRows() > 0 ? g.getRecord(0) : null;"
				+ " return r ? r.usuario_name_ant + '|' + r.usuario_name_act : null;")));
	}

	/**
	 * Asociación Débitos Base: el selector ofrece la factura vigente con su descripción y la asociación grabada lleva
	 * la fecha de proceso y el usuario
	 */
	@Test
	void asociacionDeDebitoBaseMuestraSuDescripcionFechaYUsuario() {
		nav.abrir("Débitos y Facturas", "Asociación Débitos Base por ND de Intereses");
		nav.filtrarFechas("12/01/2026", "12/31/2026");
		nav.clic("Minera Los Andes S.A.S.");
		nav.clic("Asociar");
		nav.clic("Nuevo");
		nav.elegir("id_anhos", "2026");
		nav.clicIcono("id_debito_base");
		nav.clic("1001");
		nav.esperar(() -> "2026 - 1001 - 900345678-Minera del Norte S.A.S.".equals(
				nav.js("return document.getElementsByName('id_debito_base')[0].value;")));
		// el botón Filtrar oculto de la pantalla también se llama Guardar: se pulsa el visible
		nav.clicGuardarVisible();
		nav.esperar(() -> "1001|cartera|true".equals(nav.js("var g = isc.Canvas._canvasList.filter(function(c){ return c"
				+ " && c.isA && c.isA('ListGrid') && c.getField && c.getField('usuario') && c.isDrawn(); })[0];"
				+ " var r = g && g.getTotalRows() > 0 ? g.getRecord(0) : null;"
				+ " return r ? r.sec_debito_base + '|' + r.usuario + '|' + (r.fecha_proceso != null) : null;")));
	}
}
