/*
 * Describes a query data source over module usuarioTR with no report name. getInstance caches one
 * instance, but the constructor is public, so other code can still build separate instances. The
 * data source declares only username, as a hidden primary key, while the grid shows username,
 * num_doc, nombre and apellido, plus a hidden usernametr column.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class UsuarioTRDS extends BaseDataSource {

	/**
	 * Lista de atributos como enum
	 * 
	 */
	public static enum Fields {
		username, usernametr, pass, id_perfil, estado, id_tipo_doc, num_doc, nombre, apellido, email, completo_usuario
	}

	private static UsuarioTRDS instance;

	/**
	 * Builds the instance on the first call with TypeDS.QUERY and returns that same object on
	 * every later call.
	 */
	public static UsuarioTRDS getInstance() {
		if (instance == null) {
			instance = new UsuarioTRDS(TypeDS.QUERY, "usuarioTR", null);
		}
		return instance;
	}

	public UsuarioTRDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.username.toString(),
				FieldType.TEXT, Fields.username.toString());
		// username is the only key field, so each record must carry a distinct username.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f = new ListGridField(Fields.username.toString(),
				"Username", 120);
		fields.add(f);
		f = new ListGridField(Fields.usernametr.toString(), "UsernameTR");
		f.setHidden(true);
		fields.add(f);
		f = new ListGridField(Fields.num_doc.toString(), "No Doc.", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.nombre.toString(), "Nombre");
		fields.add(f);
		f = new ListGridField(Fields.apellido.toString(), "Apellido");
		fields.add(f);

		// The column order follows the add calls: username, usernametr, num_doc, nombre, apellido.
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than an array of items.
		return null;
	}

}
