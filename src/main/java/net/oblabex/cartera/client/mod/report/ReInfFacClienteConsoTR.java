/*
 * Filter screen for the consolidated billing-by-client report. A date range, an optional client
 * and an optional point of sale feed a detail view built from InfFacClienteConsoDS, which also
 * names the Jasper report. The items are created in generarFilterItems and then used by
 * inicializar to link the two dates.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.report.InfFacClienteConsoDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.ConsultaTR;

/**
 * Informe de facturación consolidada por cliente (totales de factura, descuentos e IVA por tercero).
 */
public class ReInfFacClienteConsoTR extends ConsultaTR{

	private CcDateItem fechaIni;
	private CcDateItem fechaFin;
	private CcMaeTer titular;
	private CcPuntoVenta ptoVenta;

	public ReInfFacClienteConsoTR() {
			inicializar();
	}
	
	private void inicializar() {
		setTitulo("Facturación Consolidada por Cliente");
		// Relies on fechaIni and fechaFin having already been assigned by generarFilterItems.
		DateToolSH.validarRangoFechas(fechaIni, fechaFin);
		setDrag(true);
	}
	
	@Override
	public Canvas visualizarComponent() {
		BaseDataSource ds = InfFacClienteConsoDS.getInstance();
		// Each display builds a new DetailHolder over the source's query data source and grid
		// fields, filtered with the current filter criteria.
		DetailHolder detalle = new DetailHolder(ds.getConsultaDS(), 
				ds, ds.defineListGridFields());
		detalle.setCriteria(getCriteriaFilter());
		return detalle;
	}

	@Override
	protected FormItem[] generarFilterItems() {

			fechaIni = new CcDateItem("fecha_ini", "Desde", true);
			fechaFin = new CcDateItem("fecha_fin", "Hasta",false);
			titular = new CcMaeTer();
			ptoVenta = new CcPuntoVenta();
		
			// The client combo spans four columns of the filter form.
			titular.setColSpan(4);
			titular.setOnClickClear(true);
			titular.setWidth(725);
			ptoVenta.setOnClickClear(true);
		
			FormItem[] items = { fechaIni, fechaFin, titular, ptoVenta };
			return items;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] fechas = { fechaIni, fechaFin };
		return fechas;
	}	
	
	@Override
	protected String defineServicioJasper() {
		return InfFacClienteConsoDS.getInstance().JASPER_NAME;
	}
}
