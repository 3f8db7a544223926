package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class CeCredito$18$1
implements DSCallback {
    final CeCredito$18 parent;

    CeCredito$18$1(CeCredito$18 parent) {
        this.parent = parent;
    }

    public void execute(DSResponse dsResponse, Object rawData, DSRequest dsRequest) {
        WinModalError.mostrarMensaje(dsResponse, rawData, dsRequest);
    }
}
