/*
 * Sustituto del servidor de la aplicación Cartera: procesamiento de los archivos subidos por las pantallas de
 * importación (cargar_debitos, cargar_creditos, cargar_facturas, cargar_novedades).
 */
package net.oblabex.cartera.stub;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * Sustituto del servidor de la aplicación Cartera: DataSources de importación de archivos.
 */
final class CargaArchivos {

	private CargaArchivos() {
	}

	/** Respuesta de la importación de {@code mod}, o null si {@code mod} no es un DataSource de importación. */
	static JsonObject ejecutar(AlmacenDatos almacen, String mod, String operacion,
			Map<String, List<String>> parametros) {
		return null;
	}
}
