/*
 * Query data source over module saldos_cuentas_tercero, built once by getInstance with no report
 * name and no alternate URL. The Fields enum names account, third-party, movement and balance
 * columns such as saldo_anterior, mvto_debito, mvto_credito and nuevo_saldo. The field method
 * returns an empty array, and the grid and replacement methods return null.
 */
package net.oblabex.cartera.client.ds.contabilidad;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Data Source Saldos Cuentas Tercero
 */
public class SaldosCuentasTerceroDS extends BaseDataSource {

	public static enum Fields {
		id_clase_cuenta,
		id_grupo_cuenta,
		id_cuenta_mayor,
		id_catalogo,
		id_auxiliar,
		id_mae_ter,
		naturaleza,
		cuenta,
		auxiliar,
		subauxiliar,
		tercero,
		nombre_cuenta,
		nombre_tercero,
		saldo_anterior,
		mvto_debito,
		mvto_credito,
		nuevo_saldo,
		id_cia,
		id_vigencia,
		id_periodo_contable
	}

	private static SaldosCuentasTerceroDS instance;

	public static SaldosCuentasTerceroDS getInstance() {
		if (instance == null) {
			// The first call creates the instance, and every later call returns that same object.
			instance = new SaldosCuentasTerceroDS(TypeDS.QUERY, "saldos_cuentas_tercero",null);			
		}
		return instance;
	}

	public SaldosCuentasTerceroDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		new DataSourceField(Fields.id_vigencia.toString(), FieldType.INTEGER, "id_vigencia");		
		
		
		// fieldsDS receives no add call, so the result is a zero-length array.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		
		// Returns null rather than a column array.
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so no replacement form items are supplied.
		return null;
	}
	


}
