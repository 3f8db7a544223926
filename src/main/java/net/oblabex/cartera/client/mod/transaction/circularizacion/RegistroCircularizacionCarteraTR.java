/*
 * Screen for registering, annulling and emailing portfolio circularization letters, built on the
 * generic filter-and-grid transaction base with RegistroCircularizacionCarteraDS as its data
 * source. The filter form (date range, title, holder, number and a multi-select state that fills a
 * hidden estado code) drives the grid, and each grid row gets a file download button and an email
 * button that sends one letter through jasperService. Button 1 opens a dialog that generates
 * circularizations in one of four modes, button 2 annuls the selected active row after a
 * confirmation and a reason, and button 3 emails every listed row that has an address while a
 * one-second Timer polls a progress record. inicializar dereferences fields that only
 * generarFilterItems assigns, so generarFilterItems must already have run when the constructor
 * calls inicializar.
 */
package net.oblabex.cartera.client.mod.transaction.circularizacion;

import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RecordList;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.TitleOrientation;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.ButtonItem;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.FormItemClickHandler;
import com.smartgwt.client.widgets.form.fields.events.FormItemIconClickEvent;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.MemCacheHandlerDS;
import net.oblabex.cartera.client.ds.transaccion.RegistroCircularizacionCarteraDS;
import net.oblabex.client.ds.DatoGenericoDS;
import net.oblabex.client.util.Empresa;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcComboBoxItem;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.FiltroFindString;
import net.oblabex.client.util.tools.FiltroGenerico;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.WinModalProgressBar;
import net.oblabex.client.util.winModal.acciones.AccionesWinModalCampoUnico;

public class RegistroCircularizacionCarteraTR extends FiltroGeneralTR
{
    /**
     * Compile-time constant, so it already holds its text while the superclass constructor runs;
     * it serves as the screen title and as the default of the hidden report-name item.
     */
    private final String titulo="Registro de Circularización de Cartera";
    /**
     * Hidden filter item whose only role is to carry the screen title as a value.
     */
    private CcTextItem nombre_reporte;
    private ListGridSH adminGrid;
    /**
     * Last progress value read by the button 3 polling timer, kept as the raw text of the
     * resultado attribute.
     */
    String valor="";
    /**
     * Polling timer of the last button 3 send; kept in a field so that starting a new send cancels
     * the previous poller first.
     */
    Timer t;
    ListGridSH ciculartit;
    
    /**
     * Start and end of the registration-date filter; filterFechas hands the same two items to the
     * date-to-criteria mapping used by the download button.
     */
    private CcDateItem fechaIni;  
    private CcDateItem fechaFin; 
    private CcTextItem titulo_minero;
    private CcTextItem titular;
    private CcTextItem id_circularizacion;
    /**
     * Multi-select of state names shown to the user; its changed handler turns the selection into
     * the code stored in the hidden estado item.
     */
    private SelectItem estadoCompleto;
    /**
     * Hidden item holding the Estado code derived from estadoCompleto; this is the value the
     * filter actually uses for state.
     */
    private CcTextItem estado;
    
    /**
     * Display names of the two record states; they serve both as picklist options and as the
     * substrings the changed handler searches for.
     */
    protected enum Estados {

        ACTIVO("Activo"), ANULADO("Anulado");

        private String nombre;

        Estados(String nombre) {
            this.nombre = nombre;
        }

        public String getNombre() {
            return nombre;
        }
    }
    
    /**
     * Builds the base screen over the shared data source instance and then adjusts buttons and the
     * state filter.
     */
    public RegistroCircularizacionCarteraTR(){
        super(RegistroCircularizacionCarteraDS.getInstance());        
        inicializar();
    }     
    
    /**
     * Relabels the inherited buttons (1 new, 2 annul, 3 bulk email), hides buttons 4 and 5, and
     * wires the state multi-select to the hidden estado code.
     */
    public void inicializar() {
        setTitulo(titulo);
        setDrag(true);
        getButton1().setVisible(true);
        getButton1().setTitle("Nuevo");
        getButton1().setIcon("./icon/add.png");          
        
        getButton2().setVisible(true);
        getButton2().setTitle("Anular");
        getButton2().setIcon("./buttons/cancel.png");
        getButton3().setVisible(true);
        getButton3().setTitle("Envío de Circularizaciones");

        getButton3().setWidth(200);
        getButton3().setIcon("./icon/email.png".toString());
        getButton4().setVisible(false);
        getButton5().setVisible(false);        
        // The report-name item stays out of sight because it only carries the title value.
        nombre_reporte.setVisible(false);
        estadoCompleto.setRedrawOnChange(true);
        // Fails validation when no state is picked: an empty selection has zero values, so the
        // required multi-select blocks filtering until at least one state is chosen.
        CustomValidator val = new CustomValidator() {

            @Override
            protected boolean condition(Object value) {
                return estadoCompleto.getValues().length != 0;
            }
        };

        estadoCompleto.setValidators(val);

        estadoCompleto.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {
                String s = estadoCompleto.getValueAsString();
                // A null value means nothing is selected; estado then keeps its previous code.
                if (s == null) return;
                if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre())) {
                    estado.setValue(Estado.TODOS.getEstado());
                } else if (s.contains(Estados.ACTIVO.getNombre())) {
                    estado.setValue(Estado.TRUE.getEstado());
                } else if (s.contains(Estados.ANULADO.getNombre())) {
                    estado.setValue(Estado.FALSE.getEstado());
                } else {
                    estado.setValue("");
                }
            }
        });
        // Starts with both states selected, so the required validator passes on the first filter.
        estadoCompleto.setValues("Activo", "Anulado");
    }
    
    /**
     * Keeps the annul button in step with the grid selection.
     */
    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {                
        // With no selected row there is nothing to annul, so the button is disabled and the state
        // check is skipped.
        if (listGridRecord == null) {
            getButton2().disable();
            return;
        }     
        // Only rows whose estado attribute is true (active) can be annulled; an annulled row
        // leaves button 2 disabled.
        if (listGridRecord.getAttributeAsBoolean(RegistroCircularizacionCarteraDS.Fields.estado.toString())){
                getButton2().enable();
        }
        else{
                getButton2().disable();
        }
    }    
    
    
    
    /**
     * Creates every filter item and stores it in its field for the rest of the class; the returned
     * array order is the order the form shows them.
     */
    @Override
    protected FormItem[] generarFilterItems() {
        // Hidden report-name item, defaulting to the screen title.
        nombre_reporte=new CcTextItem("nombre_reporte", "nombre_reporte");  
        nombre_reporte.setDefaultValue(titulo);
        
        // Both date items share the title Fecha Registro and are required, so a filter always has
        // a complete date range.
        fechaIni = new CcDateItem("fecha_ini","Fecha Registro",true);				
        fechaFin = new CcDateItem("fecha_fin","Fecha Registro",false);       
        fechaIni.setRequired(true);
        fechaFin.setRequired(true);
        // Ties the two date items together so the range they form is checked as a pair.
        DateToolSH.validarRangoFechas(fechaIni, fechaFin);  
        
        // Item names such as id_referencia2 and num_doc are the keys sent in the filter criteria
        // and match the grid record fields of the same name.
        titulo_minero = new CcTextItem("id_referencia2","Título");
        titulo_minero.setOnClickClear(true);
        titulo_minero.setWidth(200);
        
        titular = new CcTextItem("num_doc","Titular");
        titular.setOnClickClear(true);
        titular.setWidth(200);
        // The holder filter accepts digit keys only, matching a document number.
        titular.setKeyPressFilter("[0-9]");
        
        id_circularizacion = new CcTextItem("id_circularizacion","No. Circularización");            
        id_circularizacion.setOnClickClear(true);
        id_circularizacion.setWidth(200);
        
        String[] estados = {Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre()};
        // Builds the state multi-select from the two enum names, under the item name estadoLiq.
        estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, null);
        estadoCompleto.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // Each click on the state item clears its selection, so the user picks the states
                // anew; the custom validator then requires at least one.
                estadoCompleto.clearValue();
            }
        });

        estadoCompleto.setRequired(true);        
        // Hidden code item named estado, filled only by the changed handler of estadoCompleto.
        estado = new CcTextItem("estado","Estado");
        estado.setVisible(false);

        
        FormItem[] array = {
            nombre_reporte, 
            fechaIni,
            fechaFin,
            titulo_minero,
            titular,
            id_circularizacion,
            estadoCompleto,
            estado
        };
        return array;
    }
    
    /**
     * Returns the two date items so the base class and the download URL builder know which filter
     * items hold dates.
     */
    @Override
    protected FormItem[] filterFechas(){
        FormItem[] array = {fechaIni,fechaFin};
        return array;
    }
    
    /**
     * Report name exposed by the data source for the inherited Jasper export.
     */
    @Override
    protected String defineServicioJasper() {
        return RegistroCircularizacionCarteraDS.getInstance().JASPER_NAME.toString();
    }
    
    /**
     * Configures the result grid: a download button column and an email button inside each row's
     * envio field.
     */
    @Override
    protected ListGridSH defineAdminGrid(){
        adminGrid = new ListGridSH(){
        };
        // Sets how many rows the grid requests per fetch.
        adminGrid.getListGrid().setDataPageSize(6000);
        adminGrid.setTituloGrilla("Circularizaciones");
        adminGrid.setVisibleColJasperButtons(true);
        adminGrid.setVisibleEXCEL(false);
        adminGrid.setTituloColJasper("Descargar");
        
        // Each Jasper download button opens the file listing service for its row instead of
        // running a report.
        adminGrid.setJasperConfiguration(new JasperRecordComponent() {
            @Override
            public void jasperRecordConfiguration(ImgButton imgButton, ConsultaGenerica.FormatJasper format, final Record record) {
		// Final copy so the click handler can read the row after this method returns.
		final Record finalRecord=record;
                imgButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler(){
					
		@Override
                public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                    String url="";
                    // Base URL is the service_url property plus file/list.json plus the additional
                    // service parameters, to which each filter criterion is appended as a query
                    // pair; a criterion num_doc equal to 123 adds &num_doc=123.
                    url= AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                    // Criteria come from the current filter form, with the date items mapped by
                    // the shared date handler.
                    Criteria cri=ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
                    for(String s:cri.getAttributes())
                    {
                        url+="&"+s+"="+cri.getAttribute(s);
                    }
                    // funcionalidad selects the circularization files and file_name is the row's
                    // adjunto attribute.
                    url+="&funcionalidad=circularizacion";
                    url+="&file_name="+finalRecord.getAttributeAsString(RegistroCircularizacionCarteraDS.Fields.adjunto.toString());


                    // Opens the built URL in a new browser window.
                    Window.open(url, "", "");
                }
                
            });
            }
        
            
                });
        
        
        
        // Only the envio field gets a component, an email button; every other field gets null and
        // keeps its normal cell.
        adminGrid.setRecordComponent(new RecordComponent() {
            @Override
            public Canvas recordComponentConfiguration(String fieldName, final ListGridRecord record) {
                // Parameter record for this row's email, filled only when the dialog is accepted.
                final Record finalRecord = new Record();
                if (fieldName.equalsIgnoreCase(RegistroCircularizacionCarteraDS.Fields.envio.toString())) {
                    ImgButton envio = new ImgButton();
                    envio.setShowDown(false);
                    envio.setShowRollOver(false);
                    envio.setLayoutAlign(Alignment.CENTER);
                    envio.setSrc("./icon/email.png".toString());
                    envio.setPrompt("Envío");
                    envio.setHeight(16);
                    envio.setWidth(16);
                        envio.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                        @Override
                        public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                            
                            // Rows without a correo value get a message naming the holder's
                            // document number instead of the message dialog.
                            if(record.getAttribute(RegistroCircularizacionCarteraDS.Fields.correo.toString())!=null)
                            {
                                
                                // Dialog that asks for an optional mail body before sending this
                                // row's letter.
                                final WinModal win = new WinModal();
                                WinModalAcciones acc = new WinModalAcciones() {

                                    // Form and message item are created in defineCuerpoWinModal;
                                    // eventoAceptar reads mensaje, so the body has to be built
                                    // before acceptance.
                                    DynamicForm dyn;
                                    FormItem mensaje;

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
                                        // Copies the row's adjunto as report name plus its
                                        // reference, circularization number, year, holder and
                                        // email fields, and adds the mail server and sender
                                        // address from application properties.
                                        finalRecord.setAttribute("nombre_reporte", record.getAttribute(RegistroCircularizacionCarteraDS.Fields.adjunto.toString()));                                        
                                        finalRecord.setAttribute("id_referencia2", record.getAttribute(RegistroCircularizacionCarteraDS.Fields.id_referencia2.toString()));
                                        finalRecord.setAttribute("envio_correo", "true");                                      
                                        finalRecord.setAttribute("id_circularizacion", record.getAttribute(RegistroCircularizacionCarteraDS.Fields.id_circularizacion.toString()));
                                        finalRecord.setAttribute("id_anhos", record.getAttribute(RegistroCircularizacionCarteraDS.Fields.id_anhos.toString()));
                                        finalRecord.setAttribute("ipServidorCorreo", AppPropertiesHolder.getInstance().getPropiedadAplicacion("ipServidorCorreo").getValue());
                                        finalRecord.setAttribute("email_envio", AppPropertiesHolder.getInstance().getPropiedadAplicacion("correoEnvio").getValue());
                                        // The message is added only when one was typed, with
                                        // accents and ñ stripped by quitarTilde.
                                        if(mensaje.getValue()!=null)
                                            finalRecord.setAttribute("mensaje", quitarTilde(mensaje.getValue().toString()));
                                        
                                        finalRecord.setAttribute(RegistroCircularizacionCarteraDS.Fields.num_doc.toString(), record.getAttribute(RegistroCircularizacionCarteraDS.Fields.num_doc.toString()));	
                                        finalRecord.setAttribute("1","1");	
                                        finalRecord.setAttribute(RegistroCircularizacionCarteraDS.Fields.razon_soc.toString(), record.getAttribute(RegistroCircularizacionCarteraDS.Fields.razon_soc.toString()));
                                        finalRecord.setAttribute(RegistroCircularizacionCarteraDS.Fields.correo.toString(), record.getAttribute(RegistroCircularizacionCarteraDS.Fields.correo.toString()));
                                        
                                        // One recipient entry of seven semicolon-separated fields:
                                        // num_doc, the literal 1, razon_soc without accents,
                                        // correo, an empty field, id_referencia2 and adjunto;
                                        // num_doc 900, razon_soc Compañía, correo c, reference T1
                                        // and adjunto a.pdf give 900;1;Compania;c;;T1;a.pdf.
                                        String datosUsuario=record.getAttribute(RegistroCircularizacionCarteraDS.Fields.num_doc.toString())+";1;"
                                        +quitarTilde(record.getAttribute(RegistroCircularizacionCarteraDS.Fields.razon_soc.toString()))+";"
                                        +record.getAttribute(RegistroCircularizacionCarteraDS.Fields.correo.toString())+";"
                                        +";"+record.getAttribute(RegistroCircularizacionCarteraDS.Fields.id_referencia2.toString())
                                        +";"+record.getAttribute(RegistroCircularizacionCarteraDS.Fields.adjunto.toString());
                                        finalRecord.setAttribute("datos_usuario",datosUsuario);
					// Runs the ca_carta_cir_cart report as PDF through the inherited Jasper
					// service with the collected parameters.
					jasperService(ConsultaGenerica.FormatJasper.PDF, "ca_carta_cir_cart", finalRecord);
                                        // Closes the dialog and reruns the current filter so the
                                        // grid shows the send.
                                        win.getWindow().destroy();
                                        eventoFiltrarTransaction();                          
	
                                    }

                                    public String defineTituloWinModal() {
                                        return "Mensaje Correo";
                                    }

                                    public Canvas defineCuerpoWinModal() {
                                        mensaje = new CcTextItem("mensaje", "Mensaje del Correo");
                                        mensaje.setHeight(100);
                                        dyn = new DynamicForm();
                                        dyn.setNumCols(4);
                                        dyn.setFields(new FormItem[]{mensaje});
                                        return dyn;
                                    }

                                };

                                win.setWinModalAcciones(acc);
                                win.setWidth(400);
                                win.setHeight(200);
                                win.setEspacioTop("5%");
                                win.iniciarWinModal();
                              
                            }
                            else
                                SC.say("El titular("+record.getAttribute(RegistroCircularizacionCarteraDS.Fields.num_doc.toString())+") no tiene correo.");
                        }
                        });
                        // The email button becomes the content of the envio cell.
                        return envio;                    
                }
                return null;
            }
        });
        return adminGrid;
    }
    /**
     * Replaces lowercase and uppercase á, é, í, ó, ú and ñ with their plain letters; Señor Ávila
     * becomes Senor Avila, and other characters such as ü pass through unchanged. A null argument
     * throws NullPointerException at the first replace.
     */
    public String quitarTilde(String texto){
        String nombre_texto=texto;
        nombre_texto=nombre_texto.replace("á", "a");
        nombre_texto=nombre_texto.replace("é", "e");
        nombre_texto=nombre_texto.replace("í", "i");
        nombre_texto=nombre_texto.replace("ó", "o");
        nombre_texto=nombre_texto.replace("ú", "u");
        nombre_texto=nombre_texto.replace("ñ", "n");
        nombre_texto=nombre_texto.replace("Á", "A");
        nombre_texto=nombre_texto.replace("É", "E");
        nombre_texto=nombre_texto.replace("Í", "I");
        nombre_texto=nombre_texto.replace("Ó", "O");
        nombre_texto=nombre_texto.replace("Ú", "U");
        nombre_texto=nombre_texto.replace("Ñ", "N");

        
        return nombre_texto;
    }
    
    
    /**
     * Opens the generation dialog, whose accept step sends one request according to the chosen
     * mode.
     */
    @Override
    protected void eventoBoton1() {
        
        final WinModal win = new WinModal();
        // Record and criteria are shared by the dialog callbacks; the record feeds addData for the
        // totalidad and concesionario modes, the criteria feeds fetchData for producto and anio.
        final ListGridRecord record = new ListGridRecord();
        final Criteria criteria = new Criteria();                
        WinModalAcciones acc = new WinModalAcciones() {
            // Form helper created in defineCuerpoWinModal; eventoAceptar reads its items, so the
            // body must exist before acceptance.
            AccionesWinModalRangoFecha acciones;
            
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
                // Shared result handler: success closes the dialog and refreshes the grid, a
                // validation error shows the returned errors, any other status shows a generic
                // failure message.
                DSCallback dsc=new DSCallback(){
                    @Override
                    public void execute(DSResponse response, Object rawData, DSRequest request) {
                    
                        if (response.getStatus() == RPCResponse.STATUS_SUCCESS) {
                            SC.say("Las circularizaciones han sido generadas satisfactoriamente.");
                            win.getWindow().destroy();
                            eventoFiltrarTransaction();
                        }else if (response.getStatus() == RPCResponse.STATUS_VALIDATION_ERROR) {
                            SC.say("Error de validación: "+response.getErrors());
                        } else{
                           SC.say("Error  al generar las circularizaciones, contacte con soporte.");     
                        }                      
                    }   
                };
                
                // Format used only in the fallback that turns a plain fecha_registro value into
                // yyyy-MM-dd text.
                String pattern = "yyyy-MM-dd";
                DateTimeFormat formatoDeFecha = DateTimeFormat.getFormat(pattern);
                
                DSRequest dsr = new DSRequest();
                String fechaIni;
                String fechaFin;
                FormItem[] fecha_ini_r = {acciones.fechaRegIni};
                FormItem[] fecha_fin_r = {acciones.fechaRegFin};
                // Each date item is mapped separately, so each criteria holds either a range key
                // (fecha_registro_gte or fecha_registro_lte) or a plain fecha_registro key.
                Criteria fecha_ini =  ServicesPropertiesHandler.getInstance().mapDateToCriteria(acciones.dfFecha, fecha_ini_r);
                Criteria fecha_fin =  ServicesPropertiesHandler.getInstance().mapDateToCriteria(acciones.dfFecha, fecha_fin_r);
                // Prefers the range key; otherwise parses fecha_registro with
                // java.sql.Date.valueOf, which takes year-month-day text, and reformats it with
                // zero-padded month and day. fechaFin follows the same rule with the lte key.
                fechaIni = fecha_ini.getAttributeAsString("fecha_registro_gte") != null ? fecha_ini.getAttributeAsString("fecha_registro_gte") : formatoDeFecha.format(java.sql.Date.valueOf(fecha_ini.getAttributeAsString("fecha_registro"))).toString();
                fechaFin = fecha_fin.getAttributeAsString("fecha_registro_lte") != null ? fecha_fin.getAttributeAsString("fecha_registro_lte") : formatoDeFecha.format(java.sql.Date.valueOf(fecha_fin.getAttributeAsString("fecha_registro"))).toString();
                
                // totalidad mode sends only when exactly one remitente is selected; with any other
                // count no request is made and the dialog stays open.
                if(acciones.radioRadioTipoBusqueda.getValue().equals("totalidad")){//TODOS LOS CONCESIONARIOS
                    if(acciones.cbRemitente.getSelectedRecords().length == 1 ){
                       record.setAttribute("cbRemitente", "*");
                       record.setAttribute("todo", "1");
                       record.setAttribute("fechaIni", fechaIni);
                       record.setAttribute("fechaFin", fechaFin);
                       // The same values travel both as record data and as request parameters.
                       dsr.setParams(record.toMap());
                       RegistroCircularizacionCarteraDS.getInstance().addData(record, dsc,dsr);                           
                    }
                }else{
                // producto mode fetches with the date range and the chosen title as idref2;
                // success is reported by the same callback.
                if(acciones.radioRadioTipoBusqueda.getValue().equals("producto")){
                    criteria.addCriteria("fechaIni", fechaIni);
                    criteria.addCriteria("fechaFin", fechaFin);
                    criteria.addCriteria("idref2", acciones.list_obj.getValue());
                    RegistroCircularizacionCarteraDS.getInstance().fetchData(criteria, dsc);
                }else if(acciones.radioRadioTipoBusqueda.getValue().equals("anio")){
                    criteria.addCriteria("fechaIni", fechaIni);
                    criteria.addCriteria("fechaFin", fechaFin);            
                    criteria.addCriteria("anhoIni", acciones.list_obj.getValue());
                    criteria.addCriteria("anhoFin", acciones.list_obj2.getValue());
                    RegistroCircularizacionCarteraDS.getInstance().fetchData(criteria, dsc);                
                }else if(acciones.radioRadioTipoBusqueda.getValue().equals("concesionario")){
                    // Joins the num_doc of every selected concesionario, each followed by a pipe;
                    // two picks 100 and 200 give 100|200|.
                    StringBuilder concesionarios = new StringBuilder();
                    for(Record concesionario : acciones.cbConcesionario.getSelectedRecords()) {
                        concesionarios.append(concesionario.getAttribute("num_doc")).append("|");
                    }
                    record.setAttribute("concesionario", concesionarios.toString());
                    record.setAttribute("todo", "0");
                    record.setAttribute("fechaIni", fechaIni);
                    record.setAttribute("fechaFin", fechaFin);
                    dsr.setParams(record.toMap());
                    RegistroCircularizacionCarteraDS.getInstance().addData(record, dsc,dsr);                    
                }
                }
            }

            @Override
            public String defineTituloWinModal() {
                return "Busqueda Personalizada";
            }

            @Override
            public Canvas defineCuerpoWinModal() {                
                // Called with an empty NumGEC and ini false, so the dates get no default and the
                // helper's cancel path reruns the filter.
                acciones=new AccionesWinModalRangoFecha("Busqueda Personalizada","","Fecha desde","Fecha hasta","Tipo de Busqueda","Todos los Concesionarios",false);
                return acciones.generarFormulario();
            }   

            // Builds and holds the dialog's mode radio, date range, selection lists and buttons;
            // eventoAceptar reads these items directly.
            class AccionesWinModalRangoFecha {

                private RadioGroupItem radioRadioTipoBusqueda;
                private DynamicForm formRadio;
                private DateItem fechaRegIni;
                private DateItem fechaRegFin;
                private String title;
                private String NumGEC;
                private String labelFI;
                private String labelFF;
                private String labelTipoBusq;
                private String labelRadio;
                private boolean ini;
                private DynamicForm dfRadio;
                private DynamicForm dfFecha;
                private CcComboBoxItem cbConcesionario;
                private CcComboBoxItem cbRemitente;
                private CcComboBoxItem list_obj;
                private ButtonItem btnAplicar;
                private ButtonItem btnCancel;
                private CcComboBoxItem list_obj2;

                /**
                 * Stores the labels, the NumGEC value used in every list filter, and the ini flag
                 * that controls default dates and cancel behaviour.
                 */
                public  AccionesWinModalRangoFecha(String title, String NumGEC, String labelFI, String labelFF, String labelTipoBusq,String labelRadio, boolean ini) {
                    this.title = title;
                    this.NumGEC = NumGEC;
                    this.labelFI = labelFI;
                    this.labelFF = labelFF;
                    this.labelTipoBusq = labelTipoBusq;
                    this.labelRadio = labelRadio;
                    this.ini = ini;
                }

                /**
                 * Assembles the radio form, date form, list form and button form, stacked top to
                 * bottom.
                 */
                public Canvas generarFormulario() {
                    radioRadioTipoBusqueda=new RadioGroupItem("RadioTipoBusqueda",labelTipoBusq);
                    // Keys are the mode codes compared in eventoAceptar; values are the labels
                    // shown.
                    LinkedHashMap value=new LinkedHashMap();
                    value.put("totalidad", labelRadio);
                    value.put("concesionario", "Por Concesionario");
                    value.put("producto", "Por Título Minero");
                    value.put("anio", "Por Año");
                    radioRadioTipoBusqueda.setValueMap(value);
                    radioRadioTipoBusqueda.setDefaultValue("totalidad");
                    // On each mode change hides every list and drops its required flag, then shows
                    // and requires only the list or lists the new mode uses, so hidden lists never
                    // block validation.
                    radioRadioTipoBusqueda.addChangedHandler(new ChangedHandler(){
                        @Override
                        public void onChanged(ChangedEvent event) {
                            cbConcesionario.setVisible(false);
                            cbConcesionario.setRequired(false);
                            cbRemitente.setVisible(false);
                            cbRemitente.setRequired(false);
                            list_obj.setVisible(false);
                            list_obj.setRequired(false);
                            list_obj2.setVisible(false);
                            list_obj2.setRequired(false);
                            // list_obj starts disabled and is enabled on the first mode change.
                            list_obj.enable();
                            if(event.getValue().toString().equals("totalidad")){
                            //totalidad   
                            cbRemitente.setVisible(true);
                            cbRemitente.setRequired(true);  
                            }else if(event.getValue().toString().equals("concesionario")){    
                            //concesionario
                            cbConcesionario.setVisible(true); 
                            cbConcesionario.setRequired(true); 
                            }else if(event.getValue().toString().equals("producto")){ 
                            //producto   
                            list_obj.setVisible(true);
                            list_obj.setRequired(true);
                            }else if(event.getValue().toString().equals("anio")){ 
                            //Año 
                            list_obj.setVisible(true);
                            list_obj.setRequired(true);
                            list_obj.setName("anioIni");
                            list_obj.setTitle("Año Inicio");
                            list_obj2.setVisible(true);
                            list_obj2.setRequired(true);
                            list_obj2.setName("anioFin");
                            list_obj2.setTitle("Año Final");
                            }
                        }
                    });
                    formRadio = new DynamicForm();                    
                    formRadio.setFields(
                    radioRadioTipoBusqueda);
                    
                    // Helper item used to obtain today's display text as the date default when ini
                    // is true.
                    DateItem hoy = new DateItem();
                    hoy.setValue((new Date()).toString());
                    fechaRegIni = new DateItem("fecha_registro_gte");
                    fechaRegIni.setTitle(labelFI);
                    if(ini)
                    fechaRegIni.setDefaultValue(hoy.getDisplayValue());
                    fechaRegFin = new DateItem("fecha_registro_lte");
                    fechaRegFin.setTitle(labelFF);
                    if(ini)
                    fechaRegFin.setDefaultValue(hoy.getDisplayValue());
                    fechaRegIni.setRequired(true);
                    fechaRegFin.setRequired(true);
                    // Red asterisk hints mark both dates as required.
                    fechaRegFin.setHint("<nobr style=\"color: red;\">*</nobr>");
                    fechaRegIni.setHint("<nobr style=\"color: red;\">*</nobr>");
                    // Only the end date gets the clear icon.
                    fechaRegFin.setIcons(cancelarFechaIcon());
                    fechaRegFin.setWidth(280);
                    fechaRegFin.setHintStyle("boolean");
                    dfFecha = new DynamicForm();
                    dfFecha.setFields(
                        fechaRegIni,
                        fechaRegFin
                    );         
                    
                    dfRadio = new DynamicForm();
                    // Concesionario list loads from Concesionario.json filtered by NumGEC, gec
                    // true and tipo titular, showing numdoc and razsoc; it starts hidden because
                    // the default mode is totalidad.
                    cbConcesionario = BuilSelectItem.buildSelectItemByDataSourceDependiente("concesionario", "Concesionario.json", FiltroGenerico.getInstance(
                           new FiltroFindString[]{
                                new FiltroFindString("org_per_id_org_per_gec", NumGEC), new FiltroFindString("gec", "true"), new FiltroFindString("tipo", "titular")},""), "0|CcTextItem|true|numdoc", "0|CcTextItem|true|razsoc","MercUsuarioDS");        
                    cbConcesionario.setVisible(false);
                    
                    // Remitente list uses the same source and filter without the tipo condition,
                    // and starts visible and required for the default totalidad mode.
                    cbRemitente = BuilSelectItem.buildSelectItemByDataSourceDependiente("cbRemitente", "Concesionario.json", FiltroGenerico.getInstance(
                           new FiltroFindString[]{
                                new FiltroFindString("org_per_id_org_per_gec", NumGEC)
                                ,new FiltroFindString("gec", "true")
                            },""), "0|CcTextItem|true|numdoc", "0|CcTextItem|true|razsoc","MercUsuarioDS");   
                    cbRemitente.setVisible(true);
                    cbRemitente.setRequired(true);
                    
                    // Both title lists load from the same generic source with the same NumGEC
                    // filter and show num_cod_tit; the mode handler decides which of them appear.
                    list_obj = BuilSelectItem.buildSelectItemByDataSource(
                    "obj", "Title", DatoGenericoDS.getInstance("MercUsuarioDS_cargarTitulos_gec_circularizacionRefresh", FiltroGenerico.getInstance(
                            new FiltroFindString[]{
                                    new FiltroFindString("org_per_id_org_per_gec", NumGEC)
                                   },""), ""), "0|CcTextItem|true|num_cod_tit", "0|CcTextItem|true|num_cod_tit","MercUsuarioDS");
                    list_obj2 = BuilSelectItem.buildSelectItemByDataSource(
                    "obj", "Title", DatoGenericoDS.getInstance("MercUsuarioDS_cargarTitulos_gec_circularizacionRefresh", FiltroGenerico.getInstance(
                            new FiltroFindString[]{
                                    new FiltroFindString("org_per_id_org_per_gec", NumGEC)
                                   },""), ""), "0|CcTextItem|true|num_cod_tit", "0|CcTextItem|true|num_cod_tit","MercUsuarioDS");
                   
                    list_obj.disable();
                    list_obj.setVisible(false);
                    list_obj2.setVisible(false);
                    dfRadio.setFields(                                        
                      cbRemitente,
                      cbConcesionario,
                      list_obj,
                      list_obj2);                        

                    final DynamicForm dfbtn = new DynamicForm();        
                    btnAplicar = new ButtonItem("Guardar");
                    btnAplicar.setWidth(150);
                    btnAplicar.addClickHandler(new ClickHandler() {
                        @Override
                        public void onClick(ClickEvent event) {             
                   
                            // Validation covers only the button form; then, outside totalidad, a
                            // missing concesionario selection stops with a message before
                            // eventoAccion runs.
                            if(dfbtn.validate()){
                                if(!radioRadioTipoBusqueda.getValue().equals("totalidad")){
                                    if(cbConcesionario.getSelectedRecord()==null && cbRemitente.getSelectedRecords()==null){
                                        SC.say("Debe seleccionar un concesionario.");
                                        return;
                                    }
                                }
                                eventoAccion();
                            }
                        }
                    });
                    btnCancel = new ButtonItem("Cancelar");
                    btnCancel.setWidth(150);
                    btnCancel.addClickHandler(new ClickHandler() {
                        @Override
                        public void onClick(ClickEvent event) {
                            // Calls the helper's own eventoCancelar, not the modal's.
                            eventoCancelar();
                        }
                    });                    
                    dfbtn.setIsGroup(true);
                    dfbtn.setNumCols(16);
                    dfbtn.setTitleOrientation (TitleOrientation.TOP);
                    dfbtn.setFields(  
                    btnAplicar,           
                    btnCancel
                    );     
                
                    
                    
                    VLayout forms = new VLayout();
                    forms.setMembers(formRadio, dfFecha,dfRadio,dfbtn);
		
		return forms;
                }
                   
		public void eventoCancelar() {	
                    if(ini)
                    {
                        Criteria cri=new Criteria();
                        cri.addCriteria("todo", "0");
                        cri.addCriteria("fechaIni", "");
                        cri.addCriteria("fechaFin", "");
                        RegistroCircularizacionCarteraTR.this.getAdminGrid().getListGrid().fetchData(cri);
                    }
                    else
                    {
                        eventoFiltrarTransaction();
                    }
		}
                                                                
                public void eventoAccion() {                    
                    
                }
                
                /**
                 * Icon on the end date that empties that date when clicked.
                 */
                private FormItemIcon cancelarFechaIcon() {
                    FormItemIcon cancelarFecha = new FormItemIcon();
                    cancelarFecha.setSrc("silk/cancel.png");
                    cancelarFecha.setPrompt("Eliminar fecha");
                    cancelarFecha.setHeight(16);
                    cancelarFecha.setWidth(16);
                    cancelarFecha.addFormItemClickHandler(new FormItemClickHandler() {
                        @Override
                        public void onFormItemClick(FormItemIconClickEvent event) {
                            fechaRegFin.clearValue();                            
                        }
                    });
                    return cancelarFecha;
                }             
               
	}
        };
        
        
        // Attaches the actions and opens the 800 by 300 dialog.
        win.setWinModalAcciones(acc);
        win.setWidth(800);
        win.setHeight(300);
        win.setEspacioTop("5%");
        win.iniciarWinModal();
    }    
    
    /**
     * Annuls the selected circularization after a confirmation and a reason.
     */
    @Override    
    protected void eventoBoton2() {
        // Unshown grid bound to the data source, used only to issue removeData.
        final ListGrid list =new ListGrid();
        list.setDataSource(RegistroCircularizacionCarteraDS.getInstance());
        // cambiaSelectedRecord enables this button only while an active row is selected.
        Record record = getSelectedRecord();
        String id_plan_adquisicion = record.getAttributeAsString(RegistroCircularizacionCarteraDS.Fields.id_circularizacion.toString());
        // Asks for confirmation showing the circularization number; a dismissed or negative answer
        // does nothing.
        SC.ask("¿Seguro que desea ANULAR la circularización Nº "+id_plan_adquisicion+"?", new BooleanCallback() {
            @Override
            public void execute(Boolean value) {
                if(value != null && value) {
                    
                    final WinModal modalAnular=new WinModal();
                    modalAnular.setHeight(200);
                    TextAreaItem item = new TextAreaItem("razon","Motivo Anulación");
                    item.setWidth(250);
                    // Single-field dialog with a text area; its razon callback receives the typed
                    // reason.
                    AccionesWinModalCampoUnico anular =new AccionesWinModalCampoUnico("Anular Circularización", item){

                        @Override
                        public void postDraw() {
                            
                            
                        }
                        
                        @Override
                        protected void razon(String valueAsString) {
                            // Annulment is sent as a remove operation carrying estado 0 and the
                            // reason in motivo_anu.
                            record.setAttribute(RegistroCircularizacionCarteraDS.Fields.estado.toString(), "0");
                            record.setAttribute(RegistroCircularizacionCarteraDS.Fields.motivo_anu.toString(), valueAsString);

                            list.removeData(record, new DSCallback(){

                                @Override
                                public void execute(DSResponse dsResponse, Object o, DSRequest dsRequest) {
                                    // Shows the outcome; on failure returns without refreshing.
                                    WinModalError.mostrarMensaje(dsResponse, o, dsRequest);
                                    if (dsResponse.getStatus() != RPCResponse.STATUS_SUCCESS) {
                                        return;
                                    }
                                    // Flags the base screen to refresh on return and reruns the
                                    // filter at once.
                                    setActualizarAlVolver(true);
                                    eventoFiltrarTransaction();
                                }
                            });

                        }
                    };
                    modalAnular.setWinModalAcciones(anular);
                    modalAnular.iniciarWinModal();                    

                }
            }
        });
    }    

    /**
     * Bulk email of every listed row that has an address; runs only when the filter form is valid.
     */
    @Override
    protected void eventoBoton3() {
        if(getFilterForm().validate())
        {
            final WinModal win = new WinModal();
            WinModalAcciones acc = new WinModalAcciones() {

                DynamicForm dyn;
                FormItem mensaje;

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
                    // Unshown grid on the memory-cache data source, used only to poll the progress
                    // record.
                    final ListGrid fantasma = new ListGrid();
                         fantasma.setDataSource(MemCacheHandlerDS.getInstance());                      
                        final Criteria cri2;
                        cri2 = new Criteria();
                         // The progress_key circularizacion and the current username select the
                         // progress entry; the same key is sent as PARAM_progress_key, which links
                         // the poll to this report run.
                         cri2.addCriteria("progress_key", "circularizacion");
                         cri2.addCriteria("username", AppPropertiesHolder.getInstance().getProperty("username"));
                        final WinModalProgressBar progreso = new WinModalProgressBar();
                        // Progress bar scaled to 100, matching the percentage read from resultado.
                        progreso.progressBarInit("PDF de Circularización", "Espere un momento por favor", 100,true,false);
                        // Consulta cada segundo el avance de la generación hasta llegar a 100
                        if(t!=null)
                            t.cancel();
                        // Every second invalidates the polling grid's cache so fetchData goes to
                        // the server, then reads resultado from the first record; 40 moves the bar
                        // to PDF: 40, and 100 or more stops the timer, shows success and refreshes
                        // the grid. A failed fetch stops the timer and shows an error.
                        t= new Timer() {
                            @Override
                            public void run() {
                                // Kept because inside the DSCallback this refers to the callback,
                                // not the timer.
                                final Timer self = this;
                                fantasma.invalidateCache();
                                fantasma.fetchData(cri2,new DSCallback(){
                                    @Override
                                    public void execute(DSResponse response, Object rawData, DSRequest request) {
                                        if(response.getStatus() != DSResponse.STATUS_SUCCESS){
                                            self.cancel();
                                            progreso.progressBarError("Error en el envio de PDF", true);
                                        }
                                        if(response.getStatus() == DSResponse.STATUS_SUCCESS)
                                        {    
                                            ListGridRecord[] arr=fantasma.getRecords();                             
                                            if(arr!=null && arr.length>0)
                                            {
                                                Record temp=arr[0];
                                                 if(temp.getAttribute("resultado")!=null)
                                                 {
                                                    valor=temp.getAttributeAsString("resultado");
                                                    progreso.progressBarIncremento("PDF: "+valor, Integer.parseInt(valor));
                                                    if(Integer.parseInt(valor)>=100)
                                                    {
                                                        self.cancel();
                                                        AlertMessagePanel.getInstance().successfulMessage("Envio de PDF exitoso.");
                                                        eventoFiltrarTransaction();
                                                    }
                                                 }
                                            }
                                        }                                    
                                    }
                                });
                            }
                        };      
                        // Polling starts before the report window opens, so progress is tracked
                        // from the first second.
                        t.scheduleRepeating(1000);   
                        
                    Record finalRecord = new Record();                    
                    RecordList record = getAdminGrid().getListGrid().getRecordList();
                    // datos collects the report URL query with a PARAM_ prefix for each value,
                    // mirroring the attributes put on finalRecord.
                    String datosUsuario="";
                    String datos="";
                    finalRecord.setAttribute("nombre_reporte", "Circularización de Cartera");
                    datos+="&PARAM_nombre_reporte=Circularización de Cartera";
                    finalRecord.setAttribute("envio_correo", "true");
                    datos+="&PARAM_envio_correo=true";
                    finalRecord.setAttribute("ipServidorCorreo", AppPropertiesHolder.getInstance().getPropiedadAplicacion("ipServidorCorreo").getValue());
                    datos+="&PARAM_ipServidorCorreo="+AppPropertiesHolder.getInstance().getPropiedadAplicacion("ipServidorCorreo").getValue();
                    finalRecord.setAttribute("email_envio", AppPropertiesHolder.getInstance().getPropiedadAplicacion("correoEnvio").getValue());
                    datos+="&PARAM_email_envio="+AppPropertiesHolder.getInstance().getPropiedadAplicacion("correoEnvio").getValue();
                    if(mensaje.getValue()!=null)
                    {
                        finalRecord.setAttribute("mensaje", quitarTilde(mensaje.getValue().toString()));
                        datos+="&PARAM_mensaje="+quitarTilde(mensaje.getValue().toString());
                    }
                    // Username and progress key tie the server progress entry to the polling
                    // criteria above.
                    datos+="&PARAM_username="+AppPropertiesHolder.getInstance().getProperty("username");
                    datos+="&format=PDF&PARAM_progress_key=circularizacion";
                    Boolean separador=false;
                    
                    // Builds one seven-field entry per row with a correo, in the same layout as
                    // the per-row send, joined by slashes; rows A and C with addresses and B
                    // without give entryA/entryC.
                    for(int i=0,j=1,cont=1;i<record.getLength();i++,j++)
                    {
                        if(record.get(i).getAttribute(RegistroCircularizacionCarteraDS.Fields.correo.toString())!=null){
                        
                            if(separador)
                            {
                                datosUsuario+="/";
                            }
                            datosUsuario+=record.get(i).getAttribute(RegistroCircularizacionCarteraDS.Fields.num_doc.toString())+";"+1+";"
                            +quitarTilde(record.get(i).getAttribute(RegistroCircularizacionCarteraDS.Fields.razon_soc.toString()))+";"
                            +record.get(i).getAttribute(RegistroCircularizacionCarteraDS.Fields.correo.toString())+";"
                            +";"+record.get(i).getAttribute(RegistroCircularizacionCarteraDS.Fields.id_referencia2.toString())
                            +";"+record.get(i).getAttribute(RegistroCircularizacionCarteraDS.Fields.adjunto.toString());
                            separador=true;
                        }
                    }
                    finalRecord.setAttribute("datos_usuario",datosUsuario);
                    // Only the recipient list is URL-encoded before being added to the query.
                    datos+="&PARAM_datos_usuario="+URL.encodeQueryString(datosUsuario);
                    
                            // entidad_cliente is parsed as an integer; for 1 or 5 the entity name,
                            // prefixed with an underscore, is added as PARAM_anexo_emp.
                            int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
                            String anexo_emp = "";
                            if(aplica_emp == 1 ||aplica_emp == 5 ){
                                Empresa emp = new Empresa();
                                anexo_emp =  "_"+emp.getEntidadNom(aplica_emp);
                                datos+="&PARAM_anexo_emp="+anexo_emp;
                            }
                    // Opens the Jasper URL for ca_carta_cir_cart with all collected parameters in
                    // a new window.
                    genWindow(datosUsuario, ServicesPropertiesHandler.getInstance().getJasper_url() 
                            + "ca_carta_cir_cart"+ datos,0);
                    // The dialog closes and the grid refreshes at once, while the timer keeps
                    // polling until the progress reaches 100 or fails.
                    win.getWindow().destroy();
                    eventoFiltrarTransaction();
                }

                public String defineTituloWinModal() {
                    return "Mensaje Correo";
                }

                // Creates the message item that eventoAceptar reads, so the body must be built
                // before acceptance.
                public Canvas defineCuerpoWinModal() {
                    mensaje = new CcTextItem("mensaje", "Mensaje de Correo");
                    mensaje.setHeight(100);
                    dyn = new DynamicForm();
                    dyn.setNumCols(4);
                    dyn.setFields(new FormItem[]{mensaje});
                    return dyn;
                }

            };

            win.setWinModalAcciones(acc);
            win.setWidth(400);
            win.setHeight(200);
            win.setEspacioTop("5%");
            win.iniciarWinModal();        
        }
    }
    
    /**
     * JSNI call to the browser's window.open, using datosUsuario as the window name and fixed
     * features for location, status, scrollbars and a 854 by 640 size.
     */
    public native static void genWindow(String datosUsuario, String url, int modo)/*-{
        window.open(url, datosUsuario, "location=1,status=1,scrollbars=1,height=854,width=640");
    }-*/;
}
