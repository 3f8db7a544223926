package net.oblabex.cartera;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.WebElement;

/** Carpeta Créditos: notas crédito (registro y anulación), excedentes (devolución, cesión, activación) e importación */
class CreditosTest {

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
	void creditoAplicadoADebitoDelClienteSeGuarda() {
		// Cancelar limpia el pago; el siguiente, en la misma pestaña, abre el formulario del abono
		nav.filtrarVencimientosDelPago("Comercial", "Comercial Andina S.A.S.", "9000", "1");
		nav.clic("Cancelar");
		nav.filtrarVencimientosDelPago("Comercial", "Comercial Andina S.A.S.", "9001", "200000");

		nav.abonar("1004", "200000");
		nav.clic("Guardar Credito");
		nav.esperarTexto("Se ha generado Exitosamente el Credito No. 46");

		// el abono baja el saldo del vencimiento de la factura 1004 ($ 500,000.00)
		nav.recargar();
		nav.entrar(Navegador.PUNTO_VENTA);
		nav.filtrarVencimientosDelPago("Comercial", "Comercial Andina S.A.S.", "9002", "100000");
		// 300,000.00 is the 500,000.00 due on invoice 1004 minus the 200,000 applied.
		nav.esperarTexto("$ 300,000.00");

		// en Consulta Créditos la flecha del crédito abre el débito que paga
		nav.reabrir("Informes", "Consulta Créditos");
		nav.filtrarFechas("12/01/2026", "12/31/2026");
		nav.expandir("num_doc", "sec_credito", 46);
		nav.esperar(() -> nav.texto().contains("1004") && nav.texto().contains("900123456 - Comercial Andina S.A.S.")
				&& nav.texto().contains("$ 500,000.00"));
	}

	@Test
	void creditoAnuladoConMotivo() {
		nav.abrir("Créditos", "Anulación Nota Crédito");
		nav.esperarTexto("Anulación Créditos");
		nav.clic("Filtrar");
		nav.esperarTexto("7781");
		nav.clicBotonImagen("buttons/cancel.png");
		nav.escribir("motivo", "Documento soporte duplicado");
		nav.clic("Aceptar");
		nav.esperarTexto("Se Anula el registro.");
		nav.esperar(() -> !nav.texto().contains("7781"));
		// la pantalla sigue en uso: sin máscara ni errores, el filtro vuelve a cargar la grilla y su total
		nav.clic("Filtrar");
		nav.esperar(() -> nav.texto().contains("No items to show.") && !nav.texto().contains("Loading data..."));
		// The error list must be empty, compared by its string form.
		assertTrue(nav.errores().toString().equals("[]"), nav.errores().toString());

		// Impresión Nota Crédito lista la anulada solo con Anulados marcado
		nav.reabrir("Informes", "Impresión Nota Crédito");
		nav.clic("Filtrar");
		nav.esperar(() -> nav.texto().contains("No items to show.") && !nav.texto().contains("Loading data..."));
		nav.clic("Anulados");
		nav.clic("Filtrar");
		nav.esperarTexto("7781");
	}

	/** El último elemento de la página con el nombre o el texto indicado (el de la pantalla hija, abierta debajo) */
	private WebElement ultimo(String xpath) {
		// The xpath goes inside a double-quoted script string, so it must use single quotes only.
		// Matches come in document order, and with no match the result is null.
		return (WebElement) nav.js("var r = document.evaluate(\"" + xpath + "\", document, null, XPathResult.ORDERED_NODE_SNAPSHOT_TYPE, null);"
				+ " return r.snapshotItem(r.snapshotLength - 1);");
	}

	private void escribirUltimo(String campo, String valor) {
		WebElement e = ultimo("//*[@name='" + campo + "']");
		e.clear();
		e.sendKeys(valor);
	}

	/**
	 * Actualización Notas Créditos: cambia el No. Documento del crédito; se escribe cuando el editor ya trae el del
	 * crédito, que le llega después de abrirlo
	 */
	private void actualizarNumDoc(String actual, String nuevo) {
		nav.reabrir("Créditos", "Actualización Notas Créditos");
		nav.clic("Filtrar");
		nav.clic(actual);
		nav.clic("Actualizar");
		nav.clic("Nuevo");
		// Typing earlier would be overwritten when the credit's own num_doc arrives in the editor.
		nav.esperar(() -> !ultimo("//*[@name='num_doc']").getAttribute("value").isEmpty());
		nav.escribir("num_doc", nuevo);
		// The last Guardar on the page, which is the editor's.
		clicUltimo("Guardar");
		nav.esperarTexto(nuevo);
	}

	private void clicUltimo(String texto) {
		ultimo("//*[text()[normalize-space()='" + texto + "']]").click();
	}

	/** La grilla del log tiene una entrada de esa tabla */
	private boolean logDe(String tabla) {
		// Checks every live SmartClient canvas, but find only sees rows the grid has already
		// loaded. The table name is placed inside single quotes.
		return Boolean.TRUE.equals(nav.js("return isc.Canvas._canvasList.some(function(c){ return c && c.isA"
				+ " && c.isA('ListGrid') && c.getField('des_mae_bd') && c.data && c.data.find"
				+ " && c.data.find('des_mae_bd', '" + tabla + "'); });"));
	}

	@Test
	void novedadDevolucionDeExcedenteSeRegistra() {
		nav.abrir("Créditos", "Novedad Devolución Excedentes");
		nav.clic("Registrar Novedad");
		nav.esperarTexto("Guardar Novedad");
		escribirUltimo("fecha_ini_dateTextField", "12/01/2026");
		escribirUltimo("fecha_fin_dateTextField", "12/10/2026");
		escribirUltimo("id_mae_ter", "Comercial");
		nav.clic("Comercial Andina S.A.S.");
		clicUltimo("Filtrar");
		nav.clic("45");
		// Moves the selected surplus into the list of surpluses to return.
		nav.clicBotonImagen("[SKIN]/TransferIcons/right.png");
		escribirUltimo("valor_nov", "50000");
		nav.clic("Aceptar");
		escribirUltimo("num_doc", "5501");
		escribirUltimo("id_ts_td", "Recibo");
		nav.clic("Recibo de caja");
		escribirUltimo("fecha_doc_dateTextField", "12/10/2026");
		nav.clic("Guardar Novedad");
		nav.esperarTexto("Se genero novedad de excedente.");

		// la novedad termina el 10/12/2026 a mediodía: está en la lista que termina ese día
		nav.filtrarFechas("12/01/2026", "12/10/2026");
		nav.esperarTexto("5501");
	}

	@Test
	void cesionDeExcedenteAOtroBeneficiarioSeGuarda() {
		nav.abrir("Créditos", "Cesión de Excedentes");
		nav.clic("Filtrar");
		nav.clic("45");
		nav.clic("Registrar Cesión");
		nav.clic("Nuevo");
		escribirUltimo("id_mae_ter", "Distribuidora");
		nav.clic("Distribuidora del Valle Ltda.");
		escribirUltimo("id_ts_td", "Recibo");
		nav.clic("Recibo de caja");
		escribirUltimo("observaciones", "Cesión por acuerdo entre las partes");
		escribirUltimo("fecha_doc_dateTextField", "12/10/2026");
		clicUltimo("Guardar");
		nav.esperarTexto("Operación realizada");
	}

	@Test
	void excedenteMigradoSeActivaConSuSoporte() {
		nav.abrir("Créditos", "Activar Excedentes de Migración SGC");
		nav.clic("Filtrar");
		nav.clic("12");
		nav.clic("Registrar Activación");
		escribirUltimo("id_ts_td", "Recibo");
		nav.clic("Recibo de caja");
		escribirUltimo("doc_soporte", "88001");
		escribirUltimo("fecha_doc_dateTextField", "12/10/2026");
		escribirUltimo("observaciones", "Excedente verificado contra el extracto");
		clicUltimo("Guardar");
		// grabada, vuelve a la lista: ningún Guardar queda sin la fila
		nav.esperar(() -> Boolean.TRUE.equals(nav.js("return !isc.Canvas._canvasList.some(function(c){ return c && c.getItem"
				+ " && c.getItem('fecha_doc') && c.isDrawn() && c.isVisible(); });")));

		nav.clic("Filtrar");
		nav.esperarTexto("Excedente verificado contra el extracto");
		assertTrue(nav.texto().contains("88001"), nav.texto());
	}

	@Test
	void archivoDeCreditosSeCargaYProcesa() throws Exception {
		Path csv = Files.createTempFile("creditos", ".csv");
		// Semicolon-separated with a header row, with one credit for client 900123456.
		Files.write(csv, "identificacion;num_doc;valor;observaciones_cred\n900123456;9101;150000;Pago consignado en banco\n"
				.getBytes(StandardCharsets.UTF_8));
		nav.abrir("Créditos", "Importar Créditos");
		nav.escribir("id_tipo_credito", "NC");
		nav.clic("NC");
		nav.escribir("id_con_credito", "Pago");
		nav.clic("Pago en efectivo");
		nav.escribir("id_tip_mon", "Peso");
		nav.clic("Peso colombiano");
		nav.escribir("id_ts_td", "Recibo");
		nav.clic("Recibo de caja");
		nav.cargarArchivo(csv.toFile());
		nav.clic("Generar Carga");
		nav.esperarTexto("Proceso terminado.");
		// la fila del archivo con el consecutivo del crédito creado
		nav.esperar(() -> Boolean.TRUE.equals(nav.js("return Array.from(document.querySelectorAll('tr')).some(function(f){"
				+ " return f.textContent.indexOf('Pago consignado en banco') >= 0"
				+ " && Array.from(f.cells).some(function(c){ return c.textContent.trim() === '46'; }); });")));
	}

	@Test
	void actualizacionDeNotaCreditoSeVeEnLaGrilla() {
		// el crédito 46 (id 302) no tiene excedentes: Consulta Log lista su actualización sin una de excedentes
		nav.filtrarVencimientosDelPago("Comercial", "Comercial Andina S.A.S.", "9001", "200000");
		nav.abonar("1004", "200000");
		nav.clic("Guardar Credito");
		nav.esperarTexto("Se ha generado Exitosamente el Credito No. 46");
		actualizarNumDoc("9001", "7791");
		nav.reabrir("Otros", "Consulta Log");
		nav.clic("Filtrar");
		// Waits for the credito entry before asserting, so the excedentes check runs on a loaded
		// log.
		nav.esperar(() -> logDe("credito"));
		assertFalse(logDe("excedentes"));

		actualizarNumDoc("7781", "7790");
		// After renaming, the old document number must no longer be listed.
		assertTrue(!nav.texto().contains("7781"), nav.texto());

		// Consulta de Log Específico: el crédito actualizado queda como ACTUALIZAR
		nav.reabrir("Otros", "Consulta de Log Específico");
		nav.clic("Consulta de log Crédito");
		nav.clic("Filtrar");
		nav.esperarTexto("ACTUALIZAR");
	}
}
