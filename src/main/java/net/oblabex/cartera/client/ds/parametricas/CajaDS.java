/*
 * Defines cash registers on the client. It supplies a schema keyed by a hidden id_caja, a grid
 * that adds point-of-sale name and abbreviation columns, and three replacement form items. The
 * text limits on the form items (20 for ubicacion, 5 for prefijo) match the lengths declared in
 * the schema, so a change to one should be made in the other. getInstance builds the single
 * instance on first use, and every caller shares it.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;

public class CajaDS extends BaseDataSource{
  
  public enum Fields{
    id_punto_venta, id_caja, ubicacion, prefijo, bloqueado, nombre_pv, abreviatura_pv
  }
  
  /** lista cajas */
  private static CajaDS instance;
  
  public static CajaDS getInstance(){
    // Built on the first call and reused afterwards.
    if (instance == null) instance = new CajaDS(TypeDS.CRUD, "caja", "caja");
    return instance;
  }
  
  private CajaDS(TypeDS typeDS, String mod_name, String jasper_name){
    super(typeDS, mod_name, jasper_name);
  }

  @Override
  public DataSourceField[] defineDataSourceFields() {
    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
    DataSourceField f;
    
    // id_caja is this record's key, while id_punto_venta below is a required reference to a point
    // of sale.
    f = new DataSourceField(Fields.id_caja.toString(), FieldType.INTEGER, "Id Caja");
    f.setHidden(true);
    f.setPrimaryKey(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id Punto Venta");
    f.setRequired(true);
    fieldsDS.add(f);
    
    // Location is limited to 20 characters and prefix to 5; both are required.
    f = new DataSourceField(Fields.ubicacion.toString(), FieldType.TEXT, "Ubicación", 20);
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.prefijo.toString(), FieldType.TEXT, "Prefijo", 5);
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.bloqueado.toString(), FieldType.BOOLEAN, "Bloqueado");
    fieldsDS.add(f);
    
    return fieldsDS.toArray(new DataSourceField[] {});
  }

  @Override
  public ListGridField[] defineListGridFields() {
    Collection<ListGridField> fields = new ArrayList<ListGridField>();
    ListGridField f;
    
    // Kept in the grid's field set but hidden, so the key stays available without being shown.
    f = new ListGridField(Fields.id_caja.toString(), 70);
    f.setHidden(true);
    fields.add(f);
    
    f = new ListGridField(Fields.prefijo.toString(), 70);
    fields.add(f);
    
    // The only column with no width or title given; its label comes from the schema field
    // "Ubicación".
    f = new ListGridField(Fields.ubicacion.toString());
    fields.add(f);
    
    // nombre_pv and abreviatura_pv are not schema fields in this class, so they carry explicit
    // titles.
    f = new ListGridField(Fields.nombre_pv.toString(), "Nombre Pto Venta", 250);
    fields.add(f);
    
    f = new ListGridField(Fields.abreviatura_pv.toString(), "Abrev. Pto Venta", 120);
    fields.add(f);
    
    f = new ListGridField(Fields.bloqueado.toString(), 80);
    fields.add(f);
    
    return fields.toArray(new ListGridField[] {});
  }

  @Override
  public FormItem[] defineReplaceFieldItem() {
    Collection<FormItem> items = new ArrayList<FormItem>();
    
    // Named id_punto_venta so it binds to the required point-of-sale field; unlike the same item
    // in AprobCajaDS, no title is set here.
    CcPuntoVenta item = new CcPuntoVenta();
    item.setName(Fields.id_punto_venta.toString());
    item.setOnClickClear(true);
    items.add(item);
    
    
    CcTextItem ubicacion = new CcTextItem(Fields.ubicacion.toString(), "Ubicación");
    // Matches the schema's 20-character limit on ubicacion.
    ubicacion.setLength(20);
    ubicacion.setWidth("100%");
    items.add(ubicacion);
    
    CcTextItem prefijo = new CcTextItem(Fields.prefijo.toString(), "Prefijo");
    // Matches the schema's 5-character limit on prefijo.
    prefijo.setLength(5);
    items.add(prefijo);
    
    // Items come back in order: point of sale, location, prefix.
    return items.toArray(new FormItem[] {});
  }

}
