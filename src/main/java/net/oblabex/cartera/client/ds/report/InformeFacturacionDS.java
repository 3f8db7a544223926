/*
 * Defines the columns and key fields for a summary report grid of invoice log rows in the SmartGWT
 * client, backed by the "inf_fact" module. getInstance lazily creates one shared object. The
 * Fields enum supplies the attribute names that both define methods use. defineDataSourceFields
 * types only the key and tipo. defineListGridFields lays out the visible columns in display order,
 * freezing the first eight and summing the amount per group.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.SummaryFunctionType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InformeFacturacionDS extends BaseDataSource {

	/**
	 * Static holder filled on the first getInstance call, so every later call returns the same
	 * object.
	 */
	private static InformeFacturacionDS instance;

	/**
	 * Each constant's toString is its declared name, e.g. Fields.valor_total gives "valor_total",
	 * and that string is the record attribute a field reads; only some constants are used below.
	 */
	public enum Fields {
		id_factura, usuario, fecha_log, idinvoice, message, successful_txt, idrequest, estado_abaco,
		estado_abaco_letras, fecha_abaco, estado_correo, fecha_correo, id_debito, anulado_abaco, anulado_abaco_letras,
		fecha_anulado, message_anulado,
		id, fecha, secuencia, tercero, num_doc, descripcion_tipo_doc, abreviatura_tipo_doc, valor_total,
		observaciones, tipo, tipo_letras;
	}

	/**
	 * Lazily builds the shared instance with type SUM and "inf_fact" as both module and report
	 * name; the constructor is public, so calling it directly yields a separate object.
	 */
	public static InformeFacturacionDS getInstance() {
		if (instance == null) {
			instance = new InformeFacturacionDS(TypeDS.SUM, "inf_fact", "inf_fact");
		}
		return instance;
	}

	public InformeFacturacionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		// id is the primary key, so records are identified by it; tipo is the only other field
		// given an explicit INTEGER type.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipo.toString(), FieldType.INTEGER, "tipo");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// One formatter helper is built per call and serves the money column below.
		CellFormat cellformat = new CellFormat();

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		ListGridField f;
		// Columns appear in the order they are added; Tipo through Valor are frozen, so they stay
		// pinned on the left while the later columns scroll horizontally.
		f = new ListGridField(Fields.tipo_letras.toString(), "Tipo", 110);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_log.toString(), "Fecha Registro", 110);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.idinvoice.toString(), "Codigo Factura", 90);
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.estado_abaco_letras.toString(), "Estado Abaco", 90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.fecha_abaco.toString(), "Fecha Soporte", 90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.anulado_abaco_letras.toString(), "Estado Anulado", 90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.fecha_anulado.toString(), "Fecha anulado", 90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.valor_total.toString(), "Valor", 110);
		// Valor is totalled in group summary rows, kept out of record-level summaries, and
		// displayed through the MONEY cell formatter.
		f.setIncludeInRecordSummary(false);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		fields.add(f);

				
		// From here on the columns are not frozen; the primary key id is shown again under the
		// title Codigo Soporte.
		f = new ListGridField(Fields.id.toString(), "Codigo Soporte", 110);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha Cod. Soporte", 110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.secuencia.toString(), "Sec. Cod. Soporte", 110);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
				
		// Narrow 40-pixel column because it shows the abbreviation rather than
		// descripcion_tipo_doc.
		f = new ListGridField(Fields.abreviatura_tipo_doc.toString(), "Tipo Documento", 40);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "N\u00famero Documento", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.tercero.toString(), "Tercero", 250);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones", 250);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * No replacement form items are supplied for this report.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
