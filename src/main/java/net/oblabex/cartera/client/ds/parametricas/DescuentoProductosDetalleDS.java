/*
 * Defines a CRUD data source on module and report "ca_desc_producto_det" for per-product discount
 * lines. Each line points to a header through id_descuento_prod and to a product through
 * id_producto, and carries its own discount percentage. The schema declares four fields. The grid
 * also shows codigo, descripcion_prod and precio_ven_pub columns, which are not among the declared
 * schema fields. No replacement form items are defined.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class DescuentoProductosDetalleDS extends BaseDataSource {

	/**
	 * Only the first four constants become schema fields. codigo, descripcion_prod and
	 * precio_ven_pub appear only as grid columns, and estado is used in neither list.
	 */
	public enum Fields {
		id_descuento_prod_det,
		id_descuento_prod,
		id_producto,
		porc_desc,
		descripcion_prod,
		codigo,
		estado,
		precio_ven_pub
		}

	private static DescuentoProductosDetalleDS instance = null;

	public static DescuentoProductosDetalleDS getInstance() {
		if (instance == null) {
			instance = new DescuentoProductosDetalleDS(TypeDS.CRUD, "ca_desc_producto_det", "ca_desc_producto_det");
		}
		return instance;
	}

	public DescuentoProductosDetalleDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_descuento_prod_det.toString(), FieldType.INTEGER, "ID");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Required, so every detail line must name the discount header it belongs to.
		f = new DataSourceField(Fields.id_descuento_prod.toString(), FieldType.INTEGER, "ID Descuento");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_producto.toString(), FieldType.INTEGER, "Producto");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// FLOAT with no range validator, unlike the header's general percentage, so any number
		// passes here.
		f = new DataSourceField(Fields.porc_desc.toString(), FieldType.FLOAT, "Porcentaje Descuento");
		f.setRequired(true);
		fieldsDS.add(f);
								

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		
		f = new ListGridField(Fields.id_descuento_prod_det.toString(), "ID");
		f.setAlign(Alignment.LEFT);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.codigo.toString(), "Codigo", 120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_prod.toString(), "Producto");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
				
		// Price and percentage are right-aligned as numeric columns. The product description takes
		// whatever width is left.
		f = new ListGridField(Fields.precio_ven_pub.toString(), "Precio Venta", 80);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.porc_desc.toString(), "Porcentaje Descuento", 70);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
				
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {		
		return null;
	}	

}
