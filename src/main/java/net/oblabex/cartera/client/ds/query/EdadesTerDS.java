/*
 * Declares a QUERY data source on the module name "inf_edades_ter", created once through
 * getInstance and a private constructor. Its record key is the hidden id_mae_ter, and it also
 * carries a required num_doc text field. It defines no grid columns and no replacement items, and
 * returns null for both.
 */
package net.oblabex.cartera.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class EdadesTerDS extends BaseDataSource {
	
	private static EdadesTerDS instance;

	public enum Fields {
		id_debito, id_mae_ter, razon_soc, num_doc, completo
	}
	
	/**
	 * The first call creates the shared instance, and later calls return it.
	 */
	public static EdadesTerDS getInstance() {
		if (EdadesTerDS.instance == null)
			EdadesTerDS.instance = new EdadesTerDS(TypeDS.QUERY, "inf_edades_ter", null);
		return EdadesTerDS.instance;
	}

	private EdadesTerDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// The fourth argument sets the field length to 64, and the field is required.
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "Nit/CC", 64);
		f.setRequired(true);
		fieldsDS.add(f);		
		
		return fieldsDS.toArray(new DataSourceField[] {});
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
