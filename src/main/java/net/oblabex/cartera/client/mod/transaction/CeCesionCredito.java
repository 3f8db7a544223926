/*
 * Child editor for updating a credit's document, concept, bank and office data. When a parent
 * opens it with a credit record, it shows a header and fills read-only *_ant fields with the
 * current values. It also fills editable fields with the same values and filters by the hidden
 * id_credito. On a valid save it returns to the parent, which re-runs its filter, then asks
 * EjecutaInterfacesContablesDS to run the accounting interface for this credit on the record's
 * process date.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.report.InfCreditoDS;
import net.oblabex.cartera.client.ds.transaccion.CesionCreditoDS;
import net.oblabex.cartera.client.ds.transaccion.CreditoDS;
import net.oblabex.cartera.client.ds.transaccion.EjecutaInterfacesContablesDS;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class CeCesionCredito extends CompoundEditorTR {

	public HTMLTable table;
	CcTextItem id_credito;
	/**
	 * Hidden filter item holding the record's fecha_proceso; its value becomes the fecha_proceso
	 * criterion of the accounting request.
	 */
	CcDateItem fecha_proceso;
	/**
	 * These two fields are taken from the edit form inside actualizarEstadoItem rather than
	 * created here, so they stay null until it has run.
	 */
	CcDateItem fecha_doc_ant;
	CcDateItem fecha_doc;

	public CeCesionCredito() {
		super(CesionCreditoDS.getInstance());
		inicializar();
	}

	private void inicializar() {
		setTitulo("Registrar Actualización");
		setVisibleVolverButton(true);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");

	}

	public void actualizarEstadoItem() {
		// Runs only when a parent opens the screen with INICIALIZAR; id_credito and fecha_proceso
		// must already exist from generarFilterItems.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
	            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	            // Labels map to InfCreditoDS field names in insertion order; createHtmlHead
	            // receives names, not values.
	            map.put("Secuencia Crédito", InfCreditoDS.Fields.sec_credito.toString());
	            map.put("Vigencia", InfCreditoDS.Fields.id_anhos.toString());
	            map.put("Beneficiario", InfCreditoDS.Fields.tercero.toString());
	            map.put("Tipo Crédito", InfCreditoDS.Fields.descripcion_tc.toString());
	            map.put("Tipo Documento", InfCreditoDS.Fields.descripcion_td.toString());
	            map.put("No. Documento", InfCreditoDS.Fields.num_doc.toString());
	            createHtmlHead(map, 2);
	            editForm.getField(CesionCreditoDS.Fields.id_credito.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.id_credito.toString()));
	            editForm.getField(CesionCreditoDS.Fields.id_credito.toString()).setVisible(false);
	            // Each *_ant field gets the credit's current value and is disabled, so the
	            // previous data is shown but cannot be edited.
	            editForm.getField(CesionCreditoDS.Fields.id_ts_td_ant.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.id_ts_td.toString()));
	            editForm.getField(CesionCreditoDS.Fields.id_ts_td_ant.toString()).setDisabled(true);
	            editForm.getField(CesionCreditoDS.Fields.num_doc_ant.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.num_doc.toString()));
	            editForm.getField(CesionCreditoDS.Fields.num_doc_ant.toString()).setDisabled(true);
	            // The record's fecha is formatted to a string with DateToolSH and passed through
	            // invertFormat before becoming the default; fecha_doc and fecha_proceso use the
	            // same pair of calls.
	            String date = DateToolSH.formatDate(getRecordItem().getAttributeAsDate(InfCreditoDS.Fields.fecha.toString()));
	            fecha_doc_ant = (CcDateItem) editForm.getField(CesionCreditoDS.Fields.fecha_doc_ant.toString());
	            fecha_doc_ant.setDefaultValue(DateToolSH.invertFormat(date));
	            fecha_doc_ant.setDisabled(true);
	            editForm.getField(CesionCreditoDS.Fields.id_con_credito_ant.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.id_con_credito.toString()));
	            editForm.getField(CesionCreditoDS.Fields.id_con_credito_ant.toString()).setDisabled(true);
	            editForm.getField(CesionCreditoDS.Fields.observaciones_ant.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.observaciones.toString()));
	            editForm.getField(CesionCreditoDS.Fields.observaciones_ant.toString()).setDisabled(true);
	            editForm.getField(CesionCreditoDS.Fields.id_bn_ant.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.id_bn.toString()));
	            editForm.getField(CesionCreditoDS.Fields.id_bn_ant.toString()).setDisabled(true);
	            editForm.getField(CesionCreditoDS.Fields.id_cb_ant.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.id_cb.toString()));
	            editForm.getField(CesionCreditoDS.Fields.id_cb_ant.toString()).setDisabled(true);
	            editForm.getField(CesionCreditoDS.Fields.oficina_ant.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.oficina.toString()));
	            editForm.getField(CesionCreditoDS.Fields.oficina_ant.toString()).setDisabled(true);

	            // Editable fields start with the same values as their *_ant counterparts, so only
	            // what the user changes differs.
	            editForm.getField(CesionCreditoDS.Fields.id_ts_td.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.id_ts_td.toString()));
	            editForm.getField(CesionCreditoDS.Fields.num_doc.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.num_doc.toString()));
	            date = DateToolSH.formatDate(getRecordItem().getAttributeAsDate(InfCreditoDS.Fields.fecha.toString()));
	            fecha_doc = (CcDateItem) editForm.getField(CesionCreditoDS.Fields.fecha_doc.toString());
	            fecha_doc.setDefaultValue(DateToolSH.invertFormat(date));
	            editForm.getField(CesionCreditoDS.Fields.observaciones.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.observaciones.toString()));
	            editForm.getField(CesionCreditoDS.Fields.id_bn.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.id_bn.toString()));
	            editForm.getField(CesionCreditoDS.Fields.id_cb.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.id_cb.toString()));
	            editForm.getField(CesionCreditoDS.Fields.oficina.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.oficina.toString()));
	            editForm.getField(CesionCreditoDS.Fields.id_con_credito.toString()).setDefaultValue(getRecordItem().getAttribute(InfCreditoDS.Fields.id_con_credito.toString()));
	            // Setting the hidden filter item makes eventoFiltrarTransaction load only this
	            // credit's rows.
	            id_credito.setValue(getRecordItem().getAttribute(CreditoDS.Fields.id_credito.toString()));
	            // fecha_proceso is read from the parent's record item, not from the edit form.
	            date = DateToolSH.formatDate(getRecordItem().getAttributeAsDate(CesionCreditoDS.Fields.fecha_proceso.toString()));
	            fecha_proceso.setDefaultValue(DateToolSH.invertFormat(date));
			}
			eventoFiltrarTransaction();           
		}

	}

	protected void eventoGuardar() {
		super.eventoGuardar();
		// An invalid form ends the method here, so the accounting interface is requested only
		// after a valid form.
		if (editForm.validate()) {
			// The screen returns to the parent before the request is built; id_credito and
			// fecha_proceso keep their values on this screen, so the criteria below still read
			// them.
			eventoVolverTransaction();
		} else {
			return;
		}

        Record tmp = getFilterForm().getValuesAsRecord();
        tmp = DateToolSH.mapDateToRecord(tmp);
        // Ejecuta la interfaz contable del movimiento de nota crédito
        Criteria criterios = new Criteria();
        // Criteria: the hidden process date, a fixed id_mae_ter, the movement type label and the
        // credit id as id_movimiento.
        criterios.addCriteria("fecha_proceso", fecha_proceso.getValueAsStringOblaBex());
        criterios.addCriteria("id_mae_ter", 946);
        criterios.addCriteria("mov_ejecutado", "Notas Credito");
        criterios.addCriteria("id_movimiento",id_credito.getValueAsString());

		// Fetching from this data source is what triggers the interface; Smart GWT runs the
		// DSCallback later, after the screen has already returned to the parent.
		EjecutaInterfacesContablesDS.getInstance().fetchData(criterios, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
			    if (response.getStatus() == 3) {
			        
				}
			}
		});
        
        
	}

	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		// Refreshes the parent's list; getPadre() must be non-null here.
		getPadre().eventoFiltrarTransaction();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Both filter items are hidden and carry the credit id and process date set by
		// actualizarEstadoItem.
		id_credito = new CcTextItem(CreditoDS.Fields.id_credito.toString(), "id_credito");
		id_credito.setVisible(false);
		fecha_proceso = new CcDateItem("fecha_proceso", "fecha_proceso", false);
		fecha_proceso.setVisible(false);

		FormItem[] array = { id_credito,fecha_proceso };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
}
