/*
 * Builds a filtered report screen for contract novelties on top of CompoundEditorTR, bound to
 * InformeNovedadContratoDS. generarFilterItems creates the filter fields and wires them together.
 * Changing the contract type clears the chosen contract, and choosing a contract moves the start
 * date to the year held in that contract's id_anhos. inicializar then hides the first three
 * toolbar buttons and turns buttons 4 and 5 into certificate exports. Every export, whether from a
 * grid icon or a toolbar button, goes through jasperService with a report name and a record that
 * carries only the novelty id and the contract id.
 */
package net.oblabex.cartera.client.mod.report.contrato;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;

import net.oblabex.cartera.client.ds.report.contrato.InformeNovedadContratoDS;
import net.oblabex.cartera.client.ds.transaccion.NovedadContratoDS;
import net.oblabex.cartera.client.mod.cc.contrato.CcContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcEntidadContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcSupervisorContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoNovedadContrato;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class InformeNovedadContratoTR extends CompoundEditorTR{
	/**
	 * Used as the screen title and also as the default value of the hidden nombre_reporte filter
	 * item.
	 */
	private String titulo = "Informe Novedades de Contrato";
	//ITEMS DEL FILTRO	
	private CcTextItem nombre_reporte;	
	/**
	 * Required start of the date range; the contract handlers in generarFilterItems move its
	 * value.
	 */
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	/**
	 * Its value narrows the contrato lookup through addItemFiltro, so changing it clears the
	 * chosen contract.
	 */
	private CcTipoContrato id_tipo_contrato;
	private CcContrato contrato;
	private CcEntidadContrato entidad;
	private CcSupervisorContrato supervisor;	
	private CcTipoNovedadContrato id_tipo_nov_cont;
	private CcTextItem no_certificado;
	/**
	 * Set in defineAdminGrid; this is the results grid whose three report columns hold the export
	 * icons.
	 */
	private ListGridSH adminGrid;

	/**
	 * Hands the report data source to the base editor, then adjusts the buttons and filter items
	 * in inicializar.
	 */
	public InformeNovedadContratoTR(){
		super(InformeNovedadContratoDS.getInstance());
		inicializar();
	}
	
	/**
	 * Dereferences filter items that only generarFilterItems assigns, so that method must already
	 * have run; otherwise the first field access throws NullPointerException. Buttons 1 to 3 are
	 * hidden, and buttons 4 and 5 become the PDF and text certificate exports handled by
	 * eventoBoton4 and eventoBoton5.
	 */
	public void inicializar(){
		super.setTitulo(titulo);
		
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(true);
		getButton4().setTitle("Certificado");
		getButton4().setWidth(150);
		getButton4().setIcon("./buttons/pdf.png".toString());
		getButton5().setVisible(true);
		getButton5().setTitle("Certif. Texto");
		getButton5().setWidth(150);
		getButton5().setIcon("./icon/text.png".toString());
		
		// The item stays in the form only for its default value; the user never sees or edits it.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		// Sets the initial start date with updateYearFirstDay, the same reset used when the
		// contract is cleared or clicked.
		fecha_ini.updateYearFirstDay();
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato", false, true);
		// Links the two date items for range checking, so both must exist before this call.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_tipo_contrato = new CcTipoContrato();
		id_tipo_contrato.setName("id_tipo_contrato");
		id_tipo_contrato.setTitle("Tipo Contrato");
		id_tipo_contrato.setOnClickClear(true);
		
		contrato = new CcContrato();
		// Contract options are filtered by the selected contract type, so a type change can leave
		// a contract that no longer matches; the handler below clears it.
		contrato.addItemFiltro(id_tipo_contrato);
		entidad = new CcEntidadContrato();
		id_tipo_contrato.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				contrato.clearValue();
			}
		});
		supervisor = new CcSupervisorContrato();
		supervisor.setName("id_supervisor_cont");
		supervisor.setTitle("Supervisor");
		supervisor.setOnClickClear(true);
		id_tipo_nov_cont = new CcTipoNovedadContrato();
		// The item's name comes from NovedadContratoDS rather than from the report data source.
		no_certificado = new CcTextItem(NovedadContratoDS.Fields.no_certificado.toString(), "No. Certificado");
		no_certificado.setWidth(100);
		no_certificado.setLength(5);
		no_certificado.setTextAlign(Alignment.RIGHT);
		no_certificado.setOnClickClear(true);
		
		contrato.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// With a contract chosen, its id_anhos attribute is read as an int and passed to
				// updateFirstDay to reset fecha_ini for that year. With no selection it falls back
				// to updateYearFirstDay.
				if(contrato.getSelectedRecord() != null){
					int year = contrato.getSelectedRecord().getAttributeAsInt("id_anhos");
					fecha_ini.updateFirstDay(year);
				}
				else fecha_ini.updateYearFirstDay();
			}
		});
		// Clicking the contract item resets the start date first; a later selection then sets the
		// contract's year through the change handler above.
		contrato.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				fecha_ini.updateYearFirstDay();
			}
		});
						
		// nombre_reporte is listed first even though it is hidden.
		FormItem[] array = {
				nombre_reporte,
				fecha_ini, fecha_fin,
				id_tipo_contrato, 
				contrato,
				entidad,
				supervisor,
				id_tipo_nov_cont, 
				no_certificado};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = {fecha_ini, fecha_fin};
		return array;
	}
	
	@Override
	protected String defineServicioJasper(){
		return InformeNovedadContratoDS.getInstance().JASPER_NAME.toString();
	}
		
	@Override
	protected ListGridSH defineAdminGrid(){
		// Kept in adminGrid as well as returned.
		adminGrid = new ListGridSH() {};

		// SmartGWT fetches results from the data source in pages of 500 rows.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Certificados");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("PDF");
		// Takes a field name and a record. For the three report columns caco_interes_banc,
		// caco_interes_mora and caco_indexacion it returns a PDF/Excel icon pair; for any other
		// field it returns null, and that cell gets no component. For example, in the
		// caco_indexacion column the Excel icon calls jasperService(XLS, "caco_inf_indexacion",
		// finalRecord).
		adminGrid.setRecordComponent(new RecordComponent() {				
			@Override
			public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {
				//CAMPOS
				Record finalRecord = new Record();
				// The record is built before the field check, so it is made even for cells that
				// get no component. It copies only the novelty id and the contract id, and the
				// click handlers below capture it.
				finalRecord.setAttribute(InformeNovedadContratoDS.Fields.id_novedad_contrato.toString(), 
						record.getAttribute("id_novedad_contrato"));
				finalRecord.setAttribute(InformeNovedadContratoDS.Fields.id_contrato.toString(), 
						record.getAttribute("id_contrato"));
				//PROCESOS
				if (fieldName.equalsIgnoreCase(		
						InformeNovedadContratoDS.Fields.caco_interes_banc.toString())){					
					// Row of icons spaced 3 pixels apart, 16 pixels tall to match the icons.
					HLayout jasperCanvas = new HLayout(3);
					jasperCanvas.setHeight(16);		
					jasperCanvas.setAlign(Alignment.CENTER);
					
					ImgButton imgJasperBtnSearchPDF = new ImgButton();
					imgJasperBtnSearchPDF.setShowDown(false);  
					imgJasperBtnSearchPDF.setShowRollOver(false);
					imgJasperBtnSearchPDF.setLayoutAlign(Alignment.CENTER);
					imgJasperBtnSearchPDF.setSrc("./buttons/pdf.png".toString());  
					imgJasperBtnSearchPDF.setPrompt("Archivo PDF");  
					imgJasperBtnSearchPDF.setHeight(16);  				      
					imgJasperBtnSearchPDF.setWidth(16);
					
					imgJasperBtnSearchPDF.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {						
						@Override
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							// In this column both icons export the caco_inf_interes_banc report;
							// only the format differs.
							jasperService(ConsultaGenerica.FormatJasper.PDF, "caco_inf_interes_banc", finalRecord);		
						}
					});			
					
					ImgButton imgJasperBtnSearchEXCEL = new ImgButton();
					imgJasperBtnSearchEXCEL.setShowDown(false);  
					imgJasperBtnSearchEXCEL.setShowRollOver(false);
					imgJasperBtnSearchEXCEL.setLayoutAlign(Alignment.CENTER);
					imgJasperBtnSearchEXCEL.setSrc("./buttons/xls.png".toString());  
					imgJasperBtnSearchEXCEL.setPrompt("Archivo EXCEL");  
					imgJasperBtnSearchEXCEL.setHeight(16);  				      
					imgJasperBtnSearchEXCEL.setWidth(16);	
					
					imgJasperBtnSearchEXCEL.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {						
						@Override
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							jasperService(ConsultaGenerica.FormatJasper.XLS, "caco_inf_interes_banc", finalRecord);			
						}
					});
					
					jasperCanvas.addMember(imgJasperBtnSearchPDF);
					jasperCanvas.addMember(imgJasperBtnSearchEXCEL);
			        
					return jasperCanvas;
				}
				else if (fieldName.equalsIgnoreCase(
						InformeNovedadContratoDS.Fields.caco_interes_mora.toString())){
					
					// Same layout as the previous branch; only the report name changes, to
					// caco_inf_interes_mora.
					HLayout jasperCanvas = new HLayout(3);
					jasperCanvas.setHeight(16);		
					jasperCanvas.setAlign(Alignment.CENTER);
					
					ImgButton imgJasperBtnSearchPDF = new ImgButton();
					imgJasperBtnSearchPDF.setShowDown(false);  
					imgJasperBtnSearchPDF.setShowRollOver(false);
					imgJasperBtnSearchPDF.setLayoutAlign(Alignment.CENTER);
					imgJasperBtnSearchPDF.setSrc("./buttons/pdf.png".toString());  
					imgJasperBtnSearchPDF.setPrompt("Archivo PDF");  
					imgJasperBtnSearchPDF.setHeight(16);  				      
					imgJasperBtnSearchPDF.setWidth(16);
					
					imgJasperBtnSearchPDF.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {						
						@Override
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							jasperService(ConsultaGenerica.FormatJasper.PDF, "caco_inf_interes_mora", finalRecord);		
						}
					});			
					
					ImgButton imgJasperBtnSearchEXCEL = new ImgButton();
					imgJasperBtnSearchEXCEL.setShowDown(false);  
					imgJasperBtnSearchEXCEL.setShowRollOver(false);
					imgJasperBtnSearchEXCEL.setLayoutAlign(Alignment.CENTER);
					imgJasperBtnSearchEXCEL.setSrc("./buttons/xls.png".toString());  
					imgJasperBtnSearchEXCEL.setPrompt("Archivo EXCEL");  
					imgJasperBtnSearchEXCEL.setHeight(16);  				      
					imgJasperBtnSearchEXCEL.setWidth(16);	
					
					imgJasperBtnSearchEXCEL.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {						
						@Override
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							jasperService(ConsultaGenerica.FormatJasper.XLS, "caco_inf_interes_mora", finalRecord);			
						}
					});			        
					
					jasperCanvas.addMember(imgJasperBtnSearchPDF);
					jasperCanvas.addMember(imgJasperBtnSearchEXCEL);
			        
					return jasperCanvas;
				}else if (fieldName.equalsIgnoreCase(
						InformeNovedadContratoDS.Fields.caco_indexacion.toString())){
					// Same layout again, this time for the caco_inf_indexacion report.
					HLayout jasperCanvas = new HLayout(3);
					jasperCanvas.setHeight(16);		
					jasperCanvas.setAlign(Alignment.CENTER);
					
					ImgButton imgJasperBtnSearchPDF = new ImgButton();
					imgJasperBtnSearchPDF.setShowDown(false);  
					imgJasperBtnSearchPDF.setShowRollOver(false);
					imgJasperBtnSearchPDF.setLayoutAlign(Alignment.CENTER);
					imgJasperBtnSearchPDF.setSrc("./buttons/pdf.png".toString());  
					imgJasperBtnSearchPDF.setPrompt("Archivo PDF");  
					imgJasperBtnSearchPDF.setHeight(16);  				      
					imgJasperBtnSearchPDF.setWidth(16);
					
					imgJasperBtnSearchPDF.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {						
						@Override
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							jasperService(ConsultaGenerica.FormatJasper.PDF, "caco_inf_indexacion", finalRecord);		
						}
					});			
					
					ImgButton imgJasperBtnSearchEXCEL = new ImgButton();
					imgJasperBtnSearchEXCEL.setShowDown(false);  
					imgJasperBtnSearchEXCEL.setShowRollOver(false);
					imgJasperBtnSearchEXCEL.setLayoutAlign(Alignment.CENTER);
					imgJasperBtnSearchEXCEL.setSrc("./buttons/xls.png".toString());  
					imgJasperBtnSearchEXCEL.setPrompt("Archivo EXCEL");  
					imgJasperBtnSearchEXCEL.setHeight(16);  				      
					imgJasperBtnSearchEXCEL.setWidth(16);	
					
					imgJasperBtnSearchEXCEL.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {						
						@Override
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							jasperService(ConsultaGenerica.FormatJasper.XLS, "caco_inf_indexacion", finalRecord);			
						}
					});
					
					jasperCanvas.addMember(imgJasperBtnSearchPDF);
					jasperCanvas.addMember(imgJasperBtnSearchEXCEL);
			        
					return jasperCanvas;
				}
				// Any column other than the three report columns gets no component.
				return null;
	        }
		});		
			
		return adminGrid;
	}	
	
	/**
	 * Exports the novelty certificate as a PDF for the selected row and does nothing when no row
	 * is selected. Only the novelty id and contract id are copied, keyed by NovedadContratoDS
	 * field names.
	 */
	@Override
	protected void eventoBoton4(){
		ListGridRecord record = this.getListGrid().getSelectedRecord();
		if(record != null){
			//Es el caco CACO_CERTIFICADO_NOVEDAD
			Record rec = new Record();
				rec.setAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString(), 
						record.getAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString()));
				rec.setAttribute(NovedadContratoDS.Fields.id_contrato.toString(), 
						record.getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));
			jasperService(ConsultaGenerica.FormatJasper.PDF, "caco_certificado_novedad", rec);
		}
	}
	
	/**
	 * Same certificate and the same two ids as eventoBoton4, but in ODT format, to match the
	 * "Certif. Texto" label.
	 */
	@Override
	protected void eventoBoton5(){
		ListGridRecord record = this.getListGrid().getSelectedRecord();
		if(record != null){
			//Es el caco CACO_CERTIFICADO_NOVEDAD
			Record rec = new Record();
				rec.setAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString(), 
						record.getAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString()));
				rec.setAttribute(NovedadContratoDS.Fields.id_contrato.toString(), 
						record.getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));
			jasperService(ConsultaGenerica.FormatJasper.ODT, "caco_certificado_novedad", rec);
		}
	}
}
