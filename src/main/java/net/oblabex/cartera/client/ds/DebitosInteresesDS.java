/*
 * Describes a single shared query data source over the ca_deb_intereses module that lists debit
 * obligations. The data source itself declares only three hidden integer fields: id_debito as the
 * primary key, plus id_meses and id_anhos. defineListGridFields lays out grid columns for those
 * three and for title, document, business name, obligation number, concept, period dates, due date
 * and capital, in that order. The capital column is formatted as money and right aligned.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/**
 * Data Source para Debitos intereses
 * 
 */
public class DebitosInteresesDS extends BaseDataSource{

	/**
	 * Holds the shared object that getInstance returns.
	 */
	private static DebitosInteresesDS instance = null;

	public enum Fields {

		/**
		 * These names serve both data source fields and grid columns; only three of them are
		 * declared as data source fields.
		 */
		id_anhos, id_meses, id_debito, sec_debito, titulo, capital, concepto, periodo_ini, periodo_fin, fecha_vencimiento, num_doc, razon_soc;
		
	}
	
	public static DebitosInteresesDS getInstance() {
		//TODO Implementar un control más robusto sobre el datasource
		if(instance == null)
		{
			// Built with TypeDS.QUERY on the first call; the constructor is public, so other code
			// can still create separate instances.
			instance = new DebitosInteresesDS(TypeDS.QUERY, "ca_deb_intereses", null); 
		}
		return instance;
	}
	
	public DebitosInteresesDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	
	/**
	 * @see BaseDataSource#defineDataSourceFields()
	 * *
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection <DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;
		
		// id_debito alone identifies a record; month and year travel with it as hidden values.
		f = new DataSourceField(Fields.id_debito.toString(),FieldType.INTEGER,"id_debito");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_meses.toString(),FieldType.INTEGER,"id_meses");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_anhos.toString(),FieldType.INTEGER,"id_anhos");
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[0]);
		
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// A single CellFormat serves the only formatted column, capital.
		CellFormat cellformat = new CellFormat();
		
		Collection <ListGridField> fields = new ArrayList<ListGridField>();
		
		// The three key columns are hidden, which leaves nine visible columns in the grid.
		ListGridField f = new ListGridField(Fields.id_debito.toString(), "ID DEBITO", 120); 
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.id_meses.toString(), "MES", 120);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.id_anhos.toString(), "AÑO", 120);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.titulo.toString(), "TITULO MINERO", 120);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "DOCUMENTO", 120);
		fields.add(f);
		
		// The only visible column built without an explicit width.
		f = new ListGridField(Fields.razon_soc.toString(), "RAZON SOCIAL");
		fields.add(f);
		
		f = new ListGridField(Fields.sec_debito.toString(), "No. OBLIGACIÓN", 120);
		fields.add(f);
		
		f = new ListGridField(Fields.concepto.toString(),"CONCEPTO",200);
		fields.add(f);
		
		f = new ListGridField(Fields.periodo_ini.toString(),"FECHA INICIO",100);
		fields.add(f);
		
		f = new ListGridField(Fields.periodo_fin.toString(),"FECHA FIN",100);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_vencimiento.toString(),"FECHA VENCIMIENTO",100);
		fields.add(f);
		
		f = new ListGridField(Fields.capital.toString(),"CAPITAL",120);
		// buildCellFormatter takes an array of formats; this one holds only MONEY.
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		// Right alignment lines up amounts by their last digit.
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// Columns appear in the order they were added to the list.
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
