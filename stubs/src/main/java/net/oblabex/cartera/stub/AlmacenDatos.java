/*
 * Sustituto del servidor de la aplicación Cartera: tablas en memoria (una por nombre del servidor, mod_name)
 * cargadas de la semilla, con las operaciones fetch, add, update, remove y sum de los DataSources.
 */
package net.oblabex.cartera.stub;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Sustituto del servidor de la aplicación Cartera: almacén de registros por tabla.
 * <p>
 * Cada archivo {@code <mod_name>.json} del directorio de datos trae {@code {"registros":[...]}}; {@code claves.json}
 * da el campo clave de cada tabla y {@code usuario_conectado.json} el usuario conectado (no son tablas);
 * {@code consecutivos.json} da los números que el servidor asigna al grabar (p. ej. sec_debito de debito);
 * {@code casillas.json} los criterios booleanos que con false no filtran (la casilla de consulta sin marcar lista
 * todos; {@code campo=valor}: con ese valor, p. ej. aplica_intereses 1 presenta también las notas de intereses
 * automáticos; {@code campo:criterio,...}: sin marcar, tampoco filtran los criterios que la casilla activa), en
 * {@code visibles} las casillas que la pantalla muestra solo con un criterio (ocultas, no filtran aunque vengan
 * marcadas) y, en {@code criterios}, los que una consulta aplica con otro nombre.
 */
class AlmacenDatos {

	private static final String MENU = "menuGeneral";
	private static final String CONSECUTIVOS = "consecutivos";

	private final Map<String, List<JsonObject>> tablas = new HashMap<String, List<JsonObject>>();
	private final Map<String, String> claves = new HashMap<String, String>();
	private final Map<String, List<String>> casillas = new HashMap<String, List<String>>();
	private final Map<String, JsonObject> criterios = new HashMap<String, JsonObject>();
	private final Map<String, JsonObject> visibles = new HashMap<String, JsonObject>();
	private final Map<String, Integer> progresos = new HashMap<String, Integer>();
	private final VistasDatos vistas;

	AlmacenDatos(File datosDir) throws IOException {
		File[] archivos = datosDir.listFiles((dir, nombre) -> nombre.endsWith(".json"));
		if (archivos == null) {
			throw new IOException("No existe el directorio de datos " + datosDir.getAbsolutePath());
		}
		for (File archivo : archivos) {
			String nombre = archivo.getName().substring(0, archivo.getName().length() - 5);
			JsonObject contenido = JsonParser.parseString(
					new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
			if (nombre.equals("claves")) {
				for (Map.Entry<String, JsonElement> par : contenido.getAsJsonObject("claves").entrySet()) {
					claves.put(par.getKey(), par.getValue().getAsString());
				}
			} else if (nombre.equals("casillas")) {
				for (Map.Entry<String, JsonElement> par : contenido.getAsJsonObject("casillas").entrySet()) {
					List<String> campos = new ArrayList<String>();
					par.getValue().getAsJsonArray().forEach(campo -> campos.add(campo.getAsString()));
					casillas.put(par.getKey(), campos);
				}
				if (contenido.has("criterios")) {
					for (Map.Entry<String, JsonElement> par : contenido.getAsJsonObject("criterios").entrySet()) {
						criterios.put(par.getKey(), par.getValue().getAsJsonObject());
					}
				}
				if (contenido.has("visibles")) {
					for (Map.Entry<String, JsonElement> par : contenido.getAsJsonObject("visibles").entrySet()) {
						visibles.put(par.getKey(), par.getValue().getAsJsonObject());
					}
				}
			} else if (contenido.has("registros")) {
				List<JsonObject> registros = new ArrayList<JsonObject>();
				for (JsonElement registro : contenido.getAsJsonArray("registros")) {
					registros.add(registro.getAsJsonObject());
				}
				tablas.put(nombre, registros);
			}
		}
		vistas = new VistasDatos(datosDir);
	}

	/**
	 * Petición de un DataSource del cliente: {@link #ejecutar}, con las columnas de búsqueda en el registro grabado y
	 * la operación en el log ({@link VistasDatos}).
	 */
	synchronized JsonObject atender(String mod, String accion, Map<String, List<String>> parametros) {
		JsonObject respuesta = ejecutar(mod, accion, parametros);
		vistas.registrar(this, mod, accion, parametros, respuesta);
		return respuesta;
	}

	/**
	 * Ejecuta una petición de DataSource y devuelve el objeto {@code response}.
	 * La operación la decide {@code _operationType}; sin él, la acción de la URL (list, add, update, remove, sum;
	 * cualquier otra es una consulta).
	 */
	synchronized JsonObject ejecutar(String mod, String accion, Map<String, List<String>> parametros) {
		String operacion = primero(parametros, "_operationType");
		if (operacion == null || operacion.isEmpty()) {
			operacion = accion.equals("add") || accion.equals("update") || accion.equals("remove") ? accion : "fetch";
		}
		if (operacion.equals("fetch")) {
			mod = vistas.fuente(mod);
		}
		JsonObject propia = ProcedimientosCartera.ejecutar(this, mod, operacion, accion, parametros);
		if (propia == null) {
			propia = CargaArchivos.ejecutar(this, mod, operacion, parametros);
		}
		if (propia != null) {
			return propia;
		}
		String destino = vistas.destino(mod);
		List<JsonObject> tabla = tabla(destino);
		switch (operacion) {
		case "add":
			JsonObject agregado = agregar(destino, tabla, parametros);
			CalculosCartera.agregado(this, destino, agregado.getAsJsonArray("data").get(0).getAsJsonObject());
			return agregado;
		case "update":
			return actualizar(destino, tabla, parametros);
		case "remove":
			return eliminar(destino, tabla, parametros);
		default:
			if (mod.equals(MENU)) {
				return menu(tabla, accion, parametros);
			}
			List<JsonObject> filas = vistas.filas(this, mod);
			Map<String, List<String>> criterios = sinCasillasVacias(mod, parametros);
			CalculosCartera.periodo(this, filas, criterios);
			vistas.cortar(this, mod, filas, criterios);
			if (accion.equals("sum")) {
				return sumar(filas, criterios, campoClave(mod, filas));
			}
			return consultar(vistas.agrupar(mod, FiltroRegistros.filtrar(filas, criterios, campoClave(mod, filas))),
					parametros);
		}
	}

	/**
	 * Filas de un informe con los criterios de sus PARAM_, como las lista la consulta del mismo nombre: las de su
	 * {@code fuente} (con sus cálculos, y solo sus columnas si las dice) o las de la vista o tabla filtradas y
	 * agrupadas; null si no tiene ninguna.
	 */
	synchronized List<JsonObject> filasInforme(String nombre, Map<String, List<String>> criterios) {
		if (vistas.conFuente(nombre)) {
			JsonObject respuesta = ejecutar(nombre, "list", criterios);
			List<JsonObject> filas = new ArrayList<JsonObject>();
			if (respuesta.get("data").isJsonArray()) {
				respuesta.getAsJsonArray("data").forEach(fila -> filas.add(fila.getAsJsonObject()));
			}
			return vistas.columnas(nombre, filas);
		}
		List<JsonObject> filas = vistas.filas(this, nombre);
		if (filas.isEmpty()) {
			return null;
		}
		CalculosCartera.periodo(this, filas, criterios);
		Map<String, List<String>> filtro = sinCasillasVacias(nombre, criterios);
		vistas.cortar(this, nombre, filas, filtro);
		return vistas.agrupar(nombre, FiltroRegistros.filtrar(filas, filtro, campoClave(nombre, filas)));
	}

	/**
	 * Los criterios sin los de casillas.json (de la consulta o de la tabla de su vista) que vienen en false (casilla sin
	 * marcar: no filtran), o con el valor dado como campo=valor, o cuya casilla está oculta (sin el criterio con que la
	 * muestra la pantalla, {@code visibles}), con el nombre que les da {@code criterios} de casillas.json (p. ej. el rango
	 * de fechas de registro de una consulta sobre fecha_log).
	 */
	private Map<String, List<String>> sinCasillasVacias(String mod, Map<String, List<String>> parametros) {
		Map<String, List<String>> criterios = new HashMap<String, List<String>>(parametros);
		JsonObject mostradas = visibles.getOrDefault(mod, visibles.getOrDefault(vistas.destino(mod), new JsonObject()));
		for (String campo : casillas.getOrDefault(mod, casillas.getOrDefault(vistas.destino(mod),
				new ArrayList<String>()))) {
			// campo=valor: con ese valor no filtra (con intereses automáticos se presentan también esas notas)
			String[] casilla = campo.split("=");
			String[] activa = casilla[0].split(":");
			// la casilla de otro tipo de consulta está oculta: su rango no filtra las entradas del tipo elegido
			boolean oculta = mostradas.has(activa[0]) && mostradas.getAsJsonObject(activa[0]).entrySet().stream()
					.anyMatch(par -> !par.getValue().getAsString().equalsIgnoreCase(primero(parametros, par.getKey())));
			if (oculta || (casilla.length > 1 ? casilla[1] : "false").equalsIgnoreCase(primero(parametros, activa[0]))) {
				criterios.remove(activa[0]);
				// casilla:criterio,...: sin marcar tampoco filtran los criterios que activa (Activar Fecha Novedad)
				for (String otro : activa.length > 1 ? activa[1].split(",") : new String[0]) {
					criterios.remove(otro);
				}
			}
		}
		for (Map.Entry<String, JsonElement> nombre : this.criterios.getOrDefault(mod, new JsonObject()).entrySet()) {
			if (criterios.containsKey(nombre.getKey())) {
				criterios.put(nombre.getValue().getAsString(), criterios.remove(nombre.getKey()));
			}
		}
		vistas.omisiones(mod, criterios);
		return criterios;
	}

	/** Los registros de la tabla (la crea vacía si no existe); solo con el almacén tomado. */
	List<JsonObject> tabla(String mod) {
		return tablas.computeIfAbsent(mod, k -> new ArrayList<JsonObject>());
	}

	/**
	 * Fija el avance (0 a 100) de una operación larga, que {@code memCacheHandler} responde a quien lo consulte con
	 * {@code progress_key}.
	 */
	synchronized void fijarProgreso(String clave, int avance) {
		progresos.put(clave, avance);
	}

	/** Avance de la operación larga, o null si no ha empezado. */
	synchronized Integer progreso(String clave) {
		return progresos.get(clave);
	}

	/** Copia de los registros de la tabla, o null si la tabla no existe o está vacía. */
	synchronized List<JsonObject> copiaTabla(String mod) {
		List<JsonObject> tabla = tablas.get(mod);
		if (tabla == null || tabla.isEmpty()) {
			return null;
		}
		List<JsonObject> copia = new ArrayList<JsonObject>();
		for (JsonObject registro : tabla) {
			copia.add(registro.deepCopy());
		}
		return copia;
	}

	/** Copias de las filas de la vista o tabla con sus columnas de búsqueda (vacía si no tiene ninguna). */
	synchronized List<JsonObject> copiaVista(String nombre) {
		return vistas.filas(this, nombre);
	}

	/** Quita de la fila de la tabla las columnas unidas por {@code campo} (ver {@link VistasDatos#quitarUnidas}). */
	void quitarUnidas(String tabla, String campo, JsonObject fila) {
		vistas.quitarUnidas(tabla, campo, fila);
	}

	/** Campo clave de la tabla (ver {@link #campoClave}). */
	synchronized String clave(String mod) {
		return campoClave(mod, tablas.getOrDefault(mod, new ArrayList<JsonObject>()));
	}

	/** Agrega los registros al final de la tabla (la crea si no existe). */
	synchronized void agregarRegistros(String mod, List<JsonObject> registros) {
		tablas.computeIfAbsent(mod, k -> new ArrayList<JsonObject>()).addAll(registros);
	}

	/** Filas filtradas, ordenadas y paginadas según _sortBy, _startRow y _endRow. */
	JsonObject consultar(List<JsonObject> filtrados,
			Map<String, List<String>> parametros) {
		FiltroRegistros.ordenar(filtrados, parametros.get("_sortBy"));
		int total = filtrados.size();
		int inicio = Math.min(entero(primero(parametros, "_startRow"), 0), total);
		int fin = Math.max(inicio, Math.min(entero(primero(parametros, "_endRow"), total), total));
		JsonArray datos = new JsonArray();
		for (JsonObject registro : filtrados.subList(inicio, fin)) {
			datos.add(registro.deepCopy());
		}
		JsonObject respuesta = exito(datos);
		respuesta.addProperty("startRow", inicio);
		respuesta.addProperty("endRow", fin);
		respuesta.addProperty("totalRows", total);
		return respuesta;
	}

	/** Menú: root = carpetas raíz; list = hijos del nodo id_menu enviado (sin él, las raíces). */
	private JsonObject menu(List<JsonObject> tabla, String accion, Map<String, List<String>> parametros) {
		String padre = accion.equals("root") ? null : primero(parametros, "id_menu");
		List<JsonObject> hijos = new ArrayList<JsonObject>();
		for (JsonObject registro : tabla) {
			JsonElement idPadre = registro.get("id_padre");
			boolean raiz = idPadre == null || idPadre.isJsonNull() || idPadre.getAsString().isEmpty()
					|| idPadre.getAsString().equals("0");
			if (padre == null || padre.isEmpty() ? raiz
					: !raiz && FiltroRegistros.mismoValor(idPadre, padre)) {
				hijos.add(registro);
			}
		}
		Map<String, List<String>> pagina = new HashMap<String, List<String>>(parametros);
		pagina.remove("_sortBy");
		return consultar(hijos, pagina);
	}

	/**
	 * Una fila con la suma de cada campo numérico (no clave) de los registros filtrados, salvo los números de documento,
	 * secuencias, NITs, días y tasas ({@link VistasDatos#esDocumento}).
	 */
	private JsonObject sumar(List<JsonObject> tabla, Map<String, List<String>> parametros, String clave) {
		JsonObject suma = new JsonObject();
		Map<String, BigDecimal> totales = new HashMap<String, BigDecimal>();
		for (JsonObject registro : FiltroRegistros.filtrar(tabla, parametros, clave)) {
			for (Map.Entry<String, JsonElement> campo : registro.entrySet()) {
				JsonElement valor = campo.getValue();
				if (!campo.getKey().startsWith("id_") && !campo.getKey().equals(clave)
						&& !vistas.esDocumento(campo.getKey()) && valor.isJsonPrimitive()
						&& valor.getAsJsonPrimitive().isNumber()) {
					totales.merge(campo.getKey(), valor.getAsBigDecimal(), BigDecimal::add);
				}
			}
		}
		for (Map.Entry<String, BigDecimal> total : totales.entrySet()) {
			suma.add(total.getKey(), FiltroRegistros.numero(total.getValue()));
		}
		JsonArray datos = new JsonArray();
		datos.add(suma);
		JsonObject respuesta = exito(datos);
		respuesta.addProperty("startRow", 0);
		respuesta.addProperty("endRow", 1);
		respuesta.addProperty("totalRows", 1);
		return respuesta;
	}

	/**
	 * Guarda el registro; la clave enviada se respeta si no está usada, si no se asigna máximo + 1 (ver
	 * {@link #maximoClave}). En una tabla vacía o con columna estado, el registro que no la trae (o la trae nula) queda
	 * activo, y en una con columna activo o estado_ter (el tercero) lo mismo (el valor por defecto de la columna); en una
	 * con fecha_log, esta es la fecha del registro.
	 */
	private JsonObject agregar(String mod, List<JsonObject> tabla, Map<String, List<String>> parametros) {
		String clave = campoClave(mod, tabla);
		JsonObject nuevo = valoresEnviados(parametros);
		if (vacio(nuevo.get("estado"))
				&& (tabla.isEmpty() || tabla.stream().anyMatch(registro -> registro.has("estado")))) {
			nuevo.addProperty("estado", true);
		}
		for (String activo : new String[] { "activo", "estado_ter" }) {
			if (vacio(nuevo.get(activo)) && tabla.stream().anyMatch(registro -> registro.has(activo))) {
				nuevo.addProperty(activo, true);
			}
		}
		if (vacio(nuevo.get("fecha_log")) && tabla.stream().anyMatch(registro -> registro.has("fecha_log"))) {
			nuevo.addProperty("fecha_log", LocalDate.now().toString());
		}
		JsonElement enviada = nuevo.get(clave);
		if (enviada == null || enviada.isJsonNull() || enviada.getAsString().isEmpty()
				|| buscar(tabla, clave, enviada.getAsString()) != null) {
			nuevo.addProperty(clave, maximoClave(mod, clave) + 1);
		}
		asignarConsecutivos(mod, nuevo);
		tabla.add(nuevo);
		return exitoRegistro(nuevo.deepCopy());
	}

	/**
	 * El mayor valor de la clave en la tabla y en las que se leen con ella en una vista con el mismo campo clave (ver
	 * {@link VistasDatos#companeras}): la novedad grabada no repite el id de una de la consulta de novedades.
	 */
	private long maximoClave(String mod, String clave) {
		long maximo = 0;
		for (String otra : vistas.companeras(mod)) {
			List<JsonObject> registros = tablas.getOrDefault(otra, new ArrayList<JsonObject>());
			if (otra.equals(mod) || clave.equals(campoClave(otra, registros))) {
				maximo = Math.max(maximo, maximo(registros, clave));
			}
		}
		return maximo;
	}

	/**
	 * Numera el registro nuevo como lo hace el servidor: cada consecutivo de {@code consecutivos.json} con este
	 * mod_name cuyos demás campos coinciden con el registro le da su campo (si no viene) y avanza.
	 */
	private void asignarConsecutivos(String mod, JsonObject nuevo) {
		for (JsonObject consecutivo : tablas.getOrDefault(CONSECUTIVOS, new ArrayList<JsonObject>())) {
			String campo = consecutivo.get("campo").getAsString();
			JsonElement actual = nuevo.get(campo);
			boolean aplica = consecutivo.get("mod_name").getAsString().equals(mod)
					&& (actual == null || actual.isJsonNull() || actual.getAsString().isEmpty());
			for (Map.Entry<String, JsonElement> condicion : consecutivo.entrySet()) {
				String nombre = condicion.getKey();
				if (aplica && !nombre.equals("mod_name") && !nombre.equals("campo") && !nombre.equals("siguiente")) {
					JsonElement valor = nuevo.get(nombre);
					aplica = valor != null && !valor.isJsonNull()
							&& FiltroRegistros.mismoValor(condicion.getValue(), valor.getAsString());
				}
			}
			if (aplica) {
				long siguiente = consecutivo.get("siguiente").getAsLong();
				nuevo.addProperty(campo, siguiente);
				consecutivo.addProperty("siguiente", siguiente + 1);
			}
		}
	}

	/** Busca el registro por su clave (del cuerpo o de _oldValues) y mezcla los valores enviados. */
	private JsonObject actualizar(String mod, List<JsonObject> tabla, Map<String, List<String>> parametros) {
		String clave = campoClave(mod, tabla);
		JsonObject enviados = valoresEnviados(parametros);
		JsonObject registro = buscar(tabla, clave, valorClave(clave, enviados, parametros));
		if (registro == null) {
			return exitoRegistro(enviados);
		}
		for (Map.Entry<String, JsonElement> campo : enviados.entrySet()) {
			registro.add(campo.getKey(), campo.getValue());
		}
		return exitoRegistro(registro.deepCopy());
	}

	/**
	 * Borra el registro por su clave y responde la clave. Con motivo_anu es una anulación: el registro queda inactivo
	 * con su motivo y la fecha de proceso enviada como fecha_anu, como lo leen las consultas de anulados, y con él los
	 * registros que dependen de él ({@link CalculosCartera#anulado}).
	 */
	private JsonObject eliminar(String mod, List<JsonObject> tabla, Map<String, List<String>> parametros) {
		String clave = campoClave(mod, tabla);
		JsonObject enviados = valoresEnviados(parametros);
		String valor = valorClave(clave, enviados, parametros);
		JsonObject registro = buscar(tabla, clave, valor);
		JsonObject respuesta = new JsonObject();
		JsonElement motivo = enviados.get("motivo_anu");
		if (registro != null && motivo != null && !motivo.isJsonNull() && !motivo.getAsString().isEmpty()) {
			registro.addProperty("estado", false);
			registro.add("motivo_anu", motivo);
			registro.add("fecha_anu", enviados.get("fecha_proceso"));
			CalculosCartera.anulado(this, mod, registro);
			respuesta.add(clave, registro.get(clave));
		} else if (registro != null) {
			tabla.remove(registro);
			respuesta.add(clave, registro.get(clave));
		} else if (valor != null) {
			respuesta.add(clave, FiltroRegistros.convertir(valor));
		}
		return exitoRegistro(respuesta);
	}

	/** Campo clave: el de claves.json; si no, "id_" + mod_name o el primer campo que empieza por "id_". */
	private String campoClave(String mod, List<JsonObject> tabla) {
		if (claves.containsKey(mod)) {
			return claves.get(mod);
		}
		Set<String> campos = new LinkedHashSet<String>();
		for (JsonObject registro : tabla) {
			campos.addAll(registro.keySet());
		}
		if (campos.contains("id_" + mod)) {
			return "id_" + mod;
		}
		for (String campo : campos) {
			if (campo.startsWith("id_")) {
				return campo;
			}
		}
		return "id_" + mod;
	}

	private static String valorClave(String clave, JsonObject enviados, Map<String, List<String>> parametros) {
		JsonElement valor = enviados.get(clave);
		if (valor == null || valor.isJsonNull() || valor.getAsString().isEmpty()) {
			String anteriores = primero(parametros, "_oldValues");
			if (anteriores != null && anteriores.startsWith("{")) {
				valor = JsonParser.parseString(anteriores).getAsJsonObject().get(clave);
			}
		}
		return valor == null || valor.isJsonNull() ? null : valor.getAsString();
	}

	/** El primer registro cuyo campo {@code clave} tiene el valor enviado, o null. */
	static JsonObject buscar(List<JsonObject> tabla, String clave, String valor) {
		if (valor == null) {
			return null;
		}
		for (JsonObject registro : tabla) {
			if (FiltroRegistros.mismoValor(registro.get(clave), valor)) {
				return registro;
			}
		}
		return null;
	}

	/** Valores del registro enviados en el cuerpo (sin metadatos), ya convertidos a número o booleano. */
	static JsonObject valoresEnviados(Map<String, List<String>> parametros) {
		JsonObject registro = new JsonObject();
		for (Map.Entry<String, List<String>> par : parametros.entrySet()) {
			if (!FiltroRegistros.esMetadato(par.getKey())) {
				registro.add(par.getKey(), FiltroRegistros.convertir(par.getValue().get(0)));
			}
		}
		return registro;
	}

	/** Valor no enviado, nulo o texto vacío. */
	static boolean vacio(JsonElement valor) {
		return valor == null || valor.isJsonNull() || (valor.isJsonPrimitive() && valor.getAsString().isEmpty());
	}

	/** El mayor valor numérico del campo en la tabla (0 si no hay). */
	static long maximo(List<JsonObject> tabla, String campo) {
		long maximo = 0;
		for (JsonObject registro : tabla) {
			JsonElement valor = registro.get(campo);
			if (valor != null && valor.isJsonPrimitive() && valor.getAsJsonPrimitive().isNumber()) {
				maximo = Math.max(maximo, valor.getAsLong());
			}
		}
		return maximo;
	}

	/** Respuesta de error (status -1) con el texto que el cliente muestra. */
	static JsonObject error(String texto) {
		JsonObject respuesta = new JsonObject();
		respuesta.addProperty("status", -1);
		respuesta.addProperty("data", texto);
		return respuesta;
	}

	static JsonObject exitoRegistro(JsonObject registro) {
		JsonArray datos = new JsonArray();
		datos.add(registro);
		return exito(datos);
	}

	static JsonObject exito(JsonArray datos) {
		JsonObject respuesta = new JsonObject();
		respuesta.add("status", new JsonPrimitive(0));
		respuesta.add("data", datos);
		return respuesta;
	}

	static String primero(Map<String, List<String>> parametros, String clave) {
		List<String> valores = parametros.get(clave);
		return valores == null || valores.isEmpty() ? null : valores.get(0);
	}

	private static int entero(String texto, int omision) {
		try {
			return texto == null ? omision : Math.max(0, Integer.parseInt(texto.trim()));
		} catch (NumberFormatException e) {
			return omision;
		}
	}
}
