package net.oblabex.client.util.transactions.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.HiddenItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.SelectionChangedHandler;
import com.smartgwt.client.widgets.grid.events.SelectionEvent;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.GenericTransaction;

/**
 * Editor de una fuente de datos: grilla de administración filtrada por el
 * formulario de filtro y formulario de edición para crear, editar y eliminar
 * registros (botones 1, 2 y 3).
 */
public abstract class CompoundEditorTR extends GenericTransaction {

	private final BaseDataSource dataSource;
	private ListGridSH adminGrid;
	private PostSecuencia accionesPreGuardado;
	private PostSecuencia accionesPostCRUD;

	/**
	 * @param dataSource fuente de datos que se administra
	 */
	public CompoundEditorTR(BaseDataSource dataSource) {
		super();
		this.dataSource = dataSource;

		getButton1().setTitle("Nuevo");
		getButton2().setTitle("Editar");
		getButton3().setTitle("Eliminar");
		// Edit and Delete start disabled, and cambiaSelectedRecord enables them only while a row
		// is selected.
		getButton2().disable();
		getButton3().disable();
		getButton3().setVisible(true);
		getButton4().setVisible(false);

		editForm.setDataSource(dataSource);
		// When the data source returns no items, null or empty, the edit form keeps the fields it
		// already has.
		FormItem[] campos = dataSource.defineReplaceFieldItem();
		if (campos != null && campos.length > 0) {
			editForm.setFields(conCamposOcultos(campos));
		}

		// defineAdminGrid is overridable and is called from the constructor, so an override runs
		// before a subclass's own fields are initialised.
		adminGrid = defineAdminGrid();
		// una grilla propia sin fuente de datos lista la que se administra
		if (adminGrid.getListGrid().getDataSource() == null) {
			asignarFuente(adminGrid.getListGrid(), dataSource, dataSource);
		}
		adminGrid.getListGrid().addSelectionChangedHandler(new SelectionChangedHandler() {
			public void onSelectionChanged(SelectionEvent event) {
				// Reads the grid's current selection rather than the event's record, so clearing
				// the selection disables both buttons.
				cambiaSelectedRecord(getSelectedRecord());
			}
		});
		VLayout grilla = new VLayout() {
			@Override
			protected void onDraw() {
				super.onDraw();
				// Sin padre la pantalla es raíz y lista al mostrarse por primera vez
				if (getPadre() == null) {
					eventoFiltrarTransaction();
				}
			}
		};
		grilla.setWidth100();
		grilla.addMember(adminGrid.getComponent());
		getResultados().addMember(grilla);
	}

	/**
	 * Los ítems del editor más un ítem oculto por cada campo de la fuente que
	 * el editor no trae (la pantalla puede darles valor con getField).
	 */
	private FormItem[] conCamposOcultos(FormItem[] campos) {
		// Copied because the list from Arrays.asList is fixed-size and hidden items are appended
		// to it.
		List<FormItem> items = new ArrayList<FormItem>(Arrays.asList(campos));
		Set<String> nombres = new HashSet<String>();
		for (FormItem campo : campos) {
			nombres.add(campo.getName());
		}
		// Hidden items go after the editor's items in data source order, and a name the editor
		// already uses is never added twice.
		for (DataSourceField campo : dataSource.getFields()) {
			if (!nombres.contains(campo.getName())) {
				items.add(new HiddenItem(campo.getName()));
			}
		}
		return items.toArray(new FormItem[0]);
	}

	/**
	 * Da la fuente de datos a una grilla conservando las columnas de datos que ya
	 * tenga; sin ellas, con las columnas de lista del datasource.
	 */
	static void asignarFuente(ListGrid lista, DataSource fuente, BaseDataSource datasource) {
		ListGridField[] columnas = lista.getFields();
		boolean propias = false;
		for (int i = 0; columnas != null && i < columnas.length; i++) {
			// las columnas de botones de ListGridSH no son columnas de datos
			propias = propias || !columnas[i].getName().startsWith("sh_col_");
		}
		ListGridField[] deLista = datasource.getFieldsLabel();
		// List columns are appended only when the grid has no data columns of its own, after any
		// button columns. For example, [sh_col_x] plus list fields [a, b] gives [sh_col_x, a, b].
		if (!propias && deLista != null) {
			List<ListGridField> todas = new ArrayList<ListGridField>(Arrays.asList(columnas == null ? new ListGridField[0] : columnas));
			todas.addAll(Arrays.asList(deLista));
			columnas = todas.toArray(new ListGridField[0]);
		}
		// With no columns at all, the grid takes the data source without an explicit field list.
		if (columnas != null && columnas.length > 0) {
			lista.setDataSource(fuente, columnas);
		} else {
			lista.setDataSource(fuente);
		}
	}

	/**
	 * Grilla de administración sobre la fuente de datos de la pantalla.
	 */
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = new ListGridSH();
		// Nothing loads on draw; rows come only from eventoFiltrarTransaction.
		grid.setAutoFetchData(false);
		grid.getListGrid().setDataSource(dataSource);
		grid.getListGrid().setFields(dataSource.getFieldsLabel());
		return grid;
	}

	/**
	 * Habilita Editar y Eliminar según haya registro seleccionado.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		boolean hay = listGridRecord != null;
		getButton2().setDisabled(!hay);
		getButton3().setDisabled(!hay);
	}

	/**
	 * Lista la grilla con el criterio del filtro.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		// An invalid filter leaves the grid, the selection and the edit layout unchanged.
		if (!getFilterForm().validate()) {
			return;
		}
		hideEditLayout(null);
		showResultadosLayout(null);
		ListGrid lista = getListGrid();
		Criteria criterio = getCriteriaFilter();
		// A null result from willFetchData takes the plain fetch branch. Only an explicit false,
		// meaning the cache can serve the criteria, forces the reread.
		if (Boolean.FALSE.equals(lista.willFetchData(criterio))) {
			// el criterio nuevo queda en la grilla antes de leerla de nuevo del servidor
			lista.fetchData(criterio);
			lista.invalidateCache();
		} else {
			lista.fetchData(criterio);
		}
		// Buttons are disabled after every fetch, whether or not a selection survives it.
		cambiaSelectedRecord(null);
	}

	/** Nuevo registro. */
	@Override
	protected void eventoBoton1() {
		editForm.editNewRecord();
		showEditLayout(null);
	}

	/** Edita el registro seleccionado. */
	@Override
	protected void eventoBoton2() {
		if (getSelectedRecord() == null) {
			return;
		}
		editForm.editSelectedData(getListGrid());
		showEditLayout(null);
	}

	/** Elimina el registro seleccionado, previa confirmación. */
	@Override
	protected void eventoBoton3() {
		if (getSelectedRecord() == null) {
			return;
		}
		SC.ask("¿Desea eliminar el registro seleccionado?", new BooleanCallback() {
			public void execute(Boolean value) {
				// Only an explicit yes deletes; a dismissed dialog (null) or a no does nothing.
				if (Boolean.TRUE.equals(value)) {
					getListGrid().removeSelectedData(new DSCallback() {
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							finCRUD(response);
						}
					}, null);
				}
			}
		});
	}

	/**
	 * Guarda el formulario de edición, precedido de las acciones de
	 * {@link #setAccionesPreGuardado(PostSecuencia)}.
	 */
	@Override
	protected void eventoGuardar() {
		// Pre-save actions run before validation, so values they set are validated and saved with
		// the form.
		if (accionesPreGuardado != null) {
			accionesPreGuardado.accionesPostSecuencia();
		}
		if (!editForm.validate()) {
			return;
		}
		editForm.saveData(new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// On a failed save the editor stays open with what the user typed.
				if (finCRUD(response)) {
					hideEditLayout(null);
				}
			}
		});
	}

	private boolean finCRUD(DSResponse response) {
		// Any status other than 0 returns false and leaves the cache, the buttons and the messages
		// untouched.
		if (response.getStatus() != 0) {
			return false;
		}
		// la grilla y sus totales se leen de nuevo del servidor
		getListGrid().invalidateCache();
		// After a delete the selected row may be gone, so the buttons are re-evaluated from the
		// grid.
		cambiaSelectedRecord(getSelectedRecord());
		// A post-CRUD action replaces the success message; it is not shown in addition to it.
		if (accionesPostCRUD != null) {
			accionesPostCRUD.accionesPostSecuencia();
		} else {
			AlertMessagePanel.getInstance().successfulMessage("Operación realizada");
		}
		return true;
	}

	/** Oculta el editor y vuelve a la transacción padre. */
	@Override
	public void eventoVolverTransaction() {
		hideEditLayout(null);
		super.eventoVolverTransaction();
	}

	/** Acciones que se ejecutan antes de validar y guardar el formulario. */
	public void setAccionesPreGuardado(PostSecuencia accionesPreGuardado) {
		this.accionesPreGuardado = accionesPreGuardado;
	}

	/** Acciones que se ejecutan al terminar bien un guardado o una eliminación. */
	public void setAccionesPostCRUD(PostSecuencia accionesPostCRUD) {
		this.accionesPostCRUD = accionesPostCRUD;
	}

	public ListGrid getListGrid() {
		return adminGrid.getListGrid();
	}

	public ListGridRecord getSelectedRecord() {
		return getListGrid().getSelectedRecord();
	}
}
