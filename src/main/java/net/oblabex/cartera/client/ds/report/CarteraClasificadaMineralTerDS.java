/*
 * Describes the record schema and grid columns of a query-type report that breaks amounts down by
 * mineral and third party, served under the module name inf_car_clasif_min_ter and built with a
 * null report name. The schema declares the mineral identifiers, a hidden third-party id, the
 * document number and name, and the amounts by funding source with total and balance. The grid
 * lists only the third party's document number and name, followed by the money-formatted amounts.
 * getInstance keeps one shared object, and both definitions refer to values by the Fields constant
 * names.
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

public class CarteraClasificadaMineralTerDS extends BaseDataSource{

	private static CarteraClasificadaMineralTerDS instance;

	/**
	 * Constant names serve as field keys through Enum.toString, so each must equal the key that
	 * the records carry for that value.
	 */
	public enum Fields{		 
		cod_mineral, descripcion_mine, mineral, id_referencia1, id_mae_ter, num_doc, razon_soc, recursos_propios, aportes_nacion, total, saldo_actual, 
		recursos_distri
	} 	
	/**
	 * Creates the instance on the first call and returns that same object on every later call; the
	 * public constructor can still build separate instances.
	 */
	public static CarteraClasificadaMineralTerDS getInstance(){
		if (instance==null) {
			instance = new CarteraClasificadaMineralTerDS(TypeDS.QUERY, "inf_car_clasif_min_ter", null);
		}
		return instance;
	}
	
	public CarteraClasificadaMineralTerDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}
	
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Here id_referencia1 is typed TEXT, while the mineral-only report types the same key as
		// INTEGER.
		f = new DataSourceField(Fields.id_referencia1.toString(), FieldType.TEXT, "Mineral");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.cod_mineral.toString(), FieldType.TEXT, "Cod. Mineral");		
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion_mine.toString(), FieldType.TEXT, "Mineral");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.mineral.toString(), FieldType.TEXT, "Mineral");
		fieldsDS.add(f);
		
		// id_mae_ter is hidden and is not the key, so rows are identified by id_referencia1 alone.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id Tercero");
		f.setHidden(true);
		fieldsDS.add(f);
		
		// The document number is typed INTEGER in the schema, and the grid right-aligns it as a
		// number.
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER, "Nit/CC");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT, "Razón Social/Titular");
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

		return fieldsDS.toArray(new DataSourceField[]{}); 
	}
	
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// One CellFormat object builds the money formatter for each amount column.
		CellFormat format = new CellFormat();
		ListGridField f;
	
		f = new ListGridField(Fields.num_doc.toString(), "Nit/CC", 95);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// No width is given for the name, so the grid sizes this column itself.
		f = new ListGridField(Fields.razon_soc.toString(), "Razón Social/Titular");        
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
