/*
 * Defines calculation types, each with a code, a description and an optional product, as a
 * SmartGWT data source matched by the names of the Fields constants. getInstance creates one
 * shared CRUD instance and returns it on every later call. The grid lists the code, the
 * description and a product column bound to descripcion_producto. The form edits the code and
 * description and uses a CcProducto item for the product.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.parametricas.CcProducto;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipoCalculoDS extends BaseDataSource{
	private static TipoCalculoDS instance;
	
	public static enum Fields{
		id_tipo_calculo, codigo, descripcion, id_producto, descripcion_producto
	};
	
	public static TipoCalculoDS getInstance() {
		if( instance == null )
			instance = new TipoCalculoDS( TypeDS.CRUD, "ca_tipo_calculo", "ca_tipo_calculo" );
		return instance;
	}

	/**
	 * This constructor is public, so other code can create separate instances besides the shared
	 * one from getInstance.
	 */
	public TipoCalculoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
		
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f= new DataSourceField( Fields.id_tipo_calculo.toString(), FieldType.INTEGER, "Id Tipo Cálculo" );
		f.setPrimaryKey( true );
		f.setHidden( true );
		fieldsDS.add( f );
		
		f= new DataSourceField( Fields.codigo.toString(), FieldType.TEXT, "Código", 20 );
		f.setRequired( true );
		fieldsDS.add( f );
		
		f= new DataSourceField( Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 250 );
		f.setRequired( true );
		fieldsDS.add( f );
		
		// The product is stored as an integer id and is not required.
		f= new DataSourceField( Fields.id_producto.toString(), FieldType.INTEGER, "Producto" );
		fieldsDS.add( f );
		
		return fieldsDS.toArray( new DataSourceField[0] );
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields= new ArrayList<ListGridField>();
		CellFormat cf = new CellFormat();
		ListGridField f;
	
		// None of the three columns sets a width.
		f= new ListGridField( Fields.codigo.toString(), "Código" );
		fields.add( f );
		
		f= new ListGridField( Fields.descripcion.toString(), "Descripción" );
		fields.add( f );
		
		f= new ListGridField( Fields.descripcion_producto.toString(), "Concepto" );
		fields.add( f );
		
		return fields.toArray( new ListGridField[0] );
	}

	/**
	 * Returns a fixed array whose order sets the form layout: code, then description, then
	 * product. The code item is limited to 50 characters in a 50 px box.
	 */
	public FormItem[] defineReplaceFieldItem() {
		CcTextItem codigo= new CcTextItem( Fields.codigo.toString(), "Código" );
		codigo.setLength(50);
		codigo.setWidth(50);
		
		CcTextItem descripcion= new CcTextItem( Fields.descripcion.toString(), "Descripción" );
		descripcion.setLength(50);
		
		// The product item is built without arguments and is placed last in the form.
		CcProducto producto = new CcProducto();
		
		return new FormItem[] { codigo, descripcion, producto };
	}

}
