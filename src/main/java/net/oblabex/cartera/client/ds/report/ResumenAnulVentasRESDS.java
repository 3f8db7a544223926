/*
 * Defines a single shared SmartGWT data source for a per-point-of-sale summary whose records carry
 * an invoice value, VAT and total. getInstance builds it once through BaseDataSource.
 * defineDataSourceFields types the record fields, and defineListGridFields lays out the grid
 * columns, formatting the three amounts as money and right-aligning them.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.CellFormat.Format;

public class ResumenAnulVentasRESDS extends BaseDataSource {

	/**
	 * Created lazily by getInstance and reused for every later call; the private constructor
	 * leaves no other way to make one.
	 */
	private static ResumenAnulVentasRESDS instance;

	/**
	 * Each constant's name, through the enum's default toString, is the key string used in both
	 * the data source and the grid; for example, Fields.valor_iva gives "valor_iva", so renaming a
	 * constant renames the key.
	 */
	public enum Fields {
		id_punto_venta, pv, cantidad, valor_factura, valor_iva, total
	}

	public static ResumenAnulVentasRESDS getInstance() {
		// The same string is passed as both mod_name and jasper_name, with SUM as the type.
		if (instance == null)
			instance = new ResumenAnulVentasRESDS(BaseDataSource.TypeDS.SUM,
					"res_anul_ventas", "res_anul_ventas");
		return instance;
	}

	private ResumenAnulVentasRESDS(BaseDataSource.TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_punto_venta.toString(),
				FieldType.INTEGER, "Id Pto Venta");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.pv.toString(),
				FieldType.INTEGER, "Punto Venta");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_factura.toString(),
				FieldType.FLOAT, "Valor Factura");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT,
				"Iva");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.total.toString(), FieldType.FLOAT,
				"Total");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fieldsDS = new ArrayList<ListGridField>();
		// One CellFormat instance builds the money formatter for all three amount columns below.
		CellFormat format = new CellFormat();
		ListGridField f;
		f = new ListGridField(Fields.pv.toString(), "Punto Venta");
		fieldsDS.add(f);
		// No DataSourceField is declared for cantidad in defineDataSourceFields, so this column is
		// listed only in the grid.
		f = new ListGridField(Fields.cantidad.toString(), "Cantidad", 50);
		f.setAlign(Alignment.CENTER);
		fieldsDS.add(f);
		f = new ListGridField(Fields.valor_factura.toString(), "Valor Factura", 100);
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fieldsDS.add(f);
		f = new ListGridField(Fields.valor_iva.toString(), "Valor Iva", 100);
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fieldsDS.add(f);
		f = new ListGridField(Fields.total.toString(), "Total", 100);
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fieldsDS.add(f);

		return fieldsDS.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
