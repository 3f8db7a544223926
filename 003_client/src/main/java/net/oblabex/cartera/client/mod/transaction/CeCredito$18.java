package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class CeCredito$18 implements ClickHandler {
	final CeCredito ceCredito;

	CeCredito$18(CeCredito ceCredito) {
		this.ceCredito = ceCredito;
	}

	@Override
	public void onClick(ClickEvent event) {
		ceCredito.id_contrato.clearValue();
		ceCredito.codigo_contrato.clearValue();
		ceCredito.tercero.clearValue();
		ceCredito.tercero.redraw();
		ceCredito.tercero.fetchData();
		ceCredito.id_contrato.redraw();
		ceCredito.id_contrato.fetchData();
	}
}
