/*
 * Defines the query-type data source for the "log_especificos" module, which shares the "log"
 * report. It adds débito, crédito and novedad fields to the general log fields.
 * defineDataSourceFields declares id_log as primary key and hides every field except des_mae_bd.
 * defineListGridFields lays out the grid, placing the débito, crédito and novedad columns before
 * the general log columns. getDefineListGridFields narrows that column list to the names a caller
 * asks for. One instance is created on the first getInstance call and shared after that.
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

public class LogEspecificosDS extends BaseDataSource {
	/**
	 * Each constant's name, read through toString(), is the field name used in both field lists.
	 * It is also the name getDefineListGridFields compares against, ignoring case.
	 */
	public enum Fields {
		id_log, id_tabla, id_anho, id_mae_db, id_ope_bd, id_mae_ter, usuario, fecha_log,
		comando, observacion, des_ope_bd, id_punto_venta, funcionalidad, des_mae_bd,
		nombre_pv, descripcion_pv, num_doc, id_debito, id_anhos, id_tipo_debito, id_tip_mon, sec_debito,
		fecha_proceso, dias_pago, valor_total, observaciones, estado_deb, fecha_anu_deb, motivo_anu_deb,
		periodo_ini, periodo_fin, desc_corta_tipdeb, descripcion_tipdeb, id_credito, id_tipo_credito,
		sec_credito, id_con_credito, fecha_proceso_cre, id_bn, id_cb, oficina, valor, estado_cre,
		fecha_anu_cre, motivo_anu_cre, fecha, id_ts_td, Usuariolog, desc_corta_concre, descripcion_concre,
		desc_corta_tipcre, descripcion_tipcre, id_novedad_cartera, id_vencimiento, fecha_novedad,
		num_doc_nov, abierto, anulado, id_tipo_novedad, motivo_ce, fecha_ce, desc_corta_tipnov,
		descripcion_tipnov, documento, descipcion_td 		
		
	}
	
	private static LogEspecificosDS instance;
	
	/**
	 * The constructor is private, so this is the only way to get the data source. The instance is
	 * built lazily on the first call and reused afterwards.
	 */
	public static LogEspecificosDS getInstance() {
		if (instance == null ) {
			instance = new LogEspecificosDS(TypeDS.QUERY, "log_especificos", "log");
		}
		return instance;
	}

	private LogEspecificosDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
    public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// id_log is the primary key and is hidden here, but the id_log grid column defined later
		// is visible.
		DataSourceField f = new DataSourceField(Fields.id_log.toString(), FieldType.INTEGER, "Id Log");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_tabla.toString(), FieldType.INTEGER, "Id. Tabla");
        f.setRequired(false);
        f.setHidden(true);
        fieldsDS.add(f);	        
        
        // des_mae_bd is the only data source field in this list that is not hidden.
        f = new DataSourceField(Fields.des_mae_bd.toString(), FieldType.TEXT, "Nom. Tabla");
        f.setRequired(false);
        fieldsDS.add(f);	
        
        f = new DataSourceField(Fields.id_anho.toString(), FieldType.INTEGER, "Año");
        f.setRequired(false);
        f.setHidden(true);
        fieldsDS.add(f);         
        
        f = new DataSourceField(Fields.id_mae_db.toString(), FieldType.INTEGER, "Id MaeBD");
        f.setRequired(false);
        f.setHidden(true);
        fieldsDS.add(f);  
        
        // Required flags are set only on id_ope_bd, usuario, num_doc, fecha_log and funcionalidad.
        // The fields from id_debito onward set no required flag at all.
        f = new DataSourceField(Fields.id_ope_bd.toString(), FieldType.INTEGER, "Id Operacion");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);         
        
        f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id Tercero");
        f.setRequired(false);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.usuario.toString(), FieldType.TEXT, "Usuario");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);	     
        
        f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER, "Nit ó CC");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_log.toString(), FieldType.TEXT, "Fecha Log");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.funcionalidad.toString(), FieldType.TEXT, "Funcionalidad");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.comando.toString(), FieldType.TEXT, "Comando");
        f.setRequired(false);
        f.setHidden(true);
        fieldsDS.add(f);            	 
        
        f = new DataSourceField(Fields.observacion.toString(), FieldType.TEXT, "Observacion");
        f.setRequired(false); 
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id. Punto Venta");
        f.setRequired(false); 
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.nombre_pv.toString(), FieldType.TEXT, "Punto Venta");
        f.setRequired(false); 
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.descripcion_pv.toString(), FieldType.TEXT, "Descripción Punto Venta");
        f.setRequired(false); 
        f.setHidden(true);
        fieldsDS.add(f);
                        
        // From here on, each field gets only a type, a label and a hidden flag.
        f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "Id. Débito");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.sec_debito.toString(), FieldType.INTEGER, "Sec. Débito");
        f.setHidden(true);
        fieldsDS.add(f);
        
        // fecha_proceso and fecha_proceso_cre share the label "Fecha Proceso", so the label alone
        // does not tell the débito date from the crédito one.
        f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.TEXT, "Fecha Proceso");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.descripcion_tipdeb.toString(), FieldType.TEXT, "Tipo débito");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_credito.toString(), FieldType.INTEGER, "Id Crédito");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.sec_credito.toString(), FieldType.INTEGER, "Sec. Crédito");
        f.setHidden(true);
        fieldsDS.add(f);            
        
        f = new DataSourceField(Fields.fecha_proceso_cre.toString(), FieldType.TEXT, "Fecha Proceso");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.descripcion_tipcre.toString(), FieldType.TEXT, "Tipo Crédito");
        f.setHidden(true);
        fieldsDS.add(f);            
        
        f = new DataSourceField(Fields.descripcion_concre.toString(), FieldType.TEXT, "Concepto Crédito");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_novedad_cartera.toString(), FieldType.INTEGER, "Id Novedad");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_novedad.toString(), FieldType.TEXT, "Fecha Novedad");
        f.setHidden(true);
        fieldsDS.add(f);            
        
        f = new DataSourceField(Fields.num_doc_nov.toString(), FieldType.INTEGER, "No. Doc");
        f.setHidden(true);
        fieldsDS.add(f);            	 
        
        f = new DataSourceField(Fields.descipcion_td.toString(), FieldType.TEXT, "Tipo Documento");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.descripcion_tipnov.toString(), FieldType.TEXT, "Tipo Novedad");
        f.setHidden(true);
        fieldsDS.add(f);            	        	        
        
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		// Column order sets the grid's order. After id_log and id_tabla come the débito, crédito
		// and novedad columns, then the general log columns in the same order LogDS uses.
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		CellFormat cellFormat = new CellFormat();
		
		ListGridField f = new ListGridField(Fields.id_log.toString(), "Id. Log");
		f.setWidth(50);
		fields.add(f);
		
		// id_tabla is hidden here, unlike the id_tabla column in LogDS, which is shown.
		f = new ListGridField(Fields.id_tabla.toString(), "Id. Tabla");
		f.setWidth(60);
		f.setHidden(true);
		fields.add(f);            
		
		f = new ListGridField(Fields.id_debito.toString(), "Id. Débito");
		f.setWidth(80);
		fields.add(f);
		
		f = new ListGridField(Fields.sec_debito.toString(), "Sec. Débito");
		f.setWidth(80);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Proceso");
		f.setWidth(90);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_tipdeb.toString(), "Tipo débito");
		f.setWidth(80);
		fields.add(f);                                        
		
		f = new ListGridField(Fields.id_credito.toString(), "Id Crédito");
		f.setWidth(80);
		fields.add(f);
		
		f = new ListGridField(Fields.sec_credito.toString(), "Sec. Crédito");
		f.setWidth(80);
		fields.add(f);            
		
		f = new ListGridField(Fields.fecha_proceso_cre.toString(), "Fecha Proceso");
		f.setWidth(90);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_tipcre.toString(), "Tipo Crédito");
		f.setWidth(80);
		fields.add(f);            
		
		f = new ListGridField(Fields.descripcion_concre.toString(), "Concepto Crédito");
		f.setWidth(100);
		fields.add(f);                  
		
		f = new ListGridField(Fields.id_novedad_cartera.toString(), "Id Novedad");
		f.setWidth(80);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_novedad.toString(), "Fecha Novedad");
		f.setWidth(90);
		fields.add(f);            
		
		f = new ListGridField(Fields.num_doc_nov.toString(), "No. Doc");
		f.setWidth(80);
		fields.add(f);
		
		f = new ListGridField(Fields.descipcion_td.toString(), "Tipo Documento");
		f.setWidth(100);
		fields.add(f);            
		
		f = new ListGridField(Fields.descripcion_tipnov.toString(), "Tipo Novedad");	
		f.setWidth(100);
		fields.add(f);                  
		
		f = new ListGridField(Fields.des_mae_bd.toString(), "Nom. Tabla");
		f.setWidth(110);
		fields.add(f);                            
		
		f = new ListGridField(Fields.id_anho.toString(), "Año");
		f.setWidth(50);
		fields.add(f);                                                            	
		
		// des_ope_bd is a column with no matching field in defineDataSourceFields above.
		f = new ListGridField(Fields.des_ope_bd.toString(), "Operación");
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
		
		// nombre_pv is added but starts hidden, as in LogDS.
		f = new ListGridField(Fields.nombre_pv.toString(), "Punto Venta");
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
	
	/**
	 * Returns the whole column list when listFields is null. Otherwise it builds the columns again
	 * and keeps each one whose name equals a requested name, ignoring case. Requested names that
	 * match no column are skipped, a name requested twice adds its column twice, and an empty
	 * array gives an empty result. For example, {"usuario", "ID_LOG", "x"} gives the usuario
	 * column, then the id_log column, and nothing for "x".
	 */
	@Override 
	public ListGridField[] getDefineListGridFields(String[] listFields) { 
        
        // defineListGridFields builds new field objects on each call, so both branches hand out
        // fields that no earlier call returned.
        if(listFields == null) return defineListGridFields(); 
        ListGridField[] getField = defineListGridFields(); 
        Collection<ListGridField> returnGetField = new ArrayList<ListGridField>(); 
        
        // keep only the grid fields whose names were requested, in the requested order
        for (String g: listFields) { 
                for(ListGridField f: getField) { 
                        if(f.getName().equalsIgnoreCase(g)) { 
                                // temp is reassigned to f, so the list holds the column object
                                // from getField itself, with the width and hidden setting it was
                                // given in defineListGridFields.
                                ListGridField temp = new ListGridField(); 
                                temp = f; 
                                returnGetField.add(temp); 
                        } 
                } 
        } 

        // The result has one entry per match, so its length can be smaller or larger than
        // listFields.length.
        return returnGetField.toArray(new ListGridField[0]); 
	}
}
