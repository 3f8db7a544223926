/*
 * Registers a QUERY-type data source for the module movimiento_banco_validar, created once and
 * shared through getInstance. The Fields enum is empty and all three define methods return null.
 * As a result, no field, grid column or form item is defined here.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

public class MovimientoBancoValidarDS extends BaseDataSource {

	private static MovimientoBancoValidarDS instance = null;

	public static MovimientoBancoValidarDS getInstance() {
		if (instance == null) {
			instance = new MovimientoBancoValidarDS(TypeDS.QUERY, "movimiento_banco_validar", null);
		}
		return instance;
	}

	public static enum Fields {
	}

	public MovimientoBancoValidarDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		return null;
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {

		return null;
	}

}
