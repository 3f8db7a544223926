/*
 * Describes product sales summarised per product as a shared SUM data source for module
 * ventas_pro_res. The field definitions match the detailed variant. The grid instead shows a
 * hidden boton column, then product code, description, quantity and the three amounts, the amounts
 * formatted as money through one CellFormat.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class VentaProductoResumidoSUMDS extends BaseDataSource {

	public enum Fields {

		boton, id_producto, id_punto_venta, codigo, descripcion, punto, 
		cantidad, valor_bruto, valor_iva, valor_total

	};

	private static VentaProductoResumidoSUMDS instance;

	/**
	 * Creates the instance on the first call with a null report name and reuses it afterwards. The
	 * public constructor still allows separate instances.
	 */
	public static VentaProductoResumidoSUMDS getInstance() {
		if (instance == null) {
			instance = new VentaProductoResumidoSUMDS(
					BaseDataSource.TypeDS.SUM, "ventas_pro_res", null);
		}

		return instance;
	}

	public VentaProductoResumidoSUMDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Five fields: integer cantidad, the float amounts valor_bruto, valor_iva and valor_total, and
	 * text codigo.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
        
        // campos propiso de este DS
        f = new DataSourceField(Fields.cantidad.toString(), FieldType.INTEGER, "cantidad");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.FLOAT, "valor_bruto");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT, "valor_iva");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_total.toString(), FieldType.FLOAT, "valor_total");
        fieldsDS.add(f);
        
        
        // campos virtuales
        f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "codigo");
        fieldsDS.add(f);
        

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> gridFields = new ArrayList<ListGridField>();
		
        CellFormat format = new CellFormat();
		ListGridField f = null;
		
		// The boton column is defined but hidden, so it occupies a grid slot without being
		// displayed; it has no data source field above.
		f = new ListGridField(Fields.boton.toString(), "boton", 100);
		f.setHidden(true);
        gridFields.add(f);

		f = new ListGridField(Fields.codigo.toString(), "Codigo", 100);
        gridFields.add(f);

        f = new ListGridField(Fields.descripcion.toString(), "Descripción");
        gridFields.add(f);
        
        f = new ListGridField(Fields.cantidad.toString(), "Cantidad", 80);
        gridFields.add(f);
        
        // The three amount columns each get a separate MONEY formatter built from the shared
        // CellFormat.
        f = new ListGridField(Fields.valor_bruto.toString(), "Valor Bruto", 100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        gridFields.add(f);

        f = new ListGridField(Fields.valor_iva.toString(), "Valor IVA", 100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        gridFields.add(f);

        f = new ListGridField(Fields.valor_total.toString(), "Valor Total", 100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        gridFields.add(f);
		
        
        return gridFields.toArray(new ListGridField[0]);
	}


	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
