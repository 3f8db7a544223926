/*
 * Defines a small summary data source for module credito with three fields: an integer id, a text
 * point-of-sale name and an integer value. The private constructor makes getInstance, which
 * creates the instance on its first call and returns the same one after that, the sole entry
 * point.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class CreditoSumDS extends BaseDataSource {
	public enum Fields{
		id_credito,
		nombre_pv,
		valor,
	}
	
	private static CreditoSumDS instance;
	
	public static CreditoSumDS getInstance() {
		if(instance==null){
			instance = new CreditoSumDS(TypeDS.SUM,"credito",null);
		}
		return instance;
	}
	
	private CreditoSumDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_credito.toString(), FieldType.INTEGER, "Id");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.nombre_pv.toString(), FieldType.TEXT, "Punto Venta");
		fieldsDS.add(f);
		// valor is typed INTEGER, so this source treats it as a whole number, unlike the FLOAT
		// amounts in the detail sources.
		f = new DataSourceField(Fields.valor.toString(), FieldType.INTEGER, "Valor");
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
