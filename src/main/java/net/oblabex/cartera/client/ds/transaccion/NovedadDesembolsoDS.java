/*
 * Defines a client-side data source for disbursement entries against a contract. One shared
 * instance is built on the first call to getInstance, as a CRUD source for module
 * "caco_novedad_desembolso" with no report name. Three methods describe the same record three
 * ways: the field schema, the grid columns and the form items. The schema holds only the stored
 * columns. The grid mostly shows joined display values (codes, descriptions, completo), which are
 * named in Fields but not declared in the schema. The form edits the stored values through custom
 * pickers.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.contrato.CcEntidadContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoRecurso;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class NovedadDesembolsoDS extends BaseDataSource {

	/**
	 * Campos del Datsource o Formulario
	 *
	 */
	public static enum Fields{
	
		id_novedad_desembolso,
		id_contrato,  
		id_ts_td,  
		doc_soporte,
		id_tipo_recurso,
		fecha_novedad,
		valor_desembolso,
		observaciones,  
		fecha_log,
		usuario_log,
		
		/**
		 * replace relacions
		 */
		id_entidad_contrato,
		id_tipo_contrato,
		descripcion,
		codigo,
		id_anhos,
	    codigo_anhos,
		fecha_proceso,
        referencia,
  	    referencia_tipo,
	    codigo_tipcont,
	    descripcion_tipcont,
	    codigo_tiprec,
	    descripcion_tiprec,
	    estado_tiprec,
	    documento,
	    descripcion_td,
	    id_mae_ter,
	    correo_electronico,
	    num_doc,
	    razon_soc,
        completo
		
	}
	
	/**
	 * Shared by every getInstance call; stays null until the first call creates it.
	 */
	private static NovedadDesembolsoDS instance = null;

	
	public static NovedadDesembolsoDS getInstance() {
		if(instance == null) {
			// The report name is null, so no report is tied to this data source.
			instance = new NovedadDesembolsoDS(TypeDS.CRUD, "caco_novedad_desembolso", null);
		}

		return instance;
	}
	
	public NovedadDesembolsoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields(){
	
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// The third argument is the field title, here just the raw column name; the key is hidden,
		// so it appears in no default view.
		DataSourceField f = new DataSourceField(Fields.id_novedad_desembolso.toString(), FieldType.INTEGER, "id_novedad_desembolso");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_recurso.toString(), FieldType.INTEGER, "id_tipo_recurso");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER, "id_ts_td");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_novedad.toString(), FieldType.DATE, "fecha_novedad");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The length of 20 matches setLength(20) on the doc_soporte form item.
		f = new DataSourceField(Fields.doc_soporte.toString(), FieldType.TEXT, "doc_soporte", 20);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_desembolso.toString(), FieldType.FLOAT, "valor_desembolso");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Listed among the joined fields in Fields, but declared here as a required stored column;
		// the form fills it with the CcEntidadContrato picker.
		f = new DataSourceField(Fields.id_entidad_contrato.toString(), FieldType.INTEGER, "id_entidad_contrato");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The schema allows 4000 characters, while the form's text area sets a length of 2000.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones", 4000);
		fieldsDS.add(f);
		
		// The log columns are hidden, and the form offers no item for either of them.
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log");
		f.setHidden(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	

	@Override
	public ListGridField[] defineListGridFields() {
		//campos para la grilla
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
				
		// One CellFormat instance builds the formatter for the money column.
		CellFormat format = new CellFormat();
		
		// Columns bound to joined names such as codigo_tipcont, codigo_anhos, descripcion_tiprec,
		// descripcion_td and completo have no schema field, so their values must arrive in the
		// fetched records.
		ListGridField f = new ListGridField(Fields.codigo_tipcont.toString(), "Tipo Contrato", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.codigo_anhos.toString(), "No. Contrato", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_tiprec.toString(), "Tipo Recurso", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_novedad.toString(), "Fecha Novedad", 100);
		f.setAlign(Alignment.CENTER);
		// TOEUROPEANSHORTDATE shows the day before the month, as in DD/MM/YYYY.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_td.toString(), "Tipo Documento", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.doc_soporte.toString(), "Doc. Soporte", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_desembolso.toString(), "Valor Desembolso", 150);
		// MONEY and TOKEN_STRONG are passed together, and CellFormat.buildCellFormatter combines
		// them into one formatter.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// No width is given for this column or for Observaciones, so the grid sizes them itself.
		f = new ListGridField(Fields.completo.toString(), "Entidad Desembolso");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[]{});
	}

	public FormItem[] defineReplaceFieldItem() {
		
		// The filter estado = 1 limits the resource-type picker to records whose estado is 1.
		CcTipoRecurso id_tipo_recurso = new CcTipoRecurso();
		id_tipo_recurso.addAttributeFilter("estado", "1");
		
		CcTipoDocumento id_ts_td = new CcTipoDocumento();
		
		CcTextItem doc_soporte = new CcTextItem(Fields.doc_soporte.toString(), "No. Doc Soporte");
		doc_soporte.setWidth(150);
		doc_soporte.setLength(20);
		
		CcDateItem fecha_novedad = new CcDateItem(Fields.fecha_novedad.toString(), "Fecha Novedad", false);
	
		CcTextItem valor_desembolso = new CcTextItem(Fields.valor_desembolso.toString(), "Valor Desembolso");
		valor_desembolso.setTextAlign(Alignment.RIGHT);
		valor_desembolso.setWidth(150);
		valor_desembolso.setMoney(true);
		valor_desembolso.setValidators(new Validator[]{new IsFloatValidator()});
		// The key filter checks single keystrokes only, so a mix such as "1-2" can still be typed;
		// IsFloatValidator checks the whole value.
		valor_desembolso.setKeyPressFilter("[0-9,.-]");
		// A new form starts with 0 rather than empty, so the required valor_desembolso field
		// always holds a value.
		valor_desembolso.setDefaultValue(0);
		
		CcEntidadContrato id_entidad_contrato = new CcEntidadContrato();
		id_entidad_contrato.setTitle("Entidad Desembolso");
		
		// Named with a literal that matches Fields.observaciones; setLength(2000) caps the input.
		TextAreaItem observaciones = new TextAreaItem("observaciones", "Observaciónes");
		observaciones.setColSpan(4);
		observaciones.setLength(2000);
		observaciones.setWidth(700);
		observaciones.setHeight(100);
		
		// The items are returned in this order; id_contrato, although required in the schema, has
		// no item here.
		FormItem[] f = {id_tipo_recurso, id_ts_td, doc_soporte, fecha_novedad, valor_desembolso, id_entidad_contrato, observaciones };
		
		return f;
	}
	
}
