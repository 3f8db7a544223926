/*
 * Describes unidad_medida records for SmartGWT: a hidden integer key, a required name and
 * description, and a state flag. It also supplies grid columns and form items for those fields.
 * The shared instance comes from getInstance with TypeDS.CRUD. The form lists the description
 * before the name, the reverse of the grid.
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
import net.oblabex.client.util.tools.CellFormat;

public class UnidadMedidaDS extends BaseDataSource {
	
	public static enum Fields{
		
		id_unidad_medida, nombre, descripcion, estado
	}
	
	private static UnidadMedidaDS instance;
	
	public static UnidadMedidaDS getInstance() {
		
		if( instance == null ) {
			
			// GWT client code is single threaded and the constructor is private, so only this call
			// creates the one instance.
			instance = new UnidadMedidaDS(TypeDS.CRUD, "unidad_medida", "unidad_medida");
			
		}
		
		return instance;
		
	}
	
	private UnidadMedidaDS(
			TypeDS typeDS, 
			String mod_name, 
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
		
	}

	public DataSourceField[] defineDataSourceFields() {
		  
		Collection <DataSourceField> fieldsDS = new ArrayList <DataSourceField>();  
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_unidad_medida.toString(), FieldType.INTEGER, "Id");
		// The generated id identifies records for updates and removals and is kept out of view.
		f.setPrimaryKey( true );
		f.setHidden( true );
		fieldsDS.add(f);
		
		// The name is required and limited to 64 characters; the description is required and
		// limited to 128.
		f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre", 64);
		f.setRequired( true );
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 128);
		f.setRequired( true );
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);
			
		return fieldsDS.toArray(new DataSourceField[0]);
		
	}

	@Override
	public ListGridField[] defineListGridFields() {
		
		Collection <ListGridField> fields = new ArrayList <ListGridField>();
		ListGridField f;
		
		CellFormat cf = new CellFormat();
		
		// The name column is fixed at 250 px; the description column has no width and fills the
		// remaining space.
		f = new ListGridField(Fields.nombre.toString(), "Nombre", 250);
		
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		
		fields.add(f);
		
		// The state column is 80 px wide, enough for a boolean value.
		f = new ListGridField(Fields.estado.toString(), "Estado", 80);
		
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		
		Collection <FormItem> items = new ArrayList <FormItem>();
		
		// The text area has a width but no height, so its height is left to the item's default.
		TextAreaItem descripcion = new TextAreaItem(Fields.descripcion.toString(), "Descripción");
		descripcion.setWidth( 300 );
		// Spanning two form columns lets the 300 px text area stretch over both.
		descripcion.setColSpan(2);
		descripcion.setLength(256);
		
		items.add(descripcion);
		
		CcTextItem nombre = new CcTextItem(Fields.nombre.toString(), "Nombre");
		// The name item is 250 px wide and accepts up to 45 characters.
		nombre.setLength(45);
		nombre.setWidth(250);
		
		items.add(nombre);
		
		return items.toArray(new FormItem[0]);
	}
}
