package net.oblabex.client.util.transactions;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Pantalla genérica de creación, edición y consulta sobre un único
 * {@link BaseDataSource}: formulario construido desde el DataSource (con los
 * editores de <code>defineReplaceFieldItem()</code> cuando existen), botones
 * Nuevo / Guardar / Eliminar y grilla con los registros existentes.
 */
public class CeBasic extends VLayout {

	private final DynamicForm editForm;
	private final ListGrid listGrid;

	private final boolean permiteCrear;
	private final boolean permiteEliminar;
	private final boolean permiteModificar;

	/**
	 * Construye la pantalla con todas las operaciones habilitadas.
	 * 
	 * @param dataSource DataSource CRUD sobre el que se trabaja
	 */
	public CeBasic(BaseDataSource dataSource) {
		this(dataSource, true, true, true);
	}

	/**
	 * Construye la pantalla indicando qué operaciones se permiten.
	 * 
	 * @param dataSource DataSource CRUD sobre el que se trabaja
	 * @param permiteCrear permite crear registros nuevos
	 * @param permiteEliminar permite eliminar registros
	 * @param permiteModificar permite modificar registros existentes
	 */
	CeBasic(BaseDataSource dataSource, boolean permiteCrear, boolean permiteEliminar, boolean permiteModificar) {
		this.permiteCrear = permiteCrear;
		this.permiteEliminar = permiteEliminar;
		this.permiteModificar = permiteModificar;

		setWidth100();
		setHeight100();
		setMembersMargin(5);
		setPadding(5);

		editForm = new DynamicForm();
		editForm.setNumCols(4);
		editForm.setWrapItemTitles(false);
		editForm.setDataSource(dataSource);
		FormItem[] editores = dataSource.defineReplaceFieldItem();
		if (editores != null && editores.length > 0) {
			editForm.setFields(editores);
		}

		listGrid = new ListGrid();
		listGrid.setWidth100();
		listGrid.setHeight("*");
		listGrid.setDataSource(dataSource);
		listGrid.setFields(dataSource.getFieldsLabel());
		listGrid.setSelectionType(SelectionStyle.SINGLE);
		listGrid.setAutoFetchData(true);
		listGrid.addRecordClickHandler(new RecordClickHandler() {

			@Override
			public void onRecordClick(RecordClickEvent event) {
				editForm.editRecord(event.getRecord());
			}
		});

		addMember(editForm);
		addMember(construirBotones());
		addMember(listGrid);

		editForm.editNewRecord();
	}

	/**
	 * Construye la barra de botones según las operaciones permitidas.
	 */
	private HLayout construirBotones() {
		HLayout botones = new HLayout(5);
		botones.setHeight(24);

		IButton nuevoButton = new IButton("Nuevo");
		nuevoButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				nuevo();
			}
		});
		nuevoButton.setVisible(permiteCrear);

		IButton guardarButton = new IButton("Guardar");
		guardarButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				guardar();
			}
		});
		guardarButton.setVisible(permiteCrear || permiteModificar);

		IButton eliminarButton = new IButton("Eliminar");
		eliminarButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				eliminar();
			}
		});
		eliminarButton.setVisible(permiteEliminar);

		botones.addMember(nuevoButton);
		botones.addMember(guardarButton);
		botones.addMember(eliminarButton);
		return botones;
	}

	/**
	 * Deja el formulario listo para un registro nuevo.
	 */
	private void nuevo() {
		listGrid.deselectAllRecords();
		editForm.editNewRecord();
	}

	/**
	 * Valida el formulario y lo guarda por el DataSource: agrega si el registro
	 * es nuevo o actualiza si proviene de la grilla. La grilla se actualiza con
	 * la respuesta del servidor.
	 */
	private void guardar() {
		boolean esNuevo = Boolean.TRUE.equals(editForm.isNewRecord());
		if (esNuevo && !permiteCrear) {
			SC.warn("Seleccione un registro de la lista para modificarlo.");
			return;
		}
		if (!esNuevo && !permiteModificar) {
			SC.warn("No se permite modificar registros.");
			return;
		}
		if (!editForm.validate()) {
			return;
		}
		editForm.saveData(new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}
				Record[] datos = response.getData();
				if (datos != null && datos.length > 0) {
					editForm.editRecord(datos[0]);
				}
				SC.say("Registro guardado.");
			}
		});
	}

	/**
	 * Elimina, previa confirmación, el registro seleccionado en la grilla.
	 */
	private void eliminar() {
		ListGridRecord seleccionado = listGrid.getSelectedRecord();
		if (seleccionado == null) {
			SC.warn("Seleccione el registro a eliminar.");
			return;
		}
		SC.ask("¿Desea eliminar el registro seleccionado?", new BooleanCallback() {

			@Override
			public void execute(Boolean value) {
				if (!Boolean.TRUE.equals(value)) {
					return;
				}
				listGrid.removeSelectedData(new DSCallback() {

					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
							editForm.editNewRecord();
						}
					}
				}, null);
			}
		});
	}
}
