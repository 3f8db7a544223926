package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class CeCredito$23 implements DSCallback {
	final CeCredito ceCredito;

	CeCredito$23(CeCredito ceCredito) {
		this.ceCredito = ceCredito;
	}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		if (response.getStatus() != 0) {
			WinModalError.mostrarMensaje(response, rawData, request);
		} else {
			ceCredito.generarMovimientoBanco = ceCredito.conceptoAfectaBancos();
			ceCredito.getFilterForm().saveData(ceCredito.dsCallbackCredito);
		}
	}
}
