package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;

class CeCredito$23$3$1 implements DSCallback {
	final CeCredito$23$3 outer;

	CeCredito$23$3$1(CeCredito$23$3 outer) {
		this.outer = outer;
	}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		if (response.getStatus() != 0) {
			AlertMessagePanel.getInstance().warningMessage("Error Generando movimiento de Banco");
		}
	}
}
