/*
 * Query data source over module cuentas_contables_productos with no report name and no alternate
 * URL. getInstance caches one instance. The Fields enum names a single field, id_vigencia. The
 * methods return no fields, no grid columns and no replacement items.
 */
package net.oblabex.cartera.client.ds.contabilidad;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Data Source Cuentas Contables Productos
 */
public class CuentasContablesProductosDS extends BaseDataSource {

	public static enum Fields {
		id_vigencia
	}

	private static CuentasContablesProductosDS instance;

	public static CuentasContablesProductosDS getInstance() {
		// Uses the three-argument constructor, so no alternate URL is passed, unlike the
		// accounting sources built from service_url_contab.
		if (instance == null) {
			instance = new CuentasContablesProductosDS(TypeDS.QUERY, "cuentas_contables_productos",null);			
		}
		return instance;
	}


	public CuentasContablesProductosDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		new DataSourceField(Fields.id_vigencia.toString(), FieldType.INTEGER, "id_vigencia");

		// Nothing is added to fieldsDS, so this returns a zero-length array, not null.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		
		// Returns null, so this source supplies no grid columns.
		return null;
		
	}

	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than form items.
		return null;
	}
	


}
