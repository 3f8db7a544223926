/*
 * Describes an invoice report data source with two separate field lists. defineDataSourceFields
 * declares five typed fields. defineListGridFields builds ten display columns, and three of those
 * use a money cell formatter. Both lists key their entries by Fields constant names. The grid also
 * shows keys such as fecha, nit and nombre that the data source list does not declare. The
 * constructor is private, so getInstance is the only way to obtain an instance: it creates one on
 * first call and returns it on every later call.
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

public class InfVentasConsolidadoPorCliDS extends BaseDataSource {
	
	/**
	 * Each constant's name, returned by toString, is the exact field key used below, so renaming a
	 * constant changes the key read from the records.
	 */
	public enum Fields {
		orden, id_punto_venta, abreviatura, factura, fecha, vence, estado_d, estado, nit, valor_factura, valor_iva, total, 
		id_mae_ter, nombre
	}
	
	/**
	 * Stays null until the first getInstance call; after that it holds the instance every caller
	 * shares.
	 */
	private static InfVentasConsolidadoPorCliDS instance = null;
	
	public static InfVentasConsolidadoPorCliDS getInstance() {
		if(instance == null)
			instance = new InfVentasConsolidadoPorCliDS(TypeDS.SUM,"inf_ven_consol_cliente", "inf_ven_consol_cliente");
		return instance;
	}
	
	private InfVentasConsolidadoPorCliDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Fields are collected in a fixed order and copied out. The empty array passed to toArray only
	 * sets the element type, and toArray allocates a five-element array here.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;
		
		// Declared as INTEGER although the grid shows it under the title "Punto Venta"; the
		// declared type is what the data source records for this key.
		f = new DataSourceField(Fields.abreviatura.toString(), FieldType.INTEGER, "Punto Venta");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.factura.toString(), FieldType.FLOAT, "Factura");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_factura.toString(), FieldType.FLOAT, "Valor factura");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT, "Iva");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.total.toString(), FieldType.FLOAT, "Total");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fieldsDS = new ArrayList<ListGridField>();
		ListGridField f = null;
		// One CellFormat instance serves all three money columns, but each column receives its own
		// formatter from a separate buildCellFormatter call.
		CellFormat format = new CellFormat();
		
		f = new ListGridField(Fields.abreviatura.toString(),"Punto Venta");
		fieldsDS.add(f);
		
		f = new ListGridField(Fields.factura.toString(),"Factura");
		fieldsDS.add(f);
		
		f = new ListGridField(Fields.fecha.toString(),"Fecha");
		fieldsDS.add(f);
		
		f = new ListGridField(Fields.vence.toString(), "Vence");
		fieldsDS.add(f);
		
		f = new ListGridField(Fields.estado_d.toString(), "Estado");
		// Only the status column is centred; the other columns keep the grid's default alignment.
		f.setAlign(Alignment.CENTER);
		fieldsDS.add(f);
		
		f = new ListGridField(Fields.nit.toString(), "Nit");
		fieldsDS.add(f);
		
		f = new ListGridField(Fields.nombre.toString(), "Titular");
		fieldsDS.add(f);
		
		f = new ListGridField(Fields.valor_factura.toString(), "Valor Factura");
		// The one-element array asks buildCellFormatter for the MONEY format alone.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY}));
		fieldsDS.add(f);
		
		f = new ListGridField(Fields.valor_iva.toString(), "Iva");
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY}));
		fieldsDS.add(f);
		
		f = new ListGridField(Fields.total.toString(), "Total");
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY}));
		fieldsDS.add(f);
		
		// The array order is the order in which the ten columns were added above.
		return fieldsDS.toArray(new ListGridField[] {});
	}

	/**
	 * Returns null rather than an empty array, so a caller gets no replacement form items from
	 * this data source.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
