/*
 * Data-source callback that passes any response to WinModalError.mostrarMensaje to show its
 * message; CeCreditoSeleccionDebito reaches its CeCredito through the credito field.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class CeCreditoDebitoErrorCallback implements DSCallback
{
	final CeCredito credito;

	CeCreditoDebitoErrorCallback(CeCredito credito)
	{
		this.credito = credito;
	}
	
	public void execute(DSResponse response, Object rawData, DSRequest request)
	{
		WinModalError.mostrarMensaje(response, rawData, request);
	}
}
