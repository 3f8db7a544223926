/*
 * Defines the caco_tipo_recurso table for SmartGWT: its data source fields, the grid columns and
 * the form items used to edit a record. A lazily created shared instance is built with TypeDS.CRUD
 * and the same name for module and report. Every field, column and item takes its name from a
 * Fields constant, which is what ties the three lists to the same record attribute.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipoRecursoDS extends BaseDataSource {
	
	public static enum Fields{		
		id_tipo_recurso, codigo, descripcion, estado
	}
	
	private static TipoRecursoDS instance;
	
	public static TipoRecursoDS getInstance() {		
		if( instance == null ) {			
			// GWT client code is single threaded, so the null check creates exactly one instance,
			// and the private constructor leaves this method as the only way to obtain one.
			instance = new TipoRecursoDS(TypeDS.CRUD, "caco_tipo_recurso", "caco_tipo_recurso");			
		}		
		return instance;		
	}
	
	private TipoRecursoDS(
			TypeDS typeDS, 
			String mod_name, 
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
		
	}

	public DataSourceField[] defineDataSourceFields() {
		  
		Collection <DataSourceField> fieldsDS = new ArrayList <DataSourceField>();  
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_tipo_recurso.toString(), FieldType.INTEGER, "Id");
		// The generated integer id is the key for updates and removals, and it stays hidden from
		// bound components.
		f.setPrimaryKey( true );
		f.setHidden( true );
		fieldsDS.add(f);
		
		// Code is required and limited to 20 characters; the description below is required and
		// limited to 500.
		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código", 20);
		f.setRequired( true );
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 500);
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
		
		// The code column is fixed at 100 px and centred, and the description column has no width,
		// so it takes the remaining space.
		f = new ListGridField(Fields.codigo.toString(), "Código", 100);
		f.setAlign(Alignment.CENTER);
				
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 80);
		
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		
		Collection <FormItem> items = new ArrayList <FormItem>();
		
		// Items are returned in the order they are added here: code, then description, then state.
		CcTextItem codigo = new CcTextItem(Fields.codigo.toString(), "Código");
		codigo.setLength( 45 );
		codigo.setWidth( 100 );
		
		items.add(codigo);
		
		TextAreaItem descripcion = new TextAreaItem(Fields.descripcion.toString(), "Descripción");
		descripcion.setWidth( 300 );
		descripcion.setHeight( 50 );
		// A column span of 2 lets the 300 px text area stretch across two form columns instead of
		// one.
		descripcion.setColSpan(2);
		descripcion.setLength(256);
		
		items.add(descripcion);
		
		BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
		// New records start with the state checkbox ticked.
		estado.setDefaultValue(true);
		
		items.add(estado);
		
		return items.toArray(new FormItem[0]);
	}
}
