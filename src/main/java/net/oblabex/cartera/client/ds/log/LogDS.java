/*
 * Defines the query-type data source for the "log" module, which also names "log" as its report.
 * defineDataSourceFields declares the record fields with their types and required flags.
 * defineListGridFields separately lists the grid columns, widths and display order. The two lists
 * are not the same set: the grid shows des_ope_bd, which has no data source field here, and it
 * leaves out id_mae_db, id_ope_bd, id_mae_ter, comando and id_punto_venta, which are declared. One
 * instance is created on the first getInstance call and shared after that.
 */
package net.oblabex.cartera.client.ds.log;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class LogDS extends BaseDataSource {
	/**
	 * Each constant's name, read through toString(), is the field name used in both the data
	 * source and the grid, so the two lists stay linked by these names.
	 */
	public enum Fields {
		id_log, id_tabla, id_anho, id_mae_db, id_ope_bd, id_mae_ter, usuario, fecha_log,
		comando, observacion, des_ope_bd, id_punto_venta, funcionalidad, des_mae_bd,
		nombre_pv, descripcion_pv, num_doc
	}
	
	private static LogDS instance;
	
	/**
	 * The constructor is private, so this is the only way to get the data source. The instance is
	 * built lazily on the first call and the same object is returned afterwards.
	 */
	public static LogDS getInstance() {
		if (instance == null ) {
			instance = new LogDS(TypeDS.QUERY, "log", "log");
		}
		return instance;
	}

	private LogDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
    public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.id_log.toString(), FieldType.INTEGER, "Id Log");
        f.setPrimaryKey(true);
        f.setHidden(true);
        
        // Fields here are optional unless setRequired(true) is called. Only id_ope_bd, usuario,
        // num_doc, fecha_log and funcionalidad are required.
        f = new DataSourceField(Fields.id_tabla.toString(), FieldType.INTEGER, "Id. Tabla");
        f.setRequired(false);
        fieldsDS.add(f);	        
        
        f = new DataSourceField(Fields.des_mae_bd.toString(), FieldType.TEXT, "Nom. Tabla");
        f.setRequired(false);
        fieldsDS.add(f);	
        
        f = new DataSourceField(Fields.id_anho.toString(), FieldType.INTEGER, "Año");
        f.setRequired(false);
        fieldsDS.add(f);         
        
        f = new DataSourceField(Fields.id_mae_db.toString(), FieldType.INTEGER, "Id MaeBD");
        f.setRequired(false);
        fieldsDS.add(f);  
        
        f = new DataSourceField(Fields.id_ope_bd.toString(), FieldType.INTEGER, "Id Operacion");
        f.setRequired(true);
        fieldsDS.add(f);         
        
        f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id Tercero");
        f.setRequired(false);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.usuario.toString(), FieldType.TEXT, "Usuario");
        f.setRequired(true);
        fieldsDS.add(f);	     
        
        // num_doc is typed INTEGER, so the document number is treated as a whole number rather
        // than as text.
        f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER, "Nit ó CC");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // The log date is declared as TEXT rather than a date type, so it is kept as the string
        // value it arrives as.
        f = new DataSourceField(Fields.fecha_log.toString(), FieldType.TEXT, "Fecha Log");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.funcionalidad.toString(), FieldType.TEXT, "Funcionalidad");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.comando.toString(), FieldType.TEXT, "Comando");
        f.setRequired(false);
        fieldsDS.add(f);            	 
        
        f = new DataSourceField(Fields.observacion.toString(), FieldType.TEXT, "Observacion");
        f.setRequired(false); 
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id. Punto Venta");
        f.setRequired(false); 
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.nombre_pv.toString(), FieldType.TEXT, "Punto Venta");
        f.setRequired(false); 
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.descripcion_pv.toString(), FieldType.TEXT, "Descripción Punto Venta");
        f.setRequired(false); 
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		// Columns appear in the order they are added, which is not the order of the data source
		// fields above.
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		CellFormat cellFormat = new CellFormat();
		
		ListGridField f = new ListGridField(Fields.id_log.toString(), "Id. Log");
		f.setWidth(50);
		fields.add(f);
		
		f = new ListGridField(Fields.id_tabla.toString(), "Id. Tabla");
		f.setWidth(60);
		fields.add(f);
		
		f = new ListGridField(Fields.des_mae_bd.toString(), "Nom. Tabla");
		f.setWidth(110);
		fields.add(f);			
		
		f = new ListGridField(Fields.id_anho.toString(), "Año");
		f.setWidth(50);
		fields.add(f);	
		
		// des_ope_bd is a column with no matching field in defineDataSourceFields. The declared
		// id_ope_bd is not shown as a column.
		f = new ListGridField(Fields.des_ope_bd.toString(), "Operacion");
		f.setWidth(90);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Nit ó CC");
		f.setWidth(80);
		fields.add(f);
		
		f = new ListGridField(Fields.usuario.toString(), "Usuario");
		f.setWidth(120);
		fields.add(f);				
		
		f = new ListGridField(Fields.fecha_log.toString(), "Fecha Log");
		f.setWidth(120);
		fields.add(f);
		
		f = new ListGridField(Fields.funcionalidad.toString(), "Funcionalidades");
		f.setWidth(150);
		fields.add(f);
        
        f = new ListGridField(Fields.nombre_pv.toString(), "Punto Venta");
		// nombre_pv is added but starts hidden, while the descripcion_pv column next to it is
		// visible.
		f.setHidden(true);
		f.setWidth(100);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_pv.toString(), "Descripción Punto Venta");
		f.setWidth(250);
		fields.add(f);
		
		f = new ListGridField(Fields.observacion.toString(), "Observación");
		f.setWidth(270);
		fields.add(f);	
		
		return fields.toArray( new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {		
		return null;
	}
	
}
