/*
 * Defines caco_tipo_valor for SmartGWT as two text fields, a code and a name, with matching grid
 * columns and form items. The shared instance is built on first request with TypeDS.CRUD. Unlike
 * the sibling tables, there is no generated id: the code the user types is itself the record key.
 * The Fields constant orden has no field, column or item in this class.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipoValorDS extends BaseDataSource {
		
	public static enum Fields{		
		tipo_valor, nombre_tipo_valor, orden
	}
		
	private static TipoValorDS instance;
	
	public static TipoValorDS getInstance() {		
		if( instance == null ) {		
			// Only this method can construct the class, and single-threaded GWT client code
			// guarantees one instance.
			instance = new TipoValorDS(TypeDS.CRUD, "caco_tipo_valor", "caco_tipo_valor");			
		}		
		return instance;		
	}
	
	private TipoValorDS(
			TypeDS typeDS, 
			String mod_name, 
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
		
	}

	public DataSourceField[] defineDataSourceFields() {
		
		Collection <DataSourceField> fieldsDS = new ArrayList <DataSourceField>();  
		DataSourceField f;
		
		// Because the user types the key, it is both the primary key and required, and it stays
		// visible. An entered code that equals an existing code names the same record.
		f = new DataSourceField(Fields.tipo_valor.toString(), FieldType.TEXT, "Código", 20);
		f.setPrimaryKey( true );
		f.setRequired( true );
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.nombre_tipo_valor.toString(), FieldType.TEXT, "Descripción", 500);
		f.setRequired( true );
		fieldsDS.add(f);
			
		return fieldsDS.toArray(new DataSourceField[0]);
		
	}

	@Override
	public ListGridField[] defineListGridFields() {
		
		Collection <ListGridField> fields = new ArrayList <ListGridField>();
		ListGridField f;
		
		CellFormat cf = new CellFormat();
	
		// The code column is 100 px wide and centred, and the name column fills the rest of the
		// grid.
		f = new ListGridField(Fields.tipo_valor.toString(), "Código", 100);
		f.setAlign(Alignment.CENTER);
				
		fields.add(f);
		
		f = new ListGridField(Fields.nombre_tipo_valor.toString(), "Descripción");		
		fields.add(f);
				
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		
		Collection <FormItem> items = new ArrayList <FormItem>();
		
		// The item is named tipo_valor, so it edits the key field itself and not a separate code.
		CcTextItem codigo = new CcTextItem(Fields.tipo_valor.toString(), "Código");
		codigo.setLength( 45 );
		codigo.setWidth( 100 );
		
		items.add(codigo);
		
		TextAreaItem descripcion = new TextAreaItem(Fields.nombre_tipo_valor.toString(), "Descripción");
		descripcion.setWidth( 300 );
		descripcion.setHeight( 50 );
		// Spanning two columns lets the 300 × 50 px text area take the width of both form columns.
		descripcion.setColSpan(2);
		descripcion.setLength(256);
		
		items.add(descripcion);
				
		return items.toArray(new FormItem[0]);
	}
}
