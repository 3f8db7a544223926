/*
 * Query data source over module subcuenta_digitos, with its alternate URL read from the property
 * service_url_contab. getInstance caches one instance. Records are keyed by digitos and carry
 * nombre plus the boolean usa_auxiliar. The grid shows those same three fields in the same order.
 */
package net.oblabex.cartera.client.ds.contabilidad;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;

/**
 * Data Source Catalogo Contable
 */
public class CuentaContabDS extends BaseDataSource {

	public static enum Fields {
		id_clase_cuenta,
		id_grupo_cuenta,
		id_cuenta_mayor,
		id_catalogo,
		digitos,
		nombre,
		completo,
		activo,
		corriente,
		usa_tercero,
		usa_auxiliar,
		usa_cen_cto,
		usa_cub_cen_cto,
		id_tipo_retencion
	}

	private static CuentaContabDS instance;

	public static CuentaContabDS getInstance() {
		if (instance == null) {
			// The property is read only when this first instance is created, and that value stays
			// in use for every later getInstance call.
			instance = new CuentaContabDS(TypeDS.QUERY, "subcuenta_digitos",null,
								   AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url_contab").getValue());			
		}
		return instance;
	}


	public CuentaContabDS(TypeDS typeDS, String mod_name,String jasper_name, String urlAlterna) {
		super(typeDS, mod_name,jasper_name, urlAlterna);
	}
	
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.digitos.toString(), FieldType.TEXT, "Dígitos");
		// digitos is typed TEXT, so it is kept as a string; a code written as 0105 keeps its
		// leading zero.
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre");
		fieldsDS.add(f);

		// BOOLEAN type for usa_auxiliar, the third field, which the grid shows under the title
		// Auxiliar.
		f = new DataSourceField(Fields.usa_auxiliar.toString(), FieldType.BOOLEAN, "Auxiliar");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		new CellFormat();

		// All three columns are 100 pixels wide; only digitos sets an alignment.
		ListGridField f = new ListGridField(Fields.digitos.toString(), "Dígitos", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.nombre.toString(), "Nombre", 100);
		fields.add(f);

		f = new ListGridField(Fields.usa_auxiliar.toString(), "Auxiliar", 100);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		// Returns null instead of replacement items.
		return null;
	}
	


}
