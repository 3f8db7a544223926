/*
 * Describes the detail lines of a credit. A single shared instance gives three things: a field
 * schema with non-negative checks on the amount fields, a grid of six amount and rate columns, and
 * an empty set of replacement form items. It is built with a null report name, whereas CreditoDS
 * passes "credito".
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CreditoDetalleDS extends
		BaseDataSource {

	/**
	 * Shared instance, null until getInstance first runs.
	 */
	private static CreditoDetalleDS instance = null;

	public static enum Fields {
		id_credito_detalle,
		id_credito,
		id_vencimiento,
		valor_bruto,
		valor_retenciones,
		valor_abono,
		id_tip_mon,
		valor_total_moneda,
		trm_credito,
		diferencia_cambio,
		observaciones,
		fecha_proceso_deb

	}

	/**
	 * On the first call, builds the CRUD data source for module "credito_detalle" with a null
	 * report name; every later call returns that same object.
	 */
	public static CreditoDetalleDS getInstance() {
		if (instance == null)
			instance = new CreditoDetalleDS(TypeDS.CRUD, "credito_detalle", null);
		return instance;
	}

	private CreditoDetalleDS(TypeDS typeDS,
			String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// DATASOURCE

		// Id
		DataSourceField f = new DataSourceField(Fields.id_credito_detalle.toString(),
				FieldType.INTEGER, "Id Crédito Detalle");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Id credito
		f = new DataSourceField(Fields.id_credito.toString(),
				FieldType.INTEGER, "Crédito ");
		// Required, so a detail record without id_credito fails validation.
		f.setRequired(true);
		fieldsDS.add(f);

		// Id Vencimiento
		f = new DataSourceField(Fields.id_vencimiento.toString(), FieldType.INTEGER, "Vencimiento");
		f.setRequired(true);
		fieldsDS.add(f);

		// Valor Bruto
		f = new DataSourceField(Fields.valor_bruto.toString(),
				FieldType.FLOAT, "Valor Bruto");
		f.setRequired(true);
		// Minimum 0 with no maximum, so 0 and 1500.75 pass and -1 fails; each field gets its own
		// validator instance.
		FloatRangeValidator dsFloat = new FloatRangeValidator();
		dsFloat.setMin(0);
		f.setValidators(dsFloat);
		fieldsDS.add(f);

		// Valor Retenciones
		f = new DataSourceField(Fields.valor_retenciones.toString(),
				FieldType.FLOAT, "Valor Retenciones");
		// Not required, but any value given must still be 0 or more.
		dsFloat = new FloatRangeValidator();
		dsFloat.setMin(0);
		f.setValidators(dsFloat);
		fieldsDS.add(f);

		// Valor Abono
		f = new DataSourceField(Fields.valor_abono.toString(),
				FieldType.FLOAT, "Valor Abono");
		f.setRequired(true);
		dsFloat = new FloatRangeValidator();
		dsFloat.setMin(0);
		f.setValidators(dsFloat);
		fieldsDS.add(f);

		// IdTipoMoneda
		f = new DataSourceField(Fields.id_tip_mon.toString(), FieldType.INTEGER, "Id Tipo Moneda");
		// Required integer with no range check.
		f.setRequired(true);
		fieldsDS.add(f);

		// ValorTotalMoneda
		f = new DataSourceField(Fields.valor_total_moneda.toString(), FieldType.FLOAT, "Valor Total Moneda");
		// Optional, with the same lower bound of 0.
		dsFloat = new FloatRangeValidator();
		dsFloat.setMin(0);
		f.setValidators(dsFloat);
		fieldsDS.add(f);

		// TRM Credito
		f = new DataSourceField(Fields.trm_credito.toString(),
				FieldType.FLOAT, "TRM Crédito");
		// No validator on trm_credito or diferencia_cambio, so negative values, such as a negative
		// exchange difference, are accepted.
		fieldsDS.add(f);

		// Diferencia Cambio
		f = new DataSourceField(Fields.diferencia_cambio.toString(),
				FieldType.FLOAT, "Diferencia Cambio");
		fieldsDS.add(f);

		// Observación
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");
		fieldsDS.add(f);


		// Fecha Debito
		f = new DataSourceField(Fields.fecha_proceso_deb.toString(), FieldType.DATE, "Fecha Débito");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField [] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();

		// Id
		ListGridField f = new ListGridField(Fields.id_credito_detalle.toString(),"Id Crébito");

		// id credito
		f = new ListGridField(Fields.id_credito.toString(), "Crébito");

		// IdVencimiento
		f = new ListGridField(Fields.id_vencimiento.toString(), "Producto");

		// Valor Bruto
		f = new ListGridField(Fields.valor_bruto.toString(), "Valor Bruto");
		// The MONEY formatter changes only how the cell is displayed, not the record value.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		// Only added fields become columns: valor_bruto, valor_retenciones, valor_abono,
		// valor_total_moneda, trm_credito and diferencia_cambio.
		fields.add(f);

		// Valor Retenciones
		f = new ListGridField(Fields.valor_retenciones.toString(), "Valor Retenciones");
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		// Valor Abono
		f = new ListGridField(Fields.valor_abono.toString(), "Valor Abono");
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		// Id tipo moneda
		f=new ListGridField(Fields.id_tip_mon.toString(), "Id Tipo Moneda");

		// Valor total moneda
		f = new ListGridField(Fields.valor_total_moneda.toString(), "Valor Moneda");
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		// trm credito
		f = new ListGridField(Fields.trm_credito.toString(), "TRM Crédito");
		// The rate and the difference are shown without the money formatter.
		fields.add(f);

		// Diferencia cambio
		f = new ListGridField(Fields.diferencia_cambio.toString(), "Diferencia Cambio");
		fields.add(f);



		return  fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> items = new ArrayList<FormItem>();

		// No replacement items, so the result is an empty array.
		return items.toArray(new FormItem[0]);
	}



}
