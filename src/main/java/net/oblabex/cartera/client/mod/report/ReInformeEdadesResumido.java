/*
 * Builds the filter screen for the summarized aged-receivables report and sends its values to
 * server-side Jasper reports. generarFilterItems creates every form item, and inicializar then
 * configures them. The age-definition selector keeps two hidden fields, frecuencia and
 * num_bloques, filled, and the ND/FC radio sets a hidden aplica_intereses value. The PDF, viewer
 * and XLS events, plus an extra contact-export button, copy the form into a Record, add a
 * point-of-sale label and call jasperService. eventoFiltrarTransaction opens an on-screen detail
 * grid for the same filter instead.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.parametricas.EdadesDS;
import net.oblabex.cartera.client.ds.query.DebitoNotaDS;
import net.oblabex.cartera.client.ds.query.InformeEdadesDS;
import net.oblabex.cartera.client.ds.report.InformeEdadesResumidoDS;
import net.oblabex.cartera.client.ds.sum.InformeEdadesSumDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.cartera.client.mod.cc.canon.CcCompetencias;
import net.oblabex.cartera.client.mod.cc.parametricas.CcEdades;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoNovedad;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.detail.ExternalDetailHolder;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ReInformeEdadesResumido extends ConsultaTR{
	/**
	 * Used as the window title and as the base text for nombre_reporte, which defineServicioJasper
	 * rewrites each time a report name is chosen.
	 */
	private final String titulo = "Informe General de Cartera por Edades Resumido";
	private CcTextItem nombre_reporte;
	/**
	 * Option labels of multiInformeMov; defineServicioJasper compares against them ignoring case.
	 */
	public final String INF_RESUMIDO="Consulta Resumido";
	public final String ROMPIMIENTO_PAR="Consulta con Rompimiento PAR";	
	private RadioGroupItem multiInformeMov;
	private CcCompetencias id_competencia;
	private CcTipoNovedad id_tipo_novedad;
	private CcMaeTer inicial;
	private CcMaeTer fin;

	private CcAnho anho;
	private CcMes mes;
	private CcTextItem frecuencia;
	private CcTextItem numeroBloques;
	private CcPuntoVenta puntoVenta;
	private CcEdades edades;
	
	/**
	 * Option labels of combo_auto; the handler in inicializar maps each label to the hidden
	 * aplica_intereses value.
	 */
	public final String TODOS="Todas las ND/FC";
	public final String SI="Generadas por intereses/automaticos";
	public final String NO="No Generadas por intereses/automaticos";
	private RadioGroupItem combo_auto;
	private CcTextItem text_auto;
	
	private IButton excelButtonRes;
	
	public ReInformeEdadesResumido(){		
		inicializar();
	}
	
	/**
	 * Every item configured here is created in generarFilterItems, so that method must have run
	 * already or these calls throw NullPointerException.
	 */
	private void inicializar(){
		setTitulo(titulo);
		setDrag(true);
		// Hidden but still part of the form, so its value reaches the report inside
		// getValuesAsRecord.
		nombre_reporte.setVisible(false);

		anho.setOnClickClear(true);
		anho.setRequired(true);
		mes.setOnClickClear(true);
		mes.setRequired(true);
		
		frecuencia.setName("frecuencia");
		frecuencia.setTitle("Frecuencia del periodo (Dias)");
		frecuencia.setPrompt("Número de días que dura cada edad del reporte");
		frecuencia.setRequired(true);
		numeroBloques.setName("num_bloques");
		numeroBloques.setTitle("Número Bloques");
		numeroBloques.setPrompt("Número de periodos que se mostrarán en el reporte");
		numeroBloques.setRequired(true);
		edades.setRequired(true);
		
		// Loads the age definitions and takes the first returned record as the default: its id
		// selects edades, and its frecuencia and num_bloques fill the hidden fields. It assumes at
		// least one record comes back.
		edades.fetchData(new DSCallback() {			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				edades.setDefaultValue(response.getData()[0].getAttribute(EdadesDS.Fields.id_edades.toString()));
				frecuencia.setValue(response.getData()[0].getAttribute(EdadesDS.Fields.frecuencia.toString()));
				numeroBloques.setValue(response.getData()[0].getAttribute(EdadesDS.Fields.num_bloques.toString()));
			}
		});
		// When the user picks another age definition, its own frecuencia and num_bloques replace
		// the hidden values, so they always match the selected edades record.
		edades.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {
				frecuencia.setValue(edades.getSelectedRecord().getAttribute(EdadesDS.Fields.frecuencia.toString()));
				numeroBloques.setValue(edades.getSelectedRecord().getAttribute(EdadesDS.Fields.num_bloques.toString()));
			}
		});
		// Hidden from the user but still required, so validate fails if neither the fetch nor the
		// change handler has filled them.
		frecuencia.setVisible(false);
		numeroBloques.setVisible(false);
		//-- Punto de Venta    	  			
		puntoVenta.setValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
		id_competencia.setSoloActivos(true);	
		
		//ND/FC: traduce la opción elegida al valor oculto de aplica_intereses
		combo_auto.addChangedHandler(new ChangedHandler() {						
			@Override
			public void onChanged(ChangedEvent event) {
				text_auto.clearValue();					
				if(combo_auto.getValueAsString().equalsIgnoreCase(TODOS)){
					text_auto.clearValue();					
				}
				if(combo_auto.getValueAsString().equalsIgnoreCase(SI)){
					text_auto.setValue(1);					
				}
				if(combo_auto.getValueAsString().equalsIgnoreCase(NO)){
					text_auto.setValue(0);					
				}
			}
		}); 		
		
		// Adds a third export next to the inherited buttons; it runs only after the filter form
		// validates and always produces the contact XLS, whatever multiInformeMov says.
		excelButtonRes = new IButton("Resumido con Contacto");
		excelButtonRes.setIcon("./buttons/xls.png");
		excelButtonRes.setWidth(170);
		excelButtonRes.addClickHandler(new ClickHandler() {				
			@Override
			public void onClick(ClickEvent event) {
				if (getFilterForm().validate()) {
					eventoExcelDetalladoRes();
				}				
			}
		});		
		getFilterButtonLayout().addMember(excelButtonRes);
	}
	
	
	
	@Override
	protected FormItem[] generarFilterItems() {
		// Item names become keys in the Record sent to the reports, e.g. nitocc_ini, nitocc_fin
		// and num_bloques; the array order below is the form order.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		inicial = new CcMaeTer();		
		fin = new CcMaeTer();
		inicial.setOnClickClear(true);
		inicial.setTitle("Desde el tercero");
		inicial.setName("nitocc_ini");
		// Both range ends submit the third party's document number rather than the selector's
		// internal key.
		inicial.setValueField("num_doc");
		fin.setOnClickClear(true);
		fin.setTitle("Hasta el tercero");
		fin.setName("nitocc_fin");
		fin.setValueField("num_doc");
		
		edades = new CcEdades();
		anho = new CcAnho();
		mes = new CcMes();
		frecuencia = new CcTextItem("frecuencia","Frecuencia");
		numeroBloques = new CcTextItem("numero", "Número");		
		puntoVenta = new CcPuntoVenta();	
		puntoVenta.setOnClickClear(true);
		
		id_competencia = new CcCompetencias();
		id_tipo_novedad = new CcTipoNovedad();		
		
		multiInformeMov = new RadioGroupItem("tipo_mov",
		"Mostrar reporte PDF/XLS");
		multiInformeMov.setValueMap(INF_RESUMIDO,ROMPIMIENTO_PAR);
		multiInformeMov.setDefaultValue(INF_RESUMIDO);
		multiInformeMov.setVertical(true);
		
		combo_auto = new RadioGroupItem("tipo_auto",
				"ND/FC");
		combo_auto.setValueMap(TODOS,SI,NO);
		combo_auto.setDefaultValue(TODOS);
		combo_auto.setVertical(false);
		
    	// Named after the aplica_intereses field so its value travels under that key.
    	text_auto = new CcTextItem(DebitoNotaDS.Fields.aplica_intereses.toString(), "text_auto");
    	text_auto.setVisible(false);
		
	FormItem[] array={nombre_reporte,anho,mes,inicial,fin,edades,frecuencia,numeroBloques,puntoVenta,id_competencia,
			id_tipo_novedad,multiInformeMov,combo_auto,text_auto}; 
	return array;
		
	}
	
	@Override
	protected FormItem[] filterFechas() {
		// No date-range items are supplied for this report.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		if(multiInformeMov.getValueAsString()!=null){
			if(multiInformeMov.getValueAsString().equalsIgnoreCase(ROMPIMIENTO_PAR)){
				nombre_reporte.setValue(titulo+" Rompimiento PAR");
				return "inf_edades_resum_par";
			}else{
				nombre_reporte.setValue(titulo);
				return "inf_edades_resum";
			}				
		}else{		
			nombre_reporte.setValue(titulo);
			return "inf_edades_resum";
		}		
	}
	
	@Override
	protected void eventoPDF() {	
		// The display value of the point of sale, not its id, becomes the NomPuntoVentaFiltro
		// label; an empty selection is labelled "Consolidado". The viewer and Excel events below
		// repeat this and differ only in the output format passed to jasperService.
		Record r = getFilterForm().getValuesAsRecord();
		
		if (getFilterForm().getItem("id_punto_venta").getValue() != null) {
			r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
		} else {
			r.setAttribute("NomPuntoVentaFiltro", "Consolidado");
		}
		jasperService(ConsultaGenerica.FormatJasper.PDF, defineServicioJasper(), r);
	}

	@Override
	protected void eventoVisor() {		
		Record r = getFilterForm().getValuesAsRecord();
		
		if (getFilterForm().getItem("id_punto_venta").getValue() != null) {
			r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
		} else {
			r.setAttribute("NomPuntoVentaFiltro", "Consolidado");
		}
		jasperService(ConsultaGenerica.FormatJasper.JRPRINT, defineServicioJasper(), r);
	}

	@Override
	protected void eventoExcel() {
		Record r = getFilterForm().getValuesAsRecord();
		
		if (getFilterForm().getItem("id_punto_venta").getValue() != null) {
			r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
		} else {
			r.setAttribute("NomPuntoVentaFiltro", "Consolidado");
		}
		jasperService(ConsultaGenerica.FormatJasper.XLS, defineServicioJasper(), r);
	}
	
	/**
	 * Builds the columns for the InformeEdadesResumidoDS grid and uses the current filter
	 * criteria. The window header shows the year and month description, so anho and mes must both
	 * be selected, or those calls fail on null.
	 */
	public void eventoFiltrarTransaction() {
		
		 	Collection<ListGridField> fields = new ArrayList<ListGridField>();
			CellFormat format = new CellFormat();

			Collection<ListGridField> moviFields = new ArrayList<ListGridField>();
			ListGridField f = new ListGridField("id_mae_ter", "Tercero");
			f.setHidden(true);
			moviFields.add(f);			
			f = new ListGridField("num_doc", "Nit/cc",100);
			f.setAlign(Alignment.RIGHT);
			moviFields.add(f);			
			f = new ListGridField("razon_soc", "Razón social",325);
			f.setAlign(Alignment.LEFT);
			moviFields.add(f);
			f = new ListGridField("desc_corta_tipdeb", "Tipo Deb.",70);
			f.setAlign(Alignment.RIGHT);
			moviFields.add(f);			
			f = new ListGridField("id_mae_ter", "Tercero",75);
			f.setHidden(true);
			moviFields.add(f);
			f = new ListGridField("sec_debito", "Num. Documento",100);
			f.setAlign(Alignment.RIGHT);
			moviFields.add(f);			
			f = new ListGridField("fecha_proceso", "Fecha Proceso",90);
			f.setAlign(Alignment.CENTER);
			moviFields.add(f);
			f = new ListGridField("saldo_actual", "Total Saldo",120);
			// Shows the balance with the money cell format.
			f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
			f.setAlign(Alignment.RIGHT);
			moviFields.add(f);
			f = new ListGridField("dias_vencidos", "Dias Vencidos",90);
			f.setAlign(Alignment.CENTER);
			moviFields.add(f);
			f = new ListGridField("observaciones", "Observaciones",200);
			moviFields.add(f);
			f = new ListGridField("descripcion_tiping", "Propio / Distribuible",130);
			moviFields.add(f);
			f = new ListGridField("des_novedad_cartera", "Novedad Cartera",80);
			moviFields.add(f);	

		DetailHolder compHolder = new DetailHolder(InformeEdadesResumidoDS.getInstance().getConsultaDS(),
				InformeEdadesResumidoDS.getInstance(),moviFields.toArray(new ListGridField[] {}));
		compHolder.setCriteria(getCriteriaFilter());		
		compHolder.setDetFields(new String[][] {{"Vigencia",
			anho.getValue().toString(),"Periodo",mes.getSelectedRecord().getAttribute("descripcion")}});
		compHolder.setChildTitle("Informe del tercero");

		DetailHolder docuHolder = new ExternalDetailHolder(
				InformeEdadesDS.getInstance(), InformeEdadesSumDS.getInstance(), fields
						.toArray(new ListGridField[] {}));

		Collection<String> moviQueryFields = new ArrayList<String>();
		moviQueryFields.add("id_mae_ter");
		moviQueryFields.add("frecuencia");
		moviQueryFields.add("id_anhos");
		moviQueryFields.add("id_meses");
		moviQueryFields.add("num_bloques");
		moviQueryFields.add("id_punto_venta");
		docuHolder.setDetFields(new String[][] {{"Vigencia",anho.getValue().toString(),"Periodo",mes.getSelectedRecord().getAttribute("descripcion")},{"Cliente","razon_soc"}});
	
		// The window title carries the filter number from getNumFiltro, so the windows from
		// repeated queries can be told apart.
		DetailWindowVisualizer win = new DetailWindowVisualizer("Inf. General Cartera por Edades " + getNumFiltro(), 0,
				compHolder, 850);
		// setDrag(true) in inicializar makes this branch add the window as a floating child;
		// otherwise it is stacked as a layout member.
		if (isDrag()) {
			getResultados().addChild(win);
		} else {
			getResultados().addMember(win);
		}
	}

	@Override
	public Canvas visualizarComponent() {
		return null;
	}
	
	/**
	 * Builds the same record as eventoExcel but always uses the fixed contact report; it skips
	 * defineServicioJasper, so nombre_reporte keeps whatever title was set last.
	 */
	protected void eventoExcelDetalladoRes() {
		Record r = getFilterForm().getValuesAsRecord();
		
		if (getFilterForm().getItem("id_punto_venta").getValue() != null) {
			r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
		} else {
			r.setAttribute("NomPuntoVentaFiltro", "Consolidado");
		}
		jasperService(ConsultaGenerica.FormatJasper.XLS, "inf_edades_resum_contacto", r);
	}

}
