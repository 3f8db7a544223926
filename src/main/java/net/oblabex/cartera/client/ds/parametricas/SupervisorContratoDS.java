/*
 * Defines the data source for contract supervisors: the stored schema, the grid columns shown to
 * users and the form items used to edit a record. getInstance builds one shared instance with the
 * CRUD type and the same name for module and report. The constructor is public, so code may also
 * create separate instances. The schema holds the hidden key, the third-party link, position,
 * active flag and email. The grid also shows document number and name, which are not in the schema
 * and appear only when fetched records carry those attributes.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

@SuppressWarnings("hiding")
public class SupervisorContratoDS extends BaseDataSource  {
	public enum Fields{
			id_supervisor_cont,
			id_mae_ter,
			cargo,
			correo_electronico,
			estado,
			id_tipo_doc,
			num_doc,
			razon_soc,
			estado_ter,
			completo
	}
		
	private static SupervisorContratoDS instance = null;
	
	public static SupervisorContratoDS getInstance() {
		if (instance == null) {
			instance = new SupervisorContratoDS(BaseDataSource.TypeDS.CRUD,
					"caco_supervisor_cont", 
					"caco_supervisor_cont");
		}
		return instance;
	}

	public SupervisorContratoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		
		// Hidden integer key; no length argument is passed, so no maximum length is set on this
		// field.
		f = new DataSourceField(Fields.id_supervisor_cont.toString(),FieldType.INTEGER, "id_supervisor");
		f.setPrimaryKey(true);f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.cargo.toString(), FieldType.TEXT, "cargo", 200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		
		// Unlike the third-party link, position and email, this boolean flag is not required.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado", 1);
		fieldsDS.add(f);
		
		
		
		f = new DataSourceField(Fields.correo_electronico.toString(), FieldType.TEXT, "correo", 200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();
		
		// Document numbers are right-aligned like numeric values, while text columns are
		// left-aligned and the flag is centred.
		f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_soc.toString(), "Nombre");f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.cargo.toString(), "Cargo", 350);f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.correo_electronico.toString(), "Correo", 300);f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 100);f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		CcMaeTer id_mae_ter = new CcMaeTer();
		id_mae_ter.setTitle("Tercero");id_mae_ter.setName(Fields.id_mae_ter.toString());
		id_mae_ter.setOnClickClear(true);
		
		CcTextItem cargo = new CcTextItem(Fields.cargo.toString(), "Cargo");
		cargo.setLength(200);cargo.setWidth(300);
		cargo.setOnClickClear(true);
		
		// New records start with the flag checked because of this default value.
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
		estado.setDefaultValue(true);
		
		CcTextItem correo = new CcTextItem(Fields.correo_electronico.toString(), "Correo");
		correo.setLength(200); correo.setWidth(300);
		correo.setOnClickClear(true);
		
		// The form order is third party, position, flag, email, which differs from the order of
		// the schema fields.
		FormItem[] array = {id_mae_ter,cargo,estado, correo};
		
		return array;
	}
	
	
}
