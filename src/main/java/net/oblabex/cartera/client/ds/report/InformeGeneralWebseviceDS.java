/*
 * Defines the grid columns for a summary report over the "inf_pag_web_wes" module, with one lazily
 * created shared instance. Each column reads the record attribute named by a Fields constant. The
 * first five columns are frozen, and Valor is summed per group and money-formatted. Unlike the
 * other report classes, it declares no typed data source fields, and the grid columns are the only
 * layout it defines.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.SummaryFunctionType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InformeGeneralWebseviceDS extends BaseDataSource {
	/**
	 * Single shared instance, set on the first getInstance call and reused afterwards.
	 */
	private static InformeGeneralWebseviceDS instance;

	/**
	 * Constant names double as record attribute names; the grid shows tipo_credito and
	 * termino_proceso_letra, not id_tipo_credito or termino_proceso.
	 */
	public enum Fields {
		id, fecha_log, tipo, id_tipo_credito, tipo_credito, termino_proceso, termino_proceso_letra, motivo_error,
		codigo_aux, observaciones, valor, tipo_pago;
	}

	public InformeGeneralWebseviceDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Builds the instance on first use with type SUM and "inf_pag_web_wes" as both module and
	 * report name.
	 */
	public static InformeGeneralWebseviceDS getInstance() {
		if (instance == null) {
			instance = new InformeGeneralWebseviceDS(TypeDS.SUM, "inf_pag_web_wes", "inf_pag_web_wes");
		}
		return instance;
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {		
		return null;
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		// Codigo through Valor are frozen, so they stay visible while the wide error and
		// observation columns scroll.
		f = new ListGridField(Fields.id.toString(), "Codigo", 100);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.fecha_log.toString(), "Fecha ", 120);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.codigo_aux.toString(), "Codigo auxiliar", 100);
		f.setAlign(Alignment.LEFT);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo_pago.toString(), "Tipo pago", 180);
		f.setAlign(Alignment.LEFT);
		f.setFrozen(true);
		fields.add(f);
		
		
		f = new ListGridField(Fields.valor.toString(), "Valor", 100);
		// Valor is totalled in group summaries, left out of record summaries, and drawn through
		// the MONEY formatter.
		f.setIncludeInRecordSummary(false);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		fields.add(f);

		// The remaining columns scroll; motivo_error and observaciones are 400 and 500 pixels wide
		// to hold long text.
		f = new ListGridField(Fields.tipo.toString(), "Tipo", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo_credito.toString(), "Tipo de Credito", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.termino_proceso_letra.toString(), "Termino Proceso", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		
		f = new ListGridField(Fields.motivo_error.toString(), "Motivo de error", 400);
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
