/*
 * Data-source callback that shows the response's message through WinModalError. It also carries
 * the filter items, form and debit grid that CeCreditoFiltroDebitoClickHandler reads; none of them
 * are set here, so they must be filled before that handler runs.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.widgets.form.DynamicForm;

import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.winModal.WinModalError;

class CeCreditoFiltroDebitoCallback implements DSCallback
{
	/**
	 * Leads to the CeCredito whose third party scopes the debit query.
	 */
	final CeCreditoContratoChangedHandler contratoChanged;

	CcTipoDebito tipo_debito;

	CcTextItem sec_debito;

	CcTextItem referencia2;

	DynamicForm dyn;

	ListGridSH debitoList;

	CeCreditoFiltroDebitoCallback(CeCreditoContratoChangedHandler changedHandler)
	{
		this.contratoChanged = changedHandler;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request)
	{
		WinModalError.mostrarMensaje(response, rawData, request);
	}
}
