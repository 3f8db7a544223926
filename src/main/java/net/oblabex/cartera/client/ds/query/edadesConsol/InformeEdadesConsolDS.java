/*
 * Defines the detail query data source for module inf_edades_consol and passes the same name as
 * the jasper name. It is kept as a lazily built singleton. It declares three fields to
 * BaseDataSource: a hidden integer primary key id_debito, a required hidden id_mae_ter titled
 * Tercero, and the text desc_corta_tipdeb. No grid columns or replace items are supplied.
 */
package net.oblabex.cartera.client.ds.query.edadesConsol;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class InformeEdadesConsolDS extends BaseDataSource {
	/**
	 * Names of the columns in a record. Each field below is named through toString on one of these
	 * constants.
	 */
	public enum Fields {
		id_debito, id_vencimiento, id_mae_ter, id_anhos, id_meses, sec_debito, fecha_proceso,
		valor_total, fecha_vence, por_vencer, saldo_actual, observaciones, dias_vencidos,
		desc_corta_tipdeb, nombre_pv, abreviatura_pv;
	};

	private static InformeEdadesConsolDS instance = null;

	public static InformeEdadesConsolDS getInstance() {
		if (instance == null) {
			instance = new InformeEdadesConsolDS(BaseDataSource.TypeDS.QUERY, "inf_edades_consol", "inf_edades_consol");
		}
		return instance;
	}

	/**
	 * @param TypeDS typeDS
	 * @param String mod_name
	 * @param String jasper_name
	 */
	public InformeEdadesConsolDS(final TypeDS typeDS, final String mod_name, final String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Tercero");
		// Required and hidden, so validation demands a value for id_mae_ter even though bound
		// components do not display it.
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.desc_corta_tipdeb.toString(), FieldType.TEXT);
		fieldsDS.add(f);		
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/* (non-Javadoc)
	 * @see net.oblabex.client.util.ds.BaseDataSource#defineListGridFields()
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}
	
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}	
}
