/*
 * Builds a report screen that lists novelties by a novelty date range, with optional filters for
 * third party, novelty type, document type, document number and a status selector, and exports
 * them as PDF or Excel. generarFilterItems creates the filter items, and init then configures
 * them, so init depends on those items already existing. The Estado selector never filters on its
 * own: its change handler turns the chosen status into values on the hidden abierto and anulado
 * items. Results appear in a DetailHolder whose per-row buttons briefly put that row's identifiers
 * on the filter form to export a single record.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ChangeEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangeHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.parametricas.NovedadesHoverDS;
import net.oblabex.cartera.client.ds.report.ReNovedadesDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoNovedad;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.ADHButton;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.ConsultaTR;

/**
 * Consulta de Novedades por Fecha de novedad.
 * 
 */
public class ReConsultaNovedadesFecha extends ConsultaTR {
	
	private CcMaeTer tercero;
	private CcTipoNovedad tipNovedad;
	private CcTextItem numDoc;
	private CcDateItem fechaIniNov;
	private CcDateItem fechaFinNov;
	
	/**
	 * Status selector whose key is translated into the abierto and anulado flags rather than read
	 * by itself.
	 */
	private SelectItem cmbTest;
	private TextItem anulado;
	private TextItem abierto;
	private CcTipoDocumento tipDocumento;
	
	public ReConsultaNovedadesFecha() {
		init();
	}
	
	/**
	 * Every field used here is assigned in generarFilterItems, so that method must already have
	 * run or these calls fail on null.
	 */
	private void init() {
		setTitulo("Consulta de Novedades por Fecha Nov.");
		setDrag(true);
		// Exports go through buttons 1 and 2 below, which name their own report, instead of
		// through the generic Jasper button.
		getJasperButton().setVisible(false);
		/**
		 * Boton PDF
		 */
		getButton1().setIcon("./buttons/pdf.png");
		getButton1().setTitle("PDF Resumido");
		getButton1().setWidth(120);
		getButton1().setVisible(true);
		/**
		 * Boton XLS
		 */
		getButton2().setIcon("./buttons/xls.png");
		getButton2().setTitle("Excel Resumido");
		getButton2().setWidth(120);
		getButton2().setVisible(true);
		/**
 		 * Ocultar botones 3 y 4
		 */
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		numDoc.setOnClickClear(true);
		tipNovedad.setOnClickClear(true);

		showResultadosLayout(null);
		
		tipDocumento.setOnClickClear(true);
		
		// Hidden because only the Estado change handler fills them.
		anulado.setVisible(false);
		abierto.setVisible(false);
		
		
		// A LinkedHashMap keeps insertion order, so the selector lists the states as keys 1 to 4
		// in this order.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		
		map.put("1", "Abierto");
		map.put("2", "Cerrado");
		map.put("3", "Anulado");
		map.put("4", "Todos");
		
		cmbTest.setValueMap(map);
		cmbTest.setWidth(150);
		cmbTest.setWrapTitle(false);
		
		cmbTest.addChangeHandler(new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				// Abierto sets abierto to 1 and anulado to 0.
				if(event.getValue().equals("1")) {
					abierto.setValue("1");
					anulado.setValue("0");
				}
				else if(event.getValue().equals("2")) {
					abierto.setValue("0");
					anulado.setValue("0");
					
				}
				else if(event.getValue().equals("3")) {
					anulado.setValue("1");
					abierto.clearValue();
					
				}
				else if(event.getValue().equals("4")) {
					abierto.clearValue();
					anulado.clearValue();
				}
				else {
					abierto.clearValue();
					anulado.clearValue();
				}
			}});
	
	}
	

	@Override
	protected FormItem[] generarFilterItems() {
		abierto = new TextItem("abierto");
		anulado = new TextItem("anulado");
	
		tercero = new CcMaeTer();
		fechaIniNov = new CcDateItem("fecha_ini_nov", "Fecha Inicial Novedad", true,true);
		fechaFinNov = new CcDateItem("fecha_fin_nov", "Fecha Final Novedad", true,true);
		tipDocumento=new CcTipoDocumento();
		numDoc = new CcTextItem("num_doc_nov", "Número de Documento");
		tipNovedad = new CcTipoNovedad();
		cmbTest = new SelectItem("estadoNovedad", "Estado");
		
		// The hidden abierto and anulado items are part of this array, so the values set by the
		// Estado handler can be read along with the visible filters.
		FormItem[] array = new FormItem[]{fechaIniNov, fechaFinNov, tercero, tipNovedad, tipDocumento, numDoc, cmbTest, abierto, anulado};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array=new FormItem[]{fechaIniNov, fechaFinNov};
		return array;
	}
	
	@Override
	protected String defineServicioJasper() {
		// There is no default Jasper service; every export passes its report name directly to
		// buttonFormat.
		return null;
	}

	@Override
	public Canvas visualizarComponent() {
		ArrayList<ADHButton> arr =new ArrayList<ADHButton>();
		// Row button: copies the row's id_debito and id_vencimiento onto the filter form, exports
		// novedad_cartera as PDF, then clears both values so later searches and exports are not
		// narrowed to that row.
		ADHButton pdfButton = new ADHButton(ADHButton.TYPE.IBUTTON) {
			@Override
			protected void executeAction(Record rec) {
				String deb=rec.getAttribute("id_debito");
				String deb2=rec.getAttribute("id_vencimiento");
				getFilterForm().setValue("id_debito", deb);
				getFilterForm().setValue("id_vencimiento", deb2);
				buttonFormat(ConsultaGenerica.FormatJasper.PDF, "novedad_cartera",null);
				getFilterForm().clearValue("id_debito");
				getFilterForm().clearValue("id_vencimiento");
			}
		};
		pdfButton.setSrc("buttons/pdf.png");
		pdfButton.setReemplazo("pdf");
		
		// Same steps as pdfButton but in XLS format; the setReemplazo keys pdf and excel match the
		// names passed to setButtonNamesGrid.
		ADHButton excelButton = new ADHButton(ADHButton.TYPE.IBUTTON) {
			@Override
			protected void executeAction(Record rec) {
				String deb=rec.getAttribute("id_debito");
				String deb2=rec.getAttribute("id_vencimiento");
				getFilterForm().setValue("id_debito", deb);
				getFilterForm().setValue("id_vencimiento", deb2);
				buttonFormat(ConsultaGenerica.FormatJasper.XLS,"novedad_cartera" ,null);
				getFilterForm().clearValue("id_debito");
				getFilterForm().clearValue("id_vencimiento");
			}
		};
		excelButton.setSrc("buttons/xls.png");
		excelButton.setReemplazo("excel");
		arr.add(pdfButton);
		arr.add(excelButton);
		
		DetailHolder detail = new DetailHolder(ReNovedadesDS.getInstance(),null,ReNovedadesDS.getInstance().getFieldsLabel());
		/*Seteo el Hover DS*/
		detail.setHoverDS(NovedadesHoverDS.getInstance());
		detail.setCriteria(getCriteriaFilter());
		detail.setButtonsGrid(arr);
		detail.setButtonNamesGrid(new String[]{"pdf","excel"});
		return detail;
	}
	
	@Override
	protected void eventoBoton1() {	//PDF
		// The summary export uses the novedad_cartera_fecha report with the whole filter, unlike
		// the single-row novedad_cartera export.
		buttonFormat(ConsultaGenerica.FormatJasper.PDF, "novedad_cartera_fecha",null);
	}
	
	@Override
	protected void eventoBoton2() { //EXC
		buttonFormat(ConsultaGenerica.FormatJasper.XLS, "novedad_cartera_fecha",null);
		}
	
	
}
