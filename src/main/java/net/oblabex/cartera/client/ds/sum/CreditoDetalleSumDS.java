/*
 * Lists the five fields of a summary data source for module credito_detalle: a text id plus four
 * floating-point amounts. The constructor is private, so getInstance, which builds the instance
 * once and then reuses it, is the only way to obtain one.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class CreditoDetalleSumDS extends BaseDataSource {
	public enum Fields{
		id_credito,
		valor_bruto,
		valor_retenciones,
		valor_abono,
		valor_total_moneda
	}
	
	private static CreditoDetalleSumDS instance;
	
	public static CreditoDetalleSumDS getInstance() {
		if(instance==null){
			instance = new CreditoDetalleSumDS(TypeDS.SUM,"credito_detalle",null);
		}
		return instance;
	}
	
	private CreditoDetalleSumDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
				
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// No field is flagged as primary key or hidden, so id_credito, typed as text, shows like
		// the amount columns.
		DataSourceField f = new DataSourceField(Fields.id_credito.toString(), FieldType.TEXT, "Id Credito");
		fieldsDS.add(f);
		// The amount fields use FLOAT, so values with decimals are kept rather than treated as
		// whole numbers.
		f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.FLOAT, "Valor Bruto");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_retenciones.toString(), FieldType.FLOAT, "Valor Retenciones");		
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_abono.toString(), FieldType.FLOAT, "Valor abono");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_total_moneda.toString(), FieldType.FLOAT, "Valor Moneda");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
