/*
 * Defines the fields and grid columns for the consulta_param_cartera module. getInstance builds a
 * single QUERY-typed instance on its first call, using that name for both the module and the
 * report. A record is keyed by a hidden integer id, parametro and valor are required texts of
 * length 64 and 128, and mensaje is a boolean flag.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ConsultaParamCarteraDS extends BaseDataSource {
	private static ConsultaParamCarteraDS instance = null;     

	public enum Fields {id_ca_param_cartera, parametro, valor,  mensaje}

	public static ConsultaParamCarteraDS getInstance() {
		if (instance == null) {
			instance = new ConsultaParamCarteraDS(TypeDS.QUERY, "consulta_param_cartera", "consulta_param_cartera");
		}
		return instance;
	}


	private ConsultaParamCarteraDS (TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}


	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// The primary key is hidden, so it identifies each record without showing as a visible
		// field.
		f = new DataSourceField(Fields.id_ca_param_cartera.toString(), FieldType.INTEGER, "id_ca_param_cartera");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
        f = new DataSourceField(Fields.parametro.toString(), FieldType.TEXT, "parametro", 64);
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.valor.toString(), FieldType.TEXT, "valor", 128 );
        f.setRequired(true);
        fieldsDS.add(f);
		f = new DataSourceField(Fields.mensaje.toString(), FieldType.BOOLEAN, "mensaje");
		fieldsDS.add(f);        				
		return fieldsDS.toArray(new DataSourceField[0]);
	}


	/**
	 * The grid fixes parametro at 250 and leaves valor and mensaje unsized. The hidden key is not
	 * listed as a column.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();    	
			CellFormat format = new CellFormat();
        ListGridField f = new ListGridField(Fields.parametro.toString(), "parametro", 250);
		fields.add(f);	
		f = new ListGridField(Fields.valor.toString(), "valor");
		fields.add(f);
		f = new ListGridField(Fields.mensaje.toString(), "mensaje");
		fields.add(f);
		return fields.toArray(new ListGridField[0]);    	
	}
	

	/**
	 * Returns null, so this data source supplies no replacement form items.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
