/*
 * Sustituto del servidor de la aplicación Cartera: filtro por criterios, orden y conversión de valores
 * de las peticiones de los DataSources.
 */
package net.oblabex.cartera.stub;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Sustituto del servidor de la aplicación Cartera: reglas de filtro de los criterios enviados.
 * <p>
 * Identificadores (id_*, la clave) y números: igualdad; booleanos: 1/0/true/false ({@code estado} con otro valor no
 * filtra); texto: contiene sin distinguir mayúsculas, y {@code <campo>_eq} el texto entero;
 * {@code <campo>_gte}/{@code <campo>_lte}, fecha_ini/fecha_fin,
 * fechaIni/fechaFin y anhoIni/anhoFin (sobre su propia columna si la tabla la tiene) y
 * {@code fecha_ini_<x>}/{@code fecha_fin_<x>} (sobre fecha_<x>, o la columna que empieza así): rangos; {@code input}:
 * contiene en cualquier campo de texto; {@code <nombre>_a}, {@code <nombre>_b}, ... (una letra): valores posibles de
 * {@code id_<nombre>} (p. ej. tipo_debito_a y tipo_debito_c: el débito es de uno de los dos tipos). Los demás criterios
 * que no nombran un campo de la tabla se ignoran. Un indicador grabado como 1/0 vale true/false; en un id_ o un número,
 * una lista separada por comas da los valores posibles.
 */
final class FiltroRegistros {

	private FiltroRegistros() {
	}

	/** Registros de la tabla que cumplen todos los criterios del cuerpo. */
	static List<JsonObject> filtrar(List<JsonObject> tabla, Map<String, List<String>> parametros, String clave) {
		Set<String> campos = new LinkedHashSet<String>();
		for (JsonObject registro : tabla) {
			campos.addAll(registro.keySet());
		}
		List<Predicate<JsonObject>> condiciones = new ArrayList<Predicate<JsonObject>>();
		Map<String, List<String>> alternativas = new HashMap<String, List<String>>();
		for (Map.Entry<String, List<String>> criterio : parametros.entrySet()) {
			List<String> valores = new ArrayList<String>();
			for (String valor : criterio.getValue()) {
				if (!valor.isEmpty() && !valor.equals("null")) {
					valores.add(valor);
				}
			}
			String nombre = criterio.getKey();
			if (esMetadato(nombre) || valores.isEmpty()) {
				continue;
			}
			String alterno = campoAlterno(campos, nombre);
			if (alterno != null) {
				alternativas.computeIfAbsent(alterno, k -> new ArrayList<String>()).addAll(valores);
				continue;
			}
			Predicate<JsonObject> condicion = condicion(tabla, campos, nombre, valores, clave);
			if (condicion != null) {
				condiciones.add(condicion);
			}
		}
		for (Map.Entry<String, List<String>> alternativa : alternativas.entrySet()) {
			condiciones.add(r -> alternativa.getValue().stream().anyMatch(v -> mismoValor(r.get(alternativa.getKey()), v)));
		}
		List<JsonObject> resultado = new ArrayList<JsonObject>();
		for (JsonObject registro : tabla) {
			if (condiciones.stream().allMatch(c -> c.test(registro))) {
				resultado.add(registro);
			}
		}
		return resultado;
	}

	/** La condición de un criterio, o null si el criterio no se aplica a esta tabla. */
	private static Predicate<JsonObject> condicion(List<JsonObject> tabla, Set<String> campos, String nombre,
			List<String> valores, String clave) {
		if (nombre.equals("input") && !campos.contains("input")) {
			String buscado = valores.get(0).toLowerCase(Locale.ROOT);
			return r -> r.entrySet().stream().anyMatch(c -> esTexto(c.getValue())
					&& c.getValue().getAsString().toLowerCase(Locale.ROOT).contains(buscado));
		}
		boolean inicio = nombre.equals("fecha_ini") || nombre.equals("fechaIni") || nombre.equals("anhoIni");
		boolean fin = nombre.equals("fecha_fin") || nombre.equals("fechaFin") || nombre.equals("anhoFin");
		if ((inicio || fin) && campos.contains(nombre)) {
			// el límite del rango es también columna (p. ej. las fechas de la novedad de devolución): se compara con ella
			return rango(nombre, valores.get(0), inicio);
		}
		if (campos.contains(nombre)) {
			JsonElement muestra = muestra(tabla, nombre);
			boolean booleano = muestra != null && muestra.getAsJsonPrimitive().isBoolean();
			if ((booleano || nombre.equals("estado")) && valores.stream().anyMatch(v -> booleano(v) == null)) {
				return null;
			}
			if (booleano) {
				// un indicador que el registro no tiene vale falso, como la columna por defecto de una tabla
				return r -> valores.stream().anyMatch(v -> r.get(nombre) == null || r.get(nombre).isJsonNull()
						? Boolean.FALSE.equals(booleano(v)) : mismoValor(r.get(nombre), v));
			}
			if (nombre.startsWith("id_") || nombre.equals(clave)
					|| (muestra != null && muestra.getAsJsonPrimitive().isNumber())) {
				// una lista separada por comas (tipo_pago 1,2,3) da los valores posibles
				return r -> valores.stream().flatMap(v -> Arrays.stream(v.split(",")))
						.anyMatch(v -> mismoValor(r.get(nombre), v.trim()));
			}
			return r -> valores.stream().anyMatch(v -> r.get(nombre) != null && !r.get(nombre).isJsonNull()
					&& r.get(nombre).getAsString().toLowerCase(Locale.ROOT).contains(v.toLowerCase(Locale.ROOT)));
		}
		String valor = valores.get(0);
		String entero = nombre.endsWith("_eq") ? nombre.substring(0, nombre.length() - 3) : null;
		if (entero != null && campos.contains(entero)) {
			// el texto entero: el tipo de pago CA_WEBSEVICE_PAGO no trae CA_WEBSEVICE_PAGO_REGA
			return r -> valores.stream().anyMatch(v -> mismoValor(r.get(entero), v));
		}
		if (nombre.endsWith("_gte") || nombre.endsWith("_lte")) {
			String campo = nombre.substring(0, nombre.length() - 4);
			return campos.contains(campo) ? rango(campo, valor, nombre.endsWith("_gte")) : null;
		}
		if (nombre.startsWith("fecha_ini_") || nombre.startsWith("fecha_fin_")) {
			// fecha_ini_nov: sobre fecha_nov, o la columna que empieza así (fecha_novedad)
			String prefijo = "fecha_" + nombre.substring(10);
			String campo = campos.contains(prefijo) ? prefijo
					: campos.stream().filter(c -> c.startsWith(prefijo)).findFirst().orElse(null);
			if (campo != null) {
				return rango(campo, valor, nombre.startsWith("fecha_ini_"));
			}
		}
		if (inicio || fin) {
			String prefijo = nombre.startsWith("fecha") ? "fecha" : "anho";
			for (String campo : campos) {
				if (campo.startsWith(prefijo)) {
					return rango(campo, valor, inicio);
				}
			}
		}
		return null;
	}

	/** El campo id_&lt;nombre&gt; del que el criterio &lt;nombre&gt;_&lt;letra&gt; da un valor posible, o null. */
	private static String campoAlterno(Set<String> campos, String nombre) {
		if (campos.contains(nombre) || !nombre.matches(".+_[a-z]")) {
			return null;
		}
		String campo = "id_" + nombre.substring(0, nombre.length() - 2);
		return campos.contains(campo) ? campo : null;
	}

	/** Condición campo &gt;= valor (desde) o campo &lt;= valor (hasta); una fecha con hora se compara por su día. */
	private static Predicate<JsonObject> rango(String campo, String valor, boolean desde) {
		return r -> {
			JsonElement actual = r.get(campo);
			if (actual == null || actual.isJsonNull()) {
				return false;
			}
			int comparacion = comparar(esTexto(actual) ? new JsonPrimitive(dia(actual.getAsString())) : actual,
					convertir(dia(valor)));
			return desde ? comparacion >= 0 : comparacion <= 0;
		};
	}

	/** El día (yyyy-MM-dd) de una fecha con hora ("2026-12-11 06:55", "2026-12-11T06:55:00"); otro texto, igual. */
	private static String dia(String texto) {
		return texto.matches("\\d{4}-\\d{2}-\\d{2}[ T].*") ? texto.substring(0, 10) : texto;
	}

	/** Primer valor no nulo del campo en la tabla (para conocer su tipo). */
	private static JsonElement muestra(List<JsonObject> tabla, String campo) {
		for (JsonObject registro : tabla) {
			JsonElement valor = registro.get(campo);
			if (valor != null && valor.isJsonPrimitive()) {
				return valor;
			}
		}
		return null;
	}

	/** Igualdad entre un valor guardado y uno enviado como texto (numérica y booleana donde aplica). */
	static boolean mismoValor(JsonElement guardado, String enviado) {
		if (guardado == null || guardado.isJsonNull() || enviado == null) {
			return false;
		}
		JsonPrimitive primitivo = guardado.getAsJsonPrimitive();
		if (primitivo.isBoolean()) {
			return Boolean.valueOf(primitivo.getAsBoolean()).equals(booleano(enviado));
		}
		JsonElement convertido = convertir(enviado);
		if (primitivo.isNumber() && convertido.isJsonPrimitive() && convertido.getAsJsonPrimitive().isBoolean()) {
			// un indicador grabado como 1/0 (p. ej. tag_actualiza_pos) frente a true/false
			return (primitivo.getAsBigDecimal().signum() != 0) == convertido.getAsBoolean();
		}
		if (primitivo.isNumber() && convertido.isJsonPrimitive() && convertido.getAsJsonPrimitive().isNumber()) {
			return primitivo.getAsBigDecimal().compareTo(convertido.getAsBigDecimal()) == 0;
		}
		return primitivo.getAsString().equalsIgnoreCase(enviado);
	}

	/** true/1 y false/0 (sin distinguir mayúsculas); null para cualquier otro texto. */
	private static Boolean booleano(String texto) {
		String t = texto.trim().toLowerCase(Locale.ROOT);
		if (t.equals("true") || t.equals("1")) {
			return Boolean.TRUE;
		}
		if (t.equals("false") || t.equals("0")) {
			return Boolean.FALSE;
		}
		return null;
	}

	/** Ordena según los _sortBy enviados ("-campo" = descendente). */
	static void ordenar(List<JsonObject> registros, List<String> ordenes) {
		if (ordenes == null || ordenes.isEmpty()) {
			return;
		}
		Comparator<JsonObject> comparador = (a, b) -> 0;
		for (String orden : ordenes) {
			for (String parte : orden.split(",")) {
				boolean descendente = parte.startsWith("-");
				String campo = descendente ? parte.substring(1) : parte;
				Comparator<JsonObject> porCampo = (a, b) -> comparar(a.get(campo), b.get(campo));
				comparador = comparador.thenComparing(descendente ? porCampo.reversed() : porCampo);
			}
		}
		registros.sort(comparador);
	}

	/** Compara dos valores: nulos primero, números y booleanos por valor, texto sin mayúsculas. */
	private static int comparar(JsonElement a, JsonElement b) {
		boolean nuloA = a == null || a.isJsonNull();
		boolean nuloB = b == null || b.isJsonNull();
		if (nuloA || nuloB) {
			return Boolean.compare(!nuloA, !nuloB);
		}
		if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
			JsonPrimitive pa = a.getAsJsonPrimitive();
			JsonPrimitive pb = b.getAsJsonPrimitive();
			if (pa.isNumber() && pb.isNumber()) {
				return pa.getAsBigDecimal().compareTo(pb.getAsBigDecimal());
			}
			if (pa.isBoolean() && pb.isBoolean()) {
				return Boolean.compare(pa.getAsBoolean(), pb.getAsBoolean());
			}
		}
		return a.getAsString().compareToIgnoreCase(b.getAsString());
	}

	/**
	 * Los parámetros que empiezan por "_" o "isc_" son metadatos del protocolo, y los que empiezan por "$" atributos
	 * internos del registro en el navegador: no son criterios ni valores.
	 */
	static boolean esMetadato(String nombre) {
		return nombre.startsWith("_") || nombre.startsWith("isc_") || nombre.startsWith("$");
	}

	private static boolean esTexto(JsonElement valor) {
		return valor != null && valor.isJsonPrimitive() && valor.getAsJsonPrimitive().isString();
	}

	/**
	 * Texto enviado a valor JSON: enteros y decimales a número, "true"/"false" a booleano, "null" a nulo, una fecha en
	 * el texto del navegador a yyyy-MM-dd.
	 */
	static JsonElement convertir(String texto) {
		if (texto.equals("true") || texto.equals("false")) {
			return new JsonPrimitive(Boolean.valueOf(texto));
		}
		if (texto.equals("null")) {
			return JsonNull.INSTANCE;
		}
		if (texto.matches("-?(0|[1-9][0-9]{0,17})")) {
			return new JsonPrimitive(Long.valueOf(texto));
		}
		if (texto.matches("-?(0|[1-9][0-9]*)\\.[0-9]+")) {
			return new JsonPrimitive(new BigDecimal(texto));
		}
		if (texto.matches("[A-Z][a-z]{2} [A-Z][a-z]{2} \\d{2} \\d{4} \\d{2}:\\d{2}:\\d{2} GMT.*")) {
			// una fecha como la escribe el navegador ("Thu Dec 10 2026 12:00:00 GMT+0000 (...)"): el día que es
			return new JsonPrimitive(LocalDate.parse(texto.substring(4, 15),
					DateTimeFormatter.ofPattern("MMM dd yyyy", Locale.ENGLISH)).toString());
		}
		return new JsonPrimitive(texto);
	}

	/** Número JSON sin ceros decimales sobrantes. */
	static JsonPrimitive numero(BigDecimal valor) {
		BigDecimal limpio = valor.stripTrailingZeros();
		return limpio.scale() <= 0 ? new JsonPrimitive(limpio.longValue()) : new JsonPrimitive(limpio);
	}
}
