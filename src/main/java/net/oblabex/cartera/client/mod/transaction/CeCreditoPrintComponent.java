/*
 * Configures print icons for records: for each icon, record and format passed in, it attaches a
 * CeCreditoPrintClickHandler that prints that record's credit note. Sharing this component lets
 * every handler reach CeCredito through its error callback.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

class CeCreditoPrintComponent implements JasperRecordComponent{
	final CeCreditoErrorCallback errorCallback;
	CeCreditoPrintComponent(CeCreditoErrorCallback errorCallback) {
		this.errorCallback = errorCallback;
	}
	@Override
	public void jasperRecordConfiguration(ImgButton image,
			ConsultaGenerica.FormatJasper format, Record record) {
		    final Record finalRecord = record;
	        final ConsultaGenerica.FormatJasper jasperFormat = format;
		    image.addClickHandler(new CeCreditoPrintClickHandler(this,finalRecord,jasperFormat));
	}

}
