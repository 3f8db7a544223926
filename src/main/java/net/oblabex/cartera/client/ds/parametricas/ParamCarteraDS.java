/*
 * Edits cartera parameters as name and value pairs through the ca_param_cartera module.
 * getInstance creates one CRUD-typed instance on its first call, though the constructor is public
 * as well. Records are keyed by a hidden integer id and hold required parametro and valor texts of
 * up to 1000 characters each. The grid shows the id as No. Param. Cartera next to the two texts,
 * and the form returns editors for parametro and valor.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;

public class ParamCarteraDS extends BaseDataSource {

    private static ParamCarteraDS instance = null;

    public enum Fields {
	id_ca_param_cartera, parametro, valor
    }

    public static ParamCarteraDS getInstance() {
	if (instance == null) {
	    instance = new ParamCarteraDS(TypeDS.CRUD, "ca_param_cartera", "ca_param_cartera");
	}
	return instance;
    }

    public ParamCarteraDS(TypeDS typeDS, String mod_name, String jasper_name) {
	super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
	Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
	DataSourceField f;
	f = new DataSourceField(Fields.id_ca_param_cartera.toString(), FieldType.INTEGER, "id_ca_param_cartera");
	f.setPrimaryKey(true);
	f.setHidden(true);
	fieldsDS.add(f);
	f = new DataSourceField(Fields.parametro.toString(), FieldType.TEXT, "parametro", 1000);
	f.setRequired(true);
	fieldsDS.add(f);
	f = new DataSourceField(Fields.valor.toString(), FieldType.TEXT, "valor", 1000);
	f.setRequired(true);
	fieldsDS.add(f);
	return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
	Collection<ListGridField> fields = new ArrayList<ListGridField>();
	// The id is hidden as a data source field but listed here as a 180-pixel column. Valor is
	// centred at 210, and Parametro has no fixed width.
	ListGridField f = new ListGridField(Fields.id_ca_param_cartera.toString(), "No. Param. Cartera", 180);
	fields.add(f);
	f = new ListGridField(Fields.parametro.toString(), "Parametro");
	fields.add(f);
	f = new ListGridField(Fields.valor.toString(), "Valor", 210);
	f.setAlign(Alignment.CENTER);
	fields.add(f);
	return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
	CcTextItem id_ca_param_cartera = new CcTextItem(Fields.id_ca_param_cartera.toString(), "No. Param. Cartera");
	id_ca_param_cartera.setWidth(150);
	id_ca_param_cartera.setKeyPressFilter("[0-9]");
	id_ca_param_cartera.setColSpan(4);
	id_ca_param_cartera.setTextAlign(Alignment.CENTER);

	// The parametro and valor inputs are both 300 wide; only valor centres its text.
	CcTextItem parametro = new CcTextItem(Fields.parametro.toString(), "Parametro");
	parametro.setWidth(300);

	CcTextItem valor = new CcTextItem(Fields.valor.toString(), "Valor");
	valor.setWidth(300);
	valor.setTextAlign(Alignment.CENTER);

	// The returned array holds only parametro and valor, so the form edits just those two values.
	FormItem[] array = { parametro, valor };
	return array;
    }

}
