/*
 * Describes rend_finan novelty records for Smart GWT in three shapes drawn from one Fields enum.
 * These are a schema with types, required flags and a hidden primary key, grid columns with
 * widths, alignment and money formatting, and the edit form items. The form items include a
 * tercero picker. getInstance lazily creates one shared CRUD instance bound to module
 * caco_novedad_rend_finan, and each define method builds new objects per call.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcTercero;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class NovedadRendFinanDS extends BaseDataSource{
	/**
	 * Constant names become field keys through toString() and are shared by the schema, the grid
	 * and the form, so renaming one changes the key in all three.
	 */
	public enum Fields{
		id_novedad_rend_finan,
		id_contrato,
		id_ts_td,
		doc_soporte,
		fecha_novedad,
		valor_rendimiento,
		observaciones,
		fecha_log,
		usuario_log,
		id_mae_ter,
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
		documento,
		descripcion_td,
		num_doc,
		razon_soc,
		completo
	}

	private static NovedadRendFinanDS	instance	= null;

	/**
	 * Builds the instance on the first call with no report name, then returns the same object on
	 * every later call.
	 */
	public static NovedadRendFinanDS getInstance(){
		if(instance == null){
			instance = new NovedadRendFinanDS(TypeDS.CRUD, "caco_novedad_rend_finan", null);
		}
		return instance;
	}

	public NovedadRendFinanDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
	 * Schema in list order; id_contrato, fecha_novedad and valor_rendimiento are required, while
	 * id_ts_td, doc_soporte, id_mae_ter and observaciones may be left empty.
	 */
	public DataSourceField[] defineDataSourceFields(){
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Hidden primary key, one per record.
		f = new DataSourceField(Fields.id_novedad_rend_finan.toString(), FieldType.INTEGER, "id_novedad_rend_finan");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_novedad.toString(), FieldType.DATE, "fecha_novedad");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER, "id_ts_td");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_rendimiento.toString(), FieldType.FLOAT, "valor_rendimiento");
		f.setRequired(true);
		fieldsDS.add(f);

		// Length 20, the same limit set on the doc_soporte form item.
		f = new DataSourceField(Fields.doc_soporte.toString(), FieldType.TEXT, "doc_soporte", 20);
		fieldsDS.add(f);
		
		// Holds the tercero chosen in the id_mae_ter form item; the grid instead lists a completo
		// column carrying the same title as that picker.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones", 4000);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.TEXT, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log");
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[]{});
	}

	/**
	 * Columns in display order; keys such as codigo_tipcont, codigo_anhos, descripcion_td and
	 * completo have no DataSourceField here and show whatever fetched records carry under them.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// A single CellFormat builds the MONEY plus TOKEN_STRONG formatter for the one amount
		// column.
		CellFormat format = new CellFormat();
		ListGridField f;

		f = new ListGridField(Fields.codigo_tipcont.toString(), "Tipo Contrato", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.codigo_anhos.toString(), "No. Contrato", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_novedad.toString(), "Fecha Novedad", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_td.toString(), "Tipo Documento", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.doc_soporte.toString(), "Doc. Soporte", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.valor_rendimiento.toString(), "Valor Rendimiento", 150);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// No width is given, so the grid sizes this column itself, as it does for Observaciones.
		f = new ListGridField(Fields.completo.toString(), "Tercero Rendimiento");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}

	/**
	 * Form items in layout order; id_ts_td and id_mae_ter are built without a field name, so their
	 * names come from their own classes, and only the title of id_mae_ter is overridden here.
	 */
	public FormItem[] defineReplaceFieldItem() {
		CcTipoDocumento id_ts_td = new CcTipoDocumento();

		CcTextItem doc_soporte = new CcTextItem(Fields.doc_soporte.toString(), "No. Doc Soporte");
		doc_soporte.setWidth(150);
		doc_soporte.setLength(20);
		
		CcDateItem fecha_novedad = new CcDateItem(Fields.fecha_novedad.toString(), "Fecha Novedad", false); 

		CcTextItem valor_rendimiento = new CcTextItem(Fields.valor_rendimiento.toString(), "Valor Rendimiento");
		valor_rendimiento.setTextAlign(Alignment.RIGHT);
		valor_rendimiento.setWidth(150);
		valor_rendimiento.setMoney(true);
		valor_rendimiento.setValidators(new IsFloatValidator());
		// Letters are blocked at the keyboard, but text such as 1..2 still passes this filter and
		// is left to IsFloatValidator to reject.
		valor_rendimiento.setKeyPressFilter("[0-9,.-]");
		// Starts at 0 so a new record already meets the required flag on valor_rendimiento.
		valor_rendimiento.setDefaultValue(0);
		
		CcTercero id_mae_ter = new CcTercero();
		id_mae_ter.setTitle("Tercero Rendimiento");
		id_mae_ter.setOnClickClear(true);
		id_mae_ter.addAttributeFilter("estado", "1");

		TextAreaItem observaciones = new TextAreaItem("observaciones", "Observaci\u00f3nes");
		observaciones.setColSpan(4);
		observaciones.setLength(2000);
		observaciones.setWidth(700);
		observaciones.setHeight(100);

		// Array order is the order the items appear in the form.
		FormItem[] array = new FormItem[]{
			id_ts_td,
			doc_soporte,
			fecha_novedad,
			valor_rendimiento,
			id_mae_ter,
			observaciones
		};
		return array;
	}
}
