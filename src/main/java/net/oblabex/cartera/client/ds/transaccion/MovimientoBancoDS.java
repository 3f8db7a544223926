/*
 * Declares a query-type data source bound to the server module "movimiento_banco" with no report
 * name, obtained through getInstance, which creates it once and then reuses it. All three
 * definition hooks return null, so no fields, columns or form items are defined here.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

public class MovimientoBancoDS extends BaseDataSource {
	private static MovimientoBancoDS instance;
	
	public static MovimientoBancoDS getInstance() {
		if (instance == null) {
			instance = new MovimientoBancoDS(TypeDS.QUERY, "movimiento_banco", null);			
		}		
		return instance;
	}	
	
	/**
	 * Private, so getInstance is the only way to obtain this data source.
	 */
	private MovimientoBancoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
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
