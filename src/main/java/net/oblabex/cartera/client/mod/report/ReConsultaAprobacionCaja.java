/*
 * Lets a user filter cashboxes by sales point, pick one from a result grid and record its
 * approval: resolution number, approval and expiry dates, and the first and last approval numbers.
 * Clicking a grid row rebuilds the edit form against AprobCajaDS and copies the row's sales point
 * and cashbox ids into it. The save button then sends the form with the shared dsCallback, which
 * closes the form on success. Setup in init uses puntoVenta and caja, so generarFilterItems must
 * have created them first.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.StaticTextItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.parametricas.AprobCajaDS;
import net.oblabex.cartera.client.ds.parametricas.CajaDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcCaja;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.winModal.WinModalError;

public class ReConsultaAprobacionCaja extends GenericTransaction{
	
	private ListGrid aprob;
	private CcPuntoVenta puntoVenta;
	private CcCaja caja;
	private TextItem bloque;
	private DSCallback dsCallback;
	/**
	 * The most recently clicked cashbox row, replaced on each click; its ids seed the approval
	 * form.
	 */
	private Record temporalRec;
	
	public ReConsultaAprobacionCaja() {
		init();
	}
	
	private void init(){
		setUrlAdmin(true);
		
		// All four generic buttons are hidden, leaving filter and save as the working actions.
		getButton4().setVisible(false);
		getButton3().setVisible(false);
		getButton2().setVisible(false);
		getButton1().setVisible(false);
		
		getFiltrarButton().setTitle("Filtrar");
		getFiltrarButton().setWidth(160);
		getGuardarFormButton().setTitle("Autorizar caja");
		getFilterForm().setGroupTitle("Aprobación de cajas");
		
		puntoVenta.setOnClickClear(true);
		caja.setOnClickClear(true);
		
		// The cashbox selector stays disabled until a sales point is clicked. That click clears
		// any earlier cashbox and enables the selector, so a cashbox chosen for one sales point is
		// not kept for another.
		caja.setDisabled(true);
		
		ClickHandler handler = new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				caja.clearValue();
				caja.setDisabled(false);
			}
		};
		
		puntoVenta.addClickHandler(handler);
		
		aprob = new ListGrid();
		aprob.setWidth("45%");
		aprob.setHeight("300px");
		
		// Rows load only when eventoFiltrarTransaction fetches with the filter criteria, not when
		// the grid is drawn.
		aprob.setAutoFetchData(false);
		aprob.setShowRecordComponents(true);
		aprob.setShowRecordComponentsByCell(true);
		aprob.setShowAllRecords(false);
		aprob.setShowRowNumbers(true);
		aprob.setDataSource(CajaDS.getInstance().getConsultaDS());
		aprob.setFields(CajaDS.getInstance().getFieldsLabel());		
		aprob.addRecordClickHandler(new RecordClickHandler() {
			
			@Override
			public void onRecordClick(RecordClickEvent event) {
				
				// The form's fields are rebuilt on every row click, so values typed for an earlier
				// row do not carry over to the next.
				showEditLayout(null);
				
				temporalRec = event.getRecord();
				
				editForm.setTitle("Aprobación de caja");
				editForm.setDataSource(AprobCajaDS.getInstance());
				
				Collection<FormItem> items = new ArrayList<FormItem>();
				
				FormItem item = new TextItem();
				item.setTitle("Numero de resolución");
				item.setName(AprobCajaDS.Fields.num_resol_vig.toString());
				items.add(item);
				
				// An untitled, unnamed item spanning two columns, used only as layout filler after
				// the resolution number.
				StaticTextItem campo_static = new StaticTextItem();
				campo_static.setShowTitle(false);
				campo_static.setColSpan(2);
				items.add(campo_static);
				
				item = new CcDateItem(AprobCajaDS.Fields.fecha_aprob.toString(), "Fecha Aprobación", true);
				items.add(item);
				
				item = new CcDateItem(AprobCajaDS.Fields.fecha_vencimiento.toString(), "Fecha Vencimiento", true);
				items.add(item);
				
				item = new TextItem();
				item.setTitle("Numero de aprobación inicial");
				item.setName(AprobCajaDS.Fields.num_aprob_ini.toString());
				items.add(item);
				
				item = new TextItem();
				item.setTitle("Numero de aprobación final");
				item.setName(AprobCajaDS.Fields.num_aprob_fin.toString());
				items.add(item);
				
				// Hidden and checked by default, so every saved approval carries actual as true
				// without the user seeing it.
				item = new CheckboxItem();
				item.setDefaultValue(true);
				item.setName(AprobCajaDS.Fields.actual.toString());
				item.setTitle("Actual");
				item.setVisible(false);
				items.add(item);
				
				editForm.setFields(items.toArray(new FormItem[]{}));

				// The ids have no visible item; setting them as form values still puts them in
				// what saveData sends, tying the approval to the clicked cashbox.
				editForm.setValue(AprobCajaDS.Fields.id_punto_venta.toString(), temporalRec.getAttribute(AprobCajaDS.Fields.id_punto_venta.toString()));
				editForm.setValue(AprobCajaDS.Fields.id_caja.toString(), temporalRec.getAttribute(AprobCajaDS.Fields.id_caja.toString()));

			}
		});
		
		getResultados().addMember(aprob);
		
		setTitulo("Aprobación Caja");
		setTituloForm("");
		defineDSCallback();
		// The screen opens with only the filter form; results appear on the first filter and the
		// edit form on a row click.
		hideResultadosLayout(null);		
		hideEditLayout(null);
								
	}
	
	public void maximizar(){
		
	}

	@Override
	public void eventoFiltrarTransaction() {
		showResultadosLayout(null);
		// Clearing the cache first makes fetchData go back to the data source even when the
		// criteria match the previous fetch, so re-filtering shows fresh rows.
		aprob.invalidateCache();
		aprob.fetchData(getCriteriaFilter());
	}

	@Override
	protected void eventoGuardar() {
		editForm.saveData(dsCallback);
	}
	
	@Override
	protected void eventoCancelar(){
		hideEditLayout(null);
	}

	@Override
	protected FormItem[] generarFilterItems() {
		puntoVenta = new CcPuntoVenta();
		caja = new CcCaja(puntoVenta);
		bloque = new TextItem();
		// A hidden item fixing bloqueado to "0" in the filter values; the user cannot change it.
		bloque.setValue("0");
		bloque.setName(CajaDS.Fields.bloqueado.toString());
		bloque.setVisible(false);
		
		FormItem[] array = { puntoVenta, caja, bloque };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date items take part in this filter.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return AprobCajaDS.getInstance().JASPER_NAME;
	}
	
	private void defineDSCallback(){
		dsCallback = new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// Any non-zero status shows the error and leaves the edit form open for
				// correction. Only status 0 closes the form and confirms the approval.
				if (response.getStatus() != 0) {
					WinModalError.mostrarMensaje(response, rawData, request);
					return;
				}else{
					hideEditLayout(null);
					SC.say("APROBACIÓN EXITOSA, ahora puede dar apertura o cierre a la caja");
				}
			}
		};
	}

}
