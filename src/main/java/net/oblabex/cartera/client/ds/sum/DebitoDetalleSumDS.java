/*
 * Declares seven fields for a summary data source over module debito_detalle: a text id, an
 * integer quantity and five float amounts for unit value, iva, discount value, discount percentage
 * and total. getInstance is the only way to get an instance, since the constructor is private, and
 * it builds that instance once with TypeDS.SUM and no report name.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class DebitoDetalleSumDS extends BaseDataSource {

	public enum Fields{
		id_debito,
		cantidad,
		valor_unitario,
		valor_iva,
		valor_dcto,
		porcen_dcto,
		valor_total
	}
	
	private static DebitoDetalleSumDS instance;
	
	public static DebitoDetalleSumDS getInstance() {
		if(instance==null){
			instance = new DebitoDetalleSumDS(TypeDS.SUM,"debito_detalle",null);
		}
		return instance;
	}
	
	
	private DebitoDetalleSumDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_debito.toString(), FieldType.TEXT, "Id Débito");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.cantidad.toString(), FieldType.INTEGER, "Cantidad");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_unitario.toString(), FieldType.FLOAT, "Valor unitario");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT, "Valor iva");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_dcto.toString(), FieldType.FLOAT, "Valor descuento");
		fieldsDS.add(f);
		// porcen_dcto is a percentage held as a float, next to valor_dcto, the discount amount;
		// nothing here derives one from the other.
		f = new DataSourceField(Fields.porcen_dcto.toString(), FieldType.FLOAT, "Porcentaje descuento");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_total.toString(), FieldType.FLOAT, "Valor Total");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null for the grid fields, as every source in this package does.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
