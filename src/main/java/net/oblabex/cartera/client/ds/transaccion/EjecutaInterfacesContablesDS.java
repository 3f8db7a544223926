/*
 * Defines a query-type data source under the module and report name "ejecutaInterfacesContables",
 * with four fields. A list grid shows three of them, and the data source has no replacement form
 * items. getInstance lazily creates one shared instance, which passes the query type and both
 * names to the base class.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class EjecutaInterfacesContablesDS extends BaseDataSource {
	/**
	 * Filled on the first getInstance call and reused afterwards; the public constructor can still
	 * create separate instances.
	 */
	private static EjecutaInterfacesContablesDS instance = null;
	
	public static enum Fields{
		fecha_proceso,
		id_mae_ter,
		mov_ejecutado,
		id_movimiento
	}
	
	
	public static EjecutaInterfacesContablesDS getInstance(){
		if (instance == null){
			instance = new EjecutaInterfacesContablesDS(TypeDS.QUERY, "ejecutaInterfacesContables", "ejecutaInterfacesContables");
		}
		return instance;
	}
	
	public EjecutaInterfacesContablesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();		

		// id_movimiento is the primary key and is explicitly visible in the schema, yet the grid
		// below leaves it out.
		DataSourceField f = new DataSourceField(Fields.id_movimiento.toString(),
				FieldType.INTEGER, "Id Movimiento");
		f.setPrimaryKey(true);
		f.setHidden(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.mov_ejecutado.toString(), FieldType.TEXT,
				"Movimiento Genrado");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id Maeter");
		f.setRequired(false);
		fieldsDS.add(f);
		
		// fecha_proceso is typed TEXT, so its values are handled as plain strings rather than
		// dates.
		f = new DataSourceField(Fields.fecha_proceso.toString(),  FieldType.TEXT, "Fecha proceso");
		f.setRequired(false);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	/**
	 * Three columns, each 100 pixels wide, in the order mov_ejecutado, id_mae_ter, fecha_proceso.
	 */
	@Override
	public ListGridField[] defineListGridFields() {		
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		

		ListGridField f = new ListGridField(Fields.mov_ejecutado.toString(), "Movimiento Genrado", 100);
		fields.add(f);
		
		f = new ListGridField(Fields.id_mae_ter.toString(), "Id Maeter", 100);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha proceso", 100);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
		
	}

	/**
	 * Returns null, so this data source supplies no replacement form items.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {

		return null;
	}

}
