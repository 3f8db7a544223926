/*
 * Uploads a semicolon-separated file and asks CargarArchivoNovedadesDS to load it. The filter form
 * from generarFilterItems holds a hidden report-name field defaulting to the title and a required
 * file-name field; inicializar wires the upload modal to that field, so both items must exist
 * before it runs. Button 1 validates the form and sends its values plus accion_filtro 1 as a
 * fetch, then refreshes the screen; button 2 returns to the parent screen.
 */
package net.oblabex.cartera.client.mod.transaction.importarfacturas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.transaccion.CargarArchivoNovedadesDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;

public class ImportarNovedadesTR extends FiltroGeneralTR {
	
	
	private final String titulo="Importar Novedades ND/FC";
	private CcTextItem nombre_reporte;
	
	private WinModalFileUpload archivo;
	private WinModal winModal;	
	private CcTextItem nombreArchivo;
	private Canvas tabCanvas;
	
	
	public ImportarNovedadesTR() {
		super(CargarArchivoNovedadesDS.getInstance());
		inicializar();
	}
	
	public void inicializar(){
		this.setTitulo(titulo);
		this.setDrag(true);
		
		this.getFiltrarButton().setVisible(false);
		
		this.getButton1().setVisible(true);
		this.getButton1().setTitle("Generar Carga");
		this.getButton1().setWidth(180);
		this.getButton1().setDisabled(false);
		this.getButton1().setIcon("./icon/start.png");
		// Tooltip lists the semicolon-separated header line the loaded file is expected to carry.
		this.getButton1().setTooltip("Carga archivo con cabecera 'TIPO_NOVEDAD;DOCUMENTO;TIPO_DOCUMENTO;FECHA_NOVEDAD;OBSERVACIONES;VIGENCIA;SEC_DEBITO;TIPO_DEBITO'");
		
		this.getButton2().setTitle("Volver");
		this.getButton2().show();
		this.getButton2().setIcon("./icon/back.png");
		
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
	
		hideResultadosLayout(null);
		
		
		
		// Multi-file upload tied to nombreArchivo, hosted in a 250-high modal that the field's
		// icon opens.
		archivo = new WinModalFileUpload("carga_datos", nombreArchivo);
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon[]{ new FormItemIcon()});
		nombreArchivo.addIconClickHandler(new IconClickHandler() {  
	           public void onIconClick(IconClickEvent event) {
	        	   winModal.iniciarWinModal();
	          } 

	     });
		
		// Hidden yet still part of the form, so its default value, the screen title, goes with
		// every request.
		nombre_reporte.setVisible(false);
		nombreArchivo.setRequired(true);
	}

	/**
	 * Selecting a grid row does nothing on this screen.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte      = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
		
		nombreArchivo = new CcTextItem("file_name","Archivo");
		
		FormItem[] array = new FormItem[]{nombre_reporte, nombreArchivo};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		// The results area, hidden in inicializar, becomes visible after a load; the file name is
		// cleared so the next load needs a new upload.
		showResultadosLayout(null);
		nombreArchivo.clearValue();
		nombreArchivo.enable();
		nombreArchivo.redraw();
	}
	
	@Override
	protected void eventoBoton1() {
		
		// validate fails while the required file name is empty, and then nothing is sent.
		if(getFilterForm().validate()){
			Criteria cri= new Criteria();
			cri=getFilterForm().getValuesAsCriteria();
			cri.addCriteria("accion_filtro", "1");
			CargarArchivoNovedadesDS.getInstance().fetchData
				(
						cri,
						new DSCallback() {
	
				@Override
				public void execute(DSResponse response, Object rawData,
				DSRequest request) {
					
					// Status 2 reports the file as loaded and 0 the process as finished; any other
					// status is shown as an error. In every case the screen is refreshed
					// afterwards.
					if(response.getStatus()==2){
						AlertMessagePanel.getInstance().successfulMessage(
								"Se cargo archivo.");
						
					  }else{
					  	if(response.getStatus()==0){
					  	  AlertMessagePanel.getInstance().successfulMessage(
									"Proceso terminado.");	  
					  	}else{
							WinModalError.mostrarMensaje(response, rawData,
									request);
					  	}
					 }
					eventoFiltrarTransaction();
				}
			});
			}
	
	}
	
	@Override
	protected void eventoBoton2() {
		// Returns to the parent screen and removes tabCanvas from the header layout when it is
		// set.
		invocarPadre();
		if(tabCanvas != null)
		getHeadLayout().removeMember(tabCanvas);
	}

}
