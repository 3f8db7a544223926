/*
 * Defines a CRUD-type report grid over the "ca_inf_reg_cir" module. Its rows combine a
 * circularization record (number, year, date, state, observations), the third party's document and
 * name, whether it was sent, and a linked debit's sequence, type, date and title. One shared
 * instance is created lazily. defineDataSourceFields types the key and state fields.
 * defineListGridFields builds unfrozen columns whose Fields names are the record attributes, and
 * it turns the boolean state into text.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InformeRegistroCircularizacionDS extends BaseDataSource{
	/**
	 * Shared instance, set on the first getInstance call.
	 */
	private static InformeRegistroCircularizacionDS instance;

	/**
	 * Constant names are record attribute names; many are declared without a column or data source
	 * field here.
	 */
	public enum Fields {id_circularizacion, id_anhos, id_referencia2, fecha_proceso, observaciones, usuariolog, estado, 
        				fecha_anu, motivo_anu, id_anhos_filtro, id_meses_filtro, id_punto_venta, id_mae_ter, 
        				tope, id_debitos, id_circularizacion_detalle, num_doc, razon_soc, correo, adjunto, enviado, recibido, 
        				num_doc_ter, razon_soc_ter, tercero_ter, nombre_completo_ter, envio, 
        				id_debito, id_vencimiento, valor, sec_debito, fecha_debito, id_referencia2_ref, 
        				descripcion, desc_corta;}

	/**
	 * Unlike the sibling summary reports, this one is created with type CRUD; module and report
	 * name are both "ca_inf_reg_cir".
	 */
	public static InformeRegistroCircularizacionDS getInstance() {
		if (instance == null) {
			instance = new InformeRegistroCircularizacionDS(TypeDS.CRUD, "ca_inf_reg_cir","ca_inf_reg_cir");
		}
		return instance;
	}

	public InformeRegistroCircularizacionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// id_circularizacion and id_anhos are both marked primary key and hidden, so together they
		// form the record key and stay out of default views.
		DataSourceField f = new DataSourceField(Fields.id_circularizacion.toString(), FieldType.INTEGER, "id_circularizacion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_circularizacion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The cancellation fields get explicit BOOLEAN, DATE and TEXT types.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_anu.toString(), FieldType.DATE, "fecha_anu");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.motivo_anu.toString(), FieldType.TEXT, "motivo_anu");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();

		ListGridField f;
		// No column is frozen; razon_soc and observaciones get no width, so the grid sizes them.
		f = new ListGridField(Fields.id_circularizacion.toString(), "No. Circularizaci\u00f3n", 110);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.id_anhos.toString(), "A\u00f1o", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.num_doc.toString(), "Documento", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_soc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 60);
		f.setType(ListGridFieldType.BOOLEAN);
		// The formatter turns the boolean state into a word instead of the boolean field's default
		// display.
		f.setCellFormatter(new CellFormatter() {

			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				// Reads estado from the record rather than the value argument; true shows "Activo"
				// and false shows "Anulado".
				if (record.getAttributeAsBoolean(Fields.estado.toString())) {
					return "Activo";
				} else {
					return "Anulado";
				}
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// Enviado has no formatter, so the grid's default boolean rendering applies.
		f = new ListGridField(Fields.enviado.toString(), "Enviado", 60);
		f.setType(ListGridFieldType.BOOLEAN);		
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Debit columns: sequence, short type description, date, and the referenced title.
		f = new ListGridField(Fields.sec_debito.toString(), "Sec. D\u00e9bito", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.desc_corta.toString(), "Tipo D\u00e9b.", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_debito.toString(), "Fecha D\u00e9bito", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_referencia2_ref.toString(), "T\u00edtulo Minero", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * No replacement form items are supplied for this report.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
