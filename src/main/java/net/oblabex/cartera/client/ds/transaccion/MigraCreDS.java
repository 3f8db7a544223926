/*
 * Declares the record layout behind a CRUD data source keyed by id_credito. It covers the typed
 * data source fields with their hidden and required flags, the columns of the list grid, and four
 * required form items that replace the default edit inputs. getInstance lazily builds one shared
 * instance for module "migra_cre" with no report name. The data source fields, the grid columns
 * and the form items all bind to attributes through the names of the Fields constants, so renaming
 * a constant changes the attribute it binds to.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class MigraCreDS extends BaseDataSource {
	/**
	 * Set lazily by getInstance; the public constructor can still create other, separate
	 * instances.
	 */
	private static MigraCreDS instance = null;
	/**
	 * Constant names double as attribute names through toString(); only some are declared as data
	 * source fields below, others are used only as grid columns or not at all in this class.
	 */
	public enum Fields{
		id_credito,vradicion,vradicion_orig,id_ts_td,doc_soporte,fecha_doc,observaciones,fecha_log,usuario_log,
		migracion_sgc, id_anhos,id_punto_venta,
		id_tipo_credito,sec_credito,id_con_credito, fecha_proceso,id_bn,id_cb,oficina, valor, estado, fecha_anu, motivo_anu,
		fecha, usuariolog, id_mae_ter,num_doc,razon_soc,tercero,descripcion_td;
	}
	
	/**
	 * Creates the instance on the first call and returns the same object afterwards, so every
	 * caller shares one data source configuration.
	 */
	public static MigraCreDS getInstance(){
		if (instance==null){
			instance=new MigraCreDS(TypeDS.CRUD,"migra_cre",null);
		}
		return instance;
	}

	public MigraCreDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		// The returned array keeps this insertion order; id_credito is the primary key, so it is
		// what identifies a record on update and remove.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_credito.toString(), FieldType.INTEGER, "id_credito");
        f.setPrimaryKey(true);
        f.setHidden(true);     
        fieldsDS.add(f);
        
        // vradicion and vradicion_orig are required but hidden, so no default input is shown for
        // them and a saved record has to carry them already.
        f = new DataSourceField(Fields.vradicion.toString(), FieldType.FLOAT, "vradicion");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.vradicion_orig.toString(), FieldType.FLOAT, "vradicion_orig");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
		
	    // These next four fields stay visible; doc_soporte, fecha_doc and observaciones share
	    // their names with replacement items built in defineReplaceFieldItem.
	    f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER, "id_ts_td");
        fieldsDS.add(f);
        
	    f = new DataSourceField(Fields.doc_soporte.toString(), FieldType.INTEGER, "doc_soporte");
        fieldsDS.add(f);
        
	    f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "fecha_doc");
        fieldsDS.add(f);
        
	    f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones");
        fieldsDS.add(f);

	    // Hidden yet declared, because the Est. Excedente column formatter reads migracion_sgc
	    // from each record.
	    f = new DataSourceField(Fields.migracion_sgc.toString(), FieldType.BOOLEAN, "migracion_sgc");
	    f.setHidden(true);
        fieldsDS.add(f);
        
	    f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
	    f.setHidden(true);
        fieldsDS.add(f);
        
	    f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log");
	    f.setHidden(true);
        fieldsDS.add(f);
        
	    f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
	    f.setHidden(true);
        fieldsDS.add(f);
       
	    f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "fecha_proceso");
	    f.setHidden(true);
        fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// One CellFormat serves the whole grid, since only the Valor column needs a formatter from
		// it.
		CellFormat format = new CellFormat();
		ListGridField f = new ListGridField(Fields.id_anhos.toString(),"Vigencia", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.sec_credito.toString(),"Secuencia", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_proceso.toString(),"Fecha", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Shows the original value rather than vradicion, formatted as money and right-aligned.
		f = new ListGridField(Fields.vradicion_orig.toString(),"Valor",120);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// estado is bound twice: this column shows the stored boolean, while the later Est.
		// Excedente column reuses the name only to host its own formatter.
		f = new ListGridField(Fields.estado.toString(),"Estado", 70);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);

		// tercero and descripcion_td have no data source field declared above, so these columns
		// show whatever attribute of that name the fetched record carries.
		f = new ListGridField(Fields.tercero.toString(),"Tercero");
		fields.add(f);

		f = new ListGridField(Fields.descripcion_td.toString(),"Tipo Doc. Sop.",100);
		f.setAlign(Alignment.LEFT);		
		fields.add(f);

		f = new ListGridField(Fields.doc_soporte.toString(),"Doc. Soporte",100);
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);

		f = new ListGridField(Fields.fecha_doc.toString(),"Fecha Doc. Sop.", 120);
		f.setAlign(Alignment.CENTER);	
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(),"Observaciones");
		fields.add(f);

		// Shows the surplus origin, depending on the migracion_sgc flag of the record
		f = new ListGridField(Fields.estado.toString(),"Est. Excedente", 100);
		f.setCellFormatter(new CellFormatter() {
			
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {

				// The cell value is ignored: a record with migracion_sgc true shows Migración SGC,
				// one with false shows Activo Cartera.
				if (record.getAttributeAsBoolean(Fields.migracion_sgc.toString())){
					return "Migración SGC";
				}else {
					return "Activo Cartera";
				}

			}
		});
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}
	
	/**
	 * Form items that replace the default ones of the edit form.
	 */
	public FormItem[] defineReplaceFieldItem(){
		// All four items are required, so the edit form cannot be saved until document type,
		// support number, support date and remarks are filled in.
		final CcTipoDocumento id_ts_td = new CcTipoDocumento();
		id_ts_td.setRequired(true);
		
		final CcTextItem doc_soporte = new CcTextItem(MigraCreDS.Fields.doc_soporte.toString(),"No. Doc Soporte");
		doc_soporte.setWidth(150);
		// The support number is limited to 20 characters in the form.
		doc_soporte.setLength(20);
		doc_soporte.setRequired(true);
		
		// Bound to fecha_doc despite the variable name, so the chosen date fills the support date
		// attribute.
		final CcDateItem fecha_novedad = new CcDateItem(MigraCreDS.Fields.fecha_doc.toString(),"Fecha Soporte",false);
		fecha_novedad.setRequired(true);
		
		// The literal name equals Fields.observaciones; the area spans four form columns and takes
		// up to 2000 characters.
		final TextAreaItem observaciones = new TextAreaItem("observaciones","Observaciónes");
		observaciones.setColSpan(4);
		observaciones.setLength(2000);
		observaciones.setWidth(700);
		observaciones.setHeight(100);
		observaciones.setRequired(true);
		
		FormItem[] array = {id_ts_td,doc_soporte,fecha_novedad,observaciones};

		return array;
	}
	
	
	
}
