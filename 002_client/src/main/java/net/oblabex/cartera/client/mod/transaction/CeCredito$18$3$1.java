package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;

class CeCredito$18$3$1
implements DSCallback {
    final CeCredito$18$3 parent;

    CeCredito$18$3$1(CeCredito$18$3 parent) {
        this.parent = parent;
    }

    public void execute(DSResponse dsResponse, Object rawData, DSRequest dsRequest) {
        if (dsResponse.getStatus() != 0) {
            AlertMessagePanel.getInstance().warningMessage("Error Generando movimiento de Banco");
        }
    }
}
