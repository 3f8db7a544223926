/*
 * Implements the company query screen on ConsultaGenerica. A text item keyed "input" and an
 * "estado" checkbox form the filter. eventoFiltrar passes the resulting criteria into a
 * DetailHolder over CompaniaDS and shows it in a new DetailWindowVisualizer. The Jasper report
 * name comes from CompaniaDS through defineServicioJasper.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.parametricas.CompaniaDS;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaCompania extends ConsultaGenerica {
	private CompaniaDS companiaDS;
	private TextItem nitorasoc;
	private int sizeWin;
	private CheckboxItem estado;

	public ReConsultaCompania() {
		this.setDrag(false);
		this.sizeWin =850;
		this.setTitulo("Consulta Companía");
		this.setUrlAdmin(true);
		// This field is kept for consulta. The report name is fetched through a separate
		// getInstance() call.
		this.companiaDS = CompaniaDS.getInstance();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// The field title covers NIT or company name, but the value is stored under the shared key
		// "input".
		this.nitorasoc = new TextItem("input","Nit o razón social");
		this.nitorasoc.setWidth(400);
		
		this.estado = new CheckboxItem();
		this.estado.setName("estado");
		this.estado.setTitle("Estado");
		// The default false means an untouched form sends estado as unchecked.
		this.estado.setDefaultValue(false);
		this.estado.addItemHoverHandler(new ItemHoverHandler() {

			public void onItemHover(ItemHoverEvent event) {
				String prompt ="Seleccionelo, para mostrar solo las Companias activadas";
				// The prompt is assigned only when the pointer first hovers, and is set again on
				// each hover.
				estado.setPrompt(prompt);
			}
		});
	    FormItem[] items = { this.nitorasoc, this.estado};
	    return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		// There are no date filters, so null is returned instead of an array.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return CompaniaDS.getInstance().JASPER_NAME;
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		return consulta();
	}
	
	private DetailWindowVisualizer consulta() {
		DetailHolder compHolder;
		// The null second argument and the labels from CompaniaDS are passed on unchanged to the
		// holder.
		compHolder = new DetailHolder(companiaDS, null,companiaDS.getFieldsLabel());
		compHolder.setCriteria(getCriteriaFilter());
		// The title gets the filter number appended. For example, filter 1 gives " Consulta
		// Compania 1".
		DetailWindowVisualizer win = new DetailWindowVisualizer( " Consulta Compania " + this.getNumFiltro(), 0,compHolder, 0);
		return win;
	}
}
