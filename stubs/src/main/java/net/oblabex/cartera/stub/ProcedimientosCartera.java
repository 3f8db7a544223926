/*
 * Sustituto del servidor de la aplicación Cartera: llamadas de estilo procedimiento (consecutivos, validaciones,
 * interfaz contable, avance de operaciones largas) calculadas sobre los registros del almacén.
 */
package net.oblabex.cartera.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Sustituto del servidor de la aplicación Cartera: los DataSources cuya operación no es un simple registro.
 */
final class ProcedimientosCartera {

	/** Documento de cada movimiento de la interfaz contable: tabla, campo clave y nombre para el mensaje. */
	private static final Map<String, String[]> DOCUMENTOS = new HashMap<String, String[]>();
	static {
		DOCUMENTOS.put("Notas Debito", new String[] { "debito", "id_debito", "la nota débito" });
		DOCUMENTOS.put("Notas Credito", new String[] { "credito", "id_credito", "la nota crédito" });
		DOCUMENTOS.put("Factura POS", new String[] { "factura_pos", "id_factura", "la factura POS" });
	}

	private ProcedimientosCartera() {
	}

	/** Respuesta del procedimiento de {@code mod}, o null si {@code mod} es una tabla corriente. */
	static JsonObject ejecutar(AlmacenDatos almacen, String mod, String operacion, String accion,
			Map<String, List<String>> parametros) {
		JsonObject larga = OperacionesLargas.ejecutar(almacen, mod, operacion, accion, parametros);
		if (larga != null) {
			return larga;
		}
		JsonObject calculo = CalculosCartera.ejecutar(almacen, mod, operacion, accion, parametros);
		if (calculo != null) {
			return calculo;
		}
		boolean consulta = operacion.equals("fetch");
		switch (mod) {
		case "ejecutaInterfacesContables":
			return interfazContable(almacen, parametros);
		case "consecutivo_caja":
			return consecutivoCaja(almacen, parametros);
		case "validar_prod_inv":
			return validarProducto(almacen, parametros);
		case "validar_doc_pos":
			return pagosConDocumento(almacen, parametros);
		case "movimiento_banco_validar":
			return validarMovimientoBanco(almacen, parametros);
		case "consulta_param_cartera":
			return parametroCartera(almacen, parametros);
		case "add_all_prod_desc":
			return operacion.equals("add") ? agregarTodosAlDescuento(almacen, parametros) : null;
		case "producto_desc":
			return consulta ? descuentoVigente(almacen, parametros) : null;
		case "producto_inv":
			return consulta ? precioProducto(almacen, parametros) : null;
		case "factura_pos_completa":
			return consulta ? grabarFacturaPos(almacen, parametros) : null;
		default:
			return null;
		}
	}

	/**
	 * Interfaz contable de un documento grabado: si el documento de {@code mov_ejecutado} con la clave
	 * {@code id_movimiento} existe, registra la ejecución; si no, status 3 con el mensaje.
	 */
	private static JsonObject interfazContable(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		String movimiento = AlmacenDatos.primero(parametros, "mov_ejecutado");
		String id = AlmacenDatos.primero(parametros, "id_movimiento");
		String[] documento = DOCUMENTOS.get(movimiento);
		if (documento == null) {
			return aviso(3, "La interfaz contable no conoce el movimiento " + movimiento + ".");
		}
		if (AlmacenDatos.buscar(almacen.tabla(documento[0]), documento[1], id) == null) {
			return aviso(3, "No existe " + documento[2] + " " + id + ": no se ejecutó la interfaz contable.");
		}
		JsonObject ejecucion = AlmacenDatos.valoresEnviados(parametros);
		almacen.tabla("ejecutaInterfacesContables").add(ejecucion);
		return AlmacenDatos.exitoRegistro(ejecucion.deepCopy());
	}

	/**
	 * Siguiente factura y sesión de la caja, según su último registro de estado (el de estado_caja grabado por la
	 * apertura o el cierre, o el actual de caja_estado_actual) y las facturas POS de la caja. Con {@code estado}
	 * verdadero (apertura o facturación) consec_fac es la factura siguiente y, si la caja está cerrada, sesion_caja
	 * es la sesión que abre la apertura; con {@code estado} falso (cierre) la caja debe estar abierta y consec_fac es
	 * la última factura. En el estado, num_factura es la factura inicial de una caja abierta y la final de una cerrada.
	 */
	private static JsonObject consecutivoCaja(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		String caja = AlmacenDatos.primero(parametros, "id_caja");
		boolean cierre = "false".equalsIgnoreCase(AlmacenDatos.primero(parametros, "estado"));
		JsonObject estado = null;
		for (JsonObject registro : almacen.tabla("caja_estado_actual")) {
			if (FiltroRegistros.mismoValor(registro.get("id_caja"), caja) && !falso(registro.get("actual"))) {
				estado = registro;
			}
		}
		for (JsonObject registro : almacen.tabla("estado_caja")) {
			if (FiltroRegistros.mismoValor(registro.get("id_caja"), caja)) {
				estado = registro;
			}
		}
		if (estado == null) {
			return avisoConsulta("La caja " + caja + " no tiene registros de apertura.");
		}
		boolean abierta = !falso(estado.get("estado"));
		if (cierre && !abierta) {
			return avisoConsulta("La caja " + caja + " no está abierta.");
		}
		long ultima = numero(estado.get("num_factura")).longValue() - (abierta ? 1 : 0);
		for (JsonObject factura : almacen.tabla("factura_pos")) {
			if (FiltroRegistros.mismoValor(factura.get("id_caja"), caja)) {
				ultima = Math.max(ultima, numero(factura.get("sec_factura")).longValue());
			}
		}
		JsonObject respuesta = new JsonObject();
		respuesta.add("id_punto_venta", estado.get("id_punto_venta"));
		respuesta.add("id_caja", estado.get("id_caja"));
		respuesta.addProperty("consec_fac", cierre ? ultima : ultima + 1);
		respuesta.addProperty("sesion_caja", numero(estado.get("sesion")).longValue() + (abierta ? 0 : 1));
		return almacen.consultar(lista(respuesta), new HashMap<String, List<String>>());
	}

	/**
	 * Línea de factura: el producto debe existir y estar activo, y si tiene registros de inventario
	 * (producto_inv, por código) su saldo debe alcanzar para la cantidad.
	 */
	private static JsonObject validarProducto(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		JsonObject producto = AlmacenDatos.buscar(almacen.tabla("producto"), "id_producto",
				AlmacenDatos.primero(parametros, "id_producto"));
		if (producto == null || falso(producto.get("estado"))) {
			return aviso(3, "El producto no existe o no está activo.");
		}
		String codigo = texto(producto.get("codigo"));
		BigDecimal saldo = null;
		for (JsonObject inventario : almacen.tabla("producto_inv")) {
			if (FiltroRegistros.mismoValor(inventario.get("codigo"), codigo)) {
				saldo = numero(inventario.get("saldo")).add(saldo == null ? BigDecimal.ZERO : saldo);
			}
		}
		BigDecimal cantidad = numero(FiltroRegistros.convertir(texto(parametros, "cantidad", "1")));
		if (saldo != null && saldo.compareTo(cantidad) < 0) {
			return aviso(3, "No hay existencias suficientes de " + codigo + ": quedan " + saldo.toPlainString() + ".");
		}
		JsonObject exito = new JsonObject();
		exito.addProperty("id_exito", 1);
		return AlmacenDatos.exitoRegistro(exito);
	}

	/** Pagos de facturas POS ya registrados con el mismo banco, cuenta y número de documento. */
	private static JsonObject pagosConDocumento(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		List<JsonObject> usados = new ArrayList<JsonObject>();
		if (!texto(parametros, "num_doc", "").isEmpty()) {
			for (JsonObject pago : almacen.tabla("factura_pago")) {
				if (mismoDocumento(pago, parametros)) {
					usados.add(pago);
				}
			}
		}
		return almacen.consultar(usados, parametros);
	}

	/** El documento bancario (banco, cuenta, número) no debe estar ya en otro crédito vigente. */
	private static JsonObject validarMovimientoBanco(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		if (!texto(parametros, "id_bn", "").isEmpty() && !texto(parametros, "num_doc", "").isEmpty()) {
			for (JsonObject credito : almacen.tabla("credito")) {
				if (!falso(credito.get("estado")) && mismoDocumento(credito, parametros)) {
					JsonObject error = new JsonObject();
					error.addProperty("status", -1);
					error.addProperty("data", "El documento " + texto(parametros, "num_doc", "")
							+ " de ese banco y cuenta ya se usó en el crédito " + texto(credito.get("sec_credito")) + ".");
					return error;
				}
			}
		}
		return AlmacenDatos.exito(new JsonArray());
	}

	/** Parámetros de cartera (ca_param_cartera) con ese nombre; el tope de débitos distinto de 0 lleva su aviso. */
	private static JsonObject parametroCartera(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		String nombre = texto(parametros, "parametro", "");
		List<JsonObject> encontrados = new ArrayList<JsonObject>();
		for (JsonObject registro : almacen.tabla("ca_param_cartera")) {
			if (nombre.isEmpty() || nombre.equalsIgnoreCase(texto(registro.get("parametro")))) {
				JsonObject parametro = registro.deepCopy();
				String valor = texto(registro.get("valor"));
				if ("VALOR_TOPE_DEB".equalsIgnoreCase(texto(registro.get("parametro"))) && !"0".equals(valor)) {
					parametro.addProperty("mensaje", "El valor tope de una nota débito es " + valor + ".");
				}
				encontrados.add(parametro);
			}
		}
		return almacen.consultar(encontrados, parametros);
	}

	/**
	 * Agrega al detalle del descuento (ca_desc_producto_det) los productos que coinciden con {@code codigo} y
	 * {@code descripcion} (si vienen) y que aún no están en él, con {@code porc_desc}.
	 */
	private static JsonObject agregarTodosAlDescuento(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		String descuento = AlmacenDatos.primero(parametros, "id_descuento_prod");
		Map<String, List<String>> filtro = new HashMap<String, List<String>>();
		for (String campo : new String[] { "codigo", "descripcion" }) {
			if (parametros.containsKey(campo)) {
				filtro.put(campo, parametros.get(campo));
			}
		}
		List<JsonObject> detalle = almacen.tabla("ca_desc_producto_det");
		long siguiente = 1;
		for (JsonObject registro : detalle) {
			siguiente = Math.max(siguiente, numero(registro.get("id_descuento_prod_det")).longValue() + 1);
		}
		JsonArray agregados = new JsonArray();
		for (JsonObject producto : FiltroRegistros.filtrar(almacen.tabla("producto"), filtro, "id_producto")) {
			boolean yaEsta = false;
			for (JsonObject registro : detalle) {
				yaEsta |= FiltroRegistros.mismoValor(registro.get("id_descuento_prod"), descuento)
						&& FiltroRegistros.mismoValor(registro.get("id_producto"), texto(producto.get("id_producto")));
			}
			if (!yaEsta) {
				JsonObject nuevo = new JsonObject();
				nuevo.addProperty("id_descuento_prod_det", siguiente++);
				nuevo.add("id_descuento_prod", FiltroRegistros.convertir(descuento));
				nuevo.add("id_producto", producto.get("id_producto"));
				nuevo.add("porc_desc", FiltroRegistros.convertir(texto(parametros, "porc_desc", "0")));
				nuevo.add("descripcion_prod", producto.get("descripcion"));
				nuevo.add("codigo", producto.get("codigo"));
				nuevo.addProperty("estado", true);
				nuevo.add("precio_ven_pub", producto.get("precio_ven_pub"));
				detalle.add(nuevo);
				agregados.add(nuevo.deepCopy());
			}
		}
		return AlmacenDatos.exito(agregados);
	}

	/**
	 * Descuento del producto {@code idproducto} vigente en {@code fecha}: su línea en ca_desc_producto_det de un
	 * descuento (ca_desc_producto) activo cuyas fechas la contienen.
	 */
	private static JsonObject descuentoVigente(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		String producto = AlmacenDatos.primero(parametros, "idproducto");
		String fecha = fecha(FiltroRegistros.convertir(texto(parametros, "fecha", "")));
		List<JsonObject> vigentes = new ArrayList<JsonObject>();
		for (JsonObject linea : almacen.tabla("ca_desc_producto_det")) {
			JsonObject descuento = AlmacenDatos.buscar(almacen.tabla("ca_desc_producto"), "id_descuento_prod",
					texto(linea.get("id_descuento_prod")));
			if (descuento != null && FiltroRegistros.mismoValor(linea.get("id_producto"), producto)
					&& !falso(linea.get("estado")) && !falso(descuento.get("activo"))
					&& fecha(descuento.get("fecha_ini")).compareTo(fecha) <= 0
					&& fecha(descuento.get("fecha_fin")).compareTo(fecha) >= 0) {
				JsonObject vigente = new JsonObject();
				vigente.add("id_descuento_prod", descuento.get("id_descuento_prod"));
				vigente.add("id_producto", linea.get("id_producto"));
				vigente.add("fecha_ini", descuento.get("fecha_ini"));
				vigente.add("fecha_fin", descuento.get("fecha_fin"));
				vigente.add("porc_desc", linea.get("porc_desc"));
				vigentes.add(vigente);
			}
		}
		return almacen.consultar(vigentes, parametros);
	}

	/**
	 * Precio del producto de código {@code codigo}: su valor_unitario y el IVA de ese valor con {@code por_iva}
	 * (o el del producto); sin filas si el producto no tiene valor.
	 */
	private static JsonObject precioProducto(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		List<JsonObject> precios = new ArrayList<JsonObject>();
		JsonObject producto = AlmacenDatos.buscar(almacen.tabla("producto"), "codigo",
				AlmacenDatos.primero(parametros, "codigo"));
		BigDecimal valor = producto == null ? BigDecimal.ZERO : numero(producto.get("valor_unitario"));
		if (valor.signum() > 0) {
			BigDecimal porIva = numero(FiltroRegistros.convertir(texto(parametros, "por_iva",
					texto(producto.get("por_iva")))));
			JsonObject precio = new JsonObject();
			precio.add("codigo", producto.get("codigo"));
			precio.add("descripcion", producto.get("descripcion"));
			precio.add("valor_unitario", FiltroRegistros.numero(valor));
			precio.add("por_iva", FiltroRegistros.numero(porIva));
			precio.add("valor_iva", FiltroRegistros.numero(valor.multiply(porIva)
					.divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP)));
			precios.add(precio);
		}
		return almacen.consultar(precios, parametros);
	}

	/**
	 * Factura POS completa: graba la cabecera con los valores del formulario, el consecutivo de su caja, la fecha de
	 * proceso y los datos del tercero; un registro de factura_prod por cada prod_n y uno de factura_pago por cada
	 * pago_n (registros en JSON) con el id_factura de la cabecera. Responde la cabecera grabada.
	 */
	private static JsonObject grabarFacturaPos(AlmacenDatos almacen, Map<String, List<String>> parametros) {
		JsonObject consecutivo = consecutivoCaja(almacen, parametros);
		JsonObject caja = consecutivo.getAsJsonArray("data").get(0).getAsJsonObject();
		if (!caja.has("consec_fac")) {
			return aviso(3, texto(caja.get("mensaje")));
		}
		JsonObject cabecera = new JsonObject();
		for (Map.Entry<String, JsonElement> campo : AlmacenDatos.valoresEnviados(parametros).entrySet()) {
			if (!campo.getKey().equals("record_form") && !campo.getKey().matches("(prod|pago)_.*")) {
				cabecera.add(campo.getKey(), campo.getValue());
			}
		}
		cabecera.add("sec_factura", caja.get("consec_fac"));
		List<JsonObject> fechas = almacen.tabla("fecha_proceso");
		if (!fechas.isEmpty()) {
			cabecera.add("fecha_facturacion", fechas.get(0).get("fecha_proceso"));
		}
		cabecera.add("id_punto_venta", caja.get("id_punto_venta"));
		copiar(AlmacenDatos.buscar(almacen.tabla("punto_venta"), "id_punto_venta", texto(caja.get("id_punto_venta"))),
				cabecera, "encabezado", "pie_pagina", "nombre:punto_venta");
		copiar(AlmacenDatos.buscar(almacen.tabla("caja"), "id_caja", texto(caja.get("id_caja"))), cabecera, "prefijo");
		// el tercero como lo lee la pantalla (la vista tercero_du_du_dir)
		copiar(AlmacenDatos.buscar(almacen.copiaVista("tercero_du_du_dir"), "id_mae_ter", texto(cabecera.get("id_mae_ter"))),
				cabecera, "num_doc", "razon_soc", "direccion", "tel", "ciudad", "mail");
		// la dirección, el teléfono y el correo escritos en la factura (con los que se actualizó el tercero)
		copiar(AlmacenDatos.valoresEnviados(parametros), cabecera, "direccion_actualiza:direccion",
				"telefono_actualiza:tel", "mail_envio:mail");
		copiar(AlmacenDatos.buscar(almacen.tabla("ejecutivo_cuenta"), "id_mae_ter", texto(cabecera.get("cajero"))),
				cabecera, "razon_soc:tercero_caj");
		copiar(cabecera, cabecera, "porc_dcto_fac:porc_dcto", "valor_dcto_fac:valor_dcto");
		// los nombres de la factura son columnas de ancho fijo (40), como en los registros grabados
		for (String campo : new String[] { "razon_soc", "tercero_caj" }) {
			cabecera.addProperty(campo, String.format("%-40s", texto(cabecera.get(campo))));
		}
		List<JsonObject> productos = registrosEnviados(parametros, "prod");
		BigDecimal unidades = BigDecimal.ZERO;
		for (JsonObject producto : productos) {
			unidades = unidades.add(numero(producto.get("cantidad")));
		}
		cabecera.add("total_unidades", FiltroRegistros.numero(unidades));
		JsonObject factura = grabar(almacen, "factura_pos", cabecera);
		for (JsonObject producto : productos) {
			producto.add("id_factura", factura.get("id_factura"));
			grabar(almacen, "factura_prod", producto);
		}
		for (JsonObject pago : registrosEnviados(parametros, "pago")) {
			pago.add("id_factura", factura.get("id_factura"));
			grabar(almacen, "factura_pago", pago);
		}
		return almacen.consultar(lista(factura), new HashMap<String, List<String>>());
	}

	/** Copia al destino los campos del origen (si existe); "campo:otro" lo copia con el nombre otro. */
	private static void copiar(JsonObject origen, JsonObject destino, String... campos) {
		for (String campo : campos) {
			String[] nombres = campo.split(":");
			if (origen != null && origen.has(nombres[0])) {
				destino.add(nombres[nombres.length - 1], origen.get(nombres[0]));
			}
		}
	}

	/** Los registros enviados en JSON como {@code <prefijo>_1} .. {@code <prefijo>_<prefijo>_cant}. */
	private static List<JsonObject> registrosEnviados(Map<String, List<String>> parametros, String prefijo) {
		List<JsonObject> registros = new ArrayList<JsonObject>();
		int cantidad = numero(new JsonPrimitive(texto(parametros, prefijo + "_cant", "0"))).intValue();
		for (int i = 1; i <= cantidad; i++) {
			registros.add(JsonParser.parseString(texto(parametros, prefijo + "_" + i, "{}")).getAsJsonObject());
		}
		return registros;
	}

	/** Graba el registro en la tabla como el add de su DataSource (clave y consecutivos) y lo devuelve grabado. */
	private static JsonObject grabar(AlmacenDatos almacen, String mod, JsonObject registro) {
		Map<String, List<String>> valores = new LinkedHashMap<String, List<String>>();
		for (Map.Entry<String, JsonElement> campo : registro.entrySet()) {
			if (!texto(campo.getValue()).isEmpty()) {
				valores.put(campo.getKey(), Collections.singletonList(texto(campo.getValue())));
			}
		}
		return almacen.ejecutar(mod, "add", valores).getAsJsonArray("data").get(0).getAsJsonObject();
	}

	/** Mismo banco, cuenta y número de documento que los enviados (vacío es igual a vacío). */
	private static boolean mismoDocumento(JsonObject registro, Map<String, List<String>> parametros) {
		for (String campo : new String[] { "id_bn", "id_cb", "num_doc" }) {
			if (!texto(registro.get(campo)).equalsIgnoreCase(texto(parametros, campo, ""))) {
				return false;
			}
		}
		return true;
	}

	/** Respuesta con status dado (no 0) cuyo último registro trae el mensaje. */
	private static JsonObject aviso(int status, String mensaje) {
		JsonObject registro = new JsonObject();
		registro.addProperty("mensaje", mensaje);
		JsonObject respuesta = AlmacenDatos.exitoRegistro(registro);
		respuesta.addProperty("status", status);
		return respuesta;
	}

	/** Consulta de una fila que solo trae el mensaje (status 0, totalRows 1). */
	private static JsonObject avisoConsulta(String mensaje) {
		JsonObject registro = new JsonObject();
		registro.addProperty("mensaje", mensaje);
		JsonObject respuesta = AlmacenDatos.exitoRegistro(registro);
		respuesta.addProperty("totalRows", 1);
		return respuesta;
	}

	private static List<JsonObject> lista(JsonObject registro) {
		List<JsonObject> lista = new ArrayList<JsonObject>();
		lista.add(registro);
		return lista;
	}

	/** Un indicador falso: false, 0 o "false" (ausente no es falso). */
	private static boolean falso(JsonElement valor) {
		String texto = texto(valor);
		return texto.equalsIgnoreCase("false") || texto.equals("0");
	}

	/** Número del valor (0 si falta o no es número). */
	private static BigDecimal numero(JsonElement valor) {
		try {
			return new BigDecimal(texto(valor).trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/** Fecha yyyy-MM-dd del valor (sin la hora). */
	private static String fecha(JsonElement valor) {
		String texto = texto(valor);
		return texto.length() > 10 ? texto.substring(0, 10) : texto;
	}

	/** Texto del valor, "" si falta o es nulo. */
	private static String texto(JsonElement valor) {
		return valor == null || valor.isJsonNull() ? "" : valor.getAsString();
	}

	/** Texto del parámetro enviado, o la omisión si falta, está vacío o es "null". */
	private static String texto(Map<String, List<String>> parametros, String nombre, String omision) {
		String valor = AlmacenDatos.primero(parametros, nombre);
		return valor == null || valor.isEmpty() || valor.equals("null") ? omision : valor;
	}
}
