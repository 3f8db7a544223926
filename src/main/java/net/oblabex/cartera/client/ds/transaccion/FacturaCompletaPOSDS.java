/*
 * Registers a QUERY-type data source for the "factura_pos_completa" module and declares no fields
 * of its own: every define method returns null. getInstance lazily creates one shared instance,
 * but the constructor is public, so other instances can also be built directly.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

public class FacturaCompletaPOSDS extends BaseDataSource {

	private static FacturaCompletaPOSDS instance = null;
	
	public static FacturaCompletaPOSDS getInstance() {
		if (instance == null) {
			instance = new FacturaCompletaPOSDS(TypeDS.QUERY,
					"factura_pos_completa",null);
		}
		return instance;
	}
	
	public FacturaCompletaPOSDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		return null;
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
