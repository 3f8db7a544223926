/*
 * Lists point-of-sale invoices filtered by point of sale, cash register, date range, invoice
 * sequence range and session, and lets the user void an invoice from the grid or reprint the
 * voiding slip of one already voided. Voiding asks for a reason in a modal and marks the record
 * inactive with that reason and a timestamp. If the invoice carries a linked inventory movement,
 * that movement is removed through MovimientosConDS first, and the invoice is updated only after
 * that succeeds. After the update, the register's current session is fetched, the slip is printed
 * and the grid is filtered again.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.cartera.client.ds.inventario.MovimientosConDS;
import net.oblabex.cartera.client.ds.query.CajaEstadoActualDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.cartera.client.mod.cc.CcCajaEstadoActual;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.transaction.impresion.ImpresorFactura;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.AccionEnColumna;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.AccionesWinModalCampoUnico;

public class CeAnularFacturaTR extends FiltroGeneralTR {

	/**
	 * Holds the attribute key that MensajeCallback uses to read the message text from a response
	 * record.
	 */
	public enum Mensaje {		
		MENSAJE("mensaje") ;
		
		String cad;
		
		Mensaje(String mensaje){
			cad = mensaje;
		}
		
		public String getTitulo(){
			return cad;
		}
	}
	
	private CcDateItem fechaIni;
	private CcDateItem fechaFin;

	private CcPuntoVenta puntoVenta;
	private CcCajaEstadoActual caja;
	private CcTextItem facturaIni;
	private CcTextItem facturaFin;
	private CcTextItem sesion;

	public CeAnularFacturaTR() {
		super(FacturaPOSDS.getInstance());
		inicializar();
	}

	private void inicializar() {
		setTitulo("Anular Factura");
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton1().setVisible(false);
		inicializarFormItems();
	}
	
	/**
	 * Selecting a grid row triggers nothing on this screen.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {}

	/**
	 * Builds the seven filter items in display order. caja is given puntoVenta, so the point of
	 * sale must be created first. inicializarFormItems dereferences every field created here, so
	 * this method must have run before the constructor calls inicializar.
	 */
	protected FormItem[] generarFilterItems() {
		puntoVenta = new CcPuntoVenta();
		caja = new CcCajaEstadoActual(puntoVenta);
		fechaIni = new CcDateItem("fecha_ini","Fecha Inicial", true);
		fechaFin = new CcDateItem("fecha_fin","Fecha Final", false);
        facturaIni = new CcTextItem("sec_factura_ini","Factura Inicial");
        facturaFin = new CcTextItem("sec_factura_fin","Factura Final");
		sesion = new CcTextItem(FacturaPOSDS.Fields.sesion.toString(),"Sesion");
		
		FormItem[] array =  {puntoVenta,caja,fechaIni,fechaFin,facturaIni,facturaFin,sesion};
		return array ;
	}
	
	private void inicializarFormItems(){
		DateToolSH.validarRangoFechas(fechaIni, fechaFin);
		// The point of sale comes from the application property keyed by id_punto_venta and is
		// then disabled, so the user cannot filter by another point of sale.
		puntoVenta.setDefaultValue((AppPropertiesHolder.getInstance()).getProperty(FacturaPOSDS.Fields.id_punto_venta.toString()));
		puntoVenta.disable();
		
		// Only digits can be typed into the sequence boxes, which the Integer.valueOf comparison
		// in rangosecuenciaFacturaCorrecta relies on.
		facturaIni.setKeyPressFilter("[0-9]");
		facturaFin.setKeyPressFilter("[0-9]");
		sesion.setKeyPressFilter("[0-9]");
		
		sesion.setOnClickClear(true);
		facturaIni.setOnClickClear(true);
		facturaFin.setOnClickClear(true);
		
		// When the user leaves either sequence box with an inverted range, the box just left is
		// cleared. For example, an initial value of 120 against a final value of 100 clears the
		// initial box.
		facturaIni.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				if(!rangosecuenciaFacturaCorrecta()){
					SC.warn("Secuencia Factura no puede ser mayor a "+facturaFin.getValueAsString());
					facturaIni.clearValue();
				}
			}
		});
		
		facturaFin.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				if(!rangosecuenciaFacturaCorrecta()){
					SC.warn("Secuencia Factura no puede ser menor a "+facturaIni.getValueAsString());
					facturaFin.clearValue();
				}
			}
		});
	}
	
	/**
	 * Returns true when either bound is empty, so a single bound is always accepted. Otherwise the
	 * bounds are compared as integers, not text: "9" and "10" pass because 9 <= 10, while a text
	 * comparison would put "9" after "10".
	 */
	private boolean rangosecuenciaFacturaCorrecta(){
		if(facturaFin.getValue()!=null && facturaIni.getValue()!=null){
			if((Integer.valueOf(facturaIni.getValueAsString()))<=(Integer.valueOf(facturaFin.getValueAsString())))
				return true;
			return false;
		}
		return true;
	}

	protected FormItem[] filterFechas() {
		FormItem[] array = {fechaIni,fechaFin};
		return array;
	}

	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH gridManager = super.defineAdminGrid();
		gridManager.setTituloGrilla("Facturas");
		// Clicking the void action on a row opens the reason modal for that row's record.
		gridManager.setAccionAnular(new AccionEnColumna() {
			public void accion(Record record) {
				anularUnaFactura(record);
			}
        }, FacturaPOSDS.Fields.estado.toString(),true);
		
		gridManager.setAccionImprimir(new AccionEnColumna() {
			public void accion(Record record) {
				// Reprinting is allowed only for invoices whose estado is false, meaning already
				// voided. An active invoice only produces a warning.
				boolean estado = record.getAttributeAsBoolean(FacturaPOSDS.Fields.estado.toString());
				if(estado){
					SC.warn("Factura no esta anulada");
				} else {
					 final Record recordParaAnular = record;
					 // Looks up the current state row of the invoice's cash register (id_caja plus
					 // actual = true). The session from the first returned row goes into
					 // sesion_actual for the printout, so the fetch is expected to find that row.
					 Criteria criteria = new Criteria(FacturaPOSDS.Fields.id_caja.toString(), record.getAttribute(FacturaPOSDS.Fields.id_caja.toString()));					 
					 criteria.addCriteria(CajaEstadoActualDS.Fields.actual.toString(), Estado.TRUE.getEstado());
					 CajaEstadoActualDS.getInstance().fetchData(criteria, new DSCallback() {
					 public void execute(DSResponse response, Object rawData,DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData,request);
						if (response.getStatus() != DSResponse.STATUS_SUCCESS) { return; }
						recordParaAnular.setAttribute("sesion_actual", response.getData()[0].getAttribute(CajaEstadoActualDS.Fields.sesion.toString()));
						recordParaAnular.setAttribute(FacturaPOSDS.Fields.fecha_anu.toString(),recordParaAnular.getAttribute(FacturaPOSDS.Fields.fecha_anu.toString()));
						ImpresorFactura impresionFactura = new ImpresorFactura(ImpresorFactura.TIPO_IMPRESORA.epson);
						
						impresionFactura.setTituloPagina("Anulación Factura");
						impresionFactura.imprimirAnulacionFactura(recordParaAnular);
						// Filters again so the grid shows the refreshed invoices.
						eventoFiltrarTransaction();
					 }
					 });	
				}	
			}
        });
		return gridManager;
	}
	
	/**
	 * Opens a modal with a single text area for the voiding reason. razon is the hook that
	 * receives the entered value and starts the voiding chain on the selected record.
	 */
	private void anularUnaFactura(Record record){
		final Record recordParaAnular = record;
		WinModal modalAnular = new WinModal();
		modalAnular.setHeight(200);
		TextAreaItem item = new TextAreaItem("razon", "Motivo Anulación");
		item.setWidth(250);
		AccionesWinModalCampoUnico anular = new AccionesWinModalCampoUnico("Anular Factura", item) {
			@Override
			public void postDraw(){}
			@Override
			protected void razon(String valueAsString) {
				// These changes only mark the local record. Nothing is saved until
				// anularFacturaRemove sends the update.
				recordParaAnular.setAttribute(FacturaPOSDS.Fields.estado.toString(), Estado.FALSE.getEstado());
				recordParaAnular.setAttribute(FacturaPOSDS.Fields.motivo_anu.toString(), valueAsString);
				recordParaAnular.setAttribute(FacturaPOSDS.Fields.fecha_anu.toString(), DateToolSH.formatDateHour(new Date()));
				// Without a linked movement id, the invoice is updated straight away. Otherwise a
				// movement record is built from the invoice's movement attributes, marked anulado
				// "1" and estado "0", and removed first. The invoice is voided only in that
				// removal's success callback, so a failed removal leaves the invoice untouched.
				if (recordParaAnular.getAttributeAsInt(MovimientosConDS.Fields.id_movimientos_con.toString())==null){
					anularFacturaRemove(recordParaAnular);
				}else{
					Record con = new Record();
					con.setAttribute(MovimientosConDS.Fields.id_movimientos_con.toString(),recordParaAnular.getAttribute(MovimientosConDS.Fields.id_movimientos_con.toString()));
					con.setAttribute(MovimientosConDS.Fields.id_vigencia.toString(),recordParaAnular.getAttribute(MovimientosConDS.Fields.id_vigencia.toString()));
					con.setAttribute(MovimientosConDS.Fields.id_cen_op.toString(), recordParaAnular.getAttribute(MovimientosConDS.Fields.id_cen_op.toString()));
					con.setAttribute(MovimientosConDS.Fields.id_tipo_movimiento.toString(), recordParaAnular.getAttribute(MovimientosConDS.Fields.id_tipo_movimiento.toString()));
					con.setAttribute(MovimientosConDS.Fields.anulado.toString(), "1" );
					con.setAttribute(MovimientosConDS.Fields.estado.toString(),"0");
					con.setAttribute(MovimientosConDS.Fields.motivo_anu.toString(), valueAsString);
					con.setAttribute(FacturaPOSDS.Fields.id_factura.toString(), recordParaAnular.getAttribute(FacturaPOSDS.Fields.id_factura.toString()));
					String fecha_temp = recordParaAnular.getAttribute(FacturaPOSDS.Fields.fecha_facturacion.toString());
					// The movement date keeps only the first ten characters of the invoice's
					// billing value.
					con.setAttribute("fecha_mov",fecha_temp.substring(0,10) );
					con.setAttribute(MovimientosConDS.Fields.id_concepto_movimiento.toString(), recordParaAnular.getAttribute(MovimientosConDS.Fields.id_concepto_movimiento.toString()));
					// num_doc and observaciones are read from the invoice's num_doc_mov and
					// observaciones_mov attributes, not from same-named fields.
					con.setAttribute(MovimientosConDS.Fields.num_doc.toString(), recordParaAnular.getAttribute("num_doc_mov"));
					con.setAttribute(MovimientosConDS.Fields.id_ts_td.toString(), recordParaAnular.getAttribute(MovimientosConDS.Fields.id_ts_td.toString()));
					con.setAttribute(MovimientosConDS.Fields.fecha_doc.toString(), recordParaAnular.getAttribute(MovimientosConDS.Fields.fecha_doc.toString()));
					con.setAttribute(MovimientosConDS.Fields.id_mae_ter_ini.toString(),recordParaAnular.getAttribute(MovimientosConDS.Fields.id_mae_ter_ini.toString()));
					con.setAttribute(MovimientosConDS.Fields.id_mae_ter_fin.toString(),recordParaAnular.getAttribute(MovimientosConDS.Fields.id_mae_ter_fin.toString()));
					con.setAttribute(MovimientosConDS.Fields.id_espacio_ini.toString(), recordParaAnular.getAttribute(MovimientosConDS.Fields.id_espacio_ini.toString()));
					con.setAttribute(MovimientosConDS.Fields.id_espacio_fin.toString(), recordParaAnular.getAttribute(MovimientosConDS.Fields.id_espacio_fin.toString()));
					con.setAttribute(MovimientosConDS.Fields.id_tipo_almacenamiento_ini.toString(), recordParaAnular.getAttribute(MovimientosConDS.Fields.id_tipo_almacenamiento_ini.toString()));
					con.setAttribute(MovimientosConDS.Fields.id_tipo_almacenamiento_fin.toString(), recordParaAnular.getAttribute(MovimientosConDS.Fields.id_tipo_almacenamiento_fin.toString()));
					con.setAttribute(MovimientosConDS.Fields.observaciones.toString(), recordParaAnular.getAttribute("observaciones_mov"));
					con.setAttribute(MovimientosConDS.Fields.id_cen_op_fin.toString(), recordParaAnular.getAttribute(MovimientosConDS.Fields.id_cen_op_fin.toString()));
					con.setAttribute(MovimientosConDS.Fields.valor_factura.toString(), recordParaAnular.getAttribute(MovimientosConDS.Fields.valor_factura.toString()));
					con.setAttribute(MovimientosConDS.Fields.valor_ajuste.toString(),recordParaAnular.getAttribute(MovimientosConDS.Fields.valor_ajuste.toString()));
					con.setAttribute(MovimientosConDS.Fields.id_usuario.toString(), recordParaAnular.getAttribute(MovimientosConDS.Fields.id_usuario.toString()));
					con.setAttribute(MovimientosConDS.Fields.tiene_iva.toString(), recordParaAnular.getAttribute(MovimientosConDS.Fields.tiene_iva.toString()));				

					 // A ListGrid bound to MovimientosConDS, used here only to issue the remove
					 // request.
					 ListGrid list = new ListGrid();
				     list.setDataSource(MovimientosConDS.getInstance());


				     list.removeData(con,new DSCallback() {	
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);
						if(response.getStatus()!=DSResponse.STATUS_SUCCESS) { return;}
							anularFacturaRemove(recordParaAnular);
						}
				     }
				    );
			}
		}
		};
		modalAnular.setWinModalAcciones(anular);
		modalAnular.iniciarWinModal();
	}
	
	/**
	 * Saves the voided invoice. On success it fetches the register's current session, prints the
	 * voiding slip and filters the grid again. Each step shows any error through WinModalError and
	 * stops the chain when its status is not success.
	 */
	private void anularFacturaRemove(final Record recordParaAnular){
		FacturaPOSDS.getInstance().updateData(recordParaAnular, new DSCallback() {
			 @Override
             	public void execute(DSResponse response, Object rawData,DSRequest request) {
                    WinModalError.mostrarMensaje(response, rawData,request);
                     if (response.getStatus() != DSResponse.STATUS_SUCCESS) { return; }
            	     Criteria criteria = new Criteria(FacturaPOSDS.Fields.id_caja.toString(), recordParaAnular.getAttribute(FacturaPOSDS.Fields.id_caja.toString()));					    
					 criteria.addCriteria(CajaEstadoActualDS.Fields.actual.toString(), Estado.TRUE.getEstado());
	            	 CajaEstadoActualDS.getInstance().fetchData(criteria, new DSCallback() {
					 		@Override
					 		public void execute(DSResponse response, Object rawData,DSRequest request) {
					 			WinModalError.mostrarMensaje(response, rawData,request);
					 			if (response.getStatus() != DSResponse.STATUS_SUCCESS) { return; }
					 			recordParaAnular.setAttribute("sesion_actual", response.getData()[0].getAttribute(CajaEstadoActualDS.Fields.sesion.toString()));
								ImpresorFactura impresionFactura = new ImpresorFactura(ImpresorFactura.TIPO_IMPRESORA.epson);
								impresionFactura.setTituloPagina("Anulación Factura");
						        impresionFactura.imprimirAnulacionFactura(recordParaAnular);
						        eventoFiltrarTransaction();
					 		}
	            	 });					
		    	 }
		});
	}
}
