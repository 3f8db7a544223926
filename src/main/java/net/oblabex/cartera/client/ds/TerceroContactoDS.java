/*
 * Defines a query data source for the module "tercero_contacto", which is also passed as the
 * report name, and shares one lazily created instance through getInstance. Its schema declares
 * only the hidden integer key id_interceros_contacto. Its grid layout lists seven display columns
 * named from the Fields enum. Both arrays reach BaseDataSource through the define methods
 * overridden here.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TerceroContactoDS extends BaseDataSource {

	private static TerceroContactoDS instance;
	
	/**
	 * Each constant's toString() gives its declared name, and that name is the record key, so
	 * renaming a constant changes the key the grid reads.
	 */
	public static enum Fields {
		id_interceros_contacto, id_mae_ter, num_doc, nombre, contacto, estado,
		telefono_fijo, telefono_fax, telefono_movil,correo,num_doc_ter,
		razon_soc
	}
	
	/**
	 * Builds the instance on the first call and returns the same object afterwards; the
	 * constructor is public, so other instances can still be made directly.
	 */
	public static TerceroContactoDS getInstance(){
		if(instance == null){
			instance = new TerceroContactoDS(TypeDS.QUERY, "tercero_contacto", "tercero_contacto");
		}
		return instance;
	}
	
	public TerceroContactoDS(TypeDS typeDS, String mod_name,String jasperName) {
		super(typeDS, mod_name,jasperName);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		f = new DataSourceField(Fields.id_interceros_contacto.toString(), FieldType.INTEGER, "id_interceros_contacto");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		// Passing a zero-length array lets toArray allocate one of the right size, here length 1.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		ListGridField f;
		Collection<ListGridField> fields= new ArrayList<ListGridField>();
		
		@SuppressWarnings("unused")
		CellFormat cellFormat = new CellFormat();
		
		// Grid columns follow the order of these adds: num_doc, nombre, estado, the three phone
		// fields, then correo.
		f = new ListGridField(Fields.num_doc.toString(),"Indentificación");
		fields.add(f);
		
		f = new ListGridField(Fields.nombre.toString(),"Nombre");
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(),"Estado");
		fields.add(f);
		
		// The phone and correo columns use their raw field names as titles.
		f = new ListGridField(Fields.telefono_fijo.toString(), "telefono_fijo");
		fields.add(f);
		
		f = new ListGridField(Fields.telefono_fax.toString(), "telefono_fax");
		fields.add(f);
		
		f = new ListGridField(Fields.telefono_movil.toString(), "telefono_movil");
		fields.add(f);
		
		f = new ListGridField(Fields.correo.toString(),"correo");
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
