/*
 * Resets the contract choice of a CeCredito form: clears contract, contract reference and third
 * party, then redraws and refetches the third-party and contract items so their data reloads with
 * no contract chosen.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class CeCreditoLimpiarContratoHandler implements ClickHandler
{
	private final CeCredito credito;
	
	CeCreditoLimpiarContratoHandler(CeCredito modulo)
	{
		this.credito = modulo;
	}

	public void onClick(ClickEvent event)
	{
		this.credito.id_contrato.clearValue();
		this.credito.codigo_contrato.clearValue();
		this.credito.tercero.clearValue();
		this.credito.tercero.redraw();
		this.credito.tercero.fetchData();
		this.credito.id_contrato.redraw();
		this.credito.id_contrato.fetchData();
	}

}
