/*
 * Describes one cash register's approval records to the client. It builds a nine-field data source
 * schema, a grid column layout and one point-of-sale form item. getInstance builds the instance
 * lazily and every caller shares it, so all three definition methods run on the same object. Each
 * field key is the name of a Fields constant taken through toString(), so a constant's name is the
 * exact key used in the schema, the grid and the form item.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.ds.BaseDataSource;

public class AprobCajaDS extends BaseDataSource {

  public enum Fields{
    id_aprob_caja, id_punto_venta, id_caja, num_resol_vig, fecha_aprob, num_aprob_ini,
    num_aprob_fin, fecha_vencimiento, actual, ubicacion, prefijo, bloqueado, nombre_pv, descripcion_pv,
    estado_pv, abreviatura_pv, es_pos_pv, administrador_pv
  }
  
  /** lista completa de aprobaciones */
  private static AprobCajaDS instance;
  
  public static AprobCajaDS getInstance(){
    // Created on the first request and kept in the static field, so later calls return the same
    // object built with the same constructor arguments.
    if (instance == null) instance = new AprobCajaDS(TypeDS.CRUD, "aprob_caja", "aprob_caja");
    return instance;
  }
  
  private AprobCajaDS(TypeDS typeDS, String mod_name, String jasper_name){
    super(typeDS, mod_name, jasper_name);
  }

  @Override
  public DataSourceField[] defineDataSourceFields() {
    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
    DataSourceField f;
    
    // Hidden primary key: it identifies the record but bound components do not show it by default.
    f = new DataSourceField(Fields.id_aprob_caja.toString(), FieldType.INTEGER, "Id");
    f.setPrimaryKey(true);
    f.setHidden(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id Punto Venta");
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.id_caja.toString(), FieldType.INTEGER, "Id Caja");
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.num_resol_vig.toString(), FieldType.TEXT, "Num. resolución");
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.fecha_aprob.toString(), FieldType.DATE, "Fecha Aprobación");
    f.setRequired(true);
    fieldsDS.add(f);
    
    // The start and end approval numbers are stored as text, not integers, yet the grid
    // right-aligns them like numbers.
    f = new DataSourceField(Fields.num_aprob_ini.toString(), FieldType.TEXT, "Num Ini. Aprobación");
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.num_aprob_fin.toString(), FieldType.TEXT, "Num Fin Aprobación");
    f.setRequired(true);
    fieldsDS.add(f);
    
    // Both dates are required, so the record must carry an approval date and an expiry date.
    f = new DataSourceField(Fields.fecha_vencimiento.toString(), FieldType.DATE, "Fecha Vecimiento");
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.actual.toString(), FieldType.BOOLEAN, "Actual");
    f.setRequired(true);
    fieldsDS.add(f);
    
    // ArrayList keeps insertion order, so fields come out in the order they were added; the
    // zero-length array only tells toArray the element type.
    return fieldsDS.toArray(new DataSourceField[] {});
  }

  @Override
  public ListGridField[] defineListGridFields() {
    Collection<ListGridField> fields = new ArrayList<ListGridField>();
    ListGridField f;
    
    // nombre_pv has no data source field in this class, so this column carries its own title.
    f = new ListGridField(Fields.nombre_pv.toString(), "Nombre Pto. Venta", 110);
    fields.add(f);
    
    // With no title argument, the column label comes from the data source field of the same name
    // ("Id Caja") when the grid is bound to this data source.
    f = new ListGridField(Fields.id_caja.toString(), 70);
    fields.add(f);
    
    f = new ListGridField(Fields.fecha_aprob.toString(), 110);
    f.setAlign(Alignment.CENTER);
    fields.add(f);
    
    f = new ListGridField(Fields.num_aprob_ini.toString(), 125);
    f.setAlign(Alignment.RIGHT);
    fields.add(f);
    
    f = new ListGridField(Fields.num_aprob_fin.toString(), 125);
    f.setAlign(Alignment.RIGHT);
    fields.add(f);
    
    f = new ListGridField(Fields.fecha_vencimiento.toString(), 110);
    f.setAlign(Alignment.CENTER);
    fields.add(f);

    f = new ListGridField(Fields.num_resol_vig.toString(), 100);
    f.setAlign(Alignment.RIGHT);
    fields.add(f);
    
    f = new ListGridField(Fields.actual.toString(), 60);
    fields.add(f);
    
    return fields.toArray(new ListGridField[]{});
  }

  @Override
  public FormItem[] defineReplaceFieldItem() {
    Collection<FormItem> items = new ArrayList<FormItem>();
    
    // The point-of-sale picker is named id_punto_venta so it binds to that required field; it is
    // the only item returned.
    CcPuntoVenta item = new CcPuntoVenta();
    item.setTitle("Punto venta");
    item.setName(Fields.id_punto_venta.toString());
    item.setOnClickClear(true);
    items.add(item);
    
    return items.toArray(new FormItem[] {});
  }

}
