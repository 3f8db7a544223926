/*
 * Query data source for the module "tipo_identificacion", shared through one lazily built
 * instance. Each document type has a hidden integer key, description and abbreviation text, and an
 * integer id_tip_ter. No grid columns or form items are defined.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoDocTerceroDS extends BaseDataSource {
	
	private static TipoDocTerceroDS instance;
	
	public static enum Fields {
		 id_tipo_identificacion, descripcion, abreviatura, id_tip_ter
	}
	
	/**
	 * Creates the instance on the first call; later calls return the same object.
	 */
	public static TipoDocTerceroDS getInstance(){
		if(instance == null){
			instance = new TipoDocTerceroDS(TypeDS.QUERY, "tipo_identificacion", null);
		}
		return instance;
	}
	
	private TipoDocTerceroDS(TypeDS typeDS, String mod_name,String jasperName) {
		super(typeDS, mod_name,jasperName);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> allFields = new ArrayList<DataSourceField>();		
			
		f = new DataSourceField(Fields.id_tipo_identificacion.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		allFields.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripcion");
		allFields.add(f);
	
		f = new DataSourceField(Fields.abreviatura.toString(), FieldType.TEXT, "Abreviatura");
		allFields.add(f);
		
		// id_tip_ter has the same name as the key of TipoTerceroDS.
		f = new DataSourceField(Fields.id_tip_ter.toString(), FieldType.INTEGER, "id Tipo Tercero");
		allFields.add(f);
		
		return allFields.toArray(new DataSourceField[0]);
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
