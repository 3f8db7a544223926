package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class CeCredito$17 implements ClickHandler {
	final CeCredito ceCredito;

	CeCredito$17(CeCredito ceCredito) {
		this.ceCredito = ceCredito;
	}

	@Override
	public void onClick(ClickEvent event) {
		ceCredito.tercero.clearValue();
		ceCredito.verCuentas.clearValue();
		ceCredito.verCuentas.setDisabled(true);
		ceCredito.tercero.setId_mae_ter(0);
	}
}
