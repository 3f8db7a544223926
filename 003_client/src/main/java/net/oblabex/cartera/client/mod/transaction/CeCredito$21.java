package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

import net.oblabex.cartera.client.ds.transaccion.ContratoDS;

class CeCredito$21 implements ChangedHandler {
	final CeCredito ceCredito;

	CeCredito$21(CeCredito ceCredito) {
		this.ceCredito = ceCredito;
	}

	@Override
	public void onChanged(ChangedEvent event) {
		ceCredito.codigo_contrato.clearValue();
		ceCredito.tercero.clearValue();
		ceCredito.tercero.redraw();
		if(ceCredito.id_contrato.getSelectedRecord()!=null) {
			ceCredito.codigo_contrato.setValue(ceCredito.id_contrato.getSelectedRecord().getAttributeAsString(ContratoDS.Fields.referencia.toString()));
			ceCredito.tercero.setId_mae_ter(ceCredito.id_contrato.getSelectedRecord().getAttributeAsInt(ContratoDS.Fields.id_mae_ter.toString()));
			ceCredito.tercero.setValue(ceCredito.id_contrato.getSelectedRecord().getAttributeAsString(ContratoDS.Fields.id_mae_ter.toString()));
			ceCredito.tercero.fetchData();
		}
	}
}
