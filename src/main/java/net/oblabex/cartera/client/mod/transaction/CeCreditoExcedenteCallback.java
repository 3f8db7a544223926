/*
 * Runs after a fetch on ExcedenteDS and marks the first returned record as in use and applied to
 * the given credit id, then saves that record back through ExcedenteDS.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.transaccion.ExcedenteDS;

class CeCreditoExcedenteCallback implements DSCallback
{
	private final String idCredito;
	private final CeCreditoContratoChangedHandler contratoChanged;
	
	CeCreditoExcedenteCallback(
			CeCreditoContratoChangedHandler changedHandler, String idCredito)
	{
		this.contratoChanged = changedHandler;
		this.idCredito = idCredito;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request)
	{
		Record[] registros = response.getData();
		// Precondition: the response holds at least one record; only the first one is changed, and
		// any others are left as they are.
		Record registro = registros[0];
		registro.setAttribute(ExcedenteDS.Fields.en_uso.toString(), "true");
		registro.setAttribute(ExcedenteDS.Fields.id_credito_aplicado.toString(), this.idCredito);
		ExcedenteDS.getInstance().updateData(registro);
	}
}
