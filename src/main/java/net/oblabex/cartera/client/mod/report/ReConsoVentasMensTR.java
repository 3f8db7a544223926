/*
 * Builds a monthly sales consolidation query screen with a filter of start and end dates, sales
 * point, group and a summary-or-detail radio choice. The radio value decides two things: which
 * data source feeds the on-screen grid in visualizarComponent, and which Jasper report name
 * defineServicioJasper returns. The constructor's setup reads the filter items, so
 * generarFilterItems must already have created them.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;

import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.report.ConsoVentasMensDETDS;
import net.oblabex.cartera.client.ds.report.ConsoVentasMensRESDS;
import net.oblabex.cartera.client.mod.cc.CcGrupoGi;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ReConsoVentasMensTR extends ConsultaTR{  

	/**
	 * These fields have no initializers, so if generarFilterItems runs during superclass
	 * construction, no initializer runs after it to reset its assignments to null.
	 */
	private CcDateItem fechaIni;
	private CcDateItem fechaFin;
	private CcPuntoVenta ptoVenta;
	private RadioGroupItem combo;
	private CcGrupoGi grupo;
	
	/**
	 * Each constant's name (from toString) is the stored radio key, for example "DETALLADO", and
	 * valor is the label shown to the user.
	 */
	private enum Opcion
	{
		RESUMIDO("Resumido"), DETALLADO("Detallado");
		
		private String valor;

		private Opcion(String valor) 
		{
			this.valor = valor;
		}
		
		public String getValor() 
		{
			return valor;
		}
	}
	
	
	public ReConsoVentasMensTR() 
	{
		inicializar();
	}

	private void inicializar()
	{
		setTitulo("Consolidado de Ventas Mensual");
		// Dereferences nothing itself, but the next lines do: grupo and ptoVenta are null here
		// unless generarFilterItems has already run.
		DateToolSH.validarRangoFechas(fechaIni, fechaFin);
		grupo.setOnClickClear(true);
		ptoVenta.setOnClickClear(true);
		
		setDrag(true);
	}

	@Override
	public Canvas visualizarComponent() 
	{
		BaseDataSource ds = ConsoVentasMensRESDS.getInstance();
		// The summary source stays the default; only a key matching "DETALLADO", ignoring case,
		// switches to the detailed one.
		if (combo.getValueAsString().equalsIgnoreCase(Opcion.DETALLADO.toString()))
		{
			ds = ConsoVentasMensDETDS.getInstance();
		}
		
		DetailHolder compHolder = new DetailHolder(ds.getConsultaDS(), ds, ds.defineListGridFields());
		compHolder.setCriteria(getCriteriaFilter());
		return compHolder;
	}

	protected FormItem[] generarFilterItems() {

		fechaIni = new CcDateItem("fecha_ini", "Desde", true);
		fechaFin = new CcDateItem("fecha_fin", "Hasta", false);
		ptoVenta = new CcPuntoVenta();
		grupo = new CcGrupoGi();
		
		combo = new RadioGroupItem("combo", "Visualizar");
		LinkedHashMap<String, String> valores = new LinkedHashMap<>();
		valores.put(Opcion.RESUMIDO.toString(), Opcion.RESUMIDO.getValor());
		valores.put(Opcion.DETALLADO.toString(), Opcion.DETALLADO.getValor());
		combo.setValueMap(valores);
		// Starting on RESUMIDO gives combo a value before the user picks one, which the
		// comparisons in visualizarComponent and defineServicioJasper read.
		combo.setDefaultValue(Opcion.RESUMIDO.toString());
		
		FormItem[] array = { fechaIni, fechaFin, ptoVenta, grupo, combo };
		
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fechaIni, fechaFin};
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		
		// Yields null when the radio value matches neither key.
		if (combo.getValueAsString().equalsIgnoreCase(Opcion.DETALLADO.toString()))
			return ConsoVentasMensDETDS.getInstance().JASPER_NAME;
		else if (combo.getValueAsString().equalsIgnoreCase(Opcion.RESUMIDO.toString()))
				return ConsoVentasMensRESDS.getInstance().JASPER_NAME;
		else
			return null;			
	}

}
