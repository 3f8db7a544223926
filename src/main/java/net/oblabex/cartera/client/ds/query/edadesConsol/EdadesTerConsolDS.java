/*
 * Declares the query data source for module inf_edades_ter_consol, created once through
 * getInstance with QUERY type and no jasper name. It gives BaseDataSource a hidden integer primary
 * key id_mae_ter and a required num_doc text field. List grid columns and replace items are left
 * null.
 */
package net.oblabex.cartera.client.ds.query.edadesConsol;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class EdadesTerConsolDS extends BaseDataSource {
	/**
	 * Field names used as record keys. Only id_mae_ter and num_doc become data source fields
	 * below.
	 */
	public enum Fields {
		id_debito,
		id_mae_ter,
		razon_soc,
		num_doc,
		completo;
	};

	private static EdadesTerConsolDS instance = null;

	public static EdadesTerConsolDS getInstance() {
		if (instance == null) {
			instance = new EdadesTerConsolDS(BaseDataSource.TypeDS.QUERY, "inf_edades_ter_consol", null);
		}
		return instance;
	}

	/**
	 * @param TypeDS typeDS
	 * @param String mod_name
	 * @param String jasper_name
	 */
	private EdadesTerConsolDS(final TypeDS typeDS, final String mod_name, final String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id");
		// id_mae_ter identifies each record while staying hidden from bound components.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The trailing 64 is the field length, which caps num_doc values at 64 characters.
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "Nit/CC", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/* (non-Javadoc)
	 * @see net.oblabex.client.util.ds.BaseDataSource#defineListGridFields()
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}
	
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}	
}
