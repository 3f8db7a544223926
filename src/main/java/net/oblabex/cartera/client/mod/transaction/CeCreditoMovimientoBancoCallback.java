/*
 * Callback for the bank movement fetch that CeCreditoNotaCreditoCallback starts; it only reacts to
 * failure.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;

class CeCreditoMovimientoBancoCallback implements DSCallback
{
	private final CeCreditoNotaCreditoCallback notaCreditoCallback;

	CeCreditoMovimientoBancoCallback(CeCreditoNotaCreditoCallback notaCreditoCallback)
	{
		this.notaCreditoCallback = notaCreditoCallback;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request)
	{
		// Any status other than success shows a warning, and nothing is retried; success does
		// nothing.
		if(response.getStatus() != DSResponse.STATUS_SUCCESS)
		{
			AlertMessagePanel.getInstance().warningMessage("Error Generando movimiento de Banco");
		}
	}
}
