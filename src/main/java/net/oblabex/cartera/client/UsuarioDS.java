/*
 * Provides a single shared query data source over the usuario module, built on BaseDataSource with
 * no report name. The Fields enum lists twenty field names, but defineDataSourceFields registers
 * only id_mae_ter, as a hidden integer primary key. The grid-field and replacement-item hooks
 * return null.
 */
package net.oblabex.cartera.client;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.IntegerRangeValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Data Source para Maestro de Terceros
 * @see DataSource
 * *
 */
public class UsuarioDS extends BaseDataSource{

	public static UsuarioDS instance;

	/**
	 * Each constant's toString gives its declared name, and that name becomes the data source
	 * field name.
	 */
	public enum Fields{
		id_mae_ter,
		id_nat_jur,
		id_tip_ter,
		id_tipo_doc,
		num_doc,
		codigo,
		razon_soc,
		cam_com,
		pnombre,
		snombre,
		estado_ter,
		fecha_doc,
		papellido,
		sapellido,
		nmatricula,
		nmatriculamer,
		profesion,
		dv,
		objetivo,
		acceso
	}
	
	/**
	 * The first call builds the instance with TypeDS.QUERY and module name usuario; later calls
	 * return it unchanged.
	 */
	public static UsuarioDS getInstance() {
		// TODO Implementar un control más robusto sobre el datasource
		if (instance == null) {
			instance = new UsuarioDS(TypeDS.QUERY, "usuario", null);
		}
		return instance;
	}
	
	private UsuarioDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * @see BaseDataSource#defineDataSourceFields()
	 * *
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection <DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		IntegerRangeValidator numero = new IntegerRangeValidator();
		numero.setMin(1);
		DataSourceField f;

		// The empty title gives this key no label, and hiding it keeps it out of generated views.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * @see BaseDataSource#defineListGridFields()
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		// Supplies no grid fields.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
