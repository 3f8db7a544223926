/*
 * Reports a failed data-source request by handing its response, raw data and request to
 * WinModalError; the held CeCredito reference is what the print handlers reach the screen through.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class CeCreditoErrorCallback implements DSCallback {
	final CeCredito ceCredito;

	CeCreditoErrorCallback(CeCredito ceCredito) {
		this.ceCredito = ceCredito;
	}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		WinModalError.mostrarMensaje(response, rawData, request);
	}

}
