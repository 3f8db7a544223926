/*
 * Summary (SUM type) data source over the "inf_cierre_caja" module that returns invoice totals for
 * a caja. defineDataSourceFields builds five titled fields: an integer transaction count, three
 * FLOAT amounts, and a hidden dif_cambio. It supplies no grid columns or form items. The
 * constructor is private, so getInstance is the only way to obtain it.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Esta clase retorna los totales de las facturas de una caja 
 * */
public class TotalFacturasSUMDS extends BaseDataSource{
	/**
	 * Single instance, created on the first getInstance call.
	 */
	private static TotalFacturasSUMDS instance=null;
	/**
	 * id_caja, the invoice sequence bounds and transacciones_efectivas are named here but are not
	 * declared in defineDataSourceFields.
	 */
	public enum Fields {
		transacciones,
		valor_total,
		valor_bruto,
		valor_iva,
		id_caja,
		sec_factura_ini,
		sec_factura_fin,
		transacciones_efectivas,
		dif_cambio
	}

	public static TotalFacturasSUMDS getInstance(){
		if (instance == null) {
            instance = new TotalFacturasSUMDS(TypeDS.SUM, "inf_cierre_caja", null);
        }
		return instance;
	}
	
	private TotalFacturasSUMDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		f = new DataSourceField(Fields.transacciones.toString(), FieldType.INTEGER, "Transacciones");
		DataSourceField transacciones = f;

		// Money amounts use FLOAT; the third argument is the display title.
		f = new DataSourceField(Fields.valor_total.toString(), FieldType.FLOAT, "Valor Total");
		DataSourceField total = f;

		f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT, "Valor Total Iva");
		DataSourceField iva = f;

		f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.FLOAT, "Valor Total Bruto");
		DataSourceField bruto = f;
		
		f = new DataSourceField(Fields.dif_cambio.toString(), FieldType.FLOAT, "Dif Cambio");
		f.setHidden(true);
		DataSourceField dif_cambio = f;
		
		// The order is transacciones, total, iva, bruto, dif_cambio, with iva placed before bruto
		// unlike the enum.
		DataSourceField[] array = {transacciones,total,iva,bruto,dif_cambio};
		return array;
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null: no grid columns are defined for this summary.
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
