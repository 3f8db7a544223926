/*
 * Sustituto del servidor de la aplicación Cartera: carga de archivos (file/add.json) a una carpeta temporal,
 * con las filas de los CSV como registros, y descarga de los archivos guardados (file/list.json).
 */
package net.oblabex.cartera.stub;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Sustituto del servidor de la aplicación Cartera: archivos subidos por las pantallas de importación.
 * <p>
 * {@code POST services/file/add.json} (multipart/form-data, partes {@code archivo} y {@code funcionalidad}) guarda
 * cada archivo con su nombre en la carpeta de cargas; si es .csv o .txt, sus filas (la primera da los nombres de
 * campo, separador ; o ,) se agregan, con su {@code file_name}, a la tabla {@code carga_<funcionalidad>} (en lugar
 * de las de una carga anterior del mismo nombre). Responde, como texto para el marco
 * oculto del cliente, {@code {"response":{"status":0,"data":[{"file_name":"..."}]}}}.
 * {@code GET services/file/list.json?...&file_name=<nombre>} entrega el archivo guardado.
 */
class ServicioArchivos {

	private static final Pattern NOMBRE = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern NOMBRE_ARCHIVO = Pattern.compile("(?i)filename=\"([^\"]*)\"");

	private final AlmacenDatos almacen;
	private final File carpeta;

	ServicioArchivos(AlmacenDatos almacen, File carpeta) {
		this.almacen = almacen;
		this.carpeta = carpeta;
	}

	/** Guarda los archivos del formulario multipart y responde sus nombres. */
	void recibir(HttpExchange ex) throws IOException {
		String tipo = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int posLimite = tipo.indexOf("boundary=");
		byte[] cuerpo = ServidorCartera.leerBytes(ex);
		if (posLimite < 0) {
			ServidorCartera.responder(ex, 200, "text/html; charset=UTF-8",
					ServidorCartera.respuestaError("Se esperaba multipart/form-data"));
			return;
		}
		String limite = "--" + tipo.substring(posLimite + 9).split(";")[0].trim().replace("\"", "");
		// ISO-8859-1 conserva cada byte como un carácter: las partes se cortan sin alterar el contenido.
		String texto = new String(cuerpo, StandardCharsets.ISO_8859_1);
		Map<String, byte[]> archivos = new LinkedHashMap<String, byte[]>();
		String consulta = ex.getRequestURI().getRawQuery();
		String funcionalidad = AlmacenDatos.primero(ServidorCartera.decodificar(consulta == null ? "" : consulta),
				"funcionalidad");
		for (String parte : texto.split(Pattern.quote(limite))) {
			int finCabeceras = parte.indexOf("\r\n\r\n");
			if (finCabeceras < 0) {
				continue;
			}
			String cabeceras = parte.substring(0, finCabeceras);
			String contenido = parte.substring(finCabeceras + 4,
					parte.endsWith("\r\n") ? parte.length() - 2 : parte.length());
			Matcher nombreArchivo = NOMBRE_ARCHIVO.matcher(cabeceras);
			Matcher nombre = NOMBRE.matcher(cabeceras);
			if (nombreArchivo.find()) {
				String original = new String(nombreArchivo.group(1).getBytes(StandardCharsets.ISO_8859_1),
						StandardCharsets.UTF_8);
				if (!original.isEmpty()) {
					archivos.put(nombreSeguro(original), contenido.getBytes(StandardCharsets.ISO_8859_1));
				}
			} else if (nombre.find() && nombre.group(1).equals("funcionalidad")) {
				funcionalidad = new String(contenido.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
		}
		if (archivos.isEmpty()) {
			ServidorCartera.responder(ex, 200, "text/html; charset=UTF-8",
					ServidorCartera.respuestaError("No se recibió ningún archivo"));
			return;
		}
		String tabla = "carga_" + (funcionalidad == null || funcionalidad.isEmpty() ? "datos" : funcionalidad);
		JsonArray datos = new JsonArray();
		Files.createDirectories(carpeta.toPath());
		for (Map.Entry<String, byte[]> archivo : archivos.entrySet()) {
			Files.write(new File(carpeta, archivo.getKey()).toPath(), archivo.getValue());
			String extension = archivo.getKey().toLowerCase(Locale.ROOT);
			int filas = 0;
			if (extension.endsWith(".csv") || extension.endsWith(".txt")) {
				List<JsonObject> registros = leerFilas(new String(archivo.getValue(), StandardCharsets.UTF_8));
				for (JsonObject registro : registros) {
					registro.addProperty("file_name", archivo.getKey());
				}
				synchronized (almacen) {
					// subir de nuevo un archivo reemplaza sus filas
					almacen.tabla(tabla).removeIf(r -> FiltroRegistros.mismoValor(r.get("file_name"), archivo.getKey()));
				}
				almacen.agregarRegistros(tabla, registros);
				filas = registros.size();
			}
			System.out.println("POST file/add " + archivo.getKey() + " -> " + tabla + ", " + filas + " filas");
			JsonObject guardado = new JsonObject();
			guardado.addProperty("file_name", archivo.getKey());
			datos.add(guardado);
		}
		JsonObject respuesta = new JsonObject();
		respuesta.addProperty("status", 0);
		respuesta.add("data", datos);
		JsonObject raiz = new JsonObject();
		raiz.add("response", respuesta);
		// La respuesta se lee como texto del marco oculto: text/html para que el navegador la muestre.
		ServidorCartera.responder(ex, 200, "text/html; charset=UTF-8", ServidorCartera.GSON.toJson(raiz));
	}

	/** Guarda un documento que arma el servidor (la carta de una circularización) para entregarlo después. */
	void guardar(String nombre, byte[] contenido) throws IOException {
		Files.createDirectories(carpeta.toPath());
		Files.write(new File(carpeta, nombreSeguro(nombre)).toPath(), contenido);
	}

	/** Entrega el archivo guardado que nombra {@code file_name}. */
	void entregar(HttpExchange ex) throws IOException {
		String consulta = ex.getRequestURI().getRawQuery();
		String nombre = AlmacenDatos.primero(ServidorCartera.decodificar(consulta == null ? "" : consulta),
				"file_name");
		File archivo = nombre == null ? null : new File(carpeta, nombreSeguro(nombre));
		System.out.println("GET file/list " + nombre + (archivo != null && archivo.isFile() ? "" : " (no existe)"));
		if (archivo == null || !archivo.isFile()) {
			ServidorCartera.responder(ex, 404, "text/plain; charset=UTF-8", "No existe el archivo " + nombre);
			return;
		}
		String tipo = URLConnection.guessContentTypeFromName(archivo.getName());
		ServidorCartera.responder(ex, 200, tipo == null ? "application/octet-stream" : tipo,
				"attachment; filename=\"" + archivo.getName() + "\"", Files.readAllBytes(archivo.toPath()));
	}

	/** Filas de un texto delimitado: la primera trae los nombres de campo; separador ';' si la hay, si no ','. */
	private static List<JsonObject> leerFilas(String texto) {
		List<JsonObject> registros = new ArrayList<JsonObject>();
		String[] lineas = texto.replace("\uFEFF", "").split("\r?\n");
		String[] campos = null;
		String separador = ",";
		for (String linea : lineas) {
			if (linea.trim().isEmpty()) {
				continue;
			}
			if (campos == null) {
				separador = linea.contains(";") ? ";" : ",";
				campos = linea.split(separador, -1);
				continue;
			}
			String[] valores = linea.split(separador, -1);
			JsonObject registro = new JsonObject();
			for (int j = 0; j < campos.length; j++) {
				String valor = j < valores.length ? valores[j].trim() : "";
				if (valor.length() >= 2 && valor.startsWith("\"") && valor.endsWith("\"")) {
					valor = valor.substring(1, valor.length() - 1);
				}
				registro.add(campos[j].trim().replace("\"", ""), FiltroRegistros.convertir(valor));
			}
			registros.add(registro);
		}
		return registros;
	}

	/** Nombre sin ruta y solo con letras, dígitos, '.', '_' y '-' (el mismo al guardar y al descargar). */
	private static String nombreSeguro(String nombre) {
		String sinRuta = nombre.substring(Math.max(nombre.lastIndexOf('/'), nombre.lastIndexOf('\\')) + 1);
		return sinRuta.replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("^\\.+", "_");
	}
}
