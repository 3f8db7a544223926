/*
 * Builds a filter-and-report screen for areas on top of ConsultaGenerica. The constructor sets the
 * title and keeps the AreaDS instance. generarFilterItems supplies a free-text box and an estado
 * checkbox. eventoFiltrar turns the current filter criteria into a detail window over that data
 * source, and defineServicioJasper names the report built from the same DS.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.parametricas.AreaDS;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaArea extends ConsultaGenerica {
	private AreaDS areaDS;
	private TextItem nombreodesc;
	private int sizeWin;
	private CheckboxItem estado;

	public ReConsultaArea(){
		this.setDrag(false);
		this.sizeWin =850;
		this.setTitulo("Consulta Área");
		this.setUrlAdmin(true);
		// consulta reads this field. defineServicioJasper calls getInstance() again instead of
		// using it.
		this.areaDS = AreaDS.getInstance();
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		// The item is named "input", so its text is held in the form under that key, the same key
		// the other screens here use for free text.
		this.nombreodesc = new TextItem("input","Nombre o Descripción");
		this.nombreodesc.setWidth(400);
		this.estado = new CheckboxItem();
		this.estado.setName("estado");
		this.estado.setTitle("Estado");
		// The box starts unchecked, so an untouched form holds false for estado.
		this.estado.setDefaultValue(false);
		this.estado.addItemHoverHandler(new ItemHoverHandler() {

			public void onItemHover(ItemHoverEvent event) {
				String prompt ="Seleccionelo, para mostrar solo las areas activadas";
				// The prompt is only assigned once a hover event fires, and every later hover sets
				// the same string again.
				estado.setPrompt(prompt);
			}
		});
	    FormItem[] items = { this.nombreodesc,this.estado};
	    return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns null rather than an array, because this screen has no date filter.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return AreaDS.getInstance().JASPER_NAME;
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		return consulta();
	}

	private DetailWindowVisualizer consulta() {
		DetailHolder compHolder;
		// A fresh holder is built on every filter run, with null as its second argument and column
		// labels taken from AreaDS.
		compHolder = new DetailHolder(areaDS, null,areaDS.getFieldsLabel());
		compHolder.setCriteria(getCriteriaFilter());
		// getNumFiltro() is appended to the title. For example, filter number 3 gives " Consulta
		// Area 3", leading space included.
		DetailWindowVisualizer win = new DetailWindowVisualizer(" Consulta Area " + this.getNumFiltro(), 0,compHolder, 0);
		return win;
	}

}
