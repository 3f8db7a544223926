/*
 * A point-of-sale invoicing screen built on SmartGWT. The header form is bound to FacturaPOSDS and
 * holds the cash box, cashier, client, contact data and invoice totals. A second form, bound to
 * FacturaProdDS, prices one product line at a time in calcularTotal; each line added to listGridA
 * or removed from it updates the running totals through actualizarTotalesFormPrincipal. Child
 * transactions collect payments (MultiPagoTR), retentions, new third parties and contact updates.
 * A GUARDAR action coming back from a child updates the client and then sends the header, lines
 * and payments to FacturaCompletaPOSDS. The response callback saves the retentions, prints the
 * invoice, may email it and runs the accounting interfaces. The instance fields pagos, reten,
 * prodTemp, totalUnidades, afectaBancoPagos, recalcularIva and valorIvaDB carry state between
 * these steps.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RecordList;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ContentsType;
import com.smartgwt.client.types.TitleOrientation;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.HTMLPane;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.StaticTextItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.IntegerRangeValidator;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import net.oblabex.cartera.client.ds.UsuarioPuntoVentaDS;
import net.oblabex.cartera.client.ds.inventario.ProductoInvDS;
import net.oblabex.cartera.client.ds.inventario.ValidarProdInvDS;
import net.oblabex.cartera.client.ds.parametricas.CajaDS;
import net.oblabex.cartera.client.ds.parametricas.EjecutivoCuentaDS;
import net.oblabex.cartera.client.ds.parametricas.FormaPagoDS;
import net.oblabex.cartera.client.ds.parametricas.ProductoDS;
import net.oblabex.cartera.client.ds.parametricas.PuntoVentaDS;
import net.oblabex.cartera.client.ds.query.ProductoDescDS;
import net.oblabex.cartera.client.ds.transaccion.EjecutaInterfacesContablesDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaCompletaPOSDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPagoDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaProdDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaRetencionesDS;
import net.oblabex.cartera.client.ds.transaccion.MovimientoBancoPOSDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcCajaEstadoActual;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcEjecutivoCuenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcProducto;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.transaction.ConsecutivoFactura;
import net.oblabex.cartera.client.mod.transaction.EstadoCaja;
import net.oblabex.cartera.client.mod.transaction.TipoMovimiento;
import net.oblabex.cartera.client.mod.transaction.impresion.ImpresorFactura;
import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CabeceraDetalleTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.WinModalProgressBar;

/**
 * Header/detail transaction. The base class's filter form acts as the invoice header, editForm is
 * the product line being entered, listGridA holds the accepted lines, and buttons 1 to 4 open the
 * child transactions or reset the screen.
 */
public class GenerarFacturaTR extends CabeceraDetalleTR {

	/**
	 * Items of the product-line form (editForm). Several are hidden and exist only so that their
	 * computed values travel with each line record into listGridA.
	 */
	private CcProducto productos;
	private CcTextItem valorUnitario;
	private CcTextItem cantidad;
	private CcTextItem porDescuento;
	private CcTextItem descuento;
	private CcTextItem descUnitarioProd;
	private CcTextItem totalSinDescuento;
	private CcTextItem descTotalDetalle;

	/**
	 * Per-unit IVA of the current line, written by calcularTotal and read back from the grid
	 * record as valor_uni_iva when totals are accumulated.
	 */
	private CcTextItem valorIvaUnitarioProd;

	private CcTextItem porIvaProd;
	private CcTextItem valorBrutoProd;

	private CcTextItem valorTotal;
	private CcTextItem nombreProducto;

	/**
	 * Items of the header form. They are created in generarFilterItems and configured in
	 * inicializarFilterFormItems.
	 */
	private CcAnho cCVig;
	private CcPuntoVenta puntoVenta;
	private CcCajaEstadoActual caja;
	private CcTextItem facturaConsecutivo;
	private CcMaeTer cliente;
	private CcDateItem fecha;
	private CcTextItem valorBrutoFactura;
	private CcTextItem valorIvaFactura;
	private CcTextItem valorRetenFactura;
	private CcTextItem valorDescuentoFactura;
	private CcTextItem valorPorcDescuentoFactura;
	private CcTextItem valorTotalFactura;
	private CcTextItem valorTotalGeneralFactura;
	private CheckboxItem estadoFactura;
	/**
	 * Cashier combo. It is required, filtered to active cashiers of the point of sale, and given a
	 * default when exactly one such cashier exists.
	 */
	CcEjecutivoCuenta cajero;
	private TextAreaItem observaciones;

	/**
	 * Callback for the single FacturaCompletaPOSDS request made in generarFacturaPOS. It is
	 * assigned in defineDSCallBack, so that method must run before any invoice is generated.
	 */
	private DSCallback dsCallbackfacturaPos; //Callback para impresion y generacion segun matriz 
	/**
	 * Alternate save callback, also built in defineDSCallBack. It adds products, payments and
	 * retentions one record at a time under the id already in the header form.
	 */
	private DSCallback dsCallbackfacturaPosAnt;
	/**
	 * The callbacks here only report errors for the per-record adds made during saving.
	 */
	private DSCallback dsCallBackFacturaDetalle;
	/**
	 * Snapshot of the header values, taken just before saving, so that a failed save can put them
	 * back into the form.
	 */
	private Map formValues;
	/**
	 * Form slot that shows htmlPane, the rendered invoice total.
	 */
	private CanvasItem totalInfo;

	/**
	 * Payment child. It receives the net total as objetoItem and reports back through
	 * actualizarEstadoItem with a GUARDAR action.
	 */
	private MultiPagoTR hijoMultipago;
	/**
	 * Hidden flag set to true when the chosen product has a zero catalog price and the user must
	 * type the unit price. condicionesEditarRecord reads it to decide whether the price stays
	 * editable when a line is edited.
	 */
	private CheckboxItem editaValorUnitario;
	/**
	 * Payment records taken from the multipago child's grid on GUARDAR. They are read in
	 * generarFacturaPOS.
	 */
	private RecordList pagos;
	/**
	 * Retention records taken from listGridReten on GUARDAR. The save callbacks add them one by
	 * one after the header id exists.
	 */
	private RecordList reten;
	
	private DSCallback dsCAllBackPagos;
	private DSCallback dsCAllBackReten;
	
	/**
	 * Child that creates a new third party. It is handed the client combo and the contact items so
	 * it can fill them in.
	 */
	private CeTerceroNuevoTR crearTercero;
	
	/**
	 * Retentions child. It writes the retention total into valorRetenFactura and fills
	 * listGridReten.
	 */
	private CeRetencionesTR retenciones;
	/**
	 * Grid shared with the retentions child. It is read on GUARDAR and emptied on INICIALIZAR.
	 */
	private ListGrid listGridReten;
	/**
	 * Cash box id taken from the parent transaction's record when this screen is opened from a
	 * parent.
	 */
	private int idCaja;
	private CcTextItem codigoProducto;
	//estado de la caja
	private CcTextItem estadoCaja;
	/**
	 * Shows the net total as a page loaded from the url_digitalRender application property, with
	 * the amount passed in the text parameter.
	 */
	private HTMLPane htmlPane;

	/**
	 * Child that saves the edited mail, address and phone of the selected client before the
	 * invoice is generated.
	 */
	private CeTerceroActualizarTR actualizarTercero ;

	/**
	 * When true, calcularTotal treats valorIvaDB as a percentage already included in the unit
	 * price and extracts it. When false, valorIvaDB is a fixed IVA amount per unit.
	 */
	private boolean recalcularIva;
	/**
	 * Either an IVA percentage or a fixed IVA amount per unit, depending on recalcularIva. It is
	 * set in actualizarDatosProducto and in the inventory lookup callback.
	 */
	private double valorIvaDB;
	private CcTextItem referencia;
	private CcTextItem valorIvaTotalProd;
	/**
	 * True when at least one payment's form of payment has aplica_bn set. When it is true, the
	 * print flow also posts a bank movement through MovimientoBancoPOSDS.
	 */
	protected boolean afectaBancoPagos;
	
	/**
	 * Contact fields shown with the client. They are required, filled from the selected client
	 * record and pushed to actualizarTercero before saving.
	 */
	private CcTextItem mail_envio; 
	private CcTextItem direccion_actualiza;
	private CcTextItem telefono_actualiza;
	/**
	 * Hidden item holding the user's enviar_email property. Only the exact string "true" triggers
	 * the PDF email.
	 */
	private CcTextItem enviar_email;
	/**
	 * Print type of the point of sale, replaced by its tipo_impresion once PuntoVentaDS answers.
	 * The value "2" makes the printer produce a double invoice.
	 */
	private String value_ordtra = "1";
	
	/**
	 * Replaced on GUARDAR by the item the multipago child passes back as objetoItem.
	 */
	private CcTextItem valor_pago_total;
	/**
	 * Hidden, disabled amount item handed to the multipago child. It is reset to 0 on INICIALIZAR.
	 */
	private CcTextItem valor_pago_total_pd;
	
	public GenerarFacturaTR() {
		console("GenerarFacturaTR 176");
		/*
		 * Los filtros aqui se comportan como formulario de edicion
		 */
		
		getFilterForm().setDataSource(FacturaPOSDS.getInstance());
		// The fields must be set before editNewRecord so the new record picks up the items'
		// default values. inicializarFilterFormItems then configures these same instances.
		getFilterForm().setFields(generarFilterItems());
		getFilterForm().editNewRecord();
		console("GenerarFacturaTR 179");
		// Order matters here. Header items are configured first, then the product form is built
		// and configured, and inicializar runs last because it wires the children to items created
		// above and queries cashiers with puntoVenta's default value.
		inicializarFilterFormItems();
		console("GenerarFacturaTR 180");
		generarFormItemsAux();
		console("GenerarFacturaTR 181");
		inicializarFormAux();
		console("GenerarFacturaTR 182");
		inicializar();
	}

	/**
	 * Lays out the screen, registers the child transactions and wires their shared items. It also
	 * installs the inventory check and proposes a default cashier. Zeroing the totals here leaves
	 * the multipago and retention buttons disabled until a line is added.
	 */
	private void inicializar() {
		console("inicializar");
		setGridHeight(200);
		// The base class's results members are moved into the foot layout, so the results layout
		// itself can stay hidden (see maximizar).
		Canvas []miembros = getResultados().getMembers();
		for (Canvas c : miembros) {
			getFootLayout().addMember(c);
		}
		
		setTitulo("Generar Factura");
		getFilterForm().setGroupTitle("");
		// The header is submitted through the GUARDAR path from the multipago child, not through
		// this button, so the button is hidden and disabled.
		getFiltrarButton().setTitle("Generar Factura");
		getFiltrarButton().setVisible(false);
		getFiltrarButton().disable();
		
		editForm.setGroupTitle("");
		
		// Button 4 resets the screen (eventoBoton4), button 3 opens multipago, button 2 opens
		// retentions and button 1 opens the new third party child.
		getButton4().setTitle("Cancelar");
		getButton4().show();
		getButton4().setIcon("./icon/cancel.png".toString());
		
		getButton3().setTitle("MULTIPAGO");
		getButton3().show();
		
		
		getButton2().show();
		getButton2().setTitle("Retenciones");
		
		getButton1().show();
		getButton1().setTitle("Crear Tercero");

		// listGridA shows product lines with FacturaProdDS columns. listGridB is given retention
		// columns but is hidden; retentions live in listGridReten instead.
		getListGridA().setFields(FacturaProdDS.getInstance().defineListGridFields());
		getListGridB().setFields(FacturaRetencionesDS.getInstance().defineListGridFields());
		//DSCallbacks para impresion y generacion de informe
		defineDSCallBack();
		
		console("inicializar 210");
		
		hijoMultipago = new MultiPagoTR();
		addTransaction(hijoMultipago);
		//Agrego para que invoque CRUD de Tercero
		crearTercero=new CeTerceroNuevoTR();
		addTransaction(crearTercero);
		// Giving the child the client combo and the contact items lets a newly created third party
		// appear directly in this header.
		crearTercero.setCliente(cliente);
		//agrego para actualizar en tercero.
		crearTercero.setMail_envio(mail_envio);
		crearTercero.setDireccion_actualiza(direccion_actualiza);
		crearTercero.setTelefono_actualiza(telefono_actualiza);
		
		
		actualizarTercero = new CeTerceroActualizarTR();
		addTransaction( actualizarTercero);
		
		//Crear retenciones
		console("inicializar 223");
		retenciones = new CeRetencionesTR();
		addTransaction(retenciones);
		// The retentions child writes its total into valorRetenFactura and reads valorTotalFactura
		// as its base.
		retenciones.setValorRetenFactura(valorRetenFactura);
		retenciones.setValorTotalFactura(valorTotalFactura);
		listGridReten = new ListGrid();
		retenciones.setListGridReten(listGridReten);
		
		hijoMultipago.setValorPagoTotal(valor_pago_total_pd);
		
		// Starting every total at zero also draws 0.00 in htmlPane and disables buttons 2 and 3.
		actualizarTotalesFormPrincipal(0d, 0d, 0d,0d);

		getListGridB().hide();
		getGridEditControlsB().hide();
		
		//inventario
		console("inicializar 243");
		// Hook run by the base class through setAccionesPreGrilla. It validates the edit form
		// values against inventory through ValidarProdInvDS.
		PostSecuencia pre = new PostSecuencia() {
			
			@Override
			public void accionesPostSecuencia() {
				Criteria cri = editForm.getValuesAsCriteria();
				ValidarProdInvDS.getInstance().fetchData(cri, new DSCallback() {
					
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						// On a failed inventory check, the last grid row is treated as the line
						// just added. Its amounts are first subtracted from the totals by
						// removeRecordEnListGrid, and only then is the row selected and deleted,
						// so header totals and grid stay consistent.
						if(response.getStatus() != 0)
						{
							int i = getListGridA().getRecords().length;
							Record record = getListGridA().getRecord( i-1);
							removeRecordEnListGrid(record, titulos.ELIMINAR);
							getListGridA().selectRecord(i-1);
							getListGridA().removeSelectedData();
							WinModalError.mostrarMensaje(response, rawData, request);
							return;
						}
						
					}
				});
			}
		};
		
		setAccionesPreGrilla(pre);
		
		// Fetches the active cashiers of this point of sale, using the puntoVenta default set in
		// inicializarFilterFormItems.
		Criteria cri2 = new Criteria();
		cri2.addCriteria(FacturaPOSDS.Fields.id_punto_venta.toString(), puntoVenta.getValueAsString());
		cri2.addCriteria(FacturaPOSDS.Fields.estado.toString(), Boolean.valueOf(true));
		console("inicializar 289");
		EjecutivoCuentaDS.getInstance().fetchData(cri2, new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
					// If the lookup fails, the cashier field is cleared and no warning is shown.
					if (response.getStatus() != 0) {
						cajero.clearValue();
						return;
					}
					
					// With zero active cashiers, the user is warned. With more than one, no
					// default is proposed and the user must pick one.
					int cantidad = response.getData().length;
					if(cantidad==0){
						
						String mensaje = "El cajero ingresado no est&aacute; <b>ACTIVO</b> o no existe";
						mensaje += " en los par&aacute;metros de cajeros de esta caja." ;
						mensaje += "<br><br>Favor, verifique el campo cajero, luego de consultar una factura.";	
						SC.warn(mensaje);
					}
					// Con un unico cajero activo en la caja, se propone por defecto
					if(cantidad==1)
						cajero.setDefaultValue(response.getData()[0].getAttributeAsString(EjecutivoCuentaDS.Fields.id_mae_ter.toString()));
				}
			});
		console("inicializar 306");
	}
	
	/**
	 * Packs the whole invoice into one criteria: the header values and record_form, prod_cant with
	 * prod_1..prod_n, pago_cant with pago_1..pago_n, and the SALIDA movement type. It is sent as a
	 * FacturaCompletaPOSDS fetch. Example: two lines and one payment give prod_cant=2, prod_1,
	 * prod_2, pago_cant=1, pago_1; the counters end at 3 and 2, so the request is sent.
	 */
	private void generarFacturaPOS() {
		
		Criteria criteria = getCriteriaFilter();
		// el cajero que la pantalla propone (sin elegirlo en la lista) va en el criterio con el texto de la lista
		criteria.setAttribute(FacturaPOSDS.Fields.cajero.toString(), cajero.getValueAsString());
		RecordList rec = getFilterForm().getRecordList();
		criteria.setAttribute("record_form", rec);
		
		//Agregar factura
		criteria.setAttribute("prod_cant", getListGridA().getRecords().length);
		// Units are summed as integers from each line's cantidad. The cantidad item only accepts
		// digits and has a minimum of 1.
		totalUnidades =0;
		int cont_prod = 1;
		// prodTemp copies the lines for printing. This is needed because eventoBoton4 in the
		// response callback empties listGridA before the printer data is assembled.
		prodTemp = new ListGrid();
		for (ListGridRecord rec_prod : getListGridA().getRecords()) {
			totalUnidades += Integer.parseInt(rec_prod.getAttribute(FacturaProdDS.Fields.cantidad.toString()));
			prodTemp.addData(rec_prod);
			criteria.setAttribute("prod_" + cont_prod, rec_prod);
			cont_prod++;
		}
		//Agregar pago
		criteria.setAttribute("pago_cant", pagos.getLength());
		pagosTemp = new RecordList();
		// Reset before the scan, so a payment list from an earlier invoice cannot leave the flag
		// set.
		afectaBancoPagos = false;
		int cont_pago = 1;
		for (Record rec_pago : pagos.toArray()) {
			pagosTemp.add(rec_pago);
			if (rec_pago.getAttributeAsBoolean(FormaPagoDS.Fields.aplica_bn.toString())) {
				afectaBancoPagos = true;
			}
			criteria.setAttribute("pago_" + cont_pago, rec_pago);
			cont_pago++;
		}
		criteria.setAttribute("id_tipo_movimiento", TipoMovimiento.SALIDA.getOrdinal());
		
		// Both counters start at 1. Unless there is at least one line and one payment, nothing is
		// sent and the header is simply reset to a new record.
		if (cont_prod > 1 && cont_pago > 1) {
			FacturaCompletaPOSDS.getInstance().fetchData(criteria, dsCallbackfacturaPos);
		} else {
			getFilterForm().editNewRecord();
		}
	}
	//DSCallbacks para impresion y generacion de informe
	
	
	private int totalUnidades = 0;
	private RecordList pagosTemp = new RecordList();
	private ListGrid prodTemp = new ListGrid();
	
	/**
	 * Builds the save callbacks once. They read instance fields such as reten, pagos, prodTemp and
	 * afectaBancoPagos when they run, not when they are created.
	 */
	private void defineDSCallBack() {
		/*
		 * El uso de variables globales es mas de lo mismo porque en este punto
		 * aun estan vacias y se setean en tiempo de ejecucion
		 */
		
		dsCallbackfacturaPos = new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {

				// On a failed save, the error is shown and the header form is restored from
				// formValues so the user can retry without retyping.
				if (response.getStatus() != 0) {
					WinModalError.mostrarMensaje(response, rawData, request);
					getFilterForm().editNewRecord();
					getFilterForm().setValues(formValues);
					return;
				}
				
				
				if (response.getData()[0] == null) {
					SC.say("No hay registro de repuesta.");
					return;
				}
				
				// The first returned record is the saved header. It carries id_factura and
				// sec_factura, which every later step uses.
				final Record recordCabecera = response.getData()[0];
				
				final String id_factura = recordCabecera.getAttribute(FacturaPOSDS.Fields.id_factura.toString());
				// Read now because eventoBoton4 below clears the form before the nested callbacks
				// run.
				final String email = String.valueOf(getFilterForm().getValue("mail_envio"));
				
				SC.say("id_factura_pos : "+id_factura);
				
				//Guardar Detalle Retenciones
				ListGrid fantasma3 = new ListGrid();
				fantasma3.setDataSource(FacturaRetencionesDS.getInstance());
				RecordList retenTemp = new RecordList();
				for (Record rp : reten.toArray()) {
					rp.setAttribute(FacturaPagoDS.Fields.id_factura.toString(), id_factura);
					fantasma3.addData(rp, dsCAllBackReten);
					Record raux = new Record();
					for(String s: rp.getAttributes()){
						raux.setAttribute(s, rp.getAttribute(s));
					}
					retenTemp.add(raux);
				}
				AlertMessagePanel.getInstance().warningMessage("Consecutivo Factura " + recordCabecera.getAttribute(FacturaPOSDS.Fields.sec_factura.toString()));
				
				/************************************************INICIO_IMPRESION*************************************************/
				final WinModalProgressBar progreso = new WinModalProgressBar();
				progreso.progressBarInit("impresion Factura","espere por favor",1 ,true, true);
				
				// The header is fetched again by id so the printout uses the server's stored
				// values, such as fecha_facturacion.
				FacturaPOSDS.getInstance().fetchData(new Criteria(FacturaPOSDS.Fields.id_factura.toString(), id_factura), new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						progreso.progressAdicionarDetalle("Id Factura form "+id_factura);
						progreso.progressAdicionarDetalle("finaliza consulta con status "+response.getStatus());
						progreso.progressAdicionarDetalle("cantidad de records "+response.getData().length+"\n");
						// The message call runs before the status check, so both success and
						// failure responses go through WinModalError.
						WinModalError.mostrarMensaje(response, rawData, request);
						if (response.getStatus() != 0) {
							progreso.progressBarError("Error al consultar cabecera Factura",true);
							return;
						}
						//Insertar Movimiento de Banco
						if (afectaBancoPagos) {
							Criteria criteria = new Criteria();
							for(String s:recordCabecera.getAttributes()){
								criteria.addCriteria(s, response.getData()[0].getAttribute(s));
							}
							MovimientoBancoPOSDS.getInstance().fetchData(criteria, null);
						}
						
						// Parameters for the PDF report sent by jasperService when enviar_email is
						// "true".
						final Record record = new Record();
						record.setAttribute("id_factura", id_factura);
						record.setAttribute("nombre_reporte", "Factura");
						record.setAttribute("email", email);
						record.setAttribute("envio_correo", "1");
						
						try {
							
							// total_unidades comes from recordCabecera. It is set there further
							// down in the outer callback, which finishes before this asynchronous
							// response arrives.
							final Record finalRecord = response.getData()[0];			
							finalRecord.setAttribute("total_unidades", recordCabecera.getAttribute("total_unidades"));
							progreso.progressAdicionarDetalle("seteo unidades totales");
							final ImpresorFactura impresionFactura = new ImpresorFactura(ImpresorFactura.TIPO_IMPRESORA.epson);
							impresionFactura.setTituloPagina("Impresion Factura");
							progreso.progressAdicionarDetalle("genero Instancia impresora");
							progreso.progressAdicionarDetalle("fecha "+response.getData()[0].getAttribute(FacturaPOSDS.Fields.fecha_facturacion.toString()));
							progreso.progressAdicionarDetalle("seteo datos impresora");
							
							// Payments are fetched from the server by invoice id, so the printout
							// shows them as stored.
							FacturaPagoDS.getInstance().fetchData(new Criteria(FacturaPOSDS.Fields.id_factura.toString(), id_factura), new DSCallback() {
								
								@Override
								public void execute(DSResponse response, Object rawData, DSRequest request) {
									WinModalError.mostrarMensaje(response, rawData, request);
									if (response.getStatus() != 0) {
										return;
									}
									Record[] pagosFactura = response.getData();
									impresionFactura.setDatos(prodTemp, finalRecord, pagosFactura, retenTemp.toArray());
									//envio a enviar correo
									if(enviar_email.getValue().equals("true")){
										jasperService(ConsultaGenerica.FormatJasper.PDF, "pdf_factura", record);
									}
									
									// The answer is passed to imprimirFactura as the choice to
									// also print the work order. A null answer skips printing, the
									// reset and the accounting call.
									SC.ask("Desea imprimir tambi\u00e9n la orden de trabajo?", new BooleanCallback() {
									    public void execute(Boolean value) {
									    	if (value != null) {
									    		if(value_ordtra.equalsIgnoreCase("2")){
									    			impresionFactura.setDobleFactura(true);
									    		}
									    		impresionFactura.imprimirFactura(value);
									    		progreso.progressBarIncremento("Finalizo impresi\u00f3n");
									    		eventoBoton4();
									    		
									    		// fecha_facturacion is mapped to text, and only the
									    		// part before the first space is kept, dropping any
									    		// time part before it is sent as fecha_proceso.
									    		Record tmp = finalRecord;
									    		tmp = DateToolSH.mapDateToRecord(tmp);
												String fecha =tmp.getAttributeAsString(FacturaPOSDS.Fields.fecha_facturacion.toString());
												
												String[] camposFecha = fecha.split(" ");
												fecha = camposFecha[0];
												Criteria a = new Criteria();
												a.addCriteria("fecha_proceso", fecha);
												// The accounting-interface request uses a fixed
												// id_mae_ter together with the movement label and
												// the invoice id.
												a.addCriteria("id_mae_ter", 946);
												a.addCriteria("mov_ejecutado", "Factura POS");
												a.addCriteria("id_movimiento", id_factura);
												EjecutaInterfacesContablesDS.getInstance()
												.fetchData(a, new DSCallback() {
													@Override
													public void execute(
															DSResponse response,
															Object rawData,
															DSRequest request) {
														// Only status 3 is shown. The message comes from the
														// last returned record, and its double-escaped
														// entities become <, > and ", so "&amp;lt;b&amp;gt;"
														// is displayed as <b>.
														if (response.getStatus() == 3) {
															String mensaje="";
															
															Record[] data = response.getData();
															mensaje = data[data.length-1].getAttribute(Mensaje.MENSAJE.getTitulo());
															System.out.println("Esta es la respuesta que se captura del envio: ");
															System.out.println(mensaje);
															mensaje = mensaje.replace("&amp;lt;", "<");
															mensaje = mensaje.replace("&amp;gt;", ">");
															mensaje = mensaje.replace("&amp;quot;", "\"");
															System.out.println("Esta es la respuesta seteada");
															System.out.println(mensaje);
															
															SC.warn(mensaje);
														}

													}
												});
									    	}
									    }
									});
									
								}	
							});
							

						} catch (Exception e) {
							// Any exception while preparing the printout is reported as a progress
							// step instead of being thrown.
							progreso.progressBarIncremento(e.getMessage());
						}
					}
				});
				// The screen is reset right after the header fetch is issued, while printing is
				// still pending. This is why printing relies on prodTemp, retenTemp and the server
				// data rather than on the form.
				eventoBoton4();
				/*************************FIN_IMPRESION********************/
				
				recordCabecera.setAttribute("total_unidades", totalUnidades);
				getFilterForm().editNewRecord();
			}
		};
		
		//Callback alterno: guarda detalle, pagos y retenciones uno a uno
		dsCallbackfacturaPosAnt = new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {

				if (response.getStatus() != 0) {
					WinModalError.mostrarMensaje(response, rawData, request);
					getFilterForm().editNewRecord();
					getFilterForm().setValues(formValues);
					return;
				}
				
				final String id = String.valueOf(getFilterForm().getValue(FacturaPOSDS.Fields.id_factura.toString()));
				final String email = String.valueOf(getFilterForm().getValue("mail_envio"));
				final Record recordCabecera = response.getData()[0];
				
				final RecordList pagosTemp = new RecordList();
				
				//Guardar Detalle Retenciones
				ListGrid fantasma3 = new ListGrid();
				fantasma3.setDataSource(FacturaRetencionesDS.getInstance());
				RecordList retenTemp = new RecordList();
				for (Record rp : reten.toArray()) {
					rp.setAttribute(FacturaPagoDS.Fields.id_factura.toString(), id);
					fantasma3.addData(rp, dsCAllBackReten);
					Record raux = new Record();
					for(String s: rp.getAttributes()){
						raux.setAttribute(s, rp.getAttribute(s));
					}
					retenTemp.add(raux);
				}
				
				//guardar Detalle Factura
				ListGrid fantasma = new ListGrid();
				fantasma.setDataSource(FacturaProdDS.getInstance());
				// Local count that shadows the field. It is only used for recordCabecera's
				// total_unidades.
				int totalUnidades =0;
				// tempA copies the lines for printing because the grid is cleared by the reset in
				// the print flow.
				final ListGrid tempA = new ListGrid();
				int i=1;
				int j=1;
				
				for (ListGridRecord s : getListGridA().getRecords()) {
					s.setAttribute(FacturaProdDS.Fields.id_factura.toString(), id);
					totalUnidades += Integer.parseInt(s.getAttribute(FacturaProdDS.Fields.cantidad.toString()));
					fantasma.addData(s, dsCallBackFacturaDetalle);
					ListGridRecord mm = new ListGridRecord();
					
					for(String at :s.getAttributes()){
						mm.setAttribute(at, s.getAttribute(at));
					}
					tempA.addData(mm);
					// Payments are added only once, while handling the last product line. With no
					// product lines, no payment is added and nothing is printed.
					if(i == getListGridA().getRecords().length){
						
						{
							ListGrid fantasma2 = new ListGrid();
							//guardar Pagos
							fantasma2.setDataSource(FacturaPagoDS.getInstance());
							
							afectaBancoPagos = false;
							
							
							
							for (final Record rp : pagos.toArray()) {
								// Every payment but the last uses the error-only callback. Example
								// with three payments: j=1 and j=2 use dsCAllBackPagos, and j=3
								// starts printing.
								if(j != pagos.toArray().length){
									rp.setAttribute(FacturaPagoDS.Fields.id_factura.toString(), id);
									if (rp.getAttributeAsBoolean(FormaPagoDS.Fields.aplica_bn.toString())) {
										afectaBancoPagos = true;
									}
									fantasma2.addData(rp, dsCAllBackPagos);
									Record raux = new Record();
									for(String s1: rp.getAttributes()){
										raux.setAttribute(s1, rp.getAttribute(s1));
									}
									
									pagosTemp.add(raux);
								}else{
									rp.setAttribute(FacturaPagoDS.Fields.id_factura.toString(), id);
									if (rp.getAttributeAsBoolean(FormaPagoDS.Fields.aplica_bn.toString())) {
										afectaBancoPagos = true;
									}
									fantasma2.addData(rp, new DSCallback() {
										
										@Override
										public void execute(DSResponse response, Object rawData,
												DSRequest request) {
											WinModalError.mostrarMensaje(response, rawData, request);
											AlertMessagePanel.getInstance().warningMessage("Consecutivo Factura " + recordCabecera.getAttribute(FacturaPOSDS.Fields.sec_factura.toString()));
											
											/************************************************INICIO_IMPRESION*************************************************/
											final WinModalProgressBar progreso = new WinModalProgressBar();
											progreso.progressBarInit("impresion Factura","espere por favor",1 ,true, true);
											
											FacturaPOSDS.getInstance().fetchData(new Criteria(FacturaPOSDS.Fields.id_factura.toString(), id), new DSCallback() {
												@Override
												public void execute(DSResponse response, Object rawData, DSRequest request) {
													progreso.progressAdicionarDetalle("Id Factura form "+id);
													progreso.progressAdicionarDetalle("finaliza consulta con status "+response.getStatus());
													progreso.progressAdicionarDetalle("cantidad de records "+response.getData().length+"\n");
													WinModalError.mostrarMensaje(response, rawData, request);
													if (response.getStatus() != 0) {
														progreso.progressBarError("Error al consultar cabecera Factura",true);
														return;
													}
													//Insertar Movimiento de Banco
													if (afectaBancoPagos) {
														Criteria criteria = new Criteria();
														for(String s:recordCabecera.getAttributes()){
															criteria.addCriteria(s, response.getData()[0].getAttribute(s));
														}
														MovimientoBancoPOSDS.getInstance().fetchData(criteria, null);
													}
													
													final Record record = new Record();
													record.setAttribute("id_factura", id);
													record.setAttribute("nombre_reporte", "Factura");
													record.setAttribute("email", email);
													record.setAttribute("envio_correo", "1");
													
													try {
														
														final Record finalRecord = response.getData()[0];
														finalRecord.setAttribute("total_unidades", recordCabecera.getAttribute("total_unidades"));
														progreso.progressAdicionarDetalle("seteo unidades totales");
														final ImpresorFactura impresionFactura = new ImpresorFactura(ImpresorFactura.TIPO_IMPRESORA.epson);
														impresionFactura.setTituloPagina("Impresion Factura");
														progreso.progressAdicionarDetalle("genero Instancia impresora");
														
														progreso.progressAdicionarDetalle("fecha "+response.getData()[0].getAttribute(FacturaPOSDS.Fields.fecha_facturacion.toString()));
														progreso.progressAdicionarDetalle("seteo datos impresora");
														
														// Printing here uses the local copies (tempA, the
														// local pagosTemp, retenTemp) instead of fetching
														// the payments again from the server.
														impresionFactura.setDatos(tempA, finalRecord, pagosTemp.toArray(), retenTemp.toArray());
														
														System.out.println("aaaaaa"+enviar_email.getValue());
														//envio a enviar correo
														if(enviar_email.getValue().equals("true")){
															System.out.println("Enviar enmail");
															jasperService(ConsultaGenerica.FormatJasper.PDF, "pdf_factura", record);
														}
														
														SC.ask("Desea imprimir tambi\u00e9n la orden de trabajo?", new BooleanCallback() {
														    public void execute(Boolean value) {
														    	if (value != null) {
														    		if(value_ordtra.equalsIgnoreCase("2")){
														    			impresionFactura.setDobleFactura(true);
														    		}
														    		impresionFactura.imprimirFactura(value);
														    		progreso.progressBarIncremento("Finalizo impresi\u00f3n");
														    		eventoBoton4();
														    		
														    		Record tmp = finalRecord;
														    		tmp = DateToolSH.mapDateToRecord(tmp);
																				String fecha =tmp.getAttributeAsString(FacturaPOSDS.Fields.fecha_facturacion.toString());
																				
																				String[] camposFecha = fecha.split(" ");
																				fecha = camposFecha[0];
																				Criteria a = new Criteria();
																				a.addCriteria("fecha_proceso", fecha);
																				a.addCriteria("id_mae_ter", 946);
																				a.addCriteria("mov_ejecutado", "Factura POS");
																				a.addCriteria("id_movimiento", id);
																				EjecutaInterfacesContablesDS.getInstance()
																				.fetchData(a, new DSCallback() {
																					@Override
																					public void execute(
																							DSResponse response,
																							Object rawData,
																							DSRequest request) {
																						if (response.getStatus() == 3) {
																							String mensaje="";
																							
																							Record[] data = response.getData();
																							mensaje = data[data.length-1].getAttribute(Mensaje.MENSAJE.getTitulo());
																							System.out.println("Esta es la respuesta que se captura del envio: ");
																							System.out.println(mensaje);
																							mensaje = mensaje.replace("&amp;lt;", "<");
																							mensaje = mensaje.replace("&amp;gt;", ">");
																							mensaje = mensaje.replace("&amp;quot;", "\"");
																							System.out.println("Esta es la respuesta seteada");
																							System.out.println(mensaje);
																							
																							SC.warn(mensaje);
																						}

																					}
																				});
														    	}
														    }
														});
													} catch (Exception e) {
														progreso.progressBarIncremento(e.getMessage());
													}
													
													
												}
												
											});
											eventoBoton4();
											/*************************FIN_IMPRESION********************/
											
										}
									});
									// The last payment is copied after its add is queued. The
									// print callback runs later, so pagosTemp is complete by then.
									Record raux = new Record();
									for(String s1: rp.getAttributes()){
										raux.setAttribute(s1, rp.getAttribute(s1));
									}
									pagosTemp.add(raux);
								}
								j++;
							}
						}
					}
					i++;
				}
				
				
				recordCabecera.setAttribute("total_unidades", totalUnidades);
				getFilterForm().editNewRecord();
			}
		};
		//callbacks para capturar los errores de las tablas	
		dsCallBackFacturaDetalle = new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
			}
		};
		dsCAllBackPagos = new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
			}
		};
		dsCAllBackReten = new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
			}
		};
	}

	@Override
	public void eventoFiltrarTransaction() {
		consultaConsecutivoFactura();
		
		if (getFilterForm().validate()){
			
			
			// Kept so that a failed save can restore the header (see dsCallbackfacturaPos).
			formValues = getFilterForm().getValues();
			
			// The client combo value is parsed as an integer id and passed to the update child.
			int id_mae_ter = Integer.valueOf(cliente.getValueAsString() );
			
			//actualizar los datos de mail_envio, direccion_actualiza, telefono_actualiza
			
			
			actualizarTercero.setMail_nueva(mail_envio.getValueAsString());
			actualizarTercero.setDireccion_nueva(direccion_actualiza.getValueAsString());
			actualizarTercero.setTelefono_nueva(telefono_actualiza.getValueAsString());
			// el combo guarda el cliente como lo leyo: lleva los datos nuevos a la siguiente factura
			Record elegido = cliente.getSelectedRecord();
			if (elegido != null) {
				elegido.setAttribute("mail", mail_envio.getValueAsString());
				elegido.setAttribute("direccion", direccion_actualiza.getValueAsString());
				elegido.setAttribute("tel", telefono_actualiza.getValueAsString());
			}
			
			actualizarTercero.setObjetoItem(new Integer(id_mae_ter));
			actualizarTercero.setRecordItem(null);
			
			actualizarTercero.secuenciaTransaction(ConstanteItem.ACTUALIZAR, new PostSecuencia() {
				
				@Override
				public void accionesPostSecuencia() {
					generarFacturaPOS();
					
				}
			});
			
			
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		Collection<FormItem> array = new ArrayList<FormItem>();
		cCVig = new CcAnho();
		
		estadoCaja = new CcTextItem(FacturaPOSDS.Fields.id_estado_caja.toString(), "Id estadoCaja");
		puntoVenta = new CcPuntoVenta();
		// The cash box combo is bound to the point-of-sale item, which it takes as its constructor
		// argument.
		caja = new CcCajaEstadoActual(puntoVenta);
		caja.setName(CajaDS.Fields.id_caja.toString());
		caja.setValueField(CajaDS.Fields.id_caja.toString());
		enviar_email = new CcTextItem("enviar_email", "Enviar email");
		
		facturaConsecutivo = new CcTextItem(FacturaPOSDS.Fields.sec_factura.toString(), "Factura No");
		cliente = new CcMaeTer();
		fecha = new CcDateItem(FacturaPOSDS.Fields.fecha_facturacion.toString(), "Fecha",false);
		
		valorBrutoFactura = new CcTextItem(FacturaPOSDS.Fields.valor_bruto.toString(), "Valor Bruto");
		valorIvaFactura = new CcTextItem(FacturaPOSDS.Fields.valor_iva.toString(), "Valor Iva");
		valorRetenFactura = new CcTextItem(FacturaPOSDS.Fields.valor_reten.toString(), "Valor Retenci\u00f3n");
		valorPorcDescuentoFactura = new CcTextItem("porc_dcto_fac", "% Descuento Factura");
		valorDescuentoFactura = new CcTextItem("valor_dcto_fac", "Total Descuento");
		valorTotalFactura = new CcTextItem(FacturaPOSDS.Fields.valor_total.toString(), "Valor Total");
		valorTotalGeneralFactura = new CcTextItem("", "Valor Total");

		
		cajero=new CcEjecutivoCuenta();
		estadoFactura = new CheckboxItem(FacturaPOSDS.Fields.estado.toString(),"Estado");
		observaciones = new TextAreaItem(FacturaPOSDS.Fields.observaciones.toString(), "Observaciones");
		/*
		 * Definicion de comportamientos basicos
		 */
	
		cajero.setName(FacturaPOSDS.Fields.cajero.toString());
		totalInfo = new CanvasItem("totalInfo", "totalInfo");
		
		mail_envio = new CcTextItem("mail_envio","Email");
		direccion_actualiza = new CcTextItem("direccion_actualiza","Direccion");
		telefono_actualiza = new CcTextItem("telefono_actualiza","Telefono");
		
		// Selecting a client copies its mail, direccion and tel into the editable contact fields.
		// eventoFiltrarTransaction writes those same keys back into the selected record.
		cliente.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				if (cliente.getSelectedRecord() != null) {
					mail_envio.setValue(cliente.getSelectedRecord().getAttributeAsString("mail"));
					direccion_actualiza.setValue(cliente.getSelectedRecord().getAttributeAsString("direccion"));
					telefono_actualiza.setValue(cliente.getSelectedRecord().getAttributeAsString("tel"));
				}
			}
		});
		
		// A new invoice discount percentage reapplies to the current gross total. IVA and the
		// summed line discounts stay as they are.
		valorPorcDescuentoFactura.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				double totalFactura = Double.valueOf(valorTotalGeneralFactura.getValueAsString());
				double totalIva = Double.valueOf(valorIvaFactura.getValueAsString());
				double totaldescuento = Double.valueOf(descTotalDetalle.getValueAsString());
				double porcDescuento = Double.valueOf(valorPorcDescuentoFactura.getValueAsString());
				actualizarTotalesFormPrincipal(totalFactura, totalIva ,totaldescuento,porcDescuento);
			}
		});
		
		valor_pago_total = new CcTextItem("valor_pago_total","valor_pago_total");
		valor_pago_total.setVisible(false);
		valor_pago_total.setDefaultValue("0");
		
		valor_pago_total_pd = new CcTextItem("valor_pago_total_pd","valor_pago_total_pd");
		valor_pago_total_pd.setDisabled(true);
		valor_pago_total_pd.setVisible(false);
		
		//campo para mostrar el total de descuento
		descTotalDetalle = new CcTextItem(FacturaPOSDS.Fields.valor_dcto_det.toString(), "valor_dcto_det");
		descTotalDetalle.setDisabled(true);
		
		
		descTotalDetalle.setVisible(false);
		// The invoice-level discount fields are shown only when the entidad_cliente application
		// property equals 4. The same check switches the line discount and rounding rules
		// elsewhere.
		int aplica_emp= Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if(aplica_emp == 4){
			
			valorDescuentoFactura.setVisible(true);
			valorPorcDescuentoFactura.setVisible(true);
		}else{
			valorDescuentoFactura.setVisible(false);
			valorPorcDescuentoFactura.setVisible(false);
		}

		/*
		 * Seteando de Items
		 */
		array.add(cCVig);
		array.add(estadoCaja);
		array.add(puntoVenta); 
		array.add(caja);
		array.add(facturaConsecutivo);
		array.add(cajero);
		array.add(fecha);
		array.add(cliente);
		array.add(direccion_actualiza);
		array.add(telefono_actualiza);
		array.add(mail_envio);
		array.add(enviar_email);
		
		array.add(valorBrutoFactura);
		array.add(valorIvaFactura);
		array.add(valorRetenFactura);
		array.add(valorPorcDescuentoFactura);
		array.add(valorDescuentoFactura);
		array.add(valorTotalFactura);
		array.add(valorTotalGeneralFactura);
		array.add(totalInfo);
		array.add(estadoFactura);
		array.add(observaciones);
		array.add(valor_pago_total_pd);
		array.add(descTotalDetalle);
		
		return array.toArray(new FormItem[0]);
	}

	/**
	 * Sets defaults and behavior of the header items. It also starts the PuntoVentaDS lookup that
	 * sets value_ordtra asynchronously.
	 */
	private void inicializarFilterFormItems() {
		console("inicializarFilterFormItems 1321");
		cCVig.setVisible(false);
		cCVig.setDefaultValue(Integer.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		
		estadoCaja.setVisible(false);
		// The point of sale comes from the application properties and is locked, so the cash box
		// and cashier filters always use that value.
		puntoVenta.setDefaultValue(AppPropertiesHolder.getInstance().getProperty(FacturaPOSDS.Fields.id_punto_venta.toString()));
		puntoVenta.disable();
		
		console("inicializarFilterFormItems 1328");
		Criteria cri = new Criteria(FacturaPOSDS.Fields.id_punto_venta.toString(), puntoVenta.getValueAsString());
		PuntoVentaDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != 0) {
					return;
				}
				
				Record[] datos = response.getData();
				if (datos.length > 0) {
					value_ordtra = datos[0].getAttributeAsString(PuntoVentaDS.Fields.tipo_impresion.toString());
				}
				
			}
		});
		
		mail_envio.setRequired(true);
		direccion_actualiza.setRequired(true);
		telefono_actualiza.setRequired(true);
		console("inicializarFilterFormItems 1352");
		enviar_email.setDefaultValue(AppPropertiesHolder.getInstance().getProperty(UsuarioPuntoVentaDS.Fields.enviar_email.toString()));
		enviar_email.setVisible(false);
		console("inicializarFilterFormItems 1355");
		cliente.setColSpan(4);
		cliente.setWidth(725);

		facturaConsecutivo.disable();
		fecha.disable();
		cliente.setTitle("Cliente");
		
		{
			//Valores del combo
			//de la siguiente forma solo aceptara cajas abiertas para que se pueda aplicar la secuencia de la factura
			caja.setFiltrarporEstado(true);
			caja.setEstado(EstadoCaja.APERTURA);
			caja.setRedrawOnChange(true);
			caja.addChangedHandler(new ChangedHandler() {
				
				@Override
				public void onChanged(ChangedEvent event) {
					// Clearing the cash box clears the invoice number. Choosing one queries its
					// next consecutive.
					if (caja.getSelectedRecord() == null) {
						facturaConsecutivo.clearValue();
					} else {
						consultaConsecutivoFactura();
					}
				}
			});
		}
		{
			//Valores del combo
			cajero.setTitle("Cajero");
			cajero.setShowPickerIcon(true);
			cajero.setOnClickClear(true);
			cajero.setFiltrarPuntoVenta(true);
			cajero.setFiltrarPorEstado(true);
			cajero.setEstado("TRUE");
			cajero.setRequired(true);
		}
		
		// Totals are computed, never typed, so these items are disabled.
		valorBrutoFactura.setMoney(true);
		valorBrutoFactura.disable();
		valorIvaFactura.setMoney(true);
		valorIvaFactura.disable();
		valorRetenFactura.setMoney(true);
		valorRetenFactura.disable();
		valorDescuentoFactura.setMoney(true);
		valorDescuentoFactura.disable();
		valorTotalFactura.setMoney(true);
		valorTotalFactura.disable();
		// The net total is hidden as a field and shown instead as the large rendered figure in
		// htmlPane.
		valorTotalFactura.setVisible(false);
		valorTotalGeneralFactura.disable();
		valorTotalGeneralFactura.setVisible(false);
		
		estadoFactura.setDefaultValue(true);
		estadoFactura.setVisible(false);
		
		
		observaciones.setWidth(725);
		observaciones.setColSpan(4);
		observaciones.setHeight(50);
		observaciones.setLength(256);
		
		totalInfo.setShowTitle(true);
		totalInfo.setTitle("Total");
		totalInfo.setRowSpan(2);
		totalInfo.setColSpan(4);
		totalInfo.setHeight(90);
		totalInfo.setTextAlign(Alignment.RIGHT);
		
		console("inicializarFilterFormItems 1408");
		htmlPane = new HTMLPane();
		htmlPane.setShowEdges(false);
		htmlPane.setShowCustomScrollbars(false);
		htmlPane.setTitle("Total");
		
		// Initial render shows 0.00 until actualizarTotalesFormPrincipal replaces the URL.
		htmlPane.setContentsURL(AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_digitalRender").getValue() + "text=0.00&size=45&width=600");
		htmlPane.setContentsType(ContentsType.PAGE);
		htmlPane.setAlign(Alignment.RIGHT);
		totalInfo.setCanvas(htmlPane);
		
		console("inicializarFilterFormItems 1419");
		// Numeric defaults of 0 let the handlers parse these fields with Double.valueOf before any
		// line has been added.
		valorBrutoFactura.setDefaultValue(0);
		valorIvaFactura.setDefaultValue(0);
		valorRetenFactura.setDefaultValue(0);
		valorPorcDescuentoFactura.setDefaultValue(0);
		valorDescuentoFactura.setDefaultValue(0);
		valorTotalFactura.setDefaultValue(0);
		valorTotalGeneralFactura.setDefaultValue(0);
		valor_pago_total_pd.setDefaultValue(0);
		descTotalDetalle.setDefaultValue(0);
		console("inicializarFilterFormItems 1430");
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}
	
	/**
	 * Builds the product-line form on six columns, bound to FacturaProdDS. Hidden items such as
	 * porIvaProd, valorBrutoProd and codigoProducto still hold values in the record that is added
	 * to listGridA.
	 */
	private void generarFormItemsAux() {
		editForm.setTitleOrientation(TitleOrientation.TOP);
		editForm.setNumCols(6);
		productos = new CcProducto();
		valorUnitario = new CcTextItem(FacturaProdDS.Fields.valor_uni_bruto.toString(), "Valor Unitario");
		cantidad = new CcTextItem(FacturaProdDS.Fields.cantidad.toString(), "Cantidad");
		porDescuento = new CcTextItem(FacturaProdDS.Fields.porc_dcto.toString(), "% Descuento");
		porIvaProd = new CcTextItem(FacturaProdDS.Fields.por_iva.toString(), "% IVA");
		valorBrutoProd = new CcTextItem(FacturaProdDS.Fields.valor_bruto_total.toString(), "Valor Bruto");
		descuento = new CcTextItem(FacturaProdDS.Fields.valor_dcto_cant.toString(), "Descuento");
		
		descUnitarioProd = new CcTextItem(FacturaProdDS.Fields.valor_dcto.toString(), "Descuento Unitario");
		totalSinDescuento = new CcTextItem(FacturaProdDS.Fields.valor_uni_total_mas_dcto.toString(), "Total Sin Descuento");
		
		valorIvaUnitarioProd = new CcTextItem(FacturaProdDS.Fields.valor_uni_iva.toString(), "Valor Iva");
		valorIvaTotalProd = new CcTextItem(FacturaProdDS.Fields.valor_total_iva.toString(), "Valor Iva Total");
		valorTotal = new CcTextItem(FacturaProdDS.Fields.valor_uni_total.toString(), "Valor Total");
		codigoProducto = new CcTextItem(FacturaProdDS.Fields.codigo.toString(), "codigo Producto");
		referencia = new CcTextItem(FacturaProdDS.Fields.referencia.toString(), "Referencia");
		referencia.setLength(20);
		nombreProducto = new CcTextItem(ProductoDS.Fields.descripcion.toString(), "descripcion Producto");
		editaValorUnitario = new CheckboxItem("edita", "edita");
		StaticTextItem s = new StaticTextItem("espacio", "espacio");
		s.setShowTitle(false);
		s.setColSpan(2);
		/* Definicion de comportamientos basicos */
		valorUnitario.setMoney(true);
		valorUnitario.setWidth(150);
		
		valorIvaUnitarioProd.setMoney(true);
		valorIvaUnitarioProd.setWidth(150);
		valorIvaUnitarioProd.setVisible(false);
		valorIvaTotalProd.setMoney(true);
		valorIvaTotalProd.setWidth(150);
	
		
		valorTotal.setMoney(true);
		valorTotal.setWidth(150);
		
		cantidad.setDefaultValue("1");
		cantidad.setWidth(100);
		
		porDescuento.setDefaultValue("0");
		porDescuento.setWidth(100);
		
		porIvaProd.setDefaultValue("0");
		porIvaProd.setWidth(100);
		porIvaProd.setVisible(false);
		
		valorBrutoProd.setDefaultValue("0");
		valorBrutoProd.setWidth(100);
		valorBrutoProd.setVisible(false);
		
		descuento.setDefaultValue("0");
		
		descuento.setMoney(true);
		descuento.setWidth(150);
		
		descUnitarioProd.setMoney(true);
		descUnitarioProd.setWidth(150);
		descUnitarioProd.setVisible(false);
		
		totalSinDescuento.setMoney(true);
		totalSinDescuento.setWidth(150);
		totalSinDescuento.setVisible(false);
		
		
		
		editForm.setDataSource(FacturaProdDS.getInstance());
		editForm.setFields(new FormItem[] { productos, valorUnitario, cantidad, porDescuento, descuento, valorIvaUnitarioProd, descUnitarioProd, valorIvaTotalProd, valorTotal,totalSinDescuento, referencia, nombreProducto, editaValorUnitario,codigoProducto,porIvaProd,valorBrutoProd });
	
		
	}

	/**
	 * setea propiedades a items
	 */
	private void inicializarFormAux() {
		// Configures the product-line items and their handlers. The line total is recalculated on
		// blur of the price and quantity, and on blur of the discount percentage when
		// entidad_cliente is 4.
		setNombreAtributoUnico(productos.getName());
		
		productos.setFiltrarEstado(true);
		productos.setRequired(true);
		productos.setDisplayField(ProductoDS.Fields.completo.toString());
		productos.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Clicking the product combo clears it, which also resets the price fields through
				// actualizarDatosProducto.
				productos.clearValue();
				actualizarDatosProducto();
			}
		});
		productos.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				actualizarDatosProducto();
			}
		});
		productos.setWidth(825);
		productos.setPickListWidth(725);
		productos.setColSpan(6);
		productos.setShowPickerIcon(false);
	
		nombreProducto.setVisible(false);
		referencia.setVisible(false);
		cantidad.setTextAlign(Alignment.RIGHT);
		// Quantity accepts digit keys only, and the range validator rejects values below 1.
		cantidad.setKeyPressFilter("[0-9]");
		cantidad.setRequired(true);
		
		descuento.setTextAlign(Alignment.RIGHT);
		descuento.disable();
		//Aqui verificamos si permite realizar ciertos ajustes al porc_descuento
		porDescuento.setTextAlign(Alignment.RIGHT);
		
		// Only when entidad_cliente is 4 can the line discount percentage be typed. Otherwise it
		// comes from the ProductoDescDS lookup.
		int aplica_emp= Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if(aplica_emp == 4){
			
			porDescuento.enable();
			porDescuento.addBlurHandler(new BlurHandler() {
				
				@Override
				public void onBlur(BlurEvent event) {
					calcularTotal();
				}
			});
			
		}else{
			
			porDescuento.disable();
		}
				
		porIvaProd.setTextAlign(Alignment.RIGHT);
		porIvaProd.disable();
		
		valorBrutoProd.setTextAlign(Alignment.RIGHT);
		valorBrutoProd.disable();
		
		IntegerRangeValidator validator = new IntegerRangeValidator();
		validator.setMin(1);
	    cantidad.setValidators(validator); // SET VALIDATORS
	    cantidad.setValidateOnChange(true);
		
		valorUnitario.disable();
		valorUnitario.setRequired(true);
		valorIvaUnitarioProd.disable();
		valorIvaTotalProd.disable();
		valorTotal.disable();
		valorUnitario.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				valorUnitario.redraw();
				calcularTotal();
				try {
					// A unit price of 0 is cleared, so the required check on valorUnitario blocks
					// adding a free line. A non-numeric value is left as it is.
					if (Double.valueOf(valorUnitario.getValueAsString()) == 0d) {
						valorUnitario.clearValue();
					}					
				} catch (Exception e) {}
			}
		});
		cantidad.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				calcularTotal();
			}
		});
		
		
		editaValorUnitario.setVisible(false);
		editaValorUnitario.setDefaultValue(false);
		codigoProducto.setVisible(false);
		
	}
	
	/**
	 * Computes one line from the unit price a and the quantity b. An unparsable price counts as 0,
	 * and an unparsable quantity is cleared and counts as 1. IVA, discount and total are derived
	 * and written into the line fields. Exceptions in the IVA and discount block are swallowed, so
	 * those fields keep their earlier values.
	 */
	private void calcularTotal() {
		double a=0d;
		double b=1d;
		
		int aplica_emp= Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		
		try {
			a = Double.valueOf(valorUnitario.getValueAsString());
		} catch (Exception e) {}
		
		try {
			b=Double.valueOf(cantidad.getValueAsString());					
		} catch (Exception e) {
			cantidad.clearValue();
		}
		
		try {
			// With recalcularIva the IVA is extracted from the price. Example: a=11900 at 19 gives
			// 11900 - round(11900/1.19) = 11900 - 10000 = 1900. Otherwise the rounded fixed amount
			// in valorIvaDB is used.
			double ivaParcial ;
			if(recalcularIva)
				ivaParcial =  a - Math.round(a / (1+ (valorIvaDB/100)));
			else
				ivaParcial = Math.round(valorIvaDB);   
				
			
			valorIvaUnitarioProd.setValue(ivaParcial);
			valorIvaTotalProd.setValue(b * ivaParcial);
			descUnitarioProd.setValue(a * Double.parseDouble(porDescuento.getValueAsString())/100d);
			// When entidad_cliente is 4, the discounted price is rounded to the nearest thousand
			// and the discount is recomputed from it. Example: a=11900 at 10% gives 1190 off,
			// 10710 rounds to 11000, so the unit discount becomes 900.
			if(aplica_emp == 4 ){
				double total = a - Double.parseDouble(descUnitarioProd.getValueAsString());
				
				//se redondea a los mil
				total = (double)(Math.round(total/1000d)*1000);
				descUnitarioProd.setValue(a-total);
			}
					
			descuento.setValue(b * Double.parseDouble(descUnitarioProd.getValueAsString()));
		} catch (Exception e) {}
		
		// Line total = a*b minus the quantity-scaled discount, and the net value (valorBrutoProd)
		// = total minus total IVA. Example: b=2, unit discount 900, IVA 1900 gives total
		// 23800-1800=22000, IVA 3800 and net 18200.
		totalSinDescuento.setValue(format.parseToString(a * b));
		valorTotal.setValue(format.parseToString(a * b - Double.parseDouble(descuento.getValueAsString())) );
		valorBrutoProd.setValue(Double.parseDouble(valorTotal.getValueAsString()) - Double.parseDouble(valorIvaTotalProd.getValueAsString()));
	}
	
	
	/**
	 * Fills the line from the selected product: name, code, catalog price, IVA data and reference
	 * requirement. It starts two asynchronous lookups, one for an inventory price and one for
	 * today's discount, and both call calcularTotal when they answer. With no product selected,
	 * the price fields are cleared.
	 */
	private void actualizarDatosProducto() {
		double a=0d;
		if (productos.getSelectedRecord() != null) {
			final Record record = productos.getSelectedRecord();
			
			nombreProducto.setValue(productos.getDisplayValue());
			codigoProducto.setValue(productos.getSelectedRecord().getAttribute(FacturaProdDS.Fields.codigo.toString()));
			
			valorUnitario.setValue(record.getAttribute(ProductoDS.Fields.precio_ven_pub.toString()));
			valorIvaDB = Double.valueOf(record.getAttribute(ProductoDS.Fields.valor_iva.toString()));
			
			porIvaProd.setValue(record.getAttribute(ProductoDS.Fields.por_iva.toString()));
			try {
				a = Double.valueOf(valorUnitario.getValueAsString());
			} catch (Exception e) {}
			// A zero catalog price triggers a ProductoInvDS lookup by code and IVA percentage. If
			// it returns a row, that row's unit price and fixed IVA amount replace the values set
			// below.
			if (a == 0d) {
				Criteria cri = new Criteria();
				cri.addCriteria("codigo", codigoProducto.getValueAsString());
				cri.addCriteria("por_iva", productos.getSelectedRecord().getAttribute(ProductoDS.Fields.por_iva.toString()));
				ProductoInvDS.getInstance().fetchData(cri, new DSCallback() {
					

					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						if (response.getStatus() == 0) {
							Record[] datos = response.getData();
							if (datos.length > 0) {
								 valorUnitario.setValue(datos[0].getAttributeAsString(ProductoInvDS.Fields.valor_unitario.toString()));
								 
								 recalcularIva = false;
								 valorIvaDB = Double.valueOf(datos[0].getAttributeAsString(ProductoInvDS.Fields.valor_iva.toString()));
								 
								 calcularTotal();
							}
						} 
						
					}
				});
			}
			
			// Looks up a discount for this product valid on today's date. A hit replaces
			// porDescuento and recalculates.
			Criteria cri = new Criteria();
			cri.addCriteria("idproducto", productos.getSelectedRecord().getAttribute(FacturaProdDS.Fields.id_producto.toString()));
			cri.addCriteria("fecha", DateToolSH.formatDate(new Date(), "yyyy-MM-dd"));
			ProductoDescDS.getInstance().fetchData(cri, new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					if (response.getStatus() == 0) {
						Record[] datos = response.getData();
						if (datos.length > 0) {
							porDescuento.setValue(datos[0].getAttributeAsString(ProductoDescDS.Fields.porc_desc.toString()));
							calcularTotal();
						}
					}
				}
			});
			
			
			// This check runs before either lookup answers, so it still sees the catalog price. A
			// zero price opens manual entry and selects IVA extraction from the product's iva flag
			// and por_iva percentage.
			if (Double.valueOf(valorUnitario.getValueAsString()) == 0d) {
				valorUnitario.enable();
				editaValorUnitario.setValue(true);
				valorUnitario.clearValue();
				
				//aqui se define si se recalculara el iva
				recalcularIva = record.getAttributeAsBoolean(ProductoDS.Fields.iva.toString());
				if (recalcularIva) {
					valorIvaDB = Double.valueOf(record.getAttribute(ProductoDS.Fields.por_iva.toString()));
				} else {
					valorIvaDB = 0d;
				}
			} else {
				valorUnitario.disable();
				editaValorUnitario.setValue(false);
				recalcularIva = false;
			}
			// Products with aplica_ref make the reference visible and required.
			if (record.getAttributeAsBoolean(ProductoDS.Fields.aplica_ref.toString())) {
				referencia.show();
				referencia.setRequired(true);
			}
		} else {
			valorUnitario.clearValue();
			valorUnitario.disable();
			valorIvaUnitarioProd.clearValue();
			valorIvaTotalProd.clearValue();
			valorTotal.clearValue();
			valorBrutoProd.clearValue();
			
			referencia.clearValue();
			referencia.hide();
			referencia.setRequired(false);
		}
		calcularTotal();
	}
	
	
	
	@Override
	protected void eventoBoton4() {
		setAccionItem(ConstanteItem.INICIALIZAR);
		actualizarEstadoItem();
	}

	@Override
	protected void addRecordEnListGrid(Record record) {//Aqui se agrega producto a la lista primero 
		double iva;

		double totalFactura = Double.valueOf(valorTotalGeneralFactura.getValueAsString());
		
		totalFactura += record.getAttributeAsDouble(FacturaProdDS.Fields.valor_uni_total.toString());
		
		
		double totalIva = Double.valueOf(valorIvaFactura.getValueAsString());
		if (record.getAttributeAsDouble(FacturaProdDS.Fields.valor_uni_iva.toString()) != null) {
			iva= record.getAttributeAsFloat(FacturaProdDS.Fields.valor_uni_iva.toString())*Integer.parseInt(record.getAttribute(FacturaProdDS.Fields.cantidad.toString()));
			totalIva = totalIva+iva;
		}
		
		double totaldescuento = Double.valueOf(descTotalDetalle.getValueAsString());
        if (record.getAttributeAsDouble(FacturaProdDS.Fields.porc_dcto.toString()) != null) {
        	totaldescuento = totaldescuento + record.getAttributeAsDouble(FacturaProdDS.Fields.valor_dcto_cant.toString());
        	
        }
		
		double porcDescuento = Double.valueOf(valorPorcDescuentoFactura.getValueAsString());
		actualizarTotalesFormPrincipal(totalFactura, totalIva ,totaldescuento,porcDescuento);
	}

	@Override
	protected boolean removeRecordEnListGrid(Record record, titulos accion) {
		double iva;
		
		double totalFactura = Double.valueOf(valorTotalGeneralFactura.getValueAsString());
		
		totalFactura -= record.getAttributeAsDouble(FacturaProdDS.Fields.valor_uni_total.toString());
		
		
		double totalIva = Double.valueOf(valorIvaFactura.getValueAsString());
		
		if (record.getAttributeAsDouble(FacturaProdDS.Fields.valor_uni_iva.toString()) != null) {
			
			iva= record.getAttributeAsFloat(FacturaProdDS.Fields.valor_uni_iva.toString())*Integer.parseInt(record.getAttribute(FacturaProdDS.Fields.cantidad.toString()));
			totalIva -= iva;
            }

		double totaldescuento = Double.valueOf(descTotalDetalle.getValueAsString());
        if (record.getAttributeAsDouble(FacturaProdDS.Fields.porc_dcto.toString()) != null) {
        	totaldescuento = totaldescuento - record.getAttributeAsDouble(FacturaProdDS.Fields.valor_dcto_cant.toString());
        	
        }
		double porcDescuento = Double.valueOf(valorPorcDescuentoFactura.getValueAsString());
		actualizarTotalesFormPrincipal(totalFactura, totalIva ,totaldescuento,porcDescuento);
		return true;
	}

	/**
	 * aplica el porcentaje de descuento de la factura y setea los totales en los fields del formulario
	 * @param totalFactura
	 * @param totalIva
	 * @param totaldescuentoDetalle
	 * @param porcDescuento
	 */
	private void actualizarTotalesFormPrincipal(double totalFactura, double totalIva,double totaldescuentoDetalle, double porcDescuento) {
		double descuento = 0d;
		double totalfac=0d;
	
		
		if (porcDescuento > 0d) {
			descuento = totalFactura * porcDescuento / 100d;
		} 
		
		int aplica_emp= Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if(aplica_emp == 4){
			totalfac = (double)Math.round(totalFactura - descuento);//redondear
		}else{
			totalfac = totalFactura - descuento;
		}
		
		
		
		valorDescuentoFactura.setValue(descuento);
		valorTotalFactura.setValue(totalfac);
		valorTotalGeneralFactura.setValue(totalFactura);
		valorIvaFactura.setValue(totalIva);
		valorBrutoFactura.setValue(totalFactura - totalIva);
		descTotalDetalle.setValue(totaldescuentoDetalle);
		
		htmlPane.setContentsURL(AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_digitalRender").getValue() + "text=" + format.parseToString(totalfac) + "&size=45&width=600");
		//Evitar errores durante compra, no permitir multipago o retenciones si no existe valor
		if (totalFactura == 0d) {
			getButton3().disable();
			getButton2().disable();
		} else {
			getButton3().enable();
			getButton2().enable();
		}
	}
	
	/**
	 * actualiza el canvas del tipo HTML en totalInfo
	 */
	private void actualizarTotalHTML() {
		double totalFactura = Double.valueOf(valorTotalFactura.getValueAsString());
		htmlPane.setContentsURL(AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_digitalRender").getValue() + "text=" + format.parseToString(totalFactura) + "&size=45&width=600");
		//Evitar errores durante compra, no permitir multipago o retenciones si no existe valor
		if (totalFactura == 0d) {
			getButton3().disable();
			getButton2().disable();
		} else {
			getButton3().enable();
			getButton2().enable();
		}
	}

	@Override
	protected void eventoBoton3() {
		
		if (getFilterForm().validate()) {
		
			ocultarHijos();
			if (cliente.getSelectedRecord() != null ) {

				setObjetoItem(new Double(format.parseToDouble(valorTotalFactura.getValueAsString())));
				setAccionItem(ConstanteItem.ACTUALIZAR);
				invocarHijo(hijoMultipago);
				getFilterForm().disable();
			} else {			
				SC.warn("Cliente, tiene seleccionado un registro invalido, porfavor eliga uno nuevamente."
										,new BooleanCallback() {
											
											@Override
											public void execute(Boolean value) {
												
												cliente.clearValue();
												cliente.focusInItem();
											}
										});
				
			}
		}
	}

	@Override
	public void minimizar() {
		hideEditLayout(null);
		hideResultadosLayout(null);
		hideFootLayout(null);
	}

	@Override
	public void actualizarEstadoItem() {
		if (getAccionItem().compareTo(ConstanteItem.DE_PADRE) == 0) {
			actualizarTotalHTML();
		}
		// Full reset: children are notified, the header is cleared, product and retention grids
		// are emptied, the editor is cancelled, totals go back to zero and the layout is
		// maximized.
		if (getAccionItem().compareTo(ConstanteItem.INICIALIZAR) == 0) {
			notificarHijos();
			getFilterForm().clearValues();
			getListGridA().selectAllRecords();
			getListGridA().removeSelectedData();
			
			getListGridB().selectAllRecords();
			getListGridB().removeSelectedData();
			
			listGridReten.selectAllRecords();
			listGridReten.removeSelectedData();
			
			valor_pago_total_pd.setValue(0);
			
			eventoCancelar();
			
			getButton3().disable();
			getButton2().disable();

			getFilterForm().enable();
			actualizarTotalesFormPrincipal(0d, 0d, 0d,0d);
			maximizar();
		}
	
		if (getAccionItem().compareTo(ConstanteItem.NINGUNA) == 0) {
			getFilterForm().enable();
		}
		
		// Returned by the multipago child when the user saves. Payments and retentions are
		// captured from their grids, then the save starts through eventoFiltrarTransaction.
		if (getAccionItem().compareTo(ConstanteItem.GUARDAR) == 0) {
			pagos=new RecordList();
			pagos=getListGridItem().getRecordList();

			reten=new RecordList();
			reten=listGridReten.getRecordList();
			
			valor_pago_total=(CcTextItem)getObjetoItem();
						
			eventoFiltrarTransaction();	
				
		}
	
		// When opened from a parent, the cash box is locked to the parent's and its invoice number
		// is queried again.
		if (getPadre() != null) {
			idCaja = getPadre().getRecordItem().getAttributeAsInt(FacturaPOSDS.Fields.id_caja.toString());
			caja.setValue(idCaja);
			consultaConsecutivoFactura();
			caja.disable();
			estadoCaja.setValue(getPadre().getRecordItem().getAttribute(FacturaPOSDS.Fields.id_estado_caja.toString()));
			cajero.setValue(getPadre().getRecordItem().getAttribute(FacturaPOSDS.Fields.cajero.toString()));
		}
		
		setAccionItem(null);
	}

	@Override
	protected void condicionesEditarRecord(boolean tiempo) {
			if (tiempo) {
				productos.disable();
				if (editaValorUnitario.getValueAsBoolean()) {
					valorUnitario.enable();
				} else {
					valorUnitario.disable();
				}	
			} else {
				productos.enable();
				valorUnitario.disable();
			}

	}
	
	/**
	 * Queries the next invoice number for the selected cash box. The answer arrives in
	 * Consulta.respuesta.
	 */
	protected void consultaConsecutivoFactura() {
		Consulta c = new Consulta();
		c.consultar(caja.getValueAsString());
	}
	
	/**
	 * Puts the consecutive returned by ConsecutivoFactura into the invoice number field, or clears
	 * the field when the lookup reports false.
	 */
	class Consulta extends ConsecutivoFactura{
		@Override
		protected void respuesta(boolean b) {
			if (b) {
				facturaConsecutivo.setValue(getConsecutivo());
			} else {
				facturaConsecutivo.clearValue();	
			}
		}
	}
	
	/**
	 * Opens the retentions child with the net invoice total as its base and no record.
	 */
	protected void eventoBoton2() {
		ocultarHijos();
		setRecordItem(null);
		//total de la factura
		setObjetoItem(new Double(format.parseToDouble(valorTotalFactura.getValueAsString())));
		setAccionItem(ConstanteItem.ACTUALIZAR);
		invocarHijo(retenciones);
	}
	
	/**
	 * Opens the new third party child with no record.
	 */
	protected void eventoBoton1() {
		ocultarHijos();
		setRecordItem(null);
		//inicia hijo 
		invocarHijo(crearTercero);
		
	}
	
	
	/**
	 * GWT native method that writes a trace line to the browser console.
	 */
	public static native void console(String txt)/*-{
	console.log(txt);
	}-*/;

	@Override
	public void maximizar() {
		super.maximizar();
		getFiltrarButton().setVisible(false);
		showFootLayout(null);
		hideResultadosLayout(null);
	}
	
	 /**
	  * Holds the attribute key used to read the message text from the accounting-interface
	  * response.
	  */
	 public enum Mensaje {
	       
	        MENSAJE("mensaje");

	        String cad;

	        Mensaje(String mensaje) {
	            this.cad = mensaje;
	        }

	        public String getTitulo() {
	            return cad;
	        }
	    }
}
