/*
 * Describes, for a SmartGWT client, the record schema and grid columns of a query-type report
 * served under the module and report name inf_car_clasif_concil. getInstance hands out one shared
 * object. The base class reads the typed fields from defineDataSourceFields and the visible
 * columns from defineListGridFields. Both methods refer to record values by the names of the
 * Fields constants, so the schema and the grid line up by name alone. Columns appear in the order
 * they are added, and each amount column gets a money formatter from CellFormat.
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

public class CarteraClasificadaConciliacionDS extends BaseDataSource{

	private static CarteraClasificadaConciliacionDS instance;

	/**
	 * Each constant's name is the exact field key, because toString on an enum constant returns
	 * its name; renaming a constant changes the key that both methods look up.
	 */
	public enum Fields{
		id_mae_ter, num_doc, razon_soc, recursos_propios, aportes_nacion, total, saldo_actual,
		recursos_distri, 
		tipo4_ia, tipo4_cg, tipo4_gen
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call; the
	 * public constructor can still build separate instances.
	 */
	public static CarteraClasificadaConciliacionDS getInstance(){
		if (instance==null) {
			instance = new CarteraClasificadaConciliacionDS(TypeDS.QUERY, "inf_car_clasif_concil", "inf_car_clasif_concil");
		}
		return instance;
	}


	public CarteraClasificadaConciliacionDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}


	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;


		// id_mae_ter is the primary key and is hidden, so a row is identified by its third party
		// without the id being shown.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id Tercero");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.recursos_propios.toString(), FieldType.INTEGER, "Recursos Propios");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aportes_nacion.toString(), FieldType.INTEGER, "Aportes Nación");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.recursos_distri.toString(), FieldType.INTEGER, "Recursos Distribuidos");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.total.toString(), FieldType.INTEGER, "Total");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.saldo_actual.toString(), FieldType.INTEGER, "Saldo Actual");
		fieldsDS.add(f);

		//conciliacion
		f = new DataSourceField(Fields.tipo4_ia.toString(), FieldType.INTEGER, "tipo4_ia");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipo4_cg.toString(), FieldType.INTEGER, "tipo4_cg");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipo4_gen.toString(), FieldType.INTEGER, "tipo4_gen");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[]{}); 
	}


	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// A single CellFormat object supplies the money formatter for every amount column in this
		// grid.
		CellFormat format = new CellFormat();
		ListGridField f;

		// Column order follows the add calls: document number and name first, then the three
		// reconciliation amounts, then the funding-source amounts and the total.
		f = new ListGridField(Fields.num_doc.toString(), "Nit/CC", 80);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.razon_soc.toString(), "Razón Social/Titular", 300);        
		fields.add(f);

		f = new ListGridField(Fields.tipo4_ia.toString(), "Intereses Automaticos", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.tipo4_cg.toString(), "Cartera Castigada", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo4_gen.toString(), "Cartera General", 120);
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
		
		f = new ListGridField(Fields.total.toString(), "Total", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}


	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
