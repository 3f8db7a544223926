/*
 * Filters debits like the selection window's Filtrar handler, but takes its form, filter items and
 * grid from a CeCreditoFiltroDebitoCallback. After validation it queries debits of the credit's
 * third party with estado true plus any filled filters, then refetches the grid.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.cartera.client.ds.query.VencimientosDS;

class CeCreditoFiltroDebitoClickHandler implements ClickHandler
{
	private final CeCreditoFiltroDebitoCallback filtroDebitoCallback;

	CeCreditoFiltroDebitoClickHandler(CeCreditoFiltroDebitoCallback callback)
	{
		filtroDebitoCallback = callback;
	}

	public void onClick(ClickEvent event)
	{
		if(filtroDebitoCallback.dyn.validate())
		{
			try
			{
				Criteria criteria = new Criteria();
				// The third party is taken from the CeCredito behind the callback's contract
				// change handler.
				criteria.setAttribute(VencimientosDS.Fields.id_mae_ter
						.toString(), filtroDebitoCallback.contratoChanged.credito.tercero.getValue());
				criteria.setAttribute(VencimientosDS.Fields.estado.toString(),
						"true");

				// A filter with no value adds no criterion; criterion names come from the items,
				// e.g. id_referencia2 for the reference field.
				if(filtroDebitoCallback.tipo_debito.getValueAsString() != null) criteria.addCriteria(
						filtroDebitoCallback.tipo_debito.getName(), filtroDebitoCallback.tipo_debito.getValueAsString());
				if(filtroDebitoCallback.sec_debito.getValueAsString() != null) criteria.addCriteria(
						filtroDebitoCallback.sec_debito.getName(), filtroDebitoCallback.sec_debito.getValueAsString());
				if(filtroDebitoCallback.referencia2.getValueAsString() != null) criteria.addCriteria(
						filtroDebitoCallback.referencia2.getName(), filtroDebitoCallback.referencia2.getValueAsString());

				// Invalidating first forces a new server fetch with these criteria.
				filtroDebitoCallback.debitoList.getListGrid().invalidateCache();
				filtroDebitoCallback.debitoList.getListGrid().fetchData(criteria);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
