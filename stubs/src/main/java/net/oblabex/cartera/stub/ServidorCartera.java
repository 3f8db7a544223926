/*
 * Sustituto del servidor de la aplicación Cartera: servidor HTTP que entrega la aplicación compilada
 * y responde los servicios (propiedades, DataSources, menú) con datos en memoria.
 */
package net.oblabex.cartera.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Sustituto del servidor de la aplicación Cartera.
 * <p>
 * Entrega los archivos estáticos del directorio web (página anfitriona Cartera.html y la aplicación GWT compilada),
 * responde {@code propiedades.json} con la configuración del despliegue más los datos del usuario conectado, y
 * atiende las peticiones de los DataSources en {@code services/<mod_name>/<acción>.json} con el protocolo
 * RestDataSource (POSTPARAMS, respuesta JSON); los informes ({@code services/jasper/}) los atiende
 * {@link ServicioInformes} y la carga y descarga de archivos ({@code services/file/}) {@link ServicioArchivos};
 * {@code services/digital.html} entrega la cifra en grande del total de la factura POS.
 * <p>
 * Propiedades del sistema: {@code cartera.puerto} (8888), {@code cartera.web} ("target/cartera"),
 * {@code cartera.datos} ("stubs/datos"), {@code cartera.cargas} (java.io.tmpdir + "/cartera-cargas").
 */
public class ServidorCartera {

	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private static final Map<String, String> TIPOS = new HashMap<String, String>();
	static {
		TIPOS.put("html", "text/html; charset=UTF-8");
		TIPOS.put("htm", "text/html; charset=UTF-8");
		TIPOS.put("js", "application/javascript; charset=UTF-8");
		TIPOS.put("css", "text/css; charset=UTF-8");
		TIPOS.put("png", "image/png");
		TIPOS.put("gif", "image/gif");
		TIPOS.put("jpg", "image/jpeg");
		TIPOS.put("jpeg", "image/jpeg");
		TIPOS.put("ico", "image/x-icon");
		TIPOS.put("json", "application/json; charset=UTF-8");
	}

	private final File webDir;
	private final File datosDir;
	private final AlmacenDatos almacen;
	private final ServicioInformes informes;
	private final ServicioArchivos archivos;

	private ServidorCartera(File webDir, File datosDir) throws IOException {
		this.webDir = webDir.getCanonicalFile();
		this.datosDir = datosDir;
		this.almacen = new AlmacenDatos(datosDir);
		this.archivos = new ServicioArchivos(almacen,
				new File(System.getProperty("cartera.cargas", System.getProperty("java.io.tmpdir") + "/cartera-cargas")));
		this.informes = new ServicioInformes(almacen, archivos);
	}

	/**
	 * Arranca el servidor con los valores de las propiedades del sistema.
	 */
	public static void main(String[] args) throws IOException {
		int puerto = Integer.parseInt(System.getProperty("cartera.puerto", "8888"));
		File web = new File(System.getProperty("cartera.web", "target/cartera"));
		File datos = new File(System.getProperty("cartera.datos", "stubs/datos"));
		iniciar(puerto, web, datos);
		System.out.println("Servidor Cartera en http://127.0.0.1:" + puerto + "/Cartera.html (web: " + web
				+ ", datos: " + datos + ")");
	}

	/**
	 * Inicia el servidor en 127.0.0.1 con datos recién cargados de la semilla.
	 * @param puerto puerto de escucha (0 = uno libre; el real se lee en {@code getAddress().getPort()})
	 * @param webDir directorio con la aplicación compilada y propiedades.json
	 * @param datosDir directorio con los archivos JSON de la semilla
	 * @return el servidor ya iniciado; se detiene con {@code stop(0)}
	 */
	public static HttpServer iniciar(int puerto, File webDir, File datosDir) throws IOException {
		final ServidorCartera servidor = new ServidorCartera(webDir, datosDir);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		http.createContext("/", intercambio -> servidor.atender(intercambio));
		http.setExecutor(Executors.newFixedThreadPool(8, r -> {
			Thread hilo = new Thread(r, "servidor-cartera");
			hilo.setDaemon(true);
			return hilo;
		}));
		http.start();
		return http;
	}

	/** Despacha una petición según su ruta. */
	private void atender(HttpExchange ex) throws IOException {
		try {
			String ruta = ex.getRequestURI().getPath();
			int servicios = ruta.indexOf("/services/");
			String servicio = servicios >= 0 ? ruta.substring(servicios + "/services/".length()) : null;
			if (servicio != null && servicio.startsWith("jasper/")) {
				informes.atender(ex);
			} else if (servicio != null && servicio.equals("file/add.json")) {
				archivos.recibir(ex);
			} else if (servicio != null && servicio.equals("file/list.json")) {
				archivos.entregar(ex);
			} else if (servicio != null && servicio.equals("digital.html")) {
				atenderDigital(ex);
			} else if (servicio != null) {
				atenderServicio(ex, servicio);
			} else if (ruta.endsWith("/propiedades.json")) {
				atenderPropiedades(ex);
			} else {
				atenderArchivo(ex, ruta);
			}
		} catch (Exception e) {
			System.out.println("Error en " + ex.getRequestURI() + ": " + e);
			responder(ex, 500, TIPOS.get("json"), respuestaError(String.valueOf(e.getMessage())));
		} finally {
			ex.close();
		}
	}

	/** Entrega un archivo del directorio web; "/" lleva a la página anfitriona. */
	private void atenderArchivo(HttpExchange ex, String ruta) throws IOException {
		if (ruta.equals("/") || ruta.isEmpty()) {
			ex.getResponseHeaders().set("Location", "/Cartera.html");
			ex.sendResponseHeaders(302, -1);
			return;
		}
		File archivo = new File(webDir, ruta).getCanonicalFile();
		if (archivo.isDirectory()) {
			archivo = new File(archivo, "Cartera.html");
		}
		if (!archivo.toPath().startsWith(webDir.toPath()) || !archivo.isFile()) {
			responder(ex, 404, "text/plain; charset=UTF-8", "No encontrado: " + ruta);
			return;
		}
		String nombre = archivo.getName();
		String extension = nombre.substring(nombre.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		String tipo = TIPOS.containsKey(extension) ? TIPOS.get(extension) : "application/octet-stream";
		if (nombre.endsWith(".nocache.js")) {
			ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store, must-revalidate");
			ex.getResponseHeaders().set("Expires", "0");
		}
		byte[] contenido = Files.readAllBytes(archivo.toPath());
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(200, contenido.length);
		try (OutputStream salida = ex.getResponseBody()) {
			salida.write(contenido);
		}
	}

	/** Propiedades del despliegue (webDir/propiedades.json) más las del usuario conectado. */
	private void atenderPropiedades(HttpExchange ex) throws IOException {
		leerCuerpo(ex);
		LinkedHashMap<String, String> propiedades = new LinkedHashMap<String, String>();
		File archivo = new File(webDir, "propiedades.json");
		if (archivo.isFile()) {
			String texto = new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8);
			JsonArray datos = JsonParser.parseString(texto).getAsJsonObject().getAsJsonObject("response")
					.getAsJsonArray("data");
			for (int i = 0; i < datos.size(); i++) {
				JsonObject par = datos.get(i).getAsJsonObject();
				propiedades.put(par.get("key").getAsString(),
						par.get("value").isJsonNull() ? null : par.get("value").getAsString());
			}
		}
		File conectado = new File(datosDir, "usuario_conectado.json");
		if (conectado.isFile()) {
			JsonObject usuario = JsonParser.parseString(
					new String(Files.readAllBytes(conectado.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
			for (String clave : usuario.keySet()) {
				if (!clave.startsWith("_")) {
					propiedades.put(clave, usuario.get(clave).getAsString());
				}
			}
		}
		// La dirección del cliente tal como la ve el servidor.
		propiedades.put("ip_address", ex.getRemoteAddress().getAddress().getHostAddress());
		JsonArray datos = new JsonArray();
		for (Map.Entry<String, String> par : propiedades.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("key", par.getKey());
			o.addProperty("value", par.getValue());
			datos.add(o);
		}
		JsonObject respuesta = new JsonObject();
		respuesta.addProperty("status", 0);
		respuesta.add("data", datos);
		JsonObject raiz = new JsonObject();
		raiz.add("response", respuesta);
		responder(ex, 200, TIPOS.get("json"), GSON.toJson(raiz));
	}

	/**
	 * Cifra en grande (url_digitalRender, el total de la factura POS): el HTML con el {@code text} de la consulta al
	 * tamaño de letra {@code size} y el ancho {@code width}, alineado a la derecha.
	 */
	private void atenderDigital(HttpExchange ex) throws IOException {
		leerCuerpo(ex);
		String consulta = ex.getRequestURI().getRawQuery();
		Map<String, List<String>> parametros = decodificar(consulta == null ? "" : consulta);
		String texto = parametros.containsKey("text") ? parametros.get("text").get(0) : "";
		String tamano = parametros.containsKey("size") ? parametros.get("size").get(0).replaceAll("[^0-9]", "") : "";
		String ancho = parametros.containsKey("width") ? parametros.get("width").get(0).replaceAll("[^0-9]", "") : "";
		String html = "<div style=\"font-family: monospace; font-weight: bold; text-align: right;"
				+ (tamano.isEmpty() ? "" : " font-size: " + tamano + "px;") + (ancho.isEmpty() ? "" : " width: " + ancho + "px;")
				+ "\">" + texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</div>";
		responder(ex, 200, TIPOS.get("html"), html);
	}

	/** Petición de DataSource: {@code <mod_name>/<acción>.json}, parámetros en el cuerpo. */
	private void atenderServicio(HttpExchange ex, String resto) throws IOException {
		Map<String, List<String>> parametros = leerCuerpo(ex);
		// los adicionales de la url (la sesión: punto de venta, usuario) llegan como metadatos "_<nombre>"
		String consulta = ex.getRequestURI().getRawQuery();
		for (Map.Entry<String, List<String>> adicional : decodificar(consulta == null ? "" : consulta).entrySet()) {
			parametros.putIfAbsent("_" + adicional.getKey(), adicional.getValue());
		}
		int barra = resto.lastIndexOf('/');
		String mod = barra > 0 ? resto.substring(0, barra) : resto;
		String accion = barra > 0 ? resto.substring(barra + 1) : "list";
		if (accion.endsWith(".json")) {
			accion = accion.substring(0, accion.length() - 5);
		}
		JsonObject respuesta = almacen.atender(mod, accion, parametros);
		JsonObject raiz = new JsonObject();
		raiz.add("response", respuesta);
		String op = parametros.containsKey("_operationType") ? parametros.get("_operationType").get(0) : "-";
		System.out.println(ex.getRequestMethod() + " " + mod + "/" + accion + " [" + op + "] -> "
				+ (respuesta.has("totalRows") ? respuesta.get("totalRows") + " filas" : "estado "
						+ respuesta.get("status")));
		responder(ex, 200, TIPOS.get("json"), GSON.toJson(raiz));
	}

	/** Lee el cuerpo form-urlencoded (POSTPARAMS); los parámetros de la URL no se toman como criterios. */
	static Map<String, List<String>> leerCuerpo(HttpExchange ex) throws IOException {
		return decodificar(new String(leerBytes(ex), StandardCharsets.UTF_8));
	}

	/** El cuerpo de la petición tal como llegó. */
	static byte[] leerBytes(HttpExchange ex) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream entrada = ex.getRequestBody()) {
			byte[] bufer = new byte[8192];
			int n;
			while ((n = entrada.read(bufer)) > 0) {
				bytes.write(bufer, 0, n);
			}
		}
		return bytes.toByteArray();
	}

	/** Decodifica un texto {@code a=1&b=2&b=3} conservando el orden y los parámetros repetidos. */
	static Map<String, List<String>> decodificar(String texto) throws UnsupportedEncodingException {
		Map<String, List<String>> mapa = new LinkedHashMap<String, List<String>>();
		for (String par : texto.split("&")) {
			if (par.isEmpty()) {
				continue;
			}
			int igual = par.indexOf('=');
			String clave = URLDecoder.decode(igual < 0 ? par : par.substring(0, igual), "UTF-8");
			String valor = igual < 0 ? "" : URLDecoder.decode(par.substring(igual + 1), "UTF-8");
			mapa.computeIfAbsent(clave, k -> new ArrayList<String>()).add(valor);
		}
		return mapa;
	}

	static String respuestaError(String mensaje) {
		JsonObject raiz = new JsonObject();
		raiz.add("response", AlmacenDatos.error(mensaje));
		return GSON.toJson(raiz);
	}

	static void responder(HttpExchange ex, int estado, String tipo, String texto) throws IOException {
		responder(ex, estado, tipo, null, texto.getBytes(StandardCharsets.UTF_8));
	}

	/** Responde un contenido; {@code disposicion} (Content-Disposition) puede ser null. */
	static void responder(HttpExchange ex, int estado, String tipo, String disposicion, byte[] contenido)
			throws IOException {
		if (disposicion != null) {
			ex.getResponseHeaders().set("Content-Disposition", disposicion);
		}
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(estado, contenido.length);
		try (OutputStream salida = ex.getResponseBody()) {
			salida.write(contenido);
		}
	}
}
