package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/**
 * Construye el componente que se muestra en una celda de la grilla
 * ({@link net.oblabex.client.util.tools.ListGridSH#setRecordComponent(RecordComponent)}).
 */
public interface RecordComponent {

	/**
	 * Componente de la celda.
	 * @param fieldName nombre de la columna
	 * @param record registro de la fila
	 * @return componente de la celda, o <code>null</code> si la celda muestra su valor
	 */
	Canvas recordComponentConfiguration(String fieldName, ListGridRecord record);
}
