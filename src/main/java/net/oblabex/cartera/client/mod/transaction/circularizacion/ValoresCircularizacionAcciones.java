/*
 * Collects circularization filters in a modal form and, on acceptance, copies them onto both the
 * supplied record and criteria, then opens a second modal listing portfolio rows that match those
 * criteria. Accepting that second modal, or fetching an empty list, starts a one-second timer that
 * polls a progress record in the memory-cache data source while the record is submitted to the
 * registration data source. The timer, the progress value and the listing grid live on the outer
 * transaction object, which the poll and submit callbacks share. Both the success and error paths
 * refresh the outer list, and a returned circularization triggers a PDF letter.
 * defineCuerpoWinModal must run before eventoAceptar, because acceptance reads the fields it
 * creates.
 */
package net.oblabex.cartera.client.mod.transaction.circularizacion;

import com.google.gwt.user.client.Timer;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.MemCacheHandlerDS;
import net.oblabex.cartera.client.ds.transaccion.RegistroCircularizacionCarteraTitDS;
import net.oblabex.cartera.client.ds.transaccion.RegistroCircularizacionTitularDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.WinModalProgressBar;

/**
 * Modal callbacks for the filter window; the form fields stay null until defineCuerpoWinModal
 * builds them.
 */
class ValoresCircularizacionAcciones  implements WinModalAcciones {

	    /**
	     * Validated on accept; only year and month are marked required, so those two decide
	     * whether acceptance proceeds.
	     */
	    DynamicForm dyn;
        private CanvasItem line;
        private CcAnho id_anhos_filtro;
        private CcMes  id_meses_filtro;
        private  CcPuntoVenta id_punto_venta;
        private  CcMaeTer id_mae_ter;
        private  CcTextItem id_referencia2;
        private  CcTextItem tope;
        private TextAreaItem observaciones;
        /**
         * The filter window itself, destroyed on cancel or once the follow-up window has been
         * started.
         */
        final WinModal win;
        /**
         * Sent to the registration data source's addData; the criteria below instead filter the
         * listing fetch, and both get the same filter values.
         */
        final ListGridRecord record;
        final Criteria criteria; 
        final RegistroCircularizacionTitularTR outer;
  
        ValoresCircularizacionAcciones(RegistroCircularizacionTitularTR outer,final WinModal modal,final ListGridRecord  record,final Criteria criteria){
        	 this.outer = outer;
        			win     = modal;
        			this.record   = record;
        			this.criteria = criteria;
        }
		
		@Override
		public void postDraw() {
			
		}

		@Override
		public boolean permiteCancelar() {
			return true;
		}

		@Override
		public void eventoCancelar() {
			win.getWindow().destroy();
		}

		@Override
		public void eventoAceptar(WinModal winModal) {
			// If year or month is empty, validation fails and nothing else happens, so the window
			// stays open for correction.
			if (this.dyn.validate()) {
				
				this.record.setAttribute("id_anhos_filtro", this.id_anhos_filtro.getValueAsString());
				this.record.setAttribute("id_meses_filtro", this.id_meses_filtro.getValueAsString());
				// This key must equal the one in cri2 below, because the poller finds the server's
				// progress record by it.
				this.record.setAttribute("progress_key","ca_reg_cir_tit");
				this.criteria.setAttribute("id_anhos_filtro", this.id_anhos_filtro.getValueAsString());
				this.criteria.setAttribute("id_meses_filtro", this.id_meses_filtro.getValueAsString());
				this.criteria.setAttribute("progress_key","ca_reg_cir_tit");
				// Optional filters are copied only when non-null; a blank field leaves any
				// attribute already on the record or criteria untouched.
				if (this.id_referencia2.getValueAsString() != null){
					this.record.setAttribute("id_referencia2", this.id_referencia2.getValueAsString());
					this.criteria.setAttribute("id_referencia2", this.id_referencia2.getValueAsString());
				}
				if (this.id_punto_venta.getValueAsString() != null){
					this.record.setAttribute("id_punto_venta", this.id_punto_venta.getValueAsString());
					this.criteria.setAttribute("id_punto_venta", this.id_punto_venta.getValueAsString());
				}
				if (this.id_mae_ter.getValueAsString() != null){
					this.record.setAttribute("id_mae_ter", this.id_mae_ter.getValueAsString());
					this.criteria.setAttribute("id_mae_ter", this.id_mae_ter.getValueAsString());

				}
				if (this.tope.getValueAsString() != null){
					this.record.setAttribute("tope", this.tope.getValueAsString());
					this.criteria.setAttribute("tope", this.tope.getValueAsString());
				}
				if (this.observaciones.getValueAsString() != null){
					this.record.setAttribute("observaciones", this.observaciones.getValueAsString());
					this.criteria.setAttribute("observaciones", this.observaciones.getValueAsString());

				}
				// Filled only after a successful addData returning data, then passed to the letter
				// report.
				final Record finalRecord = new Record();
				final WinModal ventana = new WinModal();
				ventana.setWidth(750);
				ventana.setHeight(320);
				ventana.setEspacioTop("7%");
				ventana.setEspacioBottom("5%");
				ventana.setAlign(Alignment.CENTER);
				ventana.setTituloBotonOK("Aceptar");
				
				WinModalAcciones accion = new WinModalAcciones() {
					
					@Override
					public void postDraw() {
						
					}
					
					@Override
					public boolean permiteCancelar() {
						return true;
					}
					
					@Override
					public void eventoCancelar() {
						ventana.getWindow().destroy();
						
					}
					
					@Override
					public void eventoAceptar(final WinModal winModal) {
						// The listing window closes first, so only the progress bar remains while
						// registration runs.
						ventana.getWindow().destroy();
						// Never drawn; serves only as a fetch vehicle for the progress record
						// keyed by cri2.
						final ListGrid fantasma= new ListGrid();
						fantasma.setDataSource(MemCacheHandlerDS.getInstance());
						final Criteria cri2 = new Criteria();
						cri2.addCriteria("progress_key","ca_reg_cir_tit");
						final WinModalProgressBar progreso = new WinModalProgressBar();
						progreso.progressBarInit("Circularización Titular", "Espere un momento por favor", 100, true, false);
						final int i = 0;
						// Polls the registration progress every second until it reaches 100
						outer.t = new Timer() {     
							@Override      
							public void run() {
								// Without invalidating, the grid could answer later ticks from its
								// cache and the progress would appear frozen.
								fantasma.invalidateCache();
								fantasma.fetchData(cri2, new DSCallback() {
									@Override
									public void execute(DSResponse response, Object rawData, DSRequest request) {
										if (response.getStatus() == 0) {
											ListGridRecord arr[] = fantasma.getRecords();
											if (arr != null && arr.length > 0) {
												Record temp = arr[0];
												// resultado must be an integer string: "42" moves
												// the bar to 42, while "100" or more stops the
												// timer, shows success and refreshes the outer list.
												if (temp.getAttribute("resultado") != null) {
													outer.valor	 = temp.getAttributeAsString("resultado");
													progreso.progressBarIncremento("ca_reg_cir_tit: " + outer.valor, Integer.parseInt(outer.valor));
													if (Integer.parseInt(outer.valor) >= 100) {
														outer.t.cancel();
														AlertMessagePanel.getInstance().successfulMessage("Circularización exitosa.");
														outer.eventoFiltrarTransaction();
													}
												}
											}
										}
									}
								});
							}  
						};   
						// Started before addData so progress is observed while the long request is
						// still pending; both callbacks reach the timer through outer.t.
						outer.t.scheduleRepeating(1000);	
						RegistroCircularizacionTitularDS.getInstance().addData(record, new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								// A non-zero status stops polling, marks the bar as failed and
								// still refreshes the outer list before returning.
								if (response.getStatus() != 0) {
									outer.t.cancel();
									progreso.progressBarError("Error en la circularización", true);
									outer.eventoFiltrarTransaction();
									return;
								}
								Record datos[] = response.getData();
								// Only the first returned record is used; tag_ruta "1" is added
								// before requesting the "ca_carta_cir_tit" PDF.
								if (datos.length != 0) {	
										finalRecord.setAttribute("id_circularizacion", datos[0].getAttributeAsString("id_circularizacion"));
									    finalRecord.setAttribute("id_anhos", datos[0].getAttributeAsString("id_anhos"));
									    finalRecord.setAttribute("adjunto", datos[0].getAttributeAsString("adjunto"));
									    finalRecord.setAttribute("tag_ruta", "1");
									    outer.jasperService(ConsultaGenerica.FormatJasper.PDF, "ca_carta_cir_tit", finalRecord);
								}
								// The poller also shows this message and refreshes when it reaches
								// 100, so a successful run can do both twice.
								AlertMessagePanel.getInstance().successfulMessage("Circularización exitosa.");
								outer.eventoFiltrarTransaction();
							}
						});
					}
					
					@Override
					public String defineTituloWinModal() {
						
						return "Cicularizaciones sin Titular Canon";
					}
					
					@Override
					public Canvas defineCuerpoWinModal() {
						// A new grid replaces outer.ciculartit each time this window is built.
						outer.ciculartit = new ListGridSH();
						outer.ciculartit.getListGrid().setFields(RegistroCircularizacionCarteraTitDS.getInstance().defineListGridFields());
						outer.ciculartit.getListGrid().setDataSource(RegistroCircularizacionCarteraTitDS.getInstance());
						outer.ciculartit.getListGrid().setWidth("700");
						outer.ciculartit.getListGrid().setHeight("180");
						outer.ciculartit.getListGrid().setAlign(Alignment.CENTER);
						// Autofetch is off so that the only fetch is the explicit one below,
						// filtered by the criteria from the filter form.
						outer.ciculartit.getListGrid().setAutoFetchData(false);
						
						Criteria criteria_per =criteria; 
						outer.ciculartit.getListGrid().invalidateCache();
						// A fetch error closes the window; an empty result calls eventoAceptar
						// directly, so registration starts with no confirmation from the user.
						outer.ciculartit.getListGrid().fetchData(criteria_per, new DSCallback() {
							
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								if (response.getStatus() != 0) {
									ventana.getWindow().destroy();
									return;
								}	
								if(response.getData().length == 0  ){
									eventoAceptar(ventana);
								}
								
								
							}
						});
						return outer.ciculartit.getListGrid();
					}
				};
				ventana.setWinModalAcciones(accion);
				ventana.iniciarWinModal();
				// The filter window is destroyed only after the follow-up window is started;
				// record and criteria remain held by the callbacks.
				win.getWindow().destroy();
			}				
			
		}

		@Override
		public String defineTituloWinModal() {
			return "Valores de Circularización";
		}

		@Override
		public Canvas defineCuerpoWinModal() {
			// Builds every field that eventoAceptar reads, so this must run before acceptance.
			line      = new LineItem("line","Filtros de Circularización").getLine();
			line.setWidth(700);
			id_anhos_filtro   = new CcAnho();
			id_anhos_filtro.setRequired(true);
			id_meses_filtro   = new CcMes();
			id_meses_filtro.setRequired(true);
			id_punto_venta    = new  CcPuntoVenta();
			id_punto_venta.setOnClickClear(true);
			id_mae_ter        = new CcMaeTer();
			id_mae_ter.setOnClickClear(true);
			id_referencia2    = new CcTextItem("id_referencia2","Título Minero");
			id_mae_ter        = new CcMaeTer();
			id_referencia2.setWidth(200);
			id_referencia2.setTextAlign(Alignment.RIGHT);
			id_referencia2.setOnClickClear(true);
			tope              = new CcTextItem("tope","Tope");
			tope.setWidth(200);
			tope.setMoney(true);
			// Key presses are limited to digits, so tope reaches the server as a digit string when
			// filled.
			tope.setKeyPressFilter("[0-9]");
			tope.setTextAlign(Alignment.RIGHT);
			tope.setOnClickClear(true);
			observaciones     = new TextAreaItem("observaciones","Observaciones");
			// Observations are capped at 2000 characters and span all 4 form columns, giving them
			// a row of their own.
			observaciones.setLength(2000);
			observaciones.setColSpan(4);
			observaciones.setWidth(600);

			dyn               = new DynamicForm();
			// With 4 columns, the narrower fields share rows in pairs of label and value.
			dyn.setNumCols(4);
			dyn.setFields(line,id_anhos_filtro,id_meses_filtro,id_punto_venta,id_mae_ter,id_referencia2,tope,observaciones);
			return dyn;
		}
	}
