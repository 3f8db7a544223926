package net.oblabex.client.util.transactions.items;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.GenericTransaction;

/**
 * Cabecera y detalle: el formulario de filtro es la cabecera y los ítems del
 * detalle se arman en el formulario de edición y se agregan a la grilla A
 * (o B), que se guardan en el cliente hasta que la pantalla los grabe.
 */
public abstract class CabeceraDetalleTR extends GenericTransaction {

	/** Acciones sobre los registros del detalle. */
	public enum titulos {
		AGREGAR, ELIMINAR
	}

	private final ListGrid listGridA = crearGrilla();
	private final ListGrid listGridB = crearGrilla();
	/**
	 * Starts on A. It tracks the grid of the last item clicked, added or passed back from a child.
	 */
	private ListGrid listGridItem = listGridA;
	private final HLayout gridEditControls = new HLayout(5);
	private final HLayout gridEditControlsB = new HLayout(5);
	private boolean permiteEditar = true;
	private String nombreAtributoUnico;
	private PostSecuencia accionesPreGrilla;

	public CabeceraDetalleTR() {
		// The grids are still null while super() runs generarFilterItems, because field
		// initializers run only after it.
		super();
		armarControles(gridEditControls, listGridA);
		armarControles(gridEditControlsB, listGridB);
		VLayout detalleA = new VLayout(3);
		detalleA.setMembers(gridEditControls, listGridA);
		VLayout detalleB = new VLayout(3);
		detalleB.setMembers(gridEditControlsB, listGridB);
		// Replaces any results content. resultadosLayout is horizontal, so A and B sit side by
		// side.
		getResultados().setMembers(detalleA, detalleB);
		// Unlike the base class, the item form is visible from the start.
		showEditLayout(null);
	}

	private static ListGrid crearGrilla() {
		ListGrid grilla = new ListGrid();
		grilla.setWidth100();
		grilla.setHeight(250);
		// Adds and removes stay in the grid's client data and are not sent to a server.
		grilla.setSaveLocally(true);
		// Single selection makes getSelectedRecord the row being edited and the row Eliminar
		// removes.
		grilla.setSelectionType(SelectionStyle.SINGLE);
		grilla.setShowRowNumbers(true);
		return grilla;
	}

	private void armarControles(HLayout controles, final ListGrid grilla) {
		IButton agregar = new IButton("Agregar");
		agregar.setIcon("./icon/add.png");
		agregar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				agregarItem(grilla);
			}
		});
		IButton eliminar = new IButton("Eliminar");
		eliminar.setIcon("./icon/delete.png");
		eliminar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				ListGridRecord record = grilla.getSelectedRecord();
				// A false return from the subclass keeps the row.
				if (record != null && removeRecordEnListGrid(record, titulos.ELIMINAR)) {
					grilla.removeSelectedData();
				}
			}
		});
		grilla.addRecordClickHandler(new RecordClickHandler() {
			public void onRecordClick(RecordClickEvent event) {
				// With editing off, clicking a row neither loads it nor changes listGridItem.
				if (permiteEditar) {
					listGridItem = grilla;
					editForm.editRecord(event.getRecord());
					condicionesEditarRecord(true);
				}
			}
		});
		controles.setHeight(25);
		controles.setMembers(agregar, eliminar);
	}

	/**
	 * Agrega a la grilla el ítem del formulario de edición (o reemplaza el
	 * que se está editando), sin repetir el atributo único.
	 */
	private void agregarItem(ListGrid grilla) {
		if (!editForm.validate()) {
			return;
		}
		Record record = editForm.getValuesAsRecord();
		// With editing off, Agregar always appends and never replaces the selected row.
		ListGridRecord editado = permiteEditar ? grilla.getSelectedRecord() : null;
		if (nombreAtributoUnico != null && record.getAttribute(nombreAtributoUnico) != null) {
			ListGridRecord[] registros = grilla.getRecords();
			// The edited row is skipped so saving it unchanged is not a duplicate. -1 matches no
			// row.
			int indiceEditado = editado != null ? grilla.getRecordIndex(editado) : -1;
			for (int i = 0; i < registros.length; i++) {
				// Uniqueness is checked only inside this grid, so an item in A does not block the
				// same item in B. A null unique attribute skips the check.
				if (i != indiceEditado && record.getAttribute(nombreAtributoUnico).equals(registros[i].getAttribute(nombreAtributoUnico))) {
					AlertMessagePanel.getInstance().warningMessage("El ítem ya fue agregado");
					return;
				}
			}
		}
		// If the subclass returns false, the old row stays and the new record is still added.
		if (editado != null && removeRecordEnListGrid(editado, titulos.AGREGAR)) {
			grilla.removeData(editado);
		}
		listGridItem = grilla;
		grilla.addData(record);
		// Notified after addData, so the subclass sees the grid already holding the record.
		addRecordEnListGrid(record);
		if (accionesPreGrilla != null) {
			// Runs after the grid and the notification, despite the field's name.
			accionesPreGrilla.accionesPostSecuencia();
		}
		editForm.editNewRecord();
		condicionesEditarRecord(false);
	}

	/**
	 * Aviso de un registro agregado al detalle.
	 */
	protected abstract void addRecordEnListGrid(Record record);

	/**
	 * Aviso de un registro que sale del detalle; falso lo conserva.
	 */
	protected abstract boolean removeRecordEnListGrid(Record record, titulos accion);

	/**
	 * Ajusta el formulario de edición: verdadero al editar un registro del
	 * detalle, falso para uno nuevo.
	 */
	protected void condicionesEditarRecord(boolean editando) {
	}

	/** El formulario del ítem sigue a la vista: solo se deja listo para un ítem nuevo. */
	@Override
	protected void eventoCancelar() {
		// Without a selection, the next Agregar appends instead of replacing a row.
		listGridA.deselectAllRecords();
		listGridB.deselectAllRecords();
		editForm.editNewRecord();
		condicionesEditarRecord(false);
	}

	/** Al volver a primer plano el formulario del ítem queda a la vista, listo para el siguiente. */
	@Override
	public void maximizar() {
		super.maximizar();
		// super.maximizar never shows the edit panel, so it is shown again here.
		showEditLayout(null);
	}

	/** La cabecera y detalle no tiene reporte propio. */
	@Override
	protected String defineServicioJasper() {
		return null;
	}

	public ListGrid getListGridA() {
		return listGridA;
	}

	public ListGrid getListGridB() {
		return listGridB;
	}

	/** Grilla del último ítem agregado o editado. */
	public ListGrid getListGridItem() {
		return listGridItem;
	}

	public void setListGridItem(ListGrid listGridItem) {
		this.listGridItem = listGridItem;
	}

	/** Al volver al padre, éste recibe también la grilla del ítem. */
	@Override
	public void invocarPadre() {
		// Set before super.invocarPadre so the parent's actualizarEstadoItem already sees the
		// grid.
		if (getPadre() instanceof CabeceraDetalleTR) {
			((CabeceraDetalleTR) getPadre()).listGridItem = listGridItem;
		}
		super.invocarPadre();
	}

	public Canvas getGridEditControls() {
		return gridEditControls;
	}

	public Canvas getGridEditControlsB() {
		return gridEditControlsB;
	}

	/** Permite editar los registros del detalle al seleccionarlos. */
	public void setPermiteEditar(boolean permiteEditar) {
		this.permiteEditar = permiteEditar;
	}

	/** Atributo que no se puede repetir en el detalle. */
	public void setNombreAtributoUnico(String nombreAtributoUnico) {
		this.nombreAtributoUnico = nombreAtributoUnico;
	}

	/** Acciones que se ejecutan después de agregar un ítem a la grilla. */
	public void setAccionesPreGrilla(PostSecuencia accionesPreGrilla) {
		this.accionesPreGrilla = accionesPreGrilla;
	}

	public void setGridHeight(int alto) {
		listGridA.setHeight(alto);
		listGridB.setHeight(alto);
	}
}
