/*
 * Defines the client-side schema and grid columns for areas. The schema has a hidden integer key,
 * required name and description texts capped at 64 and 256 characters, and an optional boolean
 * status. The single instance is created on the first getInstance call and shared afterwards. No
 * replacement form items are given, because that method returns null.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class AreaDS extends BaseDataSource{
	
	/** Campos de datasource de area */
	public enum Fields{
		id_area, nombre, descripcion, estado
	}
	
	private static AreaDS instance;
	
	public static AreaDS getInstance(){
		if(instance == null) instance = new AreaDS(TypeDS.CRUD, "area", "area");
		return instance;
	}
	
	private AreaDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

  @Override
  public DataSourceField[] defineDataSourceFields() {
  	Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
  	DataSourceField f;
  	
  	f = new DataSourceField(Fields.id_area.toString(), FieldType.INTEGER, "Id");
  	f.setPrimaryKey(true);
  	f.setHidden(true);
  	fieldsDS.add(f);
  	
  	// The fourth argument is the maximum length: 64 characters for the name, 256 for the
  	// description below.
  	f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre", 64);
  	f.setRequired(true);
  	fieldsDS.add(f);

  	f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 256);
  	f.setRequired(true);
  	fieldsDS.add(f);
  	
  	// Not marked required, unlike nombre and descripcion, so a record may omit it.
  	f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
  	fieldsDS.add(f);
  	
		return fieldsDS.toArray(new DataSourceField[]{});
	}

  @Override
  public ListGridField[] defineListGridFields() {
  	Collection<ListGridField> fields = new ArrayList<ListGridField>();
  	ListGridField f;
  	
  	f = new ListGridField(Fields.nombre.toString(), "Nombre", 250);
  	fields.add(f);
  	
  	// This column gets no fixed width, unlike the 250-pixel name and 80-pixel status columns.
  	f = new ListGridField(Fields.descripcion.toString(), "Descripción");
  	fields.add(f);
  	
  	f = new ListGridField(Fields.estado.toString(), "Estado", 80);
  	fields.add(f);
  	
    // Columns appear in insertion order: name, description, status.
    return fields.toArray(new ListGridField[]{});
  }

  @Override
  public FormItem[] defineReplaceFieldItem() {
    return null;
  }
}
