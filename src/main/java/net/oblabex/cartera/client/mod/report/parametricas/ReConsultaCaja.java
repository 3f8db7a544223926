/*
 * Provides the query-and-report screen for cash boxes. Its filter is a point-of-sale picker plus a
 * checkbox named "bloqueado". Each filter run wraps the current criteria in a DetailHolder over
 * CajaDS and opens it in a DetailWindowVisualizer. defineServicioJasper supplies CajaDS's report
 * name for the same data.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.parametricas.CajaDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaCaja extends ConsultaGenerica {
	private CajaDS cajaDS;
	private int sizeWin;
	private CcPuntoVenta punto;
	private CheckboxItem estado;
	
	public ReConsultaCaja() {
		this.setDrag(false);
		this.sizeWin =850;
		this.setTitulo("Consulta Caja");
		this.setUrlAdmin(true);
		// The field is kept for consulta. The Jasper name is read through a separate getInstance()
		// call.
		this.cajaDS = CajaDS.getInstance();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// CcPuntoVenta is placed in the FormItem array below, so it serves directly as a form
		// item. A new one is created each time the items are generated.
		this.punto = new CcPuntoVenta();
		this.punto.setOnClickClear(true);
		
		this.estado = new CheckboxItem();
		// The checkbox is stored under "bloqueado", not "estado", so the value sits under a
		// different key than on the other screens here.
		this.estado.setName("bloqueado");
		this.estado.setTitle("Cajas bloqueadas");
		// Unchecked by default, so the form starts with bloqueado set to false.
		this.estado.setDefaultValue(false);
		this.estado.addItemHoverHandler(new ItemHoverHandler() {

			public void onItemHover(ItemHoverEvent event) {
				String prompt ="Seleccionelo, para mostrar solo las cajas bloqueadas";
				estado.setPrompt(prompt);
			}
		});
	    // The picker comes first and the checkbox second in the returned array.
	    FormItem[] items = { this.punto, this.estado};
	    return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returning null means there are no date items for this query.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return CajaDS.getInstance().JASPER_NAME;
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		return consulta();
	}
	
	private DetailWindowVisualizer consulta() {
		DetailHolder compHolder;
		// The holder's second argument is null, and its labels come from CajaDS.getFieldsLabel().
		compHolder = new DetailHolder(cajaDS, null,cajaDS.getFieldsLabel());
		compHolder.setCriteria(getCriteriaFilter());
		// The title ends with getNumFiltro(). For example, filter 2 gives " Consulta cajas 2".
		DetailWindowVisualizer win = new DetailWindowVisualizer(" Consulta cajas " + this.getNumFiltro(), 0,compHolder, 0);
		return win;
	}
}
