/*
 * Defines the CRUD data source for the "ca_ipc" module, also passed as the report name: records
 * keyed by a hidden id_ipc, each with a required year, month and float value. The grid shows year,
 * month description and value. defineReplaceFieldItem supplies the three form items for year,
 * month and value, and the value item accepts only numeric typing and starts at 0.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class IpcDS extends BaseDataSource{

	private static IpcDS instance = null;

	public static enum Fields {
		id_ipc,
		id_anhos,
		id_meses,
		valor,
		descripcion_mes
	}

	public static IpcDS getInstance() {
		if(instance== null) {
			instance = new IpcDS(TypeDS.CRUD,"ca_ipc","ca_ipc");
		}
		return instance;
	}

	public IpcDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS,mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_ipc.toString(),FieldType.INTEGER,"Id IPC");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Year and month are declared as text, with lengths of 20 and 500 characters.
		f = new DataSourceField(Fields.id_anhos.toString(),FieldType.TEXT,"Año",20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_meses.toString(),FieldType.TEXT,"Meses",500);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor.toString(),FieldType.FLOAT,"Valor");
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();

		ListGridField f = null;
		

		f = new ListGridField(Fields.id_anhos.toString(),"Año");
		fields.add(f);

		// The month column reads descripcion_mes, which defineDataSourceFields does not declare,
		// rather than id_meses.
		f = new ListGridField(Fields.descripcion_mes.toString(),"Mes");
		fields.add(f);

		f = new ListGridField(Fields.valor.toString(),"Valor");
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		CcAnho id_anhos = new CcAnho();
		CcMes id_meses = new CcMes();
		CcTextItem valor_ipc= new CcTextItem(Fields.valor.toString(), "Valor IPC");
		valor_ipc.setTextAlign(Alignment.RIGHT);
		valor_ipc.setWidth(150);
		valor_ipc.setMoney(true);
		// IsFloatValidator rejects text that does not parse as a number. The key press filter
		// below lets only digits, commas and dots be typed, so a letter such as "e" never reaches
		// the field.
		valor_ipc.setValidators(new Validator[]{new IsFloatValidator()});
		valor_ipc.setKeyPressFilter("[0-9,.]");

		// A new entry starts with a value of 0 rather than empty.
		valor_ipc.setDefaultValue(0);

		// Items are returned in the order year, month, value.
		FormItem[] array = {id_anhos, id_meses, valor_ipc};
		return array;
	}
}
