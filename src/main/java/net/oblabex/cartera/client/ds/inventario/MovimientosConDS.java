/*
 * Defines the client data source for inventory movement records. It declares the server fields,
 * the list grid columns, and the form items whose handlers link origin and destination choices:
 * structure to space, destination center to destination structure and storage, and concept to
 * destination center. getInstance builds one shared CRUD instance, reading its service URL from an
 * application property. The form items are kept in instance fields that are assigned only in
 * defineReplaceFieldItem. The anonymous handlers and the initEntrada, initTranslado, initSalida
 * and hideFields helpers all act on those fields, so defineReplaceFieldItem must run before any of
 * them.
 */
package net.oblabex.cartera.client.ds.inventario;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.inventario.CcCentroOperaciones;
import net.oblabex.cartera.client.mod.cc.inventario.CcConceptoMovimiento;
import net.oblabex.cartera.client.mod.cc.inventario.CcEspacio;
import net.oblabex.cartera.client.mod.cc.inventario.CcEstructura;
import net.oblabex.cartera.client.mod.cc.inventario.CcTipoAlmacenamiento;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.interfaces.LineItem;

/**
 * The base class receives the data source type, module name, report name and service URL through
 * the constructor. Subclasses describe the server fields, grid columns and replacement form items
 * by overriding the three define methods.
 */
public class MovimientosConDS extends BaseDataSource {

	/**
	 * Created on the first getInstance call and returned unchanged on every later call.
	 */
	private static MovimientosConDS instance = null;
	/**
	 * Holds the value of the "service_url_inventario" application property, or null when that
	 * property is absent. It is read once, when the singleton is built.
	 */
	private static String urlAlterna = null;

	/**
	 * These items, down to iva, stay null until defineReplaceFieldItem assigns them. The handlers
	 * and helper methods read them when they run, not when they are registered, so a handler may
	 * refer to an item that is assigned further down the same method.
	 */
	private CcTipoAlmacenamiento almac_ini;
	private CcTipoAlmacenamiento almac_fin;
	private CcEstructura estruc_ini;
	private CcEspacio espac_ini;
	private CcEstructura estruc_fin;
	private CcEspacio espac_fin;
	private CcMaeTer terIni;
	private CcMaeTer terFin;
	private CcTipoDocumento tipoDoc;
	private CcCentroOperaciones cenIni;
	private CcCentroOperaciones cenFin;
	private CcConceptoMovimiento concepto;
	private CcDateItem fechaDoc;
	/**
	 * Section separators obtained from LineItem for the linea_inv and linea_sop names. line starts
	 * hidden and each init method makes it visible.
	 */
	private CanvasItem line;
	private CanvasItem line2;
	private CcTextItem numDoc;

	/**
	 * Free-text item for the invoice value, checked by a non-negative FloatRangeValidator. It is
	 * shown only by initEntrada.
	 */
	private CcTextItem valorFact;
	private BooleanItem iva;

	/**
	 * Each constant's toString is used as the record attribute name and the form item name, so
	 * renaming a constant changes the name sent to the server. Display-only names such as
	 * descr_cen_op, completo_ini and desc_espacio_fin appear as grid columns but are not declared
	 * in defineDataSourceFields.
	 */
	public enum Fields {
		id_movimientos_con, id_vigencia, id_cen_op, id_cen_op_fin, id_tipo_movimiento, id_concepto_movimiento, fecha_mov, num_doc, id_ts_td, fecha_doc, id_mae_ter_ini, id_mae_ter_fin, id_estructura_ini, id_estructura_fin, id_espacio_ini, id_espacio_fin, id_tipo_almacenamiento_ini, id_tipo_almacenamiento_fin, anulado, fecha_anu, motivo_anu, id_usuario_anu, estado, linea_inv, linea_sop, observaciones, descr_cen_op, desc_tipo_mov, desc_concep_mov, desc_ts_td, completo_ini, completo_fin, desc_espacio_ini, desc_espacio_fin, desc_tipo_almac_fin, desc_tipo_almac_ini, url, total_movimiento, tipo_inventario, valor_factura, tiene_iva, valor_ajuste, id_usuario
	}

	/**
	 * Builds the instance on the first call: it reads the alternate URL when the property exists,
	 * then creates a CRUD data source for module "movimientos_con" with no report name. Later
	 * calls skip all of this, so a property set after the first call has no effect.
	 */
	public static MovimientosConDS getInstance() {
		if (instance == null) {
			// The property object is checked for null before getValue is called on it. When it is
			// missing, urlAlterna stays null and null is passed on.
			if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url_inventario") != null) {
				MovimientosConDS.urlAlterna = AppPropertiesHolder.getInstance()
						.getPropiedadAplicacion("service_url_inventario").getValue();
			}
			MovimientosConDS.instance = new MovimientosConDS(TypeDS.CRUD, "movimientos_con", null,
					MovimientosConDS.urlAlterna);
		}
		return MovimientosConDS.instance;
	}

	/**
	 * Passes all four arguments straight to BaseDataSource.
	 */
	public MovimientosConDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna) {
		super(typeDS, mod_name, jasper_name, urlAlterna);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_vigencia.toString(), FieldType.INTEGER, "Vigencia");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_movimientos_con.toString(), FieldType.INTEGER, "Id Movimientos Con");
		// id_movimientos_con is the hidden primary key. The grid shows it as "Sec. Mov".
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_movimiento.toString(), FieldType.INTEGER, "Tipo Movimiento");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_concepto_movimiento.toString(), FieldType.INTEGER, "Concepto Movimiento");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_factura.toString(), FieldType.FLOAT, "Valor Factura");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tiene_iva.toString(), FieldType.BOOLEAN, "Tiene IVA");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_mov.toString(), FieldType.DATE, "Fecha Movimiento");
		f.setHidden(true);
		f.setRequired(true);
		fieldsDS.add(f);

		// linea_inv and linea_sop are text fields titled "hr". They back the separator items of
		// the same names built in defineReplaceFieldItem.
		f = new DataSourceField(Fields.linea_inv.toString(), FieldType.TEXT, "hr");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_cen_op.toString(), FieldType.INTEGER, "Centro Operación Origen");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_cen_op_fin.toString(), FieldType.INTEGER, "Centro Operación Destino");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_almacenamiento_ini.toString(), FieldType.INTEGER,
				"Tipo Almacenamiento Origen");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_almacenamiento_fin.toString(), FieldType.INTEGER,
				"Tipo Almacenamiento Destino");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_mae_ter_ini.toString(), FieldType.INTEGER, "Responsable Origen");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_mae_ter_fin.toString(), FieldType.INTEGER, "Responsable Destino");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_estructura_ini.toString(), FieldType.INTEGER, "Estructura Origen");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_estructura_fin.toString(), FieldType.INTEGER, "Estructura Destino");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_espacio_ini.toString(), FieldType.INTEGER, "Espacio Origen");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_espacio_fin.toString(), FieldType.INTEGER, "Espacio Destino");
		fieldsDS.add(f);

		// The length arguments cap motivo_anu at 256, num_doc at 20 and observaciones at 999
		// characters.
		f = new DataSourceField(Fields.motivo_anu.toString(), FieldType.TEXT, "Motivo Anulación", 256);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_usuario_anu.toString(), FieldType.INTEGER, "Id Usuario Anu");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.linea_sop.toString(), FieldType.TEXT, "hr");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "N° Documento", 20);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER, "Tipo Documento");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "Fecha Doc");
		fieldsDS.add(f);

		// The form's text area limits observaciones to 250 characters, fewer than the 999 declared
		// here.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 999);
		fieldsDS.add(f);

		// anulado and estado are hidden booleans. The grid's Estado column combines the two into a
		// single label.
		f = new DataSourceField(Fields.anulado.toString(), FieldType.BOOLEAN, "Anulado");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipo_inventario.toString(), FieldType.TEXT, "Tipo Inventario");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		new CellFormat();

		ListGridField f = new ListGridField(Fields.id_vigencia.toString(), "Vigencia", 60);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.id_movimientos_con.toString(), "Sec. Mov", 70);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.descr_cen_op.toString(), "Centro Operación");
		fields.add(f);

		f = new ListGridField(Fields.desc_tipo_mov.toString(), "Tipo Comprobante", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.desc_concep_mov.toString(), "Concepto Mov.");
		f.setHidden(true);
		fields.add(f);

		f = new ListGridField(Fields.fecha_mov.toString(), "Fecha Mov.");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.num_doc.toString(), "N° Documento Soporte");
		f.setAlign(Alignment.RIGHT);
		f.setHidden(true);
		fields.add(f);

		f = new ListGridField(Fields.completo_ini.toString(), "Responsable Origen");
		fields.add(f);

		f = new ListGridField(Fields.completo_fin.toString(), "Responsable Destino");
		fields.add(f);

		f = new ListGridField(Fields.desc_espacio_ini.toString(), "Espacio Origen");
		fields.add(f);

		f = new ListGridField(Fields.desc_espacio_fin.toString(), "Espacio Destino");
		fields.add(f);

		f = new ListGridField(Fields.desc_tipo_almac_ini.toString(), "Tipo Almac. Origen", 130);
		f.setHidden(true);
		fields.add(f);

		f = new ListGridField(Fields.desc_tipo_almac_fin.toString(), "Tipo Almac. Destino", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setHidden(true);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado", 60);
		// anulado is tested before estado, so an annulled record reads "Anulado" whatever its
		// estado is. For example, anulado=false with estado=true gives "Abierto", and
		// anulado=false with estado=false gives "Cerrado".
		f.setCellFormatter(new CellFormatter() {

			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {

				if (record.getAttributeAsBoolean(Fields.anulado.toString())) {
					return "Anulado";
				} else if (record.getAttributeAsBoolean(Fields.estado.toString())) {
					return "Abierto";
				} else {
					return "Cerrado";
				}

			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});

	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		almac_ini = new CcTipoAlmacenamiento();
		almac_ini.setName(Fields.id_tipo_almacenamiento_ini.toString());
		almac_ini.setTitle("Tipo Almacenamiento Origen");
		almac_ini.setVisible(false);
		almac_ini.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				if (almac_ini.getSelectedRecord() != null) {
					Criteria crit = new Criteria();
					crit.addCriteria(Fields.id_cen_op.toString(), AppPropertiesHolder.getInstance()
							.getProperty(CentroOperacionDS.Fields.id_cen_op_log.toString()));
					crit.addCriteria(TipoAlmacenamientoDS.Fields.id_tipo_almacenamiento.toString(),
							almac_ini.getValueAsString());

				}
			}
		});

		// Clicking the origin storage type clears both it and the origin responsible (terIni).
		almac_ini.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				almac_ini.clearValue();
				terIni.clearValue();
			}
		});

		// The destination storage type starts hidden. The concept and destination center handlers
		// enable or disable it.
		almac_fin = new CcTipoAlmacenamiento();
		almac_fin.setName(Fields.id_tipo_almacenamiento_fin.toString());
		almac_fin.setTitle("Tipo Almacenamiento Destino");
		almac_fin.setVisible(false);

		almac_fin.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				if (almac_fin.getSelectedRecord() != null) {
					Criteria crit = new Criteria();
					crit.addCriteria(Fields.id_cen_op.toString(), cenFin.getValueAsString());
					crit.addCriteria(TipoAlmacenamientoDS.Fields.id_tipo_almacenamiento.toString(),
							almac_fin.getValueAsString());

				}
			}
		});

		// Clicking the destination storage type clears both it and the destination responsible
		// (terFin).
		almac_fin.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				almac_fin.clearValue();
				terFin.clearValue();
			}
		});

		estruc_ini = new CcEstructura();
		estruc_ini.setName(Fields.id_estructura_ini.toString());
		estruc_ini.setTitle("Estructura Origen");
		estruc_ini.setVisible(false);

		espac_ini = new CcEspacio();
		espac_ini.setName(Fields.id_espacio_ini.toString());
		espac_ini.setTitle("Espacio Origen");
		espac_ini.setVisible(false);
		// The origin space starts disabled and filtered by structure id "0". It is enabled once a
		// structure is selected.
		espac_ini.setDisabled(true);

		// Clicking the origin structure clears the structure and the space, puts the space filter
		// back to "0" and disables the space again.
		estruc_ini.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				estruc_ini.clearValue();
				espac_ini.clearValue();
				espac_ini.addAttributeFilter(EstructuraDS.Fields.id_estructura.toString(), "0");
				espac_ini.disable();
			}
		});

		espac_ini.setOnClickClear(true);

		espac_ini.addAttributeFilter(EstructuraDS.Fields.id_estructura.toString(), "0");

		// When no structure record is selected, the space filter returns to "0" but the space's
		// enabled state is left as it is. Otherwise the filter takes the selected structure's
		// id_estructura, for example 7, and the space is enabled.
		estruc_ini.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				if (estruc_ini.getSelectedRecord() == null) {
					espac_ini.addAttributeFilter(EstructuraDS.Fields.id_estructura.toString(), "0");
				} else {

					espac_ini.addAttributeFilter(EstructuraDS.Fields.id_estructura.toString(),
							estruc_ini.getSelectedRecord()
									.getAttribute(EstructuraDS.Fields.id_estructura.toString()));
					espac_ini.enable();
				}
			}
		});

		// The destination structure and space follow the same pattern as the origin pair, with
		// their own handlers.
		estruc_fin = new CcEstructura();
		estruc_fin.setName(Fields.id_estructura_fin.toString());
		estruc_fin.setTitle("Estructura Destino");
		estruc_fin.setVisible(false);

		espac_fin = new CcEspacio();
		espac_fin.setName(Fields.id_espacio_fin.toString());
		espac_fin.setTitle("Espacio Destino");
		espac_fin.setVisible(false);
		espac_fin.setDisabled(true);

		estruc_fin.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				estruc_fin.clearValue();
				espac_fin.clearValue();
				espac_fin.addAttributeFilter(EstructuraDS.Fields.id_estructura.toString(), "0");
				espac_fin.disable();
			}
		});

		espac_fin.setOnClickClear(true);
		espac_fin.addAttributeFilter(EstructuraDS.Fields.id_estructura.toString(), "0");
		// Same logic as the origin structure handler, applied to espac_fin.
		estruc_fin.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				if (estruc_fin.getSelectedRecord() == null) {
					espac_fin.addAttributeFilter(EstructuraDS.Fields.id_estructura.toString(), "0");
				} else {
					espac_fin.addAttributeFilter(EstructuraDS.Fields.id_estructura.toString(),
							estruc_fin.getSelectedRecord()
									.getAttribute(EstructuraDS.Fields.id_estructura.toString()));
					espac_fin.enable();
				}
			}
		});

		// Both responsible items start hidden. The init methods show them and mark them required,
		// and hideFields hides and clears them again.
		terIni = new CcMaeTer();
		terIni.setName(Fields.id_mae_ter_ini.toString());
		terIni.setTitle("Responsable Origen");
		terIni.setVisible(false);

		terFin = new CcMaeTer();
		terFin.setName(Fields.id_mae_ter_fin.toString());
		terFin.setTitle("Responsable Destino");
		terFin.setVisible(false);

		numDoc = new CcTextItem(Fields.num_doc.toString(), "N° Documento");
		tipoDoc = new CcTipoDocumento();
		// Date of the support document, entered as free text with date enforcement off and an
		// empty starting value. initEntrada and initTranslado make it required.
		fechaDoc = new CcDateItem(Fields.fecha_doc.toString(), "Fecha Doc.", false);
		fechaDoc.setColSpan(4);
		fechaDoc.setUseTextField(true);
		fechaDoc.setEnforceDate(false);
		fechaDoc.setValue((String) null);

		// The origin center is required, hidden, and defaults to the application property keyed by
		// CentroOperacionDS id_cen_op_log.
		cenIni = new CcCentroOperaciones();
		cenIni.setRequired(true);
		cenIni.setName(Fields.id_cen_op.toString());
		cenIni.setTitle("Centro Operaciones Origen");
		cenIni.setVisible(false);
		cenIni.setDefaultValue(AppPropertiesHolder.getInstance()
				.getProperty(CentroOperacionDS.Fields.id_cen_op_log.toString()));
		cenFin = new CcCentroOperaciones();
		cenFin.setName(Fields.id_cen_op_fin.toString());
		cenFin.setTitle("Centro Operaciones Destino");
		cenFin.setVisible(false);
		// Choosing a destination center filters the destination structures by that center and
		// enables the destination storage type.
		cenFin.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				estruc_fin.addAttributeFilter(Fields.id_cen_op.toString(), cenFin.getValueAsString());
				almac_fin.enable();
			}
		});
		// Clicking the destination center clears it and every destination item that depends on it.
		// It also disables the destination storage type until a new center is chosen.
		cenFin.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				cenFin.clearValue();
				almac_fin.disable();
				almac_fin.clearValue();
				terFin.clearValue();
				estruc_fin.clearValue();
				espac_fin.clearValue();
			}
		});

		concepto = new CcConceptoMovimiento();
		// Concepts are filtered by estado "1", and by id_tipo_movimiento "0" further down.
		concepto.addAttributeFilter(ConceptoMovimientoDS.Fields.estado.toString(), "1");
		// Each change first makes the destination center optional and hidden and enables the
		// destination storage. A concept with traslado_regional true then shows the origin center
		// disabled, makes the destination center required and visible, and disables destination
		// storage until the cenFin change handler re-enables it. Destination centers are filtered
		// with id_cen_op_dif set to the current center. Any other concept sets the destination
		// center and the destination structure filter to the current center.
		concepto.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				cenFin.setRequired(false);
				cenFin.hide();
				almac_fin.enable();

				boolean trasladoRegional = concepto.getSelectedRecord().getAttributeAsBoolean(
						ConceptoMovimientoDS.Fields.traslado_regional.toString());

				if (trasladoRegional) {

					cenIni.show();
					cenIni.disable();
					cenFin.setRequired(true);
					cenFin.show();
					almac_fin.disable();
					cenFin.addAttributeFilter("id_cen_op_dif",
							AppPropertiesHolder.getInstance().getProperty(
									CentroOperacionDS.Fields.id_cen_op_log.toString()));

				} else {
					cenFin.setValue(AppPropertiesHolder.getInstance()
							.getProperty(CentroOperacionDS.Fields.id_cen_op_log.toString()));
					estruc_fin.addAttributeFilter(Fields.id_cen_op.toString(), AppPropertiesHolder.getInstance()
							.getProperty(CentroOperacionDS.Fields.id_cen_op_log.toString()));
				}
			}
		});
		// Clicking the concept clears it, hides both centers and clears the destination storage,
		// responsible, structure and space.
		concepto.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				concepto.clearValue();
				cenFin.setRequired(false);
				cenFin.hide();
				cenIni.hide();
				almac_fin.clearValue();
				terFin.clearValue();
				estruc_fin.clearValue();
				espac_fin.clearValue();
			}
		});
		concepto.addAttributeFilter(ConceptoMovimientoDS.Fields.id_tipo_movimiento.toString(), "0");

		// The text area takes up to 250 characters across 4 columns at full width.
		TextAreaItem desc = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		desc.setLength(250);
		desc.setColSpan(4);
		desc.setHeight(60);
		desc.setWidth("100%");
		line = new LineItem(Fields.linea_inv.toString(), "Datos del Inventario").getLine();
		line.setVisible(false);
		line2 = new LineItem(Fields.linea_sop.toString(), "Datos del Documento Soporte").getLine();

		// New records default to estado true and anulado false, which the grid formatter shows as
		// "Abierto".
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
		estado.setVisible(false);
		estado.setDefaultValue(true);

		CheckboxItem anulado = new CheckboxItem(Fields.anulado.toString(), "Anulado");
		anulado.setVisible(false);
		anulado.setDefaultValue(false);

		// tipo_inventario is hidden and defaults to "1".
		CcTextItem tip = new CcTextItem(Fields.tipo_inventario.toString(), "Tipo Inventario");
		tip.setVisible(false);
		tip.setDefaultValue("1");

		valorFact = new CcTextItem(Fields.valor_factura.toString(), "Valor Factura");
		// The item is revalidated on every change, so a value such as -5 fails the min-0 range
		// check at once, without waiting for submit.
		valorFact.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				valorFact.validate();
			}
		});
		valorFact.setVisible(false);
		FloatRangeValidator val = new FloatRangeValidator();
		val.setMin(0f);

		valorFact.setValidators(new Validator[] { val });
		valorFact.setWidth(150);

		// The IVA flag is hidden, defaults to false, and is shown and required only by
		// initEntrada.
		iva = new BooleanItem(Fields.tiene_iva.toString(), "Tiene IVA");
		iva.setDefaultValue(false);
		iva.setVisible(false);

		FormItem array[] = { almac_ini, almac_fin, estruc_ini, espac_ini, estruc_fin, espac_fin, terIni, terFin,
				tipoDoc, cenIni, cenFin, concepto, fechaDoc, numDoc, desc, line, line2, estado, anulado, tip,
				valorFact, iva };

		return array;

	}

	/**
	 * Sets the form up for an entry movement: destination responsible, structure, space and
	 * storage are required and shown, and destination structures are filtered by the current
	 * center. The document number, type and date are required, and the invoice value and IVA flag
	 * are shown. Origin items are left as they are, so hideFields is expected to have reset them.
	 */
	private void initEntrada() {
		System.out.println("Movimiento Entrada CON");
		estruc_fin.addAttributeFilter(EstructuraDS.Fields.id_cen_op.toString(),
				AppPropertiesHolder.getInstance().getProperty(CentroOperacionDS.Fields.id_cen_op_log.toString()));
		line.setVisible(true);
		terFin.setRequired(true);
		terFin.show();
		estruc_fin.setRequired(true);
		estruc_fin.show();
		espac_fin.setRequired(true);
		espac_fin.show();
		almac_fin.setRequired(true);
		almac_fin.show();
		numDoc.setRequired(true);
		tipoDoc.setRequired(true);
		fechaDoc.setRequired(true);
		valorFact.show();
		iva.show();
		iva.setRequired(true);

	}

	/**
	 * Sets the form up for a transfer: the destination and origin responsible, structure, space
	 * and storage are all required and shown, and the document fields are required. Only the
	 * origin structure filter is set here. The destination structure filter comes from the concept
	 * or destination center handlers.
	 */
	private void initTranslado() {
		System.out.println("Movimiento Traslado CON");

		line.setVisible(true);
		terFin.setRequired(true);
		terFin.show();
		estruc_fin.setRequired(true);
		estruc_fin.show();
		espac_fin.setRequired(true);
		espac_fin.show();
		almac_fin.setRequired(true);
		almac_fin.show();

		terIni.setRequired(true);
		terIni.show();
		estruc_ini.setRequired(true);
		estruc_ini.addAttributeFilter(Fields.id_cen_op.toString(), AppPropertiesHolder.getInstance()
				.getProperty(CentroOperacionDS.Fields.id_cen_op_log.toString()));
		estruc_ini.show();
		espac_ini.setRequired(true);
		espac_ini.show();
		almac_ini.setRequired(true);
		almac_ini.show();
		numDoc.setRequired(true);
		tipoDoc.setRequired(true);
		fechaDoc.setRequired(true);

	}

	/**
	 * Sets the form up for an exit movement: the origin items and the destination responsible are
	 * required and shown. The destination structure, space and storage are not shown, and the
	 * document number, type and date become optional.
	 */
	private void initSalida() {
		System.out.println("Movimiento Salida CON");
		line.setVisible(true);
		terIni.setRequired(true);
		terIni.show();
		terFin.setRequired(true);
		terFin.show();
		estruc_ini.setRequired(true);
		estruc_ini.addAttributeFilter(Fields.id_cen_op.toString(), AppPropertiesHolder.getInstance()
				.getProperty(CentroOperacionDS.Fields.id_cen_op_log.toString()));
		estruc_ini.show();
		espac_ini.setRequired(true);
		espac_ini.show();
		almac_ini.setRequired(true);
		almac_ini.show();
		numDoc.setRequired(false);
		tipoDoc.setRequired(false);
		fechaDoc.setRequired(false);
	}

	/**
	 * Undoes what the init methods set: it hides the separator, and for the conditional items it
	 * drops the required flag, clears the value and hides them. It removes the structure filters,
	 * re-enables both responsibles, and hides the destination and origin centers, invoice value
	 * and IVA flag. The required flags of numDoc, tipoDoc and fechaDoc are not touched, so they
	 * keep whatever the last init method set.
	 */
	private void hideFields() {
		line.setVisible(false);
		almac_ini.setRequired(false);
		almac_ini.clearValue();
		almac_ini.hide();
		almac_fin.setRequired(false);
		almac_fin.clearValue();
		almac_fin.hide();
		estruc_ini.setRequired(false);
		estruc_ini.clearValue();
		estruc_ini.removeAllAttributeFilter();
		estruc_ini.hide();
		espac_ini.setRequired(false);
		espac_ini.clearValue();
		espac_ini.hide();
		estruc_fin.setRequired(false);
		estruc_fin.clearValue();
		estruc_fin.removeAllAttributeFilter();
		estruc_fin.hide();
		espac_fin.setRequired(false);
		espac_fin.clearValue();
		espac_fin.hide();
		terIni.setRequired(false);
		terIni.clearValue();
		terIni.enable();
		terIni.hide();
		terFin.setRequired(false);
		terFin.clearValue();
		terFin.enable();
		terFin.hide();
		cenFin.setRequired(false);
		cenFin.clearValue();
		cenFin.hide();
		cenIni.hide();

		valorFact.hide();
		iva.hide();
		iva.setRequired(false);
	}
}
