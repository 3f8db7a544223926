/*
 * Defines, for the SmartGWT client, the record fields and grid columns of the query report backed
 * by module "inf_car_clasif_nov", which lists amounts per novelty type. The Fields enum supplies
 * the names used by both lists, so a grid column binds to the data source field with the same
 * name. getInstance lazily builds one shared QUERY instance, and the define methods only assemble
 * arrays of field objects.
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
import net.oblabex.client.util.tools.CellFormat.Format;

public class CarteraClasificadaNovedadDS extends BaseDataSource{

	/**
	 * Field names come from toString(), which returns the constant's name, so renaming a constant
	 * renames the field a record must carry.
	 */
	public enum Fields{
		id_tipo_novedad,
		desc_corta_tn,
		descripcion_tn,
		recursos_propios,
		aportes_nacion,
		total,
		saldo_actual,
		recursos_distri
	}
	
	/**
	 * Stays null until the first getInstance call.
	 */
	private static CarteraClasificadaNovedadDS instance=null;
	
	public static CarteraClasificadaNovedadDS getInstance() {
		// The instance is built on the first call only, and later calls return that same object.
		if (instance==null) {
			// Passes null as the third constructor argument, which is where
			// CarteraClasificadaTerceroDS passes its module name.
			instance=new CarteraClasificadaNovedadDS(BaseDataSource.TypeDS.QUERY, "inf_car_clasif_nov", null);
		}
		return instance;
	}
		
	/**
	 * Hands the type, module name and report name straight to BaseDataSource and does no other
	 * setup.
	 */
	public CarteraClasificadaNovedadDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// The integer novelty type id is the primary key that identifies each record, and it is
		// hidden from default views.
		f = new DataSourceField(Fields.id_tipo_novedad.toString(), FieldType.INTEGER, "Id Tipo Novedad");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.desc_corta_tn.toString(), FieldType.TEXT, "Cod. Tip. Nov.");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion_tn.toString(), FieldType.TEXT, "Tipo Novedad");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.recursos_propios.toString(), FieldType.FLOAT, "Recursos Propios");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aportes_nacion.toString(), FieldType.FLOAT, "Aportes Nación");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.recursos_distri.toString(), FieldType.FLOAT, "Recursos Distribuidos");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.total.toString(), FieldType.FLOAT, "Total");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.saldo_actual.toString(), FieldType.INTEGER, "Saldo Actual");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields =new ArrayList<ListGridField>();
		// A single CellFormat builds the money formatters below, with one buildCellFormatter call
		// per column.
		CellFormat format = new CellFormat();
		ListGridField f;
				
		// The code column is 95 pixels wide and right aligned, and the description column after it
		// takes the grid's default width.
		f = new ListGridField(Fields.desc_corta_tn.toString(), "Cod. Tip. Nov.", 95);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_tn.toString(), "Tipo Novedad");
		fields.add(f);
		
		f = new ListGridField(Fields.recursos_propios.toString(), "Aportes Nación", 120);
		f.setCellFormatter(format.buildCellFormatter(new Format[]{Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		
		f = new ListGridField(Fields.aportes_nacion.toString(), "Recursos Propios", 120);
		f.setCellFormatter(format.buildCellFormatter(new Format[]{Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		
		// The total is shown with the MONEY format, right aligned, in a 120 pixel column.
		f = new ListGridField(Fields.total.toString(), "Total", 120);
		f.setCellFormatter(format.buildCellFormatter(new Format[]{Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// Passing a zero-length array lets toArray allocate a new array of the right size and
		// element type.
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than an array.
		return null;
	}
	
}
