/*
 * Defines credit concepts. The schema has a hidden key, two required descriptions of 256 and 45
 * characters, an optional year id and four optional boolean flags. There is also a seven-column
 * grid and three replacement form items. getInstance builds the single instance on the first call.
 * Grid columns follow a different order from the schema: descriptions first, then status and the
 * flags, with the year last.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;

public class ConCreditoDS extends BaseDataSource {
	
	/** Campos de datasource de concepto de credito */
	public enum Fields{
		/**
		 * Constant names are used as field keys; their order here sets neither schema nor grid
		 * order, which follow the add calls.
		 */
		id_con_credito, descripcion, desc_corta, estado, aplica_bn, id_anhos, aplica_devolucion, aplica_excedente
	}
	
	/** lista conceptos credito */
	private static ConCreditoDS instance;
	
	public static ConCreditoDS getInstance(){
		// Built on the first call and shared by every later caller.
		if(instance == null) instance = new ConCreditoDS(TypeDS.CRUD, "concepto_credito", "concepto_credito");
		return instance;
	}
	
	private ConCreditoDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// Hidden integer primary key.
		f = new DataSourceField(Fields.id_con_credito.toString(), FieldType.INTEGER, "Id Con Credito");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 256);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.desc_corta.toString(), FieldType.TEXT, "Descripción Corta", 45);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The year is stored as an integer id and is not required, so a concept may have none.
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "Año");
		fieldsDS.add(f);
		
		// All four flags are optional booleans with no required marker.
		f = new DataSourceField(Fields.aplica_bn.toString(), FieldType.BOOLEAN, "Aplica Banco");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_devolucion.toString(), FieldType.BOOLEAN, "Aplica Devolución");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_excedente.toString(), FieldType.BOOLEAN, "Aplica Excedente");
		fieldsDS.add(f);
				
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		
		// The long description gets no fixed width; the short one is fixed at 360 pixels.
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);
		
		f = new ListGridField(Fields.desc_corta.toString(), "Descripción Corta", 360);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 100);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_bn.toString(), "Aplica Banco", 100);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_devolucion.toString(), "Aplica Devolución", 110);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_excedente.toString(), "Aplica Excedente", 110);
		fields.add(f);
		
		// The year column is centered and placed last in the grid.
		f = new ListGridField(Fields.id_anhos.toString(), "Año", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> items = new ArrayList<FormItem>();
		
		// Multi-line descripcion, 600 pixels wide across two form columns, capped at 256
		// characters like the schema.
		TextAreaItem descripcion = new TextAreaItem(Fields.descripcion.toString(), "Descripción");
		descripcion.setWidth(600);
		descripcion.setColSpan(2);
		descripcion.setLength(256);
		items.add(descripcion);
		
		// desc_corta is capped at 45 characters to match the schema and stretched to full width.
		CcTextItem desc_corta = new CcTextItem(Fields.desc_corta.toString(), "Descripción Corta");
		desc_corta.setLength(45);
		desc_corta.setWidth("100%");
		items.add(desc_corta);
		
		// Year picker; the boolean flags get no replacement items, only descripcion, desc_corta
		// and the year.
		CcAnho id_anhos = new CcAnho();
		id_anhos.setOnClickClear(true);
		items.add(id_anhos);
		
		// Items are returned in the order added: description, short description, year.
		return items.toArray(new FormItem[] {});
	}

}
