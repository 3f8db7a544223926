/*
 * Filter screen over surplus-cession records that lets the user pick one row and launch a child
 * transaction to register its cession. generarFilterItems builds the filter fields, and
 * inicializar, called from the constructor, then configures those fields and wires their handlers,
 * so it relies on them already existing. The state pick list is turned into a hidden "estado"
 * value, and the exact-amount checkbox switches between one exact value and a from/to range.
 * Selecting a grid row stores it in record and enables the button unless the row is marked in use;
 * the button then hands that record to ceCesionExcedente.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.transaccion.ExcedenteCesionCarteraDS;
import net.oblabex.cartera.client.ds.transaccion.ExcedenteDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class CesionExcedenteTR extends FiltroGeneralTR {

	private final String titulo = "Cesión de Excedentes";

	// FILTRO
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcPuntoVenta cCPunto;
	private CcTextItem credito;
	private CcTipoCredito tipo_credito;
	private CcMaeTer beneficiario;
	private CcTipoDocumento tipoDoc;
	private CcTextItem valIni;
	private CcTextItem valFin;
	private CcTextItem valExc;
	private CheckboxItem exacto;
	private CcTextItem anulados;
	private SelectItem selection;

	private ListGridRecord record;
	/**
	 * Child transaction that receives the selected row; as a field initializer it is assigned only
	 * after the superclass constructor returns, which is why addTransaction is called afterwards
	 * in the constructor.
	 */
	CeCesionExcedente ceCesionExcedente = new CeCesionExcedente();

	/**
	 * Display names double as the pick-list values and are matched with contains against the
	 * list's string value; only ABIERTA and ANULADA are offered in the list.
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

	public CesionExcedenteTR() {
		super(ExcedenteCesionCarteraDS.getInstance());
		addTransaction(ceCesionExcedente);
		inicializar();
	}

	/**
	 * Every field touched here is created in generarFilterItems, so running this before those
	 * items exist would throw a NullPointerException.
	 */
	public void inicializar() {
		setTitulo(titulo);
		setDrag(true);

		getButton1().setTitle("Registrar Cesión");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/view.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);

		selection.setRedrawOnChange(true);
		// Matches the pick list's preselected value Abierta, so the hidden flag agrees with it
		// before any change event fires.
		anulados.setDefaultValue(Estado.TRUE.getEstado());

		// The selection is already required; this validator also rejects an empty multi-selection.
		CustomValidator val = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return selection.getValues().length != 0;
			}
		};
		selection.setValidators(new Validator[] { val });

		selection.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String s = selection.getValueAsString();
				if (s == null) return;
				if (s.contains(Estados.ANULADA.getNombre())) {
					if (s.contains(Estados.ABIERTA.getNombre()))
						anulados.setValue(Estado.TODOS.getEstado());
					else
						anulados.setValue(Estado.FALSE.getEstado());
				} else {
					if (s.contains(Estados.ABIERTA.getNombre()))
						anulados.setValue(Estado.TRUE.getEstado());

				}
			}
		});

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		tipo_credito.setTitle("Tipo Credito");
		tipo_credito.setName("id_tipo_credito");
		tipo_credito.setOnClickClear(true);

		cCPunto.setTitle("Punto de Venta");
		cCPunto.setName("id_punto_venta");
		cCPunto.setOnClickClear(true);
		// Preset from the session's configured sales point and hidden, so this required filter is
		// filled from configuration rather than by the user.
		cCPunto.setDefaultValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
		cCPunto.setVisible(false);
		cCPunto.setRequired(true);

		beneficiario.setTitle("Beneficiario");
		beneficiario.setName("id_mae_ter");
		beneficiario.setOnClickClear(true);

		tipoDoc.setTitle("Tipo documento");
		tipoDoc.setName("id_ts_td");
		tipoDoc.setOnClickClear(true);

		exacto.setName("exacto");
		exacto.setTitle("Valor Exacto");

		// Clicking a range field that already holds a value clears it, so re-entry takes a single
		// click.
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
		// The range fields and the exact field exclude each other: leaving a filled range bound
		// clears the exact value, and leaving a filled exact value clears both bounds.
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
		valExc.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				if (valExc.getValue() != null) {
					valIni.clearValue();
					valFin.clearValue();
				}
			}
		});
		// Checked by default, which is why valIni and valFin are hidden at the end of this method.
		// Checking shows only the exact field; unchecking clears and disables it and shows the
		// range.
		exacto.setDefaultValue(true);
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

		anulados.setName("estado");
		anulados.setTitle("Activos");
		anulados.addItemHoverHandler(new ItemHoverHandler() {

			@Override
			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar solo los débitos activos";
				anulados.setPrompt(prompt);
			}
		});

		// Matches the checked default of exacto, because its changed handler runs only on a user
		// change.
		valIni.hide();
		valFin.hide();
	}

	@Override
	protected void eventoBoton1() {
		// Passes the last row kept by cambiaSelectedRecord to the child and asks it to initialize
		// with that row.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(ceCesionExcedente);
	}

	/**
	 * Keeps the row for eventoBoton1; the button ends up enabled only for a non-null row whose
	 * en_uso attribute is not true.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		if (listGridRecord == null) {
			getButton1().disable();
			return;
		}
		getButton1().enable();
		if (record.getAttributeAsBoolean(ExcedenteDS.Fields.en_uso.toString())) {
			getButton1().disable();
		}
	}

	/**
	 * Creates every filter item; the returned array also holds the hidden nombre_reporte, anulados
	 * and cCPunto values.
	 */
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false, true);
		cCPunto = new CcPuntoVenta();
		credito = new CcTextItem("sec_credito", "Secuencia Crédito");
		credito.setWidth(150);
		credito.setTextAlign(Alignment.RIGHT);
		credito.setKeyPressFilter("[0-9]");
		tipo_credito = new CcTipoCredito();
		beneficiario = new CcMaeTer();
		tipoDoc = new CcTipoDocumento();
		valIni = new CcTextItem("valor_ini", "Valor Inicial");
		valIni.setMoney(true);
		valIni.setWidth(150);
		valFin = new CcTextItem("valor_fin", "Valor Final");
		valFin.setMoney(true);
		valFin.setWidth(150);
		valExc = new CcTextItem("valor_exacto", "Valor Exacto");
		valExc.setMoney(true);
		valExc.setWidth(150);
		exacto = new CheckboxItem();
		// Hidden carrier named "estado" whose value is derived from selection in inicializar
		// rather than typed.
		anulados = new CcTextItem("estado", "Activos");
		anulados.setVisible(false);
		final String[] estados = { Estados.ABIERTA.getNombre(), Estados.ANULADA.getNombre() };
		selection = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", estados,
				Estados.ABIERTA.getNombre());
		selection.setRequired(true);
		final FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, credito, cCPunto, tipo_credito, beneficiario,
				tipoDoc, exacto, valExc, valIni, valFin, selection, anulados };
		return array;
	}

	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	protected String defineServicioJasper() {

		return null;
	}

}
