package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcHoraMin;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/**
 * Data source for payment methods. Each time window is kept in three forms: a date field, a
 * CcHoraMin canvas field and a text field. The grid shows only the text form.
 */
public class FormaPagoDS extends BaseDataSource {
	/**
	 * Enumerador con los nombres de los campos de la forma_pago. Para trabajar
	 * los campos envés del nombre directamente colocar FormaPagoDS.Fields."nombre"
	 * donde "nombre" es el nombre de campo de la clase FormaPago.
	 * Este enumerador se utilizara para todas las referencia de un campo especifico.
	 */
	public static enum Fields
	{
	    id,
	    codigo,
	    descripcion,
	    estado,
	    usar_caja,
	    usar_pos,
	    aplica_bn,
	    aplica_ingresos,
	    canvas_hora_ini,
	    canvas_hora_fin,
	    fecha_hora_ini,
	    fecha_hora_fin,
	    hora_ini_text,
	    hora_fin_text
	}

	/**
	 * Singleton de FormaPagoDS
	 */
	private static FormaPagoDS instance = null;

	/**
	 * Método singleton para crear FormaPagoDS
	 * @return FormaPagoDS
	 */
	public static FormaPagoDS getInstance() {
		if (instance == null) {
			instance = new FormaPagoDS (TypeDS.CRUD,
					"forma_pago",
					"forma_pago");
		}
		return instance;
	}

	/**
	 * Contructor para definir los campos de la formp_pago.
	 */
	private FormaPagoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Define todos los campos de la forma de pago para usar en los estandares de
	 * SmartGWT.
	 * @return DataSourceField[]
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Titled "Nombre" here but "Código" in the grid and form. In the form, input goes through
		// the two-position mask "aa".
		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Nombre");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.usar_caja.toString(), FieldType.BOOLEAN, "Usar Caja");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.usar_pos.toString(), FieldType.BOOLEAN, "Usar POS");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_bn.toString(), FieldType.BOOLEAN, "Aplica Bancos");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_ingresos.toString(), FieldType.BOOLEAN, "Aplica Ingresos");
		fieldsDS.add(f);
		
		// Fields for the start of the window. canvas_hora_ini and hora_ini_text share the title
		// "Hora Salida", and only hora_ini_text appears in the grid.
		f = new DataSourceField(Fields.fecha_hora_ini.toString(), FieldType.DATE, "Fecha Salida");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.canvas_hora_ini.toString(), FieldType.TEXT, "Hora Salida");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.hora_ini_text.toString(), FieldType.TEXT, "Hora Salida");
		fieldsDS.add(f);
		
		// Fields for the end of the window, mirroring the start fields above.
		f = new DataSourceField(Fields.fecha_hora_fin.toString(), FieldType.DATE, "Fecha Regreso");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.canvas_hora_fin.toString(), FieldType.TEXT, "Hora Regreso");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.hora_fin_text.toString(), FieldType.TEXT, "Hora Regreso");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Define los campos que se desean mostrar de la forma de pago para usar en
	 * los estandares de SmartGWT.
	 * @return ListGridField[]
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		CellFormat cellFormat = new CellFormat();

		ListGridField f;
		
		f = new ListGridField(Fields.codigo.toString(), "Código", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 90);
		fields.add(f);
		
		f = new ListGridField(Fields.usar_caja.toString(), "Usar Caja", 80);
		fields.add(f);
		
		f = new ListGridField(Fields.usar_pos.toString(), "Usar POS", 80);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_bn.toString(), "Aplica Bancos", 90);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_ingresos.toString(), "Aplica Ingresos", 90);
		fields.add(f);

		// The time columns read the text fields, not the date or canvas fields.
		f = new ListGridField(Fields.hora_ini_text.toString(), "Hora Inicial", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.hora_fin_text.toString(), "Horal Final", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Reemplaza un campo de la forma de pago con otro campo para usar en los
	 * estandares de SmartGWT.
	 * @return FormItem[]
	 */
	@Override
	public FormItem[] defineReplaceFieldItem(){
		
		Collection<FormItem> items = new ArrayList<FormItem>();
		
		TextItem text =  new TextItem(Fields.codigo.toString(), "Código");
		// The mask limits codigo to the "aa" pattern, and the value is right-aligned.
		text.setMask("aa");
		text.setTextAlign(Alignment.RIGHT);
		items.add(text);

		TextItem descripcion =  new TextItem(Fields.descripcion.toString(), "Descripción");
		descripcion.setWidth(400);
		// The 256-character limit applies in the form only. The data source field declares no
		// length.
		descripcion.setLength(256);
		items.add(descripcion);
		
		BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
		estado.setDefaultValue(true);
		// Spans two columns so the row layout continues cleanly after the checkbox.
		estado.setColSpan(2);
		items.add(estado);
		
		// usar_caja and usar_pos are hidden, so users cannot change them in this form. New records
		// start with usar_caja false and usar_pos true.
		BooleanItem usar_caja = new BooleanItem(Fields.usar_caja.toString(), "Caja");
		usar_caja.setDefaultValue(false);
		usar_caja.setVisible(false);
		items.add(usar_caja);
		
		BooleanItem usar_pos = new BooleanItem(Fields.usar_pos.toString(), "Cartera");
		usar_pos.setDefaultValue(true);
		usar_pos.setVisible(false);
		items.add(usar_pos);
		
		
		// The date items stay hidden. Only the hour-minute canvases below are visible for the time
		// window.
		CcDateItem fecha_ini = new CcDateItem(Fields.fecha_hora_ini.toString(), "Fecha Salida", false);
		fecha_ini.setVisible(false);

		CcDateItem fecha_fin = new CcDateItem(Fields.fecha_hora_fin.toString(), "Fecha Regreso", false);
		fecha_fin.setVisible(false);

		CcHoraMin canvas_hora_ini = new CcHoraMin(Fields.canvas_hora_ini.toString(), "Hr. Inicial");
		CcHoraMin canvas_hora_fin = new CcHoraMin(Fields.canvas_hora_fin.toString(), "Hr. Final");

		// Hidden items with empty titles. They carry the text form of each time so it stays among
		// the form values.
		CcTextItem hora_ini = new CcTextItem(Fields.hora_ini_text.toString(), "");
		hora_ini.setVisible(false);
		CcTextItem hora_fin = new CcTextItem(Fields.hora_fin_text.toString(), "");
		hora_fin.setVisible(false);
		
		items.add(fecha_ini);
		items.add(fecha_fin);
		// CcHoraMin no es un FormItem tipado; se agrega a traves de la coleccion sin tipo
		((Collection) items).add(canvas_hora_ini);
		((Collection) items).add(canvas_hora_fin);
		items.add(hora_ini);
		items.add(hora_fin);
		
        return items.toArray(new FormItem[] {});

	};
}
