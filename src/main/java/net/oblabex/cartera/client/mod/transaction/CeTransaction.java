/*
 * Query transaction screen with no filter fields, no date filters and no report service: it
 * supplies an empty ListGrid and returns null from the three other hooks.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.client.util.transactions.items.ConsultaFijaTR;

public class CeTransaction extends ConsultaFijaTR {

	public CeTransaction() {
		inicializar();
	}

	private void inicializar() {

	}

	@Override
	public ListGrid defineListGrid() {
		return new ListGrid();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		return null;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
