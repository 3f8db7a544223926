/*
 * Query screen for puntos de venta. The filter offers a name-or-description text box plus estado
 * and es POS checkboxes, and filtering opens a detail window over the PuntoVentaDS singleton
 * restricted by the current criteria. No date items are used, and the report service name is
 * PuntoVentaDS's JASPER_NAME.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.parametricas.PuntoVentaDS;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaPuntoVenta extends ConsultaGenerica {

	/**
	 * Captured once in the constructor; consulta reuses it for both the data and the field labels.
	 */
	private PuntoVentaDS puntoVentaDS;
	private TextItem nombreodesc;
	private int sizeWin;
	private CheckboxItem estado;
	private CheckboxItem esPOS;

	public ReConsultaPuntoVenta() {
		this.setDrag(false);
		sizeWin = 850;

		this.setTitulo("Consulta Punto Venta");
		this.setUrlAdmin(true);

		puntoVentaDS = PuntoVentaDS.getInstance();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// The item name "input" keys the free-text value in the form values.
		nombreodesc = new TextItem("input", "Nombre o Descripción");
		nombreodesc.setWidth(400);

		estado = new CheckboxItem();
		estado.setName("estado");
		estado.setTitle("Estado");
		estado.setDefaultValue(false);

		estado.addItemHoverHandler(new ItemHoverHandler() {

			@Override
			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar solo los puntos de venta activados";
				// The prompt is set inside the hover handler, so the checkbox has none before the
				// first hover.
				estado.setPrompt(prompt);
			}
		});

		esPOS = new CheckboxItem();
		// Named es_pos, the key under which this flag appears in the form values.
		esPOS.setName("es_pos");
		esPOS.setTitle("Es POS");
		esPOS.setDefaultValue(false);

		esPOS.addItemHoverHandler(new ItemHoverHandler() {

			@Override
			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar solo los puntos de venta que son POS";
				// Same lazy prompt as estado: assigned on each hover rather than once at creation.
				esPOS.setPrompt(prompt);
			}
		});

		FormItem[] array = { nombreodesc, estado, esPOS };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return PuntoVentaDS.getInstance().JASPER_NAME;
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {

		return consulta();
	}

	/**
	 * Builds a DetailHolder from the data source and its labels, attaches getCriteriaFilter's
	 * criteria, and wraps the holder in a window whose title carries getNumFiltro.
	 */
	private DetailWindowVisualizer consulta() {
		DetailHolder compHolder = new DetailHolder(puntoVentaDS, null,
				puntoVentaDS.getFieldsLabel());

		compHolder.setCriteria(getCriteriaFilter());
		DetailWindowVisualizer win = new DetailWindowVisualizer(" Consulta Punto Venta " + getNumFiltro(), 0,
				compHolder, 0);

		return win;
	}
}
