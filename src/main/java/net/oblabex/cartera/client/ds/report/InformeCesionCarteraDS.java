/*
 * Describes a query-type report data source whose only declared field is the hidden integer
 * primary key id_cesion_cartera. The grid shows eight columns: the debit sequence, the title
 * reference and the registration date, then the previous and the current beneficiary's document
 * and business name, and finally the observations. Field and column keys come from the Fields
 * constant names. getInstance lazily creates one cached instance and passes it the same name for
 * module and report. The constructor is public, so further instances can still be built directly.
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

public class InformeCesionCarteraDS extends BaseDataSource {
	
	/**
	 * Constant names are used verbatim as field keys through toString.
	 */
	public enum Fields {
		id_cesion_cartera, id_debito, fecha_proceso, usuariolog, fecha_log, saldo, num_doc, id_ts_td, fecha_doc, id_mae_ter_ant, 
		id_mae_ter,observaciones, sec_debito, fecha_debito, num_doc_ant, razon_soc_ant, num_doc_nuevo, razon_soc_nuevo,
		tipo_doc, id_referencia1, id_referencia2, titulo_minero
	}
	
	private static InformeCesionCarteraDS instance = null;
	
	public static InformeCesionCarteraDS getInstance() {
		if(instance == null)
			instance = new InformeCesionCarteraDS(TypeDS.QUERY,"ca_inf_cesion_cartera","ca_inf_cesion_cartera");
		return instance;
	}
	
	/**
	 * Forwards the type and both names unchanged to the base class.
	 */
	public InformeCesionCarteraDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;
		
		// Primary key and hidden: it identifies each row but appears in no column defined below.
		f = new DataSourceField(Fields.id_cesion_cartera.toString(), FieldType.INTEGER, "id_debito_ref_reclasif");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f = null;
		CellFormat cf = new CellFormat();
		
		// The third argument is the column width in pixels; most columns here set one.
		f = new ListGridField(Fields.sec_debito.toString(), "Sec. Debito", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_referencia2.toString(),"Título minero",100);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Registro de Cesión", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Document numbers are right-aligned, so columns of digits line up by their last digit.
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
		
		// No width is set for the observations column, unlike the seven columns before it.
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
