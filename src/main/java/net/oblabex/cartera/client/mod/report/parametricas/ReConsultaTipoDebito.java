/*
 * Query screen for tipos de débito. It has a free-text item labelled for description or short
 * description and an estado checkbox. eventoFiltrar opens a detail window over the TipoDebitoDS
 * singleton restricted by the current filter criteria. No date items are used.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.parametricas.TipoDebitoDS;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaTipoDebito extends ConsultaGenerica {

	/**
	 * Singleton captured in the constructor; consulta reuses it for the records and their field
	 * labels.
	 */
	private TipoDebitoDS debitoDS;
	private TextItem nombreodesc;
	private int sizeWin;
	private CheckboxItem estado;

	public ReConsultaTipoDebito() {
		this.setDrag(false);
		sizeWin = 850;

		this.setTitulo("Consulta Tipo Débito");
		this.setUrlAdmin(true);

		debitoDS = TipoDebitoDS.getInstance();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// The item name "input" keys the free-text value in the form values.
		nombreodesc = new TextItem("input", "Descripción o Desc. Corta");
		nombreodesc.setWidth(400);

		estado = new CheckboxItem();
		estado.setName("estado");
		estado.setTitle("Estado");
		estado.setDefaultValue(false);

		estado.addItemHoverHandler(new ItemHoverHandler() {

			@Override
			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar solo los tipos de debitos activados";
				// The prompt is assigned only when a hover event fires, so the checkbox has none
				// beforehand.
				estado.setPrompt(prompt);
			}
		});

		FormItem[] array = { nombreodesc, estado };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Null here means this screen has no date filter items.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return TipoDebitoDS.getInstance().JASPER_NAME;
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {

		return consulta();
	}

	/**
	 * Builds a DetailHolder with the data source and labels, applies getCriteriaFilter, and shows
	 * the holder in a window titled with getNumFiltro.
	 */
	private DetailWindowVisualizer consulta() {
		DetailHolder compHolder = new DetailHolder(debitoDS, null,
				debitoDS.getFieldsLabel());

		compHolder.setCriteria(getCriteriaFilter());
		DetailWindowVisualizer win = new DetailWindowVisualizer(" Consulta Débito " + getNumFiltro(), 0,
				compHolder, 0);

		return win;
	}
}
