/*
 * Defines a point-of-sale view of the "punto_venta" records, limited to editing a receipt header
 * and footer. getInstance lazily builds one shared CRUD data source, and the base class calls the
 * three define methods to get the record schema, grid columns and replacement form editors. The
 * schema declares every column but hides all except encabezado and pie_pagina. The grid and the
 * form then expose only those two fields, and the form uses rich-text editors sized for the full
 * form width.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RichTextItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class PuntoVentaPOSDS extends BaseDataSource {

	/**
	 * Enumeration containing the fields of the PuntoVentaPOSDS
	 * @see {@link Enum}
	 */
	public static enum Fields {
		/**
		 * Each constant's toString() is the record attribute name used below, so renaming a
		 * constant changes which attribute a field binds to; nombre_admin, id_cen_op,
		 * id_concepto_movimiento, id_mae_ter, id_tipo_almacenamiento and id_espacio are not
		 * declared as fields in this class.
		 */
		id_punto_venta,
		nombre,
		descripcion,
		estado,
		abreviatura,
		administrador,
		encabezado,
		pie_pagina,
		es_pos,
		nombre_admin,
		enviar_email,
		aplica_cuenta,
		tipo_impresion,
		aplica_inventario,
		id_cen_op,
		id_concepto_movimiento,
		id_mae_ter,
		id_tipo_almacenamiento,
		id_espacio
	};

	/**
	 * Created on the first getInstance call and then reused, so every caller shares one data
	 * source with one field configuration.
	 */
	private static PuntoVentaPOSDS instance;

	public static PuntoVentaPOSDS getInstance(){
		if(instance == null){
			// Uses the same module and report name, "punto_venta", as the full point-of-sale data
			// source, so both read and write the same records.
			instance = new PuntoVentaPOSDS(TypeDS.CRUD, "punto_venta", "punto_venta");
		}
		return instance;
	}

	private PuntoVentaPOSDS(TypeDS typeDS, String mod_name, String jasper_name) {

		super(typeDS, mod_name, jasper_name);

	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		// Fields are added in display order; the array returned below keeps that order.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// The primary key identifies the record on update and delete even though it is never
		// shown.
		DataSourceField f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Hidden yet marked required, so a record edited through this source is expected to
		// already carry a name and description.
		f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre", 64);
		f.setHidden(true);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripcion", 256);
		f.setHidden(true);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.abreviatura.toString(), FieldType.TEXT, "Abreviatura", 10);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.administrador.toString(), FieldType.INTEGER, "Administrador", 20);
		f.setHidden(true);
		fieldsDS.add(f);

		// One of only two fields left visible; the 1024 length caps the stored HTML, not just the
		// visible text.
		f = new DataSourceField(Fields.encabezado.toString(), FieldType.TEXT, "Encabezado", 1024);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.pie_pagina.toString(), FieldType.TEXT, "Pie P\u00e1gina", 1024);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.es_pos.toString(), FieldType.BOOLEAN, "Es POS");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.enviar_email.toString(), FieldType.BOOLEAN, "Enviar Email");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aplica_cuenta.toString(), FieldType.BOOLEAN, "Filtro de Cuenta");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipo_impresion.toString(), FieldType.INTEGER, "Tipo Impresi\u00f3n");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aplica_inventario.toString(), FieldType.INTEGER, "Aplica Inventario");
		f.setHidden(true);
		fieldsDS.add(f);

		// Passing a zero-length array makes toArray allocate one of the right size.
		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		// The grid lists only the header and footer columns; titles come from the matching data
		// source fields.
		ListGridField f = new ListGridField(Fields.encabezado.toString());
		fields.add(f);

		f = new ListGridField(Fields.pie_pagina.toString());
		fields.add(f);

		return fields.toArray(new ListGridField[0]);

	}

	/**
	 * Supplies rich-text editors whose names equal the enum constants, so they take the place of
	 * the default text inputs for encabezado and pie_pagina.
	 */
	public FormItem[] defineReplaceFieldItem() {

		Collection<FormItem> items = new ArrayList<FormItem>();

		RichTextItem encabezado = new RichTextItem(
				Fields.encabezado.toString(), "Encabezado");
		// Limits the toolbar to font, formatting and style controls.
		encabezado.setControlGroups("fontControls", "formatControls", "styleControls");
		// Makes the editor's HTML part of the form values, so it is sent when the record is saved.
		encabezado.setShouldSaveValue(true);
		encabezado.setShowTitle(true);
		encabezado.setWidth(600);
		// Width 600 across four columns gives each editor a full row of the form.
		encabezado.setColSpan(4);
		items.add(encabezado);

		RichTextItem pie_pagina = new RichTextItem(
				Fields.pie_pagina.toString(), "Pie P\u00e1gina");
		pie_pagina.setControlGroups("fontControls", "formatControls", "styleControls");
		pie_pagina.setShouldSaveValue(true);
		pie_pagina.setShowTitle(true);
		pie_pagina.setWidth(600);
		pie_pagina.setColSpan(4);
		items.add(pie_pagina);

		return items.toArray(new FormItem[0]);

	}
}
