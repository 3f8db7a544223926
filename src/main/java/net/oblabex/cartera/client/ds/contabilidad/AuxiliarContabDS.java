/*
 * Query data source over module subcuenta_digitos_aux, with its alternate URL read from the
 * property service_url_contab. getInstance creates the single cached instance on first use. The
 * declared fields are cod_aux as primary key and nom_aux. The class defines no grid columns and no
 * replacement items.
 */
package net.oblabex.cartera.client.ds.contabilidad;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;

/**
 * Data Source Auxiliar Contable
 */
public class AuxiliarContabDS extends BaseDataSource {

	public static enum Fields {
		id_clase_cuenta,
		id_grupo_cuenta,
		id_cuenta_mayor,
		id_catalogo,
		id_auxiliar,
		digitos,
		cod_aux,
		nombre,
		nom_aux,
		completo,
		activo,
		corriente,
		usa_tercero,
		usa_auxiliar,
		usa_cen_cto,
		usa_cub_cen_cto
	}

	private static AuxiliarContabDS instance;

	public static AuxiliarContabDS getInstance() {
		if (instance == null) {
			// service_url_contab is read once, when the first instance is built; later calls
			// return the cached object without reading it again.
			instance = new AuxiliarContabDS(TypeDS.QUERY, "subcuenta_digitos_aux",null,
								   AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url_contab").getValue());			
		}
		return instance;
	}


	public AuxiliarContabDS(TypeDS typeDS, String mod_name,String jasper_name, String urlAlterna) {
		super(typeDS, mod_name,jasper_name, urlAlterna);
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.cod_aux.toString(), FieldType.TEXT, "Auxiliar");
		// cod_aux alone is the key, so two records with the same cod_aux count as the same record.
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.nom_aux.toString(), FieldType.TEXT, "Nombre");
		fieldsDS.add(f);


		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null instead of a column array, so code using this data source cannot rely on
		// getting grid columns from it.
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than form items.
		return null;
	}
	


}
