/*
 * Starts the follow-up requests for a credit note when its request answers. It uses no data from
 * the response, only the values given at construction. It may start a bank movement fetch built
 * from the stored credit record, and it always starts an accounting-interface fetch whose callback
 * prints the note. It also holds the credit id, value and sequence that CeCreditoContableCallback
 * later reads for the report.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.transaccion.CreditoDS;
import net.oblabex.cartera.client.ds.transaccion.EjecutaInterfacesContablesDS;
import net.oblabex.cartera.client.ds.transaccion.MovimientoBancoDS;
import net.oblabex.client.util.tools.DateToolSH;

class CeCreditoNotaCreditoCallback implements DSCallback
{
	final CeCreditoContratoChangedHandler contratoChanged;

	final Record creditoRespuesta;

	final String idCredito;

	final String valor;

	final String secCredito;

	CeCreditoNotaCreditoCallback(
			CeCreditoContratoChangedHandler changedHandler,
			Record creditoRespuesta, String idCredito, String valor,
			String secCredito)
	{
		this.contratoChanged = changedHandler;
		this.creditoRespuesta = creditoRespuesta;
		this.idCredito = idCredito;
		this.valor = valor;
		this.secCredito = secCredito;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request)
	{
		// Each attribute of the stored credit record, after DateToolSH.mapDateToRecord has mapped
		// its dates, becomes one criterion of the bank movement request.
		Criteria criteria = new Criteria();
		Record registroFechas = DateToolSH.mapDateToRecord(creditoRespuesta);
		for(String attributeName : registroFechas.getAttributes())
		{
			criteria.addCriteria(attributeName, registroFechas.getAttribute(attributeName));
		}

		// Generar el movimiento de banco
		if(CeCredito.debeMovimientoBanco(contratoChanged.credito))
		{
			// Sent only when CeCredito.debeMovimientoBanco allows it for this credit; its callback
			// acts only on failure, with a warning.
			MovimientoBancoDS.getInstance().fetchData(criteria, new CeCreditoMovimientoBancoCallback(this));
		}

		// The process date comes from the credit's filter form after the same date mapping used
		// above.
		Record valoresFiltro = contratoChanged.credito.getFilterForm().getValuesAsRecord();
		valoresFiltro = DateToolSH.mapDateToRecord(valoresFiltro);
		Criteria criteriaContable = new Criteria();
		criteriaContable.addCriteria("fecha_proceso", valoresFiltro.getAttributeAsString(CreditoDS.Fields.fecha_proceso.toString()));
		criteriaContable.addCriteria("id_mae_ter", 946);
		criteriaContable.addCriteria("mov_ejecutado", "Notas Credito");
		criteriaContable.addCriteria("id_movimiento", this.idCredito);
		// Both requests start without waiting for each other, and the report print depends only on
		// this second one.
		EjecutaInterfacesContablesDS.getInstance().fetchData(criteriaContable, new CeCreditoContableCallback(this));
	}
}
