/*
 * Defines a single shared SmartGWT data source for a consolidated listing of credit notes joined
 * with debit-note, credit-note type and client data. defineDataSourceFields declares the typed
 * record fields, marking id_credito as primary key and hiding the internal ids.
 * defineListGridFields picks the visible columns and their widths. The client and amount columns
 * are formatted from one CellFormat that carries a token on id_mae_ter with the value "-1", and
 * the amounts combine it with money formatting.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.query.DebitoNotaDS;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.CellFormat.Format;

public class SUMCreditoNotaConsolDS extends BaseDataSource {
	/**
	 * Built on the first getInstance call and returned unchanged afterwards.
	 */
	private static SUMCreditoNotaConsolDS instance;

	/**
	 * The comments group the constants by source, and each name, through the enum's default
	 * toString, is the key string used for fields and columns. Several constants, such as punto,
	 * desc_deb and concepto, appear only as grid columns and have no DataSourceField in
	 * defineDataSourceFields.
	 */
	static public enum Fields {
		orden, punto, 
		//Notas de Credito
		id_credito, id_punto_venta, id_tipo_credito, 
		sec_credito, id_con_credito, fecha_proceso_cre,
		num_doc, estado, valor_bruto_credet, valor_retenciones, valor_abono,
		fecha_anu_cre, motivo_anu, concepto,
		//Notas de Debito
		sec_debito, id_tipo_debito, fecha_debito, desc_deb,
		//Tipos de NC
		descripcion_tipcre,
		//Clientes Cartera
		nitocc, razon_soc, id_mae_ter, tercero

	}

	public static SUMCreditoNotaConsolDS getInstance() {
		if (instance == null)
			instance = new SUMCreditoNotaConsolDS(BaseDataSource.TypeDS.SUM,
					"inf_nota_credito_consol", "inf_nota_cre_consol");
		return instance;
	}

	private SUMCreditoNotaConsolDS(BaseDataSource.TypeDS typeDS,
			String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		//Notas de Creditos
		f = new DataSourceField(Fields.id_credito.toString(),
				FieldType.INTEGER, "id_credito");
		// id_credito is the only primary key declared, so a record is identified by its credit
		// note id alone; it is also hidden.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_punto_venta.toString(),
				FieldType.INTEGER, "id_punto_venta");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tipo_credito.toString(),
				FieldType.INTEGER, "id_tipo_credito");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.sec_credito.toString(),
				FieldType.INTEGER, "sec_credito");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_con_credito.toString(),
				FieldType.INTEGER, "id_con_credito");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_proceso_cre.toString(),
				FieldType.DATE, "fecha_proceso_cre");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT,
				"num_doc");
		fieldsDS.add(f);
		// These three FLOAT amounts back the columns that defineListGridFields formats with MONEY
		// and TOKEN_STRONG.
		f = new DataSourceField(Fields.valor_bruto_credet.toString(),
				FieldType.FLOAT, "valor_bruto_credet");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_retenciones.toString(),
				FieldType.FLOAT, "valor_retenciones");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_abono.toString(), FieldType.FLOAT,
				"valor_abono");
		fieldsDS.add(f);
		
		//Notas de Debito
		f = new DataSourceField(Fields.sec_debito.toString(),
				FieldType.INTEGER, "sec_debito");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tipo_debito.toString(),
				FieldType.INTEGER, "id_tipo_debito");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_debito.toString(),
				FieldType.DATE, "fecha_debito");
		fieldsDS.add(f);
		
		//Tipos de  Notas de Credito
		f = new DataSourceField(Fields.descripcion_tipcre.toString(),
				FieldType.TEXT, "descripcion_tipcre");
		fieldsDS.add(f);
		
		//Clientes
		f = new DataSourceField(Fields.nitocc.toString(),
				FieldType.TEXT, "nitocc");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.razon_soc.toString(),
				FieldType.TEXT, "razon_soc");
		fieldsDS.add(f);
		// Hidden here, id_mae_ter is the field named as the token key in defineListGridFields.
		f = new DataSourceField(Fields.id_mae_ter.toString(),
				FieldType.INTEGER, "id_mae_ter");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.tercero.toString(),
				FieldType.TEXT, "tercero");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		// The token key is taken from DebitoNotaDS.Fields rather than from this class's enum,
		// which also has an id_mae_ter constant.
		format.setToken(DebitoNotaDS.Fields.id_mae_ter.toString(), "-1", true);
		
		ListGridField f;
		f = new ListGridField(Fields.punto.toString(), "CIA", 100);
		fields.add(f);
		f = new ListGridField(Fields.sec_credito.toString(), "NC", 60);
		fields.add(f);
		f = new ListGridField(Fields.fecha_proceso_cre.toString(), "Fecha", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.desc_deb.toString(), "Tipo", 70);
		fields.add(f);
		f = new ListGridField(Fields.sec_debito.toString(), "Numero", 70);
		fields.add(f);
		f = new ListGridField(Fields.fecha_debito.toString(), "Fecha Debito", 80);
		fields.add(f);
		f = new ListGridField(Fields.concepto.toString(), "Concepto", 70);
		fields.add(f);
		f = new ListGridField(Fields.tercero.toString(), "Cliente", 350);
		// The client column uses only the token format, while the three amount columns below
		// combine MONEY and TOKEN_STRONG in that order.
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] {Format.TOKEN_STRONG}));
		fields.add(f);
		f = new ListGridField(Fields.valor_bruto_credet.toString(), "Valor NC", 100);
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.MONEY,Format.TOKEN_STRONG }));

		fields.add(f);
		f = new ListGridField(Fields.valor_retenciones.toString(), "Retenciones", 100);
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.MONEY,Format.TOKEN_STRONG }));

		fields.add(f);
		// The column titled Total shows valor_abono as it arrives; no sum is computed here.
		f = new ListGridField(Fields.valor_abono.toString(), "Total", 100);
		f.setCellFormatter(format
				.buildCellFormatter(new Format[] { Format.MONEY,Format.TOKEN_STRONG }));

		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Callers receive null, not an empty array.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
