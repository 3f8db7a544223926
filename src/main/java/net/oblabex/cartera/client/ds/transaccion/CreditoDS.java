/*
 * Describes a credit record for a SmartGWT client. One lazily created instance supplies three
 * things, all keyed by the names of the Fields constants: the field schema, the grid columns and
 * the form items that replace default editors. The schema sets each field's type and its required
 * and hidden flags, and the grid shows a small subset of those fields. The replacement items add a
 * year selector plus invisible items that carry fixed sale point and credit type values. Each
 * definition method builds a fresh list and returns it as an array in insertion order.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoCredito;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CreditoDS extends
		BaseDataSource {

	/**
	 * Shared instance, null until getInstance first runs.
	 */
	private static CreditoDS instance = null;

	/**
	 * Each constant's name, obtained through toString(), is the field name, so renaming a constant
	 * changes the name used by both the schema and the grid.
	 */
	public static enum Fields {
		id_credito,
		id_anhos,
		id_punto_venta,
		id_tipo_credito,
		id_mae_ter,
		sec_credito,
		id_con_credito,
		fecha_proceso,
		id_bn,
		id_cb,
		num_doc,
		oficina,
		valor,
		observaciones,
		estado,
		fecha_anu,
		motivo_anu,
		fecha,
		id_ts_td,
		nombre_pv,
		descripcion_pv,
		descripcion_tc,
		desc_corta_tc,
		descripcion_cc,
		desc_corta_cc,
		codigo_bn,
		descripcion_bn,
		numero_cuenta,
		documento,
		descripcion_td

	}

	/**
	 * Creates the data source on the first call with the CRUD type and "credito" as both module
	 * and report name, then returns that same object on every later call.
	 */
	public static CreditoDS getInstance() {
		if (instance == null)
			instance = new CreditoDS(TypeDS.CRUD, "credito", "credito");
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private CreditoDS(TypeDS typeDS,
			String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	public DataSourceField[] defineDataSourceFields() {
		// The order of the adds below is the order of the returned array.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// DATASOURCE

		// Id
		DataSourceField f = new DataSourceField(Fields.id_credito.toString(),
				FieldType.INTEGER, "Id credito");
		// Marks id_credito as the record key, and hides it so it is not offered as a visible
		// column.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Vigencia
		f = new DataSourceField(Fields.id_anhos.toString(),
				FieldType.INTEGER, "Año");
		// Required yet hidden: a form built from these fields shows no input for it, so the value
		// has to be present in the record some other way for the required check to pass.
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// PuntoVenta
		f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id Pto Venta");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// TipoCredito
		f = new DataSourceField(Fields.id_tipo_credito.toString(), FieldType.INTEGER, "Id Tipo Credito");
		// Required but not hidden, unlike the year and sale point identifiers above.
		f.setRequired(true);
		fieldsDS.add(f);

		// Tercero
		f = new DataSourceField(Fields.id_mae_ter.toString(),
				FieldType.INTEGER, "Tercero");
		f.setRequired(true);
		fieldsDS.add(f);

		// Descripcion
		f = new DataSourceField(Fields.descripcion_tc.toString(), FieldType.TEXT, "Descripción Tipo Crédito");
		fieldsDS.add(f);

		// Descripcion
		f = new DataSourceField(Fields.desc_corta_tc.toString(), FieldType.TEXT, "Desc. Tipo Credito");
		fieldsDS.add(f);

		// IdConcepto
		f = new DataSourceField(Fields.id_con_credito.toString(),
				FieldType.INTEGER, "Id Concepto Crédito");
		f.setRequired(true);
		fieldsDS.add(f);

		// DesripcionConcepto
		f = new DataSourceField(Fields.descripcion_cc.toString(),
				FieldType.TEXT, "Descripción Concepto crédito");
		// Explicitly optional, unlike the concept id above.
		f.setRequired(false);
		fieldsDS.add(f);


		// DesripcionCorta
		f = new DataSourceField(Fields.desc_corta_cc.toString(),
				FieldType.TEXT, "Desc. Concepto Crédito");
		f.setRequired(false);
		fieldsDS.add(f);

		// Secuencia
		f = new DataSourceField(Fields.sec_credito.toString(),
				FieldType.INTEGER, "Secuencia");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);

		// Descripcion punto venta
		f = new DataSourceField(Fields.descripcion_pv.toString(),
				FieldType.TEXT, "Descripción Punto Venta");
		fieldsDS.add(f);

		// Fecha Proceso
		f = new DataSourceField(Fields.fecha_proceso.toString(),
				FieldType.DATE, "Fecha Proceso");
		// Typed DATE, so the value is handled as a date rather than as text.
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Id Banco
		f = new DataSourceField(Fields.id_bn.toString(),
				FieldType.INTEGER, "Id Banco");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Codigo Banco
		f = new DataSourceField(Fields.codigo_bn.toString(),
				FieldType.TEXT, "Codigo Banco");
		fieldsDS.add(f);

		// Descripcion corta Banco
		f = new DataSourceField(Fields.descripcion_bn.toString(),
				FieldType.TEXT, "Desc. Banco");
		fieldsDS.add(f);
		
		// Id cuenta bancaria
		f = new DataSourceField(Fields.id_cb.toString(),
				FieldType.INTEGER, "Id Cuenta Bancaria");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Numero cuenta bancaria
		f = new DataSourceField(Fields.numero_cuenta.toString(),
				FieldType.TEXT, "Número Cuenta");
		fieldsDS.add(f);

		// Numero documento
		f = new DataSourceField(Fields.num_doc.toString(),
				FieldType.INTEGER, "Numero Documento");
		// The document number is an INTEGER, while the document type next to it is TEXT.
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Tipo documento
		f = new DataSourceField(Fields.documento.toString(),
				FieldType.TEXT, "Tipo Documento");
		fieldsDS.add(f);

		// Descripcion tipo documento
		f = new DataSourceField(Fields.descripcion_td.toString(),
				FieldType.TEXT, "Desc. Tipo Documento");
		fieldsDS.add(f);


		// Oficina
		f = new DataSourceField(Fields.oficina.toString(),
				FieldType.TEXT, "Oficina");
		f.setRequired(true);
		fieldsDS.add(f);

		// Valor
		f = new DataSourceField(Fields.valor.toString(),
				FieldType.FLOAT, "Valor");
		// FLOAT with no range validator, so unlike the detail data sources no lower bound is
		// checked on valor.
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Fecha Anulación
		f = new DataSourceField(Fields.fecha_anu.toString(),
				FieldType.DATE, "Fecha Anulación");
		fieldsDS.add(f);

		// Motivo Anulación
		f = new DataSourceField(Fields.motivo_anu.toString(),
				FieldType.TEXT, "Motivo Anulacion");
		fieldsDS.add(f);

		// Fecha Radicación
		f = new DataSourceField(Fields.fecha.toString(),
				FieldType.DATE, "Fecha Radicación");
		fieldsDS.add(f);

		// Observación
		f = new DataSourceField(Fields.observaciones.toString(),
				FieldType.TEXT, "Observaciones");
		fieldsDS.add(f);

		// Estado
		f = new DataSourceField(Fields.estado.toString(),
				FieldType.BOOLEAN, "Estado");
		// BOOLEAN and required, so a record with no estado value fails validation.
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Id tipo documento
		f = new DataSourceField(Fields.id_ts_td.toString(),
				FieldType.INTEGER, "Id Tipo Documento");
		f.setHidden(true);
		fieldsDS.add(f);

		// A zero-length array lets toArray allocate one of the right size, keeping the order of
		// the adds above.
		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField [] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();

		// Id Credito
		ListGridField f = new ListGridField(Fields.id_credito.toString(),"Id Credito");

		// Vigencia
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia");
		// Only fields passed to add become columns; the grid gets id_anhos, sec_credito, valor,
		// estado and num_doc, in that order.
		fields.add(f);

		// Secuencia
		f = new ListGridField(Fields.sec_credito.toString(), "Secuencia");
		fields.add(f);

		// Valor
		f = new ListGridField(Fields.valor.toString(),"Valor Neto");
		// Shown under the heading "Valor Neto", though the schema titles this field "Valor".
		fields.add(f);

		// Estado
		f = new ListGridField(Fields.estado.toString(),"Estado");

		fields.add(f);

		// Numero documento
		f = new ListGridField(Fields.num_doc.toString(),"Número Documento");
		fields.add(f);

		return  fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> items = new ArrayList<FormItem>();

		// Sistema Vigencia CcAnho
		CcBasic item = new CcAnho();
		// Turns on the clear-on-click option that CcBasic items provide.
		item.setOnClickClear(true);
		items.add(item);

		// Punto Venta
		item = new CcPuntoVenta();
		// A fixed default of 1 on an invisible item, so new records carry this sale point id
		// without the user choosing one.
		item.setDefaultValue(1);
		item.setVisible(false);
		items.add(item);
		// Tipo Credito
		item = new CcTipoCredito();
		// Likewise fixes the credit type id at 3, out of sight.
		item.setDefaultValue(3);
		item.setVisible(false);
		items.add(item);

		// Returned in order: year, sale point, credit type.
		return items.toArray(new FormItem[0]);
	}
}
