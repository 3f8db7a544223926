/*
 * Keeps the contract reference and third-party fields of a CeCredito form in step with the
 * contract chosen in id_contrato. On each change it empties both fields, then refills them from
 * the selected contract record and reloads the third-party data.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

import net.oblabex.cartera.client.ds.transaccion.ContratoDS;

class CeCreditoContratoChangedHandler implements ChangedHandler
{
	/**
	 * Referencia a instancia de CeCredito.
	 */
	final CeCredito credito;
	/**
	 * Constructor.
	 * 
	 * @param modulo la instancia de la clase CeCredito() que se utilizará.
	 */
	CeCreditoContratoChangedHandler(CeCredito modulo)
	{
		this.credito = modulo;
	}
	
	public void onChanged(ChangedEvent event)
	{
		// Clearing first means that a removed selection leaves both fields empty rather than
		// keeping the previous contract's values.
		this.credito.codigo_contrato.clearValue();
		this.credito.tercero.clearValue();
		this.credito.tercero.redraw();
		
		if(this.credito.id_contrato.getSelectedRecord() != null)
		{
			this.credito.codigo_contrato.setValue(
					this.credito.id_contrato.getSelectedRecord().getAttributeAsString(
							ContratoDS.Fields.referencia.toString()));
			// The contract's third-party id is set both as the item's id and as its value, and
			// fetchData then reloads the item for that id.
			this.credito.tercero.setId_mae_ter(this.credito.id_contrato.getSelectedRecord().getAttributeAsInt(
					ContratoDS.Fields.id_mae_ter.toString()));
			this.credito.tercero.setValue(this.credito.id_contrato.getSelectedRecord().getAttributeAsString(
					ContratoDS.Fields.id_mae_ter.toString()));
			this.credito.tercero.fetchData();
		}
	}

}
