/*
 * Builds a report screen that filters contract novelties by date range, contract type, contract,
 * entity, supervisor, novelty type and certificate number, and sends report requests through
 * jasperService for the selected row. generarFilterItems creates every filter item and the extra
 * Button7, and inicializar then configures them, so it depends on those fields already being
 * assigned. The chosen contract's year is shared through AppPropertiesHolder under
 * "year_contrato": the contract change handler writes it, a click on the contract combo clears it,
 * and inicializar reads it back to reset fecha_ini and refilter. Row selection enables Button7,
 * and the grid embeds PDF/Excel buttons in three columns.
 */
package net.oblabex.cartera.client.mod.report.contrato;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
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
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class InformeNovedadContratoTR extends CompoundEditorTR{	
	
	/**
	 * A final String with a constant initializer is a compile-time constant, so its value is
	 * usable in generarFilterItems regardless of when that method runs relative to field
	 * initialization.
	 */
	private final String titulo = "Informe Novedades de Contrato";	
	/**
	 * None of these fields has an initializer, so a value assigned by generarFilterItems is never
	 * reset by field initialization.
	 */
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini, fecha_fin;
	private CcTipoContrato id_tipo_contrato;
	private CcContrato contrato;
	private CcEntidadContrato entidad;
	private CcSupervisorContrato supervisor;
	private CcTipoNovedadContrato id_tipo_nov_cont;
	private CcTextItem no_certificado;
	private ListGridSH adminGrid;
	/**
	 * Last row passed to cambiaSelectedRecord; the event methods read the grid's current selection
	 * instead of this field.
	 */
	private ListGridRecord record;
	/**
	 * Created disabled in generarFilterItems, wired and added to the filter button layout in
	 * inicializar, and enabled per row in cambiaSelectedRecord.
	 */
	private IButton Button7;


	public  InformeNovedadContratoTR() {
		super(InformeNovedadContratoDS.getInstance());
		// inicializar dereferences Button7, nombre_reporte, fecha_ini and contrato, which are
		// assigned only in generarFilterItems, so that method must have run before this call or it
		// throws a NullPointerException.
		inicializar();
	}
	
	public void inicializar(){		
		
		setTitulo(titulo);
		
		// Buttons 1 to 3 are hidden, while buttons 4 and 5 are repurposed as the PDF and text
		// certificate actions handled by eventoBoton4 and eventoBoton5.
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
		
		// Button7 has no handler of its own in the superclass, so its click is routed to
		// eventoBoton7 here.
		Button7.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});
		
		getFilterButtonLayout().addMember(Button7);
		
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		// Default start date; replaced below when a contract year was stored earlier.
		fecha_ini.updateYearFirstDay();
		
		//-- Valor por defecto para la fecha inicial al momento de seleccionar un contrato --//
		if (contrato.getValueAsString() != null) {
			// An empty value means the contract was cleared or the combo was clicked, and the
			// length check skips it. Example: stored "2021" parses to 2021,
			// fecha_ini.updateFirstDay(2021) runs, then the grid is refiltered. This class only
			// writes String.valueOf(int) or "", so parseInt receives a number whenever it is
			// reached.
			String year_contrato = AppPropertiesHolder.getInstance().getProperty("year_contrato");
			if (year_contrato != null && year_contrato.length() > 0) {
				int year = Integer.parseInt(year_contrato);
				fecha_ini.updateFirstDay(year);
				eventoFiltrarTransaction();
			}
		}
	}
	
	protected FormItem[] generarFilterItems(){	
		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		// Carries the report title as its value while inicializar hides the item from view.
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Novedad", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Novedad", false, true);		
		// Called only after both date items exist, since it receives the pair.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_tipo_contrato = new CcTipoContrato();
		id_tipo_contrato.setName("id_tipo_contrato");
		id_tipo_contrato.setTitle("Tipo Contrato");
		id_tipo_contrato.setOnClickClear(true);
		
		contrato = new CcContrato();
		// The contract combo is filtered by the selected contract type.
		contrato.addItemFiltro(id_tipo_contrato);
		
		entidad = new CcEntidadContrato();
		
		id_tipo_contrato.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// Clearing the contract when the type changes keeps it from holding a contract
				// outside the new type.
				contrato.clearValue();
			}
		});
		
		supervisor = new CcSupervisorContrato();
		supervisor.setName("id_supervisor_cont");
		supervisor.setTitle("Supervisor");
		supervisor.setOnClickClear(true);
		
		id_tipo_nov_cont = new CcTipoNovedadContrato();
		
		// Named after the NovedadContratoDS field so the filter value uses that field's name;
		// length 5 caps the typed number.
		no_certificado = new CcTextItem(NovedadContratoDS.Fields.no_certificado.toString(), "No. Certificado");
		no_certificado.setWidth(100);
		no_certificado.setLength(5);
		no_certificado.setTextAlign(Alignment.RIGHT);
		no_certificado.setOnClickClear(true);
		
		//-- Captura en fecha el valor del año del contrato seleccionado por defecto --//
		contrato.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				if (contrato.getSelectedRecord() != null) {
					// Example: a contract whose id_anhos is 2021 gives
					// fecha_ini.updateFirstDay(2021) and stores "2021" for inicializar to restore.
					int year = contrato.getSelectedRecord().getAttributeAsInt("id_anhos");
					fecha_ini.updateFirstDay(year);
					AppPropertiesHolder.getInstance().putProperty("year_contrato", String.valueOf(year));
				}else {
					// No selected record: the start date falls back to the same default as
					// inicializar and the stored year is blanked.
					fecha_ini.updateYearFirstDay();
					AppPropertiesHolder.getInstance().putProperty("year_contrato", "");
				}
			}
		});
		
		//-- Restablece la fecha inicial al hacer clic en el combo de contratos --//
		contrato.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				fecha_ini.updateYearFirstDay();
				// Blanking the stored year too means inicializar will not restore a year from a
				// contract the user has just started to replace.
				AppPropertiesHolder.getInstance().putProperty("year_contrato", "");
			}
		});		
		
		Button7 = new IButton();
		Button7.setTitle("Descargar Paz y Salvo");
		Button7.setWidth(160);
		Button7.setIcon("./buttons/pdf.png");
		// Starts disabled until cambiaSelectedRecord finds a row with a no_pazysalvo value.
		Button7.setDisabled(true);
		Button7.setVisible(true);
		
		// The order of this array is the order of the filter items; Button7 is not part of it and
		// is placed separately in inicializar.
		FormItem[] array = new FormItem[]{nombre_reporte, fecha_ini, fecha_fin, id_tipo_contrato,
							contrato, entidad, supervisor, id_tipo_nov_cont, no_certificado};
		return array; 
	}	
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// The superclass runs first, then the row is cached and Button7 is disabled before the
		// check, so a previous row's state never carries over.
		super.cambiaSelectedRecord(listGridRecord);
		record = listGridRecord;		
		Button7.disable();		
		if (record == null) {
			return;
		}
		// Example: a row whose no_pazysalvo attribute is null, or a null row, leaves Button7
		// disabled; any non-null value enables it.
		if (record.getAttributeAsString(NovedadContratoDS.Fields.no_pazysalvo.toString()) != null) {
			Button7.enable();
		}
	}	
	
	@Override
	protected FormItem[] filterFechas() {
		// Exposes the two date items, fecha_ini and fecha_fin, to the superclass as this screen's
		// date filters.
		return new FormItem[]{fecha_ini, fecha_fin};
	}

	@Override
	protected String defineServicioJasper() {
		// Report service name taken from the data source singleton.
		return InformeNovedadContratoDS.getInstance().JASPER_NAME.toString();
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {		
		adminGrid = new ListGridSH() {};
		// Rows are fetched 500 at a time.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Certificados");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("PDF");
		
		adminGrid.setRecordComponent(new RecordComponent() {			
			// Called per field of each row; finalRecord is built fresh on each call, so each
			// embedded button sends the identifiers of its own row.
			public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {
				final Record finalRecord = new Record();
				finalRecord.setAttribute(InformeNovedadContratoDS.Fields.id_novedad_contrato.toString(),
						record.getAttribute("id_novedad_contrato"));				
				finalRecord.setAttribute(InformeNovedadContratoDS.Fields.id_contrato.toString(), 
						record.getAttribute("id_contrato"));
								
				// Matching ignores case, and each branch returns, so at most one branch builds a
				// component.
				if (fieldName.equalsIgnoreCase(InformeNovedadContratoDS.Fields.caco_interes_banc.toString())) { 			
					
					// HLayout(3) sets a 3-pixel gap between the PDF and Excel buttons.
					HLayout jasperCanvas = new HLayout(3);
					jasperCanvas.setHeight(16);
					jasperCanvas.setAlign(Alignment.CENTER);
					
					com.smartgwt.client.widgets.ImgButton pdfButton = new com.smartgwt.client.widgets.ImgButton();				
					pdfButton.setShowDown(false);
					pdfButton.setShowRollOver(false);
					pdfButton.setLayoutAlign(Alignment.CENTER);
					pdfButton.setSrc("./buttons/pdf.png".toString());
					pdfButton.setPrompt("Archivo PDF");
					pdfButton.setHeight(16);
					pdfButton.setWidth(16);
					pdfButton.addClickHandler(new ClickHandler() {							
						public void onClick(ClickEvent event) {								
							// Same row identifiers, PDF format, report caco_inf_interes_banc; the
							// Excel button below differs only in format.
							jasperService(ConsultaGenerica.FormatJasper.PDF, "caco_inf_interes_banc", finalRecord);
						}
					});
					
					com.smartgwt.client.widgets.ImgButton excelButton = new com.smartgwt.client.widgets.ImgButton();				
					excelButton.setShowDown(false);
					excelButton.setShowRollOver(false);
					excelButton.setLayoutAlign(Alignment.CENTER);
					excelButton.setSrc("./buttons/xls.png".toString());
					excelButton.setPrompt("Archivo EXCEL");
					excelButton.setHeight(16);
					excelButton.setWidth(16);
					excelButton.addClickHandler(new ClickHandler() {							
						public void onClick(ClickEvent event) {								
							jasperService(ConsultaGenerica.FormatJasper.XLS, "caco_inf_interes_banc", finalRecord);
						}
					});
					
					jasperCanvas.addMember(pdfButton);
					jasperCanvas.addMember(excelButton);	

					return jasperCanvas;
				}if (fieldName.equalsIgnoreCase(InformeNovedadContratoDS.Fields.caco_interes_mora.toString())) { 			
					
					HLayout jasperCanvas = new HLayout(3);
					jasperCanvas.setHeight(16);
					jasperCanvas.setAlign(Alignment.CENTER);
					
					com.smartgwt.client.widgets.ImgButton pdfButton = new com.smartgwt.client.widgets.ImgButton();				
					pdfButton.setShowDown(false);
					pdfButton.setShowRollOver(false);
					pdfButton.setLayoutAlign(Alignment.CENTER);
					pdfButton.setSrc("./buttons/pdf.png".toString());
					pdfButton.setPrompt("Archivo PDF");
					pdfButton.setHeight(16);
					pdfButton.setWidth(16);
					pdfButton.addClickHandler(new ClickHandler() {							
						public void onClick(ClickEvent event) {								
							jasperService(ConsultaGenerica.FormatJasper.PDF, "caco_inf_interes_mora", finalRecord);
						}
					});
					
					com.smartgwt.client.widgets.ImgButton excelButton = new com.smartgwt.client.widgets.ImgButton();				
					excelButton.setShowDown(false);
					excelButton.setShowRollOver(false);
					excelButton.setLayoutAlign(Alignment.CENTER);
					excelButton.setSrc("./buttons/xls.png".toString());
					excelButton.setPrompt("Archivo EXCEL");
					excelButton.setHeight(16);
					excelButton.setWidth(16);
					excelButton.addClickHandler(new ClickHandler() {							
						public void onClick(ClickEvent event) {								
							jasperService(ConsultaGenerica.FormatJasper.XLS, "caco_inf_interes_mora", finalRecord);
						}
					});
					
					jasperCanvas.addMember(pdfButton);
					jasperCanvas.addMember(excelButton);	

					return jasperCanvas;
				}if (fieldName.equalsIgnoreCase(InformeNovedadContratoDS.Fields.caco_indexacion.toString())) { 			
					
					HLayout jasperCanvas = new HLayout(3);
					jasperCanvas.setHeight(16);
					jasperCanvas.setAlign(Alignment.CENTER);
					
					com.smartgwt.client.widgets.ImgButton pdfButton = new com.smartgwt.client.widgets.ImgButton();				
					pdfButton.setShowDown(false);
					pdfButton.setShowRollOver(false);
					pdfButton.setLayoutAlign(Alignment.CENTER);
					pdfButton.setSrc("./buttons/pdf.png".toString());
					pdfButton.setPrompt("Archivo PDF");
					pdfButton.setHeight(16);
					pdfButton.setWidth(16);
					pdfButton.addClickHandler(new ClickHandler() {							
						public void onClick(ClickEvent event) {								
							jasperService(ConsultaGenerica.FormatJasper.PDF, "caco_inf_indexacion", finalRecord);
						}
					});
					
					com.smartgwt.client.widgets.ImgButton excelButton = new com.smartgwt.client.widgets.ImgButton();				
					excelButton.setShowDown(false);
					excelButton.setShowRollOver(false);
					excelButton.setLayoutAlign(Alignment.CENTER);
					excelButton.setSrc("./buttons/xls.png".toString());
					excelButton.setPrompt("Archivo EXCEL");
					excelButton.setHeight(16);
					excelButton.setWidth(16);
					excelButton.addClickHandler(new ClickHandler() {							
						public void onClick(ClickEvent event) {								
							jasperService(ConsultaGenerica.FormatJasper.XLS, "caco_inf_indexacion", finalRecord);
						}
					});
					
					jasperCanvas.addMember(pdfButton);
					jasperCanvas.addMember(excelButton);	

					return jasperCanvas;
				}
				// Any other field gets no embedded component.
				return null;
			}
		});	
		
		return adminGrid;
	}

	@Override
	protected void eventoBoton4() {
		// Nothing happens without a selected row; otherwise only the novelty and contract ids are
		// sent as report parameters.
		ListGridRecord record = getListGrid().getSelectedRecord();
		if (record != null) {
			Record rec = new Record();
			rec.setAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString(), 
					record.getAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString()));				
			rec.setAttribute(NovedadContratoDS.Fields.id_contrato.toString(), 
					record.getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));
			
			jasperService(ConsultaGenerica.FormatJasper.PDF, "caco_certificado_novedad", rec);
		}
	}
	
	@Override
	protected void eventoBoton5() {
		ListGridRecord record = getListGrid().getSelectedRecord();

		if (record != null) {
			Record rec = new Record();
			rec.setAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString(), 
					record.getAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString()));				
			rec.setAttribute(NovedadContratoDS.Fields.id_contrato.toString(), 
					record.getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));
						
			// Same parameters and report as eventoBoton4, but requested in ODT format for the text
			// certificate.
			jasperService(ConsultaGenerica.FormatJasper.ODT, "caco_certificado_novedad", rec);
		}
	}
	
	/**
	 * Runs only through the Button7 click handler set in inicializar; it sends the selected row's
	 * ids to caco_inf_pazysalvo as PDF, and does nothing without a selection.
	 */
	protected void eventoBoton7() {
		ListGridRecord record = getListGrid().getSelectedRecord();
		if (record != null) {
			Record rec = new Record();
			rec.setAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString(), 
					record.getAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString()));				
			rec.setAttribute(NovedadContratoDS.Fields.id_contrato.toString(), 
					record.getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));
			
			jasperService(ConsultaGenerica.FormatJasper.PDF, "caco_inf_pazysalvo", rec);
		}
	}
}
