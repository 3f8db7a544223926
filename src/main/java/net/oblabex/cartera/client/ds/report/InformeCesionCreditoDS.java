/*
 * Describes a query-type report data source for credit transfers. The data source declares only
 * the hidden integer key id_cesion_credito. The grid shows fifteen columns: four frozen
 * identifying columns, then the previous document type, number, date, bank and account, then the
 * same five for the current holder, and finally the reason. getInstance caches one instance
 * created with module name ca_cesion_credito and report name ca_inf_cesion_credito, which differ
 * here. The constructor is public, so other instances can also be built directly.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InformeCesionCreditoDS extends BaseDataSource {
	
	/**
	 * Each constant name becomes a field key through toString. Keep the names matching the keys in
	 * the records, since nothing maps them otherwise.
	 */
	public enum Fields {
		id_cesion_credito, id_credito, fecha_proceso, usuariolog, fecha_log, id_ts_td, num_doc, fecha_doc, id_ts_td_ant, 
		num_doc_ant, fecha_doc_ant,observaciones, id_bn, id_cb, oficina, observaciones_ant, id_bn_ant, id_cb_ant, 
		oficina_ant, motivo, sec_credito, fecha_credito, tipo_doc, tipo_doc_ant, codigo, descripcion, banco, 
		codigo_ant, descripcion_ant,banco_ant, numero_cuenta, numero_cuenta_ant, id_con_credito, descripcion_cc, 
		desc_corta_cc
	}
	
	private static InformeCesionCreditoDS instance = null;
	
	public static InformeCesionCreditoDS getInstance() {
		if(instance == null)
			instance = new InformeCesionCreditoDS(TypeDS.QUERY,"ca_cesion_credito","ca_inf_cesion_credito");
		return instance;
	}
	
	public InformeCesionCreditoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;
		
		// Hidden primary key: it identifies rows without being listed among the grid columns.
		f = new DataSourceField(Fields.id_cesion_credito.toString(), FieldType.INTEGER, "id_cesion_credito");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f = null;
		CellFormat cf = new CellFormat();
		
		// The first four columns are frozen, so the grid keeps them fixed while the rest scroll
		// sideways. Their widths add up to 80 + 100 + 160 + 150 = 490 pixels that stay visible.
		f = new ListGridField(Fields.sec_credito.toString(), "Sec. Crédito", 80);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_credito.toString(), "Fecha Crédito", 100);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.desc_corta_cc.toString(), "Concepto Crédito", 160);
		f.setAlign(Alignment.LEFT);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Registro de Cesión", 150);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);

		// Previous values come first and current values follow in the same order. tipo_doc_ant is
		// column 5 and tipo_doc is column 10, so each old value sits five columns before its
		// counterpart.
		f = new ListGridField(Fields.tipo_doc_ant.toString(), "Tipo Documento Anterior", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// Number columns are right-aligned, date columns centred and text columns left-aligned,
		// and the current-value block repeats this pattern.
		f = new ListGridField(Fields.num_doc_ant.toString(), "No. Documento Anterior", 140);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_doc_ant.toString(), "Fecha Doc. Anterior", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.banco_ant.toString(), "Banco Anterior", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.numero_cuenta_ant.toString(), "Cuenta Anterior", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.tipo_doc.toString(), "Tipo Documento Actual", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.num_doc.toString(), "No. Documento Actual", 140);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_doc.toString(), "Fecha Doc. Actual", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.banco.toString(), "Banco Actual", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.numero_cuenta.toString(), "Cuenta Actual", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);		

		// The reason column is last and sets no alignment.
		f = new ListGridField(Fields.motivo.toString(),"Motivo", 230);
		fields.add(f);
		
		// The returned array keeps the insertion order above, with the four frozen columns first.
		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Returns null instead of an empty array for the replacement form items.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
