/*
 * Last step of the chain that starts after a credit is saved: when the accounting-interface fetch
 * for the credit note returns, it builds a report record from the values carried by
 * CeCreditoPrintCallback. It then asks CeCredito to render the nota_credito report as PDF.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.transactions.ConsultaGenerica;

class CeCreditoNotaCallback implements DSCallback
{
   final  CeCreditoPrintCallback printCallback;
    
    CeCreditoNotaCallback(CeCreditoPrintCallback printCallback) {
      this.printCallback   = printCallback;
    }   
	@Override
	public void execute(DSResponse response, Object rawData, DSRequest rq) {
		// The response is not inspected; the record is built from the print callback's fields
		// whatever the fetch returned.
		Record contableRegister = new Record();
		contableRegister.setAttribute("id_credito", printCallback.idCredito);
		contableRegister.setAttribute("valor", printCallback.valor);
		contableRegister.setAttribute("nombre_reporte", "Nota Credito "
				+ printCallback. secCredito);

		// CeCredito is reached through the print callback's save callback, so this class depends
		// on being built by CeCreditoPrintCallback.
		printCallback.saveCallback.ceCredito.jasperService(
				ConsultaGenerica.FormatJasper.PDF, "nota_credito",
				contableRegister);
	}
}
