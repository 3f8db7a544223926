/*
 * Declares a CRUD-type data source on the module name "inf_nota_debito" for debit note records,
 * with one shared instance created lazily through a private constructor. defineDataSourceFields
 * lists the typed fields, with id_debito as the hidden primary key. It marks the key ids, the
 * process date, the payment days, the amounts, the currency values and the state as required.
 * defineListGridFields builds a short grid of year, sequence, third party, net value and state.
 * defineReplaceFieldItem supplies selector items for year, point of sale, debit type and third
 * party, and two of them are hidden with fixed defaults.
 */
package net.oblabex.cartera.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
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
import net.oblabex.client.util.tools.CellFormat.Format;

public class DebitoNotaDS extends BaseDataSource {

	/**
	 * Filled on the first getInstance call.
	 */
	private static DebitoNotaDS instance;
	
	/**
	 * Constant names double as field keys, and CreditoNotaDS reads id_mae_ter from this enum for
	 * its own token.
	 */
	public enum Fields {
		id_debito, id_anhos, id_punto_venta, id_tipo_debito, sec_debito, id_mae_ter, fecha_proceso, dias_pago, valor_bruto, valor_iva, valor_dcto, porcen_dcto, valor_total, id_mae_ter_ven, observaciones, id_tip_mon, valor_moneda, trm_debito, estado, fecha_anu, motivo_anu, punto_venta, tipo_debito, tercero, forma_pago, vendedor, tipo_moneda, id_referencia1, id_referencia2, mineral, titulo_minero, periodo_ini, periodo_fin, aplica_intereses ;
	}
	
	/**
	 * Unlike the QUERY sources in this package, this one is CRUD; the first call creates it and
	 * later calls reuse it.
	 */
	public static DebitoNotaDS getInstance() {
		if (instance == null)
			instance = new DebitoNotaDS(TypeDS.CRUD, "inf_nota_debito", 
					null);
		return instance;
	}
	
	/**
	 * The constructor is private, so getInstance is the only way to obtain an instance.
	 */
	private DebitoNotaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Here the third constructor argument is a readable title such as "Id Debito", whereas
		// CreditoNotaDS passes the column name.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// Id
        DataSourceField f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "Id Debito");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
     // Id año
        f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "Año");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
     // Id punto de venta
        f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id Pto Venta");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
     // Id tipo debito
        f = new DataSourceField(Fields.id_tipo_debito.toString(), FieldType.INTEGER, "Id Tipo Debito");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
     // sec_nota_debito
        f = new DataSourceField(Fields.sec_debito.toString(), FieldType.INTEGER, "Secuencia");
        // The sequence is explicitly not required, unlike the other ids around it, so
        // required-field validation does not demand it.
        f.setRequired(false);
        f.setHidden(true);
        fieldsDS.add(f);
        
     // id tercero
        f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id Tercero");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        // fecha de proceso
        f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "Fecha Proceso");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        // desc tipo debito
        f = new DataSourceField(Fields.tipo_debito.toString(), FieldType.TEXT, "Desc. Tipo Debito");
        fieldsDS.add(f);
        
        // The payment days field is required and stays visible, unlike the required ids above it.
        f = new DataSourceField(Fields.dias_pago.toString(), FieldType.INTEGER, "Dias Pago");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // valor bruto
        f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.FLOAT, "Valor Bruto");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // valor iva
        f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT, "Valor Iva");
        f.setRequired(true);
        fieldsDS.add(f);
        
       // valor descuento
        f = new DataSourceField(Fields.valor_dcto.toString(), FieldType.FLOAT, "Valor Dcto");
        f.setRequired(true);
        fieldsDS.add(f);
        
      // porcentaje descuento
        f = new DataSourceField(Fields.porcen_dcto.toString(), FieldType.FLOAT, "Porcentaje Dcto");
        // The discount percentage and the total are required but hidden, like the id fields.
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
     // valor neto
        f = new DataSourceField(Fields.valor_total.toString(), FieldType.FLOAT, "Valor Total");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
     // id tercero vendedor
        f = new DataSourceField(Fields.id_mae_ter_ven.toString(), FieldType.INTEGER, "Id Vendedor");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
     // id tipo moneda
        f = new DataSourceField(Fields.id_tip_mon.toString(), FieldType.INTEGER, "Id Tipo Moneda");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        //tipo de moneda
        f = new DataSourceField(Fields.tipo_moneda.toString(), FieldType.TEXT, "Tipo de Moneda");
        // The text descriptions, such as tipo_moneda, punto_venta, tercero, forma_pago and
        // vendedor, have no required flag set.
        fieldsDS.add(f);
        
        // valor moneda
        f = new DataSourceField(Fields.valor_moneda.toString(), FieldType.FLOAT, "Valor Moneda");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // trm del debito
        f = new DataSourceField(Fields.trm_debito.toString(), FieldType.FLOAT, "TRM Debito");
        f.setRequired(true);
        fieldsDS.add(f);
        
     // estado de la nota_debito
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
        // estado is a required BOOLEAN hidden in the data source, yet the grid still lists it as a
        // column.
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        //punto de venta
        f = new DataSourceField(Fields.punto_venta.toString(), FieldType.TEXT, "Punto de Venta");
        fieldsDS.add(f);
        // setHidden runs after add and still takes effect, because the list holds this same object
        // until toArray builds the array.
        f.setHidden(true);
        
        f = new DataSourceField(Fields.tercero.toString(), FieldType.TEXT, "Tercero");
        f.setHidden(true);
        fieldsDS.add(f);
            
        f = new DataSourceField(Fields.forma_pago.toString(), FieldType.TEXT, "Forma de Pago");
        f.setHidden(true);
        fieldsDS.add(f);
        
        // vendedor
        f = new DataSourceField(Fields.vendedor.toString(), FieldType.TEXT, "Vendedor");
        fieldsDS.add(f);
        
     // id referencia1
        f = new DataSourceField(Fields.id_referencia1.toString(), FieldType.INTEGER, "Id Referencia 1");
        // Both reference ids are optional and hidden.
        f.setRequired(false);
        f.setHidden(true);
        fieldsDS.add(f);
        
     // id referencia2
        f = new DataSourceField(Fields.id_referencia2.toString(), FieldType.INTEGER, "Id Referencia 2");
        f.setRequired(false);
        f.setHidden(true);
        fieldsDS.add(f);
        
        // mineral
        f = new DataSourceField(Fields.mineral.toString(), FieldType.TEXT, "Mineral");
        fieldsDS.add(f);
        
        // titulo_minero
        f = new DataSourceField(Fields.titulo_minero.toString(), FieldType.TEXT, "Titulo Minero");
        fieldsDS.add(f);
        
      //observaciones
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");
        f.setRequired(false);
        fieldsDS.add(f);
        
        //fecha de anulacion
        f = new DataSourceField(Fields.fecha_anu.toString(), FieldType.DATE, "Fecha Anulacion");
        f.setRequired(false);
        fieldsDS.add(f);
        
        //motivo de anulacion
        f = new DataSourceField(Fields.motivo_anu.toString(), FieldType.TEXT, "Motivo Anulacion");
        f.setRequired(false);
        fieldsDS.add(f);
        
      //periodo inicial
        f = new DataSourceField(Fields.periodo_ini.toString(), FieldType.DATE, "Desde");
        fieldsDS.add(f);
        
      //periodo final
        f = new DataSourceField(Fields.periodo_fin.toString(), FieldType.DATE, "Hasta");     
        fieldsDS.add(f);
        
        // The returned array keeps the order in which the fields were added.
        return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// One CellFormat is shared by the third party and net value formatters.
		CellFormat format = new CellFormat();
		// The token is set on id_mae_ter with the value "-1".
		format.setToken(Fields.id_mae_ter.toString(), "-1", true);
		// Id
		ListGridField f = new ListGridField(Fields.id_debito.toString(), "Id Debito");
		
		// Vigencia
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia");
		fields.add(f);
		
		// Secuencia de nota debito
		f = new ListGridField(Fields.sec_debito.toString(), "Secuencia");
		fields.add(f);
		
		// Descripcion tercero
		f = new ListGridField(Fields.tercero.toString(), "Tercero");
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.TOKEN_STRONG }));
		fields.add(f);
		
		// Valor neto
		f = new ListGridField(Fields.valor_total.toString(), "Valor Neto");
		// valor_total is labelled "Valor Neto" and gets MONEY then TOKEN_STRONG, the same pair
		// used for the money columns in CreditoNotaDS.
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		fields.add(f);
		
		// Estado
		f = new ListGridField(Fields.estado.toString(), "Estado");
		fields.add(f);
		
		// Empty-array toArray, as in the data source field method.
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Items are returned in the order added: year, point of sale, debit type, third party.
		Collection<FormItem> items = new ArrayList<FormItem>();
        // Typed as CcBasic so one variable can hold each selector and reach setOnClickClear,
        // setDefaultValue and setVisible. It is added to a FormItem collection, so CcBasic is a
        // FormItem subtype.
        CcBasic item = null;
        
        item = new CcAnho();
        item.setOnClickClear(true);
        items.add(item);
        
        item = new CcPuntoVenta();
        // The point of sale gets the default 1 and is hidden, so it is not offered for picking
        // among these items.
        item.setDefaultValue(1);
        item.setVisible(false);
        items.add(item);
        
        item = new CcTipoDebito();
        // The debit type is likewise fixed at the default 3 and hidden.
        item.setDefaultValue(3);
        item.setVisible(false);
        items.add(item);
        
        // The third party selector uses its own CcMaeTer variable, and setOnClickClear is set on
        // it as on the year item.
        CcMaeTer tercero = new CcMaeTer();
        tercero.setOnClickClear(true);
        items.add(tercero);
        
		// Only the year and third party items stay visible in this list.
		return items.toArray(new FormItem[] {});
	}
}
