/*
 * Loads invoice files into an intermediate table, posts each loaded invoice to the accounting
 * interface, and opens one PDF invoice window per grid row for e-mailing. The filter form built by
 * generarFilterItems holds bank, account, payment method and file name, and init wires those
 * items, so they must be created first. Generar chains three asynchronous server calls: an update
 * with the form values, an add with the same values, then a fetch of the whole intermediate table
 * whose rows each start an accounting call. Enviar Facturas reads the grid built by defineListGrid
 * and hands id/email pairs to a native method that opens the report windows.
 */
package net.oblabex.cartera.client.mod.transaction.importarfacturas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RecordList;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.cartera.client.ds.transaccion.CargarArchivoDS;
import net.oblabex.cartera.client.ds.transaccion.EjecutaInterfacesContablesDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcBancos;
import net.oblabex.cartera.client.mod.cc.parametricas.CcCuentas;
import net.oblabex.cartera.client.mod.cc.parametricas.CcFormaPago;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.ConsultaFijaTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;

public class ImportarFacturasTR extends ConsultaFijaTR {
	private WinModalFileUpload archivo;
	private WinModal winModal;	
	private CcTextItem nombreArchivo;
	private CcBancos banco;
	private CcCuentas cuenta;
	private CcFormaPago forma;
	/**
	 * Set only by defineListGrid; eventoBoton2 reads its rows, so the grid must exist before
	 * Enviar Facturas is pressed.
	 */
	private ListGrid grillalist;
		
	/**
	 * Holds the attribute name under which an accounting response carries its text, read in the
	 * status 3 branch of eventoBoton1.
	 */
	public enum Mensaje {
		MENSAJE("mensaje");
		
		String cad;
		Mensaje(String mensaje){
			cad=mensaje;
		}
		public String getTitulo(){
			return cad;
		}
	}

	public ImportarFacturasTR() {
		super();
		init();
	}
	
	/**
	 * Dereferences nombreArchivo, banco, cuenta and forma, so generarFilterItems must already have
	 * created them when this runs.
	 */
	private void init() {
		setTitulo("Importar Facturas");
		showVolverButton();
		getFiltrarButton().setVisible(false);

		getButton1().setVisible(true);
		getButton1().setTitle("Generar");
		getButton1().setWidth(180);
		getButton1().setDisabled(false);
		getButton1().setIcon("./icon/view.png");
		
		getButton2().setVisible(true);
		getButton2().setTitle("Enviar Facturas");
		getButton2().setWidth(180);
		getButton2().setDisabled(false);
		getButton2().setIcon("./icon/email.png");
		
		getButton3().setVisible(false);
		getButton4().setVisible(false);
	
		hideResultadosLayout(null);
		// Binds a multi-file upload action to nombreArchivo and hosts it in a 250-high modal that
		// the field's icon opens.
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
		
		nombreArchivo.setRequired(true);
		cuenta.setRequired(true);
		// cuenta was constructed with banco, so changing the bank clears the account picked under
		// the old one.
		banco.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				cuenta.clearValue();
			}
			
		});
		forma.setRequired(true);
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		
		
		// Array order sets the form layout: bank, account, payment method, file.
		nombreArchivo = new CcTextItem("file_name","Archivo");
		banco = new CcBancos();
		cuenta = new CcCuentas(banco);
		banco.setOnClickClear(true);
		cuenta.setOnClickClear(true);
		forma = new CcFormaPago();
		forma.setOnClickClear(true);
		
		FormItem[] array = new FormItem[]{banco,cuenta,forma,nombreArchivo};	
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
	protected void eventoBoton1() {//Generar
		// Generar: each step starts inside the previous callback and only when that step returned
		// status 0.
		Record rec= getFilterForm().getValuesAsRecord();
		
		CargarArchivoDS.getInstance().updateData(rec, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				AlertMessagePanel.getInstance().successfulMessage(response.getStatus()+"----");
				// A non-zero status from the update stops the chain before anything is added.
				if(response.getStatus()!=0){
					return;
				}
				// Form values are read again, so the add sends whatever the form holds when the
				// update response arrives.
				Record rec= getFilterForm().getValuesAsRecord();
					CargarArchivoDS.getInstance().addData(rec, new DSCallback() {
						
						@Override
						public void execute(DSResponse response, Object rawData,
								DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData,
									request);
							if(response.getStatus()!=0)
								return;
								AlertMessagePanel.getInstance().successfulMessage(
										"Proceso terminado.");
								
								
								
								//Obtengo el campo id de la tabla intermedía para hacer la llamado de InterfacesContables
								String id_factura="";
								String fechaDoc="";
							
								// Null criteria fetches every row of the intermediate table, not
								// only the rows from this upload.
								CargarArchivoDS.getInstance().fetchData(null, new DSCallback() {
									
									@SuppressWarnings("deprecation")
									@Override
									public void execute(DSResponse response, Object rawData, DSRequest request) {
										System.out.println("Llamo el fetch de la tabla intermedia");
										
										Record [] dataTablaIntermedia=response.getData();
										
										
										// Each row yields its own accounting call; three rows
										// start three independent EjecutaInterfacesContablesDS
										// fetches whose responses may come back in any order.
										for(int i=0;i<dataTablaIntermedia.length;i++)
										{
											String id_factura=dataTablaIntermedia[i].getAttributeAsString(CargarArchivoDS.Fields.id_factura.toString());
											// fecha_doc is sent as year-month-day text in the
											// yyyy-MM-dd pattern, together with the row's
											// id_factura.
											String fecha= DateToolSH.formatDate(dataTablaIntermedia[i].getAttributeAsDate(CargarArchivoDS.Fields.fecha_doc.toString()),"yyyy-MM-dd");
											
										
										Criteria criteria = new Criteria();
										criteria.addCriteria("fecha_proceso",fecha);
										criteria.addCriteria("id_mae_ter",Integer.valueOf(946));
										criteria.addCriteria("mov_ejecutado","Factura POS");
										criteria.addCriteria("id_movimiento", id_factura);
										
										EjecutaInterfacesContablesDS.getInstance().fetchData(criteria,new DSCallback() {
										
										@Override
										public void execute(DSResponse response, Object rawData,DSRequest request) 
										{
											// Only status 3 is acted on: the message in the last
											// returned record has its escaped <, > and quote
											// sequences turned back into characters, then is shown
											// in a warning dialog. Other statuses pass silently.
											if(response.getStatus()==3){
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
								
								// Runs as soon as the fetch is issued, without waiting for the
								// accounting calls, and clears the file name for the next load.
								eventoFiltrarTransaction();
						}
					
					});
			}
		});
	}
	
	@Override
	protected void eventoBoton2() {//Enviar Facturas
		// Builds a query string of report parameters: report name Factura, e-mail flag 1, mail
		// server address and sender address from application properties, and PDF format.
		Record finalRecord= new Record();
		RecordList record=grillalist.getDataAsRecordList();
		String datosUsuario="";
		String datos = "";
		finalRecord.setAttribute("nombre_reporte", "Factura");
		datos = datos+"&PARAM_nombre_reporte=Factura ";
		finalRecord.setAttribute("envio_correo", "1");
		datos = datos + "&PARAM_envio_correo=1";
		finalRecord.setAttribute("ipServidorCorreo", AppPropertiesHolder.getInstance().getPropiedadAplicacion("ipServidorCorreo").getValue());
		datos = datos + "&PARAM_ipServidorCorreo="+AppPropertiesHolder.getInstance().getPropiedadAplicacion("ipServidorCorreo").getValue();
		finalRecord.setAttribute("email_envio", AppPropertiesHolder.getInstance().getPropiedadAplicacion("correoEnvio").getValue());
		datos = datos + "&PARAM_email_envio="+AppPropertiesHolder.getInstance().getPropiedadAplicacion("correoEnvio").getValue();
		datos = datos + "&format=PDF";
		
		AlertMessagePanel.getInstance().successfulMessage(datos);
		Boolean separador=false;
		int i=0;
		int j=1;
		int cont=1;
			// Joins one id_factura;email pair per grid row, separated by slashes; rows with ids 10
			// and 11 and mails e1 and e2 give "10;e1/11;e2".
			while (i<record.getLength()){
				if (separador)
					datosUsuario+="/";
				datosUsuario+=record.get(i).getAttribute(CargarArchivoDS.Fields.id_factura.toString())+";"+
							  record.get(i).getAttribute(CargarArchivoDS.Fields.email.toString());
				separador=true;
				i++;j++;
			}
			// Jasper base URL, the pdf_factura report path and the parameter string form the
			// shared URL; genWindow appends each pair's id_factura and emailUSR to it and opens
			// one window per pair.
			genWindow(datosUsuario,ServicesPropertiesHandler.getInstance().getJasper_url()+"pdf_factura"+datos,0);
		
	}
	
	
	// Opens one window per "id;email" pair in datosUsuario (pairs separated by "/")
	public static native void genWindow(String datosUsuario, String url, int formatoArchivo) /*-{
	var datos=[];
	var temp1=[];
	datos=datosUsuario.split("/");
	for (var i=0;i<datos.length;i++){
	temp1[i]=datos[i].split(";");
	var url1=url+"&id_factura="+temp1[i][0]+"&emailUSR="+temp1[i][1];
	var win = $wnd.open(url1,"_blank","top=30,left=30,height=1050,width=850,status=no,toolbar=no,menubar=no,resizable=no,scrollbars=yes");
	}
	}-*/;
	
	/**
	 * Besides the parent's refresh, empties and re-enables the required file name, so the next
	 * Generar needs a fresh upload.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		nombreArchivo.clearValue();
		nombreArchivo.enable();
		nombreArchivo.redraw();
	}
	
	/**
	 * Bound to CargarArchivoDS with auto-fetch off, so rows appear only when a fetch fills it; row
	 * numbers and hovers are shown.
	 */
	public ListGrid defineListGrid(){// metodo para crear el grillado 
		grillalist = new ListGrid();
		grillalist.setFields(CargarArchivoDS.getInstance().getFieldsLabel());
		grillalist.setDataSource(CargarArchivoDS.getInstance());
		grillalist.setHeight("300");
		grillalist.setWidth("800");
		grillalist.setAutoFetchData(false);
		grillalist.setShowRecordComponents(true);          
		grillalist.setShowRecordComponentsByCell(true);  
		grillalist.setShowAllRecords(false);
		grillalist.setShowRowNumbers(true);
		grillalist.setShowGridSummary(false);
		grillalist.setSummaryRowDataSource(CargarArchivoDS.getInstance());
		grillalist.setCanHover(true);  
		grillalist.setShowHover(true);  
		grillalist.setShowHoverComponents(true); 
		return grillalist;
	}


}
