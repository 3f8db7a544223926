/*
 * Describes reintegro novelty records for Smart GWT in three shapes built from the same Fields
 * enum. The first is the data-source schema with types, required flags and the hidden primary key.
 * The second is the set of grid columns with widths, alignment and money formatting. The third is
 * the set of edit form items. getInstance lazily builds one shared CRUD instance bound to module
 * name caco_novedad_reintegro, and each define method builds fresh objects on every call.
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

import net.oblabex.cartera.client.mod.cc.contrato.CcTipoValor;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class NovedadReintegroDS extends BaseDataSource{
	/**
	 * Each constant's name, through toString(), is the field key used by the schema, the grid and
	 * the form, so renaming a constant renames that field everywhere it appears; some constants
	 * serve only as grid column keys.
	 */
	public enum Fields{
		id_novedad_reintegro,
		id_contrato,
		id_ts_td,
		doc_soporte,
		tipo_valor,
		fecha_novedad,
		valor_reintegro,
		observaciones,
		fecha_log,
		usuario_log,
		valor_excedente,
		id_credito,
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
		nombre_tipo_valor,
		documento,
		descripcion_td
	}

	/**
	 * Shared instance, null until the first getInstance call.
	 */
	private static NovedadReintegroDS	instance	= null;

	/**
	 * Creates the instance on the first call with a null report name and returns that same object
	 * on every later call.
	 */
	public static NovedadReintegroDS getInstance(){
		if(instance == null){
			instance = new NovedadReintegroDS(TypeDS.CRUD, "caco_novedad_reintegro", null);
		}
		return instance;
	}

	public NovedadReintegroDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Builds the schema in list order and converts it to an array; id_contrato, tipo_valor,
	 * fecha_novedad and both amounts are required, while the log and credit fields are hidden.
	 */
	public DataSourceField[] defineDataSourceFields(){
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Primary key identifying each record, hidden so it never shows as a visible column.
		f = new DataSourceField(Fields.id_novedad_reintegro.toString(), FieldType.INTEGER, "id_novedad_desembolso");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipo_valor.toString(), FieldType.TEXT, "tipo_valor");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER, "id_ts_td");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_novedad.toString(), FieldType.DATE, "fecha_novedad");
		f.setRequired(true);
		fieldsDS.add(f);

		// The trailing 20 is the field length, the same 20-character limit set on the doc_soporte
		// form item.
		f = new DataSourceField(Fields.doc_soporte.toString(), FieldType.TEXT, "doc_soporte", 20);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_reintegro.toString(), FieldType.FLOAT, "valor_reintegro");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_excedente.toString(), FieldType.FLOAT, "valor_excedente");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones", 4000);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_credito.toString(), FieldType.INTEGER, "id_credito");
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[]{});
	}

	/**
	 * Column order here is display order; codigo_tipcont, codigo_anhos, nombre_tipo_valor and
	 * descripcion_td have no DataSourceField in this class, so those cells show whatever fetched
	 * records carry under those keys.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// One CellFormat serves both amount columns, and each buildCellFormatter call gets the
		// same MONEY plus TOKEN_STRONG format list.
		CellFormat format = new CellFormat();
		ListGridField f;

		f = new ListGridField(Fields.codigo_tipcont.toString(), "Tipo Contrato", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.codigo_anhos.toString(), "No. Contrato", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.nombre_tipo_valor.toString(), "Tipo Producto", 210);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_novedad.toString(), "Fecha Novedad", 100);
		f.setAlign(Alignment.CENTER);
		// Dates render in European short form, with the day before the month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_td.toString(), "Tipo Documento", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.doc_soporte.toString(), "Doc. Soporte", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.valor_reintegro.toString(), "Valor Reitnegro", 150);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// Unlike the other columns, no width is passed, so the grid sizes this one itself.
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.valor_excedente.toString(), "Valor Excedente", 150);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}

	/**
	 * Returns the form items in layout order; tipo_valor and id_ts_td are built with no arguments,
	 * so their field names and titles come from their own classes.
	 */
	public FormItem[] defineReplaceFieldItem() {
		CcTipoValor	tipo_valor	= new CcTipoValor();
		CcTipoDocumento id_ts_td = new CcTipoDocumento();

		CcTextItem doc_soporte = new CcTextItem(Fields.doc_soporte.toString(), "No. Doc Soporte");
		doc_soporte.setWidth(150);
		doc_soporte.setLength(20);
		
		CcDateItem fecha_novedad = new CcDateItem(Fields.fecha_novedad.toString(), "Fecha Novedad", false); 

		CcTextItem valor_reintegro = new CcTextItem(Fields.valor_reintegro.toString(), "Valor Reintegro");
		valor_reintegro.setTextAlign(Alignment.RIGHT);
		valor_reintegro.setWidth(150);
		valor_reintegro.setMoney(true);
		valor_reintegro.setValidators(new IsFloatValidator());
		// Letters are blocked at the keyboard, but text such as 1..2 still passes this filter and
		// is left to IsFloatValidator to reject.
		valor_reintegro.setKeyPressFilter("[0-9,.-]");
		// New records start at 0 rather than an empty box, which already meets the schema's
		// required flag until the user changes it.
		valor_reintegro.setDefaultValue(0);

		CcTextItem valor_excedente = new CcTextItem(Fields.valor_excedente.toString(), "Valor Excedente");
		valor_excedente.setTextAlign(Alignment.RIGHT);
		valor_excedente.setWidth(150);
		valor_excedente.setMoney(true);
		valor_excedente.setValidators(new IsFloatValidator());
		valor_excedente.setKeyPressFilter("[0-9,.-]");
		valor_excedente.setDefaultValue(0);

		// Named by a literal that matches Fields.observaciones; the form limits input to 2000
		// characters.
		TextAreaItem observaciones = new TextAreaItem("observaciones", "Observaci\u00f3nes");
		observaciones.setColSpan(4);
		observaciones.setLength(2000);
		observaciones.setWidth(700);
		observaciones.setHeight(100);

		// Array order is the order the items appear in the form.
		FormItem[] array = new FormItem[]{
			tipo_valor,
			id_ts_td,
			doc_soporte,
			fecha_novedad,
			valor_reintegro,
			valor_excedente,
			observaciones
		};
		return array;
	}
}
