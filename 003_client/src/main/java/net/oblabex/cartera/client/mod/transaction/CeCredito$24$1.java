package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class CeCredito$24$1 implements DSCallback {
	final CeCredito$24 outer;

	CeCredito$24$1(CeCredito$24 outer) {
		this.outer = outer;
	}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		WinModalError.mostrarMensaje(response, rawData, request);
	}
}
