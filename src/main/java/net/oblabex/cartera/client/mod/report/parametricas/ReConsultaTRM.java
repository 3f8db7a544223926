/*
 * Query screen for TRM records filtered by a date range and a tipo de moneda. Unlike the other
 * screens here, it reports its two date items through filterFechas. Filtering opens a detail
 * window over the TrmDS singleton with the current criteria.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.parametricas.TrmDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipMon;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaTRM extends ConsultaGenerica{
	
	private TrmDS trmDS;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipMon tipoMoneda;
	private int sizeWin;
	
	public ReConsultaTRM() {
		this.setDrag(false);
		sizeWin = 850;
		
		this.setTitulo("Consulta Trm");
		this.setUrlAdmin(true);
	
        trmDS = TrmDS.getInstance();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// The two date items differ only in the third constructor argument: true for the start
		// date and false for the end date.
		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final",false, true);
        tipoMoneda = new CcTipMon();
        
        FormItem[] array = {fecha_ini,fecha_fin,tipoMoneda};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns the instances created in generarFilterItems, so that method must run first;
		// otherwise this array holds two nulls.
		FormItem[] array = {fecha_ini,fecha_fin};
		return array;
	}
	
	@Override
	protected String defineServicioJasper() {
		return TrmDS.getInstance().JASPER_NAME;
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {

		return consulta();
	}
	
	/**
	 * Builds the same holder-and-window pair as the other screens, with the window title ending in
	 * getNumFiltro.
	 */
	private DetailWindowVisualizer consulta() {
		DetailHolder compHolder = new DetailHolder(trmDS, null,
				trmDS.getFieldsLabel());

		compHolder.setCriteria(getCriteriaFilter());
		DetailWindowVisualizer win = new DetailWindowVisualizer(" Consulta trm " + getNumFiltro(), 0,
				compHolder, 0);

		return win;
	}
}
