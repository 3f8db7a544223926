/*
 * Query screen for tipos de moneda. It has a free-text item labelled for código or descripción and
 * a "local" checkbox. eventoFiltrar opens a detail window over the TipMonDS singleton restricted
 * by the current filter criteria. No date items are used.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.parametricas.TipMonDS;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaTipoMoneda extends ConsultaGenerica {

	/**
	 * Singleton captured in the constructor; consulta reuses it for the records and their field
	 * labels.
	 */
	private TipMonDS tipoMonedaDS;
	private TextItem codigoodesc;
	private int sizeWin;
	private CheckboxItem local;

	public ReConsultaTipoMoneda() {
		this.setDrag(false);
		sizeWin = 850;

		this.setTitulo("Consulta Tipo Moneda");
		this.setUrlAdmin(true);

		tipoMonedaDS = TipMonDS.getInstance();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// The item name "input" keys the free-text value in the form values.
		codigoodesc = new TextItem("input", "Código o Descripción");
		codigoodesc.setWidth(400);

		local = new CheckboxItem();
		// Named "local", the key under which this flag appears in the form values; it starts
		// unchecked.
		local.setName("local");
		local.setTitle("Local");
		local.setDefaultValue(false);

		local.addItemHoverHandler(new ItemHoverHandler() {

			@Override
			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar solo los tipos de moneda locales";
				// The prompt is assigned only when a hover event fires, so the checkbox has none
				// beforehand.
				local.setPrompt(prompt);
			}
		});

		FormItem[] array = { codigoodesc, local };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return TipMonDS.getInstance().JASPER_NAME;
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
		DetailHolder compHolder = new DetailHolder(tipoMonedaDS, null,
				tipoMonedaDS.getFieldsLabel());

		compHolder.setCriteria(getCriteriaFilter());
		DetailWindowVisualizer win = new DetailWindowVisualizer(" Consulta Tipo Moneda " + getNumFiltro(), 0,
				compHolder, 0);

		return win;
	}
}
