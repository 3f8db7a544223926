/*
 * Lists cartera novelties filtered by the id_vencimiento and id_debito of the record returned by
 * getRecordItem, and lets the user void or close each one. actualizarEstadoItem copies those two
 * keys into the filter items, and maximizar builds a summary header from the same record, runs the
 * filter and hides the filter form. The grid from createButtonListGrid draws icon buttons in the
 * Anular and Cerrar columns, and each icon opens a modal that asks for a reason before deleting or
 * updating the row. The grid also fills each row's estado text and shows a hover with the row's
 * closing details. Button 1 returns to the parent screen and removes the header.
 */
package net.oblabex.cartera.client.mod.transaction.novedades;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.events.CloseClickEvent;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.viewer.DetailViewer;
import com.smartgwt.client.widgets.viewer.DetailViewerField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.FechaProceso;
import net.oblabex.cartera.client.ds.parametricas.NovedadesDS;
import net.oblabex.cartera.client.ds.parametricas.NovedadesHoverDS;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.items.ConsultaFijaTR;

public class NovedadesTR extends ConsultaFijaTR {

	private ListGrid list;
	private TextItem vencimiento;
	private TextItem debito;
	private HTMLTable table;
	private Canvas tabCanvas;

	// implementacion de constructor por default
	public NovedadesTR() {
		init();
	}

	/**
	 * Button 1 serves as "back". PDF and Excel exports are shown and the Jasper button is hidden.
	 */
	private void init() {
		setTitulo("Editar novedades");
		getButton1().setTitle("Volver");
		getButton1().show();
		getButton1().setIcon("./icon/back.png");
		getPdfButton().setVisible(true);
		getExcelButton().setVisible(true);
		getJasperButton().setVisible(false);

	}



	/**
	 * Does nothing without a parent. With a parent, the header is built only when a record item
	 * exists, but filtering and hiding the filter form run either way.
	 */
	public void maximizar() {
		showResultadosLayout(null);
		if (getPadre() != null) {
			if (getRecordItem() != null) {
				// Saldo is shown with two decimals, e.g. 1234.5 becomes "1234.50".
				double d = getRecordItem().getAttributeAsFloat("saldo");
				table = new HTMLTable();
				String tem[] = { "Razón Social", getRecordItem().getAttribute("razon_soc") };
				String tem1[] = { "Cliente NIT:", getRecordItem().getAttribute("num_doc") };
				String tem2[] = { "Secuencia Débito:", getRecordItem().getAttribute("sec_debito"), "Fecha: ",
						getRecordItem().getAttribute("fecha_proceso") };
				String tem3[] = { "Fecha Vence: ", getRecordItem().getAttribute("fecha_vence"), "Saldo",
						NumberFormat.getFormat("0.00").format(d) };

				table.addRow(tem1);
				table.addRow(tem);
				table.addRow(tem2);
				table.addRow(tem3);
				// Optional mining row. Only mineral gives a "Mineral:" row, only id_referencia2
				// gives a "Titulo Minero:" row, and both give one row holding the two. When
				// neither is set, no row is added.
				if (getRecordItem().getAttribute("id_referencia2") == null
						&& getRecordItem().getAttribute("mineral") != null) {
					String tem4[] = { "Mineral:", getRecordItem().getAttribute("mineral") };
					table.addRow(tem4);
				} else if (getRecordItem().getAttribute("mineral") == null
						&& getRecordItem().getAttribute("id_referencia2") != null) {
					String tem4[] = { "Titulo Minero:", getRecordItem().getAttribute("id_referencia2") };
					table.addRow(tem4);
				} else if (getRecordItem().getAttribute("mineral") != null
						&& getRecordItem().getAttribute("id_referencia2") != null) {
					String tem4[] = { "Titulo Minero:", getRecordItem().getAttribute("id_referencia2"), " Mineral:",
							getRecordItem().getAttribute("mineral") };
					table.addRow(tem4);
				}

				tabCanvas = table.renderAsLabel("#d7e6ec");
				tabCanvas.setAutoHeight();
				// The canvas is kept in tabCanvas so eventoBoton1 can remove it; otherwise each
				// call would stack another header.
				getHeadLayout().addMember(tabCanvas);
			}
			// The filter uses the vencimiento and debito items, so they must already hold the
			// record's keys (see actualizarEstadoItem).
			eventoFiltrarTransaction();
			getFilterForm().hide();
			showHeadLayout(null);

		}

	}

	@Override
	protected void eventoBoton1() {
		invocarPadre();
		// Removing the header stops the next maximizar from adding a second copy.
		if (tabCanvas != null) {
			getHeadLayout().removeMember(tabCanvas);
		}

	}

	public ListGrid defineListGrid() {
		// Names of the button columns. createRecordComponent matches grid field names against
		// these case-insensitively, so the datasource fields must use the same names.
		String but[] = new String[3];
		but[0] = new String("Anular");
		but[1] = new String("Cerrar");
		but[2] = new String("Estado");

		list = createButtonListGrid(but, true);
		list.setDataSource(NovedadesDS.getInstance());
		list.setFields(NovedadesDS.getInstance().defineListGridFields());

		list.setHeight("300");
		list.setWidth("850");

		list.setAutoFetchData(true);
		list.setShowRecordComponents(true);
		list.setShowRecordComponentsByCell(true);

		// Rows render incrementally, while record components are created per cell.
		list.setShowAllRecords(false);
		list.setShowRowNumbers(true);
		list.setCanHover(true);
		list.setShowHover(true);
		list.setShowHoverComponents(true);

		return list;
	}

	@Override
	protected FormItem[] generarFilterItems() { // filtro
		// Filter items that hold the keys of the record whose novelties are listed. maximizar
		// hides the form that contains them.
		vencimiento = new TextItem("id_vencimiento");
		debito = new TextItem("id_debito");

		FormItem[] array = { vencimiento, debito };

		return array;

	}

	/**
	 * Copies the two keys from the record item into the filter items; it only does so when a
	 * parent exists.
	 */
	public void actualizarEstadoItem() {
		if (getPadre() != null) {
			vencimiento.setValue(getRecordItem().getAttribute("id_vencimiento"));
			debito.setValue(getRecordItem().getAttribute("id_debito"));
		}
	}

	@Override
	protected FormItem[] filterFechas() {
		// This screen has no date-range filter.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return "novedad_cartera";
	}

	/**
	 * The hover flag turns the cell hover detail on or off. arreglo holds the names of the columns
	 * that get button components.
	 */
	public ListGrid createButtonListGrid(final String[] arreglo, final boolean hover) {

		final String[] array = arreglo;
		ListGrid nueva = new ListGrid() {
			@Override
			protected Canvas getCellHoverComponent(Record record, Integer rowNum, Integer colNum) {

				if (hover) {

					// Shows the hovered row's own observaciones, fecha_ce and motivo_ce. The data
					// is the record itself, passed through setData, and NovedadesHoverDS is bound
					// only as the viewer's datasource.
					DetailViewer detailViewer = new DetailViewer();
					detailViewer.setWidth(400);

					detailViewer.setDataSource(NovedadesHoverDS.getInstance());
					Collection<DetailViewerField> fieldsDS = new ArrayList<DetailViewerField>();

					DetailViewerField f = new DetailViewerField(NovedadesDS.Fields.observaciones.toString());
					fieldsDS.add(f);
					f = new DetailViewerField(NovedadesDS.Fields.fecha_ce.toString());
					fieldsDS.add(f);
					f = new DetailViewerField(NovedadesDS.Fields.motivo_ce.toString());
					fieldsDS.add(f);
					detailViewer.setFields(fieldsDS.toArray(new DetailViewerField[0]));

					Criteria criteria = new Criteria();
					criteria.addCriteria("id_novedad_cartera", record.getAttribute("id_novedad_cartera"));
					Record[] arr = { record };
					detailViewer.setData(arr);

					return detailViewer;

				}
				// No hover component is returned when hover is off.
				return null;

			}

			@Override
			protected Canvas createRecordComponent(final ListGridRecord record, Integer colNum) {
				// Runs once per cell. It returns a component only for the Anular and Cerrar
				// columns; Estado and every other column get null.
				final ListGrid yo = this;
				String fieldName = yo.getFieldName(colNum);

				for (int i = 0; i < array.length; i++) {
					if (array[i] != null) {
						final Record tm = record;
						if (fieldName.equalsIgnoreCase(array[i])) {

							if (fieldName.equalsIgnoreCase("Anular")) {

								// Each Anular cell builds its own modal, which asks for a required
								// reason before the row is deleted.
								final Window winModal = new Window();
								winModal.setWidth(360);
								winModal.setHeight(200);
								winModal.setTitle("Motivo anulación");
								winModal.setShowMinimizeButton(false);
								winModal.setIsModal(true);
								winModal.setShowModalMask(true);
								winModal.centerInPage();

								final IButton can = new IButton("Cancelar");
								final IButton ok = new IButton("Aceptar");

								HLayout but = new HLayout();
								but.addMember(ok);
								but.addMember(can);
								but.setAlign(Alignment.CENTER);

								final DynamicForm forma = new DynamicForm();
								final TextAreaItem textItem = new TextAreaItem();
								textItem.setTitle("Motivo anulación");
								textItem.setName("motivo");
								textItem.setRequired(true);
								forma.setFields(textItem);

								can.addClickHandler(new ClickHandler() {
									public void onClick(ClickEvent event) {
										// Cancel and the window's close button both destroy the
										// modal and invalidate the cache. The grid then refetches
										// and redraws its row components.
										winModal.destroy();
										yo.invalidateCache();
									}
								});
								ok.addClickHandler(new ClickHandler() {
									public void onClick(ClickEvent event) {
										// Both the form and the item must pass validation, so an
										// empty reason keeps the window open.
										if (forma.validate() && textItem.validate()) {
											String mot = forma.getValueAsString("motivo");
											if (mot != null) {
												// The reason and the process date are written on the
												// row before removal so that they travel with the
												// delete request.
												tm.setAttribute("motivo_ce", mot);
												tm.setAttribute("fecha_ce",
														FechaProceso.getInstance().getFechaprocesoStr());
												yo.removeData(tm, new DSCallback() {

													public void execute(DSResponse response, Object rawData,
															DSRequest request) {
														if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
															yo.invalidateCache();
														} else {
															// On failure motivo_ce is cleared on the local
															// record and a warning is shown.
															tm.setAttribute("motivo_ce", "");
															AlertMessagePanel.getInstance().warningMessage(
																	"El registro no se puede Anular");
														}
													}
												});

											}
											// The modal is hidden after any request is sent, while
											// the response callback runs later.
											winModal.hide();
										}
									}
								});
								winModal.addCloseClickHandler(new CloseClickHandler() {

									public void onCloseClick(CloseClickEvent event) {
										winModal.destroy();
										yo.invalidateCache();

									}
								});

								winModal.addItem(forma);
								winModal.addItem(but);
								ImgButton tem = new ImgButton();
								tem.setSrc("buttons/cancel.png");
								tem.setWidth(16);
								tem.setHeight(16);
								tem.setAlign(Alignment.CENTER);

								// Enabled only for open rows that are not voided. For example,
								// abierto=true with anulado=false enables the icon, while a closed
								// or voided row disables it.
								if (tm.getAttributeAsBoolean("abierto") && !tm.getAttributeAsBoolean("anulado")) {

									tem.setDisabled(false);
								} else {

									tem.setDisabled(true);

								}
								tem.addClickHandler(new ClickHandler() {
									public void onClick(ClickEvent event) {

										winModal.show();

									}
								});
								return tem;

							}

							else if (fieldName.equalsIgnoreCase("Cerrar")) {

								// The Cerrar column follows the same pattern as Anular, but asks
								// for a closing reason.
								final Window winModal = new Window();
								winModal.setWidth(360);
								winModal.setHeight(200);
								winModal.setTitle("Motivo Cierre");
								winModal.setShowMinimizeButton(false);
								winModal.setIsModal(true);
								winModal.setShowModalMask(true);
								winModal.centerInPage();

								final IButton can = new IButton("Cancelar");
								final IButton ok = new IButton("Aceptar");

								HLayout but = new HLayout();
								but.addMember(ok);
								but.addMember(can);
								but.setAlign(Alignment.CENTER);

								final DynamicForm forma = new DynamicForm();
								final TextAreaItem textItem = new TextAreaItem();
								textItem.setTitle("Motivo Cierre");
								textItem.setName("motivo");
								textItem.setRequired(true);

								forma.setFields(textItem);

								can.addClickHandler(new ClickHandler() {
									public void onClick(ClickEvent event) {
										winModal.destroy();
										yo.invalidateCache();
									}
								});
								ok.addClickHandler(new ClickHandler() {
									public void onClick(ClickEvent event) {
										if (forma.validate() && textItem.validate()) {
											String mot = forma.getValueAsString("motivo");
											if (mot != null) {

												tm.setAttribute("motivo_ce", mot);
												tm.setAttribute("fecha_ce",
														FechaProceso.getInstance().getFechaprocesoStr());

												// Closing updates the row instead of deleting it.
												// Success triggers no refetch, and failure clears
												// motivo_ce and shows a warning.
												yo.updateData(tm, new DSCallback() {
													public void execute(DSResponse response, Object rawData,
															DSRequest request) {
														if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
															tm.setAttribute("motivo_ce", "");
															AlertMessagePanel.getInstance().warningMessage(
																	"El registro no se puede Cerrar");
														}

													}
												});

											}
											winModal.hide();
										}
									}
								});
								winModal.addCloseClickHandler(new CloseClickHandler() {

									public void onCloseClick(CloseClickEvent event) {
										winModal.destroy();
										yo.invalidateCache();

									}
								});
								winModal.addItem(forma);
								winModal.addItem(but);
								ImgButton tem = new ImgButton();
								tem.setSrc("buttons/close.png");
								tem.setWidth(16);
								tem.setHeight(16);
								tem.setAlign(Alignment.CENTER);

								// Same enabling rule as the Anular icon: the row must be open and
								// not voided.
								if (tm.getAttributeAsBoolean("abierto") && !tm.getAttributeAsBoolean("anulado")) {

									tem.setDisabled(false);
								} else {

									tem.setDisabled(true);

								}
								tem.addClickHandler(new ClickHandler() {
									public void onClick(ClickEvent event) {

										winModal.show();

									}
								});
								return tem;

							}

							else if (fieldName.equalsIgnoreCase("Estado")) {

								// Sets the row's estado text, with anulado taking precedence over
								// abierto. For example, anulado=false with abierto=false gives
								// "Cerrado". No component is returned for this column.
								Boolean anulado = tm.getAttributeAsBoolean("anulado");
								Boolean abierto = tm.getAttributeAsBoolean("abierto");

								if (anulado) {
									tm.setAttribute("estado", "Anulado");
								} else {
									if (abierto) {
										tm.setAttribute("estado", "Abierto");
									} else {
										tm.setAttribute("estado", "Cerrado");
									}
								}

							}

						}
					}
				}
				// Columns that match no button name get no component.
				return null;
			}

		};
		return nueva;

	}

}
