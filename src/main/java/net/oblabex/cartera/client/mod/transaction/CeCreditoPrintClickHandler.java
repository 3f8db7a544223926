/*
 * Click handler attached to the print icon of one credit row. On click it builds a report record
 * from that row's id_credito, valor and sec_credito and requests the nota_credito report in the
 * format chosen when the icon was configured.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.transactions.ConsultaGenerica;

class CeCreditoPrintClickHandler implements ClickHandler
{
	final Record finalRecord;
    final ConsultaGenerica.FormatJasper format;
	final CeCreditoPrintComponent printComponent;
	CeCreditoPrintClickHandler(CeCreditoPrintComponent printComponent,Record record,ConsultaGenerica.FormatJasper jasper) {
		this.printComponent   = printComponent;
    	this.finalRecord = record;
    	this.format      = jasper;
	}
	@Override
	public void onClick(ClickEvent event) {
		  Record contableRegister = new Record();
          contableRegister.setAttribute("id_credito", finalRecord.getAttribute("id_credito"));
          contableRegister.setAttribute("valor", finalRecord.getAttribute("valor"));
          // For example, a sec_credito of 15 gives the report name "Nota Credito 15".
          contableRegister.setAttribute("nombre_reporte", "Nota Credito " + finalRecord.getAttribute("sec_credito"));

               // CeCredito is reached through the component's error callback, which holds the
               // screen reference.
               printComponent.errorCallback.ceCredito.jasperService(format, "nota_credito", contableRegister);
	}
}
