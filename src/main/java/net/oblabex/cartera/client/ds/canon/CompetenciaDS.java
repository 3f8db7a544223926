/*
 * Defines a query data source over module competencias whose alternate URL comes from the
 * application property service_url_canon. getInstance builds one instance on first use and reuses
 * it afterwards. The data source declares a single boolean field, activo, and the grid shows the
 * nombre column, titled Competencia, followed by activo.
 */
package net.oblabex.cartera.client.ds.canon;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;

/**
 * Data Source Competencia
 */
public class CompetenciaDS extends BaseDataSource {


	/**
	 * Lista de atributos como enum
	 *
	 */
	public static enum Fields {
		id_competencia, nombre, num_doc, id_departamento, activo
	}

	private static CompetenciaDS instance;

	public CompetenciaDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna) {
		super(typeDS, mod_name, jasper_name, urlAlterna);
	}
	
	public static CompetenciaDS getInstance() {
		// The property is read only when the instance is first created, so a value set later is
		// not seen by the cached instance.
		if (instance == null) {
			instance = new CompetenciaDS(TypeDS.QUERY, "competencias",null,
					   AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url_canon").getValue());
		}
		return instance;
	}

	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = null;
		f = new DataSourceField(Fields.activo.toString(), FieldType.BOOLEAN, 
		"Id Usuario");
		fieldsDS.add(f);
		
		// The zero-length array literal only fixes the element type; toArray returns a new array
		// holding the single activo field.
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		
		ListGridField nombre = new ListGridField(Fields.nombre.toString(),  "Competencia");
		ListGridField activo = new ListGridField(Fields.activo.toString(),  "Activo",50);

		
		// Columns appear as nombre then activo; activo is fixed at 50 pixels, and nombre has no
		// width given here.
		ListGridField [] array={nombre,activo};
		return array;
	}

	public FormItem[] defineReplaceFieldItem()  {
		// Returns null, so no replacement form items are supplied.
		return null;
	}

}
