/*
 * Builds a filter screen for querying specific log entries of three kinds (debit, credit and
 * portfolio novelty), then turns the chosen kind into a result detail and a report service name.
 * generarFilterItems creates every form item, including a radio group whose value decides, through
 * show-if functions, which kind-specific items are visible. The radio's changed handler and those
 * functions clear the values of items that do not belong to the selected kind. visualizarComponent
 * and defineServicioJasper both branch on the same radio value, so the grid columns and the report
 * follow the current selection. init reads fecha_ini, so the items must already exist when the
 * constructor body runs.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

import net.oblabex.cartera.client.ds.log.LogEspecificosDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcConCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcOpeBd;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoNovedad;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ReConsultaLogEsp extends ConsultaTR {

	/**
	 * Filters shared by all three kinds; init makes fecha_ini and fecha_fin mandatory, and they
	 * are the only dates echoed in the result header.
	 */
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTextItem numRegistro;
	private CcOpeBd operacion;
	private CcMaeTer tercero;
	private CcPuntoVenta puntoVenta;
	private int sizeWin;
	/**
	 * Radio group holding one of the three CONSULTA_ texts; every show-if function and both
	 * branching methods compare against its value.
	 */
	private RadioGroupItem combo;
	/**
	 * Each label is both a radio option shown to the user and the value compared in every branch,
	 * so editing one text changes what every comparison matches.
	 */
	public final String CONSULTA_DEBITO = "Consulta de log Débito";
	public final String CONSULTA_CREDITO = "Consulta de log Crédito";
	public final String CONSULTA_NOVEDAD = "Consulta de log Novedad Cartera";
	// Parametros especificos Débito
	private CcDateItem fecha_ini_deb;
	private CcDateItem fecha_fin_deb;
	private CcTipoDebito tipo_debito;
	private BooleanItem si_fd;
	
	// Parametros especificos Crédito
	private CcDateItem fecha_ini_cre;
	private CcDateItem fecha_fin_cre;
	private CcTipoCredito tipo_credito;
	private CcConCredito conCredito;
	private BooleanItem si_fc;
	// Parametros especificos Novedad Cartera
	private CcDateItem fecha_ini_nov;
	private CcDateItem fecha_fin_nov;	
	private CcTipoDocumento tipoDocumento;
	private CcTipoNovedad tipNovedad;
	private BooleanItem si_fn;
	
	public ReConsultaLogEsp() {
		// init dereferences fecha_ini and fecha_fin, so generarFilterItems must have created them
		// before this call, or it throws a NullPointerException.
		init();
	}

	/**
	 * Inicializa el componente
	 */
	private void init() {
		getFiltrarButton().setWidth(150);
		setDrag(true);
		sizeWin = 850;
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		setTitulo("Consulta de Log Específico");
	}

	/**
	 * Se trabaja con el valores de la consulta <code>String</code> para
	 * visualizar la información de acuerdo al evento del usuario.
	 */
	public Canvas visualizarComponent() {

		// The comparison ignores case, and any value outside the three labels falls back to the
		// debit detail, which is also the radio's default.
		if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_DEBITO)) {
			return getResultados().addChild(consultaDebito());
		} else if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_CREDITO)) {
			return getResultados().addChild(consultaCredito());
		} else if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_NOVEDAD)) {
			return getResultados().addChild(consultaNovedad());
		} else {
			return getResultados().addChild(consultaDebito());
		}

	}

	/**
	 * Construye el detalle de la consulta de log Débito.
	 * 
	 * @return <code>DetailHolder</code>
	 */
	private DetailHolder consultaDebito() {

		// Selects the columns of the log data source shown for debit. The leading id_log and
		// id_tabla and the trailing block from des_mae_bd onward are the same in all three
		// builders; only the middle block differs.
		final String[] fields = { "id_log", "id_tabla", "id_debito",
				"sec_debito", "fecha_proceso", "descripcion_tipdeb",
				"des_mae_bd", "id_anho", "des_ope_bd", "num_doc", "usuario",
				"fecha_log", "funcionalidad", "descripcion_pv", "observacion"};
		
		DetailHolder compHolder = new DetailHolder(
				LogEspecificosDS.getInstance(), null, LogEspecificosDS.getInstance().getDefineListGridFields(fields));
		// All three builders take the same criteria from getCriteriaFilter, so kind-specific
		// filtering depends only on which items still hold values, not on which builder runs.
		compHolder.setCriteria(getCriteriaFilter());
		// The header row shows only the general date range; a debit range enabled with si_fd is
		// not repeated here.
		compHolder.setDetFields(new String[][] {
				{ "Fecha Inicial",
						ServicesPropertiesHandler.getInstance().formatDate(
								fecha_ini.getValueAsDate()), "Fecha Final",
						ServicesPropertiesHandler.getInstance().formatDate(
								fecha_fin.getValueAsDate()) } });
		compHolder.setChildTitle(CONSULTA_DEBITO);
		compHolder.setHasHover(true);
		compHolder.setHoverDS(LogEspecificosDS.getInstance());
		// Besides building the holder, this changes the screen's alternate title, so calling a
		// builder is not free of side effects.
		setTituloAlterno(CONSULTA_DEBITO);
		return compHolder;
	}

	/**
	 * Construye el detalle de la consulta de log Crédito.
	 * 
	 * @return <code>DetailHolder</code>
	 */
	private DetailHolder consultaCredito() {

		// Same shared head and tail as the debit columns, with the credit block from id_credito to
		// descripcion_concre in between.
		final String[] fields = { "id_log", "id_tabla", "id_credito",
				"sec_credito", "fecha_proceso_cre", "descripcion_tipcre",
				"desc_corta_concre", "descripcion_concre", "des_mae_bd",
				"id_anho", "des_ope_bd", "num_doc", "usuario", "fecha_log",
				"funcionalidad", "descripcion_pv", "observacion"};
		DetailHolder compHolder = new DetailHolder(LogEspecificosDS.getInstance(),
				null, LogEspecificosDS.getInstance().getDefineListGridFields(
						fields));
		compHolder.setCriteria(getCriteriaFilter());
		compHolder.setDetFields(new String[][] {
				{ "Fecha Inicial",
						ServicesPropertiesHandler.getInstance().formatDate(
								fecha_ini.getValueAsDate()), "Fecha Final",
						ServicesPropertiesHandler.getInstance().formatDate(
								fecha_fin.getValueAsDate()) } });
		compHolder.setChildTitle(CONSULTA_CREDITO);
		compHolder.setHasHover(true);
		compHolder.setHoverDS(LogEspecificosDS.getInstance());
		setTituloAlterno(CONSULTA_CREDITO);
		return compHolder;
	}

	/**
	 * Construye el detalle de la consulta de log Novedad Cartera.
	 * 
	 * @return <code>DetailHolder</code>
	 */
	private DetailHolder consultaNovedad() {

		// The novelty block runs from id_novedad_cartera to descripcion_tipnov, between the same
		// shared head and tail.
		final String[] fields = { "id_log", "id_tabla", "id_novedad_cartera",
				"fecha_novedad", "num_doc_nov", "descipcion_td",
				"descripcion_tipnov", "des_mae_bd", "id_anho", "des_ope_bd",
				"num_doc", "usuario", "fecha_log", "funcionalidad",
				"descripcion_pv", "observacion"};
		DetailHolder compHolder = new DetailHolder(LogEspecificosDS.getInstance(),
				null, LogEspecificosDS.getInstance().getDefineListGridFields(
						fields));
		compHolder.setCriteria(getCriteriaFilter());
		compHolder.setDetFields(new String[][] {
				{ "Fecha Inicial",
						ServicesPropertiesHandler.getInstance().formatDate(
								fecha_ini.getValueAsDate()), "Fecha Final",
						ServicesPropertiesHandler.getInstance().formatDate(
								fecha_fin.getValueAsDate()) } });
		compHolder.setChildTitle(CONSULTA_NOVEDAD);
		compHolder.setHasHover(true);
		compHolder.setHoverDS(LogEspecificosDS.getInstance());
		setTituloAlterno(CONSULTA_NOVEDAD);
		return compHolder;
	}

	@Override
	protected FormItem[] generarFilterItems() {

		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false, true);
		numRegistro = new CcTextItem("noRegistro", "Numero Registro");
		numRegistro.setWidth(150);
		numRegistro.setOnClickClear(true);
		tercero = new CcMaeTer();
		tercero.setOnClickClear(true);
		operacion = new CcOpeBd();
		operacion.setOnClickClear(true);
		puntoVenta = new CcPuntoVenta();
		puntoVenta.setOnClickClear(true);
		combo = new RadioGroupItem("tipo", "Visualizar por");
		// Switching kind clears the lookup filters of the other two kinds, so their old values are
		// not sent with the new query. For example, moving from Crédito to Débito clears
		// tipo_credito, conCredito, tipNovedad and tipoDocumento. Date items are not cleared here;
		// their own show-if functions clear them on redraw.
		combo.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				if (event.getValue().equals(CONSULTA_DEBITO)) {
					tipo_credito.clearValue();
					conCredito.clearValue();
					tipNovedad.clearValue();
					tipoDocumento.clearValue();
				} else if (event.getValue().equals(CONSULTA_CREDITO)) {
					tipo_debito.clearValue();
					tipNovedad.clearValue();
					tipoDocumento.clearValue();
				} else {
					tipo_debito.clearValue();
					tipo_credito.clearValue();
					conCredito.clearValue();
				}

			}
		});
		combo.setValueMap(new String[] { CONSULTA_DEBITO, CONSULTA_CREDITO,
				CONSULTA_NOVEDAD });
		combo.setDefaultValue(CONSULTA_DEBITO);
		// Redrawing on change makes the form re-run every show-if function below, which is what
		// swaps the visible kind-specific items.
		combo.setRedrawOnChange(true);
		combo.setVertical(true);
		combo.setColSpan(4);		
		//Campos especificos para Débito		
		si_fd = new BooleanItem("si_fd", "Activar Fecha Débito");
		si_fd.setRedrawOnChange(true);
		// Starting at false keeps the debit date range hidden until the user ticks the box. The
		// date show-if functions cast and unbox this value, so they rely on it holding a Boolean.
		si_fd.setDefaultValue(false);
		si_fd.setShowIfCondition(new FormItemIfFunction() {
			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				return combo.getValue().equals(CONSULTA_DEBITO) ;
			}
		});
		si_fd.setColSpan(4);
		fecha_ini_deb = new CcDateItem("fecha_ini_deb", "Fecha inicial Débito", true, true);
		fecha_ini_deb.setShowIfCondition(new FormItemIfFunction() {
			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				// The date is visible only when the box is ticked and Débito is selected. With
				// si_fd true but Crédito chosen, mostrar is false, so the value is cleared and
				// cannot filter the query. This runs on every redraw, so hiding always resets the
				// value.
				boolean mostrar= (Boolean) si_fd.getValue() && combo.getValue().equals(CONSULTA_DEBITO);
				if (!mostrar) fecha_ini_deb.clearValue();
				fecha_ini_deb.setUseTextField(!mostrar);
				return mostrar;
			}
		});
		fecha_fin_deb = new CcDateItem("fecha_fin_deb", "Fecha final Débito", false, true);
		fecha_fin_deb.setShowIfCondition(new FormItemIfFunction() {
					
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				// Mirrors the start date: the end date is also emptied whenever it is hidden, so
				// both ends of the range are reset together when the kind changes or the box is
				// unticked.
				boolean mostrar=  (Boolean) si_fd.getValue() && combo.getValue().equals(CONSULTA_DEBITO);
				if (!mostrar) fecha_fin_deb.clearValue();
				fecha_fin_deb.setUseTextField(!mostrar);
				return mostrar;
			}
		});
		
		tipo_debito = new CcTipoDebito();
		tipo_debito.setOnClickClear(true);
		tipo_debito.setColSpan(4);
		tipo_debito.setShowIfCondition(new FormItemIfFunction() {
			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				// The debit type lookup shows only in Débito mode; its value is cleared by the
				// radio's changed handler, not here.
				return combo.getValue().equals(CONSULTA_DEBITO);
			}
		});
		
		// Campos especificos para Crédito
		si_fc = new BooleanItem("si_fc", "Activar Fecha Crédito");
		si_fc.setRedrawOnChange(true);
		si_fc.setDefaultValue(false);
		si_fc.setShowIfCondition(new FormItemIfFunction() {
			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				return combo.getValue().equals(CONSULTA_CREDITO) ;
			}
		});
		si_fc.setColSpan(4);
		fecha_ini_cre = new CcDateItem("fecha_ini_cre", "Fecha inicial Crédito", true, true);
		fecha_ini_cre.setShowIfCondition(new FormItemIfFunction() {
					
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				// Same rule as the debit dates, keyed on si_fc and Crédito.
				boolean mostrar=  (Boolean) si_fc.getValue() && combo.getValue().equals(CONSULTA_CREDITO);
				if (!mostrar) fecha_ini_cre.clearValue();
				fecha_ini_cre.setUseTextField(!mostrar);
				return mostrar;
			}
			});
		
		fecha_fin_cre = new CcDateItem("fecha_fin_cre", "Fecha final Crédito", false, true);
		fecha_fin_cre.setShowIfCondition(new FormItemIfFunction() {
			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				boolean mostrar= (Boolean) si_fc.getValue() && combo.getValue().equals(CONSULTA_CREDITO);
				if (!mostrar) fecha_fin_cre.clearValue();
				fecha_fin_cre.setUseTextField(!mostrar);
				return mostrar;
			}
		});
		
		// Unlike tipo_debito, tipo_credito and conCredito set no column span, so they keep the
		// form's default span.
		tipo_credito = new CcTipoCredito();
		tipo_credito.setOnClickClear(true);
		tipo_credito.setShowIfCondition(new FormItemIfFunction() {
			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				return combo.getValue().equals(CONSULTA_CREDITO);
			}
		});
		
		conCredito = new CcConCredito();
		conCredito.setOnClickClear(true);
		conCredito.setShowIfCondition(new FormItemIfFunction() {
			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				return combo.getValue().equals(CONSULTA_CREDITO);
			}
		});
		// Campos especificos de Novedad Cartera
				si_fn = new BooleanItem("si_fn", "Activar Fecha Novedad");
				si_fn.setRedrawOnChange(true);
				si_fn.setDefaultValue(false);
				si_fn.setShowIfCondition(new FormItemIfFunction() {
					
					@Override
					public boolean execute(FormItem item, Object value, DynamicForm form) {
						return combo.getValue().equals(CONSULTA_NOVEDAD) ;
					}
				});
				si_fn.setColSpan(4);
				fecha_ini_nov = new CcDateItem("fecha_ini_nov", "Fecha inicial Novedad", true, true);
				fecha_ini_nov.setShowIfCondition(new FormItemIfFunction() {
							
					@Override
					public boolean execute(FormItem item, Object value, DynamicForm form) {
						// Same rule keyed on si_fn and Novedad Cartera; a hidden novelty date is
						// emptied on each redraw.
						boolean mostrar= (Boolean) si_fn.getValue() && combo.getValue().equals(CONSULTA_NOVEDAD);
						if (!mostrar) fecha_ini_nov.clearValue();
						fecha_ini_nov.setUseTextField(!mostrar);
						return mostrar;
					}
				});
				
				 fecha_fin_nov = new CcDateItem("fecha_fin_nov", "Fecha final Novedad", false, true);
				 fecha_fin_nov.setShowIfCondition(new FormItemIfFunction() {
					
					@Override
					public boolean execute(FormItem item, Object value, DynamicForm form) {
						boolean mostrar=(Boolean) si_fn.getValue() &&  combo.getValue().equals(CONSULTA_NOVEDAD);
						if (!mostrar) fecha_fin_nov.clearValue();
						fecha_fin_nov.setUseTextField(!mostrar);
						return mostrar;
					}
				});
				
				tipoDocumento = new CcTipoDocumento();
				tipoDocumento.setOnClickClear(true);
				tipoDocumento.setShowIfCondition(new FormItemIfFunction() {
					
					@Override
					public boolean execute(FormItem item, Object value, DynamicForm form) {
						return combo.getValue().equals(CONSULTA_NOVEDAD);
					}
				});
				
				tipNovedad = new CcTipoNovedad();
				tipNovedad.setOnClickClear(true);
				tipNovedad.setShowIfCondition(new FormItemIfFunction() {
					
					@Override
					public boolean execute(FormItem item, Object value, DynamicForm form) {
						return combo.getValue().equals(CONSULTA_NOVEDAD);
					}
				});
				
		// The order of this array sets the order of items in the form: common filters, the radio,
		// then for each kind its lookups, its enabling switch and its date pair.
		FormItem[] array = { fecha_ini, fecha_fin, numRegistro, tercero,
				operacion, puntoVenta, combo,tipo_debito,si_fd,fecha_ini_deb,fecha_fin_deb,tipo_credito,conCredito,si_fc,fecha_ini_cre,fecha_fin_cre,tipoDocumento,tipNovedad,si_fn,fecha_ini_nov,fecha_fin_nov };

		return array;
	}

	/**
	 * Devuelve los campos de fecha cuyo intervalo se valida en el filtrado de
	 * informacion.
	 * 
	 * @return <code>FormItem[]</code> con los atributos de fechas para validar
	 */
	protected FormItem[] filterFechas() {
		// Dates come in start/end pairs with the general range first; any kind-specific pair that
		// is hidden has already been emptied by its show-if functions.
		FormItem[] array = { fecha_ini, fecha_fin, fecha_ini_deb, fecha_fin_deb,fecha_ini_cre, fecha_fin_cre,fecha_ini_nov, fecha_fin_nov };
		return array;

	}

	@Override
	protected String defineServicioJasper() {
		// The report service follows the same case-insensitive choice as visualizarComponent, but
		// an unmatched value uses the data source's JASPER_NAME rather than log_debito.
		if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_DEBITO)) {
			return "log_debito";
		} else if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_CREDITO)) {
			return "log_credito";
		} else if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_NOVEDAD)) {
			return "log_novedad_cartera";
		} else {
			return LogEspecificosDS.getInstance().JASPER_NAME;
		}

	}
}
