package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class CeCredito$15$1
implements DSCallback {
    final CeCredito$15 parent;

    CeCredito$15$1(CeCredito$15 parent) {
        this.parent = parent;
    }

    public void execute(DSResponse dsResponse, Object rawData, DSRequest dsRequest) {
        WinModalError.mostrarMensaje(dsResponse, rawData, dsRequest);
    }
}
