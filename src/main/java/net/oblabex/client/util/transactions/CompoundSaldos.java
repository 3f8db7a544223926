/*
 * Lists the balance periods from a REST data source in a single-selection grid and lets the user
 * ask the server to rebuild the balances of one period. The Consultar button rereads the grid.
 * Regenerar builds a small record from the selected row, confirms with the user, and sends it as
 * an update to the same data source. The data source field is shared between the grid and the
 * update call.
 */
package net.oblabex.client.util.transactions;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

/**
 * Pantalla de regeneración de saldos: lista los periodos (año y mes) que entrega
 * el DataSource de saldos y, para el periodo seleccionado, solicita al servidor
 * la regeneración de sus saldos (operación de actualización sobre el periodo).
 */
public class CompoundSaldos extends VLayout {

	/**
	 * Kept so regenerar can send the update directly, outside the grid.
	 */
	private final RestDataSource dataSource;
	private final ListGrid listGrid;

	/**
	 * @param dataSource DataSource de saldos (campos año, mes y descripción)
	 */
	public CompoundSaldos(RestDataSource dataSource) {
		this.dataSource = dataSource;

		setWidth100();
		setHeight100();
		setMembersMargin(5);
		setPadding(5);

		Label titulo = new Label("<b>Regeneración de saldos</b>");
		titulo.setHeight(20);

		listGrid = new ListGrid();
		listGrid.setWidth100();
		listGrid.setHeight("*");
		listGrid.setDataSource(dataSource);
		listGrid.setSelectionType(SelectionStyle.SINGLE);
		// The grid fetches its rows on its own when it is first drawn, so the screen fills without
		// pressing Consultar.
		listGrid.setAutoFetchData(true);

		IButton consultarButton = new IButton("Consultar");
		consultarButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Dropping the cache first makes the next fetchData go back to the server even
				// when the criteria have not changed.
				listGrid.invalidateCache();
				listGrid.fetchData();
			}
		});

		IButton regenerarButton = new IButton("Regenerar saldos");
		regenerarButton.setWidth(130);
		regenerarButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				regenerar();
			}
		});

		HLayout botones = new HLayout(5);
		botones.setHeight(24);
		botones.addMember(consultarButton);
		botones.addMember(regenerarButton);

		addMember(titulo);
		addMember(botones);
		addMember(listGrid);
	}

	/**
	 * Solicita, previa confirmación, la regeneración de los saldos del periodo
	 * seleccionado.
	 */
	private void regenerar() {
		ListGridRecord seleccionado = listGrid.getSelectedRecord();
		if (seleccionado == null) {
			SC.warn("Seleccione el periodo a regenerar.");
			return;
		}
		// Only the year, month and description are copied from the row, so the update request
		// carries just the period keys and label, not every grid column.
		final Record periodo = new Record();
		periodo.setAttribute("id_anhos", seleccionado.getAttribute("id_anhos"));
		periodo.setAttribute("id_meses", seleccionado.getAttribute("id_meses"));
		periodo.setAttribute("descripcion", seleccionado.getAttribute("descripcion"));
		// The confirmation label is the description, then " de ", then the year value of the
		// selected row.
		String nombre = seleccionado.getAttribute("descripcion") + " de " + seleccionado.getAttribute("id_anhos");

		SC.ask("¿Desea regenerar los saldos de " + nombre + "?", new BooleanCallback() {

			@Override
			public void execute(Boolean value) {
				// A closed dialog gives null, which is treated the same as No.
				if (!Boolean.TRUE.equals(value)) {
					return;
				}
				dataSource.updateData(periodo, new DSCallback() {

					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						// The success message is shown only when the response status is success.
						// The grid is not refetched here.
						if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
							SC.say("Saldos regenerados.");
						}
					}
				});
			}
		});
	}
}
