/*
 * Builds the query screen for portfolio age ranges. It offers a description box and an "estado"
 * checkbox as filters. Unlike its siblings it has no consulta helper: eventoFiltrar builds the
 * DetailHolder over EdadesDS with the current criteria and returns the window directly.
 * defineServicioJasper takes the report name from EdadesDS.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.parametricas.EdadesDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaEdades extends ConsultaGenerica {
	private EdadesDS edadesDS;
	private int sizeWin;
	private CcTextItem nombreodesc;
	private CheckboxItem estado;

	public ReConsultaEdades(){
		this.setDrag(false);
		this.sizeWin =850;
		this.setTitulo("Consulta Edades Cartera");
		this.setUrlAdmin(true);
		// eventoFiltrar uses this stored instance, while defineServicioJasper calls getInstance()
		// separately.
		this.edadesDS = EdadesDS.getInstance();
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		// CcTextItem is used instead of a plain TextItem. It is still keyed "input" with the same
		// title style.
		this.nombreodesc = new CcTextItem("input","Descripción");
		this.nombreodesc.setWidth(400);
		// setOnClickClear(true) is set on the description box only. The checkbox does not get it.
		this.nombreodesc.setOnClickClear(true);
		this.estado = new CheckboxItem();
		this.estado.setName("estado");
		this.estado.setTitle("Estado");
		// Unchecked at start, so estado is false until the user selects it.
		this.estado.setDefaultValue(false);
		this.estado.addItemHoverHandler(new ItemHoverHandler() {

			public void onItemHover(ItemHoverEvent event) {
				String prompt ="Seleccionelo, para mostrar solo las edades de cartera activadas.";
				// The tooltip is assigned when a hover event fires, not at construction time.
				estado.setPrompt(prompt);
			}
		});
	    FormItem[] items = { this.nombreodesc, this.estado};
	    return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Null here means this screen has no date range.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return EdadesDS.getInstance().JASPER_NAME;
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		DetailHolder compHolder;
		// A new holder is created on every filter click, using EdadesDS labels and null as the
		// second argument.
		compHolder = new DetailHolder(edadesDS, null,edadesDS.getFieldsLabel());
		compHolder.setCriteria(getCriteriaFilter());
		// This title has no leading space. For example, filter 4 gives "Consulta Edades Cartera
		// 4".
		DetailWindowVisualizer win = new DetailWindowVisualizer("Consulta Edades Cartera " + this.getNumFiltro(), 0,compHolder, 0);
		return win;
	}
	
}
