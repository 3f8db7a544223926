/*
 * Describes an update of a credit's supporting data as a SmartGWT client data source: document
 * type, number, date, credit concept, observations, bank, account and office each appear as a
 * previous and a current value, with a reason for the change. One lazily created instance is bound
 * to the CRUD module "ca_cesion_credito". defineDataSourceFields and defineListGridFields build
 * new arrays with no shared state. defineReplaceFieldItem also stores the current bank, the
 * current account and the previous document date items in instance fields. It attaches a click
 * handler to the bank that clears and enables the account, which starts disabled.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.parametricas.CcBancos;
import net.oblabex.cartera.client.mod.cc.parametricas.CcConCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcCuentas;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CesionCreditoDS extends BaseDataSource {
	/**
	 * These three are assigned only by defineReplaceFieldItem, so they stay null until it runs and
	 * are replaced on each call.
	 */
	CcBancos id_bn;
	CcCuentas id_cb;
	CcDateItem fecha_doc_ant;
	
	/*@fields para el datasource*/
	public static enum Fields {
		/**
		 * The names up to motivo, plus id_con_credito and id_con_credito_ant, are declared as data
		 * source fields; tipo_doc and tipo_doc_ant serve only as grid column names.
		 */
		id_cesion_credito, id_credito, fecha_proceso, usuariolog, fecha_log, id_ts_td, num_doc, fecha_doc, id_ts_td_ant, num_doc_ant, fecha_doc_ant,
		observaciones, id_bn, id_cb, oficina, observaciones_ant, id_bn_ant, id_cb_ant, oficina_ant, motivo, sec_credito, fecha_credito, tipo_doc, tipo_doc_ant,
		codigo, descripcion, banco, codigo_ant, descripcion_ant, banco_ant, numero_cuenta, numero_cuenta_ant, id_con_credito, id_con_credito_ant
	}
	
	/*@Elementos para el singleton*/
	private static CesionCreditoDS instance = null;
	
	/**
	 * Create an instance
	 * @return
	 */
	public static CesionCreditoDS getInstance(){
		// The object is created on the first call only; every later call returns the same data
		// source.
		if(instance == null)
			instance = new CesionCreditoDS(BaseDataSource.TypeDS.CRUD,
					"ca_cesion_credito", null);
		return instance;
	}
	
	/**
	 * Constructor del DS
	 * @param typeDS
	 * @param mod_name
	 * @param jasper_name
	 */
	public CesionCreditoDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField>fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_cesion_credito.toString(), FieldType.INTEGER, "id_cesion_credito"); 
		// The key stays hidden from view but still identifies each record for CRUD updates and
		// removals.
		f.setPrimaryKey(true); f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_credito.toString(), FieldType.INTEGER, "id_credito"); 
		fieldsDS.add(f);
				
		// Process date, user and log date are required yet hidden, so their values cannot be typed
		// into a visible field built from these definitions.
		f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "Fecha Proceso"); f.setRequired(true); f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.usuariolog.toString(), FieldType.TEXT, "Usuario"); f.setRequired(true); f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "Fecha Proceso"); f.setRequired(true); f.setHidden(true);
		fieldsDS.add(f);
			
		// For document type, number, date and credit concept, the previous field comes just before
		// the current one and both are required; the bank, account and office pairs below are
		// optional.
		f = new DataSourceField(Fields.id_ts_td_ant.toString(), FieldType.INTEGER, "Tipo Documento Anterior"); f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER, "Tipo Documento"); f.setRequired(true);
		fieldsDS.add(f);
		
		// Document numbers are INTEGER fields; the form items for them accept only digit
		// keystrokes.
		f = new DataSourceField(Fields.num_doc_ant.toString(), FieldType.INTEGER, "No. Documento Anterior"); f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER, "No. Documento"); f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_doc_ant.toString(), FieldType.DATE, "Fecha Documento Anterior"); f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "Fecha Documento"); f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_con_credito_ant.toString(), FieldType.INTEGER, "Concepto Crédito Anterior"); f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_con_credito.toString(), FieldType.INTEGER, "Concepto Crédito"); f.setRequired(true);
		fieldsDS.add(f);
		
		// Observations and the reason accept up to 4000 characters; office names accept up to 100.
		f = new DataSourceField(Fields.observaciones_ant.toString(), FieldType.TEXT, "Observaciones Anterior",4000); 
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones",4000); 
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_bn_ant.toString(), FieldType.INTEGER, "Banco Anterior"); 
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_bn.toString(), FieldType.INTEGER, "Banco"); 
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_cb_ant.toString(), FieldType.INTEGER, "Cuenta Anterior"); 
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_cb.toString(), FieldType.INTEGER, "Cuenta"); 
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.oficina_ant.toString(), FieldType.TEXT, "Oficina Anterior",100); 
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.oficina.toString(), FieldType.TEXT, "Oficina",100); 
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.motivo.toString(), FieldType.TEXT, "Motivo",4000); 
		fieldsDS.add(f);
			
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		new CellFormat();
		ListGridField f;
		
		// Columns show the previous document type, number and date, then the current ones, then
		// the reason; the type columns rely on records carrying tipo_doc_ant and tipo_doc.
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Registro de Cesión",150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo_doc_ant.toString(), "Tipo Documento Anterior", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc_ant.toString(), "No. Documento Anterior", 140);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_doc_ant.toString(), "Fecha Doc. Anterior",130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo_doc.toString(), "Tipo Documento Actual", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "No. Documento Actual", 140);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_doc.toString(), "Fecha Doc. Actual",130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.motivo.toString(), "Motivo"); 
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	/*formitems para la replicacion de la cesion*/
	public FormItem[] defineReplaceFieldItem(){
		
		/*tipo documento anterior*/
		CcTipoDocumento tipdoc_ant = new CcTipoDocumento();
		tipdoc_ant.setTitle("Tipo Documento Anterior"); 
		// The names set on these items match the data source field names, so form values map onto
		// record fields.
		tipdoc_ant.setName("id_ts_td_ant");
		
		/*tipo documento actual*/
		CcTipoDocumento tipdoc = new CcTipoDocumento();
		tipdoc.setTitle("Tipo Documento"); 
		tipdoc.setName("id_ts_td");
		
		/*Num Doc anterior*/
		CcTextItem num_doc_ant = new CcTextItem("num_doc_ant", "No. Documento Anterior");
		num_doc_ant.setWidth(150);
		num_doc_ant.setTextAlign(Alignment.RIGHT);
		// The "[0-9]" filter lets only digit keys through, in line with the INTEGER type of the
		// field.
		num_doc_ant.setKeyPressFilter("[0-9]");
		
		/*num doc actual*/
		CcTextItem num_doc = new CcTextItem("num_doc", "No. Documento");
		num_doc.setWidth(150);
		num_doc.setTextAlign(Alignment.RIGHT);
		num_doc.setKeyPressFilter("[0-9]");
		
		/*fecha doc. anterior*/
		fecha_doc_ant = new CcDateItem(Fields.fecha_doc_ant.toString(), "Fecha Documento Anterior", false, false);
		
		/*fecha doc. actual*/
		CcDateItem fecha_doc = new CcDateItem(Fields.fecha_doc.toString(), "Fecha Documento", false); 
		
		/*concepto de credito anterior*/
		CcConCredito id_con_credito_ant = new CcConCredito();
		id_con_credito_ant.setTitle("Concepto Crédito Anterior");
		id_con_credito_ant.setName("id_con_credito_ant");
		
		/*concepto de credito actual*/
		CcConCredito id_con_credito = new CcConCredito();
		
		/*observaciones anteriores*/
		TextAreaItem observaciones_ant = new TextAreaItem(Fields.observaciones_ant.toString(), "Observaciones Anterior"); 
		observaciones_ant.setColSpan(4); observaciones_ant.setWidth(600); observaciones_ant.setHeight(60);
		
		/*observaciones nuevas*/
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones"); 
		observaciones.setColSpan(4); observaciones.setWidth(600); observaciones.setHeight(100);
		
		/*id_bn_ant*/
		CcBancos id_bn_ant = new CcBancos();
		id_bn_ant.setTitle("Banco  Anterior");
		id_bn_ant.setName("id_bn_ant");
		// The previous bank gets no click handler, so its account item is never disabled or
		// cleared by it.
		id_bn_ant.setOnClickClear(true);
		
		/*id_bn*/
		id_bn = new CcBancos();
		id_bn.setTitle("Banco");
		id_bn.setName("id_bn");
		id_bn.setOnClickClear(true);
		
		/*cuenta anterior*/
		CcCuentas id_cb_ant = new CcCuentas(id_bn_ant);
		id_cb_ant.setTitle("Cuenta  Anterior");
		id_cb_ant.setName("id_cb_ant");
		id_cb_ant.setOnClickClear(true);
		
		/*id_cb*/
		id_cb = new CcCuentas(id_bn);
		id_cb.setTitle("Cuenta");
		id_cb.setName("id_cb");
		// The current account starts disabled and becomes editable only after the current bank is
		// clicked.
		id_cb.setOnClickClear(true); id_cb.setDisabled(true);
		
		// The handler reads the id_cb field when it fires, so it acts on the account item stored
		// by the latest call to this method. The handler clears the account before enabling it, so
		// an account picked under a different bank is not kept.
		ClickHandler handler = new ClickHandler() {
			@Override public void onClick(ClickEvent event) {
				id_cb.clearValue(); id_cb.setDisabled(false);
			}
		};
		
		// Only the current bank gets this handler.
		id_bn.addClickHandler(handler);
		
		/*oficina anterior*/
		CcTextItem oficina_ant = new CcTextItem("oficina_ant", "Oficina  Anterior");
		oficina_ant.setWidth(200); oficina_ant.setOnClickClear(true);
		
		/*oficina*/
		CcTextItem oficina = new CcTextItem("oficina", "Oficina");
		oficina.setWidth(200); oficina.setOnClickClear(true);
		
		/*motivo*/
		TextAreaItem motivo = new TextAreaItem(Fields.motivo.toString(), "Motivo de Actualización"); 
		motivo.setColSpan(4); motivo.setWidth(600); motivo.setHeight(100);
		
		// Items alternate previous then current for each pair and end with the reason; a form
		// built from the array shows them in this order.
		FormItem[] array = {tipdoc_ant, tipdoc, num_doc_ant, num_doc, fecha_doc_ant, fecha_doc, id_con_credito_ant, id_con_credito,
				observaciones_ant, observaciones, id_bn_ant, id_bn, id_cb_ant, id_cb, oficina_ant, oficina, motivo};
		return array;
	}
}
