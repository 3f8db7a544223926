package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class CeCredito$17
implements ClickHandler {
    final CeCredito credito;

    CeCredito$17(CeCredito credito) {
        this.credito = credito;
    }

    public void onClick(ClickEvent clickEvent) {
        credito.tercero.clearValue();
        credito.verCuentas.clearValue();
        credito.verCuentas.setDisabled(true);
        credito.tercero.setId_mae_ter(0);
    }
}
