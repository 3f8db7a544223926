/*
 * Gives the summed (SUM type) view of module inf_edades_consol as a singleton BaseDataSource
 * without a jasper name. The declared fields are text razon_soc, integer por_vencer, 49 integer
 * bloque columns, vencido_mas and saldo_actual, with no primary key. Grid columns and replace
 * items come back null.
 */
package net.oblabex.cartera.client.ds.query.edadesConsol;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class InformeEdadesConsolSumDS extends BaseDataSource {
	public enum Fields {
		desc_corta_tipdeb, por_vencer, vencido_mas, saldo_actual, razon_soc;		
	};
	
	/**
	 * Set on the first getInstance call and reused afterwards.
	 */
	private static InformeEdadesConsolSumDS instance = null;

	public static InformeEdadesConsolSumDS getInstance() {
		if (instance == null) {
			instance = new InformeEdadesConsolSumDS(BaseDataSource.TypeDS.SUM, "inf_edades_consol", null);
		}
		return instance;
	}

	/**
	 * @param TypeDS typeDS
	 * @param String mod_name
	 * @param String jasper_name
	 */
	public InformeEdadesConsolSumDS(final TypeDS typeDS, final String mod_name, final String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT);		
		fieldsDS.add(f);

		f = new DataSourceField(Fields.por_vencer.toString(), FieldType.INTEGER);
		fieldsDS.add(f);

		// i runs from 1 to 49, adding bloque_1 through bloque_49 in order between por_vencer and
		// vencido_mas.
		for (int i = 1; i < 50; i++) {
			f = new DataSourceField("bloque_" + i, FieldType.INTEGER);
			fieldsDS.add(f);
		}
		
		f = new DataSourceField(Fields.vencido_mas.toString(), FieldType.INTEGER);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.saldo_actual.toString(), FieldType.INTEGER);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/* (non-Javadoc)
	 * @see net.oblabex.client.util.ds.BaseDataSource#defineListGridFields()
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null rather than an array of grid columns.
		return null;
	}
	
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}	
}
