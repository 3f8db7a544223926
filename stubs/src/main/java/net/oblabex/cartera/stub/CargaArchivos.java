/*
 * Sustituto del servidor de la aplicación Cartera: procesamiento de los archivos subidos por las pantallas de
 * importación (cargar_debitos, cargar_creditos, cargar_facturas, cargar_novedades).
 */
package net.oblabex.cartera.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Sustituto del servidor de la aplicación Cartera: DataSources de importación de archivos.
 * <p>
 * La tabla del DataSource (p. ej. {@code cargar_debitos}) es la tabla de paso. Cargar el archivo (update; en
 * {@code cargar_novedades}, la consulta con {@code accion_filtro=1}) la reemplaza con las filas de los archivos
 * nombrados en {@code file_name} (varios separados por ';'), que {@link ServicioArchivos} guardó en
 * {@code carga_carga_datos} (la cabecera del CSV nombra los campos de la tabla de paso: identificacion, valor_total,
 * observaciones_deb...), cada una con los valores del formulario; status -1 y el mensaje si un archivo no tiene filas,
 * a una fila le falta un dato o, en débitos y créditos, su identificación no es de un tercero. Procesar (add) graba
 * un débito, un crédito o una factura POS por cada fila en paso de ese archivo, con su clave y su número como al
 * grabar en esa tabla y el punto de venta de la sesión (en los débitos, con su tipo de factura), y los anota en la
 * fila. La consulta corriente de la tabla de paso entrega las filas procesadas.
 */
final class CargaArchivos {

	/** Tabla de las filas subidas: las pantallas de importación suben con la funcionalidad carga_datos. */
	private static final String CARGA = "carga_carga_datos";

	private CargaArchivos() {
	}

	/** Respuesta de la importación de {@code mod}, o null si {@code mod} no es un DataSource de importación. */
	static JsonObject ejecutar(AlmacenDatos almacen, String mod, String operacion,
			Map<String, List<String>> parametros) {
		switch (mod) {
		case "cargar_debitos":
		case "cargar_creditos":
		case "cargar_facturas":
			if (operacion.equals("update")) {
				return cargar(almacen, mod, parametros);
			}
			return operacion.equals("add") ? procesar(almacen, mod, parametros) : null;
		case "cargar_novedades":
			return operacion.equals("fetch") && "1".equals(AlmacenDatos.primero(parametros, "accion_filtro"))
					? cargar(almacen, mod, parametros) : null;
		default:
			return null;
		}
	}

	/** Datos que cada fila del archivo debe traer. */
	private static List<String> requeridos(String mod) {
		switch (mod) {
		case "cargar_debitos":
			return Arrays.asList("identificacion", "valor_total");
		case "cargar_creditos":
			return Arrays.asList("identificacion", "valor");
		case "cargar_facturas":
			return Arrays.asList("identificacion", "valor", "fecha_doc");
		default:
			return Collections.emptyList();
		}
	}

	/** Pasa las filas de los archivos a la tabla de paso, con los valores del formulario y la fecha de proceso. */
	private static JsonObject cargar(AlmacenDatos almacen, String mod, Map<String, List<String>> parametros) {
		String archivos = AlmacenDatos.primero(parametros, "file_name");
		if (archivos == null || archivos.trim().isEmpty()) {
			return AlmacenDatos.error("No se indicó el archivo a cargar.");
		}
		JsonObject formulario = AlmacenDatos.valoresEnviados(parametros);
		formulario.remove("accion_filtro");
		boolean terceros = mod.equals("cargar_debitos") || mod.equals("cargar_creditos");
		List<JsonObject> filas = new ArrayList<JsonObject>();
		for (String nombre : archivos.split(";")) {
			int numero = 0;
			for (JsonObject subida : almacen.tabla(CARGA)) {
				if (!FiltroRegistros.mismoValor(subida.get("file_name"), nombre.trim())) {
					continue;
				}
				numero++;
				JsonObject fila = formulario.deepCopy();
				for (Map.Entry<String, JsonElement> campo : subida.entrySet()) {
					fila.add(campo.getKey(), campo.getValue());
				}
				for (String requerido : requeridos(mod)) {
					JsonElement valor = fila.get(requerido);
					if (AlmacenDatos.vacio(valor)
							|| (requerido.startsWith("valor") && !valor.getAsJsonPrimitive().isNumber())) {
						return AlmacenDatos.error("Fila " + numero + " del archivo " + nombre.trim() + ": falta "
								+ requerido + " o no es válido.");
					}
				}
				if (terceros && tercero(almacen, fila) == null) {
					return AlmacenDatos.error("Fila " + numero + " del archivo " + nombre.trim()
							+ ": no existe el tercero con identificación " + fila.get("identificacion").getAsString() + ".");
				}
				filas.add(fila);
			}
			if (numero == 0) {
				return AlmacenDatos.error("El archivo " + nombre.trim() + " no existe o no tiene filas.");
			}
		}
		List<JsonObject> paso = almacen.tabla(mod);
		String clave = almacen.clave(mod);
		long siguiente = AlmacenDatos.maximo(paso, clave) + 1;
		paso.clear();
		JsonArray datos = new JsonArray();
		for (JsonObject fila : filas) {
			fila.addProperty(clave, siguiente++);
			// el filtro de la pantalla trae file_name tal como se envió
			fila.addProperty("file_name", archivos);
			fila.add("fecha_proceso", fechaProceso(almacen));
			if (mod.equals("cargar_debitos")) {
				JsonObject tipo = buscar(almacen.tabla("tipo_debito"), "id_tipo_debito", fila.get("id_tipo_debito"));
				fila.add("descripcion_tipdeb", tipo == null ? null : tipo.get("descripcion"));
			}
			paso.add(fila);
			datos.add(fila.deepCopy());
		}
		return AlmacenDatos.exito(datos);
	}

	/** Graba un registro por cada fila en paso del archivo aún sin procesar y lo anota en la fila. */
	private static JsonObject procesar(AlmacenDatos almacen, String mod, Map<String, List<String>> parametros) {
		String archivos = AlmacenDatos.primero(parametros, "file_name");
		String anotado = mod.equals("cargar_debitos") ? "id_debito"
				: mod.equals("cargar_creditos") ? "id_credito" : "id_factura";
		JsonArray datos = new JsonArray();
		for (JsonObject fila : almacen.tabla(mod)) {
			if (!FiltroRegistros.mismoValor(fila.get("file_name"), archivos) || !AlmacenDatos.vacio(fila.get(anotado))) {
				continue;
			}
			JsonObject tercero = tercero(almacen, fila);
			JsonElement fecha = fila.get("fecha_proceso");
			JsonObject registro = new JsonObject();
			registro.add("fecha_proceso", fecha);
			registro.addProperty("id_anhos", Long.valueOf(fecha.getAsString().substring(0, 4)));
			registro.add("id_mae_ter", tercero == null ? null : tercero.get("id_mae_ter"));
			registro.addProperty("estado", true);
			// el punto de venta es el de la sesión (adicional punto_venta_log de la url)
			JsonObject punto = buscar(almacen.tabla("punto_venta"), "id_punto_venta",
					FiltroRegistros.convertir(texto(AlmacenDatos.primero(parametros, "_punto_venta_log"))));
			registro.add("id_punto_venta", punto == null ? null : punto.get("id_punto_venta"));
			if (mod.equals("cargar_debitos")) {
				registro.add("punto_venta", punto == null ? null : punto.get("nombre"));
				registro.add("id_tipo_factura", punto == null ? null : punto.get("id_tipo_factura"));
				JsonElement iva = AlmacenDatos.vacio(fila.get("valor_iva")) ? FiltroRegistros.convertir("0")
						: fila.get("valor_iva");
				registro.add("id_tipo_debito", fila.get("id_tipo_debito"));
				registro.add("tipo_debito", fila.get("descripcion_tipdeb"));
				registro.add("tercero", tercero.get("completo"));
				registro.add("id_mae_ter_ven", fila.get("id_mae_ter_ven"));
				registro.add("id_tip_mon", fila.get("id_tip_mon"));
				registro.add("dias_pago", fila.get("dias_pago"));
				registro.add("valor_bruto", FiltroRegistros.numero(
						fila.get("valor_total").getAsBigDecimal().subtract(iva.getAsBigDecimal())));
				registro.add("valor_iva", iva);
				registro.add("valor_total", fila.get("valor_total"));
				registro.add("valor_moneda", fila.get("valor_total"));
				registro.add("observaciones", fila.get("observaciones_deb"));
				JsonObject debito = grabar(almacen, "debito", registro);
				fila.add("id_debito", debito.get("id_debito"));
				fila.add("sec_debito", debito.get("sec_debito"));
			} else if (mod.equals("cargar_creditos")) {
				for (String campo : new String[] { "id_tipo_credito", "id_con_credito", "id_ts_td", "id_tip_mon", "id_bn",
						"id_cb", "oficina", "num_doc", "valor" }) {
					registro.add(campo, fila.get(campo));
				}
				registro.add("fecha", fecha);
				registro.add("razon_soc", tercero.get("razon_soc"));
				registro.add("observaciones", fila.get("observaciones_cred"));
				JsonObject credito = grabar(almacen, "credito", registro);
				fila.add("id_credito", credito.get("id_credito"));
				fila.add("sec_credito", credito.get("sec_credito"));
			} else {
				registro.addProperty("sec_factura",
						AlmacenDatos.maximo(almacen.tabla("factura_pos"), "sec_factura") + 1);
				registro.add("num_doc", fila.get("identificacion"));
				registro.add("razon_soc", fila.get("razon_soc"));
				registro.add("direccion", fila.get("direccion"));
				registro.add("tel", fila.get("telefono"));
				registro.add("ciudad", fila.get("ciudad"));
				registro.add("fecha_facturacion",
						AlmacenDatos.vacio(fila.get("fecha_facturacion")) ? fecha : fila.get("fecha_facturacion"));
				registro.add("valor_bruto", fila.get("valor"));
				registro.addProperty("valor_iva", 0);
				registro.add("valor_total", fila.get("valor"));
				registro.add("observaciones", fila.get("observaciones"));
				JsonObject factura = grabar(almacen, "factura_pos", registro);
				fila.add("id_factura", factura.get("id_factura"));
				fila.add("sec_factura", factura.get("sec_factura"));
				fila.addProperty("tipo", "Facturada");
				if (AlmacenDatos.vacio(fila.get("email")) && tercero != null) {
					fila.add("email", tercero.get("mail"));
				}
			}
			datos.add(fila.deepCopy());
		}
		if (datos.size() == 0) {
			return AlmacenDatos.error("No hay filas cargadas del archivo " + archivos + " por procesar.");
		}
		return AlmacenDatos.exito(datos);
	}

	/** Graba el registro en la tabla como el add de su DataSource (clave y consecutivo) y lo devuelve grabado. */
	static JsonObject grabar(AlmacenDatos almacen, String mod, JsonObject registro) {
		Map<String, List<String>> valores = new LinkedHashMap<String, List<String>>();
		for (Map.Entry<String, JsonElement> campo : registro.entrySet()) {
			if (!AlmacenDatos.vacio(campo.getValue())) {
				valores.put(campo.getKey(), Collections.singletonList(campo.getValue().getAsString()));
			}
		}
		return almacen.ejecutar(mod, "add", valores).getAsJsonArray("data").get(0).getAsJsonObject();
	}

	/** El tercero (mae_ter) cuyo num_doc es la identificación de la fila, o null. */
	private static JsonObject tercero(AlmacenDatos almacen, JsonObject fila) {
		return buscar(almacen.tabla("mae_ter"), "num_doc", fila.get("identificacion"));
	}

	/** Fecha de proceso vigente (tabla fecha_proceso). */
	private static JsonElement fechaProceso(AlmacenDatos almacen) {
		List<JsonObject> fechas = almacen.tabla("fecha_proceso");
		return fechas.isEmpty() ? null : fechas.get(0).get("fecha_proceso");
	}

	private static JsonObject buscar(List<JsonObject> tabla, String campo, JsonElement valor) {
		return AlmacenDatos.buscar(tabla, campo, AlmacenDatos.vacio(valor) ? null : valor.getAsString());
	}

	private static String texto(String valor) {
		return valor == null ? "" : valor;
	}

}
