/*
 * Defines document types as a SmartGWT data source with stored fields only: a hidden id, a
 * required document name, a long and a short description, and an integer code. getInstance creates
 * one CRUD instance with a null report name and returns it on every later call. The grid and form
 * methods return null instead of arrays.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoDocumentoDS extends BaseDataSource {

	/**
	 * Shared instance, null until getInstance first runs.
	 */
	private static TipoDocumentoDS instance;
	
	public static enum Fields{
		id, documento, descripcion, descorta, codigosiif
	};
	
	public static TipoDocumentoDS getInstance() {
		if( instance == null )
			instance = new TipoDocumentoDS( TypeDS.CRUD, "tipo_documento", null );
		return instance;
	}

	private TipoDocumentoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// A hidden integer primary key.
		f= new DataSourceField( Fields.id.toString(), FieldType.INTEGER, "Id" );
		f.setPrimaryKey( true );
		f.setHidden( true );
		fieldsDS.add( f );
		
		// The only required field is documento, and no text field here sets a length.
		f= new DataSourceField( Fields.documento.toString(), FieldType.TEXT, "Documento" );
		f.setRequired( true );
		fieldsDS.add( f );
		
		f= new DataSourceField( Fields.descripcion.toString(), FieldType.TEXT, "Descripción" );
		fieldsDS.add( f );

		f= new DataSourceField( Fields.descorta.toString(), FieldType.TEXT, "Descripción Corta" );
		fieldsDS.add( f );
		
		f= new DataSourceField( Fields.codigosiif.toString(), FieldType.INTEGER, "Código SIIF" );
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
