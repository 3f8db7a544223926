/*
 * Describes, for BaseDataSource, the data behind an automatic interest-debit generation screen,
 * with both the server module and the report named "ca_gen_aut_deb_int". getInstance lazily
 * creates one shared CRUD instance. defineDataSourceFields declares three record fields.
 * defineListGridFields builds the grid columns, and most of those columns use Fields names that
 * the data source fields do not declare. Both methods build fresh arrays on every call.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class GeneracionAutomaticaDebitosInteresesDS extends BaseDataSource {

	/**
	 * Record attribute keys. Each constant's toString() is its identifier, so renaming a constant
	 * changes the attribute it matches. Only three constants are declared in
	 * defineDataSourceFields.
	 */
	public static enum Fields {
		id_debito_automatico, codigotimelog, id_anhos, id_meses, fecha_proceso
		, id_debito, estado, observaciones, fecha_log, usuariolog, sec_debito, fecha_debito, id_mae_ter, valor_total, id_referencia2
		, descripcion, desc_corta, num_doc_ter, razon_soc_ter, tercero_ter, nombre_completo_ter, codigo_pro, descripcion_pro, producto
	}

	private static GeneracionAutomaticaDebitosInteresesDS instance;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards. The
	 * constructor is public, so separate instances can still be built.
	 */
	public static GeneracionAutomaticaDebitosInteresesDS getInstance() {
		if (instance == null) {
			instance = new GeneracionAutomaticaDebitosInteresesDS(TypeDS.CRUD, "ca_gen_aut_deb_int", "ca_gen_aut_deb_int");
		}
		return instance;
	}

	public GeneracionAutomaticaDebitosInteresesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Holds the hidden integer primary key first, then the boolean estado and the date
		// fecha_proceso. The returned array keeps this insertion order.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;
		
		f = new DataSourceField(Fields.id_debito_automatico.toString(), FieldType.INTEGER, "id_debito_automatico");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f =  new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);
		
		f =  new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "fecha_proceso");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// One formatter factory, used only for the money format of valor_total.
		CellFormat format = new CellFormat();

		ListGridField f = new ListGridField(Fields.id_debito_automatico.toString(), "id_debito_automatico", 100);
		f.setAlign(Alignment.RIGHT);
		
		f = new ListGridField(Fields.id_anhos.toString(), "Año", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.id_meses.toString(), "Mes", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Columns appear in the order they are added, and the third argument is the width in
		// pixels. Columns given no width, such as observaciones and producto, use the grid's
		// default sizing.
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.sec_debito.toString(), "Sec. Débito", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.desc_corta.toString(), "Tipo Déb.", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_debito.toString(), "Fecha Débito", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.producto.toString(), "Producto");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_total.toString(), "Valor", 120);
		f.setAlign(Alignment.RIGHT);
		// Shows valor_total through CellFormat's MONEY formatter instead of as the raw number.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		
		f = new ListGridField(Fields.id_referencia2.toString(), "Título Minero", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
