/*
 * Declares a query-type data source bound to the module name "inf_nota_credito", whose records
 * carry credit note data together with debit, third party and amount columns. getInstance creates
 * one shared instance on first use and returns it afterwards. The class overrides three
 * definitions for the base class: the typed record fields, the grid columns with Spanish labels,
 * widths and cell formatters, and the replacement form items, for which it returns null. Every
 * field and column key comes from a Fields constant's name, so a grid column lines up with a data
 * source field when both use the same constant.
 */
package net.oblabex.cartera.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.CellFormat.Format;

public class CreditoNotaDS extends BaseDataSource {

	/**
	 * Shared instance, null until the first getInstance call fills it.
	 */
	private static CreditoNotaDS instance;

	/**
	 * Each constant's toString is its own name, and that name is the key used for data source
	 * fields and grid columns.
	 */
	public enum Fields {
		orden, id_credito, id_punto_venta, id_tipo_credito, sec_credito, id_con_credito, fecha_proceso_cre, num_doc, estado, valor_bruto_credet, valor_retenciones, valor_abono, fecha_anu_cre, motivo_anu, sec_debito, id_tipo_debito, fecha_debito, descripcion_tipcre, nitocc, razon_soc, id_mae_ter, desc_deb, tercero;
	}
	
	/**
	 * The first call builds a QUERY instance with no jasper name, and later calls return that same
	 * object.
	 */
	public static CreditoNotaDS getInstance() {
		if (instance == null)
			instance = new CreditoNotaDS(TypeDS.QUERY, "inf_nota_credito", null);
		return instance;
	}

	/**
	 * This constructor is public, so other instances with different settings can exist beside the
	 * shared one.
	 */
	public CreditoNotaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
        // Fields are collected in the order they are added, and the returned array keeps that
        // order.
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// Id
        DataSourceField f = new DataSourceField(Fields.id_credito.toString(), FieldType.INTEGER, "id_credito");
        // id_credito is the record key and is kept hidden.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        // Id punto de venta
        f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "id_punto_venta");
        f.setHidden(true);
        fieldsDS.add(f);
        
     // Id tipo de credito
        f = new DataSourceField(Fields.id_tipo_credito.toString(), FieldType.INTEGER, "id_tipo_credito");
        f.setHidden(true);
        fieldsDS.add(f);
        
        
        // Secuencia
        f = new DataSourceField(Fields.sec_credito.toString(), FieldType.INTEGER, "sec_credito");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_con_credito.toString(), FieldType.INTEGER, "id_con_credito");
        f.setHidden(true);
        fieldsDS.add(f);
        
        // Fecha de proceso
        f = new DataSourceField(Fields.fecha_proceso_cre.toString(), FieldType.DATE, "fecha_proceso_cre");
        fieldsDS.add(f);
        
     // Documento referencia
        f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "num_doc");
        fieldsDS.add(f);
        
        // Estado
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado_cre");
        fieldsDS.add(f);
        
        // Valor bruto
        f = new DataSourceField(Fields.valor_bruto_credet.toString(), FieldType.FLOAT, "valor_bruto_credet");
        fieldsDS.add(f);
        
        // Retenciones
        f = new DataSourceField(Fields.valor_retenciones.toString(), FieldType.FLOAT, "valor_retenciones");
        fieldsDS.add(f);
        
        // Total
        f = new DataSourceField(Fields.valor_abono.toString(), FieldType.FLOAT, "valor_abono");
        fieldsDS.add(f);

        // Secuencia debito
        f = new DataSourceField(Fields.sec_debito.toString(), FieldType.INTEGER, "sec_debito");
        fieldsDS.add(f);
        
        // Id tipo debito
        f = new DataSourceField(Fields.id_tipo_debito.toString(), FieldType.INTEGER, "id_tipo_debito");
        f.setHidden(true);
        fieldsDS.add(f);

     // Fecha de proceso debito
        f = new DataSourceField(Fields.fecha_debito.toString(), FieldType.DATE, "fecha_debito");
        fieldsDS.add(f);

	 // Descripcion tipo credito
        f = new DataSourceField(Fields.descripcion_tipcre.toString(), FieldType.TEXT, "descripcion_tipcre");
        fieldsDS.add(f);

	
	// Tercero
        f = new DataSourceField(Fields.nitocc.toString(), FieldType.TEXT, "nitocc");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT, "razon_soc");
        fieldsDS.add(f);
        
     // Id tercero
        f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.tercero.toString(), FieldType.TEXT, "tercero");
        fieldsDS.add(f);

        // Passing an empty array makes toArray allocate a new array of the right size and element
        // type.
        return fieldsDS.toArray(new DataSourceField[] {});
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		
		// A single CellFormat is set up once and reused for every formatted column, so changing
		// its token changes the tercero column and all three money columns together.
		CellFormat format = new CellFormat();
		// The key is read from DebitoNotaDS.Fields, but its toString is the constant name
		// id_mae_ter, the same string this class's own Fields.id_mae_ter gives, with the token
		// value "-1".
		format.setToken(DebitoNotaDS.Fields.id_mae_ter.toString(), "-1", true );
		
		// id credito
		f = new ListGridField(Fields.id_credito.toString(), "Id Credito");
		// The key column stays in the grid's field list but is hidden.
		f.setHidden(true);
		fields.add(f);
		
		// secuencia nota credito
		f = new ListGridField(Fields.sec_credito.toString(), "Nota Cred.",70);
		fields.add(f);
		
		// fecha de proceso
		f = new ListGridField(Fields.fecha_proceso_cre.toString(), "Fecha Cred.", 80);
		fields.add(f);
		
		// fecha de anulacion
		f = new ListGridField(Fields.fecha_anu_cre.toString(), "Fecha Anu.", 80);
		fields.add(f);
		
		// tipo debito
		f = new ListGridField(Fields.desc_deb.toString(), "Tipo Deb.", 80);
		fields.add(f);
		
		// referencia debito 
		f = new ListGridField(Fields.sec_debito.toString(), "Nota Deb.", 70);
		fields.add(f);
		
		// tercero
		f = new ListGridField(Fields.tercero.toString(), "Cliente");
		// The third party column gets only TOKEN_STRONG, without MONEY.
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.TOKEN_STRONG }));
		fields.add(f);

		// valor bruto
		f = new ListGridField(Fields.valor_bruto_credet.toString(), "Valor NC", 100);
		// MONEY is listed before TOKEN_STRONG, and the retenciones and total columns use the same
		// pair.
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		fields.add(f);
		
		// retenciones
		f = new ListGridField(Fields.valor_retenciones.toString(), "Retenciones", 100);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		fields.add(f);
		
		// total
		f = new ListGridField(Fields.valor_abono.toString(), "Valor Total", 100);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		fields.add(f);
		
		// motivos de anulacion
		f = new ListGridField(Fields.motivo_anu.toString(), "Motivo Anulación");
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// No replacement form items are defined for this source, so null is returned.
		return null;
	}



}
