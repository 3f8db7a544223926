package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.transactions.ConsultaGenerica;

/**
 * Configura los botones de informe de cada fila de la grilla
 * ({@link net.oblabex.client.util.tools.ListGridSH#setJasperConfiguration(JasperRecordComponent)}).
 */
public interface JasperRecordComponent {

	/**
	 * Configura el botón de informe de una fila.
	 * @param button botón del formato indicado
	 * @param format formato del informe que genera el botón
	 * @param record registro de la fila
	 */
	void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record);
}
