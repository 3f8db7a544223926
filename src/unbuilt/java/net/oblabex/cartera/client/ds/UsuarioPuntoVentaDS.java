/*
 * Query data source over module usuario_punto_venta with no report name. Only getInstance can
 * create it, since the constructor is private, and it keeps a single cached instance. The data
 * source declares username, id_punto_venta, nombre_pv, estado and enviar_email. The grid shows
 * descripcion_pv, completo and estado. Field names are taken from the Fields enum.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class UsuarioPuntoVentaDS extends BaseDataSource {

	/**
	 * Lista de atributos como enum
	 *
	 */
	public static enum Fields {
		/**
		 * Each constant's name is used through toString as a field name. The later constants, from
		 * enviar_email on, extend the set.
		 */
		username, id_punto_venta, estado, nombre_pv, descripcion_pv, estado_pv, abreviatura, es_pos, num_doc, nombre, apellido, completo, enviar_email, aplica_cuenta, aplica_inventario, id_cen_op, id_concepto_movimiento, id_mae_ter, id_tipo_almacenamiento, id_espacio, id_ts_td, id_tipo_factura, aplica_bloqueo
	}

	private static UsuarioPuntoVentaDS instance;
	public static UsuarioPuntoVentaDS getInstance() {
		if (instance == null) {
			// Built lazily on the first call and then returned unchanged on every later call.
			instance = new UsuarioPuntoVentaDS(TypeDS.QUERY, "usuario_punto_venta", null);
		}
		return instance;
	}


	/**
	 * Private, so the cached instance from getInstance is the only one that can exist.
	 */
	private UsuarioPuntoVentaDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}
	

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// No field in this method calls setPrimaryKey, so the data source declares no key field.
		DataSourceField f = new DataSourceField(Fields.username.toString(),
				FieldType.TEXT, Fields.username.toString());
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_punto_venta.toString(),
				FieldType.TEXT, "Id Punto Venta");
		// id_punto_venta and nombre_pv are the two fields marked required; username, estado and
		// enviar_email are not.
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.nombre_pv.toString(), FieldType.TEXT,
				"Punto Venta");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,
				"Estado");
		fieldsDS.add(f);
		// The title passed for enviar_email is the field name itself, as it is for username.
		f = new DataSourceField(Fields.enviar_email.toString(),
				FieldType.BOOLEAN, Fields.enviar_email.toString());
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f = new ListGridField(Fields.descripcion_pv.toString(),
				"Descripción");
		fields.add(f);
		// completo is shown under the title Tercero. Neither it nor descripcion_pv is among the
		// fields declared above.
		f = new ListGridField(Fields.completo.toString(), "Tercero");
		fields.add(f);
		f = new ListGridField(Fields.estado.toString(), "Estado", 50);
		fields.add(f);
		return fields.toArray(new ListGridField[0]);

	}


	public FormItem[] defineReplaceFieldItem() {
		// Returns null, not an empty array.
		return null;
	}

}
