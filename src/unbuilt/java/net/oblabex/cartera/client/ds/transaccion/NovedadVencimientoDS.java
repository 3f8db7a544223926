/*
 * Declares a CRUD data source bound to module name novedad_vencimiento. A Fields enum names its
 * column keys, and getInstance lazily creates one shared instance.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

public class NovedadVencimientoDS extends BaseDataSource{
	public enum Fields{
		id_novedad_vencimiento,
		id_debito,
		fecha_vence_ant,
		fecha_vence_act,
		num_doc,
		id_ts_td,
		fecha_novedad,
		observaciones,
		usuariolog,
		fecha_log
	}

	private static NovedadVencimientoDS instance = null;
	/**
	 * The first call creates the instance with no report name, and later calls return that same
	 * object.
	 */
	public static NovedadVencimientoDS getInstance() {
		if (instance == null) {
			instance = new NovedadVencimientoDS(TypeDS.CRUD, "novedad_vencimiento", null);
		}
		return instance;
	}

	public NovedadVencimientoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields(){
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
