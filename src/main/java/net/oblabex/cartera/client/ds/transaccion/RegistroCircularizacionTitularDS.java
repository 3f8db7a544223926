/*
 * Client data source for circularization registrations: one shared instance, bound to the
 * "ca_reg_cir_tit" module and report name, declares the server fields and the grid columns.
 * defineDataSourceFields declares a hidden two-field key plus the estado and cancellation fields.
 * defineListGridFields lays out display columns by enum name, and several of those names are not
 * declared as data source fields, so their cells show whatever record attribute carries that name.
 * No replacement form items are supplied.
 */
package net.oblabex.cartera.client.ds.transaccion;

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

public class RegistroCircularizacionTitularDS extends BaseDataSource {
	
	/**
	 * Shared instance, built by the first getInstance call and returned by every later one.
	 */
	private static RegistroCircularizacionTitularDS instance = null;
	
	/**
	 * Each constant's toString() is used as the attribute key for both the data source fields and
	 * the grid columns, so renaming a constant changes the key the server records must carry.
	 */
	public enum Fields {
		//: Terceros
		id_circularizacion,
		id_anhos,
		id_referencia2,
		fecha_proceso,
		observaciones,
		usuariolog,
		estado,
		fecha_anu,
		motivo_anu,
		//: Padre
		id_anhos_filtro,
		id_meses_filtro,
		id_punto_venta,
		id_mae_ter,
		tope,
		id_debitos,
		//: Detalles - Pendrive
		id_circularizacion_detalle,
		num_doc,
		razon_soc,
		correo,
		adjunto,
		//: Detalles - Envio
		enviado,
		recibido,
		num_doc_ter,
		razon_soc_ter,
		tercero_ter,
		nombre_completo_ter,
		envio
	}
	
	/**
	 * Builds the CRUD instance with the same string as both module name and report name.
	 */
	public static RegistroCircularizacionTitularDS getInstance(){
		if (instance == null) {
			instance = new RegistroCircularizacionTitularDS(TypeDS.CRUD, "ca_reg_cir_tit", "ca_reg_cir_tit");
        }
		return instance;
	}
	
	/**
	 * Public, so callers can still create instances apart from the shared one.
	 */
	public RegistroCircularizacionTitularDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection <DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		/*
		 * Hidden Fields
		 * */
		DataSourceField f;
			f = new DataSourceField(Fields.id_circularizacion.toString(), FieldType.INTEGER, "id_circularizacion");
		// Together with id_anhos below, this marks a two-part primary key, so a record is
		// identified by both values.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_circularizacion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The estado and cancellation fields set no hidden flag, unlike the two key fields.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_anu.toString(), FieldType.DATE, "fecha_anu");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.motivo_anu.toString(), FieldType.TEXT, "motivo_anu");
		fieldsDS.add(f);
		
		// Passing a zero-length array lets toArray allocate a typed array of the exact size.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection <ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormat = new CellFormat();
		ListGridField f;

		//: Display Fields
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
		
		f = new ListGridField(Fields.correo.toString(), "Correo");
		f.setAlign(Alignment.LEFT);
		fields.add(f);			
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 60);
		// The BOOLEAN type is kept, but the formatter below replaces the displayed value with
		// text.
		f.setType(ListGridFieldType.BOOLEAN);
		f.setCellFormatter(new CellFormatter()
        {
            public String format(Object value, ListGridRecord record, int rowNum, int colNum)
            {
            	// Reads estado from the record rather than from the value argument: true shows
            	// "Activo" and false shows "Anulado".
            	if (record.getAttributeAsBoolean(Fields.estado.toString())) {
            		//: no anulado
            		return "Activo";
            	} else {
            		//: anulado
            		return "Anulado";
            	}
            }
        });
		f.setAlign(Alignment.CENTER);
		fields.add(f);			
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		// No formatter is set here, so enviado keeps the grid's default boolean rendering.
		f = new ListGridField(Fields.enviado.toString(), "Enviado", 60);
		f.setType(ListGridFieldType.BOOLEAN);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.envio.toString(), "Env\u00edo", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Returns null, so this data source supplies no replacement form items.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
