/*
 * Handles the Filtrar button of the debit selection window. Once the filter form validates, it
 * builds criteria from the credit's third party, an estado of true and any filled filter fields,
 * then refetches the debit grid with them. It reads the form items and grid that
 * CeCreditoSeleccionDebito creates in defineCuerpoWinModal, so it works only after that method has
 * run.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.cartera.client.ds.query.VencimientosDS;

class CeCreditoFiltrarDebitoClickHandler implements ClickHandler
{
	private final CeCreditoSeleccionDebito seleccionDebito;

	/**
	 * Constructor
	 * 
	 * @param filtrarDebito el objeto de la elección de debito
	 */
	CeCreditoFiltrarDebitoClickHandler(CeCreditoSeleccionDebito filtrarDebito)
	{
		this.seleccionDebito = filtrarDebito;
	}

	public void onClick(ClickEvent event)
	{
		// When validation fails nothing is fetched and the grid keeps its rows.
		if(this.seleccionDebito.dyn.validate())
		{
			try
			{
				Criteria criteria = new Criteria();
				// The third party comes from the CeCredito reached through the window's error
				// callback, the same source used for the grid's first load.
				criteria.setAttribute(VencimientosDS.Fields.id_mae_ter
                        .toString(), this.seleccionDebito.errorCallback.credito.tercero.getValue());
				criteria.setAttribute(VencimientosDS.Fields.estado.toString(),"true");
				
				// Empty filters add nothing, so each narrows the result only when filled; with
				// just sec_debito 15, the criteria are the third party, estado true and sec_debito
				// 15.
				if(this.seleccionDebito.tipo_debito.getValueAsString() != null) criteria.addCriteria(
						this.seleccionDebito.tipo_debito.getName(), this.seleccionDebito.tipo_debito.getValueAsString());
				if(this.seleccionDebito.sec_debito.getValueAsString() != null) criteria.addCriteria(
						this.seleccionDebito.sec_debito.getName(), this.seleccionDebito.sec_debito.getValueAsString());
				if(this.seleccionDebito.referencia2.getValueAsString() != null) criteria.addCriteria(
						this.seleccionDebito.referencia2.getName(), this.seleccionDebito.referencia2.getValueAsString());

				// The cache is invalidated first so the grid asks the server again instead of
				// filtering the rows it already holds.
				this.seleccionDebito.debitoList.getListGrid().invalidateCache();
				this.seleccionDebito.debitoList.getListGrid().fetchData(criteria);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
