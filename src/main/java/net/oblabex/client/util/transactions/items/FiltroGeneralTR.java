package net.oblabex.client.util.transactions.items;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.events.DrawEvent;
import com.smartgwt.client.widgets.events.DrawHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.SelectionChangedHandler;
import com.smartgwt.client.widgets.grid.events.SelectionEvent;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.GenericTransaction;

/**
 * Pantalla de filtro con grilla de administración: el botón Filtrar consulta
 * la grilla con el criterio del formulario y cada cambio de selección se
 * avisa con {@link #cambiaSelectedRecord(ListGridRecord)}.
 */
public abstract class FiltroGeneralTR extends GenericTransaction {

	private final BaseDataSource dataSource;
	private ListGridSH adminGrid;

	/**
	 * @param dataSource fuente de datos de la grilla (puede ser nula si la
	 *            pantalla define su propia grilla)
	 */
	public FiltroGeneralTR(BaseDataSource dataSource) {
		this(dataSource, false);
	}

	/**
	 * @param dataSource fuente de datos de la grilla
	 * @param urlAdmin la grilla lista con la fuente de administración y no con
	 *            su fuente de consulta
	 */
	public FiltroGeneralTR(BaseDataSource dataSource, boolean urlAdmin) {
		super();
		this.dataSource = dataSource;
		setUrlAdmin(urlAdmin);
		adminGrid = defineAdminGrid();
		if (adminGrid != null) {
			// una grilla propia sin fuente de datos lista la de la pantalla
			if (adminGrid.getListGrid().getDataSource() == null && dataSource != null) {
				CompoundEditorTR.asignarFuente(adminGrid.getListGrid(),
						isUrlAdmin() ? dataSource : dataSource.getConsultaDS(), dataSource);
			}
			adminGrid.getListGrid().addSelectionChangedHandler(new SelectionChangedHandler() {
				public void onSelectionChanged(SelectionEvent event) {
					cambiaSelectedRecord(adminGrid.getListGrid().getSelectedRecord());
				}
			});
			getResultados().addMember(adminGrid.getComponent());
		}
		// Sin botón Filtrar, la grilla de una pantalla raíz se consulta al mostrarse
		getComponent().addDrawHandler(new DrawHandler() {
			public void onDraw(DrawEvent event) {
				if (getPadre() == null && !getFiltrarButton().isVisible()) {
					eventoFiltrarTransaction();
				}
			}
		});
	}

	/**
	 * Grilla de administración; por omisión lista la fuente de datos de la
	 * pantalla con sus campos de grilla.
	 */
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = new ListGridSH();
		grid.setAutoFetchData(false);
		if (dataSource != null) {
			ListGrid lista = grid.getListGrid();
			lista.setDataSource(isUrlAdmin() ? dataSource : dataSource.getConsultaDS());
			lista.setFields(dataSource.getFieldsLabel());
		}
		return grid;
	}

	/**
	 * Avisa el registro seleccionado en la grilla (nulo si no hay selección).
	 */
	protected abstract void cambiaSelectedRecord(ListGridRecord listGridRecord);

	/**
	 * Consulta la grilla con el criterio del filtro.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		if (!getFilterForm().validate()) {
			return;
		}
		showResultadosLayout(null);
		if (adminGrid != null && adminGrid.getListGrid().getDataSource() != null) {
			ListGrid lista = adminGrid.getListGrid();
			Criteria criterio = getCriteriaFilter();
			if (Boolean.FALSE.equals(lista.willFetchData(criterio))) {
				// el criterio nuevo queda en la grilla antes de leerla de nuevo del servidor
				lista.fetchData(criterio);
				lista.invalidateCache();
			} else {
				lista.fetchData(criterio);
			}
			cambiaSelectedRecord(null);
		}
	}

	public ListGridSH getAdminGrid() {
		return adminGrid;
	}

	public ListGridRecord getSelectedRecord() {
		return adminGrid == null ? null : adminGrid.getListGrid().getSelectedRecord();
	}
}
