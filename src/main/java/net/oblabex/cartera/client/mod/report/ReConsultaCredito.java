/*
 * Builds a credit-query screen on top of ConsultaGenerica. generarFilterItems creates the filter
 * form items, condicionesIniciales then sets their defaults and interlocks, and the event
 * overrides turn the form's criteria into an on-screen grid or a Jasper report. eventoFiltrar
 * shows credits in a DetailHolder whose rows carry PDF and Excel buttons and link to a child
 * holder of detail rows. Each export flips the estado value in the filter form before calling
 * buttonFormat and flips it back afterwards, so the report sees the opposite of the Activos
 * checkbox while the form keeps the user's choice.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.sum.CreditoSumDS;
import net.oblabex.cartera.client.ds.transaccion.CreditoDS;
import net.oblabex.cartera.client.ds.transaccion.CreditoDetalleDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcBancos;
import net.oblabex.cartera.client.mod.cc.parametricas.CcConCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcCuentas;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.detail.ADHButton;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaCredito extends ConsultaGenerica {
	/**
	 * These labels are both the radio options and the values defineServicioJasper compares
	 * against, so editing the text changes both at once.
	 */
	private final String RESUMIDA = "Consulta resumida";
	private final String DETALLADA = "Consulta detallada";

	/**
	 * Stays empty until the constructor sets it after super(); it is used as the screen title and
	 * as the prefix of the result window title.
	 */
	private String NOMBRE = "";

	private CcPuntoVenta cCPunto;
	private CcTipoCredito tipo_credito;
	private TextItem numSecuencia;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcBancos banc;
	private CcTipoDocumento tipoDocumento;
	private CcConCredito conCredito;
	private CcCuentas cuentaBancaria;
	private TextItem valIni;
	private TextItem valFin;
	private TextItem valExc;
	private CheckboxItem exacto;
	private CheckboxItem anulados;
	private RadioGroupItem combo;

	/**
	 * condicionesIniciales dereferences every filter item, so generarFilterItems must already have
	 * created them when this constructor runs, or a NullPointerException follows.
	 */
	public ReConsultaCredito() {
		super();

		this.NOMBRE = "Consulta Créditos";
		condicionesIniciales();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// The items are kept in fields so that condicionesIniciales and the event handlers can
		// reach them after the array is handed back.
		cCPunto = new CcPuntoVenta();
		tipo_credito = new CcTipoCredito();
		numSecuencia = new TextItem();

		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false, true);

		banc = new CcBancos();

		tipoDocumento = new CcTipoDocumento();

		conCredito = new CcConCredito();

		// The account picker is built around the bank item; condicionesIniciales keeps it disabled
		// until the bank item is clicked.
		cuentaBancaria = new CcCuentas(banc);

		valIni = new TextItem();
		valFin = new TextItem();
		valExc = new TextItem();

		exacto = new CheckboxItem();
		anulados = new CheckboxItem();
		combo = new RadioGroupItem("tipo", "Mostrar reporte de:");
		combo.setValueMap(RESUMIDA, DETALLADA);
		// Defaulting to DETALLADA makes the detailed report service the starting choice.
		combo.setDefaultValue(DETALLADA);
		combo.setVertical(true);

		// The filter form receives its items in this order; cCPunto is included even though
		// condicionesIniciales hides it.
		FormItem[] array = { fecha_ini, fecha_fin, cCPunto, numSecuencia,
				tipo_credito, tipoDocumento, conCredito, banc, cuentaBancaria,
				exacto, valExc, valIni, valFin, anulados, combo };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the two date items are returned here, separate from the full filter list.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Example: choosing "Consulta resumida" returns "credito"; "Consulta detallada" or any
		// other value ends with "consulta_credito".
		if (combo.getValueAsString().equalsIgnoreCase(RESUMIDA)) {
			return "credito";
		} else if (combo.getValueAsString().equalsIgnoreCase(DETALLADA)) {
			return "consulta_credito";
		}
		return "consulta_credito";
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		DetailHolder compHolder;
		DetailHolder expa;
		ListGridField[] fields;
		ListGridField[] fieldsD;

		ArrayList<ADHButton> arr;
		ADHButton t;
		ADHButton o;

		CellFormat format;
		DetailWindowVisualizer win = null;
		format = new CellFormat();
		int i = 0;
		// i is the next free slot; every column below advances it exactly once, either inline with
		// i++ or on its own line.
		fields = new ListGridField[7];
		fields[i] = new ListGridField("sec_debit", "Sec. Débito", 70);
		fields[i].setAlign(Alignment.RIGHT);
		i++;
		fields[i++] = new ListGridField("fecha_proceso_deb", "Fecha Débito", 80);
		fields[i] = new ListGridField("tercero", "Tercero");
		i++;
		fields[i] = new ListGridField("valor", "Valor Vencimiento", 110);
		fields[i].setCellFormatter(format
				.buildCellFormatter(CellFormat.Format.MONEY));
		fields[i].setAlign(Alignment.RIGHT);
		i++;

		fields[i] = new ListGridField("valor_abono", "Valor abono", 100);
		fields[i].setCellFormatter(format
				.buildCellFormatter(CellFormat.Format.MONEY));
		fields[i].setAlign(Alignment.RIGHT);
		i++;

		// The collection holding id_credito is passed with the child holder to setChild, which
		// links parent credit rows to their detail rows.
		Collection<String> moviQueryFields = new ArrayList<String>();
		moviQueryFields.add("id_credito");
		// The child holder reads CreditoDetalleDS with no summary source and shows debit sequence,
		// date, third party and the two money columns.
		compHolder = new DetailHolder(CreditoDetalleDS.getInstance(), null,
				fields);

		compHolder.setCriteria(getCriteriaFilter());

		i = 0;
		// Nine slots for nine columns; the last two, pdf and excel, hold no data and are where the
		// row buttons are drawn.
		fieldsD = new ListGridField[9];
		fieldsD[i++] = new ListGridField(CreditoDS.Fields.sec_credito.toString(), "Sec. crédito", 70);
		fieldsD[i] = new ListGridField(CreditoDS.Fields.fecha_proceso.toString(), "Fecha Proceso", 90);
		fieldsD[i].setAlign(Alignment.CENTER);
		i++;

		fieldsD[i++] = new ListGridField(CreditoDS.Fields.desc_corta_cc.toString(), "Con Crédito", 145);
		fieldsD[i] = new ListGridField(CreditoDS.Fields.valor.toString(), "Valor Crédito", 110);
		fieldsD[i].setCellFormatter(format
				.buildCellFormatter(CellFormat.Format.MONEY));
		i++;

		fieldsD[i] = new ListGridField(CreditoDS.Fields.num_doc.toString(), "Num. Documento", 110);
		fieldsD[i].setAlign(Alignment.RIGHT);
		i++;

		fieldsD[i] = new ListGridField(CreditoDS.Fields.desc_corta_tc.toString(), "Tipo Crédito", 120);
		fieldsD[i].setAlign(Alignment.CENTER);
		i++;

		fieldsD[i++] = new ListGridField(CreditoDS.Fields.estado.toString(), "Estado", 65);
		fieldsD[i] = new ListGridField("pdf", "PDF", 60);
		fieldsD[i].setAlign(Alignment.CENTER);
		i++;

		fieldsD[i] = new ListGridField("excel", "EXCEL", 60);
		fieldsD[i].setAlign(Alignment.CENTER);
		i++;

		arr = new ArrayList<ADHButton>();

		t = new ADHButton(ADHButton.TYPE.IBUTTON) {

			@Override
			protected void executeAction(Record rec) {
				// Example: a row with id_credito 15 puts 15 into the form, so the report covers
				// only that credit.
				String deb = rec.getAttribute("id_credito");
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_punto_venta");
				getFilterForm().setValue("id_credito", deb);
				// Reads the current estado from the criteria and writes its negation; the
				// identical call after the export negates it again and restores the user's value.
				getFilterForm().setValue("estado",
						!getCriteriaFilter().getAttributeAsBoolean("estado"));

				// Row buttons always use the detailed service, whatever the radio item says.
				buttonFormat(ConsultaGenerica.FormatJasper.PDF,
						"consulta_credito", null);
				getFilterForm().setValue("estado",
						!getCriteriaFilter().getAttributeAsBoolean("estado"));
				// Without this clear, later filters and exports would stay limited to the credit
				// whose button was pressed.
				getFilterForm().clearValue("id_credito");
			}
		};
		t.setSrc("buttons/pdf.png");
		t.setReemplazo("pdf");
		// Same steps as the PDF button, but exports in XLS format.
		o = new ADHButton(ADHButton.TYPE.IBUTTON) {
			@Override
			protected void executeAction(Record rec) {
				String deb = rec.getAttribute("id_credito");
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_punto_venta");
				getFilterForm().setValue("id_credito", deb);
				getFilterForm().setValue("estado",
						!getCriteriaFilter().getAttributeAsBoolean("estado"));

				buttonFormat(ConsultaGenerica.FormatJasper.XLS,
						"consulta_credito", null);
				getFilterForm().setValue("estado",
						!getCriteriaFilter().getAttributeAsBoolean("estado"));
				getFilterForm().clearValue("id_credito");
			}
		};
		o.setSrc("buttons/xls.png");
		o.setReemplazo("excel");

		arr.add(t);
		arr.add(o);

		// The parent holder lists credits from CreditoDS, with totals from CreditoSumDS.
		expa = new DetailHolder(CreditoDS.getInstance(), CreditoSumDS.getInstance(), fieldsD);

		// The "estado" flag from the form is inverted before querying
		Criteria criterio = getCriteriaFilter();
		// Only this Criteria object is changed here; unlike the export handlers, the form value is
		// left as the user set it.
		criterio.setAttribute("estado", !criterio.getAttributeAsBoolean("estado"));
		expa.setCriteria(criterio);

		expa.setChild(moviQueryFields, compHolder);
		expa.setAutoExpand(false);

		// These names must match the pdf and excel column names and the setReemplazo values, or
		// the buttons will not land in their columns.
		expa.setButtonNamesGrid(new String[] { "pdf", "excel" });
		expa.setButtonsGrid(arr);
		win = new DetailWindowVisualizer(NOMBRE + " " + this.getNumFiltro(),
				0, expa, 850);

		return win;
	}

	/**
	 * Exports the whole filtered result as PDF through the service chosen by the radio item, using
	 * the same estado flip and restore as the row buttons.
	 */
	@Override
	protected void eventoPDF() {
		getFilterForm().setValue("estado",
				!getCriteriaFilter().getAttributeAsBoolean("estado"));
		buttonFormat(ConsultaGenerica.FormatJasper.PDF, defineServicioJasper(),
				null);
		getFilterForm().setValue("estado",
				!getCriteriaFilter().getAttributeAsBoolean("estado"));

	}

	/**
	 * Same as eventoPDF but in XLS format.
	 */
	@Override
	protected void eventoExcel() {
		getFilterForm().setValue("estado",
				!getCriteriaFilter().getAttributeAsBoolean("estado"));
		buttonFormat(ConsultaGenerica.FormatJasper.XLS, defineServicioJasper(),
				null);
		getFilterForm().setValue("estado",
				!getCriteriaFilter().getAttributeAsBoolean("estado"));

	}

	/**
	 * Same flip and restore, producing JRPRINT output for the report viewer.
	 */
	@Override
	protected void eventoVisor() {
		getFilterForm().setValue("estado",
				!getCriteriaFilter().getAttributeAsBoolean("estado"));
		buttonFormat(ConsultaGenerica.FormatJasper.JRPRINT,
				defineServicioJasper(), null);
		getFilterForm().setValue("estado",
				!getCriteriaFilter().getAttributeAsBoolean("estado"));
	}

	/**
	 * Runs once from the constructor; sets names, titles, defaults and the handlers that keep the
	 * value filters consistent.
	 */
	private void condicionesIniciales() {

		cCPunto.setOnClickClear(true);
		tipo_credito.setOnClickClear(true);
		tipoDocumento.setOnClickClear(true);
		banc.setOnClickClear(true);
		cuentaBancaria.setOnClickClear(true);
		// The account list stays unusable until a bank is clicked; each click clears the old
		// account and enables the item again.
		cuentaBancaria.setDisabled(true);
		ClickHandler handler = new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				cuentaBancaria.clearValue();
				cuentaBancaria.setDisabled(false);
			}
		};
		banc.addClickHandler(handler);
		conCredito.setOnClickClear(true);

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		tipo_credito.setTitle("Tipo Credito");
		tipo_credito.setName("id_tipo_credito");
		tipo_credito.setVisible(true);

		cCPunto.setTitle("Punto de Venta");
		cCPunto.setName("id_punto_venta");
		cCPunto.setOnClickClear(true);
		// The point of sale comes from application properties; the item is hidden but required, so
		// this default is what the filter carries.
		cCPunto.setDefaultValue(AppPropertiesHolder.getInstance()
				.getProperty("id_punto_venta"));
		cCPunto.setVisible(false);
		cCPunto.setRequired(true);

		numSecuencia.setTitle("Secuencia crédito");
		numSecuencia.setName("sec_credito");

		exacto.setName("exacto");
		exacto.setTitle("Valor Exacto");
		// A click on a range field clears any previous amount so a new one can be typed.
		valIni.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (valIni.getValue() != null) {
					valIni.clearValue();
				}
			}
		});
		valFin.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (valFin.getValue() != null) {
					valFin.clearValue();
				}
			}
		});
		// Leaving a range field with a value clears the exact amount, so range and exact filters
		// are never filled at the same time.
		valIni.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				if (valIni.getValue() != null) {
					valExc.clearValue();
				}
			}
		});
		valFin.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				if (valFin.getValue() != null) {
					valExc.clearValue();
				}
			}
		});
		// Unlike the range fields, the exact field clears on every click, even when it is already
		// empty.
		valExc.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				valExc.clearValue();
			}
		});
		// The reverse rule: an exact amount wipes both range bounds.
		valExc.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				if (valExc.getValue() != null) {
					valIni.clearValue();
					valFin.clearValue();
				}
			}
		});
		// Defaults to exact-amount mode, which is why the range fields are hidden below.
		exacto.setDefaultValue(true);
		exacto.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// Exact mode hides and empties the range and enables valExc; range mode empties
				// and disables valExc and shows the range.
				if (exacto.getValueAsBoolean()) {
					valIni.hide();
					valFin.hide();
					valIni.clearValue();
					valFin.clearValue();
					valExc.setDisabled(false);
				} else {
					valExc.clearValue();
					valExc.setDisabled(true);
					valIni.show();
					valFin.show();
				}
			}
		});

		valIni.setTitle("Valor Inicial");
		valIni.setName("valor_ini");
		// The mask limits input to the amount pattern, and the same mask is set on all three value
		// fields.
		valIni.setMask("$############");

		valFin.setTitle("Valor Final");
		valFin.setMask("$############");
		valFin.setName("valor_fin");

		valExc.setTitle("Valor Exacto");
		valExc.setMask("$############");
		valExc.setName("valor_exacto");

		// Named estado, this checkbox feeds every inversion above; with its default false, the
		// grid and the reports receive true unless the user ticks it.
		anulados.setName("estado");
		anulados.setTitle("Activos");
		anulados.setDefaultValue(false);

		anulados.addItemHoverHandler(new ItemHoverHandler() {

			@Override
			public void onItemHover(ItemHoverEvent event) {
				// The prompt is set again on each hover, always with the same text.
				String prompt = "Seleccionelo, para mostrar solo los creditos activos";
				anulados.setPrompt(prompt);
			}
		});
		// Hidden at start to match exacto's default of true, because the changed handler only runs
		// when the user toggles the box.
		valIni.hide();
		valFin.hide();

		// Uses NOMBRE, already set by the constructor before this method was called.
		setTitulo(NOMBRE);
		setDrag(true);

	}

}
