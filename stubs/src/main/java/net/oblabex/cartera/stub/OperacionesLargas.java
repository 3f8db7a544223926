/*
 * Sustituto del servidor de la aplicación Cartera: operaciones largas con avance (memCacheHandler, generación de
 * circularizaciones, liquidación de cartera de contratos), procedimientos de las novedades de contrato (firma, paz y
 * salvo) y saldos calculados (edades de cartera, excedentes, periodos de regeneración de saldos).
 */
package net.oblabex.cartera.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Sustituto del servidor de la aplicación Cartera: DataSources de operaciones largas y de saldos.
 * <p>
 * El avance de una operación larga se fija con {@link AlmacenDatos#fijarProgreso} bajo su {@code progress_key} y lo
 * responde {@code memCacheHandler}. Los saldos salen de los vencimientos (débitos con saldo) y de los excedentes.
 */
final class OperacionesLargas {

	private static final String VENCIMIENTOS = "vencimientos";
	private static final String LIQUIDACION = "caco_inf_liq_carte_contr";
	private static final String NOVEDADES_CONTRATO = "caco_novedad_contrato";

	private OperacionesLargas() {
	}

	/** Respuesta de {@code mod}, o null si {@code mod} (con esta operación o acción) no es de estas operaciones. */
	static JsonObject ejecutar(AlmacenDatos almacen, String mod, String operacion, String accion,
			Map<String, List<String>> parametros) {
		switch (mod) {
		case "memCacheHandler":
			return avance(almacen, parametros);
		case "ca_reg_cir_cart":
		case "ca_reg_cir_tit":
			if (operacion.equals("add")) {
				return circularizar(almacen, mod, parametros);
			}
			return operacion.equals("fetch") ? circularizaciones(almacen, mod, parametros) : null;
		case "caco_liq_carte_contr":
			return operacion.equals("fetch") ? liquidar(almacen, parametros) : null;
		case "caco_novedad_cont_estado":
			return operacion.equals("update") ? firmar(almacen, parametros) : null;
		case "caco_gen_pazysalvo":
			return operacion.equals("fetch") ? pazYSalvo(almacen, parametros) : null;
		case "saldo":
			if (operacion.equals("update")) {
				return regenerarSaldos(almacen, parametros);
			}
			return operacion.equals("fetch") ? almacen.consultar(periodos(almacen), parametros) : null;
		case "inf_edades_ter":
		case "inf_edades_ter_consol":
		case "inf_edades":
		case "inf_edades_consol":
			return edades(almacen, mod, accion, parametros);
		case "credito_excedentes":
			return accion.equals("saldo") ? excedentes(almacen, parametros) : null;
		default:
			return null;
		}
	}

	/**
	 * memCacheHandler: con {@code progress_key} el avance fijado ({@code [{resultado:"0..100"}]}, {@code []} si la
	 * operación no ha empezado); con {@code memcachevar} {@code [{resultado:true}]} mientras la operación está en curso
	 * y {@code []} si no.
	 */
	private static JsonObject avance(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		List<JsonObject> filas = new ArrayList<JsonObject>();
		String variable = AlmacenDatos.primero(parametros, "memcachevar");
		String clave = variable != null ? variable : valor(parametros, "progress_key", "");
		Integer avance = almacen.progreso(clave);
		JsonObject fila = new JsonObject();
		if (variable != null && avance != null && avance < 100) {
			fila.addProperty("resultado", true);
			filas.add(fila);
		} else if (variable == null && avance != null) {
			fila.addProperty("resultado", String.valueOf(avance));
			filas.add(fila);
		}
		return almacen.consultar(filas, new LinkedHashMap<String, List<String>>());
	}

	/**
	 * Genera una circularización por cliente con saldo en los vencimientos que cumplen los filtros (periodo de corte
	 * id_anhos_filtro/id_meses_filtro o fechaIni/fechaFin, punto de venta, tercero, título, concesionarios, tope del
	 * saldo), con el documento y el nombre del tercero, y fija el avance de su {@code progress_key}; cada una guarda su
	 * periodo de corte (sin él, el de la fecha de proceso). Sin clientes responde el error con su texto.
	 */
	private static JsonObject circularizar(AlmacenDatos almacen, String mod, Map<String, List<String>> parametros) {
		String clave = valor(parametros, "progress_key", mod);
		almacen.fijarProgreso(clave, 0);
		Map<String, List<String>> criterios = new LinkedHashMap<String, List<String>>();
		for (String campo : Arrays.asList("id_punto_venta", "id_mae_ter", "id_referencia2")) {
			copiar(parametros, campo, criterios, campo);
		}
		copiar(parametros, "fechaIni", criterios, "fecha_proceso_gte");
		copiar(parametros, "fechaFin", criterios, "fecha_proceso_lte");
		LocalDate corte = parametros.containsKey("id_anhos_filtro")
				? corte(almacen, parametros, "id_anhos_filtro", "id_meses_filtro") : null;
		Set<String> concesionarios = null;
		String lista = AlmacenDatos.primero(parametros, "concesionario");
		if (!"1".equals(AlmacenDatos.primero(parametros, "todo")) && lista != null) {
			concesionarios = new HashSet<String>(Arrays.asList(lista.split("\\|")));
		}
		Map<String, JsonObject> clientes = new LinkedHashMap<String, JsonObject>();
		// con las columnas de búsqueda del tercero (num_doc, razon_soc), también en los de un débito grabado
		for (JsonObject vencimiento : FiltroRegistros.filtrar(almacen.copiaVista(VENCIMIENTOS), criterios,
				"id_vencimiento")) {
			LocalDate proceso = fecha(vencimiento, "fecha_proceso");
			if (!conSaldo(vencimiento) || (corte != null && (proceso == null || proceso.isAfter(corte)))
					|| (concesionarios != null && !concesionarios.contains(texto(vencimiento, "num_doc")))) {
				continue;
			}
			JsonObject cliente = clientes.computeIfAbsent(texto(vencimiento, "id_mae_ter"), k -> {
				JsonObject nuevo = new JsonObject();
				nuevo.add("id_mae_ter", vencimiento.get("id_mae_ter"));
				nuevo.add("num_doc", vencimiento.get("num_doc"));
				nuevo.add("razon_soc", vencimiento.get("razon_soc"));
				nuevo.addProperty("saldo", 0);
				nuevo.addProperty("id_debitos", "");
				return nuevo;
			});
			cliente.add("saldo", FiltroRegistros.numero(numero(cliente, "saldo").add(numero(vencimiento, "saldo"))));
			// el título minero de sus débitos (la ND de servicio minero)
			if (AlmacenDatos.vacio(cliente.get("id_referencia2"))) {
				cliente.add("id_referencia2", vencimiento.get("id_referencia2"));
			}
			String debitos = texto(cliente, "id_debitos");
			cliente.addProperty("id_debitos", (debitos.isEmpty() ? "" : debitos + ",") + texto(vencimiento, "id_debito"));
		}
		String tope = AlmacenDatos.primero(parametros, "tope");
		if (tope != null && tope.matches("[0-9]+(\\.[0-9]+)?")) {
			clientes.values().removeIf(c -> numero(c, "saldo").compareTo(new BigDecimal(tope)) < 0);
		}
		if (clientes.isEmpty()) {
			// la operación terminó: el avance llega a 100 y cierra la barra de quien lo sigue
			almacen.fijarProgreso(clave, 100);
			String texto = "No hay clientes con saldo que cumplan los filtros de la circularización.";
			// la ventana Nuevo de la circularización de cartera (envía todo) espera -4; las demás muestran el texto
			return parametros.containsKey("todo") ? validacion("circularizacion", texto) : AlmacenDatos.error(texto);
		}
		List<JsonObject> tabla = almacen.tabla(mod);
		long siguiente = AlmacenDatos.maximo(tabla, "id_circularizacion") + 1;
		String fechaProceso = fechaProceso(almacen).toString();
		JsonArray datos = new JsonArray();
		int hechos = 0;
		for (JsonObject cliente : clientes.values()) {
			JsonObject registro = new JsonObject();
			registro.addProperty("id_circularizacion", siguiente);
			registro.addProperty("id_anhos", Integer.valueOf(fechaProceso.substring(0, 4)));
			registro.addProperty("fecha_proceso", fechaProceso);
			// el Documento Circularización de Cartera las pide por el año y el mes de su periodo
			registro.addProperty("id_anhos_filtro", Integer.valueOf(fechaProceso.substring(0, 4)));
			registro.addProperty("id_meses_filtro", Integer.valueOf(fechaProceso.substring(5, 7)));
			for (String campo : Arrays.asList("id_anhos_filtro", "id_meses_filtro", "id_punto_venta", "id_referencia2",
					"tope", "observaciones")) {
				if (parametros.containsKey(campo)) {
					registro.add(campo, FiltroRegistros.convertir(AlmacenDatos.primero(parametros, campo)));
				}
			}
			for (Map.Entry<String, JsonElement> campo : cliente.entrySet()) {
				registro.add(campo.getKey(), campo.getValue());
			}
			JsonObject tercero = AlmacenDatos.buscar(almacen.tabla("mae_ter"), "id_mae_ter",
					texto(cliente, "id_mae_ter"));
			registro.add("correo", tercero == null ? null : tercero.get("mail"));
			registro.addProperty("adjunto", mod + "_" + siguiente + "_" + texto(cliente, "num_doc") + ".pdf");
			registro.addProperty("estado", true);
			registro.addProperty("enviado", false);
			tabla.add(registro);
			datos.add(registro.deepCopy());
			siguiente++;
			almacen.fijarProgreso(clave, ++hechos * 100 / clientes.size());
		}
		return AlmacenDatos.exito(datos);
	}

	/** Las circularizaciones generadas con los filtros (idref2 = título, anhoIni/anhoFin = rango de años). */
	private static JsonObject circularizaciones(AlmacenDatos almacen, String mod, Map<String, List<String>> parametros) {
		Map<String, List<String>> criterios = new LinkedHashMap<String, List<String>>(parametros);
		copiar(parametros, "idref2", criterios, "id_referencia2");
		copiar(parametros, "anhoIni", criterios, "id_anhos_gte");
		copiar(parametros, "anhoFin", criterios, "id_anhos_lte");
		return almacen.consultar(FiltroRegistros.filtrar(almacen.tabla(mod), criterios, almacen.clave(mod)), parametros);
	}

	/**
	 * Liquida la cartera de los contratos al corte del periodo (id_anhos, id_meses): por contrato que cumple los
	 * filtros (con sus columnas de búsqueda: número, entidad, supervisor), los desembolsos, rendimientos y reintegros
	 * hasta el corte y su saldo pendiente, en una fila por novedad de contrato (o una sola si no tiene). Las filas
	 * reemplazan la liquidación anterior del periodo en caco_inf_liq_carte_contr; el avance se fija en su
	 * {@code progress_key}.
	 */
	private static JsonObject liquidar(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		String clave = valor(parametros, "progress_key", "generar_caco_liq");
		almacen.fijarProgreso(clave, 0);
		LocalDate corte = corte(almacen, parametros, "id_anhos", "id_meses");
		Map<String, List<String>> criterios = new LinkedHashMap<String, List<String>>(parametros);
		criterios.remove("id_anhos");
		criterios.remove("id_meses");
		List<JsonObject> contratos = new ArrayList<JsonObject>();
		for (JsonObject contrato : FiltroRegistros.filtrar(almacen.copiaVista("caco_contrato"), criterios,
				"id_contrato")) {
			LocalDate inicio = fecha(contrato, "fecha_inicial");
			if (inicio == null || !inicio.isAfter(corte)) {
				contratos.add(contrato);
			}
		}
		List<JsonObject> liquidacion = almacen.tabla(LIQUIDACION);
		liquidacion.removeIf(fila -> texto(fila, "id_anhos").equals(String.valueOf(corte.getYear()))
				&& texto(fila, "id_meses").equals(String.valueOf(corte.getMonthValue())));
		long siguiente = AlmacenDatos.maximo(liquidacion, "id_liq_novedad_contrato") + 1;
		String tipoNovedad = AlmacenDatos.primero(parametros, "id_tipo_nov_cont");
		JsonArray datos = new JsonArray();
		for (int i = 0; i < contratos.size(); i++) {
			JsonObject contrato = contratos.get(i);
			String id = texto(contrato, "id_contrato");
			BigDecimal desembolso = sumaHasta(almacen, "caco_novedad_desembolso", "valor_desembolso", id, corte);
			BigDecimal rendimiento = sumaHasta(almacen, "caco_novedad_rend_finan", "valor_rendimiento", id, corte);
			BigDecimal reintegro = sumaHasta(almacen, "caco_novedad_reintegro", "valor_reintegro", id, corte);
			BigDecimal saldo = desembolso.add(rendimiento).subtract(reintegro);
			List<JsonObject> novedades = new ArrayList<JsonObject>();
			for (JsonObject novedad : almacen.tabla(NOVEDADES_CONTRATO)) {
				LocalDate fechaNovedad = fecha(novedad, "fecha_novedad");
				if (id.equals(texto(novedad, "id_contrato")) && (fechaNovedad == null || !fechaNovedad.isAfter(corte))
						&& (tipoNovedad == null || tipoNovedad.isEmpty()
								|| tipoNovedad.equals(texto(novedad, "id_tipo_nov_cont")))) {
					novedades.add(novedad);
				}
			}
			if (novedades.isEmpty() && (tipoNovedad == null || tipoNovedad.isEmpty())) {
				novedades.add(new JsonObject());
			}
			for (JsonObject novedad : novedades) {
				JsonObject fila = contrato.deepCopy();
				for (Map.Entry<String, JsonElement> campo : novedad.entrySet()) {
					fila.add(campo.getKey(), campo.getValue());
				}
				JsonObject tipo = AlmacenDatos.buscar(almacen.tabla("caco_tipo_nov_cont"), "id_tipo_nov_cont",
						texto(novedad, "id_tipo_nov_cont"));
				if (tipo != null) {
					fila.add("descripcion_tipnov", tipo.get("descripcion"));
				}
				fila.addProperty("id_liq_novedad_contrato", siguiente++);
				fila.addProperty("id_anhos", corte.getYear());
				fila.addProperty("id_meses", corte.getMonthValue());
				fila.add("valor_desembolso", FiltroRegistros.numero(desembolso));
				fila.add("valor_rendimiento", FiltroRegistros.numero(rendimiento));
				fila.add("valor_reintegro", FiltroRegistros.numero(reintegro));
				fila.add("valor_saldo", FiltroRegistros.numero(saldo));
				fila.addProperty("saldo_pendiente", saldo.signum() > 0);
				liquidacion.add(fila);
				datos.add(fila.deepCopy());
			}
			almacen.fijarProgreso(clave, (i + 1) * 100 / contratos.size());
		}
		almacen.fijarProgreso(clave, 100);
		return AlmacenDatos.exito(datos);
	}

	/** Firma del certificado (tipo_boton = 1): marca firmada la novedad de contrato con la fecha de proceso. */
	private static JsonObject firmar(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		JsonObject novedad = AlmacenDatos.buscar(almacen.tabla(NOVEDADES_CONTRATO), "id_novedad_contrato",
				AlmacenDatos.primero(parametros, "id_novedad_contrato"));
		if (novedad == null || !"1".equals(AlmacenDatos.primero(parametros, "tipo_boton"))) {
			return AlmacenDatos.error("No existe la novedad de contrato a firmar.");
		}
		if (verdadero(novedad, "firmado")) {
			return AlmacenDatos.error("El certificado de la novedad ya está firmado.");
		}
		novedad.addProperty("firmado", true);
		novedad.addProperty("fecha_firmado", fechaProceso(almacen).toString());
		return AlmacenDatos.exitoRegistro(novedad.deepCopy());
	}

	/**
	 * Genera el paz y salvo de la novedad de contrato firmada: un registro de caco_gen_pazysalvo con el siguiente
	 * id_consecutivo_certif, que queda como no_pazysalvo de la novedad.
	 */
	private static JsonObject pazYSalvo(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		JsonObject novedad = AlmacenDatos.buscar(almacen.tabla(NOVEDADES_CONTRATO), "id_novedad_contrato",
				AlmacenDatos.primero(parametros, "id_novedad_contrato"));
		if (novedad == null) {
			return AlmacenDatos.error("No existe la novedad de contrato.");
		}
		if (!verdadero(novedad, "firmado")) {
			return AlmacenDatos.error("El certificado de la novedad no está firmado.");
		}
		if (!texto(novedad, "no_pazysalvo").isEmpty()) {
			return AlmacenDatos.error("La novedad ya tiene el paz y salvo No. " + texto(novedad, "no_pazysalvo") + ".");
		}
		List<JsonObject> pazYSalvos = almacen.tabla("caco_gen_pazysalvo");
		JsonObject registro = new JsonObject();
		registro.addProperty("id_consecutivo_certif", AlmacenDatos.maximo(pazYSalvos, "id_consecutivo_certif") + 1);
		registro.add("id_novedad_contrato", novedad.get("id_novedad_contrato"));
		registro.add("id_contrato", novedad.get("id_contrato"));
		registro.addProperty("fecha_proceso", fechaProceso(almacen).toString());
		pazYSalvos.add(registro);
		novedad.add("no_pazysalvo", registro.get("id_consecutivo_certif"));
		novedad.add("fecha_pazysalvo", registro.get("fecha_proceso"));
		return AlmacenDatos.exitoRegistro(registro.deepCopy());
	}

	/** Periodos (año, mes) con débitos o créditos, del más reciente al más antiguo, con el nombre del mes. */
	private static List<JsonObject> periodos(AlmacenDatos almacen) {
		Set<YearMonth> meses = new TreeSet<YearMonth>((a, b) -> b.compareTo(a));
		for (String tabla : Arrays.asList("debito", "credito")) {
			for (JsonObject registro : almacen.tabla(tabla)) {
				LocalDate proceso = fecha(registro, "fecha_proceso");
				if (proceso != null) {
					meses.add(YearMonth.from(proceso));
				}
			}
		}
		List<JsonObject> filas = new ArrayList<JsonObject>();
		for (YearMonth mes : meses) {
			JsonObject fila = new JsonObject();
			fila.addProperty("id_anhos", mes.getYear());
			fila.addProperty("id_meses", mes.getMonthValue());
			JsonObject nombre = AlmacenDatos.buscar(almacen.tabla("meses"), "id_meses",
					String.valueOf(mes.getMonthValue()));
			fila.addProperty("descripcion", nombre != null ? texto(nombre, "descripcion")
					: mes.getMonth().getDisplayName(TextStyle.FULL, new Locale("es")));
			filas.add(fila);
		}
		return filas;
	}

	/** Regeneración de saldos del periodo enviado: el periodo debe tener movimientos. */
	private static JsonObject regenerarSaldos(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		for (JsonObject periodo : periodos(almacen)) {
			if (FiltroRegistros.mismoValor(periodo.get("id_anhos"), AlmacenDatos.primero(parametros, "id_anhos"))
					&& FiltroRegistros.mismoValor(periodo.get("id_meses"), AlmacenDatos.primero(parametros, "id_meses"))) {
				return AlmacenDatos.exitoRegistro(periodo);
			}
		}
		return AlmacenDatos.error("El periodo no tiene movimientos para regenerar sus saldos.");
	}

	/**
	 * Edades de cartera al corte del periodo (id_anhos, id_meses): el saldo de cada vencimiento va a por_vencer, al
	 * bloque_&lt;n&gt; de sus días vencidos (bloques de {@code frecuencia} días, {@code num_bloques} bloques) o a
	 * vencido_mas. inf_edades da un vencimiento por fila, inf_edades_ter un tercero por fila; sum da el total y saldo
	 * (análisis porcentual) el valor y el porcentaje de cada edad. Los consolidados no filtran por punto de venta.
	 */
	private static JsonObject edades(AlmacenDatos almacen, String mod, String accion,
			Map<String, List<String>> parametros) {
		LocalDate corte = corte(almacen, parametros, "id_anhos", "id_meses");
		int frecuencia = Math.max(1, entero(AlmacenDatos.primero(parametros, "frecuencia"), 30));
		int bloques = Math.min(50, Math.max(1, entero(AlmacenDatos.primero(parametros, "num_bloques"), 1)));
		Map<String, List<String>> criterios = new LinkedHashMap<String, List<String>>();
		copiar(parametros, "id_mae_ter", criterios, "id_mae_ter");
		copiar(parametros, "nitocc_ini", criterios, "num_doc_gte");
		copiar(parametros, "nitocc_fin", criterios, "num_doc_lte");
		if (!mod.endsWith("_consol")) {
			copiar(parametros, "id_punto_venta", criterios, "id_punto_venta");
		}
		List<JsonObject> filas = new ArrayList<JsonObject>();
		Map<String, JsonObject> terceros = new LinkedHashMap<String, JsonObject>();
		JsonObject total = edadesEnCero(bloques);
		total.addProperty("razon_soc", "Total");
		// con las columnas de búsqueda del tercero (num_doc, razon_soc, completo), también en los de un débito grabado
		for (JsonObject vencimiento : FiltroRegistros.filtrar(almacen.copiaVista(VENCIMIENTOS), criterios,
				"id_vencimiento")) {
			LocalDate proceso = fecha(vencimiento, "fecha_proceso");
			LocalDate vence = fecha(vencimiento, "fecha_vence");
			if (!conSaldo(vencimiento) || proceso == null || proceso.isAfter(corte) || vence == null) {
				continue;
			}
			long dias = ChronoUnit.DAYS.between(vence, corte);
			JsonObject fila = vencimiento.deepCopy();
			for (Map.Entry<String, JsonElement> campo : edadesEnCero(bloques).entrySet()) {
				fila.add(campo.getKey(), campo.getValue());
			}
			fila.addProperty("dias_vencidos", Math.max(0, dias));
			String edad = dias <= 0 ? "por_vencer"
					: dias > (long) frecuencia * bloques ? "vencido_mas" : "bloque_" + ((dias - 1) / frecuencia + 1);
			fila.add(edad, vencimiento.get("saldo"));
			fila.add("saldo_actual", vencimiento.get("saldo"));
			filas.add(fila);
			JsonObject tercero = terceros.computeIfAbsent(texto(vencimiento, "id_mae_ter"), k -> {
				JsonObject nuevo = edadesEnCero(bloques);
				for (String campo : Arrays.asList("id_mae_ter", "num_doc", "razon_soc", "completo")) {
					nuevo.add(campo, vencimiento.get(campo));
				}
				return nuevo;
			});
			sumarEdades(tercero, fila);
			sumarEdades(total, fila);
		}
		if (accion.equals("sum")) {
			return AlmacenDatos.exitoRegistro(total);
		}
		if (accion.equals("saldo")) {
			JsonObject porcentaje = edadesEnCero(bloques);
			porcentaje.addProperty("razon_soc", "Porcentaje");
			BigDecimal saldo = numero(total, "saldo_actual");
			for (String campo : porcentaje.keySet()) {
				if (!campo.equals("razon_soc") && saldo.signum() != 0) {
					porcentaje.add(campo, FiltroRegistros.numero(numero(total, campo).multiply(BigDecimal.valueOf(100))
							.divide(saldo, 2, RoundingMode.HALF_UP)));
				}
			}
			total.addProperty("razon_soc", "Valor");
			JsonArray datos = new JsonArray();
			datos.add(total);
			datos.add(porcentaje);
			return AlmacenDatos.exito(datos);
		}
		return almacen.consultar(mod.startsWith("inf_edades_ter") ? new ArrayList<JsonObject>(terceros.values()) : filas,
				parametros);
	}

	/** Totales de los excedentes que cumplen los filtros, con el valor de sus créditos (cada crédito una vez). */
	private static JsonObject excedentes(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		BigDecimal valor = BigDecimal.ZERO;
		BigDecimal excedentes = BigDecimal.ZERO;
		BigDecimal saldo = BigDecimal.ZERO;
		int enUso = 0;
		int sinUso = 0;
		Set<String> creditos = new HashSet<String>();
		for (JsonObject excedente : FiltroRegistros.filtrar(almacen.tabla("excedentes"), parametros, "id_excedente")) {
			excedentes = excedentes.add(numero(excedente, "valor"));
			if (verdadero(excedente, "en_uso")) {
				enUso++;
			} else {
				sinUso++;
				saldo = saldo.add(numero(excedente, "valor"));
			}
			JsonObject credito = AlmacenDatos.buscar(almacen.tabla("credito"), "id_credito",
					texto(excedente, "id_credito"));
			if (credito != null && creditos.add(texto(credito, "id_credito"))) {
				valor = valor.add(numero(credito, "valor"));
			}
		}
		JsonObject totales = new JsonObject();
		totales.add("valor", FiltroRegistros.numero(valor));
		totales.add("valor_exc", FiltroRegistros.numero(excedentes));
		totales.addProperty("cant_en_uso", enUso);
		totales.addProperty("cant_sin_uso", sinUso);
		totales.add("saldo_valor_exc", FiltroRegistros.numero(saldo));
		return AlmacenDatos.exitoRegistro(totales);
	}

	/** por_vencer, bloque_1 a bloque_&lt;bloques&gt;, vencido_mas y saldo_actual en cero. */
	private static JsonObject edadesEnCero(int bloques) {
		JsonObject edades = new JsonObject();
		edades.addProperty("por_vencer", 0);
		for (int i = 1; i <= bloques; i++) {
			edades.addProperty("bloque_" + i, 0);
		}
		edades.addProperty("vencido_mas", 0);
		edades.addProperty("saldo_actual", 0);
		return edades;
	}

	/** Suma a {@code destino} las edades de {@code fila}. */
	private static void sumarEdades(JsonObject destino, JsonObject fila) {
		for (Map.Entry<String, JsonElement> campo : fila.entrySet()) {
			String nombre = campo.getKey();
			if (nombre.equals("por_vencer") || nombre.startsWith("bloque_") || nombre.equals("vencido_mas")
					|| nombre.equals("saldo_actual")) {
				destino.add(nombre, FiltroRegistros.numero(numero(destino, nombre).add(numero(fila, nombre))));
			}
		}
	}

	/** Vencimiento vigente (no anulado ni cancelado) con saldo. */
	private static boolean conSaldo(JsonObject vencimiento) {
		JsonElement estado = vencimiento.get("estado");
		return numero(vencimiento, "saldo").signum() > 0 && !verdadero(vencimiento, "cancelado")
				&& (estado == null || estado.isJsonNull() || !FiltroRegistros.mismoValor(estado, "false"));
	}

	/** Suma del campo en la tabla de novedades del contrato con fecha_novedad hasta el corte. */
	private static BigDecimal sumaHasta(AlmacenDatos almacen, String tabla, String campo, String contrato,
			LocalDate corte) {
		BigDecimal suma = BigDecimal.ZERO;
		for (JsonObject novedad : almacen.tabla(tabla)) {
			LocalDate fechaNovedad = fecha(novedad, "fecha_novedad");
			if (contrato.equals(texto(novedad, "id_contrato")) && (fechaNovedad == null || !fechaNovedad.isAfter(corte))) {
				suma = suma.add(numero(novedad, campo));
			}
		}
		return suma;
	}

	/** Último día del periodo (año, mes) enviado en esos campos; sin ellos, la fecha de proceso. */
	static LocalDate corte(AlmacenDatos almacen, Map<String, List<String>> parametros, String anho,
			String mes) {
		int anhoCorte = entero(AlmacenDatos.primero(parametros, anho), 0);
		int mesCorte = entero(AlmacenDatos.primero(parametros, mes), 0);
		if (anhoCorte > 0 && mesCorte >= 1 && mesCorte <= 12) {
			return YearMonth.of(anhoCorte, mesCorte).atEndOfMonth();
		}
		return fechaProceso(almacen);
	}

	/** Fecha de proceso de la tabla fecha_proceso (hoy si no la hay). */
	static LocalDate fechaProceso(AlmacenDatos almacen) {
		List<JsonObject> tabla = almacen.tabla("fecha_proceso");
		LocalDate fecha = tabla.isEmpty() ? null : fecha(tabla.get(0), "fecha_proceso");
		return fecha != null ? fecha : LocalDate.now();
	}

	/** Respuesta -4 (error de validación) con el texto en el campo indicado. */
	private static JsonObject validacion(String campo, String texto) {
		JsonObject errores = new JsonObject();
		errores.addProperty(campo, texto);
		JsonObject respuesta = new JsonObject();
		respuesta.addProperty("status", -4);
		respuesta.add("errors", errores);
		return respuesta;
	}

	/** Copia el parámetro {@code origen}, si viene, como criterio {@code destino}. */
	private static void copiar(Map<String, List<String>> parametros, String origen, Map<String, List<String>> criterios,
			String destino) {
		if (parametros.containsKey(origen)) {
			criterios.put(destino, parametros.get(origen));
		}
	}

	private static String valor(Map<String, List<String>> parametros, String nombre, String omision) {
		String valor = AlmacenDatos.primero(parametros, nombre);
		return valor == null || valor.isEmpty() ? omision : valor;
	}

	/** Texto del campo del registro, "" si falta o es nulo. */
	static String texto(JsonObject registro, String campo) {
		JsonElement valor = registro.get(campo);
		return valor == null || valor.isJsonNull() ? "" : valor.getAsString();
	}

	private static BigDecimal numero(JsonObject registro, String campo) {
		JsonElement valor = registro.get(campo);
		try {
			return valor == null || valor.isJsonNull() ? BigDecimal.ZERO : valor.getAsBigDecimal();
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static boolean verdadero(JsonObject registro, String campo) {
		return FiltroRegistros.mismoValor(registro.get(campo), "true");
	}

	/** Fecha yyyy-MM-dd del campo (los primeros 10 caracteres), o null. */
	static LocalDate fecha(JsonObject registro, String campo) {
		String texto = texto(registro, campo);
		try {
			return texto.length() < 10 ? null : LocalDate.parse(texto.substring(0, 10));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static int entero(String texto, int omision) {
		try {
			return texto == null ? omision : Integer.parseInt(texto.trim());
		} catch (NumberFormatException e) {
			return omision;
		}
	}
}
