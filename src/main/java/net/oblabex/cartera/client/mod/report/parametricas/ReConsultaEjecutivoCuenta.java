/*
 * Sets up the account-executive query screen. Its filters are a point-of-sale picker and an
 * "estado" checkbox. On each filter run consulta places the criteria from getCriteriaFilter() in a
 * DetailHolder over EjecutivoCuentaDS and returns a DetailWindowVisualizer around it.
 * defineServicioJasper reports that data source's JASPER_NAME.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.parametricas.EjecutivoCuentaDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaEjecutivoCuenta extends ConsultaGenerica {
	private EjecutivoCuentaDS ejecutivoDS;
    private CcPuntoVenta puntoVenta;
	private CheckboxItem estado;
	private int sizeWin;
	
	public ReConsultaEjecutivoCuenta() {
		this.setDrag(false);
		this.sizeWin =850;
		this.setTitulo("Consulta Ejecutivo Cuenta");
		this.setUrlAdmin(true);
		// The constructor's last statement keeps the data source instance that consulta uses
		// later.
		this.ejecutivoDS= EjecutivoCuentaDS.getInstance();	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		this.estado = new CheckboxItem();
		this.estado.setName("estado");
		this.estado.setTitle("Estado");
		// Starts false, so the estado value is unchecked until the user ticks it.
		this.estado.setDefaultValue(false);
		this.estado.addItemHoverHandler(new ItemHoverHandler() {

			public void onItemHover(ItemHoverEvent event) {
				// The hover text is set lazily inside the handler each time the pointer hovers.
				String prompt ="Seleccionelo, para mostrar solo las areas activadas";
				estado.setPrompt(prompt);
			}
		});
		// The picker is created after the checkbox but placed first in the array, so the array,
		// not creation order, sets the item order. setOnClickClear is not called on this one.
		this.puntoVenta = new CcPuntoVenta();
		FormItem[] items = {this.puntoVenta,this.estado};
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns null, since no date items are offered.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return EjecutivoCuentaDS.getInstance().JASPER_NAME;
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		return consulta();
	}

	private DetailWindowVisualizer consulta() {
		DetailHolder compHolder;

		// The holder gets EjecutivoCuentaDS, a null second argument, and that source's field
		// labels.
		compHolder = new DetailHolder(ejecutivoDS, null,ejecutivoDS.getFieldsLabel());

		compHolder.setCriteria(getCriteriaFilter());
		// The filter number is appended to the title. For example, filter 7 gives " Consulta
		// ejecutivo cuenta 7".
		DetailWindowVisualizer win = new DetailWindowVisualizer(" Consulta ejecutivo cuenta " + this.getNumFiltro(), 0,compHolder, 0);
		return win;
	}

}
