/*
 * Declares a CRUD data source for the server module "caco_novedad_cont_estado" with no report
 * name, and getInstance creates one shared instance on first use. The only declared field is the
 * integer primary key id_novedad_contrato. No grid columns or replacement form items are defined.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class NovedadContratoEstadoDS  extends BaseDataSource {

	public static enum Fields{
		id_novedad_contrato
	}
	
	private static NovedadContratoEstadoDS instance;
	
	/**
	 * Creates the instance on the first call and reuses it afterwards. The public constructor
	 * still allows separate instances.
	 */
	public static NovedadContratoEstadoDS getInstance() {
		if (instance == null) {
			instance = new NovedadContratoEstadoDS(TypeDS.CRUD,"caco_novedad_cont_estado",null);
		}
		return instance;
	}
	
	public NovedadContratoEstadoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		  Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		  // Unlike the keys in the other data sources of this package, this primary key is not set
		  // hidden.
		  DataSourceField f = new DataSourceField(Fields.id_novedad_contrato.toString(), FieldType.INTEGER, "id_novedad_contrato");
		  f.setPrimaryKey(true);
		  fieldsDS.add(f);
		  return fieldsDS.toArray(new DataSourceField[0]);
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
