/*
 * CRUD data source for the module "tercero_du", shared through one lazily built instance. Each
 * record is keyed by id_mt_ubi and carries a required id_mae_ter, which has the same name as the
 * TerceroDS key. It also holds a country id plus city, department and mail text. No grid columns
 * or form items are defined.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TerceroDUDS extends BaseDataSource {
	
	private static TerceroDUDS instance;
	
	/**
	 * Constant names become record keys, so copdepto here is a different key from the coddepto
	 * used by TerceroDuDirDS.
	 */
	public static enum Fields {
		 id_mt_ubi, id_mae_ter, id_pais, ciudad,  copdepto,mail
	}
	
	public static TerceroDUDS getInstance(){
		if(instance == null){
			instance = new TerceroDUDS(TypeDS.CRUD, "tercero_du", null);
		}
		return instance;
	}
	
	private TerceroDUDS(TypeDS typeDS, String mod_name,String jasperName) {
		super(typeDS, mod_name,jasperName);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();		
			
		// The key is marked required as well as hidden.
		f = new DataSourceField(Fields.id_mt_ubi.toString(), FieldType.INTEGER, "id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id Tercero");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_pais.toString(), FieldType.INTEGER, "id Pais");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.ciudad.toString(), FieldType.TEXT, "Ciudad");
		fieldsDS.add(f);
	
		f = new DataSourceField(Fields.mail.toString(), FieldType.TEXT, "Email");
		fieldsDS.add(f);
		
		// This field is added last, after mail; schema order follows these adds, not the enum
		// order.
		f = new DataSourceField(Fields.copdepto.toString(), FieldType.TEXT, "Id Departamento");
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
