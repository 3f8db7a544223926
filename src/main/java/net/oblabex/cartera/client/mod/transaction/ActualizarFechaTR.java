/*
 * Screen for filtering debit notes and editing them in a grid, one cell at a time. The filter form
 * offers a date range, a beneficiary, a mining title and a debit note number. It also has a
 * point-of-sale item that is locked to the configured point of sale. The grid starts empty, and
 * each edited cell is sent to the debit data source as its editor closes.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.ListGridEditEvent;
import com.smartgwt.client.types.RowEndEditAction;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.EditorExitEvent;
import com.smartgwt.client.widgets.grid.events.EditorExitHandler;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;

import net.oblabex.cartera.client.ds.transaccion.DebitoDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class ActualizarFechaTR extends FiltroGeneralTR {
	private ListGridSH aux;
	
	private CcMaeTer beneficiario;
	private CcPuntoVenta punto;
	private CcDateItem fechaIni;
	private CcDateItem fechaFin;
	private CcTextItem nota_debito;
	private CcTextItem titulo_minero;

	
	public ActualizarFechaTR() {
		super(DebitoDS.getInstance());
		inicializar();
	}
	
	/**
	 * Needs the filter items to exist already, since beneficiario and the date items are used here
	 * and in inicializarFormItems.
	 */
	private void inicializar() {
		setTitulo("Actualizar Fecha Vencimiento");
		super.showVolverButton();
		getFiltrarButton().setVisible(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getPdfButton().setVisible(false);
		getExcelButton().setVisible(false);
		getJasperButton().setVisible(false);
		beneficiario.setOnClickClear(true);
		inicializarFormItems();
	}
	
	/**
	 * Record clicks are routed here and ignored on this screen.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		return;
	}
	
	/**
	 * Builds new item instances and stores them in the fields that later setup and the grid rely
	 * on; the array order is the form's order.
	 */
	protected FormItem[] generarFilterItems() {
		beneficiario=new CcMaeTer();
		punto=new CcPuntoVenta();
		fechaIni=new CcDateItem("fecha_ini", "Fecha Inicial",true);
		fechaFin=new CcDateItem("fecha_fin", "Fecha Final",false);
		titulo_minero=new CcTextItem("id_referencia2", "Titulo Minero");
		nota_debito=new CcTextItem("sec_debito", "Nota Debito");
		FormItem[] items={punto,fechaIni,fechaFin,beneficiario,titulo_minero,nota_debito};
		return items;
	}
		
	private void inicializarFormItems() {
		// Links the two date items so the range between them is checked.
		DateToolSH.validarRangoFechas(fechaIni, fechaFin);
		// The default point of sale is read from the application properties under the
		// id_punto_venta field name, and disabling the item keeps the user from changing it.
		punto.setDefaultValue(AppPropertiesHolder.getInstance().getProperty(FacturaPOSDS.Fields.id_punto_venta.toString()));
		punto.disable();
	}
	

	/**
	 * Marks which filter items hold dates, here the start and end of the range.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] rta={fechaIni,fechaFin};
		return rta;
	}

	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		aux= new ListGridSH();
		aux.getListGrid().setDataSource(DebitoDS.getInstance());
		aux.getListGrid().setFields(DebitoDS.getInstance().getFieldsLabel());
		// Nothing is loaded until the user runs the filter.
		aux.getListGrid().setAutoFetchData(false);
		aux.getListGrid().setShowRecordComponents(true);
		aux.getListGrid().setShowRecordComponentsByCell(true);
		aux.getListGrid().setShowAllRecords(false);
		aux.getListGrid().setShowRowNumbers(true);
		aux.getListGrid().setSelectionType(SelectionStyle.SINGLE);
		aux.getListGrid().setDataPageSize(200);

		aux.getListGrid().addRecordClickHandler(new RecordClickHandler() {
			public void onRecordClick(RecordClickEvent event) {
				cambiaSelectedRecord(aux.getListGrid().getSelectedRecord());
			}
		});
		
		aux.getListGrid().setCanEdit(true);
		aux.getListGrid().setModalEditing(true);
		aux.getListGrid().setEditEvent(ListGridEditEvent.CLICK);
		aux.getListGrid().setListEndEditAction(RowEndEditAction.NEXT);
		// With auto-save off, the editor-exit handler below is the only path that sends edits to
		// the server.
		aux.getListGrid().setAutoSaveEdits(false);
		// Saves the edited row as soon as its editor is left
		aux.getListGrid().addEditorExitHandler(new EditorExitHandler() {
			public void onEditorExit(EditorExitEvent event) {
				Record grid = aux.getListGrid().getEditedRecord(event.getRowNum());
				// Copies the id_debito key onto the record so updateData can identify which debit
				// note to change.
				grid.setAttribute(DebitoDS.Fields.id_debito.toString(),aux.getListGrid().getEditedRecord(event.getRowNum()).getAttribute(DebitoDS.Fields.id_debito.toString()));
				// The new value comes from the event, stored under the edited column's field name,
				// so the update carries what was just typed.
				grid.setAttribute(aux.getListGrid().getFieldName(event.getColNum()), event.getNewValue());
				aux.getListGrid().updateData(grid);
			}
		});

		return aux;
	}

	
}
