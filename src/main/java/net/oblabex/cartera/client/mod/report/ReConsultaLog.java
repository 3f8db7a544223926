/*
 * Builds the audit log query: a filter form by dates, report command, record number, third party,
 * database operation, point of sale and observation. Results go to a single grid backed by LogDS.
 * The constructor first sets required dates and window options through condicionesIniciales, then
 * caches the LogDS instance that consulta uses. The report name comes from LogDS's JASPER_NAME.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;

import net.oblabex.cartera.client.ds.log.LogDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcInformes;
import net.oblabex.cartera.client.mod.cc.parametricas.CcOpeBd;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

/**
 * Reporte Consulta de log de auditoria<br>
 * <b>Módulo Reportes</b><br>
 *
 */
public class ReConsultaLog extends ConsultaGenerica {

	private CcDateItem fecha_ini;
	
	// Fecha final
	private CcDateItem fecha_fin;
	
	// Comando - Informe
	private CcInformes funcionalidades;
	
	// Observacion informe
	private TextItem observaciones;

	// Numero Registro
	private TextItem numRegistro;
	
	// Operacion en base de datos
	private CcOpeBd operacion;
	
	// Tercero
	private CcMaeTer tercero;
	
	// Punto de venta
	private CcPuntoVenta puntoVenta;

	
	/**
	 * Result window width, set to 850 in condicionesIniciales.
	 */
	private int sizeWin;
	
	/**
	 * Cached log data source. It is assigned after condicionesIniciales, so it is available by the
	 * time a filter runs.
	 */
	private LogDS logDS;
	
	public ReConsultaLog() {
		condicionesIniciales();
		logDS = LogDS.getInstance();
	}

	/**
	 * Creates the filter items; their names become the criteria keys sent with the query.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false, true);
		funcionalidades = new CcInformes();
		funcionalidades.setName("comando_informe");
		funcionalidades.setOnClickClear(true);
		numRegistro = new TextItem("noRegistro", "Numero Registro");
		numRegistro.setWidth(300);
		tercero =  new CcMaeTer();
		tercero.setOnClickClear(true);
		operacion = new CcOpeBd();
		operacion.setOnClickClear(true);
		puntoVenta = new CcPuntoVenta();
		puntoVenta.setOnClickClear(true);
		observaciones = new TextItem("observacion", "Observacion");
		observaciones.setWidth(300);
		
		FormItem[] array = new FormItem[] { fecha_ini, fecha_fin, funcionalidades, numRegistro, tercero, operacion, puntoVenta, observaciones};
		return array;
	}
	
	/**
	 * Condiciones iniciales
	 */
	private void condicionesIniciales() {
		// Both dates must be filled before a query can be built.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		setDrag(true);
		sizeWin = 850;
		setTitulo("Consulta Log");
		setUrlAdmin(true);
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = new FormItem[] { fecha_ini, fecha_fin };
		return array;
	}

	/**
	 * Every export uses the single report named by the log data source.
	 */
	@Override
	protected String defineServicioJasper() {
		return LogDS.getInstance().JASPER_NAME;
	}

	/**
	 * Delegates to consulta, which builds a fresh window on each filter.
	 */
	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		return consulta();
	}

	/**
	 * Genera la grilla de datos de la consulta<br>
	 */
	private DetailWindowVisualizer consulta() {
		

		// detailWindow para LogDS
		DetailHolder compHolder = new DetailHolder(logDS, null, logDS.getFieldsLabel());
		// Flat grid using the data source's own field labels, with no child detail, filtered by
		// the current form criteria.
		compHolder.setCriteria(getCriteriaFilter());

	
		// The title is "Log" directly followed by the filter number, with no separating space.
		DetailWindowVisualizer win = new DetailWindowVisualizer("Log" + getNumFiltro(), 0, compHolder, sizeWin);

		return win;
	}


}
