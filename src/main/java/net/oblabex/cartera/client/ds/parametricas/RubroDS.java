/*
 * Describes the income-category records of module "rubro_ingresos" as a read-only QUERY data
 * source with a hidden integer id, a numeric category code and a description. A single instance is
 * created lazily by getInstance. The grid-field and form-item methods return null, so this class
 * supplies no column or editor overrides.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class RubroDS extends BaseDataSource {

	/**
	 * Enumeration containing the fields of the RubroDS
	 * @see {@link Enum}
	 */
	public static enum Fields {
		id_rubro_ingresos,
		rubro,
		descripcion,
		completo
	};

	private static RubroDS instance;

	public static RubroDS getInstance(){
		if(instance == null){
			// QUERY type rather than CRUD, with the same name used for module and report.
			instance = new RubroDS(TypeDS.QUERY, "rubro_ingresos", "rubro_ingresos");
		}
		return instance;
	}

	private RubroDS(TypeDS typeDS, String mod_name, String jasper_name) {

		super(typeDS, mod_name, jasper_name);

	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// The id is the primary key and stays hidden; only rubro and descripcion are visible.
		DataSourceField f = new DataSourceField(Fields.id_rubro_ingresos.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.rubro.toString(), FieldType.INTEGER, "Rubro");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripcion");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField[] defineListGridFields() {

		// Returns null rather than an array, so this class defines no grid columns of its own.
		return null;

	}

	public FormItem[] defineReplaceFieldItem() {

		return null;

	}
}
