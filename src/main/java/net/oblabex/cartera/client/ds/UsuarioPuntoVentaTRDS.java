/*
 * Describes records keyed by the pair username and id_punto_venta as a CRUD data source for module
 * usuario_punto_ventaTR, with report name usuario_punto_venta. getInstance hands out one lazily
 * created instance. defineDataSourceFields declares the stored fields and the key,
 * defineListGridFields lists the grid columns, and defineReplaceFieldItem supplies no replacement
 * items. Every field name is taken from the Fields enum.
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

public class UsuarioPuntoVentaTRDS extends BaseDataSource {

	/**
	 * Lista de atributos como enum
	 * 
	 */
	public static enum Fields {
		/**
		 * An enum constant's toString returns its declared name, so each constant's spelling is
		 * the exact field name used below; renaming a constant, such as id_punto_venta, renames
		 * that field.
		 */
		username, usernametr, id_punto_venta, estado, nombre_pv, descripcion_pv, estado_pv, abreviatura, es_pos, num_doc, nombre, apellido, completo
	}

	private static UsuarioPuntoVentaTRDS instance;

	/**
	 * Creates the instance on the first call and returns the same object afterwards; the
	 * constructor is private, so this is the only way to obtain one.
	 */
	public static UsuarioPuntoVentaTRDS getInstance() {
		if (instance == null) {
			instance = new UsuarioPuntoVentaTRDS(TypeDS.CRUD,"usuario_punto_ventaTR", "usuario_punto_venta");
		}
		return instance;
	}

	private UsuarioPuntoVentaTRDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.username.toString(),FieldType.TEXT, Fields.username.toString());
		// username and id_punto_venta are both marked as primary key, so a record is identified by
		// the pair, not by username alone.
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.usernametr.toString(), FieldType.TEXT,"UsernameTR");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_punto_venta.toString(),FieldType.TEXT, "Id Punto Venta");
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.nombre_pv.toString(), FieldType.TEXT,"Punto Venta");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,"Estado");		
		fieldsDS.add(f);
	
		// The array order is the order of the add calls above.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// Several columns here, such as descripcion_pv, num_doc, nombre and apellido, are not
		// among the fields declared in defineDataSourceFields.
		ListGridField f = new ListGridField(Fields.descripcion_pv.toString(),"Descripción");
		fields.add(f);
		f = new ListGridField(Fields.abreviatura.toString(), "Abreviatura", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.usernametr.toString(), "UsernameTR");
		f.setHidden(true);
		fields.add(f);
		f = new ListGridField(Fields.num_doc.toString(), "No. Doc", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.nombre.toString(), "Nombre");
		fields.add(f);
		f = new ListGridField(Fields.apellido.toString(), "Apellido");
		fields.add(f);
		f = new ListGridField(Fields.estado.toString(), "Estado", 50);
		fields.add(f);
		return fields.toArray(new ListGridField[0]);

	}

	public FormItem[] defineReplaceFieldItem() {
		// Returns null, not an empty array, so a caller has to check for null before using the
		// result.
		return null;
	}



}
