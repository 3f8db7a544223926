/*
 * Defines the product data source for the cartera client. One shared instance describes the
 * product record fields, the columns of the product grid, and the form items used for filtering
 * and editing. getInstance builds the instance on first use, and each define method builds a fresh
 * array in the order its items are added. In the form, the IVA checkbox controls whether the IVA
 * percentage is shown and required. The aplica_ref checkbox controls the mineral selector and
 * copies its value into a hidden referencia item.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.RequiredIfFunction;
import com.smartgwt.client.widgets.form.validator.RequiredIfValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcAreas;
import net.oblabex.cartera.client.mod.cc.CcGrupoGi;
import net.oblabex.cartera.client.mod.cc.CcMineral;
import net.oblabex.cartera.client.mod.cc.parametricas.CcClasificacionTributaria;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcUnidadMedida;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;

public class ProductoDS extends BaseDataSource {

	/**
	 * Holds the shared instance; it stays null until the first getInstance call.
	 */
	private static ProductoDS instance = null;

	/**
	 * Each constant's toString is used as a field name, so renaming a constant changes the name
	 * read from and written to records.
	 */
	public static enum Fields {
		id_producto, codigo, descripcion, 
		id_unidad_medida, id_grupo, cod_dian, 
		id_area, precio_ven_pub, id_clasificacion_tributaria, 
		iva, por_iva, valor_iva, 
		id_tipo_debito, referencia, aplica_ref, 
		id_referencia, estado, nombre_um, 
		descripcion_um, descripcion_gru, descripcion_area, 
		nombre_clatri, descripcion_clatri, valor_unitario, 
		completo, rubro_siif, aplica_auto_deb, 
		aplica_intereses, desc_linea, desc_clase,
		aplica_interes_vence
	};

	public static ProductoDS getInstance() {
		// Built on the first call with CRUD type and "producto" as both the module and report
		// template name; later calls return the same object.
		if (instance == null) {
			instance = new ProductoDS(TypeDS.CRUD, "producto",
					"producto");
		}
		return instance;
	}

	/**
	 * Contructor de la clase, crea el DataSource al instanciar el DataSource
	 * 
	 * @param typeDS
	 *            tipo de DataSource
	 * @param mod_name
	 *            nombre del modulo que contiene el DataSource
	 * @param jasper_name
	 *            nombre de la plantilla que se usa para el reporte de este
	 *            DataSource
	 */
	private ProductoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Define los campos que tiene el DataSource
	 * 
	 * @return campos del DataSource
	 */
	public DataSourceField[] defineDataSourceFields() {
		// ArrayList keeps insertion order, so the returned array lists the fields in the order
		// they are added below.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_producto.toString(),
				FieldType.INTEGER, "Id Prod");
		// PK
		f.setPrimaryKey(true);
		// The primary key is hidden from display but still identifies each record.
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.codigo.toString(),
				FieldType.TEXT, "C\u00f3digo");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descripcion.toString(),
				FieldType.TEXT, "Descripci\u00f3n", 256);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_unidad_medida.toString(),
				FieldType.INTEGER, "Unidad Medida");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_grupo.toString(),
				FieldType.INTEGER, "Grupo");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.cod_dian.toString(),
				FieldType.TEXT, "Cod DIAN");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_area.toString(),
				FieldType.INTEGER, "\u00c1rea");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.precio_ven_pub.toString(),
				FieldType.FLOAT, "Precio Venta");
		// This one validator object is also attached to valor_unitario below, so both fields share
		// the minimum of 0: -1 fails and 0 passes.
		FloatRangeValidator pVenta=new FloatRangeValidator();
		pVenta.setMin(0.0F);
		f.setValidators(new Validator[]{pVenta});
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_unitario.toString(),
				FieldType.FLOAT, "Precio Unitario");
		pVenta.setMin(0.0F);
		f.setValidators(new Validator[]{pVenta});
		// Unlike precio_ven_pub, valor_unitario is required as well as non-negative.
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_clasificacion_tributaria.toString(),
				FieldType.INTEGER, "Clasificaci\u00f3n Tributaria");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.iva.toString(), FieldType.BOOLEAN,
				"IVA");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.por_iva.toString(),
				FieldType.FLOAT, "Valor IVA");
		// por_iva is a percentage bounded to 0 through 100 inclusive, so 19 passes and 120 fails.
		// It is not required here; the form makes it required only when IVA is checked.
		FloatRangeValidator dsFloat = new FloatRangeValidator();
		dsFloat.setMin(0.0F);
		dsFloat.setMax(100.0F);
		f.setValidators(new Validator[]{dsFloat});
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tipo_debito.toString(),
				FieldType.INTEGER, "id_tipo_debito");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.referencia.toString(),
				FieldType.BOOLEAN, "Referencia");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.aplica_ref.toString(),
				FieldType.BOOLEAN, "Referencia");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_referencia.toString(),
				FieldType.INTEGER, "id_referencia");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.estado.toString(),
				FieldType.BOOLEAN, "Activo");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.aplica_auto_deb.toString(),
				FieldType.BOOLEAN, "Intereses Automaticos");
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.aplica_intereses.toString(),
				FieldType.BOOLEAN, "Generado por intereses/automaticos");
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.aplica_interes_vence.toString(),
				FieldType.BOOLEAN, "Calculo Interes por Vencimiento");
		fieldsDS.add(f);				
		f = new DataSourceField(Fields.rubro_siif.toString(),
				FieldType.TEXT, "Rubro SIIF");
		fieldsDS.add(f);
		// The zero-length array only fixes the element type; toArray allocates an array of the
		// right size.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Define los datos del ListGrid de productos
	 * 
	 * @return Lista de Campos del ListGrid
	 */
	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// One CellFormat instance builds the formatters for both money columns.
		CellFormat format = new CellFormat();

		ListGridField f = new ListGridField(Fields.id_producto.toString(),
				"Id Prod");

		f = new ListGridField(Fields.codigo.toString(), "C\u00f3digo", 70);
		fields.add(f);
		f = new ListGridField(Fields.descripcion.toString(), "Descripci\u00f3n");
		fields.add(f);
		// desc_linea, desc_clase, descripcion_um, descripcion_gru, descripcion_area and
		// descripcion_clatri have no DataSourceField above. These columns show only what fetched
		// records carry under those names.
		f = new ListGridField(Fields.desc_linea.toString(), "Linea",100);
		fields.add(f);
		f = new ListGridField(Fields.desc_clase.toString(), "Clase",100);
		fields.add(f);
		f = new ListGridField(Fields.descripcion_um.toString(), "Medida", 50);
		fields.add(f);
		f = new ListGridField(Fields.descripcion_gru.toString(), "Grupo");
		fields.add(f);
		f = new ListGridField(Fields.cod_dian.toString(), "DIAN", 37);
		fields.add(f);
		f = new ListGridField(Fields.descripcion_area.toString(), "\u00c1rea");
		fields.add(f);

		f = new ListGridField(Fields.precio_ven_pub.toString(),
				"Precio Venta", 90);
		// The MONEY formatter changes how the cell is displayed, not the stored value.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		fields.add(f);
		f = new ListGridField(Fields.valor_unitario.toString(),
			"Valor Unitario", 90);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		fields.add(f);
		f = new ListGridField(Fields.descripcion_clatri.toString(),
				"Clasif. Tributaria");
		fields.add(f);
		f = new ListGridField(Fields.rubro_siif.toString(),
				"Rubro SIIF");
		fields.add(f);

		// Shows por_iva, the percentage, under the short header IVA, rather than the iva boolean.
		f = new ListGridField(Fields.por_iva.toString(), "IVA", 24);
		fields.add(f);
		f = new ListGridField(Fields.estado.toString(), "Activo", 48);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Define campos para el filtro y las actualizaciones dentro de la vista
	 * 
	 * @return items de los campos usados para el filtro y las actualizaciones
	 */
	public FormItem[] defineReplaceFieldItem() {

		Collection<FormItem> items = new ArrayList<FormItem>();
		// CcBasic is the shared type of the selector items, so one variable can hold each selector
		// before it is added.
		CcBasic item;
		// id_unidad_medida
		item = new CcUnidadMedida();
		item.setOnClickClear(true);
		items.add(item);
		// id_grupo
		item = new CcGrupoGi();
		// Only this selector gets its name set here, to id_grupo; the other selectors are added
		// without a name set in this method.
		item.setName("id_grupo");
		item.setOnClickClear(true);
		items.add(item);
		// id_area
		item = new CcAreas();
		item.setOnClickClear(true);
		items.add(item);
		// id_clasificacion_tributaria
		item = new CcClasificacionTributaria();
		item.setOnClickClear(true);
		items.add(item);
		// id_tipo_debito
		item = new CcTipoDebito();
		item.setOnClickClear(true);
		items.add(item);
		// codigo
		CcTextItem text = new CcTextItem(Fields.codigo.toString(),
				"C\u00f3digo");
		text.setLength(20);
		items.add(text);

		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(),
				"Descripci\u00f3n");
		descripcion.setLength(256);
		descripcion.setWidth("100%");
		items.add(descripcion);

		// cod_dian,
		text = new CcTextItem(Fields.cod_dian.toString(), "C\u00f3digo DIAN ");
		text.setLength(6);
		items.add(text);
		//rubro_siif
		text = new CcTextItem(Fields.rubro_siif.toString(), "Rubro SIIF" );
		// The entidad_cliente application property is parsed as an integer. Integer.parseInt
		// throws NumberFormatException for a non-integer value, which stops building the items.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		// Only when the property equals 5 is rubro_siif optional; any other value makes it
		// required.
		if(aplica_emp==5){
			text.setRequired(false);
		} else{
			text.setRequired(true);
		}
		items.add(text);		
		

		// precio_ven_pub
		CcTextItem pVenta = new CcTextItem(Fields.precio_ven_pub.toString(),
				"Precio Venta");
		pVenta.setMoney(true);
		items.add(pVenta);
		
		CcTextItem valorUnitario = new CcTextItem(Fields.valor_unitario.toString(),
			"Valor Unitario");
		valorUnitario.setMoney(true);
		items.add(valorUnitario);

		// iva
		final BooleanItem iva = new BooleanItem(Fields.iva.toString(), "IVA");
		// Redrawing on change makes the form re-run the showIf condition of por_iva as soon as IVA
		// is toggled.
		iva.setRedrawOnChange(true);
		// The false default keeps getValue returning a Boolean, which the validator and the showIf
		// condition cast and unbox.
		iva.setDefaultValue(false);
		items.add(iva);

		RequiredIfValidator ivaValidator = new RequiredIfValidator();
		// Checked at validation time: while IVA is checked por_iva is required, otherwise it may
		// stay empty.
		ivaValidator.setExpression(new RequiredIfFunction() {
			public boolean execute(FormItem formItem, Object value) {

				return (Boolean) iva.getValue();
			}
		});

		// por_iva
		final CcTextItem valorIva = new CcTextItem(Fields.por_iva.toString(),
				"Porcentaje IVA");
		valorIva.setDefaultValue(0);
		// Keystrokes other than digits and the dot are dropped, so 19.5 can be typed but a minus
		// sign or a comma cannot. The 0 to 100 range is checked by the data source validator.
		valorIva.setKeyPressFilter("[0-9.]");
		valorIva.setValidators(new Validator[]{ivaValidator});
		valorIva.setTextAlign(Alignment.RIGHT);
		items.add(valorIva);

		valorIva.setShowIfCondition(new FormItemIfFunction() {

			public boolean execute(FormItem item, Object value, DynamicForm form) {
				// Hiding the item also clears it, so unchecking IVA discards an entered percentage
				// instead of saving it with the record.
				if (!(Boolean) iva.getValue())
					item.clearValue();
				return (Boolean) iva.getValue();
			}
		});

		valorIva.addBlurHandler(new BlurHandler() {

			public void onBlur(BlurEvent event) {

				valorIva.redraw();

			}
		});

		final BooleanItem referencia_re = new BooleanItem(
				Fields.referencia.toString(), "Referencia");
		referencia_re.setRedrawOnChange(true);
		referencia_re.setDefaultValue(false);
		// Hidden item for the referencia field; it has no visible control and is kept in step with
		// aplica_ref by the handler below.
		referencia_re.setVisible(false);// campo oculto que replica el valor de aplica_ref
		items.add(referencia_re);

		final BooleanItem referencia = new BooleanItem(
				Fields.aplica_ref.toString(), "Mineral Obligatorio");
		referencia.setRedrawOnChange(true);
		referencia.setDefaultValue(false);
		referencia.addChangedHandler(new ChangedHandler() {

			public void onChanged(ChangedEvent event) {
				// Copies the new aplica_ref value into referencia on each change, so both record
				// fields carry the same flag.
				referencia_re.setValue(referencia.getValueAsBoolean());

			}
		});
		items.add(referencia);

		RequiredIfValidator ifValidator = new RequiredIfValidator();
		ifValidator.setExpression(new RequiredIfFunction() {
			public boolean execute(FormItem formItem, Object value) {

				return (Boolean) referencia.getValue();
			}
		});

		final CcMineral mineral = new CcMineral();
		mineral.setOnClickClear(true);
		mineral.setName(Fields.id_referencia.toString());
		items.add(mineral);
		// The mineral selector for id_referencia is shown only while aplica_ref is checked, and is
		// cleared when hidden, so unchecking drops the chosen mineral. redrawOnChange on
		// aplica_ref triggers this check.
		mineral.setShowIfCondition(new FormItemIfFunction() {

			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if (!(Boolean) referencia.getValue())
					item.clearValue();
				// Returns the same flag that cleared or kept the value, so visibility and content
				// always agree.
				return (Boolean) referencia.getValue();
			}
		});
		
		
		/* Campos extra para definir producto */
		
		BooleanItem aplica_intereses = new BooleanItem("aplica_intereses", "Generado por intereses/automaticos");
		// These two checkboxes use literal names that match the aplica_intereses and
		// aplica_interes_vence data source fields, and no other item depends on them.
		aplica_intereses.setTooltip("Campo para los productos que son generados por intereses/automaticos");
		items.add(aplica_intereses);
		BooleanItem aplica_interes_vence = new BooleanItem("aplica_interes_vence", "Calculo Interes por Vencimiento");
		aplica_interes_vence.setTooltip("Campo para los productos que son con calculo de intereses por el vencimiento");
		items.add(aplica_interes_vence);
		
		// Items appear in the form in the order added, so moving an add call changes the layout.
		return items.toArray(new FormItem[0]);
	}
}
