/*
 * Defines a single shared SmartGWT data source for sales summarized by product and point of sale,
 * with quantity, gross value, VAT and total. The grid is formatted from one CellFormat whose token
 * is set on the hidden ordernar column with the value "2". Every visible column applies
 * TOKEN_STRONG, and the three amount columns add MONEY.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.CellFormat.Format;

public class VentaProductoConsolidadoSUMDS extends BaseDataSource {

	/**
	 * Built lazily on the first getInstance call and shared thereafter.
	 */
	private static VentaProductoConsolidadoSUMDS instance;

	/**
	 * Constant names become the field keys through the default toString, and the spelling ordernar
	 * is used as it stands for both the token key and the hidden column.
	 */
	public enum Fields {
		ordernar,
		id_producto,
		id_punto_venta,
		codigo,
		descripcion,
		punto,
		cantidad,
		valor_bruto,
		valor_iva,
		valor_total
	}

	public static VentaProductoConsolidadoSUMDS getInstance() {
		if (instance == null)
			instance = new VentaProductoConsolidadoSUMDS(BaseDataSource.TypeDS.SUM,
					"ventas_pro_consol", "ventas_pro_consol");
		return instance;
	}

	private VentaProductoConsolidadoSUMDS(BaseDataSource.TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// Only five fields are typed here; codigo, descripcion, id_producto, id_punto_venta and
		// ordernar have no DataSourceField.
		DataSourceField f = new DataSourceField(Fields.cantidad.toString(),
				FieldType.INTEGER, "cantidad");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.FLOAT,
				"valor_bruto");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT,
				"valor_iva");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_total.toString(), FieldType.FLOAT,
				"valor_total");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.punto.toString(),
				FieldType.INTEGER, "punto");

		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> gridFields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		// The token is registered on the same format object that builds every formatter below, so
		// all columns share this single ordernar/"2" setting.
		format.setToken(Fields.ordernar.toString(), "2", true);
		ListGridField f = new ListGridField(Fields.ordernar.toString(), "ordernar");
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.TOKEN_STRONG }));
		// Hidden, yet still given the TOKEN_STRONG formatter like the visible columns.
		f.setHidden(true);
		gridFields.add(f);
		f = new ListGridField(Fields.punto.toString(), "Punto de Venta");
		// setType(TEXT) makes the grid treat punto as text, even though defineDataSourceFields
		// declares it INTEGER.
		f.setType(ListGridFieldType.TEXT);
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.TOKEN_STRONG }));
		gridFields.add(f);
		f = new ListGridField(Fields.codigo.toString(), "Codigo", 60);
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.TOKEN_STRONG }));
		gridFields.add(f);
		f = new ListGridField(Fields.descripcion.toString(), "Descripci\u00f3n");
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.TOKEN_STRONG }));
		gridFields.add(f);
		// Quantity is centered and not money-formatted, unlike the three amounts that follow.
		f = new ListGridField(Fields.cantidad.toString(), "Cantidad", 60);
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.TOKEN_STRONG }));
		f.setAlign(Alignment.CENTER);
		gridFields.add(f);
		f = new ListGridField(Fields.valor_bruto.toString(), "Valor Bruto", 90);
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.MONEY,Format.TOKEN_STRONG}));
		gridFields.add(f);
		f = new ListGridField(Fields.valor_iva.toString(), "Valor IVA", 90);
		
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.MONEY,Format.TOKEN_STRONG}));
		gridFields.add(f);
		f = new ListGridField(Fields.valor_total.toString(), "Valor Total", 90);
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.MONEY,Format.TOKEN_STRONG }));
		gridFields.add(f);

		return gridFields.toArray(new ListGridField[0]);
	}

	/**
	 * Returns null rather than an array.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
