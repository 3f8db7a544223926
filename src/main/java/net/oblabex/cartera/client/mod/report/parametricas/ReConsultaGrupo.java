/*
 * Query screen for grupo records. generarFilterItems builds a description text box, linked tipo
 * and rubro de ingreso selectors and an estado checkbox. eventoFiltrar then opens a detail window
 * over the GrupoGiDS singleton, restricted by the current filter criteria. The rubro selector is
 * built on the tipo selector and stays disabled until a tipo is clicked. No date filter items are
 * used.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.query.GrupoGiDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcRubroIngreso;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoIngreso;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaGrupo extends ConsultaGenerica {

	/**
	 * Singleton data source captured in the constructor; consulta reuses it for both the records
	 * and their field labels.
	 */
	private GrupoGiDS grupoDS;
	private TextItem desc;
	private int sizeWin;
	private CheckboxItem estado;
	private CcRubroIngreso rubroIngreso;
	private CcTipoIngreso tipoIngreso;

	public ReConsultaGrupo() {
		this.setDrag(false);
		sizeWin = 850;

		this.setTitulo("Consulta Grupo");
		this.setUrlAdmin(true);

		grupoDS = GrupoGiDS.getInstance();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		tipoIngreso = new CcTipoIngreso();
		tipoIngreso.setOnClickClear(true);

		// Built with tipoIngreso so its choices are tied to the chosen tipo; it starts disabled
		// and only the click handler below enables it.
		rubroIngreso = new CcRubroIngreso(tipoIngreso);
		rubroIngreso.setOnClickClear(true);
		rubroIngreso.setDisabled(true);

		// Choosing a tipo de ingreso resets and enables the rubro selector
		ClickHandler handler = new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Clearing before enabling keeps a rubro picked under the previous tipo from
				// staying in the filter.
				rubroIngreso.clearValue();
				rubroIngreso.setDisabled(false);
			}
		};

		tipoIngreso.addClickHandler(handler);

		// The item name "input" is the key for the free-text description in the form values.
		desc = new TextItem("input", "Descripción");
		desc.setWidth(300);

		estado = new CheckboxItem();
		estado.setName("estado");
		estado.setTitle("Estado");
		estado.setDefaultValue(false);

		estado.addItemHoverHandler(new ItemHoverHandler() {

			@Override
			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar solo los grupos activados";
				// The prompt is assigned inside the hover handler, so the checkbox has no prompt
				// text until the pointer first hovers over it; later hovers reassign the same
				// text.
				estado.setPrompt(prompt);
			}
		});

		// The order here is the order in which the items are handed to the base class.
		FormItem[] array = { desc, tipoIngreso, rubroIngreso, estado };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return GrupoGiDS.getInstance().JASPER_NAME;
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {

		return consulta();
	}

	/**
	 * Wraps the data source and its field labels in a DetailHolder, attaches the criteria from
	 * getCriteriaFilter, and places the holder in a window whose title ends with the getNumFiltro
	 * value.
	 */
	private DetailWindowVisualizer consulta() {
		DetailHolder compHolder = new DetailHolder(grupoDS, null,
				grupoDS.getFieldsLabel());

		compHolder.setCriteria(getCriteriaFilter());
		DetailWindowVisualizer win = new DetailWindowVisualizer(" Consulta Grupo " + getNumFiltro(), 0,
				compHolder, 0);

		return win;
	}

}
