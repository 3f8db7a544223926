/*
 * Query-type data source for the module "ca_reg_cir_cart_tit". It shares the circularization
 * attribute names of RegistroCircularizacionCarteraDS and adds a cant count. Its DataSource fields
 * repeat the same composite key and annulment fields, while its grid shows only three columns: the
 * mining title, the id_debitos value and the quantity. One shared instance is created lazily and,
 * unlike the CRUD version, it passes no report name.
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

/**
 *
 * *********************************************************************************
 * Data Source que permite manipular o usar el SmartGWT Java  Servicios de   Cartera.
 * 
 */
public class RegistroCircularizacionCarteraTitDS extends BaseDataSource {

	/**
	 * Shared instance, null until getInstance first runs.
	 */
	private static RegistroCircularizacionCarteraTitDS instance;

	/**
	 * The same constants as the circularization data source, in the same order, with cant added at
	 * the end; their names are the attribute names used for fields and columns.
	 */
	public enum Fields {
		id_circularizacion,
		id_anhos,
		id_referencia2,
		fecha_proceso,
		observaciones,
		usuariolog,
		estado,
		fecha_anu,
		motivo_anu,
		id_anhos_filtro,
		id_meses_filtro,
		id_punto_venta,
		id_mae_ter,			
		tope,
		id_debitos,
		id_circularizacion_detalle,
		num_doc,
		razon_soc,
		correo,
		adjunto,
		enviado,
		recibido,
		num_doc_ter,
		razon_soc_ter,
		tercero_ter,
		nombre_completo_ter,
		envio,
		cant
	}

	public static RegistroCircularizacionCarteraTitDS getInstance() {
		if (instance == null) {
			// TypeDS.QUERY is passed instead of CRUD, and the report name is null.
			instance = new RegistroCircularizacionCarteraTitDS(TypeDS.QUERY,"ca_reg_cir_cart_tit", null);
		}
		return instance;
	}

	public RegistroCircularizacionCarteraTitDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// A pair of primary keys, circularization number and year, as in the CRUD source.
		f = new DataSourceField(Fields.id_circularizacion.toString(), FieldType.INTEGER, "id_circularizacion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_circularizacion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);	
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);	
		f = new DataSourceField(Fields.fecha_anu.toString(), FieldType.DATE,"fecha_anu");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.motivo_anu.toString(), FieldType.TEXT,	"motivo_anu");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();
				
		// The title column is the widest, at 240 pixels, and is centered.
		f=new ListGridField(Fields.id_referencia2.toString(), "Título Minero", 240);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Unlike the other two columns, this one gets no width, and its header shows the raw name
		// id_debitos.
		f = new ListGridField(Fields.id_debitos.toString(), "No. id_debitos");
		f.setAlign(Alignment.RIGHT);
		fields.add(f);	
		
		// cant has no DataSource field, so it is shown as the record attribute with no declared
		// type.
		f = new ListGridField(Fields.cant.toString(), "Cantidad", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Null, so no replacement form items are supplied.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
