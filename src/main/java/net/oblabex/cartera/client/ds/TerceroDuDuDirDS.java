/*
 * Query data source for the module "tercero_du_du_dir", shared through one lazily built instance.
 * The Fields enum names 25 keys covering party, location and address columns. Only six of them are
 * declared in the schema: the hidden required key id_mae_ter, direccion, the required id_pais and
 * ciudad, tel and mail. The other 19 constants are not schema fields here.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TerceroDuDuDirDS extends BaseDataSource {
	
	private static TerceroDuDuDirDS instance;
	
	public static enum Fields {
		 id_mae_ter, num_doc, codigo, razon_soc, id_tip_ter, id_tipo_doc, dv,
		 pnombre, snombre, papellido, sapellido, id_nat_jur, estado_ter,
		 id_mt_ubi, id_ubi_dir, direccion, tel, ciudad, coddepto, id_pais, 
		 usa_rac_soc, desdepto, desc_jur, es_pos,mail
	}
	
	public static TerceroDuDuDirDS getInstance(){
		if(instance == null){
			instance = new TerceroDuDuDirDS(TypeDS.QUERY, "tercero_du_du_dir", null);
		}
		return instance;
	}
	
	private TerceroDuDuDirDS(TypeDS typeDS, String mod_name,String jasperName) {
		super(typeDS, mod_name,jasperName);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// The primary key is id_mae_ter, the same name as the TerceroDS key, not an address id.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		f.setRequired(true);
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.direccion.toString(), FieldType.TEXT, "Dirección");
		fieldsDS.add(f);
				
		// Country and city are the only required fields besides the key.
		f = new DataSourceField(Fields.id_pais.toString(), FieldType.INTEGER, "id Pais");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.ciudad.toString(), FieldType.TEXT, "Ciudad");
		f.setRequired(true);
		fieldsDS.add(f);
				
		f = new DataSourceField(Fields.tel.toString(), FieldType.TEXT, "telefono");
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
