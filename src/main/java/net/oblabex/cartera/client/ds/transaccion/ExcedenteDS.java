/*
 * Defines a CRUD data source over the "excedentes" module, obtained through a single lazily
 * created instance. The schema holds the id, credit, amount and usage attributes, and the amount
 * is checked to be non-negative. The grid hides the id and shows descriptive columns that are not
 * declared in the schema. Attribute keys come from Fields constant names, so both lists depend on
 * their spelling.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ExcedenteDS extends BaseDataSource{
	/**
	 * Each constant's toString() is the attribute key, and the last several constants name
	 * attributes that appear only in the grid or nowhere in this class.
	 */
	public enum Fields {
		id_excedente,id_credito,valor,en_uso,id_credito_aplicado,id_anhos
		,id_punto_venta,id_tipo_credito,sec_credito,id_con_credito,fecha_proceso,id_bn,id_cb
		,id_mae_ter,id_ts_td,num_doc,fecha,descripcion_tc,desc_corta_tc
	}

	private static ExcedenteDS instance = null;
	/**
	 * Creates the instance on first use and returns the same object on every later call. The
	 * constructor is private, so callers must go through here.
	 */
	public static ExcedenteDS getInstance() {
	      if(instance == null) {
	         instance = new ExcedenteDS(TypeDS.CRUD,"excedentes",null);
	      }
	      return instance;
	}
	
	private ExcedenteDS(BaseDataSource.TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name,jasper_name); 	
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new java.util.ArrayList<DataSourceField>();
		DataSourceField f;

		// Marked as primary key and hidden, and the grid hides it as well.
		f = new DataSourceField(Fields.id_excedente.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_credito.toString(), FieldType.INTEGER, "Crédito");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "Valor");
		f.setRequired(true);
		// There is only a lower bound of zero: 0 is accepted, -1 is rejected, and large values
		// pass.
		FloatRangeValidator dsFloat = new FloatRangeValidator();
		dsFloat.setMin(0.0f);
		f.setValidators(dsFloat);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.en_uso.toString(), FieldType.BOOLEAN, "En Uso");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_credito_aplicado.toString(), FieldType.INTEGER, "Credito Aplicado");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new java.util.ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		
		ListGridField f;
		// Kept in the grid but hidden, so the key remains in the column set without being shown.
		f = new ListGridField(Fields.id_excedente.toString(), "Id");
		f.setHidden(true);
		fields.add(f);
		// desc_corta_tc, sec_credito and fecha_proceso are displayed without a matching schema
		// field, so no type or validation applies to them here.
		f = new ListGridField(Fields.desc_corta_tc.toString(), "Tipo Credito");
		fields.add(f);
		f = new ListGridField(Fields.sec_credito.toString(), "Secuencia",120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Formatted as money and right-aligned. No width is given, unlike the fixed-width columns
		// around it.
		f = new ListGridField(Fields.valor.toString(), "Valor");
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);		
		f = new ListGridField(Fields.en_uso.toString(), "En Uso",80);
		f.setAlign(Alignment.CENTER);
		f.setType(ListGridFieldType.BOOLEAN);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Returns null, so no replacement form items are provided.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
