/*
 * Declares the shared, lazily created data source for the "tercero_ligero" module, opened as CRUD
 * through BaseDataSource. defineDataSourceFields lists the record fields. id_mae_ter is the hidden
 * primary key, and the three integer type ids are the required fields. Grid columns and
 * replacement form items are not supplied, because both hooks return null. Callers reach the
 * object through getinstance.
 */
package net.oblabex.cartera.client.ds.parametricas.tercero;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TerceroLigeroDS extends BaseDataSource {

	/**
	 * Holds the shared instance. It is public, so other code can read or overwrite it directly,
	 * and getinstance builds a new one only while this is null.
	 */
	public static TerceroLigeroDS instance;

	/**
	 * Each constant's toString() is used as the field name sent to the server, so renaming a
	 * constant renames that field. The address and location fields declared below (direccion, tel,
	 * id_pais, coddepto, ciudad, mail) are written as string literals instead of going through
	 * this enum.
	 */
	public enum Fields {
		id_mae_ter,
		id_nat_jur,
		id_tip_ter,
		id_tipo_doc,
		num_doc,
		razon_soc,
		pnombre,
		snombre,
		estado_ter,
		papellido,
		sapellido,
		dv,
		mail
	}

	/**
	 * Lowercase "i", unlike the getInstance of the sibling classes. The first call creates the
	 * object and later calls return the same one.
	 */
	public static TerceroLigeroDS getinstance() {

		if (instance == null) {
			// Passes null as jasper_name, so no report name reaches the base class.
			instance = new TerceroLigeroDS(TypeDS.CRUD, "tercero_ligero", null);
		}

		return instance;
	}

	// Private Constructor
	private TerceroLigeroDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// The primary key stays hidden, so forms and grids built from these fields do not show the
		// internal id.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id tercero");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The tipo tercero, naturaleza juridica and tipo documento ids are the only fields marked
		// required.
		f = new DataSourceField(Fields.id_tip_ter.toString(), FieldType.INTEGER, "tipo tercero");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_nat_jur.toString(), FieldType.INTEGER, "Naturaleza Juridica");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_doc.toString(), FieldType.INTEGER, "tipo Documento");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "Documento");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.dv.toString(), FieldType.TEXT, "Digito Verificacion");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT, "Razon Social");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.pnombre.toString(), FieldType.TEXT, "Primer Nombre");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.snombre.toString(), FieldType.TEXT, "Segundo Nombre");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.papellido.toString(), FieldType.TEXT, "Primer Apellido");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.sapellido.toString(), FieldType.TEXT, "Segundo Apellido");
		fieldsDS.add(f);

		f = new DataSourceField("direccion", FieldType.TEXT, "Direccion");
		fieldsDS.add(f);

		f = new DataSourceField("tel", FieldType.TEXT, "Telefono");
		fieldsDS.add(f);

		f = new DataSourceField("id_pais", FieldType.INTEGER, "Pais");
		fieldsDS.add(f);

		f = new DataSourceField("coddepto", FieldType.INTEGER, "Departamento");
		fieldsDS.add(f);

		f = new DataSourceField("ciudad", FieldType.TEXT, "Ciudad");
		fieldsDS.add(f);

		f = new DataSourceField("mail", FieldType.TEXT, "Email");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado_ter.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);

		// The array keeps insertion order, which is the order the fields are declared in to the
		// base class.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
