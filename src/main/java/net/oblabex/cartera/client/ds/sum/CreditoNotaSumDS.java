/*
 * Declares a summary data source for module inf_nota_credito whose fields come from a subset of
 * the Fields constants: an integer primary key, a text sequence, a name and three float amounts.
 * The field titles repeat the raw column names. getInstance lazily creates and caches one instance
 * with TypeDS.SUM and a null report name, and the constructor is public.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class CreditoNotaSumDS  extends BaseDataSource {
	
	/**
	 * Constants are turned into field names with toString, so each must match its column name
	 * exactly; Java allows the trailing comma after the last one.
	 */
	public enum Fields{
		orden,
		id_credito,
		id_punto_venta,
		id_tipo_credito,
		sec_credito,
		id_con_credito,
		fecha_proceso_cre,
		num_doc,
		estado_cre,
		valor_bruto_credet,
		valor_retenciones,
		valor_abono,
		sec_debito,
		id_tipo_debito,
		fecha_debito,
		descripcion_tipcre,		
		nitocc,
		razon_soc,
		id_mae_ter,
		tercero,
	}
	
	private static CreditoNotaSumDS instance;
	public static CreditoNotaSumDS getInstance() {
		if(instance==null){
			instance = new CreditoNotaSumDS(TypeDS.SUM,"inf_nota_credito",null);
		}
		return instance;
	}
	
	public CreditoNotaSumDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// This field is the primary key and, unlike the keys of the classified sources, is not
		// hidden, so it both identifies rows and stays visible.
		DataSourceField f = new DataSourceField(Fields.id_credito.toString(), FieldType.INTEGER, "id_credito");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.sec_credito.toString(), FieldType.TEXT, "sec_credito");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT, "razon_soc");		
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_bruto_credet.toString(), FieldType.FLOAT, "valor_bruto_credet");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_retenciones.toString(), FieldType.FLOAT, "valor_retenciones");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_abono.toString(), FieldType.FLOAT, "valor_abono");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
