/*
 * Runs after the accounting-interface fetch that CeCreditoNotaCreditoCallback starts, then prints
 * the credit note as a PDF using the credit id, value and sequence that the callback holds.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;

class CeCreditoContableCallback implements DSCallback
{
	private final CeCreditoNotaCreditoCallback notaCreditoCallback;

	CeCreditoContableCallback(CeCreditoNotaCreditoCallback notaCreditoCallback)
	{
		this.notaCreditoCallback = notaCreditoCallback;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request)
	{
		if(response.getStatus() == 3)
		{
		}

		// The report record is built and printed whatever the response status is; the title joins
		// the sequence, so sequence 12 gives "Nota Credito 12".
		Record record = new Record();
		record.setAttribute("id_credito", notaCreditoCallback.idCredito);
		record.setAttribute("valor", notaCreditoCallback.valor);
		record.setAttribute("nombre_reporte", "Nota Credito " + notaCreditoCallback.secCredito);
		CeCredito.imprimirReporte(notaCreditoCallback.contratoChanged.credito, FormatJasper.PDF, "nota_credito", record);
	}
}
