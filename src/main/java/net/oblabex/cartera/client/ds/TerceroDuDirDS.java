/*
 * CRUD data source for the module "tercero_ubi_dir", shared through one lazily built instance.
 * Each address record is keyed by id_ubi_dir and points to id_mt_ubi, the key name used by
 * TerceroDUDS. It carries a required address type, country and city, optional address and phone
 * text, two boolean flags, and coddepto text. Every one of the ten enum constants is used once, in
 * the schema.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TerceroDuDirDS extends BaseDataSource {
	
	private static TerceroDuDirDS instance;
	
	public static enum Fields {
		 id_ubi_dir, id_mt_ubi, id_tip_dir, direccion, tel, id_pais, ciudad,
		 estado, principal, coddepto
	}
	
	public static TerceroDuDirDS getInstance(){
		if(instance == null){
			instance = new TerceroDuDirDS(TypeDS.CRUD, "tercero_ubi_dir", null);
		}
		return instance;
	}
	
	private TerceroDuDirDS(TypeDS typeDS, String mod_name,String jasperName) {
		super(typeDS, mod_name,jasperName);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		f = new DataSourceField(Fields.id_ubi_dir.toString(), FieldType.INTEGER, "id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Shares its name with the key of TerceroDUDS; this field and the three after it, through
		// ciudad, are required, as is the key.
		f = new DataSourceField(Fields.id_mt_ubi.toString(), FieldType.INTEGER, "id intercerDU");
		f.setRequired(true);
		fieldsDS.add(f);
				
		f = new DataSourceField(Fields.id_tip_dir.toString(), FieldType.INTEGER, "id Tipo Direccion");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_pais.toString(), FieldType.INTEGER, "id Pais");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.ciudad.toString(), FieldType.TEXT, "Ciudad");
		f.setRequired(true);
		fieldsDS.add(f);
	
		f = new DataSourceField(Fields.direccion.toString(), FieldType.TEXT, "Direccion");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.tel.toString(), FieldType.TEXT, "telefono");
		fieldsDS.add(f);
		
		// estado and principal are BOOLEAN, so they hold true or false rather than text codes.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.principal.toString(), FieldType.BOOLEAN, "Principal");
		fieldsDS.add(f);
		
		// coddepto is TEXT here, while TerceroLigeroDS declares the same key as INTEGER.
		f = new DataSourceField(Fields.coddepto.toString(), FieldType.TEXT, "Departamento");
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
