/*
 * Defines credit types, each with a long description, a short description and an active flag, as a
 * SmartGWT data source matched by the names of the Fields constants. getInstance creates one CRUD
 * instance on its first call and returns it afterwards. The grid shows both descriptions and
 * estado. The form edits only the two descriptions and has no item for estado.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;

public class TipoCreditoDS extends BaseDataSource{
	/**
	 * Shared instance, null until getInstance first runs.
	 */
	private static TipoCreditoDS instance;
	
	public static enum Fields{
		id_tipo_credito, descripcion, desc_corta, estado
	};
	
	public static TipoCreditoDS getInstance() {
		if( instance == null )
			instance = new TipoCreditoDS( TypeDS.CRUD, "tipo_credito", "tipo_credito" );
		return instance;
	}

	private TipoCreditoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// A hidden primary key; it has no grid column and no form item.
		f= new DataSourceField( Fields.id_tipo_credito.toString(), FieldType.INTEGER, "Id Tipo Credito" );
		f.setPrimaryKey( true );
		f.setHidden( true );
		fieldsDS.add( f );
		
		// Both descriptions are required, with sizes of 256 and 45 that match the limits on the
		// form items.
		f= new DataSourceField( Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 256 );
		f.setRequired( true );
		fieldsDS.add( f );
		
		f= new DataSourceField( Fields.desc_corta.toString(), FieldType.TEXT, "Descripción Corta", 45 );
		f.setRequired( true );
		fieldsDS.add( f );
		
		f= new DataSourceField( Fields.estado.toString(), FieldType.BOOLEAN, "Estado" );
		fieldsDS.add( f );
		
		return fieldsDS.toArray( new DataSourceField[0] );
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields= new ArrayList<ListGridField>();
		ListGridField f;
	
		f= new ListGridField( Fields.descripcion.toString(), "Descripción" );
		fields.add( f );
		
		// The short description column is fixed at 260 px and estado at 80 px, while the long
		// description column sets no width.
		f= new ListGridField( Fields.desc_corta.toString(), "Descripción Corta",  260 );
		fields.add( f );

		f= new ListGridField( Fields.estado.toString(), "Estado",  80 );
		fields.add( f );
		
		return fields.toArray( new ListGridField[0] );
	}

	public FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> items = new ArrayList<FormItem>();
		
		// A text area that spans two form columns and takes at most 256 characters.
		TextAreaItem descripcion= new TextAreaItem( Fields.descripcion.toString(), "Descripción" );
		descripcion.setWidth(300);
		descripcion.setColSpan( 2 );
		descripcion.setLength(256);
		items.add( descripcion );
		
		CcTextItem desc_corta= new CcTextItem( Fields.desc_corta.toString(), "Descripción Corta" );
		desc_corta.setLength(45);
		// The width is given as a percentage string, so the item stretches to fill its space
		// instead of using a fixed pixel size.
		desc_corta.setWidth("100%");
		items.add( desc_corta );
		
		return items.toArray(new FormItem[0]);
	}

}
