/*
 * Defines income types as a SmartGWT data source with a hidden id, a required three-character code
 * and a required description of up to 1000 characters. getInstance creates one CRUD instance with
 * a null report name and returns that same object afterwards. The grid and form methods return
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

public class TipoIngresoDS extends BaseDataSource {

	/**
	 * Shared instance, null until the first getInstance call.
	 */
	private static TipoIngresoDS instance;
	
	public static enum Fields{
		/**
		 * completo is declared here, but defineDataSourceFields adds no field for it.
		 */
		id, codigo, descripcion, completo
	};
	
	public static TipoIngresoDS getInstance() {
		if( instance == null )
			instance = new TipoIngresoDS( TypeDS.CRUD, "pr_tipo_ingre", null );
		return instance;
	}

	private TipoIngresoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// A hidden integer primary key, given a length of 20.
		f= new DataSourceField( Fields.id.toString(), FieldType.INTEGER, "Id", 20 );
		f.setPrimaryKey( true );
		f.setHidden( true );
		fieldsDS.add( f );
		
		f= new DataSourceField( Fields.codigo.toString(), FieldType.TEXT, "Código", 3 );
		f.setRequired( true );
		fieldsDS.add( f );
		
		f= new DataSourceField( Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 1000 );
		f.setRequired( true );
		fieldsDS.add( f );

		return fieldsDS.toArray( new DataSourceField[0] );
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null, so no grid columns are defined.
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so no form items are defined.
		return null;
	}

}
