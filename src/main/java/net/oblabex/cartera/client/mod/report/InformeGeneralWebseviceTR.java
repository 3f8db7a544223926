/*
 * Builds a filter form and result grid for webservice log records. generarFilterItems creates a
 * linked date range, an auxiliary code, a credit/debit type, a webservice operation type, and a
 * processed flag. inicializar hides the generic buttons, requires both dates and shows the filter
 * button. No data source is passed to the superclass. Rows instead come from the grid set up in
 * defineAdminGrid, which reads InformeGeneralWebseviceDS and asks it for a summary row. As in the
 * sibling reports, inicializar relies on the items having been created during super(...).
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.report.InformeGeneralWebseviceDS;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class InformeGeneralWebseviceTR extends FiltroGeneralTR {
	
	private String titulo = "Informe General Webservice";
	/**
	 * Kept so the grid built in defineAdminGrid stays reachable from this instance.
	 */
	private ListGridSH adminGrid;

	private CcDateItem 	fecha_ini;
	private CcDateItem 	fecha_fin;
	private SelectItem 	tipo;
	private SelectItem 	id_tipo_credito;
	private CcTextItem  termino_proceso;
	private CcTextItem 	codigo_aux;
	private SelectItem 	tipo_pago;
	

	
	public InformeGeneralWebseviceTR() {
		// With null here, queries run through the grid's own data source set in defineAdminGrid.
		super(null);
		inicializar();
	}
	
	
	public void inicializar() {
		
		setTitulo(titulo);
		setDrag(true);
		
		//Deshabilita opciones para usuario
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		// Shown here, unlike the sibling cession reports, so the user can load the grid with the
		// chosen filters.
		getFiltrarButton().setVisible(true);
	} 

	@Override
	protected void cambiaSelectedRecord(ListGridRecord newRecord) { }

	@Override
	protected FormItem[] generarFilterItems() {
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, false);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final", true, false);
		// Links the two date items through DateToolSH so they are checked as a start/end pair.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		codigo_aux = new CcTextItem("codigo_aux", "Cod. Auxiliar");
		codigo_aux.setWidth(150);
		codigo_aux.setOnClickClear(true);
		codigo_aux.setTooltip("No. del codigo auxiliar");
		// Only digits can be typed, so the code stays numeric.
		codigo_aux.setKeyPressFilter("[0-9]");
		
		termino_proceso  = new CcTextItem("termino_proceso", "Termino proceso");
		termino_proceso .setWidth(150);
		termino_proceso .setOnClickClear(true);
		termino_proceso .setTooltip("Termino proceso");
		// Hidden; the visible processed filter is the select item tipo built below.
		termino_proceso .setVisible(false);

		// LinkedHashMap keeps insertion order, so the list shows Procesado before Sin Procesar;
		// the keys 1 and 0 are the values sent.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();  
	    valueMap.put("1", "Procesado");
	    valueMap.put("0", "Sin Procesar");

		tipo = BuilSelectItem.buildSelectItemMap("termino_proceso", "Termino proceso", valueMap, null);
		
		
		// Key 1 means CREDITO and 2 means DEBITO in the value sent for id_tipo_credito.
		LinkedHashMap<String, String> valueMapD = new LinkedHashMap<String, String>();  
		valueMapD.put("1", "CREDITO");
		valueMapD.put("2", "DEBITO");
		

		id_tipo_credito = BuilSelectItem.buildSelectItemMap("id_tipo_credito", "Tipo de credito", valueMapD, null);
		
		LinkedHashMap<String, String> valuemaptpago = new LinkedHashMap<String, String>();
		 // Keys and labels are identical, so the operation code the user sees is exactly the value
		 // filtered on.
		 valuemaptpago.put("CA_WEBSEVICE_CAUSACION", "CA_WEBSEVICE_CAUSACION");
		 valuemaptpago.put("CA_WEBSEVICE_PAGO", "CA_WEBSEVICE_PAGO");
		 valuemaptpago.put("CA_WEBSEVICE_PAGO_REGA", "CA_WEBSEVICE_PAGO_REGA");
		 valuemaptpago.put("CA_WEBSEVICE_CAUSA_REGA", "CA_WEBSEVICE_CAUSA_REGA");
		 valuemaptpago.put("CA_WEBSEVICE_CONSULTA", "CA_WEBSEVICE_CONSULTA");
		 valuemaptpago.put("CA_WEBSEVICE_VERIFICAR", "CA_WEBSEVICE_VERIFICAR");
		
		tipo_pago =  BuilSelectItem.buildSelectItemMap("tipo_pago_wes", "Tipo de pago", valuemaptpago, null);
		
		// tipo comes last, after the hidden termino_proceso text item.
		FormItem[] formItems = {fecha_ini, fecha_fin,codigo_aux,id_tipo_credito,tipo_pago,termino_proceso ,tipo};
		return formItems;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the two date items are handed over for the superclass's date handling.
		FormItem[] formItems = {fecha_ini,fecha_fin};
		return formItems;
	}
	
	@Override
	protected String defineServicioJasper() {
		return InformeGeneralWebseviceDS.getInstance().JASPER_NAME.toString();
	}


	@Override
	protected ListGridSH defineAdminGrid() {
		// A new grid is built on each call and also kept in adminGrid.
		adminGrid = new ListGridSH();		
		adminGrid.setTituloGrilla("Informe General Webservice");
		adminGrid.getListGrid().setDataSource(InformeGeneralWebseviceDS.getInstance().getConsultaDS());
		adminGrid.getListGrid().setFields(InformeGeneralWebseviceDS.getInstance().getFieldsLabel());
		// Shows a totals row plus row numbers, with the summary values fetched from the report
		// data source itself rather than from getConsultaDS.
		adminGrid.getListGrid().setShowGridSummary(true);
		adminGrid.getListGrid().setShowRowNumbers(true);
		adminGrid.getListGrid().setSummaryRowDataSource(InformeGeneralWebseviceDS.getInstance());
		
		
		return adminGrid;
	}




	
	
}
