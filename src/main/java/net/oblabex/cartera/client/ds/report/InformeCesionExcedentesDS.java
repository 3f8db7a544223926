/*
 * Describes a query-type report data source for surplus transfers. It declares only the hidden
 * integer key id_cesion_excedentes. The grid shows eight columns: the surplus id, the credit
 * sequence and the registration date, then the previous and current beneficiary's document and
 * business name, and finally the observations. getInstance lazily creates one cached instance with
 * the same name for module and report. The constructor is public, so direct construction is also
 * possible.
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

public class InformeCesionExcedentesDS extends BaseDataSource {
	
	/**
	 * Constant names, through toString, are the field keys used below.
	 */
	public enum Fields {
		id_cesion_excedentes, id_excedente, fecha_proceso, usuariolog, fecha_log, valor, num_doc, id_ts_td, fecha_doc, 
		id_mae_ter_ant, id_mae_ter,observaciones, sec_credito, fecha_credito, num_doc_ant, razon_soc_ant, num_doc_nuevo, 
		razon_soc_nuevo, tipo_doc
	}
	
	private static InformeCesionExcedentesDS instance = null;
	
	public static InformeCesionExcedentesDS getInstance() {
		if(instance == null)
			instance = new InformeCesionExcedentesDS(TypeDS.QUERY,"ca_inf_cesion_excedentes","ca_inf_cesion_excedentes");
		return instance;
	}
	
	/**
	 * Hands the type and both names to the base class unchanged.
	 */
	public InformeCesionExcedentesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;
		
		// Hidden primary key that distinguishes rows without being displayed.
		f = new DataSourceField(Fields.id_cesion_excedentes.toString(), FieldType.INTEGER, "id_cesion_excedentes");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f = null;
		CellFormat cf = new CellFormat();
		
		// The columns open with the surplus id and credit sequence, both centred and 100 pixels
		// wide.
		f = new ListGridField(Fields.id_excedente.toString(), "Id Excedente", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.sec_credito.toString(), "Sec. Crédito", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Registro de Cesión", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Previous and current beneficiaries alternate document then business name, with documents
		// right-aligned and 140 pixels wide, and names 200 pixels wide.
		f = new ListGridField(Fields.num_doc_ant.toString(), "Doc. Beneficiario Anterior", 140);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_soc_ant.toString(), "Razon Social Beneficiario Anterior", 200);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc_nuevo.toString(), "Doc. Beneficiario Actual", 140);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_soc_nuevo.toString(), "Razon Social Beneficiario Actual", 200);
		fields.add(f);
		
		// The last column sets no width, unlike the seven before it.
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Returns null, not an empty array, for the replacement form items.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
