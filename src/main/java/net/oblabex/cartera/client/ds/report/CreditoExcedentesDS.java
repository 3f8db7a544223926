/*
 * Defines a CRUD data source over credit surplus records. A private constructor and a lazy
 * getInstance give one shared object. defineDataSourceFields declares the typed fields, with
 * id_credito as the hidden key. defineListGridFields chooses the visible columns and formats the
 * amount as money. defineReplaceFieldItem builds a year selector and two hidden selectors that
 * have fixed defaults. Each define method fills a list and returns it as an array, so the order of
 * the add calls sets the order of fields, columns and items.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoCredito;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CreditoExcedentesDS extends BaseDataSource {

	/**
	 * Single shared instance. It is null until getInstance first runs.
	 */
	private static  CreditoExcedentesDS instance;

	
	/**
	 * The toString of each constant is the attribute name used in the define methods. Renaming a
	 * constant changes the field it maps to.
	 */
	public enum Fields{
		id_credito,
		id_anhos,
		id_punto_venta,
		nombre_pv,		
		id_tipo_credito,
		descripcion_tipcre,
		sec_credito,
		id_con_credito,
		descripcion_concre,
		desc_corta_concre,
		fecha_proceso_cre,
		
		id_bn,
		codigo_bn,
		descripcion_bn,			
		id_cb,
		numero_cuenta,
		num_doc,				
		oficina,
		valor,
		observaciones,
		estado,
		fecha_anu,
		motivo_anu,				
		fecha,
		id_ts_td,
		descripcion_td,
		usuariolog,
		id_mae_ter,
		id_excedente,		
		valor_exc,
		en_uso,
		id_credito_aplicado,
		sec_credito_creapli,
		fecha_proceso_creapli,
		valor_creapli,			
		tercero,
		boton
	}

	/**
	 * Creates the instance on the first call, passing the same string for both names, and returns
	 * it unchanged on every later call.
	 */
	public static CreditoExcedentesDS getInstance(){
		if(instance == null){			
			instance = new CreditoExcedentesDS(BaseDataSource.TypeDS.CRUD, "credito_excedentes", "credito_excedentes");
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private CreditoExcedentesDS(BaseDataSource.TypeDS typeDS,
			String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();		
		DataSourceField f;
		
		// id_credito is the only field marked as primary key, so records are identified by it
		// alone.
		f = new DataSourceField(Fields.id_credito.toString(),	FieldType.INTEGER, "Id credito");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
						
		// id_excedente is declared without a title, unlike the fields around it.
		f = new DataSourceField(Fields.id_excedente.toString(),	FieldType.INTEGER);
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id Pto Venta");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_credito.toString(), FieldType.INTEGER, "Id Tipo Credito");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER,"Tercero");		
		fieldsDS.add(f);				

		f = new DataSourceField(Fields.id_con_credito.toString(), FieldType.INTEGER, "Id Concepto Crédito");		
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.sec_credito.toString(), FieldType.INTEGER, "Secuencia");
		f.setHidden(true);		
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.id_bn.toString(), FieldType.INTEGER, "Id Banco");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.codigo_bn.toString(), FieldType.TEXT, "Codigo Banco");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion_bn.toString(), FieldType.TEXT,"Desc. Banco");		
		fieldsDS.add(f);		
						
		f = new DataSourceField(Fields.id_cb.toString(), FieldType.INTEGER, "Id Cuenta Bancaria");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.numero_cuenta.toString(), FieldType.TEXT, "Número Cuenta");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER, "Num. Soporte");
		f.setHidden(true);
		fieldsDS.add(f);			
		
		f = new DataSourceField(Fields.descripcion_td.toString(), FieldType.TEXT,	"Tipo Documento");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion_tipcre.toString(), FieldType.TEXT,	"Tipo Crédito");		
		fieldsDS.add(f);

		// valor is hidden at the data source level, while the grid defines its own titled Valor
		// column for it.
		f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "Valor Crédito");
		f.setHidden(true);
		fieldsDS.add(f);	
		
		// fecha_anu is typed as TEXT, unlike fecha_proceso_cre, which is a DATE field.
		f = new DataSourceField(Fields.fecha_anu.toString(), FieldType.TEXT, "Fecha Anulación");		
		fieldsDS.add(f);
										
		f = new DataSourceField(Fields.motivo_anu.toString(), FieldType.TEXT,	"Motivo Anulacion");		
		fieldsDS.add(f);	

		f = new DataSourceField(Fields.fecha_proceso_cre.toString(),	FieldType.DATE, "Fecha Soporte");		
		fieldsDS.add(f);
				
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.en_uso.toString(), FieldType.BOOLEAN, "En uso");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion_concre.toString(), FieldType.TEXT, "Concepto Crédito");		
		fieldsDS.add(f);					
		
		// boton is a boolean field that the grid also lists, as a hidden column.
		f = new DataSourceField(Fields.boton.toString(), FieldType.BOOLEAN,"boton");
		fieldsDS.add(f);	
		
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;

		// Columns appear in the order they are added. No title is set here for sec_credito,
		// descripcion_tipcre, descripcion_concre, descripcion_td, num_doc or fecha_proceso_cre.
		f = new ListGridField(Fields.id_credito.toString(), "Id Credito");
		f.setHidden(true);
		fields.add(f);

		f = new ListGridField(Fields.sec_credito.toString(), 65);
		fields.add(f);
		
		// tercero has no matching data source field, so its column exists only in this grid
		// definition.
		f = new ListGridField(Fields.tercero.toString(), "Tercero");		
		fields.add(f);

		f = new ListGridField(Fields.descripcion_tipcre.toString(), 75);		
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_concre.toString());		
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_td.toString());		
		fields.add(f);
				
		f = new ListGridField(Fields.num_doc.toString(), 80);
		fields.add(f);
				
		f = new ListGridField(Fields.fecha_proceso_cre.toString(), 90);		
		fields.add(f);

		f = new ListGridField(Fields.valor.toString(), "Valor", 110);		
		// The MONEY formatter built by CellFormat applies only to the Valor cells.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		fields.add(f);
		
		f = new ListGridField(Fields.boton.toString(), "boton");		
		f.setHidden(true);
		fields.add(f);
			
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> items = new ArrayList<FormItem>();
		 CcBasic item;
				
		// The year selector is set to clear its value on click.
		item = new CcAnho();
		item.setOnClickClear(true);
		items.add(item);
		
		// The point of sale and credit type selectors are hidden and carry the defaults 1 and 3.
		// Their values therefore come from these defaults rather than from a user choice.
		item = new CcPuntoVenta();
		item.setDefaultValue(1);
		item.setVisible(false);
		items.add(item);
		
		item = new CcTipoCredito();
		item.setDefaultValue(3);
		item.setVisible(false);
		items.add(item);		
								
		return items.toArray(new FormItem[]{});
	}

}
