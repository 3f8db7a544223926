/*
 * Query data source over the module "mae_ter", with a null report name, shared through one lazily
 * built instance. Its schema has a hidden integer key id_mae_ter and four text fields. Grid
 * columns and replacement form items are returned as null.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TerceroDS extends BaseDataSource {
	
	private static TerceroDS instance;
	
	public static enum Fields {
		id_mae_ter, razon_soc, num_doc, completo, mail
	}
	
	/**
	 * With the private constructor and this null check, every caller gets the single object
	 * created on the first call.
	 */
	public static TerceroDS getInstance(){
		if(instance == null){
			instance = new TerceroDS(TypeDS.QUERY, "mae_ter",null);
		}
		return instance;
	}
	
	private TerceroDS(TypeDS typeDS, String mod_name,String jasperName) {
		super(typeDS, mod_name,jasperName);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();		
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// The trailing 64 and 256 are field lengths; num_doc and razon_soc are the only fields
		// marked required.
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "Nit/CC", 64);
		f.setRequired(true);
		fieldsDS.add(f);
	
		f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT, "Razón Social", 256);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.completo.toString(), FieldType.TEXT, "Completo");
		fieldsDS.add(f);
	
		f = new DataSourceField(Fields.mail.toString(), FieldType.TEXT, "Email");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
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
