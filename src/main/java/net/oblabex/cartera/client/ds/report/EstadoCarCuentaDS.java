/*
 * Defines a CRUD data source for a per-account balance statement. getInstance creates one shared
 * object on first use. The only declared data source field is the hidden key id_referencia2. The
 * grid shows title, document, name, account and auxiliary columns, followed by four money columns:
 * prior balance, debits, credits and current balance. No replacement form items are supplied.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class EstadoCarCuentaDS extends BaseDataSource {

	/**
	 * Shared instance. It stays null until the first getInstance call.
	 */
	private static EstadoCarCuentaDS instance = null;
	
	public enum Fields{
		id_referencia2,
		catalogo,
		auxiliar,		
		id_mae_ter,	
		saldo_anterior,
		debitos_mes,
		creditos_mes,
		saldo_actual,
		saldo_actual2,
		num_doc,
		razon_soc
	}

	/**
	 * Creates the instance on first use, with the same string for both names, and returns it on
	 * every later call.
	 */
	public static EstadoCarCuentaDS getInstance(){
		if(instance == null){			
			instance = new EstadoCarCuentaDS(BaseDataSource.TypeDS.CRUD, "est_cue_res_cuenta", "est_cue_res_cuenta");
		}
		return instance;
	}

	public EstadoCarCuentaDS(BaseDataSource.TypeDS typeDS,
			String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();		
		DataSourceField f;
		
		// id_referencia2 is the hidden key here, yet the grid still shows it as the Título column.
		f = new DataSourceField(Fields.id_referencia2.toString(),	FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);	
		
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;				

		 f = new ListGridField(Fields.id_referencia2.toString(), "Título", 55);		
		fields.add(f);		
		
		 f = new ListGridField(Fields.num_doc.toString(), "Nit/CC", 65);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);			
				
		f = new ListGridField(Fields.razon_soc.toString(), "Razón Social/Titular", 120);
		fields.add(f);	

		// The account and auxiliary codes are centred, unlike the right-aligned amounts.
		f = new ListGridField(Fields.catalogo.toString(), "Cuenta", 70);		
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.auxiliar.toString(), "Auxiliar", 70);		
		f.setAlign(Alignment.CENTER);
		fields.add(f);	
			
		// One CellFormat builds a separate MONEY formatter for each of the four amount columns.
		// All four are right aligned, and the current balance column is slightly wider, at 112.
		f = new ListGridField(Fields.saldo_anterior.toString(), "Saldo Anterior", 110);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.debitos_mes.toString(), "Valor Débitos", 110);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT); 
		fields.add(f);
		
		f = new ListGridField(Fields.creditos_mes.toString(), "Valor Créditos", 110);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.saldo_actual.toString(), "Saldo Actual", 112);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
										
		return fields.toArray(new ListGridField[]{});
	}

	/**
	 * Returns null rather than an empty array, so no replacement form items are defined.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
