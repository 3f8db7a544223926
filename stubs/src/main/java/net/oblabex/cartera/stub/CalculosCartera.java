/*
 * Sustituto del servidor de la aplicación Cartera: lo que el servidor hace con un cambio registrado (lo aplica al
 * registro que nombra, según cambios.json), el vencimiento de un débito grabado y el abono de un crédito a su
 * vencimiento, el cierre de caja (ventas de la sesión de la caja), la calculadora de intereses (tasas e IPC de las
 * paramétricas, fórmula de ca_formula) y la generación automática de débitos por intereses de los vencimientos.
 */
package net.oblabex.cartera.stub;

import static net.oblabex.cartera.stub.OperacionesLargas.texto;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Year;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Sustituto del servidor de la aplicación Cartera: cambios registrados, vencimientos y abonos, cierre de caja y
 * cálculo de intereses.
 * <p>
 * Cada registro de {@code cambios.json} dice que un registro nuevo o actualizado de {@code mod_name} cambia los
 * registros de {@code tabla} con su mismo {@code clave}: cada campo de {@code campos} (campo del cambio: campo de la
 * tabla); con {@code anulacion} en vez de mod_name, que la anulación de un registro de esa tabla anula los de
 * {@code tabla}.
 */
final class CalculosCartera {

	private static final String CAMBIOS = "cambios";

	/** Código del tipo de cálculo (ca_tipo_calculo) cuya fórmula usa cada tipo de interés de la calculadora. */
	private static final String[] TIPO_CALCULO = { "INT", "INT", "IDX" };

	private CalculosCartera() {
	}

	/** Respuesta de {@code mod}, o null si no es de estos cálculos (un cambio se aplica y se guarda como siempre). */
	static JsonObject ejecutar(AlmacenDatos almacen, String mod, String operacion, String accion,
			Map<String, List<String>> parametros) {
		if (operacion.equals("add")) {
			if (mod.equals("ca_int_calculado")) {
				calcularDebito(almacen, parametros);
			} else if (mod.equals("ca_gen_aut_deb_int")) {
				return generarDebitosIntereses(almacen, parametros);
			} else if (mod.equals("nov_devol_exced")) {
				devolverExcedentes(almacen, AlmacenDatos.primero(parametros, "excedentes"));
			} else if (mod.equals("credito_detalle")) {
				abonarVencimiento(almacen, AlmacenDatos.valoresEnviados(parametros));
			}
			aplicarCambio(almacen, mod, parametros);
			return null;
		}
		if (operacion.equals("update")) {
			aplicarCambio(almacen, mod, parametros);
		}
		if (!operacion.equals("fetch")) {
			return null;
		}
		switch (mod) {
		case "inf_cierre_caja":
			return cierreCaja(almacen, accion, parametros);
		case "inf_reimp_cierre_aper":
			return reimpresionCaja(almacen, parametros);
		case "calculadora_intereses":
			return calcularIntereses(almacen, parametros);
		default:
			return null;
		}
	}

	/** Aplica los valores enviados de un cambio de {@code mod} (nuevo o actualizado) a los registros que nombra. */
	private static void aplicarCambio(AlmacenDatos almacen, String mod, Map<String, List<String>> parametros) {
		JsonObject enviados = AlmacenDatos.valoresEnviados(parametros);
		for (JsonObject cambio : almacen.tabla(CAMBIOS)) {
			if (!texto(cambio, "mod_name").equals(mod)) {
				continue;
			}
			String clave = texto(cambio, "clave");
			for (JsonObject registro : almacen.tabla(texto(cambio, "tabla"))) {
				if (!FiltroRegistros.mismoValor(registro.get(clave), texto(enviados, clave))) {
					continue;
				}
				for (Map.Entry<String, JsonElement> campo : cambio.getAsJsonObject("campos").entrySet()) {
					if (enviados.has(campo.getKey())) {
						almacen.quitarUnidas(texto(cambio, "tabla"), campo.getValue().getAsString(), registro);
						registro.add(campo.getValue().getAsString(), enviados.get(campo.getKey()));
					}
				}
			}
		}
	}

	/**
	 * Tras grabar un registro nuevo en {@code tabla}: el débito (nota débito o factura) queda con su vencimiento, por su
	 * valor total a fecha_vence (o fecha_vencimiento, o fecha_proceso más dias_pago), con los campos del débito que lee
	 * la consulta de vencimientos.
	 */
	static void agregado(AlmacenDatos almacen, String tabla, JsonObject registro) {
		if (!tabla.equals("debito")) {
			return;
		}
		LocalDate vence = fecha(texto(registro, "fecha_vence"));
		vence = vence != null ? vence : fecha(texto(registro, "fecha_vencimiento"));
		LocalDate proceso = fecha(texto(registro, "fecha_proceso"));
		if (vence == null && proceso != null) {
			vence = proceso.plusDays(entero(texto(registro, "dias_pago"), 0));
		}
		List<JsonObject> vencimientos = almacen.tabla("vencimientos");
		JsonObject vencimiento = new JsonObject();
		vencimiento.addProperty("id_vencimiento", AlmacenDatos.maximo(vencimientos, "id_vencimiento") + 1);
		for (String campo : new String[] { "id_debito", "id_anhos", "id_punto_venta", "id_tipo_debito", "sec_debito",
				"id_mae_ter", "id_tip_mon", "fecha_proceso", "trm_debito", "valor_total", "valor_moneda", "id_referencia1",
				"id_referencia2", "aplica_intereses", "observaciones" }) {
			if (registro.has(campo)) {
				vencimiento.add(campo, registro.get(campo));
			}
		}
		vencimiento.add("valor", registro.get("valor_total"));
		vencimiento.addProperty("valor_creditodet", 0);
		vencimiento.add("saldo", registro.get("valor_total"));
		vencimiento.addProperty("fecha_vence", vence == null ? null : vence.toString());
		vencimiento.addProperty("estado", true);
		vencimiento.addProperty("cancelado", false);
		vencimientos.add(vencimiento);
	}

	/**
	 * Tras anular un registro de {@code tabla} (remove con motivo_anu): cada registro de cambios.json con
	 * {@code anulacion} igual a esa tabla anula también los registros de su {@code tabla} con el mismo {@code clave}
	 * (inactivos con el motivo y la fecha_anu del anulado), p. ej. el vencimiento de un débito anulado, que ya no se
	 * ofrece para abonar ni causa intereses.
	 */
	static void anulado(AlmacenDatos almacen, String tabla, JsonObject registro) {
		for (JsonObject cambio : almacen.tabla(CAMBIOS)) {
			if (!texto(cambio, "anulacion").equals(tabla)) {
				continue;
			}
			String clave = texto(cambio, "clave");
			for (JsonObject dependiente : almacen.tabla(texto(cambio, "tabla"))) {
				if (FiltroRegistros.mismoValor(dependiente.get(clave), texto(registro, clave))) {
					dependiente.addProperty("estado", false);
					dependiente.add("motivo_anu", registro.get("motivo_anu"));
					dependiente.add("fecha_anu", registro.get("fecha_anu"));
				}
			}
		}
	}

	/**
	 * Estado de cuenta del periodo pedido (vig_ini/per_ini a vig_fin/per_fin): cada fila de vencimiento lleva su
	 * saldo_anterior (su valor si el débito es de antes del primer periodo, menos lo abonado antes de él), los
	 * debitos_mes y creditos_mes del periodo (el valor del débito hecho en él y lo abonado en él, por la fecha de proceso
	 * del crédito) y su saldo_actual; se quitan las filas de débitos hechos después del periodo. Sin vig_ini, las filas
	 * quedan como están.
	 */
	static void periodo(AlmacenDatos almacen, List<JsonObject> filas, Map<String, List<String>> criterios) {
		long anho = entero(AlmacenDatos.primero(criterios, "vig_ini"), 0);
		if (anho <= 0) {
			return;
		}
		LocalDate inicio = YearMonth.of((int) anho, (int) entero(AlmacenDatos.primero(criterios, "per_ini"), 1))
				.atDay(1);
		long anhoFin = entero(AlmacenDatos.primero(criterios, "vig_fin"), criterios.containsKey("per_fin") ? anho : 0);
		LocalDate fin = anhoFin <= 0 ? null
				: YearMonth.of((int) anhoFin, (int) entero(AlmacenDatos.primero(criterios, "per_fin"), 12)).atEndOfMonth();
		for (int i = filas.size() - 1; i >= 0; i--) {
			JsonObject fila = filas.get(i);
			LocalDate proceso = fecha(texto(fila, "fecha_proceso"));
			if (!fila.has("id_vencimiento") || proceso == null) {
				continue;
			}
			if (fin != null && proceso.isAfter(fin)) {
				filas.remove(i);
				continue;
			}
			BigDecimal anterior = proceso.isBefore(inicio) ? numero(fila, "valor") : BigDecimal.ZERO;
			BigDecimal debitos = proceso.isBefore(inicio) ? BigDecimal.ZERO : numero(fila, "valor");
			BigDecimal creditos = BigDecimal.ZERO;
			for (JsonObject detalle : almacen.tabla("credito_detalle")) {
				if (!FiltroRegistros.mismoValor(detalle.get("id_vencimiento"), texto(fila, "id_vencimiento"))) {
					continue;
				}
				JsonObject credito = AlmacenDatos.buscar(almacen.tabla("credito"), "id_credito", texto(detalle, "id_credito"));
				LocalDate abonado = credito == null ? null : fecha(texto(credito, "fecha_proceso"));
				if (abonado == null || (fin != null && abonado.isAfter(fin)) || "false".equals(texto(credito, "estado"))) {
					continue;
				}
				BigDecimal abono = numero(detalle, "valor_abono");
				abono = abono.signum() != 0 ? abono : numero(detalle, "valor_bruto");
				if (abonado.isBefore(inicio)) {
					anterior = anterior.subtract(abono);
				} else {
					creditos = creditos.add(abono);
				}
			}
			fila.add("saldo_anterior", FiltroRegistros.numero(anterior));
			fila.add("debitos_mes", FiltroRegistros.numero(debitos));
			fila.add("creditos_mes", FiltroRegistros.numero(creditos));
			fila.add("saldo_actual", FiltroRegistros.numero(anterior.add(debitos).subtract(creditos)));
		}
	}

	/**
	 * Detalle de un crédito: su abono (valor_abono, o valor_bruto) baja el saldo del vencimiento que nombra y sube lo
	 * abonado (valor_creditodet); sin saldo, el vencimiento queda cancelado en la fecha de proceso (fecha_cancelado).
	 */
	private static void abonarVencimiento(AlmacenDatos almacen, JsonObject detalle) {
		JsonObject vencimiento = AlmacenDatos.buscar(almacen.tabla("vencimientos"), "id_vencimiento",
				texto(detalle, "id_vencimiento"));
		if (vencimiento == null) {
			return;
		}
		BigDecimal abono = numero(detalle, "valor_abono");
		abono = abono.signum() != 0 ? abono : numero(detalle, "valor_bruto");
		BigDecimal saldo = numero(vencimiento, "saldo").subtract(abono);
		vencimiento.add("saldo", FiltroRegistros.numero(saldo));
		vencimiento.add("valor_creditodet", FiltroRegistros.numero(numero(vencimiento, "valor_creditodet").add(abono)));
		vencimiento.addProperty("cancelado", saldo.signum() <= 0);
		if (saldo.signum() <= 0) {
			vencimiento.addProperty("fecha_cancelado", OperacionesLargas.fechaProceso(almacen).toString());
		}
	}

	/** Novedad de devolución: cada "id_excedente-valor" de la lista (separada por "/") descuenta ese valor del excedente. */
	private static void devolverExcedentes(AlmacenDatos almacen, String excedentes) {
		for (String par : excedentes == null ? new String[0] : excedentes.split("/")) {
			int guion = par.indexOf('-');
			JsonObject excedente = guion < 0 ? null
					: AlmacenDatos.buscar(almacen.tabla("excedentes"), "id_excedente", par.substring(0, guion));
			if (excedente != null) {
				BigDecimal devuelto = numero(FiltroRegistros.convertir(par.substring(guion + 1).trim()));
				excedente.add("valor", FiltroRegistros.numero(numero(excedente, "valor").subtract(devuelto)));
			}
		}
	}

	/**
	 * Ventas de la sesión de la caja: las facturas POS de {@code id_caja} y de la sesión del estado {@code id_estado_caja}
	 * (su apertura o su cierre; sin él, de sec_factura_ini a sec_factura_fin). La consulta da una fila por forma de pago (descripcion, transacciones,
	 * valores); sum da los totales de las facturas, la primera y la última factura y cuántas no están anuladas. Las dos
	 * llevan en dif_cambio el cambio entregado en la sesión: lo pagado de más sobre el total de cada factura.
	 */
	private static JsonObject cierreCaja(AlmacenDatos almacen, String accion, Map<String, List<String>> parametros) {
		String caja = AlmacenDatos.primero(parametros, "id_caja");
		String sesion = AlmacenDatos.primero(parametros, "id_estado_caja");
		boolean porSesion = sesion != null && !sesion.isEmpty() && !sesion.equals("null");
		JsonObject estado = estadoCaja(almacen, sesion);
		long desde = entero(AlmacenDatos.primero(parametros, "sec_factura_ini"), Long.MIN_VALUE);
		long hasta = entero(AlmacenDatos.primero(parametros, "sec_factura_fin"), Long.MAX_VALUE);
		JsonObject total = new JsonObject();
		BigDecimal[] valores = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		String[] campos = { "valor_bruto", "valor_iva", "valor_total" };
		int transacciones = 0;
		int efectivas = 0;
		BigDecimal cambio = BigDecimal.ZERO;
		Map<String, JsonObject> pagos = new LinkedHashMap<String, JsonObject>();
		for (JsonObject factura : almacen.tabla("factura_pos")) {
			long numero = entero(texto(factura, "sec_factura"), 0);
			if (!FiltroRegistros.mismoValor(factura.get("id_caja"), caja) || (porSesion
					? !deLaSesion(almacen, factura, estado) : numero < desde || numero > hasta)) {
				continue;
			}
			transacciones++;
			if (!total.has("sec_factura_ini") || numero < total.get("sec_factura_ini").getAsLong()) {
				total.addProperty("sec_factura_ini", numero);
			}
			if (!total.has("sec_factura_fin") || numero > total.get("sec_factura_fin").getAsLong()) {
				total.addProperty("sec_factura_fin", numero);
			}
			if (FiltroRegistros.mismoValor(factura.get("estado"), "false")) {
				continue;
			}
			efectivas++;
			for (int i = 0; i < campos.length; i++) {
				valores[i] = valores[i].add(numero(factura, campos[i]));
			}
			BigDecimal pagado = BigDecimal.ZERO;
			for (JsonObject pago : almacen.tabla("factura_pago")) {
				if (FiltroRegistros.mismoValor(pago.get("id_factura"), texto(factura, "id_factura"))) {
					JsonObject forma = pagos.computeIfAbsent(texto(pago, "descripcion"), d -> {
						JsonObject nueva = new JsonObject();
						nueva.add("id_caja", factura.get("id_caja"));
						nueva.addProperty("descripcion", d);
						nueva.addProperty("transacciones", 0);
						nueva.addProperty("valor_total", 0);
						return nueva;
					});
					forma.addProperty("transacciones", forma.get("transacciones").getAsInt() + 1);
					forma.add("valor_total", FiltroRegistros.numero(numero(forma, "valor_total").add(numero(pago, "valor"))));
					pagado = pagado.add(numero(pago, "valor"));
				}
			}
			cambio = cambio.add(pagado.subtract(numero(factura, "valor_total")).max(BigDecimal.ZERO));
		}
		for (JsonObject forma : pagos.values()) {
			forma.add("dif_cambio", FiltroRegistros.numero(cambio));
		}
		if (!accion.equals("sum")) {
			return almacen.consultar(new ArrayList<JsonObject>(pagos.values()), parametros);
		}
		total.addProperty("id_caja", entero(caja, 0));
		total.addProperty("transacciones", transacciones);
		total.addProperty("transacciones_efectivas", efectivas);
		for (int i = 0; i < campos.length; i++) {
			total.add(campos[i], FiltroRegistros.numero(valores[i]));
		}
		total.add("dif_cambio", FiltroRegistros.numero(cambio));
		JsonObject respuesta = AlmacenDatos.exitoRegistro(total);
		respuesta.addProperty("totalRows", 1);
		return respuesta;
	}

	/**
	 * Reimpresión de aperturas y cierres: cada estado de caja con la primera y la última factura de su sesión y
	 * cuántas tiene (factura_inicial, factura_final, transacciones y transacciones_efectivas, las no anuladas); sin
	 * facturas, la primera y la última son su num_factura.
	 */
	private static JsonObject reimpresionCaja(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		List<JsonObject> filas = almacen.copiaVista("inf_reimp_cierre_aper");
		for (JsonObject fila : filas) {
			fila.add("factura_inicial", fila.get("num_factura"));
			fila.add("factura_final", fila.get("num_factura"));
			int transacciones = 0;
			int efectivas = 0;
			for (JsonObject factura : almacen.tabla("factura_pos")) {
				if (!deLaSesion(almacen, factura, fila)) {
					continue;
				}
				efectivas += FiltroRegistros.mismoValor(factura.get("estado"), "false") ? 0 : 1;
				long numero = entero(texto(factura, "sec_factura"), 0);
				if (transacciones++ == 0 || numero < fila.get("factura_inicial").getAsLong()) {
					fila.addProperty("factura_inicial", numero);
				}
				if (transacciones == 1 || numero > fila.get("factura_final").getAsLong()) {
					fila.addProperty("factura_final", numero);
				}
			}
			fila.addProperty("transacciones", transacciones);
			fila.addProperty("transacciones_efectivas", efectivas);
		}
		return almacen.consultar(FiltroRegistros.filtrar(filas, parametros, "id_estado_caja"), parametros);
	}

	/** El estado de caja (apertura o cierre grabado, o estado actual) con ese id_estado_caja, o null. */
	private static JsonObject estadoCaja(AlmacenDatos almacen, String id) {
		JsonObject estado = AlmacenDatos.buscar(almacen.tabla("estado_caja"), "id_estado_caja", id);
		return estado != null ? estado : AlmacenDatos.buscar(almacen.tabla("caja_estado_actual"), "id_estado_caja", id);
	}

	/** Si la factura es de la caja y la sesión del estado (la sesión del estado de caja con que se hizo). */
	private static boolean deLaSesion(AlmacenDatos almacen, JsonObject factura, JsonObject estado) {
		JsonObject propio = estadoCaja(almacen, texto(factura, "id_estado_caja"));
		return estado != null && propio != null && FiltroRegistros.mismoValor(factura.get("id_caja"), texto(estado, "id_caja"))
				&& FiltroRegistros.mismoValor(propio.get("sesion"), texto(estado, "sesion"));
	}

	/**
	 * Intereses de {@code valor_capital} de fecha_pago_oportuno a fecha_pago con la fórmula del tipo de cálculo de
	 * {@code tipo_interes}: 0 la tasa de interés (ca_tasa_interes) que no es de usura, en una fila; 1 la tasa de usura
	 * (ca_tasa_usura) de cada mes del periodo, una fila por mes; 2 la indexación con el IPC (ca_ipc) del mes inicial y
	 * del final, en una fila.
	 */
	private static JsonObject calcularIntereses(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		LocalDate inicio = fecha(AlmacenDatos.primero(parametros, "fecha_pago_oportuno"));
		LocalDate fin = fecha(AlmacenDatos.primero(parametros, "fecha_pago"));
		int tipo = (int) Math.min(2, Math.max(0, entero(AlmacenDatos.primero(parametros, "tipo_interes"), 0)));
		List<JsonObject> filas = new ArrayList<JsonObject>();
		JsonObject formula = formula(almacen, TIPO_CALCULO[tipo]);
		if (inicio == null || fin == null || fin.isBefore(inicio) || formula == null) {
			return almacen.consultar(filas, new HashMap<String, List<String>>());
		}
		BigDecimal capital = numero(FiltroRegistros.convertir(valor(parametros, "valor_capital")));
		if (tipo == 1) {
			for (YearMonth mes = YearMonth.from(inicio); !mes.isAfter(YearMonth.from(fin)); mes = mes.plusMonths(1)) {
				LocalDate desde = mes.equals(YearMonth.from(inicio)) ? inicio : mes.atDay(1).minusDays(1);
				LocalDate hasta = fin.isBefore(mes.atEndOfMonth()) ? fin : mes.atEndOfMonth();
				JsonObject tasa = delMes(almacen.tabla("ca_tasa_usura"), mes);
				if (tasa != null && hasta.isAfter(desde)) {
					JsonObject fila = fila(desde, hasta, capital);
					fila.addProperty("nombre", "Tasa Usura");
					fila.add("tasa", tasa.get("valor"));
					filas.add(fila);
				}
			}
		} else if (tipo == 0) {
			for (JsonObject tasa : almacen.tabla("ca_tasa_interes")) {
				if (filas.isEmpty() && !FiltroRegistros.mismoValor(tasa.get("aplica_usura"), "true")) {
					JsonObject fila = fila(inicio, fin, capital);
					fila.add("id_tasa_interes", tasa.get("id_tasa_interes"));
					fila.add("nombre", tasa.get("descripcion"));
					fila.add("tasa", tasa.get("valor"));
					filas.add(fila);
				}
			}
		} else {
			JsonObject ipcInicial = delMes(almacen.tabla("ca_ipc"), YearMonth.from(inicio));
			JsonObject ipcFinal = delMes(almacen.tabla("ca_ipc"), YearMonth.from(fin));
			if (ipcInicial != null && ipcFinal != null && numero(ipc(ipcInicial)).signum() != 0) {
				JsonObject fila = fila(inicio, fin, capital);
				fila.addProperty("nombre", "Indexación IPC");
				fila.add("ipc_ini", ipc(ipcInicial));
				fila.add("ipc_fin", ipc(ipcFinal));
				filas.add(fila);
			}
		}
		for (int i = 0; i < filas.size(); i++) {
			JsonObject fila = filas.get(i);
			BigDecimal interes = interes(formula, fila);
			fila.addProperty("id_calculadora_intereses", i + 1);
			fila.add("valor_interes", FiltroRegistros.numero(interes));
			fila.add("valor_total", FiltroRegistros.numero(capital.add(interes)));
		}
		return almacen.consultar(filas, new HashMap<String, List<String>>());
	}

	/**
	 * Cálculo de Intereses (comando_accion ca_calculo_intereses) o de Indexación de Multas (ca_indexacion_multas) de
	 * un débito: del vencimiento a fecha_pago, con la tasa de interés enviada (id de ca_tasa_interes) o con el IPC de
	 * esos meses; los valores calculados (fecha_ini, fecha_fin, intereses, total) se graban con el registro.
	 */
	private static void calcularDebito(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		boolean indexacion = "ca_indexacion_multas".equals(AlmacenDatos.primero(parametros, "comando_accion"));
		String vencimiento = AlmacenDatos.primero(parametros, "fecha_vencimiento");
		LocalDate inicio = fecha(vencimiento != null ? vencimiento : AlmacenDatos.primero(parametros, "fecha_vence"));
		LocalDate fin = fecha(AlmacenDatos.primero(parametros, "fecha_pago"));
		JsonObject formula = formula(almacen, indexacion ? "IDX" : "INT");
		if (inicio == null || fin == null || formula == null) {
			return;
		}
		BigDecimal capital = numero(FiltroRegistros.convertir(valor(parametros, "capital")));
		JsonObject fila = fila(inicio, fin.isAfter(inicio) ? fin : inicio, capital);
		if (indexacion) {
			JsonObject ipcInicial = delMes(almacen.tabla("ca_ipc"), YearMonth.from(inicio));
			JsonObject ipcFinal = delMes(almacen.tabla("ca_ipc"), YearMonth.from(fin));
			if (ipcInicial == null || ipcFinal == null || numero(ipcInicial, "valor").signum() == 0) {
				return;
			}
			fila.add("ipc_ini", ipcInicial.get("valor"));
			fila.add("ipc_fin", ipcFinal.get("valor"));
		} else {
			JsonObject tasa = AlmacenDatos.buscar(almacen.tabla("ca_tasa_interes"), "id_tasa_interes",
					AlmacenDatos.primero(parametros, "tasa"));
			fila.add("tasa", tasa == null ? null : tasa.get("valor"));
		}
		BigDecimal interes = interes(formula, fila);
		parametros.put("fecha_ini", lista(inicio.toString()));
		parametros.put("fecha_fin", lista(fin.toString()));
		parametros.put("intereses", lista(interes.toPlainString()));
		parametros.put("total", lista(capital.add(interes).toPlainString()));
	}

	/**
	 * Generación automática de débitos por intereses a fecha_proceso: por cada vencimiento activo, no cancelado, con
	 * saldo, vencido antes de fecha_proceso y que no es de intereses (aplica_intereses), una nota débito (tipo ND) al
	 * mismo tercero y título por los intereses del saldo desde su vencimiento o desde la fecha hasta la que ya se
	 * cobraron (fecha_interes, que pasa a ser fecha_proceso: lo cobrado no se cobra otra vez), con la fórmula de los
	 * intereses (INT) y la tasa de interés que no es de usura; su detalle es el producto generado por intereses, si
	 * hay uno, y lo elabora el usuario de la sesión (usuariolog). Cada débito generado queda en ca_gen_aut_deb_int
	 * con el año y el mes del proceso y sus observaciones.
	 */
	private static JsonObject generarDebitosIntereses(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		LocalDate proceso = fecha(AlmacenDatos.primero(parametros, "fecha_proceso"));
		JsonObject formula = formula(almacen, "INT");
		JsonObject tasa = null;
		for (JsonObject registro : almacen.tabla("ca_tasa_interes")) {
			if (tasa == null && !FiltroRegistros.mismoValor(registro.get("aplica_usura"), "true")) {
				tasa = registro;
			}
		}
		JsonObject tipo = AlmacenDatos.buscar(almacen.tabla("tipo_debito"), "desc_corta", "ND");
		JsonObject producto = AlmacenDatos.buscar(almacen.tabla("producto"), "aplica_intereses", "true");
		JsonObject usuario = AlmacenDatos.buscar(almacen.tabla("usuario"), "id_mae_ter",
				AlmacenDatos.primero(parametros, "_id_username"));
		if (proceso == null || formula == null || tasa == null || tipo == null) {
			return AlmacenDatos.error("Faltan la fecha de proceso, la fórmula de intereses, la tasa de interés o el tipo de débito ND.");
		}
		JsonArray generados = new JsonArray();
		List<JsonObject> tabla = almacen.tabla("ca_gen_aut_deb_int");
		for (JsonObject vencimiento : new ArrayList<JsonObject>(almacen.tabla("vencimientos"))) {
			LocalDate vence = fecha(texto(vencimiento, "fecha_vence"));
			if (vence == null || !vence.isBefore(proceso) || numero(vencimiento, "saldo").signum() <= 0
					|| FiltroRegistros.mismoValor(vencimiento.get("estado"), "false")
					|| FiltroRegistros.mismoValor(vencimiento.get("cancelado"), "true")
					|| FiltroRegistros.mismoValor(vencimiento.get("aplica_intereses"), "true")) {
				continue;
			}
			LocalDate cobrado = fecha(texto(vencimiento, "fecha_interes"));
			JsonObject fila = fila(cobrado != null && cobrado.isAfter(vence) ? cobrado : vence, proceso,
					numero(vencimiento, "saldo"));
			fila.add("tasa", tasa.get("valor"));
			BigDecimal interes = interes(formula, fila);
			if (interes.signum() <= 0) {
				continue;
			}
			JsonObject debito = new JsonObject();
			for (String campo : new String[] { "id_punto_venta", "id_mae_ter", "id_tip_mon", "id_referencia1",
					"id_referencia2" }) {
				debito.add(campo, vencimiento.get(campo));
			}
			debito.addProperty("id_anhos", proceso.getYear());
			debito.add("id_tipo_debito", tipo.get("id_tipo_debito"));
			debito.addProperty("fecha_proceso", proceso.toString());
			debito.addProperty("dias_pago", 0);
			debito.addProperty("trm_debito", 1);
			for (String campo : new String[] { "valor_bruto", "valor_total", "valor_moneda" }) {
				debito.add(campo, FiltroRegistros.numero(interes));
			}
			debito.addProperty("valor_iva", 0);
			debito.addProperty("valor_dcto", 0);
			debito.addProperty("aplica_intereses", true);
			debito.addProperty("observaciones", AlmacenDatos.primero(parametros, "observaciones"));
			debito.add("usuariolog", usuario == null ? null : usuario.get("username"));
			debito = CargaArchivos.grabar(almacen, "debito", debito);
			vencimiento.addProperty("fecha_interes", proceso.toString());
			if (producto != null) {
				JsonObject detalle = new JsonObject();
				detalle.add("id_debito", debito.get("id_debito"));
				detalle.add("id_producto", producto.get("id_producto"));
				detalle.addProperty("cantidad", 1);
				detalle.add("valor_unitario", debito.get("valor_total"));
				detalle.add("valor_total", debito.get("valor_total"));
				CargaArchivos.grabar(almacen, "debito_detalle", detalle);
			}
			JsonObject generado = new JsonObject();
			generado.addProperty("id_debito_automatico", AlmacenDatos.maximo(tabla, "id_debito_automatico") + 1);
			generado.addProperty("id_anhos", proceso.getYear());
			generado.addProperty("id_meses", proceso.getMonthValue());
			generado.addProperty("fecha_proceso", proceso.toString());
			generado.addProperty("fecha_log", LocalDate.now().toString());
			generado.add("observaciones", debito.get("observaciones"));
			generado.addProperty("estado", true);
			for (String campo : new String[] { "id_debito", "sec_debito", "id_tipo_debito", "id_mae_ter", "valor_total",
					"id_referencia2" }) {
				generado.add(campo, debito.get(campo));
			}
			generado.add("fecha_debito", debito.get("fecha_proceso"));
			tabla.add(generado);
			generados.add(generado.deepCopy());
		}
		return AlmacenDatos.exito(generados);
	}

	/** El interés de la fila con la fórmula, redondeado a pesos. */
	private static BigDecimal interes(JsonObject formula, JsonObject fila) {
		return new Expresion(texto(formula, "formula"), fila).evaluar().setScale(0, RoundingMode.HALF_UP);
	}

	private static List<String> lista(String valor) {
		List<String> lista = new ArrayList<String>();
		lista.add(valor);
		return lista;
	}

	/** Fila de la calculadora para el tramo de {@code desde} a {@code hasta}. */
	private static JsonObject fila(LocalDate desde, LocalDate hasta, BigDecimal capital) {
		JsonObject fila = new JsonObject();
		fila.addProperty("fecha_pago_oportuno", desde.toString());
		fila.addProperty("fecha_pago", hasta.toString());
		fila.addProperty("vigencia", hasta.getYear());
		fila.addProperty("mes", hasta.getMonthValue());
		fila.addProperty("dias_anho", Year.of(hasta.getYear()).length());
		fila.addProperty("dias_mora", ChronoUnit.DAYS.between(desde, hasta));
		fila.add("valor_capital", FiltroRegistros.numero(capital));
		return fila;
	}

	/** La fórmula (ca_formula) del tipo de cálculo (ca_tipo_calculo) de ese código, o null. */
	private static JsonObject formula(AlmacenDatos almacen, String codigo) {
		JsonObject tipo = AlmacenDatos.buscar(almacen.tabla("ca_tipo_calculo"), "codigo", codigo);
		return tipo == null ? null
				: AlmacenDatos.buscar(almacen.tabla("ca_formula"), "id_tipo_calculo", texto(tipo, "id_tipo_calculo"));
	}

	/** Índice de un mes de ca_ipc: {@code valor} (IPC) o {@code valor_ipc} (Valor IPC), la misma columna en dos pantallas */
	private static JsonElement ipc(JsonObject registro) {
		return registro.has("valor") && !registro.get("valor").isJsonNull() ? registro.get("valor") : registro.get("valor_ipc");
	}

	/** El registro de la paramétrica mensual (id_anhos, id_meses) de ese mes, o null. */
	private static JsonObject delMes(List<JsonObject> tabla, YearMonth mes) {
		for (JsonObject registro : tabla) {
			if (FiltroRegistros.mismoValor(registro.get("id_anhos"), String.valueOf(mes.getYear()))
					&& FiltroRegistros.mismoValor(registro.get("id_meses"), String.valueOf(mes.getMonthValue()))) {
				return registro;
			}
		}
		return null;
	}

	/**
	 * Expresión aritmética de una fórmula: números, campos del registro, + - * / ^ y paréntesis.
	 */
	private static final class Expresion {

		private final String texto;
		private final JsonObject variables;
		private int posicion;

		Expresion(String texto, JsonObject variables) {
			this.texto = texto;
			this.variables = variables;
		}

		BigDecimal evaluar() {
			BigDecimal valor = suma();
			if (posicion < texto.length()) {
				throw new IllegalArgumentException("Fórmula no válida en la posición " + posicion + ": " + texto);
			}
			return valor;
		}

		private BigDecimal suma() {
			BigDecimal valor = producto();
			for (char c = siguiente(); c == '+' || c == '-'; c = siguiente()) {
				posicion++;
				valor = c == '+' ? valor.add(producto()) : valor.subtract(producto());
			}
			return valor;
		}

		private BigDecimal producto() {
			BigDecimal valor = potencia();
			for (char c = siguiente(); c == '*' || c == '/'; c = siguiente()) {
				posicion++;
				valor = c == '*' ? valor.multiply(potencia()) : valor.divide(potencia(), MathContext.DECIMAL64);
			}
			return valor;
		}

		private BigDecimal potencia() {
			BigDecimal base = factor();
			if (siguiente() == '^') {
				posicion++;
				return BigDecimal.valueOf(Math.pow(base.doubleValue(), potencia().doubleValue()));
			}
			return base;
		}

		private BigDecimal factor() {
			char c = siguiente();
			if (c == '-') {
				posicion++;
				return factor().negate();
			}
			if (c == '(') {
				posicion++;
				BigDecimal valor = suma();
				if (siguiente() != ')') {
					throw new IllegalArgumentException("Falta ')' en la fórmula: " + texto);
				}
				posicion++;
				return valor;
			}
			int desde = posicion;
			while (posicion < texto.length()
					&& (Character.isLetterOrDigit(texto.charAt(posicion)) || "_.".indexOf(texto.charAt(posicion)) >= 0)) {
				posicion++;
			}
			String palabra = texto.substring(desde, posicion);
			if (palabra.isEmpty()) {
				throw new IllegalArgumentException("Fórmula no válida en la posición " + posicion + ": " + texto);
			}
			return Character.isDigit(palabra.charAt(0)) ? new BigDecimal(palabra) : numero(variables, palabra);
		}

		/** El siguiente carácter que no es espacio (0 al final). */
		private char siguiente() {
			while (posicion < texto.length() && Character.isWhitespace(texto.charAt(posicion))) {
				posicion++;
			}
			return posicion < texto.length() ? texto.charAt(posicion) : 0;
		}
	}

	/** Fecha del texto enviado (yyyy-MM-dd, con o sin hora; o MM/dd/yyyy), o null. */
	private static LocalDate fecha(String texto) {
		try {
			if (texto != null && texto.matches("\\d{1,2}/\\d{1,2}/\\d{4}.*")) {
				String[] partes = texto.substring(0, texto.indexOf(' ') < 0 ? texto.length() : texto.indexOf(' ')).split("/");
				return LocalDate.of(Integer.parseInt(partes[2]), Integer.parseInt(partes[0]), Integer.parseInt(partes[1]));
			}
			return texto == null || texto.length() < 10 ? null : LocalDate.parse(texto.substring(0, 10).replace('/', '-'));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String valor(Map<String, List<String>> parametros, String nombre) {
		String valor = AlmacenDatos.primero(parametros, nombre);
		return valor == null ? "" : valor.replace(",", "");
	}

	private static long entero(String texto, long omision) {
		try {
			return texto == null ? omision : new BigDecimal(texto.trim()).longValue();
		} catch (NumberFormatException e) {
			return omision;
		}
	}

	private static BigDecimal numero(JsonElement valor) {
		try {
			return valor == null || valor.isJsonNull() ? BigDecimal.ZERO : valor.getAsBigDecimal();
		} catch (NumberFormatException | UnsupportedOperationException e) {
			return BigDecimal.ZERO;
		}
	}

	private static BigDecimal numero(JsonObject registro, String campo) {
		return numero(registro.get(campo));
	}
}
