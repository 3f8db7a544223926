/*
 * Defines a CRUD data source over the "factura_pos" module, available through one lazily created
 * instance. The schema declares the header attributes: required identifiers, a required gross
 * amount, and optional amounts that must not be negative. The grid shows the invoice number,
 * client, email, date, prefix and session, plus four money columns. Several of those grid columns
 * read attributes that the schema does not declare. Every key is a Fields constant name, so the
 * constants must stay in step with the attribute names the records carry.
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

public class FacturaPOSDS extends BaseDataSource {
	/**
	 * The constant names serve directly as attribute keys. Many of them, such as
	 * id_movimientos_con or valor_dcto, are used by neither list in this class.
	 */
	public enum Fields {
		id_factura, id_anhos, id_estado_caja, id_punto_venta, id_caja,
		sec_factura, id_mae_ter, fecha_facturacion, valor_bruto, valor_iva,
		valor_reten, valor_total, cajero, observaciones, estado, fecha_anu,
		motivo_anu, punto_venta, encabezado, pie_pagina, num_doc, razon_soc,
		tercero, direccion, tel, ciudad, prefijo,sesion, fecha_estado, estado_caja,
		mail,id_movimientos_con,id_vigencia,id_cen_op,id_tipo_movimiento,
		valor_dcto,porc_dcto,valor_dcto_det
	}

	private static FacturaPOSDS instance = null;

	/**
	 * Lazily creates and caches the instance, and the constructor is private, so this is the only
	 * way to obtain it.
	 */
	public static FacturaPOSDS getInstance() {
		if (instance == null) {
			instance = new FacturaPOSDS(TypeDS.CRUD,
					"factura_pos",null);
		}
		return instance;
	}
	
	private FacturaPOSDS(BaseDataSource.TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// A single validator object is shared by all four amount fields, so changing its bounds
		// changes every one of them. Its minimum is 0 and it has no maximum: 0 passes and -1
		// fails.
		FloatRangeValidator precio = new FloatRangeValidator();
		precio.setMin(0f);

		// Factura
		f = new DataSourceField(Fields.id_factura.toString(), FieldType.INTEGER,
				"Id ");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		// Every identifier from id_anhos through id_mae_ter is required, so a record missing any
		// one of them fails validation.
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER,"año");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_estado_caja.toString(),
				FieldType.INTEGER, "Estado Caja");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_punto_venta.toString(),
				FieldType.INTEGER, "Punto de Venta");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_caja.toString(),
				FieldType.INTEGER, "Caja");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.sec_factura.toString(),
				FieldType.INTEGER, "Factura No");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_mae_ter.toString(),
				FieldType.INTEGER, "Cliente");
		f.setRequired(true);
		fieldsDS.add(f);
		// Typed as TEXT, so the billing date is handled as a plain string and no date parsing or
		// date validation applies to it.
		f = new DataSourceField(Fields.fecha_facturacion.toString(),
				FieldType.TEXT, "Fecha");
		fieldsDS.add(f);
		// valor_bruto is the only required amount. valor_iva, valor_reten and valor_total may be
		// left empty, but if they are given they must be at least 0.
		f = new DataSourceField(Fields.valor_bruto.toString(),
				FieldType.FLOAT, "Valor Bruto");
		f.setValidators(precio);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT,
				"Valor Iva");
		f.setValidators(precio);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_reten.toString(), FieldType.FLOAT,
				"Valor Retención");
		f.setValidators(precio);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_total.toString(), FieldType.FLOAT,
				"valor Total");
		f.setValidators(precio);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.cajero.toString(),
				FieldType.INTEGER, "Cajero");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.estado.toString(),
				FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.observaciones.toString(),
				FieldType.TEXT, "Observaciones");
		fieldsDS.add(f);
		// fecha_anu also uses the title "Fecha", the same label as fecha_facturacion.
		f = new DataSourceField(Fields.fecha_anu.toString(),
				FieldType.TEXT, "Fecha");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.motivo_anu.toString(),
				FieldType.TEXT, "Motivo Anulacion");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.mail.toString(),
				FieldType.TEXT, "Email");
		fieldsDS.add(f);


		return fieldsDS.toArray(new DataSourceField[] {});
	}
	
	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;
		// tercero, prefijo and sesion have no schema field. prefijo appears under the title
		// "Caja", while id_caja itself is not shown.
		f = new ListGridField(Fields.sec_factura.toString(), "Factura No",100);		
		fields.add(f);
		f = new ListGridField(Fields.tercero.toString(), "Cliente");		
		fields.add(f);
		f = new ListGridField(Fields.mail.toString(), "Email");		
		fields.add(f);
		f = new ListGridField(Fields.fecha_facturacion.toString(), "Fecha",120);		
		fields.add(f);
		f = new ListGridField(Fields.prefijo.toString(), "Caja",100);		
		fields.add(f);
		f = new ListGridField(Fields.sesion.toString(), "Sesion",50);		
		fields.add(f);
		// The four amount columns each get their own MONEY formatter from the same CellFormat.
		// None of them sets a width or alignment.
		f = new ListGridField(Fields.valor_bruto.toString(), "Valor Bruto");		
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		f = new ListGridField(Fields.valor_iva.toString(), "Valor Iva");
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		f = new ListGridField(Fields.valor_reten.toString(), "Valor Retención");
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		f = new ListGridField(Fields.valor_total.toString(), "Valor Total");
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		return fields.toArray(new ListGridField[] {});
	}
	/**
	 * Returns null, so there are no replacement form items.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}


}
