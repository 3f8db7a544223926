/*
 * Builds a report screen that lets the user pick a start and end year/month range, an optional
 * titular and título, and one of four report groupings, then opens a results window for the chosen
 * grouping. generarFilterItems creates the filter fields, and init then sets their titles,
 * required flags and cross-field range validators, so init depends on those fields already
 * existing. The radio value chosen in combo drives both defineServicioJasper, which picks a report
 * service name, and eventoFiltrarTransaction, which builds the matching DetailWindowVisualizer.
 * All four result builders share the same header rows and the same four highlighted money columns,
 * and differ only in data sources and window title.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.IntegerRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;

import net.oblabex.cartera.client.ds.report.EstadoCarCuentaDS;
import net.oblabex.cartera.client.ds.report.EstadoCarDebitoDS;
import net.oblabex.cartera.client.ds.report.EstadoCarTitularDS;
import net.oblabex.cartera.client.ds.report.EstadoCarTituloDS;
import net.oblabex.cartera.client.ds.sum.EstadoCarCuentaSumDS;
import net.oblabex.cartera.client.ds.sum.EstadoCarDebitoSumDS;
import net.oblabex.cartera.client.ds.sum.EstadoCarTitularSumDS;
import net.oblabex.cartera.client.ds.sum.EstadoCarTituloSumDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ReInformeEstadoTituloMinero extends ConsultaTR {

	/**
	 * These labels are both the radio options shown to the user and the strings compared in
	 * defineServicioJasper and eventoFiltrarTransaction, so changing one text changes the option
	 * and what matches it.
	 */
	public final String CONSULTA_TITULO = "Consulta por Titulo";
	public final String CONSULTA_MINERO = "Consulta por Titular";
	public final String CONSULTA_MINERO_DEBITO = "Consulta por Titulo Minero-Debito";
	public final String CONSULTA_MINERO_CUENTA = "Consulta por Titulo Minero-Cuenta Contable";

	private RadioGroupItem combo;
	private CcAnho anhoIni;
	private CcMes mesIni;
	private CcAnho anhoFin;
	private CcMes mesFin;
	/**
	 * Window width passed to every DetailWindowVisualizer; set to 850 in init.
	 */
	private int sizeWin;
	private CcTextItem titulo;
	private CcMaeTer tercero;

	public ReInformeEstadoTituloMinero(){
		this.init();
	}

	/**
	 * Dereferences anhoIni, anhoFin, mesIni, mesFin, tercero and titulo, which are only assigned
	 * in generarFilterItems, so that method must have run before this one.
	 */
	private void init() {
        this.setDrag(true);
        this.sizeWin = 850;

		this.anhoIni.setRequired(true);
		this.anhoIni.setTitle("Vigencia Inicial");
		this.anhoFin.setRequired(true);
		this.anhoFin.setTitle("Vigencia Final");
		// Seeds the end-year validator from the start year's value at setup, so a start year must
		// already be present or parseInt fails.
		IntegerRangeValidator p = new IntegerRangeValidator();
		p.setMin(Integer.parseInt(anhoIni.getValue().toString()));
		this.anhoFin.setValidators(new Validator[] { p });
		this.anhoFin.setValidateOnChange(true);
		// Keeps the end year at or above the start year, and ties the end-month minimum to the
		// years: for 2020 to 2020 with start month 5, the end month must be at least 5; for 2020
		// to 2021, any month from 1 is allowed.
		this.anhoIni.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				IntegerRangeValidator p = new IntegerRangeValidator();
				p.setMin(Integer.parseInt(anhoIni.getValue().toString()));
				anhoFin.setValidators(new Validator[] { p });
				anhoFin.validate();

				// When the start year is greater than the end year, neither branch runs and mesFin
				// keeps whatever validator it had before.
				if(Integer.parseInt(anhoIni.getValue().toString()) == Integer.parseInt(anhoFin.getValue().toString())){
					p.setMin(Integer.parseInt(mesIni.getValue().toString()));
					mesFin.setValidators(new Validator[] { p });
					mesFin.validate();
				}

				if(Integer.parseInt(anhoIni.getValue().toString()) < Integer.parseInt(anhoFin.getValue().toString())){
					p.setMin(1);
					mesFin.setValidators(new Validator[] { p });
					mesFin.validate();
				}

			}
		});

		// Same recalculation as the start-year handler, run when the end year changes, so the
		// month rule follows whichever year was edited last.
		this.anhoFin.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				IntegerRangeValidator p = new IntegerRangeValidator();
				p.setMin(Integer.parseInt(anhoIni.getValue().toString()));
				anhoFin.setValidators(new Validator[] { p });
				anhoFin.validate();

				if(Integer.parseInt(anhoIni.getValue().toString()) == Integer.parseInt(anhoFin.getValue().toString())){
					p.setMin(Integer.parseInt(mesIni.getValue().toString()));
					mesFin.setValidators(new Validator[] { p });
					mesFin.validate();
				}

				if(Integer.parseInt(anhoIni.getValue().toString()) < Integer.parseInt(anhoFin.getValue().toString())){
					p.setMin(1);
					mesFin.setValidators(new Validator[] { p });
					mesFin.validate();
				}
			}
		});

		this.mesIni.setRequired(true);
		this.mesIni.setTitle("Periodo Inicial");
		this.mesFin.setRequired(true);
		this.mesFin.setTitle("Periodo Final");
		this.mesFin.setValidateOnChange(true);
		// Only matters when both years are equal; otherwise the end month is not restricted by the
		// start month here.
		this.mesIni.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				IntegerRangeValidator p = new IntegerRangeValidator();

				// Both years must hold numeric values, because parseInt is applied to their text.
				if(Integer.parseInt(anhoIni.getValue().toString()) == Integer.parseInt(anhoFin.getValue().toString())){
					p.setMin(Integer.parseInt(mesIni.getValue().toString()));
					mesFin.setValidators(new Validator[] { p });
					mesFin.validate();
				}
			}
		});

		this.tercero.setOnClickClear(true);
		this.tercero.setTitle("Titular");

		this.titulo.setOnClickClear(true);
		this.titulo.setWidth(200);

		this.setTitulo("Estado de Cuenta Resumido por Titulo Minero");
	}

	@Override
	public Canvas visualizarComponent() {
		return null;
	}

	/**
	 * Field names such as vig_ini, per_ini, vig_fin and per_fin become the keys of the filter
	 * criteria that each result builder passes to its DetailHolder.
	 */
	protected FormItem[] generarFilterItems() {

		this.titulo = new CcTextItem("id_referencia2", "Título");

		this.anhoIni = new CcAnho();
		this.anhoIni.setName("vig_ini");

		this.mesIni = new CcMes();
		this.mesIni.setName("per_ini");

		this.anhoFin = new CcAnho();
		this.anhoFin.setName("vig_fin");

		this.mesFin = new CcMes();
		this.mesFin.setName("per_fin");

		this.tercero = new CcMaeTer();

		this.combo = new RadioGroupItem("tipo", "Consultar por");
		this.combo.setValueMap(new String[] {
				CONSULTA_TITULO,
				CONSULTA_MINERO,
				CONSULTA_MINERO_DEBITO,
				CONSULTA_MINERO_CUENTA });
		// Having a default keeps getValueAsString non-empty, which the string comparisons in
		// defineServicioJasper and eventoFiltrarTransaction rely on.
		this.combo.setDefaultValue(CONSULTA_TITULO);
		this.combo.setVertical(true);

		FormItem[] array = { this.anhoIni, this.mesIni, this.anhoFin, this.mesFin, this.tercero, this.titulo, this.combo };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	/**
	 * Maps the selected grouping to a report service name, using a case-insensitive match and
	 * falling back to the per-título report when nothing matches.
	 */
	protected String defineServicioJasper() {
		if(this.combo.getValueAsString().equalsIgnoreCase(CONSULTA_TITULO)){
			return "est_cue_res_titulo";
		}
		if(this.combo.getValueAsString().equalsIgnoreCase(CONSULTA_MINERO)){
			return "est_cue_res_titular";
		}
		if(this.combo.getValueAsString().equalsIgnoreCase(CONSULTA_MINERO_DEBITO)){
			return "est_cue_res_debito";
		}
		if(this.combo.getValueAsString().equalsIgnoreCase(CONSULTA_MINERO_CUENTA)){
			return "est_cue_res_cuenta";
		}
		return "est_cue_res_titulo";
	}

	@Override
	public void eventoFiltrarTransaction() {
		if(this.combo.getValueAsString().equalsIgnoreCase(CONSULTA_TITULO)){
			getResultados().addChild(this.consultaTitulo());
		}else{
			if(this.combo.getValueAsString().equalsIgnoreCase(CONSULTA_MINERO)){
				getResultados().addChild(this.consultaMinero());
			}else{
				if(this.combo.getValueAsString().equalsIgnoreCase(CONSULTA_MINERO_DEBITO)){
					getResultados().addChild(this.consultaMineroDebito());
				}else{
					if(this.combo.getValueAsString().equalsIgnoreCase(CONSULTA_MINERO_CUENTA)){
						getResultados().addChild(this.consultaMineroCuenta());
					}else{
						getResultados().addChild(this.consultaTitulo());
					}
				}
			}
		}
	}

	/**
	 * Builds the per-título result window: detail and summary data sources, the current filter
	 * criteria, red highlighting for negative amounts, and header rows that repeat the chosen
	 * range.
	 */
	private DetailWindowVisualizer consultaTitulo() {
		final DetailHolder compHolder = new DetailHolder(
				EstadoCarTituloDS.getInstance(),
				EstadoCarTituloSumDS.getInstance(),
				EstadoCarTituloDS.getInstance().defineListGridFields() );

		compHolder.setCriteria(this.getCriteriaFilter());

		// The monthly credits, monthly debits, current balance and previous balance columns are
		// shown red when negative.
		String temp[] = {
				EstadoCarTituloDS.Fields.creditos_mes.toString(),
				EstadoCarTituloDS.Fields.debitos_mes.toString(),
				EstadoCarTituloDS.Fields.saldo_actual.toString(),
				EstadoCarTituloDS.Fields.saldo_anterior.toString() };
		compHolder.setNegativeRedCells(temp);
		// A third header row naming the titular is added only when one is selected; the month
		// labels come from the selected month record's descripcion, so both month fields need a
		// selected record.
		if(this.tercero.getValue() == null){
			compHolder.setDetFields( new String[][] {
					{ "Vigencia Inicial", this.anhoIni.getValue().toString(), "Periodo Inicial", this.mesIni.getSelectedRecord().getAttribute("descripcion") },
					{ "Vigencia Final", this.anhoFin.getValue().toString(), "Periodo Final", this.mesFin.getSelectedRecord().getAttribute("descripcion") }
			});
		}else{
			compHolder.setDetFields( new String[][] {
					{ "Vigencia Inicial", this.anhoIni.getValue().toString(), "Periodo Inicial", this.mesIni.getSelectedRecord().getAttribute("descripcion") },
					{ "Vigencia Final", this.anhoFin.getValue().toString(), "Periodo Final", this.mesFin.getSelectedRecord().getAttribute("descripcion") },
					{ "Tercero", this.tercero.getSelectedRecord().getAttribute("completo")} });
		}

		// getNumFiltro is appended to the title so that windows from successive queries can be
		// told apart.
		final DetailWindowVisualizer win = new DetailWindowVisualizer(this.CONSULTA_TITULO + " " + this.getNumFiltro(), 0, compHolder, this.sizeWin);
		return win;
	}

	/**
	 * Same construction as consultaTitulo, but built from the titular data sources and titled with
	 * the titular label.
	 */
	private DetailWindowVisualizer consultaMinero() {

		final DetailHolder compHolder = new DetailHolder(
				EstadoCarTitularDS.getInstance(),
				EstadoCarTitularSumDS.getInstance(),
				EstadoCarTitularDS.getInstance().defineListGridFields() );

		compHolder.setCriteria(this.getCriteriaFilter());

		String temp[] = {
				EstadoCarTitularDS.Fields.creditos_mes.toString(),
				EstadoCarTitularDS.Fields.debitos_mes.toString(),
				EstadoCarTitularDS.Fields.saldo_actual.toString(),
				EstadoCarTitularDS.Fields.saldo_anterior.toString() };
		compHolder.setNegativeRedCells(temp);
		if(this.tercero.getValue() == null){
			compHolder.setDetFields( new String[][] {
					{ "Vigencia Inicial", this.anhoIni.getValue().toString(), "Periodo Inicial", this.mesIni.getSelectedRecord().getAttribute("descripcion") },
					{ "Vigencia Final", this.anhoFin.getValue().toString(), "Periodo Final", this.mesFin.getSelectedRecord().getAttribute("descripcion") }
			});
		}else{
			compHolder.setDetFields( new String[][] {
					{ "Vigencia Inicial", this.anhoIni.getValue().toString(), "Periodo Inicial", this.mesIni.getSelectedRecord().getAttribute("descripcion") },
					{ "Vigencia Final", this.anhoFin.getValue().toString(), "Periodo Final", this.mesFin.getSelectedRecord().getAttribute("descripcion") },
					{ "Tercero", this.tercero.getSelectedRecord().getAttribute("completo")} });
		}

		final DetailWindowVisualizer win = new DetailWindowVisualizer(this.CONSULTA_MINERO + " " + this.getNumFiltro(), 0, compHolder, this.sizeWin);
		return win;
	}

	/**
	 * Same construction as consultaTitulo, but built from the débito data sources and titled with
	 * the título-débito label.
	 */
	private DetailWindowVisualizer consultaMineroDebito() {
		final DetailHolder compHolder = new DetailHolder(
				EstadoCarDebitoDS.getInstance(),
				EstadoCarDebitoSumDS.getInstance(),
				EstadoCarDebitoDS.getInstance().defineListGridFields() );
		compHolder.setCriteria(this.getCriteriaFilter());

		String temp[] = {
				EstadoCarDebitoDS.Fields.creditos_mes.toString(),
				EstadoCarDebitoDS.Fields.debitos_mes.toString(),
				EstadoCarDebitoDS.Fields.saldo_actual.toString(),
				EstadoCarDebitoDS.Fields.saldo_anterior.toString() };
		compHolder.setNegativeRedCells(temp);

		if(this.tercero.getValue() == null){
			compHolder.setDetFields( new String[][] {
					{ "Vigencia Inicial", this.anhoIni.getValue().toString(), "Periodo Inicial", this.mesIni.getSelectedRecord().getAttribute("descripcion") },
					{ "Vigencia Final", this.anhoFin.getValue().toString(), "Periodo Final", this.mesFin.getSelectedRecord().getAttribute("descripcion") }
			});
		}else{
			compHolder.setDetFields( new String[][] {
					{ "Vigencia Inicial", this.anhoIni.getValue().toString(), "Periodo Inicial", this.mesIni.getSelectedRecord().getAttribute("descripcion") },
					{ "Vigencia Final", this.anhoFin.getValue().toString(), "Periodo Final", this.mesFin.getSelectedRecord().getAttribute("descripcion") },
					{ "Tercero", this.tercero.getSelectedRecord().getAttribute("completo")} });
		}
		final DetailWindowVisualizer win = new DetailWindowVisualizer(this.CONSULTA_MINERO_DEBITO + " " + this.getNumFiltro(), 0, compHolder, this.sizeWin);
		return win;
	}

	/**
	 * Same construction as consultaTitulo, but built from the cuenta contable data sources and
	 * titled with the título-cuenta label.
	 */
	private DetailWindowVisualizer consultaMineroCuenta() {
		final DetailHolder compHolder = new DetailHolder(
				EstadoCarCuentaDS.getInstance(),
				EstadoCarCuentaSumDS.getInstance(),
				EstadoCarCuentaDS.getInstance().defineListGridFields() );
		compHolder.setCriteria(this.getCriteriaFilter());

		String temp[] = {
				EstadoCarCuentaDS.Fields.creditos_mes.toString(),
				EstadoCarCuentaDS.Fields.debitos_mes.toString(),
				EstadoCarCuentaDS.Fields.saldo_actual.toString(),
				EstadoCarCuentaDS.Fields.saldo_anterior.toString() };
		compHolder.setNegativeRedCells(temp);

		if(this.tercero.getValue() == null){
			compHolder.setDetFields( new String[][] {
					{ "Vigencia Inicial", this.anhoIni.getValue().toString(), "Periodo Inicial", this.mesIni.getSelectedRecord().getAttribute("descripcion") },
					{ "Vigencia Final", this.anhoFin.getValue().toString(), "Periodo Final", this.mesFin.getSelectedRecord().getAttribute("descripcion") }
			});
		}else{
			compHolder.setDetFields( new String[][] {
					{ "Vigencia Inicial", this.anhoIni.getValue().toString(), "Periodo Inicial", this.mesIni.getSelectedRecord().getAttribute("descripcion") },
					{ "Vigencia Final", this.anhoFin.getValue().toString(), "Periodo Final", this.mesFin.getSelectedRecord().getAttribute("descripcion") },
					{ "Tercero", this.tercero.getSelectedRecord().getAttribute("completo")} });
		}
		final DetailWindowVisualizer win = new DetailWindowVisualizer(this.CONSULTA_MINERO_CUENTA + " " + this.getNumFiltro(), 0, compHolder, this.sizeWin);
		return win;
	}

}
