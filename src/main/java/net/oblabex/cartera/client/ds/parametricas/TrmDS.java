/*
 * Defines the trm table for SmartGWT. Each record has a required currency type id, a date and a
 * value. The grid shows each rate with the currency's symbol and description, and the value cells
 * use the money format. The edit form pairs a currency selector with a date and a money-formatted
 * value. A single shared instance is created on first use with TypeDS.CRUD.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.parametricas.CcTipMon;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TrmDS extends BaseDataSource {
	
	public static enum Fields{
		/**
		 * simbolo and descripcion have no data source field; they appear only as grid columns,
		 * which read the record attributes of those names.
		 */
		id_trm, id_tip_mon, fecha_trm, valor_trm, descripcion, simbolo
	}
	
	private static TrmDS instance;
	
	public static TrmDS getInstance() {
		
		// Single-threaded GWT client code plus the private constructor mean this check yields
		// exactly one instance.
		if( instance == null ) {
			
			instance = new TrmDS(TypeDS.CRUD, "trm", "trm");
			
		}
		
		return instance;
		
	}
	
	private TrmDS(
			TypeDS typeDS, 
			String mod_name, 
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
		
	}

	public DataSourceField[] defineDataSourceFields() {
		  
		Collection <DataSourceField> fieldsDS = new ArrayList <DataSourceField>();  
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_trm.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey( true );
		f.setHidden( true );
		fieldsDS.add(f);
		
		// The currency reference is a required integer with no grid column, because the grid shows
		// the symbol and description for it.
		f = new DataSourceField(Fields.id_tip_mon.toString(), FieldType.INTEGER, "id_tip_mon");
		f.setRequired( true );
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_trm.toString(), FieldType.DATE, "Fecha");
		f.setRequired( true );
		fieldsDS.add(f);
		
		// The rate is a required FLOAT, so fractional values are kept.
		f = new DataSourceField(Fields.valor_trm.toString(), FieldType.FLOAT, "Valor");
		f.setRequired( true );
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
		
	}

	@Override
	public ListGridField[] defineListGridFields() {
		
		Collection <ListGridField> fields = new ArrayList <ListGridField>();
		ListGridField f;
		
		CellFormat cf = new CellFormat();
		
		//Fecha de la TRM
		f = new ListGridField(Fields.fecha_trm.toString(), "Fecha", 100);
		
		// The date column is 100 px wide and is listed first, so the grid opens with the date.
		fields.add(f);
		
		//Símbolo del tipo de moneda
		f = new ListGridField(Fields.simbolo.toString(), "Símbolo", 80);
		f.setAlign(Alignment.CENTER);
		
		fields.add(f);
		
		//Valor de la TRM
		f = new ListGridField(Fields.valor_trm.toString(), "Valor", 100);
		// The MONEY formatter changes only how the cell text is displayed; the value held in the
		// record stays a number.
		f.setCellFormatter(cf.buildCellFormatter(CellFormat.Format.MONEY));
		
		fields.add(f);
		
		//Descripción del tipo de moneda
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		
		Collection <FormItem> items = new ArrayList <FormItem>();
		
		//Item de Selección Tipo de Moneda
		CcBasic ti = new CcTipMon();
		// CcTipMon is assigned to a CcBasic and then added to a FormItem collection, so it acts as
		// the currency form item.
		ti.setOnClickClear( true );
		
		items.add(ti);
		
		//Item de Seleccion de Fecha
		CcDateItem di = new CcDateItem("fecha_trm", "Fecha", true, true);
		
		// The date item above names its field with the literal fecha_trm rather than the constant,
		// so renaming Fields.fecha_trm also requires changing that string.
		items.add(di);
		
		//Item de Texto para el valor de la TRM
		CcTextItem val = new CcTextItem(Fields.valor_trm.toString(), "Valor");
		// Named after valor_trm so that it edits the rate field.
		val.setMoney( true );
		
		items.add(val);
		
		return items.toArray(new FormItem[0]);
	}
}
