/*
 * Query-type data source for the "validar_doc_pos" module, with no report name, naming the
 * payment-document attributes in its enum. defineDataSourceFields configures a hidden integer
 * primary key named id_factura_pago. Neither grid columns nor replacement form items are supplied.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ValidarDocPOSDS extends BaseDataSource{
	private static ValidarDocPOSDS instance=null;
	/**
	 * Constant names serve as record attribute keys for the payment document being checked.
	 */
	public enum Fields {
		id_factura_pago,
		id_factura,
		id_ts_pc_fp,
		valor,
		id_bn,
		id_cb,
		oficina,
		num_doc,
		fecha_doc
	}

	public static ValidarDocPOSDS getInstance(){
		if (instance == null) {
            // Created lazily on first use with the QUERY type, then reused.
            instance = new ValidarDocPOSDS(TypeDS.QUERY, "validar_doc_pos", null);
        }
		return instance;
	}
	
	public ValidarDocPOSDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection <DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		f = new DataSourceField(Fields.id_factura_pago.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null, so no grid columns are defined.
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
