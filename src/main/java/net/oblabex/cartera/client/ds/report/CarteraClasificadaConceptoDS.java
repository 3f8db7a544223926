/*
 * Provides the query data source for module inf_car_clasif_prod, passes the same name as the
 * jasper name, and holds it as a lazily created singleton. defineDataSourceFields declares a
 * hidden integer primary key id_producto and integer fields for recursos_propios, aportes_nacion,
 * recursos_distri, total and saldo_actual. defineListGridFields shows the concept code,
 * description and count, then money-formatted columns for the three resource amounts and the
 * total, with aportes_nacion hidden. Replace items are returned as null.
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

public class CarteraClasificadaConceptoDS extends BaseDataSource {
	/**
	 * Record keys for this report. The declarations below pick a subset of them by toString.
	 */
	public enum Fields {
		id_anhos, id_meses, id_tipo_debito, tipo_debito, id_producto, codigo_pro,
		descripcion_pro, cant_deb, valor_total, saldo_anterior, debitos_mes, creditos_mes,
		saldo_actual, tipo4, tipo5, tipo7, id_pr_tipo_ingre, recursos_propios, aportes_nacion,
		recursos_distri, total;				
	};

	private static CarteraClasificadaConceptoDS instance = null;

	public static CarteraClasificadaConceptoDS getInstance() {
		if (instance == null) {
			instance = new CarteraClasificadaConceptoDS(BaseDataSource.TypeDS.QUERY, "inf_car_clasif_prod", "inf_car_clasif_prod");
		}
		return instance;
	}

	/**
	 * @param TypeDS typeDS
	 * @param String mod_name
	 * @param String jasper_name
	 */
	public CarteraClasificadaConceptoDS(final TypeDS typeDS, final String mod_name, final String jasper_name) {
		super(typeDS, mod_name, jasper_name);		
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// id_producto is the primary key, so records are identified by product, and it is hidden
		// from bound components.
		f = new DataSourceField(Fields.id_producto.toString(), FieldType.INTEGER, "Id Producto");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The amounts are declared INTEGER, so their values are handled as whole numbers.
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
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/* (non-Javadoc)
	 * @see net.oblabex.client.util.ds.BaseDataSource#defineListGridFields()
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		// The one CellFormat gives each amount column its formatter through a separate
		// buildCellFormatter call.
		CellFormat format = new CellFormat();		
		
		// codigo_pro, descripcion_pro and cant_deb appear only as grid columns and have no data
		// source declaration above.
		f = new ListGridField(Fields.codigo_pro.toString(), "Cod. Concepto", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// No width is given, so the grid sizes Concepto.
		f = new ListGridField(Fields.descripcion_pro.toString(), "Concepto");
		fields.add(f);

		f = new ListGridField(Fields.cant_deb.toString(), "Cantidad", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		f = new ListGridField(Fields.recursos_propios.toString(), "Recursos Propios", 120);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.aportes_nacion.toString(), "Aportes Nación", 120);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		// Built like the other money columns but hidden, so the grid starts without showing
		// Aportes Nación.
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.recursos_distri.toString(), "Recursos Distribuidos", 120);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// Total is shown money-formatted, while saldo_actual is declared as a field but has no
		// grid column.
		f = new ListGridField(Fields.total.toString(), "Total", 120);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}		
}
