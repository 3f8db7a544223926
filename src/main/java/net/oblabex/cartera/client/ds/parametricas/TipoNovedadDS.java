/*
 * Describes tipo_novedad records for SmartGWT: one shared instance, the data source fields with
 * their types, lengths and validation flags, and the list grid columns. getInstance builds the
 * object on first use with TypeDS.CRUD and the module and report names. Each define method returns
 * a new array whose order is the order of fields or columns.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoNovedadDS extends BaseDataSource {
	
	/**
	 * Each constant's name, read through toString, is the exact field name used by every define
	 * method, so renaming a constant changes the field name that is sent and read.
	 */
	public static enum Fields{
		
		id_tipo_novedad, descripcion, desc_corta, estado
	}
	
	private static TipoNovedadDS instance;
	
	public static TipoNovedadDS getInstance() {
		
		// GWT client code runs on a single thread, so this unguarded check builds the instance on
		// the first call only, and later calls receive that same object.
		if( instance == null){
			
			instance = new TipoNovedadDS(TypeDS.CRUD, "tipo_novedad", "tipo_novedades");
			
		}
		
		return instance;
		
	}
	
	public TipoNovedadDS(
			TypeDS typeDS, 
			String mod_name, 
			String jasper_name) {
		
		super(typeDS, mod_name, jasper_name);
		
	}

	public DataSourceField[] defineDataSourceFields() {
		
		Collection <DataSourceField> fieldsDS = new ArrayList <DataSourceField>();  
		DataSourceField f;
		
		//Id
		f = new DataSourceField(Fields.id_tipo_novedad.toString(), FieldType.INTEGER, "Id");
		// The primary key tells records apart for updates and removals; hiding it keeps the
		// generated id out of bound components.
		f.setPrimaryKey( true );
		f.setHidden( true );
		fieldsDS.add(f);
		
		//Descripción
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 45);
		// The fourth constructor argument is the maximum length, so descriptions hold up to 45
		// characters and the short form up to 2.
		f.setRequired( true);
		fieldsDS.add(f);
		
		//Descripcion Corta
		f = new DataSourceField(Fields.desc_corta.toString(), FieldType.TEXT, "Abreviatura", 2);
		fieldsDS.add(f);
		
		//Estado
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
		
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection <ListGridField> fields = new ArrayList <ListGridField>();
		ListGridField f;
		
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);
		
		//Descripción Corta
		f = new ListGridField(Fields.desc_corta.toString(), "Descripción Corta", 200);
		fields.add(f);
		
		//Estado
		f = new ListGridField(Fields.estado.toString(), "Estado", 80);
		// The width of 80 px and centred alignment suit a single checkbox-style value.
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {

		return null;
	}
}
