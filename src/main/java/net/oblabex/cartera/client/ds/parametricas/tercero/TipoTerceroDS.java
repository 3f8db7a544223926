/*
 * Declares the shared QUERY data source for the "tipo_tercero" module. Its fields are the hidden
 * id_tip_ter key, a description, a boolean POS flag and razon_soc. Grid columns and replacement
 * form items are left null.
 */
package net.oblabex.cartera.client.ds.parametricas.tercero;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoTerceroDS extends BaseDataSource {

	private static TipoTerceroDS instance;

	// Enum - Fields
	public enum Fields {
		id_tip_ter, desc_ter, es_pos, razon_soc
	}

	public static TipoTerceroDS getInstance() {

		if (instance == null) {
			instance = new TipoTerceroDS(TypeDS.QUERY, "tipo_tercero", null);
		}

		return instance;
	}

	// Private Constructor
	private TipoTerceroDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> allFields = new ArrayList<DataSourceField>();
		DataSourceField f;

		// This key is the value that TerceroLigeroDS and TipoDocTerceroDS hold in their id_tip_ter
		// fields.
		f = new DataSourceField(Fields.id_tip_ter.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		allFields.add(f);

		f = new DataSourceField(Fields.desc_ter.toString(), FieldType.TEXT, "Descripcion");
		allFields.add(f);

		f = new DataSourceField(Fields.es_pos.toString(), FieldType.BOOLEAN, "Se usa en POS");
		allFields.add(f);

		// Declared as INTEGER here, while TerceroLigeroDS declares its razon_soc as TEXT, so the
		// two fields share a name but not a type.
		f = new DataSourceField(Fields.razon_soc.toString(), FieldType.INTEGER, "Solicita Razon Social");
		allFields.add(f);

		return allFields.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
