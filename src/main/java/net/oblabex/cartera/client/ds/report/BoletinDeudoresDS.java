/*
 * Supplies the query data source for module boletin_deu_morosos, built once through a private
 * constructor and getInstance, with QUERY type and no jasper name. defineDataSourceFields declares
 * only the hidden integer key id_deudor_det and two date fields, fecfac and fecven.
 * defineListGridFields lays out the grid: a hidden id column, right-aligned code columns, centered
 * dates and a money-formatted total.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class BoletinDeudoresDS extends BaseDataSource {
	/**
	 * Each constant's name is the key of a record value, and the fields and columns below take
	 * their names from these.
	 */
	public enum Fields {
		id_deudor_det, nitocc, dv, razsoc, numfac, fecfac, fecven, diasven, vrtotal,
		tipdoc, observ, concepto, tipdeu, placa_rmn, codcia, fecha_ini, fecha_fin, tope;
	};

	private static BoletinDeudoresDS instance = null;

	public static BoletinDeudoresDS getInstance() {
		if (instance == null) {
			instance = new BoletinDeudoresDS(BaseDataSource.TypeDS.QUERY, "boletin_deu_morosos", null);
		}
		return instance;
	}

	/**
	 * @param TypeDS typeDS
	 * @param String mod_name
	 * @param String jasper_name
	 */
	private BoletinDeudoresDS(final TypeDS typeDS, final String mod_name, final String jasper_name) {
		super(typeDS, mod_name, jasper_name);		
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_deudor_det.toString(), FieldType.INTEGER, "Id Deudor");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Typed as DATE so the data source treats fecfac and fecven values as dates rather than
		// text.
		f = new DataSourceField(Fields.fecfac.toString(), FieldType.DATE, "Fecha Factura");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecven.toString(), FieldType.DATE, "Fecha Venceimiento");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/* (non-Javadoc)
	 * @see net.oblabex.client.util.ds.BaseDataSource#defineListGridFields()
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		// One CellFormat builds the formatter used for the amount column below.
		CellFormat format = new CellFormat();
		
		// The key column is hidden. Width arguments are in pixels, and columns without one are
		// sized by the grid.
		f = new ListGridField(Fields.id_deudor_det.toString(), "Id Deudor", 50);
		f.setHidden(true);
		fields.add(f);

		f = new ListGridField(Fields.nitocc.toString(), "Nit/Cc", 70);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// Tercero and the two date columns pass no width, so the grid sizes them.
		f = new ListGridField(Fields.razsoc.toString(), "Tercero");
		fields.add(f);

		f = new ListGridField(Fields.numfac.toString(), "No Factura", 80);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecfac.toString(), "Fecha Factura");
		// The grid column is set to DATE, matching the DATE type of the same field in the data
		// source.
		f.setType(ListGridFieldType.DATE);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecven.toString(), "Fecha Venceimiento");
		f.setType(ListGridFieldType.DATE);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.vrtotal.toString(), "Vr Total", 100);
		// Values are shown through a MONEY formatter built by CellFormat and aligned right.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.tipdoc.toString(), "Tipo doc.", 50);
		fields.add(f);
		
		f = new ListGridField(Fields.concepto.toString(), "Concepto", 140);
		fields.add(f);

		f = new ListGridField(Fields.tipdeu.toString(), "Tipo Deudor", 50);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.placa_rmn.toString(), "Placa RMN", 65);
		fields.add(f);
		
		f = new ListGridField(Fields.codcia.toString(), "Codigo Cia", 50);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}		
}
