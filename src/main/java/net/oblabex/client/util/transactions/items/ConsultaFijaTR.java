package net.oblabex.client.util.transactions.items;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.GenericTransaction;

/**
 * Consulta fija: una grilla definida por la pantalla que se llena con el
 * criterio del filtro, o completa si la pantalla no tiene filtro.
 */
public abstract class ConsultaFijaTR extends GenericTransaction {

	private final ListGrid listGridConsulta;
	private final boolean tieneFormItems;

	public ConsultaFijaTR() {
		super();
		// los botones 1 a 4 quedan ocultos hasta que la pantalla los use
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		FormItem[] items = getFilterForm().getFields();
		tieneFormItems = items != null && items.length > 0;
		getFilterForm().setVisible(tieneFormItems);
		listGridConsulta = defineListGrid();
		if (listGridConsulta != null) {
			ListGridSH.corregirFilaResumen(listGridConsulta.isCreated() ? listGridConsulta.getJsObj() : listGridConsulta.getConfig());
			getResultados().addMember(listGridConsulta);
		}
	}

	/**
	 * Grilla de la consulta.
	 */
	public abstract ListGrid defineListGrid();

	/**
	 * Llena la grilla con el criterio del filtro (o sin criterio si no hay filtro).
	 */
	@Override
	public void eventoFiltrarTransaction() {
		if (listGridConsulta == null || (tieneFormItems && !getFilterForm().validate())) {
			return;
		}
		showResultadosLayout(null);
		listGridConsulta.invalidateCache();
		if (tieneFormItems) {
			listGridConsulta.fetchData(getCriteriaFilter());
		} else {
			listGridConsulta.fetchData();
		}
	}

	public ListGrid getListGridConsulta() {
		return listGridConsulta;
	}

	/** Indica si la consulta tiene ítems de filtro. */
	public boolean isTieneFormItems() {
		return tieneFormItems;
	}
}
