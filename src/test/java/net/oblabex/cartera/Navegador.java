package net.oblabex.cartera;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.time.Duration;

import net.oblabex.cartera.stub.ServidorCartera;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import com.sun.net.httpserver.HttpServer;

/**
 * Maneja el programa compilado como un usuario, en Chromium sin ventana, contra el sustituto
 * del servidor con sus datos iniciales.
 */
class Navegador implements AutoCloseable {

	static final String PUNTO_VENTA = "Oficina principal de cartera";
	static final String PUNTO_VENTA_BLOQUEO = "Oficina norte con bloqueo de cartera";

	/**
	 * Ningún formulario dibujado espera todavía poner sus valores: SmartGWT 2.5 los pone cuando la página queda libre
	 * ({@code $10u} pendiente) y lo escrito antes se pierde
	 */
	private static final String VALORES_PUESTOS = "!isc.Canvas._canvasList.some(function(c){ return c && c.$10u && c.isDrawn(); })";

	/**
	 * Ningún combo espera todavía pedir la lista del texto escrito: SmartGWT 2.5 la pide un momento después de la última
	 * tecla ({@code $82m} pendiente) y la lista nueva reemplaza la opción en que se hace clic antes
	 */
	private static final String LISTAS_PEDIDAS = "!isc.Canvas._canvasList.some(function(c){ return c && c.isA && c.isA('DynamicForm')"
			+ " && (c.getItems() || []).some(function(i){ return i.$82m; }); })";

	private final HttpServer servidor;
	private final ChromeDriver driver;
	private final WebDriverWait espera;

	Navegador() throws Exception {
		// Port 0 lets the system pick a free port; recargar reads the real one back from
		// getAddress().
		servidor = ServidorCartera.iniciar(0, new File("target/cartera"), new File("stubs/datos"));
		ChromeOptions opciones = new ChromeOptions();
		// Fixed paths: the tests only run where Chromium and its driver are installed there.
		opciones.setBinary("/usr/bin/chromium");
		// A fresh temporary profile directory for each Navegador, so no cookies or storage carry
		// over from an earlier one.
		opciones.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
				"--disable-background-networking", "--disable-component-update", "--disable-sync",
				"--window-size=1400,2000", "--user-data-dir=" + Files.createTempDirectory("chromium"));
		ChromeDriverService servicio = new ChromeDriverService.Builder()
				.usingDriverExecutable(new File("/usr/bin/chromedriver")).build();
		driver = new ChromeDriver(servicio, opciones);
		espera = new WebDriverWait(driver, Duration.ofSeconds(30));
		// SmartGWT redraws its screens and replaces DOM nodes. A condition that catches a node
		// just being replaced is tried again instead of failing the wait.
		espera.ignoring(StaleElementReferenceException.class);
		recargar();
	}

	/** Carga de nuevo la página: el programa arranca desde el principio */
	void recargar() {
		driver.get("http://127.0.0.1:" + servidor.getAddress().getPort() + "/Cartera.html");
		// The script has to run after every load, because navigation throws away window state. It
		// wraps XMLHttpRequest.send so that pendientes counts requests in flight and
		// ultimaRespuesta holds the time the last one finished. Both are read by esperarServidor.
		// 'loadend' fires on success, error and abort, so the counter always comes back down.
		js("window.errores = []; window.addEventListener('error', function(e){ window.errores.push(e.message); });"
				+ " window.pendientes = 0; window.ultimaRespuesta = 0; var enviar = XMLHttpRequest.prototype.send;"
				+ " XMLHttpRequest.prototype.send = function() { window.pendientes++; this.addEventListener('loadend',"
				+ " function() { window.pendientes--; window.ultimaRespuesta = Date.now(); }); return enviar.apply(this, arguments); };");
	}

	/** Cambia el tamaño de la ventana del navegador */
	void ventana(int ancho, int alto) {
		driver.manage().window().setSize(new org.openqa.selenium.Dimension(ancho, alto));
	}

	/** Títulos de las pestañas abiertas en la plantilla */
	@SuppressWarnings("unchecked")
	java.util.List<String> pestanas() {
		// The first TabSet among all canvases. Gives an empty list while none exists.
		return (java.util.List<String>) js("var t = isc.Canvas._canvasList.filter(function(c){ return c && c.isA && c.isA('TabSet'); })[0];"
				+ " return t ? t.tabs.map(function(p){ return p.title; }) : [];");
	}

	/** Errores de la página desde que se cargó */
	Object errores() {
		return js("return window.errores;");
	}

	/** Elemento visible cuyo propio texto es el indicado */
	private By conTexto(String texto) {
		// Matches an element by its own text node, not its descendants' text. Non-breaking spaces
		// count as spaces and the ends are trimmed. The text goes between single quotes, so it
		// must not contain one.
		return By.xpath("//*[text()[normalize-space(translate(., '\u00a0', ' '))='" + texto + "']]");
	}

	String texto() {
		return driver.findElement(By.tagName("body")).getText();
	}

	void esperarTexto(String texto) {
		espera.until(d -> texto().contains(texto));
	}

	void esperar(java.util.function.BooleanSupplier condicion) {
		espera.until(d -> condicion.getAsBoolean());
	}

	/**
	 * Espera a que el servidor haya respondido todas las peticiones hechas y la pantalla no pida otra enseguida (una
	 * respuesta puede encadenar la siguiente): mientras tanto SmartGWT puede tapar la página con su máscara de clics,
	 * que se traga el clic, y la respuesta puede volver a dibujar o limpiar el formulario en que se escribe; y a que los
	 * formularios dibujados hayan puesto sus valores y los combos pedido su lista.
	 */
	void esperarServidor() {
		// se mira cada 50 ms: la página queda libre un momento después de la última respuesta
		new WebDriverWait(driver, Duration.ofSeconds(30), Duration.ofMillis(50)).until(d -> Boolean.TRUE.equals(js(
				"return !(window.pendientes > 0) && Date.now() - window.ultimaRespuesta > 300 && " + VALORES_PUESTOS + " && "
						+ LISTAS_PEDIDAS + ";")));
	}

	void clic(String texto) {
		esperarServidor();
		// Waiting for the server first keeps the click from landing on the click mask.
		espera.until(ExpectedConditions.elementToBeClickable(conTexto(texto))).click();
	}

	void escribir(String campo, String valor) {
		esperarServidor();
		// con el mismo nombre en el filtro y en el editor, el último visible (el editor); si el formulario se vuelve a
		// dibujar mientras se escribe, o uno dibujado entre tanto pone sus valores sobre lo escrito, se escribe de nuevo
		espera.until(d -> {
			if (!Boolean.TRUE.equals(js("return " + VALORES_PUESTOS + ";"))) {
				return false;
			}
			// Of the visible, enabled fields with that name, the reduce keeps the last.
			WebElement e = d.findElements(By.name(campo)).stream().filter(x -> x.isDisplayed() && x.isEnabled())
					.reduce((a, b) -> b).orElse(null);
			if (e == null) {
				return false;
			}
			e.clear();
			e.sendKeys(valor);
			// True only if no form started setting values while typing. Otherwise the wait runs
			// again, and the field is cleared and retyped.
			return Boolean.TRUE.equals(js("return " + VALORES_PUESTOS + ";"));
		});
	}

	/** Escribe en el combo el texto de una opción y sale del campo: el combo toma esa opción */
	void elegir(String campo, String opcion) {
		escribir(campo, opcion);
		try {
			// Gives the combo time to request the list for the typed text before the field is
			// left. An interrupt is not thrown from here, so the flag is restored for the caller.
			Thread.sleep(800);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// TAB is sent to whatever has focus, which is the field just typed into.
		driver.switchTo().activeElement().sendKeys(org.openqa.selenium.Keys.TAB);
	}

	/** Pulsa el ícono del campo indicado */
	void clicIcono(String campo) {
		// la última imagen: antes puede estar la de "campo requerido"
		espera.until(ExpectedConditions.elementToBeClickable(By.xpath("(//input[@name='" + campo
				+ "']/ancestor::table[1]//img)[last()]"))).click();
	}

	/** Elige el archivo en el campo de carga indicado */
	void subirArchivo(String campo, File archivo) {
		// sendKeys on a file input picks the file without opening a dialog. It needs the absolute
		// path, and the element only needs to be present.
		espera.until(ExpectedConditions.presenceOfElementLocated(By.name(campo))).sendKeys(archivo.getAbsolutePath());
	}

	/**
	 * Sube el archivo con el ícono del campo file_name y espera a que el campo tome su nombre.
	 */
	void cargarArchivo(File archivo) {
		clicIcono("file_name");
		subirArchivo("archivo", archivo);
		clic("Aceptar");
		// The field holds only the file name, not its path.
		esperar(() -> archivo.getName().equals(js("return document.getElementsByName('file_name')[0].value;")));
	}

	/** Escribe el rango de fechas del filtro (mm/dd/aaaa) y pulsa Filtrar */
	void filtrarFechas(String desde, String hasta) {
		escribir("fecha_ini_dateTextField", desde);
		escribir("fecha_fin_dateTextField", hasta);
		clic("Filtrar");
	}

	/**
	 * Registro Crédito: un pago en efectivo del cliente (texto a escribir y opción) con su recibo y valor, y sus
	 * vencimientos; si la pantalla ya está a la vista, en ella
	 */
	void filtrarVencimientosDelPago(String cliente, String opcion, String recibo, String valor) {
		// Opens the screen only when its filter button is not already on the page, so a screen
		// already showing is reused with its state.
		if (!texto().contains("Filtar Vencimientos")) {
			abrir("Créditos", "Registro Crédito");
		}
		escribir("id_mae_ter", cliente);
		clic(opcion);
		escribir("id_tipo_credito", "NC");
		clic("NC");
		escribir("id_con_credito", "Pago");
		clic("Pago en efectivo");
		escribir("id_ts_td", "Recibo");
		clic("Recibo de caja");
		escribir("num_doc", recibo);
		escribir("valor", valor);
		clic("Filtar Vencimientos");
	}

	/** Texto del PDF que entrega la dirección */
	static String textoPdf(String url) throws Exception {
		// The whole body is read into memory, whatever the response status.
		byte[] pdf = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
				HttpResponse.BodyHandlers.ofByteArray()).body();
		try (PDDocument documento = PDDocument.load(pdf)) {
			return new PDFTextStripper().getText(documento);
		}
	}

	/** Elige el punto de venta en la ventana de inicio */
	void entrar(String puntoVenta) {
		clic(puntoVenta);
		clic("Seleccionar");
		esperarTexto("Fecha de Proceso:");
	}

	/** Abre la hoja del menú que está en la carpeta indicada */
	void abrir(String carpeta, String hoja) {
		// A double click opens the folder in the menu before the sheet can be clicked.
		new Actions(driver).doubleClick(espera.until(ExpectedConditions.elementToBeClickable(conTexto(carpeta)))).perform();
		clic(hoja);
	}

	/** Carga de nuevo la página, entra al punto de venta principal y abre la hoja del menú */
	void reabrir(String carpeta, String hoja) {
		recargar();
		entrar(PUNTO_VENTA);
		abrir(carpeta, hoja);
	}

	/** Abre el detalle de la fila cuyo campo tiene el valor, en la grilla con esa columna */
	void expandir(String columna, String campo, int valor) {
		// Runs inside the wait, so it retries until some grid with that column has loaded the
		// record and can expand it. valor is inserted without quotes and compared as a number;
		// columna and campo go inside quotes.
		esperar(() -> Boolean.TRUE.equals(js("return isc.Canvas._canvasList.some(function(c){ if (!(c && c.isA"
				+ " && c.isA('ListGrid') && c.getField('" + columna + "') && c.data && c.data.find)) return false;"
				+ " var r = c.data.find('" + campo + "', " + valor + "); if (!r || !c.canExpandRecord(r, c.getRecordIndex(r)))"
				+ " return false; c.expandRecord(r); return true; });")));
	}

	/** Hace clic en la primera imagen visible con el texto alterno indicado (botones de imagen de las grillas) */
	void clicImagen(String alterno) {
		espera.until(ExpectedConditions.elementToBeClickable(By.xpath("//img[@alt='" + alterno + "']"))).click();
	}

	/** Pulsa el botón de imagen visible con la imagen indicada */
	void clicBotonImagen(String src) {
		esperar(() -> Boolean.TRUE.equals(js("return isc.Canvas._canvasList.some(function(c){ return c && c.src == '" + src
				+ "' && c.isDrawn() && c.isVisible() && !c.isDisabled(); });")));
		// The condition is checked again because the filter runs separately from the wait. The
		// first match is clicked through SmartGWT's own click.
		js("isc.Canvas._canvasList.filter(function(c){ return c && c.src == '" + src
				+ "' && c.isDrawn() && c.isVisible() && !c.isDisabled(); })[0].click();");
	}

	/** Pulsa el botón Guardar visible (un botón oculto de la pantalla puede llamarse igual) */
	void clicGuardarVisible() {
		// Lookup and click happen in one script, leaving no gap for a redraw between them.
		esperar(() -> Boolean.TRUE.equals(js("var b = isc.Canvas._canvasList.filter(function(c){ return c"
				+ " && c.getTitle && c.getTitle() == 'Guardar' && c.isDrawn() && c.isVisible(); })[0];"
				+ " if (b) { b.click(); } return !!b;")));
	}

	/** Registro Crédito: pasa al pago el vencimiento del documento y guarda su abono por el valor */
	void abonar(String documento, String valor) {
		clic(documento);
		clicBotonImagen("[SKIN]/TransferIcons/right.png");
		escribir("valor_bruto", valor);
		clic("Guardar Abono");
	}

	/**
	 * Ejecuta la acción indicada (un clic) y espera la ventana nueva que abre.
	 * @return dirección completa de la ventana nueva
	 */
	String urlVentanaNueva(Runnable clic) {
		int antes = driver.getWindowHandles().size();
		// Records each address opened, resolved against the page as an absolute URL, and still
		// opens the window.
		js("window.abiertas = []; var abrir = window.open; window.open = function(u) {"
				+ " window.abiertas.push(new URL(u, location.href).href); return abrir.apply(window, arguments); };");
		clic.run();
		// Compares against the handle count taken before the click.
		espera.until(d -> d.getWindowHandles().size() > antes);
		return (String) js("return window.abiertas[0];");
	}

	/**
	 * Ejecuta la acción indicada (un clic) sin abrir la ventana que pide: una descarga, cuya ventana se cierra sola.
	 * @return dirección completa pedida
	 */
	String urlPedida(Runnable clic) {
		// This replacement never calls the original window.open, so no window is opened at all.
		// The list starts empty on each call.
		js("window.abiertas = []; window.open = function(u) { window.abiertas.push(new URL(u, location.href).href); };");
		clic.run();
		esperar(() -> Boolean.TRUE.equals(js("return window.abiertas.length > 0;")));
		return (String) js("return window.abiertas[0];");
	}

	Object js(String script) {
		return ((JavascriptExecutor) driver).executeScript(script);
	}

	@Override
	public void close() {
		driver.quit();
		// stop(0) does not wait for exchanges still in progress.
		servidor.stop(0);
	}
}
