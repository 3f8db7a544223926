/*
 * Declares the cash-register status record as a lazily created CRUD singleton for the
 * "estado_caja" module, with no report name. It defines only the stored fields: a hidden key, the
 * required ids, date and cashier, optional flags and counters, and two numeric fields bounded
 * below by zero. The grid-column hook and the replacing-item hook both return null.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.IntegerRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class EstadoCajaDS extends BaseDataSource {

	public static enum Fields
	{
		id_estado_caja,
		id_punto_venta,
		id_caja,
		estado,
		sesion,
		fecha,
		cajero,
		num_factura,
		valor_base,
		actual,
		copias
	}

	/**
	 * Singleton de EstadoCajaDS
	 */
	private static EstadoCajaDS instance = null;
	
	/**
	 * Método singleton para crear EstadoCajaDS
	 * @return EstadoCajaDS
	 */
	public static EstadoCajaDS getInstance() {
		// The instance is created on the first call, and the private constructor makes this the
		// only way to get one, so all callers share it.
		if (instance == null) {
			instance = new EstadoCajaDS (TypeDS.CRUD,
					"estado_caja",
					null);
		}
		return instance;
	}

	private EstadoCajaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_estado_caja.toString(), FieldType.INTEGER, "Id Estado Caja");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// id_punto_venta, id_caja, fecha and cajero are required, while estado, sesion,
		// num_factura, actual and copias may be left empty.
		f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id Punto Venta");
        f.setRequired(true);
        fieldsDS.add(f);

		f = new DataSourceField(Fields.id_caja.toString(), FieldType.INTEGER, "Id Caja");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.sesion.toString(), FieldType.INTEGER, "Sesion No");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
        f.setRequired(true);
        fieldsDS.add(f);

		f = new DataSourceField(Fields.cajero.toString(), FieldType.INTEGER, "Cajero");
        f.setRequired(true);
        fieldsDS.add(f);

		f = new DataSourceField(Fields.num_factura.toString(), FieldType.INTEGER, "Numero Factura");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_base.toString(), FieldType.FLOAT, "Valor Base");
		FloatRangeValidator rango = new FloatRangeValidator();
		// Only a minimum is set, so 0 and 1500.5 pass, -0.01 fails, and there is no upper bound.
		rango.setMin(0f);
		f.setValidators(new Validator[]{rango});
		fieldsDS.add(f);

		f = new DataSourceField(Fields.actual.toString(), FieldType.BOOLEAN, "Actual");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.copias.toString(), FieldType.INTEGER, "Copias");
		IntegerRangeValidator copias = new IntegerRangeValidator();
		// copias follows the same rule for whole numbers: 0 and 3 pass, and -1 fails.
		copias.setMin(0);
		f.setValidators(new Validator[]{copias});
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null, so this record defines no grid columns of its own.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so no custom form items replace the default editors for these fields.
		return null;
	}

}
