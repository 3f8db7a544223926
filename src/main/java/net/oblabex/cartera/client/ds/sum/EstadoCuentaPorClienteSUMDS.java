/*
 * Defines the client account statement as a lazily created singleton whose module and jasper names
 * are both est_cta_cliente. Its six Fields constants key the records. Only numero and saldo get
 * explicit types, while the grid shows all six columns in enum order, with valor and saldo
 * rendered through CellFormat's MONEY formatter.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class EstadoCuentaPorClienteSUMDS extends BaseDataSource {

	public enum Fields {
		tipo, numero, fecha, concepto, valor, saldo;
	};
	
	private static EstadoCuentaPorClienteSUMDS instance = null;
	
	/**
	 * The first call builds the instance; later calls return it unchanged.
	 */
	public static EstadoCuentaPorClienteSUMDS getInstance() {
		if (instance == null) {
			instance = new EstadoCuentaPorClienteSUMDS(TypeDS.SUM, "est_cta_cliente", "est_cta_cliente");
		}
		return instance;
	}
	
	private EstadoCuentaPorClienteSUMDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField numero = new DataSourceField(Fields.numero.toString(), FieldType.INTEGER, "Numero");
		DataSourceField saldo = new DataSourceField(Fields.saldo.toString(), FieldType.FLOAT, "Saldo");
		
		DataSourceField[] f = {numero, saldo};
		return f;
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		// One CellFormat builds the MONEY formatter for both amount columns; those columns are
		// right-aligned, while the text columns keep default alignment and width.
		final CellFormat format = new CellFormat();
		ListGridField f;
		
		f = new ListGridField(Fields.tipo.toString(), "Tipo");
		fields.add(f);
		
		f = new ListGridField(Fields.numero.toString(), "Numero");
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha");
		fields.add(f);
		
		f = new ListGridField(Fields.concepto.toString(), "Concepto");
		fields.add(f);
		
		f = new ListGridField(Fields.valor.toString(), "Valor");
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.saldo.toString(), "Saldo");
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		ListGridField[] ls=new ListGridField[0];
		return fields.toArray(ls);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null instead of an empty array of replacement form items.
		return null;
	}
	
}
