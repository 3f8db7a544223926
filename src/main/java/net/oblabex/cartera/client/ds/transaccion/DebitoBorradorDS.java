/*
 * Describes draft debit headers as a client-side CRUD data source whose module name and jasper
 * module are both "debito_borrador". One instance is built lazily and shared through getInstance.
 * The record fields pair hidden identifiers with readable text fields (tipo_debito, tercero,
 * vendedor, tipo_moneda) and hold amounts, dates, cancellation data and optional references. The
 * grid shows a short summary that is mostly read-only, with the total formatted as money. The form
 * items supply year, point of sale, debit type and third-party selectors; two of these are hidden
 * and preset with fixed values.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/**
 * Catálogo del DataSource que define los datos del DataSet 
 *
 */
public class DebitoBorradorDS extends BaseDataSource {
	private static DebitoBorradorDS instance=null;
	/**
	 * Constant names become field names through toString, so they must stay in step with the names
	 * used in the record and grid definitions below.
	 */
	public static enum Fields {
		id_debito, id_anhos, id_punto_venta, id_tipo_debito, sec_debito, id_mae_ter, fecha_proceso, fecha_vencimiento, fecha_vence,
		dias_pago, valor_bruto, valor_iva, valor_dcto, porcen_dcto, valor_total, id_mae_ter_ven, observaciones,
		id_tip_mon, valor_moneda, trm_debito, estado, fecha_anu, motivo_anu, punto_venta, tipo_debito, tercero, forma_pago, vendedor, tipo_moneda, 
		id_referencia1, id_referencia2, mineral, titulo_minero, periodo_ini, periodo_fin, abrev_fac, 
		id_pr_tipo_ingre, orden_servicio, id_tipo_factura
	}
	public static DebitoBorradorDS getInstance() {
		if(instance==null){
			// The first call creates the instance; later calls return the same object.
			instance=new DebitoBorradorDS(TypeDS.CRUD, "debito_borrador", "debito_borrador");
		}
		return instance;
	}
	private DebitoBorradorDS(final TypeDS interfaz, final String mod_name, final String jasper_module) {
		super(interfaz,mod_name,jasper_module);
	}
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f ;
		// The hidden integer primary key identifies each draft debit.
		f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "Id D\u00e9bito");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);


		// This field is required yet hidden, so the user cannot type it in generated views; the
		// record has to carry the value some other way.
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "A\u00f1o");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id Pto Venta");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_debito.toString(), FieldType.INTEGER, "Id Tipo D\u00e9bito");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Unlike the other identifiers, the sequence is optional, so a draft can be saved without
		// one.
		f = new DataSourceField(Fields.sec_debito.toString(), FieldType.INTEGER, "Secuencia");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id Tercero");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "Fecha Proceso");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Neither due-date field is required, so a draft may leave both empty.
		f = new DataSourceField(Fields.fecha_vencimiento.toString(), FieldType.DATE, "Fecha Vencimiento");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_vence.toString(), FieldType.DATE, "Fecha Vencimiento de la Obligaci\u00f3n");
		fieldsDS.add(f);
		
		// Holds the debit type's description as text, next to the numeric id_tipo_debito.
		f = new DataSourceField(Fields.tipo_debito.toString(), FieldType.TEXT, "Desc. Tipo D\u00e9bito");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.dias_pago.toString(), FieldType.INTEGER, "Dias Pago");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.FLOAT, "Valor Bruto");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT, "Valor Iva");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_dcto.toString(), FieldType.FLOAT, "Valor Dcto");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.porcen_dcto.toString(), FieldType.FLOAT, "Porcentaje Dcto");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_total.toString(), FieldType.FLOAT, "Valor Total");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_mae_ter_ven.toString(), FieldType.INTEGER, "Id Vendedor");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tip_mon.toString(), FieldType.INTEGER, "Id Tipo Moneda");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipo_moneda.toString(), FieldType.TEXT, "Tipo de Moneda");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_moneda.toString(), FieldType.FLOAT, "Valor Moneda");
		f.setRequired(true);
		fieldsDS.add(f);


		f = new DataSourceField(Fields.trm_debito.toString(), FieldType.FLOAT, "TRM D\u00e9bito");
		f.setRequired(true);
		fieldsDS.add(f);

		// The boolean state is required and hidden here, yet the grid below still shows it as a
		// column.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.punto_venta.toString(), FieldType.TEXT, "Punto de Venta");
		fieldsDS.add(f);
		// The hidden flag is set after the field was added, but it still takes effect, because the
		// collection holds a reference to this same object.
		f.setHidden(true);
			

		f = new DataSourceField(Fields.tercero.toString(), FieldType.TEXT, "Tercero");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.forma_pago.toString(), FieldType.TEXT, "Forma de Pago");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.vendedor.toString(), FieldType.TEXT, "Vendedor");
		fieldsDS.add(f);

		// The two references differ in type: the first is an integer and the second is text. Both
		// are optional and hidden.
		f = new DataSourceField(Fields.id_referencia1.toString(), FieldType.INTEGER, "Id Referencia 1");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_referencia2.toString(), FieldType.TEXT, "Id Referencia 2");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.mineral.toString(), FieldType.TEXT, "Mineral");
		fieldsDS.add(f);


		f = new DataSourceField(Fields.titulo_minero.toString(), FieldType.TEXT, "Titulo Minero");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_anu.toString(), FieldType.DATE, "Fecha Anulaci\u00f3n");
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.motivo_anu.toString(), FieldType.TEXT, "Motivo Anulaci\u00f3n");
		f.setRequired(false);
		fieldsDS.add(f);

		// The periodo_ini and periodo_fin dates are labelled "Desde" and "Hasta" and are not
		// required.
		f = new DataSourceField(Fields.periodo_ini.toString(), FieldType.DATE, "Desde");
	
		fieldsDS.add(f);
		f = new DataSourceField(Fields.periodo_fin.toString(), FieldType.DATE, "Hasta");
		fieldsDS.add(f);

		// The label is the raw field name; the field is optional and hidden.
		f = new DataSourceField(Fields.abrev_fac.toString(), FieldType.TEXT, "abrev_fac");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_pr_tipo_ingre.toString(), FieldType.INTEGER, "Tipo ingreso");
		
		// The array follows insertion order, so fields appear in the order they were added.
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// This single CellFormat instance builds the money formatter used for the total column.
		CellFormat format=new CellFormat();
		ListGridField f;
		// The key is kept in the grid but hidden, so rows still carry their id.
		f = new ListGridField(Fields.id_debito.toString(), "Id Debito");
		f.setHidden(true);
		fields.add(f); 

		// The year id is shown under the heading "Vigencia" at 100 pixels wide and cannot be
		// edited.
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 100);
		f.setCanEdit(false);
		fields.add(f); 



		f = new ListGridField(Fields.sec_debito.toString(), "Secuencia", 100);
		f.setCanEdit(false);
		fields.add(f); 

		f = new ListGridField(Fields.tercero.toString(), "Tercero");
		f.setCanEdit(false);
		fields.add(f); 

		


		// The due date is the only column not marked non-editable, so it is the one value that can
		// be changed inline.
		f = new ListGridField(Fields.fecha_vencimiento.toString(), "Fecha Vencimiento", 100);
		fields.add(f);  

	

		f = new ListGridField(Fields.valor_total.toString(), "Valor Neto", 120);
		f.setCanEdit(false);
		// The MONEY format renders the stored float as a currency amount, and right alignment
		// lines up the digits across rows.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f); 


		// The grid shows the boolean state as a read-only column even though the record field is
		// hidden.
		f = new ListGridField(Fields.estado.toString(), "Estado", 100);
		f.setCanEdit(false);
		fields.add(f); 
		return fields.toArray(new ListGridField[0]);
	}
	
	public FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> items = new ArrayList<FormItem>();

		// One CcBasic variable is reused for the year, point-of-sale and debit-type selectors,
		// which means each is assignable to CcBasic.
		CcBasic item=new CcAnho();
		item.setOnClickClear(true);
		items.add(item);

		item=new CcPuntoVenta();
		// The point-of-sale selector is hidden and preset to 1, so the user cannot change it in
		// the form.
		item.setDefaultValue(Integer.valueOf(1));
		item.setVisible(false);
		items.add(item);

		item=new CcTipoDebito();
		// Likewise, the debit-type selector is hidden and fixed at 3.
		item.setDefaultValue(Integer.valueOf(3));
		item.setVisible(false);
		items.add(item);

		
		// The third-party selector is held in a CcMaeTer variable rather than the shared CcBasic
		// one.
		CcMaeTer tercero=new CcMaeTer();
		tercero.setOnClickClear(true);
		items.add(tercero);
		
		// The items are returned in insertion order: year, point of sale, debit type, third party.
		return items.toArray(new FormItem[0]);
	}
	
	
	
}
