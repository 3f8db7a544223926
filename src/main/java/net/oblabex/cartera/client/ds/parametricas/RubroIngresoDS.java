/*
 * Declares the client-side data source for income headings, with a schema of seven fields whose
 * order here sets the order of the returned array. getInstance lazily builds a single shared
 * instance and passes the CRUD type and the module name to BaseDataSource, with no report name.
 * Grid columns and replacement form items are not built here, and both of those methods return
 * null.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

@SuppressWarnings("hiding")
public class RubroIngresoDS extends BaseDataSource  {
	public enum Fields{
			id,
			codigo,
			descripcion,
			id_tipo_ingre,
			id_grupo_ingre,
			id_nivel_ingre,
			vigencia,
			completo
	}
		
	private static RubroIngresoDS instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * all callers share one schema.
	 */
	public static RubroIngresoDS getInstance() {
		if (instance == null) {
			instance = new RubroIngresoDS(BaseDataSource.TypeDS.CRUD,
					"pr_nume_ingre", 
					null);
		}
		return instance;
	}

	private RubroIngresoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		
		// Integer primary key, hidden from bound components; the last constructor argument is the
		// field's maximum length.
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "Id", 20);
		f.setPrimaryKey(true);f.setHidden(true);
		fieldsDS.add(f);
		
		// Required code of at most 3 characters.
		f = new DataSourceField(Fields.codigo.toString(),FieldType.TEXT, "C\u00f3digo", 3);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(),FieldType.TEXT, "Descripci\u00f3n", 1000);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_ingre.toString(),FieldType.INTEGER, "Id Tipo Ingreso", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_grupo_ingre.toString(),FieldType.INTEGER, "Id Grupo Ingreso", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_nivel_ingre.toString(),FieldType.INTEGER, "Id Nivel Ingreso", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Unlike the code, description and the three id fields, this one is not required, so
		// records may be saved without it.
		f = new DataSourceField(Fields.vigencia.toString(), FieldType.TEXT, "Vigencia", 4);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[]{});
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
