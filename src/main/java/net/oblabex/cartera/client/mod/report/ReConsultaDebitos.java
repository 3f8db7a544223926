/*
 * Builds the filter form and result window for querying debits or invoices, optionally focused on
 * annulled ones, and picks which Jasper report backs the export. The constructor fixes the window
 * name and calls condicionesIniciales, which configures the items created in generarFilterItems
 * and wires their handlers. That keeps the hidden "estado" item, the exact-versus-range value
 * fields and the debit-type defaults consistent with what the user picks. eventoFiltrar then
 * builds a two-level grid: debits from DebitoDS with totals from DebitoSumDS, each expandable into
 * its DebDetalleDS lines, plus per-row PDF and Excel buttons.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.sum.DebitoSumDS;
import net.oblabex.cartera.client.ds.transaccion.DebDetalleDS;
import net.oblabex.cartera.client.ds.transaccion.DebitoDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipMon;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.ADHButton;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.transactions.ConsultaGenerica;

/**
 * <h1>Consulta Debito</h1>
 * Clase para la consulta de los debitos y facturas
 */
public class ReConsultaDebitos extends ConsultaGenerica {

	/**
	 * Chosen query kind. Its numeric code decides which debit-type items get a default in
	 * condicionesIniciales.
	 */
	private TiposDebitos tipoDebito;

	/**
	 * Debit states offered in the "Estado" picker. The display names are also matched as
	 * substrings of the picker value in the change handler.
	 */
	protected enum Estados {
		ABIERTA("Abierta"), CERRADA("Cerrada"), ANULADA("Anulada");
		private String nombre;

		private Estados(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}
	}

	/**
	 * Query kinds with their numeric debit-type codes: invoices are 1, debits are 2.
	 */
	public enum TiposDebitos {
		CONSULTA_FACTURAS(1), CONSULTA_DEBITOS(2);

		private int tipoDebito;

		TiposDebitos(int tipo) {
			tipoDebito = tipo;
		}

		public int getTipo() {
			return tipoDebito;
		}
	}

	/*
	 * Formularios para el window
	 */
	public final String RESUMIDA = "Consulta Resumida";
	public final String DETALLADA = "Consulta Detallada";
	public final String GENERAL = "Informe General Anulado";
	/**
	 * Window title, set in the constructor and reused as the prefix of the result window title.
	 */
	private String NOMBRE = "";

	private CcDateItem fecha_ini;

	// Fecha final
	private CcDateItem fecha_fin;

	// Punto de venta
	private CcPuntoVenta cCPunto;

	// Tipo de movimiento
	private CcTipoDebito tipo_debito;
	/**
	 * Extra hidden debit-type items, given defaults only for invoice queries.
	 */
	private CcTipoDebito tipo_debito_a;
	private CcTipoDebito tipo_debito_c;

	// Beneficiario
	private CcMaeTer beneficiario;

	// Tipo de moneda
	private CcTipMon tipoMoneda;

	// TextField
	private TextItem valIni;
	private TextItem valFin;
	private TextItem valExc;

	// checkbox
	private CheckboxItem exacto;

	// textitem
	private CcTextItem anulados;

	// radio groups
	private RadioGroupItem combo;
	private SelectItem selection;
	
	/**
	 * When true, the form is locked to annulled records, its date fields filter on annulment
	 * dates, and the general report option is added.
	 */
	private boolean prioridadAnulados;

	/**
	 * Builds the name from kind and flag, e.g. CONSULTA_DEBITOS with prioridadAnulados true gives
	 * "Consulta Débitos Anulados".
	 */
	public ReConsultaDebitos(TiposDebitos tipoDebito, boolean prioridadAnulados) {
		this.prioridadAnulados = prioridadAnulados;
		this.tipoDebito = tipoDebito;
		switch (tipoDebito) {
		case CONSULTA_FACTURAS:
			NOMBRE = "Consulta Facturas";
			if (this.prioridadAnulados)
				NOMBRE += " Anuladas";
			break;
		case CONSULTA_DEBITOS:
			NOMBRE = "Consulta Débitos";
			if (this.prioridadAnulados)
				NOMBRE += " Anulados";
			break;
		}
		// Runs last because it reads NOMBRE, tipoDebito and prioridadAnulados. It also
		// dereferences the form items built in generarFilterItems, so those must already exist at
		// this point.
		condicionesIniciales();
	}
	
	/**
	 * Creates every filter item and returns them in form order; names, visibility and handlers are
	 * applied later in condicionesIniciales.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		// Punto de venta
		cCPunto = new CcPuntoVenta();
		// Tipo de movimiento
		tipo_debito = new CcTipoDebito();
		tipo_debito_a = new CcTipoDebito();
		tipo_debito_c = new CcTipoDebito();
		tipo_debito_a.setTitle("Tipo Debito A");
		tipo_debito_a.setName("tipo_debito_a");
		tipo_debito_c.setTitle("Tipo Debito C");
		tipo_debito_c.setName("tipo_debito_c");
		// Beneficiario
		beneficiario = new CcMaeTer();
		// Fecha inicial
		fecha_ini = new CcDateItem("afec", "Fecha inicial", true, true);
		// Fecha final
		fecha_fin = new CcDateItem("bfec", "Fecha final", false, true);
		// Tipo de moneda
		tipoMoneda = new CcTipMon();
		valIni = new TextItem();
		valFin = new TextItem();
		valExc = new TextItem();
		exacto = new CheckboxItem();
		// Hidden item named "estado", filled from the state picker rather than typed by the user.
		anulados = new CcTextItem("estado", "Activos");
		anulados.setVisible(false);
		// Only open and annulled states are offered, with open preselected.
		String[] estados = { Estados.ABIERTA.getNombre(), Estados.ANULADA.getNombre() };
		selection = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", estados,
				Estados.ABIERTA.getNombre());
		selection.setRequired(true);
		// Chooses summary or detailed report; condicionesIniciales adds the general option when
		// prioridadAnulados is set.
		combo = new RadioGroupItem("tipo", "Mostrar reporte de");
		combo.setValueMap(new String[] { RESUMIDA, DETALLADA });
		combo.setDefaultValue(DETALLADA);
		combo.setVertical(true);
		FormItem[] array = new FormItem[] { fecha_ini, fecha_fin, tipo_debito, cCPunto, beneficiario, tipoMoneda,
				exacto, valExc, valIni, valFin, selection, anulados, combo, tipo_debito_a, tipo_debito_c };
		return array;
	}

	/**
	 * Date items handed back to the base query class as the filter's date range.
	 */
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = new FormItem[] { fecha_ini, fecha_fin };
		return array;
	}

	/**
	 * Maps the radio choice and the annulled flag to a report service name, e.g. summary with
	 * prioridadAnulados gives "debito_anu", detailed without it gives "consulta_debito".
	 */
	@Override
	protected String defineServicioJasper() {
		if (combo.getValueAsString().equalsIgnoreCase(RESUMIDA)) {
			if(prioridadAnulados)
				return "debito_anu";
			return "debito";
		}

		else if (combo.getValueAsString().equalsIgnoreCase(DETALLADA)) {
			if(prioridadAnulados)
				return "consulta_debito_anu";
			return "consulta_debito";
		} else if (combo.getValueAsString().equalsIgnoreCase(GENERAL)) {
			// This option exists only in the annulled form, so no non-annulled variant is needed.
			return "debito_anu_inf_gen";
		} else {
			// Any other value falls back to the detailed report, the same as DETALLADA.
			if(prioridadAnulados)
				return "consulta_debito_anu";
			return "consulta_debito";
		}
	}

	/**
	 * Builds the result window: a debit grid filtered by the current form criteria, each row
	 * expanding into its product lines.
	 */
	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		/*
		 * DetailWindow para los debitos detallados, permite expandir los
		 * detalles relacionados con cada uno de ellos
		 */

		CellFormat format = new CellFormat();

		int i = 0;
		ListGridField[] fields = new ListGridField[16];
		fields[i++] = new ListGridField("codigo", "Código", 60);
		fields[i++] = new ListGridField("descripcion", "Desc. Producto", 152);
		fields[i] = new ListGridField("valor_unitario", "Valor Unitario", 120);
		fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		i++;
		fields[i++] = new ListGridField("cantidad", "Cantidad", 60);
		fields[i] = new ListGridField("valor_bruto", "Valor Bruto", 120);
		fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields[i].setAlign(Alignment.RIGHT);
		i++;
		fields[i] = new ListGridField("valor_iva", "Valor Iva", 70);
		fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		i++;
		fields[i] = new ListGridField("valor_total", "Valor Total", 100);
		fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		i++;

		// detailWindow para DebDetalleDS
		Collection<String> moviQueryFields = new ArrayList<String>();
		moviQueryFields.add("id_debito");
		// Child holder for the product lines. It gets the same filter criteria and is linked to
		// the parent through id_debito below.
		DetailHolder compHolder = new DetailHolder(DebDetalleDS.getInstance(), null, fields);
		compHolder.setCriteria(getCriteriaFilter());

		i = 0;
		// Parent grid columns; id_debito is hidden but needed as the link key and by the row
		// buttons.
		ListGridField[] fieldsD = new ListGridField[10];
		fieldsD[i] = new ListGridField("id_debito", "Débito", 60);
		fieldsD[i].setHidden(true);
		i++;
		fieldsD[i] = new ListGridField("sec_debito", "Secuencia", 65);
		fieldsD[i].setAlign(Alignment.RIGHT);
		i++;
		fieldsD[i] = new ListGridField("tercero", "Tercero", 300);
		// Shows the "tercero" text unless the part after the first "-" is missing or blank. Then
		// it falls back to nombre_completo.
		fieldsD[i].setCellFormatter(new CellFormatter() {

			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				String ter = record.getAttributeAsString("tercero");
				String tmp[] = ter.split("-");
				// split drops trailing empty parts, so "123-" gives one element and shows
				// nombre_completo, while "123-Juan" shows the tercero text.
				if (tmp.length < 2 || tmp[1].equals("") || tmp[1].equals(" ")) {
					return record.getAttributeAsString("nombre_completo");
				} else
					return record.getAttributeAsString("tercero");
			}
		});
		i++;

		fieldsD[i++] = new ListGridField("fecha_proceso", "Fecha Proceso", 90);
		fieldsD[i] = new ListGridField("dias_pago", "Dias Pago", 60);
		fieldsD[i].setAlign(Alignment.CENTER);
		i++;
		fieldsD[i++] = new ListGridField("id_anhos", "Vigencia", 60);
		fieldsD[i] = new ListGridField("valor_total", "Valor Total", 90);
		fieldsD[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		i++;
		fieldsD[i++] = new ListGridField("estado", "Activo", 50);
		fieldsD[i] = new ListGridField("pdf", "PDF", 60);
		fieldsD[i].setAlign(Alignment.CENTER);
		i++;
		fieldsD[i] = new ListGridField("excel", "EXCEL", 60);
		fieldsD[i].setAlign(Alignment.CENTER);
		i++;

		ArrayList<ADHButton> arr = new ArrayList<>();
		// PDF button per row: temporarily puts the row's id_debito into the filter form so the
		// detailed report covers only that debit.
		ADHButton t = new ADHButton(ADHButton.TYPE.IBUTTON) {
			@Override
			protected void executeAction(Record rec) {
				// se obtiene el valor de la fila, en este caso el ID del debito
				String deb = rec.getAttribute("id_debito");
				Collection<String> detail = new ArrayList<>();
				detail.add("id_punto_venta");
				getFilterForm().setValue("id_debito", deb);
				// se envia a la instancia de la clase Consulta generica
				buttonFormat(FormatJasper.PDF, "consulta_debito", null);
				// Clears the temporary id so later filters and exports are not limited to this
				// debit.
				getFilterForm().clearValue("id_debito");
			}
		};
		/*
		 * Se define un icono para el evento del pdf y se le asigna un nombre
		 * para que al editar sea reemplazado por la caja de texto
		 */
		t.setSrc("buttons/pdf.png");
		// Binds the button to the "pdf" column so the icon takes that cell.
		t.setReemplazo("pdf");
		ADHButton o = new ADHButton(ADHButton.TYPE.IBUTTON) {
			@Override
			protected void executeAction(Record rec) {
				// se obtiene el valor de la fila, en este caso el ID del debito
				String deb = rec.getAttribute("id_debito");
				Collection<String> detail = new ArrayList<>();
				detail.add("id_punto_venta");
				getFilterForm().setValue("id_debito", deb);
				// Same single-debit export as the PDF button, in spreadsheet format, with the id
				// cleared afterwards.
				buttonFormat(FormatJasper.XLS, "consulta_debito", null);
				getFilterForm().clearValue("id_debito");
			}
		};
		/*
		 * Se define un icono para el evento del excel y se le asigna un nombre
		 * para que al editar sea reemplazado por la caja de texto
		 */
		o.setSrc("buttons/xls.png");
		o.setReemplazo("excel");
		arr.add(t);
		arr.add(o);
		// Parent holder; the second data source supplies the summary totals for the debit grid.
		DetailHolder expa = new DetailHolder(DebitoDS.getInstance(), DebitoSumDS.getInstance(), fieldsD);
		expa.setCriteria(getCriteriaFilter());
		// Expanding a debit loads its DebDetalleDS rows matched on id_debito.
		expa.setChild(moviQueryFields, compHolder);
		expa.setAutoExpand(false);
		// Column names must match the "pdf" and "excel" fields declared above, in the same order
		// as the buttons in arr.
		expa.setButtonNamesGrid(new String[] { "pdf", "excel" });
		expa.setButtonsGrid(arr);

		// Window title combines NOMBRE with the base class's filter number; width 850.
		DetailWindowVisualizer win = new DetailWindowVisualizer(NOMBRE + " " + getNumFiltro(), 0, expa, 850);

		return win;
	}

	/**
	 * Condiciones iniciales
	 */
	private void condicionesIniciales() {
		// Redraw lets the form reflect the picker's required validation as the choice changes.
		selection.setRedrawOnChange(true);
		anulados.setDefaultValue(Estado.TRUE.getEstado());
		// Rejects the picker when no state is selected, on top of setRequired.
		CustomValidator val = new CustomValidator() {

			@Override
			protected boolean condition(Object value) {
				return selection.getValues().length == 0 ? false : true;
			}
		};
		selection.setValidators(val);
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				String s = selection.getValueAsString();
				// A cleared picker leaves "estado" unchanged; the validator above then reports the
				// empty choice.
				if (s == null) return;
				if (s.contains(Estados.ANULADA.getNombre())) {
					if (s.contains(Estados.ABIERTA.getNombre()))
						anulados.setValue(Estado.TODOS.getEstado());
					else
						anulados.setValue(Estado.FALSE.getEstado());
				} else if (s.contains(Estados.ABIERTA.getNombre())) {
					anulados.setValue(Estado.TRUE.getEstado());
				}
			}
		});
		// Both dates are required in either mode. In annulled mode they are renamed so the
		// criteria carry annulment dates instead.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		// Annulled mode fixes the state to annulled, sets "estado" to FALSE to match, and disables
		// the picker so it cannot change.
		if(prioridadAnulados) {
			fecha_ini.setName("fecha_ini_anu");
			fecha_ini.setTitle("Anulado desde");
			fecha_fin.setName("fecha_fin_anu");
			fecha_fin.setTitle("Anulado hasta");
			selection.setValue(Estados.ANULADA.getNombre());
			anulados.setValue(Estado.FALSE.getEstado());
			selection.disable();
		}else {
			fecha_ini.setName("fecha_ini");
			fecha_fin.setName("fecha_fin");
		}
		// Called after the names are set, so it acts on the item under its final name.
		fecha_ini.updateFirstDay();
		// Tipo de movimiento
		tipo_debito.setTitle("Tipo Debito");
		tipo_debito.setName("id_tipo_debito");
		tipo_debito.setVisible(false);
		tipo_debito_a.setVisible(false);
		tipo_debito_c.setVisible(false);
		// For invoices (code 1) the A and C type items carry 1 and 3 and id_tipo_debito has no
		// default. For debits, id_tipo_debito carries 2.
		if (tipoDebito.getTipo() == 1) {
			tipo_debito_a.setDefaultValue(tipoDebito.getTipo());
			tipo_debito_c.setDefaultValue(3);
		}else
			tipo_debito.setDefaultValue(tipoDebito.getTipo());
		// Punto de venta
		cCPunto.setTitle("Punto de Venta");
		cCPunto.setName("id_punto_venta");
		cCPunto.setOnClickClear(true);
		// Point of sale is hidden and required, so it always comes from the application property
		// rather than user input.
		cCPunto.setDefaultValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
		cCPunto.setVisible(false);
		cCPunto.setRequired(true);
		// Beneficiario
		beneficiario.setTitle("Beneficiario");
		beneficiario.setName("id_mae_ter");
		beneficiario.setOnClickClear(true);
		// Tipo de Moneda
		tipoMoneda.setTitle("Tipo Moneda");
		tipoMoneda.setName("id_tip_mon");
		tipoMoneda.setOnClickClear(true);
		exacto.setName("exacto");
		exacto.setTitle("Valor Exacto");
		// Clicking a range field clears its old value, so each click starts a new entry.
		valIni.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (valIni.getValue() != null)
					valIni.clearValue();
			}
		});
		valFin.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (valFin.getValue() != null)
					valFin.clearValue();
			}
		});
		// Entering a range value clears the exact value, so the two filter styles never both reach
		// the criteria.
		valIni.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				if (valIni.getValue() != null)
					valExc.clearValue();
			}
		});
		valFin.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				if (valFin.getValue() != null)
					valExc.clearValue();
			}
		});
		valExc.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				valExc.clearValue();
			}
		});
		// The reverse case: an exact value clears both range bounds.
		valExc.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				if (valExc.getValue() != null) {
					valIni.clearValue();
					valFin.clearValue();
				}
			}
		});
		// Exact mode is the default, which is why the range fields are hidden further down.
		exacto.setDefaultValue(true);
		// Switching modes shows one field set and clears the other: exact hides and empties the
		// range, range empties and disables the exact field.
		exacto.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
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
		valIni.setMask("$############");
		valFin.setTitle("Valor Final");
		valFin.setMask("$############");
		valFin.setName("valor_fin");
		valExc.setTitle("Valor Exacto");
		valExc.setMask("$############");
		valExc.setName("valor_exacto");
		// Re-applies the name and title given in generarFilterItems, keeping "estado" as the
		// criteria key.
		anulados.setName("estado");
		anulados.setTitle("Activos");
		anulados.addItemHoverHandler(new ItemHoverHandler() {

			@Override
			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar solo los débitos activos";
				anulados.setPrompt(prompt);
			}
		});
		// Matches the default exact mode, since the changed handler only runs on later toggles.
		valIni.hide();
		valFin.hide();
		// The general annulled report is offered only in annulled mode, matching the GENERAL
		// branch of defineServicioJasper.
		if(prioridadAnulados)
			combo.setValueMap(RESUMIDA, DETALLADA, GENERAL);
		combo.setDefaultValue(DETALLADA);
		// Uses the name built in the constructor, e.g. "Consulta Facturas Anuladas".
		setTitulo(NOMBRE);
		setDrag(true);

	}

}
