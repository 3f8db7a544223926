/*
 * Sustituto del servidor de la aplicación Cartera: llamadas de estilo procedimiento (consecutivos, validaciones,
 * interfaz contable, avance de operaciones largas) calculadas sobre los registros del almacén.
 */
package net.oblabex.cartera.stub;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * Sustituto del servidor de la aplicación Cartera: los DataSources cuya operación no es un simple registro.
 */
final class ProcedimientosCartera {

	private ProcedimientosCartera() {
	}

	/** Respuesta del procedimiento de {@code mod}, o null si {@code mod} es una tabla corriente. */
	static JsonObject ejecutar(AlmacenDatos almacen, String mod, String operacion, String accion,
			Map<String, List<String>> parametros) {
		JsonObject larga = OperacionesLargas.ejecutar(almacen, mod, operacion, accion, parametros);
		if (larga != null) {
			return larga;
		}
		return null;
	}
}
