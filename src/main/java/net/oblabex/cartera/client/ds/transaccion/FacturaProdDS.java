/*
 * Describes one invoice line item as a SmartGWT DataSource of CRUD type bound to the module name
 * "factura_prod". It lists the stored fields with their types, required flags and non-negative
 * checks, and the grid columns that show product, quantity, discount, tax and totals. Most amount
 * columns are right-aligned money with sum summaries. getInstance lazily creates one shared
 * object, and each define method builds a fresh array on every call.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.SummaryFunctionType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/**
 * Implementación Detalle de Facturas en DS
 */
public class FacturaProdDS extends BaseDataSource {

	/**
	 * Each constant's name, through toString(), is the record attribute name used by both the
	 * DataSource fields and the grid columns, so renaming a constant renames the field it binds
	 * to.
	 */
	public enum Fields {
		/** campos del detalle de la factura */
		id_factura_prod, id_factura, id_producto, cantidad, valor_uni_bruto, valor_uni_iva, 
		valor_total_iva, valor_uni_total,
		
		/** campo de referencia del producto */
		codigo, descripcion, 
		
		precio_ven_pub, 

		valor_unitario_pro, 
		
		/** referencia del producto **/
		referencia,
		
		/** porcentaje de iva y valor de descuento **/
		por_iva, valor_dcto, porc_dcto, valor_dcto_cant, valor_uni_total_mas_dcto, 
		
		valor_bruto_total
		;

	};

	/**
	 * Set by the first getInstance call; the constructor is private, so getInstance is the only
	 * way to obtain an object.
	 */
	private static FacturaProdDS instance;

	/**
	 * Contructor privado ya que la clase es de tipo singleton
	 * 
	 * @param typeDS
	 *            Tipo del DataSource
	 * @param mod_name
	 *            Nombre del modulo
	 * @param jasper_name
	 *            Parametro de jasper de BaseDataSource
	 */
	private FacturaProdDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Creo la instancia unica del la clase
	 * 
	 * @return la instancia de la clase
	 */
	public static FacturaProdDS getInstance() {
		// The first call builds the object with a null jasper name; every later call returns that
		// same object, so all users share one set of field definitions.
		if (instance == null) {
			instance = new FacturaProdDS(TypeDS.CRUD, "factura_prod", null);
		}
		return instance;
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;

		// One validator with a lower bound of 0 and no upper bound is attached to three price
		// fields, so changing it changes all three; for example -1.5 fails while 0 and 1200.75
		// pass.
		FloatRangeValidator precio = new FloatRangeValidator();
		precio.setMin(0.0f);

		// llave primaria
		f = new DataSourceField(Fields.id_factura_prod.toString(),
				FieldType.INTEGER, "Id ");
		// Hidden primary key that identifies the line for update and remove in the CRUD
		// DataSource.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Links the line to its invoice and is required, so a line cannot be saved without an
		// invoice.
		f = new DataSourceField(Fields.id_factura.toString(), FieldType.INTEGER,
				"Id Factura");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_producto.toString(), FieldType.INTEGER,
				"Id producto");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.cantidad.toString(), FieldType.INTEGER,
				"Cantidad");
		f.setRequired(true);
		fieldsDS.add(f);

		// Only the gross unit value is both required and range checked; the IVA and total values
		// may be left empty but reject negatives.
		f = new DataSourceField(Fields.valor_uni_bruto.toString(),
				FieldType.FLOAT, "Valor Unitario");
		f.setValidators(precio);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_uni_iva.toString(),
				FieldType.FLOAT, "Valor Iva");
		f.setValidators(precio);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_uni_total.toString(),
				FieldType.FLOAT, "valor Total");
		f.setValidators(precio);
		fieldsDS.add(f);

		// Plain text reference with no validator and no required flag.
		f = new DataSourceField(Fields.referencia.toString(), FieldType.TEXT,
		"Referencia");

		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// Column width in pixels shared by the money columns; the quantity and percentage columns
		// use a narrower 53.
		int tamanoValores = 150;
		ListGridField f = null;
		
		CellFormat format = new CellFormat();

		// No width is given, so the grid sizes this column; descripcion is not among the declared
		// DataSource fields, so it shows only when fetched records carry that attribute.
		f = new ListGridField(Fields.descripcion.toString(), "Producto");
		fields.add(f);


		// The money formatter renders the raw float, and the SUM summary adds the unit values of
		// all rows, not unit value times quantity.
		f = new ListGridField(Fields.valor_uni_bruto.toString(), "Valor Unitario",tamanoValores);		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		fields.add(f);
		
		f = new ListGridField(Fields.cantidad.toString(), "Cantidad",53);
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		fields.add(f);
		
		f = new ListGridField(Fields.porc_dcto.toString(), "% Dcto.",53);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// The per-unit discount is hidden, while the total discount for the quantity stays
		// visible.
		f = new ListGridField(Fields.valor_dcto.toString(), "Valor Dcto. (Un)",tamanoValores);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_dcto_cant.toString(), "Total Dcto.",tamanoValores);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		fields.add(f);
		
		// Per-unit IVA is hidden; the visible Total Iva column carries the tax for the whole line.
		f = new ListGridField(Fields.valor_uni_iva.toString(), "Valor Iva (Un)",tamanoValores);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setHidden(true);
		fields.add(f);

		f = new ListGridField(Fields.valor_total_iva.toString(), "Total Iva",tamanoValores);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_uni_total.toString(), "Valor Total",tamanoValores);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_uni_total_mas_dcto.toString(), "Total+Descuento",tamanoValores);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setHidden(true);
		fields.add(f);
		
		// These last two hidden columns get no money formatter and no summary, so they show raw
		// values.
		f = new ListGridField(Fields.por_iva.toString(), "% IVA.",53);
		f.setAlign(Alignment.RIGHT);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_bruto_total.toString(), "Bruto Total.",53);
		f.setAlign(Alignment.RIGHT);
		f.setHidden(true);
		fields.add(f);


		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		// Returns null rather than an empty array, so no custom form items exist for this
		// DataSource.
		return null;
	}
}
