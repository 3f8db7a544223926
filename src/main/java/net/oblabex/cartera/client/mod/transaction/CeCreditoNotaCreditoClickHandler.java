/*
 * Prints the credit note of one record in the chosen format when its PDF button is clicked,
 * copying the credit id, value and sequence from that record into the report parameters.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;

class CeCreditoNotaCreditoClickHandler implements ClickHandler
{
	final private Record registro;
	final private CeCreditoJasperRecordComponent jasperRecord;
	final private FormatJasper formato;


	CeCreditoNotaCreditoClickHandler(
			CeCreditoJasperRecordComponent jasperComponent, Record registro,
			FormatJasper formato)
	{
		this.jasperRecord = jasperComponent;
		this.registro = registro;
		this.formato = formato;
	}

	public void onClick(ClickEvent event)
	{
		
		// A new record is built, so only these three values reach the report; sec_credito 7 gives
		// the title "Nota Credito 7", and the printing CeCredito comes through the component's
		// condition.
		Record record = new Record();
		record.setAttribute("id_credito", this.registro.getAttribute("id_credito"));
		record.setAttribute("valor", this.registro.getAttribute("valor"));
		record.setAttribute("nombre_reporte", "Nota Credito "+ this.registro.getAttribute("sec_credito"));
		CeCredito.imprimirReporte(this.jasperRecord.condicion.credito,this.formato, "nota_credito", record);
	}
}
