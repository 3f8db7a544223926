/*
 * Describes a summary-type data source with five declared fields. Two are hidden integers, the
 * primary key id_debito and the required id_mae_ter; the other three are a text field
 * desc_corta_tipdeb, a text field razon_soc and an integer field saldo_actual. It defines no grid
 * columns and no replacement items and returns null from both. getInstance lazily creates one
 * cached instance with the same name for module and report.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class InformeEdadesResumidoDS extends BaseDataSource {
	
	public enum Fields {
		id_debito, id_vencimiento, id_mae_ter, id_anhos, id_meses, sec_debito, fecha_proceso, 
		valor_total, fecha_vence, por_vencer, saldo_actual, observaciones, dias_vencidos, desc_corta_tipdeb, razon_soc
	}
	
	private static InformeEdadesResumidoDS instance = null;
	
	public static InformeEdadesResumidoDS getInstance() {
		if(instance == null)
			instance = new InformeEdadesResumidoDS(TypeDS.SUM,"inf_edades_resum","inf_edades_resum");
		return instance;
	}


	public InformeEdadesResumidoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;
		
		f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "Id");
		// Primary key and hidden, so it identifies each row without being shown.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Tercero");
		// Marked required as well as hidden, so a record needs a value here even though users
		// never see the field.
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// No title is passed for this field or the two after it.
		f = new DataSourceField(Fields.desc_corta_tipdeb.toString(), FieldType.TEXT);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.saldo_actual.toString(), FieldType.INTEGER);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	public ListGridField[] defineListGridFields() {
		// Returns null rather than an array, so a caller must handle having no column definitions.
		return null;
	}


	/**
	 * Also returns null for the replacement form items.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
