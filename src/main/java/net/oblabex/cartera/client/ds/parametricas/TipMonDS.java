/*
 * Defines the data source for currency types, each with a code, description, symbol and local
 * flag. getInstance lazily creates one shared instance, and the private constructor keeps other
 * classes from making more. The grid shows code, description and the local flag, and the form
 * edits description, code and symbol in that order.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipMonDS extends BaseDataSource {
	
	public enum Fields {
		id_tip_mon,
		codigo,
		descripcion,
		simbolo,
		local
	}
		
	private static TipMonDS instance = null;
	
	public static TipMonDS getInstance() {
		if (instance == null) {
			instance = new TipMonDS(BaseDataSource.TypeDS.CRUD,
					"tipo_moneda", "tipo_moneda");
		}
		return instance;
	}

	private TipMonDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		
		// Hidden integer key; every field and column name comes from the Fields enum, so the
		// schema, grid and form are keyed by the same strings.
		f = new DataSourceField(Fields.id_tip_mon.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.codigo.toString(),FieldType.TEXT, "C\u00f3digo", 45);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripci\u00f3n", 45);
		f.setRequired(true);fieldsDS.add(f);
		
		f = new DataSourceField(Fields.simbolo.toString(), FieldType.TEXT, "Simbolo", 45);
		f.setRequired(true);fieldsDS.add(f);
		
		// Optional boolean with no length, and the form has no item for it.
		f = new DataSourceField(Fields.local.toString(), FieldType.BOOLEAN, "Local");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();
		
		f = new ListGridField(Fields.codigo.toString(), "C\u00f3digo", 80);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(), "Descripci\u00f3n");
		fields.add(f);
		
		f = new ListGridField(Fields.local.toString(), "Local", 80);
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The items are built through one FormItem variable, so each type-specific setter needs a
		// cast back to the concrete class.
		Collection<FormItem> items = new ArrayList<FormItem>();
		FormItem fi;
		
		fi = new TextAreaItem(Fields.descripcion.toString(),"Descripcion");
		// The text area spans two form columns and accepts at most 256 characters, while the
		// schema caps descripcion at 45.
		fi.setWidth(300);((TextAreaItem)fi).setColSpan(2);
		((TextAreaItem)fi).setLength(256);
		items.add(fi);
		
		fi = new CcTextItem(Fields.codigo.toString(), "Codigo");
		((CcTextItem)fi).setLength(45);((CcTextItem)fi).setWidth(100);
		items.add(fi);
		
		fi = new CcTextItem(Fields.simbolo.toString(), "Simbolo");
		((CcTextItem)fi).setLength(45);((CcTextItem)fi).setWidth(100);
		items.add(fi);
		
		return items.toArray(new FormItem[]{});
	}

}
