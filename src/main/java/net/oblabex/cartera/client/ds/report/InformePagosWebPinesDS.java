/*
 * Defines a summary report grid over the "inf_pag_web_pin" module whose rows carry a payment type,
 * a pin number, the paid amount, support document data and the third party. One lazily created
 * shared instance serves all callers. defineDataSourceFields makes num_pin the primary key.
 * defineListGridFields builds the visible columns in display order from the Fields names, freezing
 * the first six and summing the paid amount per group.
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

public class InformePagosWebPinesDS extends BaseDataSource {
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static InformePagosWebPinesDS instance;

	/**
	 * Constant names are the record attribute names; id_tipo_pago, id_ts_td, codigo_td, id_mae_ter
	 * and estado are declared but not given columns.
	 */
	public enum Fields {
		id_tipo_pago, tipo_pago, num_pin, valor_pago, fecha_soporte, id_ts_td, codigo_td, descripcion_td, id_mae_ter,
		num_doc, razon_soc, codigo_soporte, estado, estado_text, codigo_auxiliar, observaciones;
	};

	/**
	 * Creates the instance once with type SUM and the same name for module and report.
	 */
	public static InformePagosWebPinesDS getInstance() {
		if (instance == null) {
			instance = new InformePagosWebPinesDS(TypeDS.SUM, "inf_pag_web_pin", "inf_pag_web_pin");
		}
		return instance;
	}

	public InformePagosWebPinesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// num_pin is the primary key, so the pin number identifies a row; tipo_pago is typed
		// INTEGER.
		DataSourceField f = new DataSourceField(Fields.num_pin.toString(), FieldType.INTEGER,
				"num_pin");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipo_pago.toString(), FieldType.INTEGER, "tipo_pago");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		ListGridField f;

		// Tipo Pago through No. Documento are frozen and stay on the left while the rest scroll.
		f = new ListGridField(Fields.tipo_pago.toString(), "Tipo Pago", 140);
		f.setAlign(Alignment.LEFT);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.num_pin.toString(), "No. Pin", 110);
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.valor_pago.toString(), "Valor Pago", 120);
		// Valor Pago is summed in group summary rows, excluded from record summaries, and shown
		// with the MONEY formatter.
		f.setIncludeInRecordSummary(false);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		fields.add(f);

		f = new ListGridField(Fields.fecha_soporte.toString(), "Fecha Soporte", 90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);

		// No alignment is set, so the grid's default alignment applies.
		f = new ListGridField(Fields.descripcion_td.toString(), "Tipo documento", 150);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.num_doc.toString(), "No. Documento", 100);
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		fields.add(f);

		// From Tercero onward the columns are not frozen.
		f = new ListGridField(Fields.razon_soc.toString(), "Tercero", 280);
		fields.add(f);

		f = new ListGridField(Fields.codigo_soporte.toString(), "Cod. Soporte", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// Shows estado_text rather than the raw estado attribute.
		f = new ListGridField(Fields.estado_text.toString(), "Estado Soporte", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.codigo_auxiliar.toString(), "C\u00f3digo Auxiliar", 230);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones", 500);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
