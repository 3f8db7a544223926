/*
 * Describes contract alert records for a CRUD data source bound to the caco_alerta_contrato
 * module: the stored fields, the grid columns and the two editable form items. Some grid columns,
 * such as contract number and alert message, are not declared as data source fields, so their
 * values must come from the fetched rows. The form items cover only the alert type and state. The
 * required contract id has to be filled in by the screen that uses this source.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.contrato.CcTipoAlertaContrato;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Alertas asignadas a un contrato.
 */
public class AlertaContratoDS extends BaseDataSource{
	/**
	 * Covers both stored fields and display-only columns; each constant's toString() is the
	 * attribute name used in fields, grid columns and form items.
	 */
	public enum Fields{
		id_alerta_contrato,
		id_contrato,
		id_tipo_alerta_cont,
		estado,
		fecha_log,
		usuario_log,
		codigo_anhos,
		descripcion_tipcont,
		descripcion_alerta,
		mensaje
	}

	private static AlertaContratoDS	instance	= null;

	/**
	 * The shared instance is created on the first call, and later calls return that same object,
	 * so every screen using it shares one set of field definitions.
	 */
	public static AlertaContratoDS getInstance(){
		if(instance == null){
			instance = new AlertaContratoDS(TypeDS.CRUD, "caco_alerta_contrato", null);
		}
		return instance;
	}

	public AlertaContratoDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields(){
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_alerta_contrato.toString(), FieldType.INTEGER, "id_alerta_contrato");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_alerta_cont.toString(), FieldType.INTEGER, "id_tipo_alerta_cont");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 1);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log");
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		f = new ListGridField(Fields.codigo_anhos.toString(), "No. Contrato", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_alerta.toString(), "Tipo Alerta", 250);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.mensaje.toString(), "Mensaje");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado", 70);
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}

	public FormItem[] defineReplaceFieldItem() {
		CcTipoAlertaContrato id_tipo_alerta_cont = new CcTipoAlertaContrato();
		// Only alert types whose estado is "1" are offered, so an alert can only be given an
		// active type.
		id_tipo_alerta_cont.addAttributeFilter(Fields.estado.toString(), "1");
		id_tipo_alerta_cont.setRequired(true);

		BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
		// New alerts start as active unless the box is cleared.
		estado.setDefaultValue(true);

		FormItem[] array = new FormItem[]{
			id_tipo_alerta_cont,
			estado
		};
		return array;
	}
}
