/*
 * Describes IPC value records for a SmartGWT data source. It defines the stored fields (a hidden
 * integer key, a required year and month, and a required float IPC value), the grid columns that
 * display them, and the form items used to edit them. getInstance creates one shared instance on
 * its first call, with the CRUD type and the name ca_ipc for both the module and the report.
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

public class ValorIpcDS extends BaseDataSource {
	public enum Fields { id_ipc, id_anhos, id_meses, valor, valor_ipc, descripcion_mes }
	
	/**
	 * Holds the shared instance; it stays null until getInstance first runs, and later calls
	 * return the same object.
	 */
	private static ValorIpcDS instance = null ;
	public static ValorIpcDS getInstance() {
		if ( instance== null ) {
			instance = new ValorIpcDS(BaseDataSource.TypeDS.CRUD, "ca_ipc", "ca_ipc") ; 
		}		
		return instance ;
	}
	
	public ValorIpcDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name ) {
	    super(typeDS, mod_name, jasper_name )  ;
    }
	
	/**
	 * id_ipc is the primary key and is hidden from view, while year, month and IPC value are
	 * required, so a record lacking any of them does not pass validation.
	 */
	public DataSourceField[] defineDataSourceFields() {	
		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField> () ;
		
		DataSourceField f = new  DataSourceField( Fields.id_ipc.toString(), FieldType.INTEGER, "Id IPC");
		f.setPrimaryKey(true);  
		f.setHidden(true);		
		fieldsDS.add(f)  ;
		
		f = new  DataSourceField( Fields.id_anhos.toString(), FieldType.INTEGER, "A\u00f1os");
		f.setRequired(true) ;
		fieldsDS.add(f)  ;
		
		f = new  DataSourceField( Fields.id_meses.toString(), FieldType.INTEGER, "Meses");
		f.setRequired(true) ;
		fieldsDS.add(f)  ;
		
		f = new  DataSourceField( Fields.valor_ipc.toString(), FieldType.FLOAT, "Valor IPC");
		f.setRequired(true) ;
		fieldsDS.add(f)  ;
						
		return fieldsDS.toArray(new DataSourceField[]{} )  ;
	}
	
	/**
	 * The grid shows the month through descripcion_mes and also has a valor column, and neither
	 * name is declared in defineDataSourceFields, so these columns show values only when the
	 * returned records carry those names.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields= new ArrayList<ListGridField>() ;
		
		CellFormat cf = new CellFormat() ;
		
		ListGridField f = new  ListGridField( Fields.id_ipc.toString(),"ID");
		f.setHidden(true);
		fields.add(f);
		
		f = new  ListGridField( Fields.id_anhos.toString(),"A\u00f1os");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new  ListGridField( Fields.descripcion_mes.toString(), "Meses");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new  ListGridField( Fields.valor.toString(), "Valor");
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new  ListGridField( Fields.valor_ipc.toString(), "Valor IPC");
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
							
		return fields.toArray(new ListGridField[]{} )  ;
	}	
	
	public FormItem[] defineReplaceFieldItem() {		
		CcAnho id_anhos = new CcAnho() ;
		CcMes id_meses = new CcMes() ;
		
		// The IPC value accepts keystrokes only for digits, comma and dot, is then checked as a
		// float, and starts at 0 when no value is set.
		CcTextItem valor_ipc= new CcTextItem( Fields.valor_ipc.toString(), "Valor IPC");					
		valor_ipc.setTextAlign(Alignment.RIGHT) ;
		valor_ipc.setWidth(150);
		valor_ipc.setMoney(true) ;		
		valor_ipc.setValidators(new Validator[]{new IsFloatValidator()});
		valor_ipc.setKeyPressFilter("[0-9,.]");	
		valor_ipc.setDefaultValue(0);
		
		// Items are returned in the order year, month, IPC value.
		FormItem [] array = new FormItem [] { id_anhos,id_meses, valor_ipc};
		
		return array ;
	}
}
