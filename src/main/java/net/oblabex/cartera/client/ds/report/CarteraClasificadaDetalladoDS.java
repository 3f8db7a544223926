/*
 * Describes the record schema and grid layout of the detailed query report served under the module
 * and report name inf_car_clasif_deta. getInstance keeps one shared object. The base class takes
 * the typed fields from defineDataSourceFields and the fourteen columns from defineListGridFields.
 * Both methods match record values by the names of the Fields constants. The grid shows debit type
 * and sequence, process date, concept, third party, the amounts split by funding source, the
 * balance, and account codes, with the money columns formatted through CellFormat.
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

public class CarteraClasificadaDetalladoDS extends BaseDataSource{

	private static CarteraClasificadaDetalladoDS instance;

	/**
	 * Constant names serve as field keys through Enum.toString, so each name must equal the key
	 * that the records carry for that value.
	 */
	public enum Fields{
		sec_debito, fecha_proceso, 
		id_tipo_debito, descripcion_tipdeb, desc_corta_tipdeb, valor_total, 
		catalogo, auxiliar, codigo_prod, descripcion_prod, 
		recursos_propios, aportes_nacion, recursos_distri, 
		num_doc, razon_soc, id_mae_ter, saldo_actual
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call; the
	 * public constructor can still build separate instances.
	 */
	public static CarteraClasificadaDetalladoDS getInstance(){
		if (instance==null) {
			instance = new CarteraClasificadaDetalladoDS(TypeDS.QUERY, "inf_car_clasif_deta", "inf_car_clasif_deta");
		}
		return instance;
	}


	public CarteraClasificadaDetalladoDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}


	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Rows are identified by id_mae_ter, which is the primary key and is kept out of view.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id Tercero");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// fecha_proceso is the only field typed DATE, so its value is handled as a date rather
		// than as text; the grid centres it.
		f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "fecha_proceso");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.recursos_propios.toString(), FieldType.INTEGER, "Recursos Propios");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aportes_nacion.toString(), FieldType.INTEGER, "Aportes Nación");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.recursos_distri.toString(), FieldType.INTEGER, "Recursos Distribuidos");
		fieldsDS.add(f);

		// The schema titles valor_total as Total, while the grid labels the same key Total Débito.
		f = new DataSourceField(Fields.valor_total.toString(), FieldType.INTEGER, "Total");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.saldo_actual.toString(), FieldType.INTEGER, "Saldo Actual");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[]{}); 
	}
	
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// One CellFormat object builds the money formatter for each amount column below.
		CellFormat format = new CellFormat();
		ListGridField f;

		// Column order follows the add calls: debit type and sequence, date, concept code and
		// name, third party, the amounts and balance, and lastly the account and auxiliary codes.
		f = new ListGridField(Fields.desc_corta_tipdeb.toString(), "Tipo Débito", 70);
		f.setAlign(Alignment.LEFT);
		fields.add(f);    

		f = new ListGridField(Fields.sec_debito.toString(), "Sec. Débito", 70);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);     

		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);    

		f = new ListGridField(Fields.codigo_prod.toString(), "Cod. Concepto", 85);        
		fields.add(f);   

		f = new ListGridField(Fields.descripcion_prod.toString(), "Concepto", 130);        
		fields.add(f); 

		f = new ListGridField(Fields.num_doc.toString(), "Nit/CC", 95);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);   

		f = new ListGridField(Fields.razon_soc.toString(), "Razón Social/Titular", 180);        
		fields.add(f); 

		f = new ListGridField(Fields.valor_total.toString(), "Total Débito", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.recursos_propios.toString(), "Recursos Propios", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// Aportes Nación is defined as a column but starts hidden in the grid.
		f = new ListGridField(Fields.aportes_nacion.toString(), "Aportes Nación", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		f.setHidden(true);
		fields.add(f);

		f = new ListGridField(Fields.recursos_distri.toString(), "Recursos Distribuidos", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		
		f = new ListGridField(Fields.saldo_actual.toString(), "Saldo", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// Cuenta and Auxiliar have no types in the schema; the grid binds them to record values by
		// key only.
		f = new ListGridField(Fields.catalogo.toString(), "Cuenta", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.auxiliar.toString(), "Auxiliar", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}


	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
