/*
 * Declares the fields of a summary data source for module inf_nota_debito: an integer id, a text
 * point of sale, then five float amounts. Its field set and titles match those of the debito
 * source; only the module name differs. A private constructor leaves getInstance, which creates
 * the instance once and reuses it, as the only source of instances.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class DebitoNotaSumDS extends BaseDataSource {
	public enum Fields{
		punto_venta,
		valor_bruto,
		valor_iva,
		valor_dcto,
		valor_total,
		valor_moneda,
		id_debito
	}
	
	private static DebitoNotaSumDS instance;
	
	public static DebitoNotaSumDS getInstance() {
		if(instance==null){
			instance = new DebitoNotaSumDS(TypeDS.SUM,"inf_nota_debito",null);
		}
		return instance;
	}
	private DebitoNotaSumDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
				
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// Fields are added in a different order from the enum, so id_debito comes first in the
		// returned array although it is declared last; no field is keyed or hidden.
		DataSourceField f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "Id");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.punto_venta.toString(), FieldType.TEXT, "Id");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.FLOAT, "Valor bruto");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT, "Valor iva");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_dcto.toString(), FieldType.FLOAT, "Valor dcto");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_total.toString(), FieldType.FLOAT, "Valor total");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_moneda.toString(), FieldType.FLOAT, "Valor moneda");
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
