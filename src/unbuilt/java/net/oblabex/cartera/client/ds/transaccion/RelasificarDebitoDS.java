/*
 * Client CRUD data source for title and mineral reclassification of debits on the
 * "reclasif_tit_min" module, the same module RelasificarElaboradoDS uses. Unlike that class, the
 * previous and current reference fields here are visible. The grid shows minerals and titles
 * before and after. The replacement form items show the previous mineral and title read-only and
 * let the user pick the current ones. The grid reads sec_debito, mineral_ant and mineral_act from
 * record attributes, since they are not declared as data source fields.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcMineral;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTitulo;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class RelasificarDebitoDS extends BaseDataSource {
	/**
	 * Shared instance, built by the first getInstance call and returned by every later one.
	 */
	private static RelasificarDebitoDS instance = null;
	
	public enum Fields {
		id_debito_ref_reclasif,
		id_debito,
		secuencia,
		fecha_proceso,
		usuario_log,
		id_referencia1_ant,
		id_referencia1_act,
		id_referencia2_ant,
		id_referencia2_act,
		cod_mineral_ant,
		descripcion_ant,
		mineral_ant,
		cod_mineral_act,
		descripcion_act,
		mineral_act,
		sec_debito
	}
	
	public static RelasificarDebitoDS getInstance(){
		if (instance == null) {
            // Report name is null; the module name is shared with RelasificarElaboradoDS.
            instance = new RelasificarDebitoDS(TypeDS.CRUD, "reclasif_tit_min", null);
        }
		return instance;
	}
	
	public RelasificarDebitoDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection <DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		f = new DataSourceField(Fields.id_debito_ref_reclasif.toString(), FieldType.INTEGER, "id_debito_ref_reclasif");
		// The only primary key, hidden from display.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "id_debito");
		fieldsDS.add(f);

		// Sequence, date and usuario_log stay hidden, while the reference fields below do not.
		f = new DataSourceField(Fields.secuencia.toString(), FieldType.INTEGER, "secuencia");
		f.setHidden(true);
		fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "fecha_proceso");
        f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log");
		f.setHidden(true);
		fieldsDS.add(f);
		/*
		 * id_referencia1 = mineral
		 * */
		f = new DataSourceField(Fields.id_referencia1_ant.toString(), FieldType.INTEGER, "id_referencia1_ant");
		// Unlike the matching fields in RelasificarElaboradoDS, the four reference fields set no
		// hidden flag.
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_referencia1_act.toString(), FieldType.INTEGER, "id_referencia1_act");
		fieldsDS.add(f);
		
		/*
		 * id_referencia2 = titulo minero
		 * */
		f = new DataSourceField(Fields.id_referencia2_ant.toString(), FieldType.TEXT, "id_referencia2_ant");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_referencia2_act.toString(), FieldType.TEXT, "id_referencia2_act");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection <ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormat = new CellFormat();
		ListGridField f;

		//: Display Fields
		f = new ListGridField(Fields.id_debito_ref_reclasif.toString(), "id_debito_ref_reclasif");
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.sec_debito.toString(), "No. D\u00e9bito", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.secuencia.toString(), "Secuencia", 90);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Proceso", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Shows the mineral attributes from the record, while the form edits the id_referencia1
		// values.
		f = new ListGridField(Fields.mineral_ant.toString(), "Mineral Anterior");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.mineral_act.toString(), "Mineral Actual");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// The title references are shown directly as their text values, with a fixed width of 150.
		f = new ListGridField(Fields.id_referencia2_ant.toString(), "Titulo Minero Anterior", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.id_referencia2_act.toString(), "Titulo Minero Actual", 150);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		CcMineral id_referencia1_ant = new CcMineral();
		id_referencia1_ant.setTitle("Mineral Anterior");
		id_referencia1_ant.setName(Fields.id_referencia1_ant.toString());
		// Disabled, so the previous mineral is shown but cannot be changed; only the current one
		// is editable.
		id_referencia1_ant.setDisabled(true);

		CcMineral id_referencia1_act = new CcMineral();
		id_referencia1_act.setTitle("Mineral Actual");
		// No required flag is set on the current mineral, whereas the current title below is
		// required.
		id_referencia1_act.setName(Fields.id_referencia1_act.toString());

		
		// CcTextItem takes the field name and title in its constructor; it shows the previous
		// title as left-aligned text.
		CcTextItem id_referencia2_ant = new CcTextItem(Fields.id_referencia2_ant.toString(), "Titulo Minero Anterior");
		id_referencia2_ant.setTextAlign(Alignment.LEFT);
		id_referencia2_ant.setWidth(150);
		id_referencia2_ant.setDisabled(true);
		
		CcTitulo id_referencia2_act = new CcTitulo();
		id_referencia2_act.setTitle("Titulo Minero Actual");
		id_referencia2_act.setName(Fields.id_referencia2_act.toString());
		id_referencia2_act.setWidth(150);
		// Required, so the form cannot be submitted without a current title.
		id_referencia2_act.setRequired(true);


		// Returned in the order previous mineral, current mineral, previous title, current title.
		FormItem [] array = {id_referencia1_ant,id_referencia1_act,id_referencia2_ant,id_referencia2_act};
		return array;
	}

}
