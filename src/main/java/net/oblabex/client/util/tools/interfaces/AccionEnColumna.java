package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.data.Record;

/**
 * Acción de una columna de botones de la grilla ({@link net.oblabex.client.util.tools.ListGridSH}):
 * se ejecuta con el registro de la fila cuyo botón se pulsó.
 */
public interface AccionEnColumna {

	/** Ejecuta la acción sobre el registro de la fila */
	void accion(Record record);
}
