/*
 * Defines the data source for bank interest rates per year and month. getInstance lazily creates
 * one shared instance with the CRUD type and the table name used for both the module and report
 * names. The schema stores the hidden key, the year and month ids and the annual and monthly
 * values as floats, and every field except the key is required. The grid shows year, month
 * description and both values with the MONEY and TOKEN_STRONG cell formats. The form pairs the
 * CcAnho and CcMes items with two numeric text inputs.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TasaInteresBancoDS extends BaseDataSource {

	public enum Fields {
		/**
		 * descripcion_mes is not part of the schema; it only names a grid column, so it must
		 * arrive in fetched records to show a value.
		 */
		id_tasa_intereses_banc, id_anhos, id_meses, valor_anual, valor_mensual,
		descripcion_mes
	}
	
	private static TasaInteresBancoDS instance = null;
	
	public static TasaInteresBancoDS getInstance() {
		if (instance == null) {
			instance = new TasaInteresBancoDS(BaseDataSource.TypeDS.CRUD,
					"caco_tasa_intereses_banc", 
					"caco_tasa_intereses_banc");
		}
		return instance;
	}

	public TasaInteresBancoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_tasa_intereses_banc.toString(), FieldType.INTEGER, "id_tasa_intereses_banc");
		f.setPrimaryKey(true);f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "A\u00f1o");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_meses.toString(), FieldType.INTEGER, "Meses");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Float fields carry no length limit in the schema; the form items restrict what can be
		// entered instead.
		f = new DataSourceField(Fields.valor_anual.toString(), FieldType.FLOAT, "valor_anual");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_mensual.toString(), FieldType.FLOAT, "valor_mensual");
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();
		
		f = new ListGridField(Fields.id_anhos.toString(),"A\u00f1o",120);f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_mes.toString(),"Mes",230);
		fields.add(f);
		
		// Both value columns share one CellFormat instance, and buildCellFormatter receives the
		// formats as an ordered array.
		f = new ListGridField(Fields.valor_anual.toString(),"Valor Anual");
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_mensual.toString(),"Valor Mensual");
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));f.setAlign(Alignment.RIGHT);
		fields.add(f);
				
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		CcAnho id_anhos = new CcAnho();
		CcMes id_meses = new CcMes();
		
		CcTextItem valor_anual = new CcTextItem(Fields.valor_anual.toString(),"Valor Anual");
		// setLength caps input at 50 characters, while the width only sets the size of the box;
		// right alignment matches the right-aligned grid column.
		valor_anual.setLength(50);valor_anual.setWidth(80);valor_anual.setMoney(true);
		valor_anual.setValidators(new IsFloatValidator());valor_anual.setTextAlign(Alignment.RIGHT);
		// The key filter drops any keystroke other than a digit or a dot, so "12.5" can be typed
		// but "12,5" cannot. IsFloatValidator then rejects strings such as "1.2.3" that the filter
		// lets through.
		valor_anual.setKeyPressFilter("[0-9.]");
		
		CcTextItem valor_mensual = new CcTextItem(Fields.valor_mensual.toString(),"Valor Mensual");
		valor_mensual.setLength(50);valor_mensual.setWidth(80);valor_mensual.setMoney(true);
		valor_mensual.setValidators(new IsFloatValidator());valor_mensual.setTextAlign(Alignment.RIGHT);
		valor_mensual.setKeyPressFilter("[0-9.]");
		
		FormItem[] array = {id_anhos, id_meses, valor_anual, valor_mensual};
		
		return array;
	}

}
