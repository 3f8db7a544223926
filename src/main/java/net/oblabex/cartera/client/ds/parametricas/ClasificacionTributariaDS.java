/*
 * Defines tax classifications for the client. It supplies a schema with a hidden key, a name of up
 * to 64 characters, a description of up to 256 and an optional status. It also provides a
 * three-column grid and two replacement form items for name and description. getInstance creates
 * the one shared instance on the first call. The form items repeat the schema's length limits, so
 * input is capped at the same size the schema validates.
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

public class ClasificacionTributariaDS extends BaseDataSource{
  
  /** Campos de datasource la clasificacion tributaria*/
  public static enum Fields{
    id_clasificacion_tributaria, nombre, descripcion, estado
  }
  
  private static ClasificacionTributariaDS instance;
  
  public static ClasificacionTributariaDS getInstance(){
    // Built once on the first call; the module and jasper names passed are both
    // "clasif_tributaria".
    if(instance == null) instance = new ClasificacionTributariaDS(TypeDS.CRUD, "clasif_tributaria", "clasif_tributaria");
    return instance;
  }
  
  private ClasificacionTributariaDS(TypeDS typeDS, String mod_name, String jasper_name){
    super(typeDS, mod_name, jasper_name);
  }

  @Override
  public DataSourceField[] defineDataSourceFields() {
    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
    DataSourceField f;
    
    f = new DataSourceField(Fields.id_clasificacion_tributaria.toString(), FieldType.INTEGER, "Id");
    f.setPrimaryKey(true);
    f.setHidden(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre", 64);
    f.setRequired(true);
    fieldsDS.add(f);

    // Required, up to 256 characters, the same cap the text area below enforces.
    f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 256);
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
    fieldsDS.add(f);
    
    return fieldsDS.toArray(new DataSourceField[]{});
  }

  @Override
  public ListGridField[] defineListGridFields() {
    Collection<ListGridField> fields = new ArrayList<ListGridField>();
    ListGridField f;
    CellFormat c = new CellFormat();
    
    // The titles restate the schema titles; name is fixed at 250 pixels, status at 80, and
    // description takes no fixed width.
    f = new ListGridField(Fields.nombre.toString(), "Nombre", 250);
    fields.add(f);
    
    f = new ListGridField(Fields.descripcion.toString(), "Descripción");
    fields.add(f);
    
    f = new ListGridField(Fields.estado.toString(), "Estado", 80);
    fields.add(f);
    
    return fields.toArray(new ListGridField[]{});
  }

  @Override
  public FormItem[] defineReplaceFieldItem() {
    Collection<FormItem> items = new ArrayList<FormItem>();
    // Bound to nombre by name, limited to the 64 characters the schema allows, and stretched to
    // its column's full width.
    CcTextItem nombre = new CcTextItem(Fields.nombre.toString(), "Nombre");
    nombre.setLength(64);
    nombre.setWidth("100%");
    items.add(nombre);
    
    // Multi-line editor for descripcion, 300 pixels wide and spanning two form columns, capped at
    // the schema's 256 characters.
    TextAreaItem descripcion = new TextAreaItem(Fields.descripcion.toString(), "Descripción");
    descripcion.setWidth(300);
    descripcion.setColSpan(2);
    descripcion.setLength(256);
    items.add(descripcion);
    
    // Returned in order: name, then description; status gets no form item.
    return items.toArray(new FormItem[]{});
  }
}
