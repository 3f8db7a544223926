/*
 * Admin grid bound to EjecutaInterfacesContablesDS. It defines no filter items, no date range and
 * no report service, and does nothing when a row is selected.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.transaccion.EjecutaInterfacesContablesDS;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class EjecutaInterfacesContablesTR extends FiltroGeneralTR {

	public EjecutaInterfacesContablesTR() {
		super(EjecutaInterfacesContablesDS.getInstance());
	}

	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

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
