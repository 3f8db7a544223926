/*
 * Describes the detail lines of a debit as a client-side CRUD data source registered with
 * BaseDataSource under the module name "debito_detalle". One instance is created on first use and
 * shared through getInstance. The private constructor means no other instance can be made. The
 * record fields declare a hidden primary key, required integer references and amounts that must
 * not be negative. A separate, shorter list of grid columns is used for display.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/**
 * Catálogo del DataSource que define los datos del DataSet 
 *
 */
public class DebDetalleDS extends BaseDataSource {

	/**
	 * Holds the shared instance; it stays null until the first getInstance call.
	 */
	private static DebDetalleDS instance=null;
	/**
	 * Each constant's name, through toString, becomes the field name for both the record fields
	 * and the grid columns, so renaming a constant renames the field everywhere.
	 */
	public static enum Fields {
		id_debito_detalle, id_debito, id_producto, cantidad, valor_unitario, valor_dcto, valor_iva, porcen_dcto, valor_total

	}
	public static DebDetalleDS getInstance() {
		if(instance==null){
			// Only the first call builds the instance, with no jasper module (null). Every later
			// call returns that same object.
			instance=new DebDetalleDS(TypeDS.CRUD, "debito_detalle", null);
		}
		return instance;
	}  
	private DebDetalleDS(final TypeDS interfaz, final String mod_name, final String jasper_module) {
		super(interfaz,mod_name,jasper_module);
	}
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// The primary key is hidden, so it identifies records without being shown.
		f = new DataSourceField(Fields.id_debito_detalle.toString(), FieldType.INTEGER, "Id Deb Detalle");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "Debito ");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_producto.toString(), FieldType.INTEGER, "Producto");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.cantidad.toString(), FieldType.INTEGER, "Cantidad");
		f.setRequired(true);
		// A minimum of 0 rejects negative quantities: for example, -1 fails and 0 or 5 pass. A
		// float range validator is applied even though the field is an integer.
		FloatRangeValidator dsFloat =  new FloatRangeValidator();
		dsFloat.setMin(0f);	
		f.setValidators(new Validator[]{dsFloat});
		fieldsDS.add(f);


		f = new DataSourceField(Fields.valor_unitario.toString(), FieldType.FLOAT, "Valor Unitario");
		f.setRequired(true);
		// Each field gets a fresh validator instance, so a bound set on one field's validator
		// cannot leak into another field.
		dsFloat =  new FloatRangeValidator();
		dsFloat.setMin(0f);	
		f.setValidators(new Validator[]{dsFloat});
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_dcto.toString(), FieldType.FLOAT, "Valor Dcto");
		f.setRequired(true);
		dsFloat =  new FloatRangeValidator();
		dsFloat.setMin(0f);	
		f.setValidators(new Validator[]{dsFloat});
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT, "Valor Iva");
		f.setRequired(true);
		dsFloat =  new FloatRangeValidator();
		dsFloat.setMin(0f);	
		f.setValidators(new Validator[]{dsFloat});
		fieldsDS.add(f);

		f = new DataSourceField(Fields.porcen_dcto.toString(), FieldType.FLOAT, "Porcentaje Dcto.");
		f.setRequired(true);
		dsFloat =  new FloatRangeValidator();
		dsFloat.setMin(0f);
		// The discount percentage is bounded on both sides: for example, 15.5 passes while -2 and
		// 120 fail.
		dsFloat.setMax(100f);	
		f.setValidators(new Validator[]{dsFloat});
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_total.toString(), FieldType.FLOAT, "Valor Total");
		f.setRequired(true);
		dsFloat =  new FloatRangeValidator();
		dsFloat.setMin(0f);	
		f.setValidators(new Validator[]{dsFloat});
		fieldsDS.add(f);

		// ArrayList keeps insertion order, so the array lists the fields in the order they were
		// added above.
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();
		ListGridField f;

		f = new ListGridField(Fields.id_debito_detalle.toString(), "Id Debito");
		
		f = new ListGridField(Fields.id_debito.toString(), "D\u00e9bito");
		
		f = new ListGridField(Fields.id_producto.toString(), "Producto");
		fields.add(f);

		f = new ListGridField(Fields.cantidad.toString(), "Cantidad");
		fields.add(f);

		f = new ListGridField(Fields.valor_unitario.toString(), "Valor Unitario");
		fields.add(f);
		
		f = new ListGridField(Fields.valor_iva.toString(), "Valor Iva");
		fields.add(f);

		// The grid labels the stored total as "Valor Neto".
		f = new ListGridField(Fields.valor_total.toString(), "Valor Neto");
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}
	 
	/**
	 * Returns an empty array; no form items are defined for this data source.
	 */
	public FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> items = new ArrayList<FormItem>();
		return items.toArray(new FormItem[0]);

	}
}
