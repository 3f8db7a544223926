/*
 * Sustituto del servidor de la aplicación Cartera: vistas e informes leídos de las tablas que escriben las pantallas,
 * columnas de búsqueda unidas por sus campos id_ y el log de las operaciones de grabación.
 */
package net.oblabex.cartera.stub;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Sustituto del servidor de la aplicación Cartera: vistas, uniones y log, según {@code vistas.json}.
 * <p>
 * {@code vistas}: nombre de vista o de informe -&gt; {@code tablas} de las que sale (sus registros, uno tras otro;
 * con {@code unico}, solo el primero de cada valor de ese campo), {@code ultimo} (el último registro de otra tabla con
 * el mismo valor del campo dado, cuyos campos quedan sobre los de la fila), {@code columnas} (campo -&gt; campo de la
 * fila, propio o unido, del que toma su valor, texto con {campo} o {@code ?campo}: si la fila lleva valor en ese campo,
 * p. ej. las filas con título o el tercero con correo, y {@code ?campo:si:no} el texto de cada caso), {@code omision}
 * (criterios que la consulta toma si no los trae), {@code valores} (valores fijos), {@code filtro} (campo -&gt; valor que la fila debe tener,
 * p. ej. las facturas vigentes o las anuladas), {@code agrupar} (tras los criterios, una fila por cada valor de sus
 * {@code campos}, {@code "campo:n"} por los n primeros caracteres, con la suma de los números, o solo de sus
 * {@code sumas}, y en {@code cuenta} el número de filas), {@code fuente} (la consulta, con sus cálculos, cuyas filas da
 * la vista o el informe; con {@code columnas}, el informe lleva solo esas), {@code detalle} (una línea por cada
 * registro de otra tabla que nombra la fila, con sus columnas: los débitos que paga un crédito o los de una
 * circularización), {@code corte} (campo de fecha, o lista de ellos: las filas hasta el fin del mes pedido en id_anhos
 * e id_meses, ver {@link #cortar}) y {@code reparto} (con corte, el valor de la fila en una de varias columnas según
 * los campos que lleva, ver {@link #cortar}). Lo que se graba en una vista va a su primera tabla; la clave de un
 * registro nuevo sigue a la mayor de su tabla y de las que se leen con ella con el mismo campo clave.
 * <p>
 * {@code uniones}: por cada campo id_ de una fila, la tabla donde se busca ({@code tabla}, por su campo {@code clave},
 * si no el mismo) y las {@code columnas} (campo -&gt; campo del registro hallado) que la fila toma si no las tiene;
 * con {@code en}, solo en esas vistas o tablas (con {@code vistas}, también en las vistas que leen esas tablas); el
 * registro hallado lleva antes sus propias columnas de búsqueda; con {@code filtro} (campo -&gt; valor), el primero
 * que lleva esos valores (la novedad de castigo de un vencimiento); con {@code suma}, las columnas son las sumas de
 * todos los registros hallados.
 * <p>
 * {@code compuestos}: por tabla, campo -&gt; texto con {campo} de la fila (p. ej. el completo de un tercero), si la fila
 * no lo trae.
 * <p>
 * {@code documentos}: expresión regular de los nombres de campo que son números de documento, secuencias, NITs,
 * identificadores o códigos (factura, sec_debito, num_doc, nit, id, tipo_pago, num_pin), días, tasas o porcentajes
 * (dias_pago, trm_debito, porcen_dcto): la fila de totales no los suma; los montos sí.
 * <p>
 * {@code log}: la tabla donde queda cada add, update y remove (fecha y año, tabla, clave, operación de
 * {@code operaciones}, usuario y punto de venta de los parámetros adicionales de la url, valores del registro), y
 * como update la de cada tabla que el add o update cambia por cambios.json (si alguno de sus registros lleva la clave
 * del cambio: un cambio que no toca ningún registro no deja entrada); con {@code registro}, el registro nuevo
 * de esas tablas toma los campos que el servidor llena al grabar (fecha y usuario de su entrada del log, con las
 * columnas de búsqueda del log como el username, o {@code <tabla>.<campo>} como la fecha de proceso), si no los trae;
 * con {@code !} delante del origen, aunque los traiga (la fecha de proceso de una novedad de reclasificación de
 * saldos, que el formulario envía con la del equipo).
 */
final class VistasDatos {

	private final JsonObject vistas;
	private final JsonArray uniones;
	private final JsonObject log;
	private final JsonObject compuestos;
	private final Pattern documentos;

	VistasDatos(File datosDir) throws IOException {
		File archivo = new File(datosDir, "vistas.json");
		JsonObject contenido = archivo.isFile() ? JsonParser.parseString(
				new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
				: new JsonObject();
		vistas = contenido.has("vistas") ? contenido.getAsJsonObject("vistas") : new JsonObject();
		uniones = contenido.has("uniones") ? contenido.getAsJsonArray("uniones") : new JsonArray();
		log = contenido.has("log") ? contenido.getAsJsonObject("log") : null;
		compuestos = objeto(contenido, "compuestos");
		documentos = Pattern.compile(contenido.has("documentos") ? contenido.get("documentos").getAsString() : "");
	}

	/**
	 * Si el campo es un número de documento, una secuencia, un NIT, un identificador, un código, unos días o una tasa
	 * ({@code documentos}), que no se suma.
	 */
	boolean esDocumento(String campo) {
		return documentos.matcher(campo).matches();
	}

	/** Tabla donde se graba lo enviado a este nombre: la primera tabla de la vista, o la tabla misma. */
	String destino(String nombre) {
		return vistas.has(nombre) ? vistas.getAsJsonObject(nombre).getAsJsonArray("tablas").get(0).getAsString()
				: nombre;
	}

	/** La tabla y las que se leen con ella en alguna vista (sus {@code tablas}). */
	Set<String> companeras(String tabla) {
		Set<String> companeras = new LinkedHashSet<String>(Collections.singleton(tabla));
		for (Map.Entry<String, JsonElement> vista : vistas.entrySet()) {
			JsonArray tablas = vista.getValue().getAsJsonObject().getAsJsonArray("tablas");
			if (tablas != null && tablas.contains(new JsonPrimitive(tabla))) {
				tablas.forEach(otra -> companeras.add(otra.getAsString()));
			}
		}
		return companeras;
	}

	/**
	 * Copias de las filas de la vista (o de la tabla de ese nombre) con sus columnas de búsqueda; solo con el almacén
	 * tomado.
	 */
	List<JsonObject> filas(AlmacenDatos almacen, String nombre) {
		List<JsonObject> filas = new ArrayList<JsonObject>();
		if (!vistas.has(nombre)) {
			for (JsonObject registro : almacen.tabla(nombre)) {
				filas.add(unir(almacen, nombre, registro.deepCopy()));
			}
			return filas;
		}
		JsonObject vista = vistas.getAsJsonObject(nombre);
		String unico = vista.has("unico") ? vista.get("unico").getAsString() : null;
		Set<String> vistos = new HashSet<String>();
		for (JsonElement tabla : vista.getAsJsonArray("tablas")) {
			for (JsonObject registro : almacen.tabla(tabla.getAsString())) {
				JsonElement valor = unico == null ? null : registro.get(unico);
				if (valor != null && !vistos.add(valor.toString())) {
					continue;
				}
				JsonObject fila = registro.deepCopy();
				if (vista.has("ultimo")) {
					JsonObject ultimo = vista.getAsJsonObject("ultimo");
					String campo = ultimo.get("campo").getAsString();
					List<JsonObject> otros = almacen.tabla(ultimo.get("tabla").getAsString());
					for (int i = otros.size() - 1; i >= 0 && fila.has(campo); i--) {
						if (FiltroRegistros.mismoValor(otros.get(i).get(campo), fila.get(campo).getAsString())) {
							for (Map.Entry<String, JsonElement> par : otros.get(i).entrySet()) {
								fila.add(par.getKey(), par.getValue());
							}
							break;
						}
					}
				}
				for (Map.Entry<String, JsonElement> par : objeto(vista, "valores").entrySet()) {
					fila.add(par.getKey(), par.getValue());
				}
				unir(almacen, nombre, fila);
				for (Map.Entry<String, JsonElement> par : objeto(vista, "columnas").entrySet()) {
					String origen = par.getValue().getAsString();
					if (origen.contains("{")) {
						fila.addProperty(par.getKey(), plantilla(origen, fila, false));
					} else if (origen.startsWith("?")) {
						// ?campo:si:no da el texto de cada caso (Con Correo / Sin Correo)
						String[] caso = origen.substring(1).split(":");
						boolean lleva = !AlmacenDatos.vacio(fila.get(caso[0]));
						if (caso.length > 2) {
							fila.addProperty(par.getKey(), lleva ? caso[1] : caso[2]);
						} else {
							fila.addProperty(par.getKey(), lleva);
						}
					} else if (fila.has(origen)) {
						fila.add(par.getKey(), fila.get(origen));
					}
				}
				for (JsonObject linea : detalle(almacen, objeto(vista, "detalle"), fila)) {
					if (cumple(objeto(vista, "filtro"), linea)) {
						filas.add(linea);
					}
				}
			}
		}
		return filas;
	}

	/**
	 * Las líneas de la fila según el {@code detalle} de la vista: una por cada registro de su {@code tabla} (con sus
	 * columnas de búsqueda) cuyo campo {@code clave} (si no, el mismo {@code campo}) tiene el valor, o uno de los valores
	 * separados por comas, del {@code campo} de la fila, con sus {@code columnas} (campo de la línea -&gt; campo del
	 * registro), p. ej. los débitos que paga un crédito; sin detalle o sin registros, la fila sola.
	 */
	private List<JsonObject> detalle(AlmacenDatos almacen, JsonObject detalle, JsonObject fila) {
		List<JsonObject> lineas = new ArrayList<JsonObject>();
		JsonElement valor = detalle.has("campo") ? fila.get(detalle.get("campo").getAsString()) : null;
		if (valor != null && valor.isJsonPrimitive()) {
			String tabla = detalle.get("tabla").getAsString();
			String clave = detalle.has("clave") ? detalle.get("clave").getAsString() : detalle.get("campo").getAsString();
			for (String uno : valor.getAsString().split(",")) {
				for (JsonObject registro : almacen.tabla(tabla)) {
					if (!uno.trim().isEmpty() && FiltroRegistros.mismoValor(registro.get(clave), uno.trim())) {
						JsonObject hallado = unir(almacen, tabla, registro.deepCopy());
						JsonObject linea = fila.deepCopy();
						for (Map.Entry<String, JsonElement> par : objeto(detalle, "columnas").entrySet()) {
							linea.add(par.getKey(), hallado.get(par.getValue().getAsString()));
						}
						lineas.add(linea);
					}
				}
			}
		}
		return lineas.isEmpty() ? Collections.singletonList(fila) : lineas;
	}

	/**
	 * El texto con cada {campo} cambiado por el valor de ese campo de la fila (nulo: vacío); con {@code completo}, null
	 * si a la fila le falta alguno.
	 */
	private static String plantilla(String texto, JsonObject fila, boolean completo) {
		Matcher campo = Pattern.compile("\\{(\\w+)\\}").matcher(texto);
		StringBuffer resultado = new StringBuffer();
		while (campo.find()) {
			JsonElement valor = fila.get(campo.group(1));
			if (completo && valor == null) {
				return null;
			}
			campo.appendReplacement(resultado, Matcher.quoteReplacement(
					valor == null || valor.isJsonNull() ? "" : valor.getAsString().trim()));
		}
		campo.appendTail(resultado);
		return resultado.toString();
	}

	/** Da a los criterios de la consulta los de su {@code omision} que no trae (p. ej. solo los vigentes). */
	void omisiones(String nombre, Map<String, List<String>> criterios) {
		JsonObject vista = vistas.has(nombre) ? vistas.getAsJsonObject(nombre) : new JsonObject();
		for (Map.Entry<String, JsonElement> par : objeto(vista, "omision").entrySet()) {
			criterios.putIfAbsent(par.getKey(), Collections.singletonList(par.getValue().getAsString()));
		}
	}

	/**
	 * Con {@code corte} (el campo de fecha de la fila, o una lista de ellos), la cartera al fin del mes del periodo
	 * pedido (id_anhos, id_meses; sin él, la fecha de proceso), como el Informe de Edades: quita las filas con una de
	 * esas fechas después (la del débito, o la de su novedad unida), esos criterios no filtran (id_anhos de la fila es
	 * el año de su débito) y las filas llevan el periodo del corte (el que pasa al detalle de una fila). Con
	 * {@code reparto}, el {@code valor} de cada fila va a la primera de sus {@code columnas} (columna -&gt; campo) cuyo
	 * campo lleva valor en la fila (si es una fecha, no posterior al corte) o es vacío, y las demás quedan en 0 (la
	 * cartera castigada, la de intereses automáticos y la general).
	 */
	void cortar(AlmacenDatos almacen, String nombre, List<JsonObject> filas, Map<String, List<String>> criterios) {
		JsonObject vista = vistas.has(nombre) ? vistas.getAsJsonObject(nombre) : new JsonObject();
		if (!vista.has("corte")) {
			return;
		}
		JsonElement campos = vista.get("corte");
		LocalDate corte = OperacionesLargas.corte(almacen, criterios, "id_anhos", "id_meses");
		criterios.remove("id_anhos");
		criterios.remove("id_meses");
		filas.removeIf(fila -> {
			for (JsonElement campo : campos.isJsonArray() ? campos.getAsJsonArray() : Collections.singletonList(campos)) {
				LocalDate fecha = OperacionesLargas.fecha(fila, campo.getAsString());
				if (fecha != null && fecha.isAfter(corte)) {
					return true;
				}
			}
			return false;
		});
		JsonObject reparto = objeto(vista, "reparto");
		for (JsonObject fila : filas) {
			fila.addProperty("id_anhos", corte.getYear());
			fila.addProperty("id_meses", corte.getMonthValue());
			boolean repartido = false;
			for (Map.Entry<String, JsonElement> par : objeto(reparto, "columnas").entrySet()) {
				String campo = par.getValue().getAsString();
				LocalDate fecha = campo.isEmpty() ? null : OperacionesLargas.fecha(fila, campo);
				boolean toca = !repartido && (campo.isEmpty()
						|| (!AlmacenDatos.vacio(fila.get(campo)) && (fecha == null || !fecha.isAfter(corte))));
				fila.add(par.getKey(), toca ? fila.get(reparto.get("valor").getAsString()) : new JsonPrimitive(0));
				repartido |= toca;
			}
		}
	}

	/** La consulta de la que salen las filas de la vista o el informe: su {@code fuente}, o el nombre mismo. */
	String fuente(String nombre) {
		return conFuente(nombre) ? vistas.getAsJsonObject(nombre).get("fuente").getAsString() : nombre;
	}

	boolean conFuente(String nombre) {
		return vistas.has(nombre) && vistas.getAsJsonObject(nombre).has("fuente");
	}

	/**
	 * Las filas de la fuente con solo las {@code columnas} del informe con fuente (campo -&gt; campo de la fila de la
	 * fuente), p. ej. las de la grilla; sin columnas, las mismas filas.
	 */
	List<JsonObject> columnas(String nombre, List<JsonObject> filas) {
		JsonObject columnas = objeto(vistas.has(nombre) ? vistas.getAsJsonObject(nombre) : new JsonObject(), "columnas");
		if (columnas.size() == 0) {
			return filas;
		}
		List<JsonObject> resultado = new ArrayList<JsonObject>();
		for (JsonObject fila : filas) {
			JsonObject linea = new JsonObject();
			for (Map.Entry<String, JsonElement> par : columnas.entrySet()) {
				linea.add(par.getKey(), fila.get(par.getValue().getAsString()));
			}
			resultado.add(linea);
		}
		return resultado;
	}

	/**
	 * Las filas ya filtradas de la vista, una por cada valor de los campos de su {@code agrupar} (la primera del grupo,
	 * con la suma de sus campos numéricos que no son id_ y la cuenta de filas); sin {@code agrupar}, las mismas filas.
	 */
	List<JsonObject> agrupar(String nombre, List<JsonObject> filas) {
		JsonObject agrupar = vistas.has(nombre) ? objeto(vistas.getAsJsonObject(nombre), "agrupar") : new JsonObject();
		if (!agrupar.has("campos")) {
			return filas;
		}
		String cuenta = agrupar.has("cuenta") ? agrupar.get("cuenta").getAsString() : "cantidad";
		Map<String, JsonObject> grupos = new LinkedHashMap<String, JsonObject>();
		for (JsonObject fila : filas) {
			StringBuilder llave = new StringBuilder();
			JsonObject valores = new JsonObject();
			for (JsonElement elemento : agrupar.getAsJsonArray("campos")) {
				String[] campo = elemento.getAsString().split(":");
				JsonElement valor = fila.get(campo[0]);
				if (campo.length > 1 && valor != null && valor.isJsonPrimitive()) {
					String texto = valor.getAsString();
					valor = new JsonPrimitive(texto.substring(0, Math.min(texto.length(), Integer.parseInt(campo[1]))));
				}
				valores.add(campo[0], valor);
				llave.append(valor).append('|');
			}
			JsonObject grupo = grupos.get(llave.toString());
			if (grupo == null) {
				grupo = fila.deepCopy();
				for (Map.Entry<String, JsonElement> par : valores.entrySet()) {
					grupo.add(par.getKey(), par.getValue());
				}
				grupo.addProperty(cuenta, 1);
				grupos.put(llave.toString(), grupo);
				continue;
			}
			grupo.addProperty(cuenta, grupo.get(cuenta).getAsLong() + 1);
			for (Map.Entry<String, JsonElement> par : fila.entrySet()) {
				JsonElement actual = grupo.get(par.getKey());
				if (!par.getKey().startsWith("id_") && !valores.has(par.getKey()) && esNumero(par.getValue())
						&& esNumero(actual) && (!agrupar.has("sumas")
								|| agrupar.getAsJsonArray("sumas").contains(new JsonPrimitive(par.getKey())))) {
					grupo.add(par.getKey(), FiltroRegistros.numero(
							actual.getAsBigDecimal().add(par.getValue().getAsBigDecimal())));
				}
			}
		}
		return new ArrayList<JsonObject>(grupos.values());
	}

	private static boolean esNumero(JsonElement valor) {
		return valor != null && valor.isJsonPrimitive() && valor.getAsJsonPrimitive().isNumber();
	}

	/** Da a la fila las columnas de búsqueda que no tiene, de los registros hallados por sus campos id_. */
	JsonObject unir(AlmacenDatos almacen, String nombre, JsonObject fila) {
		return unir(almacen, nombre, fila, true);
	}

	/**
	 * Como {@link #unir(AlmacenDatos, String, JsonObject)}; con {@code anidada}, el registro hallado lleva antes sus
	 * propias columnas de búsqueda (un nivel). Con {@code suma}, cada columna es la suma de esa columna en todos los
	 * registros hallados (0 si no hay ninguno). Al final, los {@code compuestos} de la tabla (campo -&gt; texto con
	 * {campo} de la fila).
	 */
	private JsonObject unir(AlmacenDatos almacen, String nombre, JsonObject fila, boolean anidada) {
		for (JsonElement elemento : uniones) {
			JsonObject union = elemento.getAsJsonObject();
			String campo = union.get("campo").getAsString();
			JsonElement valor = fila.get(campo);
			if (valor == null || valor.isJsonNull() || !valor.isJsonPrimitive() || !va(union, nombre)) {
				continue;
			}
			String clave = union.has("clave") ? union.get("clave").getAsString() : campo;
			String tabla = union.get("tabla").getAsString();
			JsonObject hallado = null;
			if (union.has("suma")) {
				hallado = sumar(almacen.tabla(tabla), clave, valor.getAsString(),
						union.getAsJsonObject("columnas").entrySet());
				hallado = anidada ? unir(almacen, tabla, hallado, false) : hallado;
			}
			for (int i = 0; hallado == null && i < almacen.tabla(tabla).size(); i++) {
				JsonObject registro = almacen.tabla(tabla).get(i);
				if (FiltroRegistros.mismoValor(registro.get(clave), valor.getAsString())) {
					// con filtro, el primero que lo cumple con sus propias columnas de búsqueda
					JsonObject candidato = anidada ? unir(almacen, tabla, registro.deepCopy(), false) : registro;
					hallado = cumple(objeto(union, "filtro"), candidato) ? candidato : null;
				}
			}
			if (hallado == null) {
				continue;
			}
			for (Map.Entry<String, JsonElement> par : union.getAsJsonObject("columnas").entrySet()) {
				JsonElement dato = hallado.get(par.getValue().getAsString());
				if (AlmacenDatos.vacio(fila.get(par.getKey())) && dato != null) {
					fila.add(par.getKey(), dato);
				}
			}
		}
		for (Map.Entry<String, JsonElement> par : objeto(compuestos, destino(nombre)).entrySet()) {
			String texto = plantilla(par.getValue().getAsString(), fila, true);
			if (AlmacenDatos.vacio(fila.get(par.getKey())) && texto != null) {
				fila.addProperty(par.getKey(), texto);
			}
		}
		return fila;
	}

	/**
	 * Si la unión va en la vista o tabla: sin {@code en}, en todas; con {@code vistas}, también en las vistas que leen
	 * una tabla de su {@code en} (los informes de vencimientos nombran al tercero de un débito grabado como al de la
	 * semilla).
	 */
	private boolean va(JsonObject union, String nombre) {
		JsonArray en = union.getAsJsonArray("en");
		return en == null || en.contains(new JsonPrimitive(nombre))
				|| (union.has("vistas") && en.contains(new JsonPrimitive(destino(nombre))));
	}

	/** Si el registro tiene cada valor del filtro (campo -&gt; valor). */
	private static boolean cumple(JsonObject filtro, JsonObject registro) {
		return filtro.entrySet().stream()
				.allMatch(par -> FiltroRegistros.mismoValor(registro.get(par.getKey()), par.getValue().getAsString()));
	}

	/** Un registro con la suma de cada columna en los registros de la tabla cuyo campo clave tiene el valor. */
	private static JsonObject sumar(List<JsonObject> tabla, String clave, String valor,
			Set<Map.Entry<String, JsonElement>> columnas) {
		JsonObject suma = new JsonObject();
		for (Map.Entry<String, JsonElement> par : columnas) {
			BigDecimal total = BigDecimal.ZERO;
			for (JsonObject registro : tabla) {
				JsonElement dato = registro.get(par.getValue().getAsString());
				if (FiltroRegistros.mismoValor(registro.get(clave), valor) && dato != null && dato.isJsonPrimitive()
						&& dato.getAsJsonPrimitive().isNumber()) {
					total = total.add(dato.getAsBigDecimal());
				}
			}
			suma.add(par.getValue().getAsString(), FiltroRegistros.numero(total));
		}
		return suma;
	}

	/**
	 * Quita de la fila de la tabla las columnas que las uniones toman por {@code campo}: cambiado ese campo id_, se unen
	 * de nuevo del registro al que apunta ahora.
	 */
	void quitarUnidas(String tabla, String campo, JsonObject fila) {
		for (JsonElement elemento : uniones) {
			JsonObject union = elemento.getAsJsonObject();
			if (union.get("campo").getAsString().equals(campo)
					&& (!union.has("en") || union.getAsJsonArray("en").contains(new JsonPrimitive(tabla)))) {
				for (String columna : union.getAsJsonObject("columnas").keySet()) {
					fila.remove(columna);
				}
			}
		}
	}

	/**
	 * Tras un add, update o remove con éxito: une las columnas de búsqueda al registro respondido y deja la operación
	 * en la tabla del log.
	 */
	void registrar(AlmacenDatos almacen, String mod, String accion, Map<String, List<String>> parametros,
			JsonObject respuesta) {
		String operacion = AlmacenDatos.primero(parametros, "_operationType");
		if (operacion == null || operacion.isEmpty()) {
			operacion = accion;
		}
		JsonElement datos = respuesta.get("data");
		if (log == null || !objeto(log, "operaciones").has(operacion) || !respuesta.has("status")
				|| respuesta.get("status").getAsInt() != 0 || datos == null || !datos.isJsonArray()
				|| datos.getAsJsonArray().size() == 0 || !datos.getAsJsonArray().get(0).isJsonObject()) {
			return;
		}
		JsonObject registro = respuesta.getAsJsonArray("data").get(0).getAsJsonObject();
		String tabla = destino(mod);
		if (!operacion.equals("remove")) {
			unir(almacen, mod, registro);
		}
		String nombreLog = log.get("tabla").getAsString();
		if (tabla.equals(nombreLog)) {
			return;
		}
		List<JsonObject> registros = almacen.tabla(nombreLog);
		String clave = almacen.clave(tabla);
		JsonObject entrada = new JsonObject();
		entrada.addProperty("id_log", AlmacenDatos.maximo(registros, "id_log") + 1);
		entrada.addProperty("fecha_log", LocalDate.now().toString());
		entrada.addProperty("id_anho", LocalDate.now().getYear());
		entrada.add("id_tabla", registro.get(clave));
		entrada.addProperty("des_mae_bd", tabla);
		for (Map.Entry<String, JsonElement> par : objeto(log, "operaciones").getAsJsonObject(operacion).entrySet()) {
			entrada.add(par.getKey(), par.getValue());
		}
		for (Map.Entry<String, JsonElement> par : objeto(log, "adicionales").entrySet()) {
			String valor = AlmacenDatos.primero(parametros, "_" + par.getKey());
			if (valor != null) {
				entrada.add(par.getValue().getAsString(), FiltroRegistros.convertir(valor));
			}
		}
		entrada.addProperty("observacion", registro.toString());
		if (registro.has(clave) && !entrada.has(clave)) {
			entrada.add(clave, registro.get(clave));
		}
		registros.add(entrada);
		// la tabla que cambia por cambios.json (el débito de Actualización Notas Débitos) queda como actualizada, si
		// algún registro suyo lleva la clave del cambio (ningún excedente del crédito actualizado: sin entrada)
		Set<String> cambiadas = new HashSet<String>();
		for (JsonObject cambio : almacen.tabla("cambios")) {
			String claveCambio = cambio.has("clave") ? cambio.get("clave").getAsString() : "";
			if (!operacion.equals("remove") && cambio.has("mod_name")
					&& cambio.get("mod_name").getAsString().equals(mod) && !AlmacenDatos.vacio(registro.get(claveCambio))
					&& AlmacenDatos.buscar(almacen.tabla(cambio.get("tabla").getAsString()), claveCambio,
							registro.get(claveCambio).getAsString()) != null
					&& cambiadas.add(cambio.get("tabla").getAsString())) {
				JsonObject actualizada = entrada.deepCopy();
				actualizada.addProperty("id_log", AlmacenDatos.maximo(registros, "id_log") + 1);
				actualizada.add("des_mae_bd", cambio.get("tabla"));
				actualizada.add("id_tabla", registro.get(claveCambio));
				actualizada.add(claveCambio, registro.get(claveCambio));
				for (Map.Entry<String, JsonElement> par : objeto(log, "operaciones").getAsJsonObject("update")
						.entrySet()) {
					actualizada.add(par.getKey(), par.getValue());
				}
				registros.add(actualizada);
			}
		}
		JsonObject guardado = registro.has(clave) && operacion.equals("add")
				? AlmacenDatos.buscar(almacen.tabla(tabla), clave, registro.get(clave).getAsString()) : null;
		JsonObject campos = objeto(objeto(log, "registro"), tabla);
		JsonObject entradaUnida = campos.size() == 0 ? entrada : unir(almacen, nombreLog, entrada.deepCopy());
		for (Map.Entry<String, JsonElement> par : campos.entrySet()) {
			// campo del registro grabado <- campo de su entrada del log, o <tabla>.<campo> de la primera fila de otra;
			// con ! delante, aunque el registro lo traiga
			String fuente = par.getValue().getAsString();
			boolean siempre = fuente.startsWith("!");
			String[] origen = fuente.substring(siempre ? 1 : 0).split("\\.");
			List<JsonObject> otra = origen.length > 1 ? almacen.tabla(origen[0]) : Collections.singletonList(entradaUnida);
			JsonElement valor = otra.isEmpty() ? null : otra.get(0).get(origen[origen.length - 1]);
			if (guardado != null && valor != null && (siempre || AlmacenDatos.vacio(guardado.get(par.getKey())))) {
				guardado.add(par.getKey(), valor);
				registro.add(par.getKey(), valor);
			}
		}
		unir(almacen, mod, registro);
	}

	private static JsonObject objeto(JsonObject contenedor, String nombre) {
		return contenedor.has(nombre) ? contenedor.getAsJsonObject(nombre) : new JsonObject();
	}
}
