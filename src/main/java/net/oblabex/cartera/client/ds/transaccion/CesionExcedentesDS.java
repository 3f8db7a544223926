/*
 * Describes the cession of an excedente from a previous beneficiary to a current one for the CRUD
 * module "ca_cesion_excedentes". One method lists the typed record fields, one the grid columns
 * and one the replacement form items. Every field name comes from a Fields constant through
 * toString(), which yields the constant's own name, so schema, grid and form all use the same
 * keys. The grid reads several keys, such as sec_credito and razon_soc_nuevo, that have no
 * DataSourceField here, and the form items cover only five of the declared keys.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CesionExcedentesDS extends BaseDataSource {

	/*================================================================================
	 * DEFINICION DE LOS CAMPOS DE LA TABLA - VISTA PARA
	 * SERIALIZACION CON LAS PANTALLAS Y VARIABLES
	 *================================================================================*/
	public enum Fields {
		id_cesion_excedentes, id_excedente, fecha_proceso, usuariolog, fecha_log, valor, num_doc, 
		id_ts_td, fecha_doc, 		
		id_mae_ter_ant, id_mae_ter, observaciones, 
		 sec_credito, fecha_credito, num_doc_ant, razon_soc_ant, num_doc_nuevo, razon_soc_nuevo, tipo_doc, estado;
		 
	}

	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static CesionExcedentesDS instance = null;

	/**
	 * Lazily builds the shared CRUD data source bound to "ca_cesion_excedentes" with no jasper
	 * name; later calls return the same object. The constructor stays public, so other instances
	 * can still be made directly.
	 */
	public static CesionExcedentesDS getInstance() {
		if(instance == null) {
			instance = new CesionExcedentesDS(TypeDS.CRUD, "ca_cesion_excedentes" , null);
		}
		return instance;
	}

	public CesionExcedentesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}


	/**
	 * Builds the record schema in insertion order: a hidden integer primary key, the excedente id,
	 * the two required beneficiary ids, required hidden audit and value fields, then the
	 * supporting document fields.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;

		f = new DataSourceField(Fields.id_cesion_excedentes.toString(),FieldType.INTEGER,"id_cesion_excedentes");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_excedente.toString(),FieldType.INTEGER,"Id Excedente");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter_ant.toString(),FieldType.INTEGER,"Beneficiario Anterior");
		f.setRequired(true);
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.id_mae_ter.toString(),FieldType.INTEGER,"Beneficiario Actual");
		f.setRequired(true);
		fieldsDS.add(f);		
		
		// fecha_proceso, usuariolog, fecha_log and valor are required yet hidden, so a saved
		// record must carry them even though the schema gives them no visible field.
		f = new DataSourceField(Fields.fecha_proceso.toString(),FieldType.DATE,"Fecha Proceso");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.usuariolog.toString(),FieldType.TEXT,"Usuario");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);				
		
		f = new DataSourceField(Fields.fecha_log.toString(),FieldType.DATE,"Fecha Proceso");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);			
		
		f = new DataSourceField(Fields.valor.toString(),FieldType.INTEGER,"Valor");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);				
		
		// The fourth constructor argument is the field length, 20 here.
		f = new DataSourceField(Fields.num_doc.toString(),FieldType.INTEGER,"Número Doc. Soporte",20);
		f.setRequired(true);
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.id_ts_td.toString(),FieldType.INTEGER,"Id Tipo Documento");
		f.setRequired(true);
		fieldsDS.add(f);		
						
		f = new DataSourceField(Fields.fecha_doc.toString(),FieldType.DATE,"Fecha Documento");
		f.setRequired(true);
		fieldsDS.add(f);								
								
		// Optional, with length 500; the form shows it in a 500 by 150 text area.
		f = new DataSourceField(Fields.observaciones.toString(),FieldType.TEXT,"Observaciones",500);
		fieldsDS.add(f);			

		
		// toArray with a zero-length array returns a new array sized to the collection, keeping
		// the order of the add calls.
		return fieldsDS.toArray(new DataSourceField[0]);

	}

	/**
	 * Six columns in display order, widths in pixels; the last column, razon_soc_nuevo, is given
	 * no width.
	 */
	@Override
	public ListGridField[] defineListGridFields() {



		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		@SuppressWarnings("unused")
		CellFormat cf = new CellFormat();

		ListGridField f = new ListGridField(Fields.sec_credito.toString(), "Secuencia Crédito", 150);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);
		
		// fecha_proceso is hidden in the schema yet gets its own column here.
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Registro de Cesión", 180);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);		
		
		f = new ListGridField(Fields.num_doc_ant.toString(), "Documento Beneficiario Anterior", 180);
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);		
		
		f = new ListGridField(Fields.razon_soc_ant.toString(), "Razon Social Beneficiario Anterior", 250);
		fields.add(f);		
		
		
		f = new ListGridField(Fields.num_doc_nuevo.toString(), "Documento Beneficiario Actual", 180);
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);		
		
		f = new ListGridField(Fields.razon_soc_nuevo.toString(), "Razon Social Beneficiario Actual");
		fields.add(f);				

		
		return fields.toArray(new ListGridField[0]);

	}


	/**
	 * Returns five items in display order; items bind to record keys by name, so tipdoc is renamed
	 * to id_ts_td and the previous beneficiary to id_mae_ter_ant.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {

		// No setName call here, so this item keeps whatever name CcMaeTer gives it; only title and
		// column span are set.
		CcMaeTer id_mae_ter = new CcMaeTer();
		id_mae_ter.setTitle("Beneficiario Actual");
		id_mae_ter.setColSpan(4);
		
		CcTipoDocumento tipdoc = new CcTipoDocumento();
		tipdoc.setTitle("Tipo Documento Soporte");
		tipdoc.setName("id_ts_td");

		CcMaeTer id_mae_ter_ant = new CcMaeTer();
		id_mae_ter_ant.setTitle("Beneficiario Anterior");
		id_mae_ter_ant.setName("id_mae_ter_ant");		
		id_mae_ter_ant.setColSpan(4);
		// The previous beneficiary is part of the form but set invisible, so it holds
		// id_mae_ter_ant without being shown.
		id_mae_ter_ant.setVisible(false);						
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(150);
		
		CcDateItem fecha_doc = new CcDateItem(Fields.fecha_doc.toString(), "Fecha Documento", false);
						

		FormItem[] array = { 
				id_mae_ter_ant,
				id_mae_ter,
				tipdoc,
				observaciones,
				fecha_doc			
			};

		return array;

	}



}
