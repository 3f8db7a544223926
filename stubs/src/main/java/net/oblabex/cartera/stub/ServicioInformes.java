/*
 * Sustituto del servidor de la aplicación Cartera: servicio de informes (Jasper), que entrega en PDF, XLS, JRPRINT
 * u ODT los registros de la tabla del informe, imprime por lotes notas débito y facturas y registra los informes
 * enviados por correo.
 */
package net.oblabex.cartera.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;

import net.sf.jasperreports.engine.JRException;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

/**
 * Sustituto del servidor de la aplicación Cartera: {@code services/jasper/report.json?reporte=<nombre>&PARAM_<k>=<v>
 * ...&format=PDF|XLS|JRPRINT}.
 * <p>
 * Los registros son los de la tabla o vista ({@code vistas.json}, con sus columnas de búsqueda) que se llama como el
 * informe (las cartas de circularización, el certificado de novedad y la consulta de novedades leen la tabla de su
 * registro), si no los del nombre sin su último sufijo {@code _<x>} (sufijo de cliente o de versión), si no ninguno; se
 * filtran con los {@code PARAM_} que nombran un campo de la tabla o un rango de fechas (con las reglas de
 * {@link FiltroRegistros} y las casillas sin marcar de {@code casillas.json}) y se agrupan como los lista la consulta
 * del mismo nombre ({@link AlmacenDatos#filasInforme}). El documento es una tabla simple: título, fila de nombres de
 * campo y una fila por registro. JRPRINT (un {@code JasperPrint} serializado) y ODT los arma {@link InformeJasper};
 * cualquier otro formato se entrega en PDF.
 * <p>
 * Impresión por lotes: con {@code MYURL} (formulario de la página) o {@code Param_id_debito_abrev} la lista
 * {@code <nota_debito|nota_factura>-<id_debito>-<valor_moneda>-<abrev_fac>-PDF} unida por {@code @} da un PDF con
 * una sección por documento: los campos del registro de {@code debito} de ese id.
 * <p>
 * Con {@code PARAM_envio_correo} 1 o true el correo no se envía: se registra en la tabla {@code correo_enviado}
 * (informe, remitente {@code PARAM_email_envio}, destinatario {@code emailUSR}, servidor, fecha) y el documento se
 * responde igual. {@code PARAM_progress_key} (y {@code generando_boletin_deu_morosos} para {@code inf_cartera_deud}
 * y su detalle) queda en 0 mientras se arma el informe y en 100 al terminar. Con {@code PARAM_tag_ruta=1} el PDF se
 * guarda además como el archivo {@code PARAM_adjunto}, que luego entrega {@code file/list.json}.
 */
class ServicioInformes {

	private static final float MARGEN = 30;
	private static final float LETRA = 7;
	private static final float ALTO_FILA = 11;

	/**
	 * Informes cuyos registros son los de otra tabla: cartas de circularización, certificado de novedad y consulta de
	 * novedades.
	 */
	private static final Map<String, String> TABLAS = new HashMap<String, String>();
	static {
		TABLAS.put("ca_carta_cir_cart", "ca_reg_cir_cart");
		TABLAS.put("ca_carta_cir_tit", "ca_reg_cir_tit");
		TABLAS.put("caco_certificado_novedad", "caco_novedad_contrato");
		TABLAS.put("novedad_cartera", "novedad_cartera_res");
	}

	private final AlmacenDatos almacen;
	private final ServicioArchivos archivos;

	ServicioInformes(AlmacenDatos almacen, ServicioArchivos archivos) {
		this.almacen = almacen;
		this.archivos = archivos;
	}

	/** Responde el informe pedido en la URL (y en el cuerpo, si llega por un formulario POST). */
	void atender(HttpExchange ex) throws IOException {
		String consulta = ex.getRequestURI().getRawQuery();
		Map<String, List<String>> parametros = ServidorCartera.decodificar(consulta == null ? "" : consulta);
		parametros.putAll(ServidorCartera.leerCuerpo(ex));
		String reporte = AlmacenDatos.primero(parametros, "reporte");
		String nombre = reporte == null ? "" : reporte;
		// Un llamador pega parámetros al nombre: reporte=<nombre>?Param_x=...
		int pregunta = nombre.indexOf('?');
		if (pregunta >= 0) {
			parametros.putAll(ServidorCartera.decodificar(nombre.substring(pregunta + 1)));
			nombre = nombre.substring(0, pregunta);
		}
		String progreso = AlmacenDatos.primero(parametros, "PARAM_progress_key");
		if (nombre.equals("inf_cartera_deud") || nombre.equals("inf_cartera_deud_det")) {
			progreso = "generando_boletin_deu_morosos";
		}
		if (progreso != null) {
			almacen.fijarProgreso(progreso, 0);
		}
		String correo = String.valueOf(AlmacenDatos.primero(parametros, "PARAM_envio_correo")).trim();
		if (correo.equals("1") || correo.equalsIgnoreCase("true")) {
			registrarCorreo(nombre, parametros);
		}
		String lote = AlmacenDatos.primero(parametros, "MYURL");
		if (lote == null) {
			lote = AlmacenDatos.primero(parametros, "Param_id_debito_abrev");
		}
		try {
			if (lote != null) {
				imprimirLote(ex, nombre, lote);
			} else {
				responderInforme(ex, nombre, parametros);
			}
		} finally {
			if (progreso != null) {
				almacen.fijarProgreso(progreso, 100);
			}
		}
	}

	/** El informe con los registros de su tabla filtrados por los PARAM_, en el formato pedido. */
	private void responderInforme(HttpExchange ex, String nombre, Map<String, List<String>> parametros)
			throws IOException {
		Map<String, List<String>> criterios = new LinkedHashMap<String, List<String>>();
		for (Map.Entry<String, List<String>> par : parametros.entrySet()) {
			if (par.getKey().toUpperCase(Locale.ROOT).startsWith("PARAM_")) {
				// varias opciones unidas con coma (estadoLiq=Sin Correo,Con Correo) valen como el campo enviado varias veces
				criterios.put(par.getKey().substring(6), par.getValue().stream()
						.flatMap(v -> Arrays.stream(v.split("\\s*,\\s*"))).collect(Collectors.toList()));
			}
		}
		List<JsonObject> filas = almacen.filasInforme(TABLAS.getOrDefault(nombre, nombre), criterios);
		if (filas == null && nombre.lastIndexOf('_') > 0) {
			filas = almacen.filasInforme(nombre.substring(0, nombre.lastIndexOf('_')), criterios);
		}
		if (filas == null) {
			filas = new ArrayList<JsonObject>();
		}
		Set<String> campos = new LinkedHashSet<String>();
		for (JsonObject registro : filas) {
			campos.addAll(registro.keySet());
		}
		List<String> columnas = new ArrayList<String>(campos);
		String formato = String.valueOf(AlmacenDatos.primero(parametros, "format")).toUpperCase(Locale.ROOT);
		String archivo = nombre.isEmpty() ? "informe" : nombre.replaceAll("[^A-Za-z0-9._-]", "_");
		System.out.println(ex.getRequestMethod() + " jasper/" + nombre + " [" + formato + "] -> " + filas.size()
				+ " filas");
		if (formato.equals("XLS")) {
			ServidorCartera.responder(ex, 200, "application/vnd.ms-excel",
					"attachment; filename=\"" + archivo + ".xls\"", xls(nombre, columnas, filas));
		} else if (formato.equals("JRPRINT") || formato.equals("ODT")) {
			try {
				if (formato.equals("JRPRINT")) {
					ServidorCartera.responder(ex, 200, "application/octet-stream",
							"attachment; filename=\"" + archivo + ".jrprint\"",
							InformeJasper.jrprint(nombre, lineas(columnas, filas)));
				} else {
					ServidorCartera.responder(ex, 200, "application/vnd.oasis.opendocument.text",
							"attachment; filename=\"" + archivo + ".odt\"",
							InformeJasper.odt(nombre, lineas(columnas, filas)));
				}
			} catch (JRException e) {
				throw new IOException(e);
			}
		} else {
			byte[] documento = pdf(Collections.singletonMap(nombre, lineas(columnas, filas)));
			String adjunto = AlmacenDatos.primero(parametros, "PARAM_adjunto");
			if ("1".equals(AlmacenDatos.primero(parametros, "PARAM_tag_ruta")) && adjunto != null) {
				// la carta queda guardada como el adjunto de la circularización (file/list.json)
				archivos.guardar(adjunto, documento);
			}
			ServidorCartera.responder(ex, 200, "application/pdf", "inline; filename=\"" + archivo + ".pdf\"",
					documento);
		}
	}

	/** PDF con una sección por documento de la lista: los campos de su registro de debito. */
	private void imprimirLote(HttpExchange ex, String nombre, String lote) throws IOException {
		List<JsonObject> debitos = almacen.copiaTabla("debito");
		Map<String, List<List<String>>> secciones = new LinkedHashMap<String, List<List<String>>>();
		for (String documento : lote.split("@")) {
			// <nota_debito|nota_factura>-<id_debito>-<valor_moneda>-<abrev_fac>-<formato>
			String[] partes = documento.trim().split("-");
			if (partes.length < 2) {
				continue;
			}
			List<List<String>> lineas = new ArrayList<List<String>>();
			lineas.add(Arrays.asList("campo", "valor"));
			for (JsonObject debito : debitos == null ? new ArrayList<JsonObject>() : debitos) {
				if (FiltroRegistros.mismoValor(debito.get("id_debito"), partes[1])) {
					for (Map.Entry<String, JsonElement> campo : debito.entrySet()) {
						lineas.add(Arrays.asList(campo.getKey(), texto(campo.getValue())));
					}
				}
			}
			secciones.put(partes[0] + " " + partes[1], lineas);
		}
		System.out.println(ex.getRequestMethod() + " jasper/" + nombre + " [lote] -> " + secciones.size()
				+ " documentos");
		ServidorCartera.responder(ex, 200, "application/pdf", "inline; filename=\"imp_nota_deb_total.pdf\"",
				pdf(secciones));
	}

	/** Registra en correo_enviado el correo que el servidor real enviaría con el informe. */
	private void registrarCorreo(String nombre, Map<String, List<String>> parametros) {
		JsonObject correo = new JsonObject();
		correo.addProperty("informe", nombre);
		correo.addProperty("remitente", AlmacenDatos.primero(parametros, "PARAM_email_envio"));
		correo.addProperty("destinatario", AlmacenDatos.primero(parametros, "emailUSR"));
		correo.addProperty("servidor", AlmacenDatos.primero(parametros, "PARAM_ipServidorCorreo"));
		correo.addProperty("fecha", LocalDateTime.now().withNano(0).toString());
		almacen.agregarRegistros("correo_enviado", Collections.singletonList(correo));
		System.out.println("correo de " + nombre + " para " + correo.get("destinatario") + " registrado");
	}

	/** Fila de nombres de campo y una fila de textos por registro. */
	private static List<List<String>> lineas(List<String> columnas, List<JsonObject> filas) {
		List<List<String>> lineas = new ArrayList<List<String>>();
		lineas.add(columnas);
		for (JsonObject registro : filas) {
			List<String> linea = new ArrayList<String>();
			for (String columna : columnas) {
				linea.add(texto(registro.get(columna)));
			}
			lineas.add(linea);
		}
		return lineas;
	}

	/** Hoja de cálculo HSSF: título en la primera fila, nombres de campo en la segunda, luego los registros. */
	private static byte[] xls(String titulo, List<String> columnas, List<JsonObject> filas) throws IOException {
		try (HSSFWorkbook libro = new HSSFWorkbook(); ByteArrayOutputStream salida = new ByteArrayOutputStream()) {
			Sheet hoja = libro.createSheet(WorkbookUtil.createSafeSheetName(titulo.isEmpty() ? "informe" : titulo));
			hoja.createRow(0).createCell(0).setCellValue(titulo);
			Row cabecera = hoja.createRow(1);
			for (int j = 0; j < columnas.size(); j++) {
				cabecera.createCell(j).setCellValue(columnas.get(j));
			}
			for (int i = 0; i < filas.size(); i++) {
				Row fila = hoja.createRow(i + 2);
				for (int j = 0; j < columnas.size(); j++) {
					JsonElement valor = filas.get(i).get(columnas.get(j));
					Cell celda = fila.createCell(j);
					if (valor != null && valor.isJsonPrimitive() && valor.getAsJsonPrimitive().isNumber()) {
						celda.setCellValue(valor.getAsDouble());
					} else if (valor != null && valor.isJsonPrimitive() && valor.getAsJsonPrimitive().isBoolean()) {
						celda.setCellValue(valor.getAsBoolean());
					} else {
						celda.setCellValue(texto(valor));
					}
				}
			}
			libro.write(salida);
			return salida.toByteArray();
		}
	}

	/**
	 * PDF apaisado con una sección por título, cada una desde una página nueva: el título y sus líneas (la primera,
	 * en negrita, los nombres de campo) en columnas del ancho de su texto más largo, con la letra menor si no caben en
	 * la hoja.
	 */
	private static byte[] pdf(Map<String, List<List<String>>> secciones) throws IOException {
		PDRectangle tamano = new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth());
		try (PDDocument documento = new PDDocument(); ByteArrayOutputStream salida = new ByteArrayOutputStream()) {
			PDPageContentStream contenido = null;
			for (Map.Entry<String, List<List<String>>> seccion : secciones.entrySet()) {
				String titulo = seccion.getKey();
				List<List<String>> lineas = seccion.getValue();
				float[] anchos = new float[lineas.get(0).size()];
				for (List<String> linea : lineas) {
					for (int j = 0; j < linea.size(); j++) {
						PDFont negrita = PDType1Font.HELVETICA_BOLD;
						anchos[j] = Math.max(anchos[j], negrita.getStringWidth(limpio(negrita, linea.get(j)).toString())
								/ 1000 * LETRA + 4);
					}
				}
				float total = 0;
				for (float ancho : anchos) {
					total += ancho;
				}
				float escala = Math.min(1, (tamano.getWidth() - 2 * MARGEN) / total);
				float y = 0;
				for (int i = -1; i < lineas.size(); i++) {
					if (i < 0 || y < MARGEN) {
						if (contenido != null) {
							contenido.close();
						}
						PDPage pagina = new PDPage(tamano);
						documento.addPage(pagina);
						contenido = new PDPageContentStream(documento, pagina);
						y = tamano.getHeight() - MARGEN;
					}
					if (i < 0) {
						escribir(contenido, PDType1Font.HELVETICA_BOLD, 12, MARGEN, y, titulo, tamano.getWidth());
						y -= 2 * ALTO_FILA;
						continue;
					}
					PDFont fuente = i == 0 ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA;
					float x = MARGEN;
					for (int j = 0; j < lineas.get(i).size(); j++) {
						escribir(contenido, fuente, LETRA * escala, x, y, lineas.get(i).get(j), anchos[j] * escala);
						x += anchos[j] * escala;
					}
					y -= ALTO_FILA;
				}
			}
			if (contenido != null) {
				contenido.close();
			} else {
				documento.addPage(new PDPage(tamano));
			}
			documento.save(salida);
			return salida.toByteArray();
		}
	}

	/** El texto con espacios en vez de saltos y '?' en vez de lo que la fuente no tiene. */
	private static StringBuilder limpio(PDFont fuente, String texto) throws IOException {
		StringBuilder limpio = new StringBuilder();
		for (char c : texto.replaceAll("\\s", " ").toCharArray()) {
			try {
				fuente.encode(String.valueOf(c));
				limpio.append(c);
			} catch (IllegalArgumentException e) {
				limpio.append('?');
			}
		}
		return limpio;
	}

	/** Escribe el texto en (x, y), cambiando por '?' lo que la fuente no tiene y recortándolo al ancho dado. */
	private static void escribir(PDPageContentStream contenido, PDFont fuente, float letra, float x, float y,
			String texto, float ancho) throws IOException {
		StringBuilder limpio = limpio(fuente, texto);
		while (limpio.length() > 0 && fuente.getStringWidth(limpio.toString()) / 1000 * letra > ancho) {
			limpio.setLength(limpio.length() - 1);
		}
		contenido.beginText();
		contenido.setFont(fuente, letra);
		contenido.newLineAtOffset(x, y);
		contenido.showText(limpio.toString());
		contenido.endText();
	}

	/** Valor de un campo como texto ("" si falta o es nulo). */
	private static String texto(JsonElement valor) {
		if (valor == null || valor.isJsonNull()) {
			return "";
		}
		return valor instanceof JsonPrimitive ? valor.getAsString() : valor.toString();
	}
}
