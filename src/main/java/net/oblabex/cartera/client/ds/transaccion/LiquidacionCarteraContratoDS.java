/*
 * Defines a minimal CRUD data source for the module caco_liq_carte_contr, created lazily and
 * shared through getInstance. Its only declared field is the integer primary key
 * id_liq_novedad_contrato, the same key the report data source uses. No grid columns or
 * replacement form items are defined; both of those methods return null.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class LiquidacionCarteraContratoDS extends BaseDataSource {

	private static LiquidacionCarteraContratoDS instance = null;

	public static LiquidacionCarteraContratoDS getInstance() {
		if (instance == null) {
			instance = new LiquidacionCarteraContratoDS(TypeDS.CRUD, "caco_liq_carte_contr", null);
		}
		return instance;
	}

	public static enum Fields {
		id_liq_novedad_contrato;
	}

	public LiquidacionCarteraContratoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_liq_novedad_contrato.toString(), FieldType.INTEGER,
				Fields.id_liq_novedad_contrato.toString());
		// The key is marked both primary and required.
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {

		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
