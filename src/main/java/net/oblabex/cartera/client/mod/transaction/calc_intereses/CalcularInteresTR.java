/*
 * Screen for calculating interest on debits. Grid A shows debits from DebitosInteresesDS filtered
 * by year, month and a required title reference. Grid B shows calculated rows from
 * InteresesCalculadosDS selected by the hidden command ca_calculo_intereses. Assigning a selected
 * debit opens a modal asking for an interest rate and a payment date, sends a copy of the debit
 * with those values to B, and reloads B once the add returns. Button 4 clears the current user's
 * rows for the command, and buttons 1 and 2 export PDF and Excel reports from the filter form
 * values.
 */
package net.oblabex.cartera.client.mod.transaction.calc_intereses;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.DebitosInteresesDS;
import net.oblabex.cartera.client.ds.InteresesCalculadosDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTasaInteres;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.TransferirTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

public class CalcularInteresTR extends TransferirTR {

    public HTMLTable table;
    private Canvas tabCanvas ;
    private Criteria criteriaB ;
    private Criteria criteriaA ;
    private CcAnho anho ;
    private CcMes mes ;
    private CcTextItem id_referencia_2 ;
    /**
     * Rate selector, created anew each time the modal body is drawn; eventoAceptar reads its value
     * into the tasa attribute.
     */
    private CcTasaInteres tasa_interes ;
    /**
     * A field rather than a local so the anonymous modal handlers can share the item they build
     * and read.
     */
    private DateItem fecha_pago ;
    /**
     * Hidden filter item holding the command name; its value scopes every grid B fetch, add and
     * remove to this screen's rows.
     */
    private CcTextItem comando_accion ;
    
    public CalcularInteresTR() {
        init();
    }

    private void init() {
        setTitulo("Calculo de Intereses");

        table = new HTMLTable();
        
        getListGridA().setDataSource(DebitosInteresesDS.getInstance());
        getListGridA().setFields(DebitosInteresesDS.getInstance().defineListGridFields());
        
        // Subset of InteresesCalculadosDS fields shown in grid B; the tasa value sent on add is
        // not among them.
        String [] m = {
        		InteresesCalculadosDS.Fields.titulo.toString(),
        		InteresesCalculadosDS.Fields.num_doc.toString(),
                InteresesCalculadosDS.Fields.razon_soc.toString(),
                InteresesCalculadosDS.Fields.sec_debito.toString(),
                InteresesCalculadosDS.Fields.concepto.toString(),
                InteresesCalculadosDS.Fields.capital.toString(),
                InteresesCalculadosDS.Fields.fecha_pago.toString(),
                InteresesCalculadosDS.Fields.intereses.toString(),
                InteresesCalculadosDS.Fields.total.toString()
               } ;
        getListGridB().setDataSource(InteresesCalculadosDS.getInstance());
        getListGridB().setFields(InteresesCalculadosDS.getInstance().getDefineListGridFields(m));

        // Both areas start hidden until a filter or reload calls showResultadosLayout.
        hideResultadosLayout(null);
        hideEditLayout(null);

        // The standard export buttons are replaced by buttons 1 and 2, which call jasperService
        // with ca_calculo_intereses.
        getExcelButton().setVisible(false);
        getJasperButton().setVisible(false);
        getPdfButton().setVisible(false);

        getButton2().setVisible(true);
        getButton2().setTitle("Excel");
        getButton2().setIcon("./buttons/xls.png");

        // Button 3 is hidden but keeps its handler, which other methods call directly to reload
        // grid B.
        getButton3().setVisible(false);
        getButton3().setTitle("Filtrar");
        getButton3().setIcon("./icon/search.png");

        getButton1().setVisible(true);
        getButton1().setTitle("PDF");
        getButton1().setIcon("./buttons/pdf.png");

        getButton4().setVisible(true);
        getButton4().setTitle("Limpiar Hist\u00f3rico");
        getButton4().setIcon("./icon/trash.png");
        getButton4().setWidth("150");

        // Depends on generarFilterItems having already created id_referencia_2; if not, this
        // dereferences null.
        id_referencia_2.setOnClickClear(true);

    	rotarOrientacion();
        }

    protected void eventoBoton2() {
        // The report receives every filter value, hidden comando_accion included, plus a
        // nombre_reporte parameter.
        Record record = getFilterForm().getValuesAsRecord();
        record.setAttribute("nombre_reporte","Informe C\u00e1lculo de Intereses");
        jasperService(ConsultaGenerica.FormatJasper.XLS,"ca_calculo_intereses",record);
    }

    protected void eventoBoton1() {
        Record record = getFilterForm().getValuesAsRecord();
        record.setAttribute("nombre_reporte","Informe C\u00e1lculo de Intereses");
        jasperService(ConsultaGenerica.FormatJasper.PDF,"ca_calculo_intereses",record);
    }

    protected ListGridSH defineAdminGridA() {
        ListGridSH grillaA = super.defineAdminGridA();
        // Grids A and B both disable auto fetch, so data arrives only through explicit fetchData
        // calls with chosen criteria.
        grillaA.setAutoFetchData(false);
        return grillaA;
    }

    protected ListGridSH defineAdminGridB() {
        ListGridSH grillaB = super.defineAdminGridB();
        grillaB.setAutoFetchData(false);
        return grillaB;
    }

    public void maximizar() {
        showHeadLayout(null);
    }

    /**
     * Grid A is fetched with the filter form criteria, while grid B gets fresh Criteria holding
     * only comando_accion, so year, month and title do not narrow B.
     */
    public void eventoFiltrarTransaction()    {    	
        showResultadosLayout(null);
        getListGridA().invalidateCache() ;
        getListGridA().fetchData(getCriteriaFilter());
        getListGridB().invalidateCache() ;
        criteriaB = new Criteria() ;
        criteriaB.setAttribute("comando_accion",comando_accion.getValueAsString()) ;
        getListGridB().fetchData(criteriaB);
    }

    /**
     * Does nothing unless a row is selected in grid A; otherwise it checks for duplicates and then
     * builds the rate and date window.
     */
    protected void eventoAsignar() {
        final WinModal win = new WinModal() ;        
        if( getListGridA().getSelectedRecord() != null )     {
            final ListGridRecord record = new ListGridRecord();
            ListGridRecord recordA = getListGridA().getSelectedRecord() ;
    
            // Any B row whose sec_debito equals the selected one, ignoring case, blocks the add
            // with a warning. Rows with a null sec_debito on either side are skipped, so such
            // debits can be added more than once.
            for (ListGridRecord aux : getListGridB().getRecords()) {
                if( aux.getAttributeAsString(InteresesCalculadosDS.Fields.sec_debito.toString()) != null &&
                	recordA.getAttributeAsString(InteresesCalculadosDS.Fields.sec_debito.toString()) != null &&
                    aux.getAttributeAsString(InteresesCalculadosDS.Fields.sec_debito.toString()).equalsIgnoreCase(recordA.getAttributeAsString(InteresesCalculadosDS.Fields.sec_debito.toString())))   {
                        AlertMessagePanel.getInstance().warningMessage("Obligaci\u00f3n ya adicionada");
                        return ;
                }
            }
    	    
            // record and win are final locals captured by these callbacks, which run after
            // eventoAsignar has returned.
            WinModalAcciones acc = new WinModalAcciones()    {   
                DynamicForm dyn ;            
                public String defineTituloWinModal()    {
                    return "Datos para el C\u00e1lculo";
                }

                public Canvas defineCuerpoWinModal()    {
                    // Both items are rebuilt on each draw and stored in the shared fields that
                    // eventoAceptar reads.
                    tasa_interes = new CcTasaInteres() ;
					
                    fecha_pago = new DateItem(InteresesCalculadosDS.Fields.fecha_pago.toString(),InteresesCalculadosDS.Fields.fecha_pago.toString());
                    
                    tasa_interes.setTextAlign(Alignment.RIGHT);
                    tasa_interes.setTitle("Tasa de Interes");
                    tasa_interes.setWidth(150);
                    tasa_interes.setRequired(true);
                    tasa_interes.setColSpan(4);

                    fecha_pago.setColSpan(4);
                    fecha_pago.setRequired(true);
                    fecha_pago.setTitle("Fecha de Pago");
                    
                    dyn = new DynamicForm();
                    dyn.setNumCols(1);
                    // One column with rate above date; both are required, so validate fails unless
                    // each has a value.
                    dyn.setFields(tasa_interes,fecha_pago);
                    return dyn;
                }

                public void eventoAceptar(WinModal winModal)    {
                    // Invalid input leaves the window open and sends nothing.
                    if(dyn.validate())    {
                        // Copies all attributes of the grid A row that is selected when Accept is
                        // pressed, not of recordA captured earlier.
                        for(String r:getListGridA().getSelectedRecord().getAttributes())  {                        	
                            record.setAttribute(r,getListGridA().getSelectedRecord().getAttribute(r));
                        }
                        // Adds the chosen rate as tasa, the payment date formatted by DateToolSH,
                        // and the command, next to the copied debit attributes.
                        record.setAttribute(InteresesCalculadosDS.Fields.tasa.toString(),tasa_interes.getValue()) ;                        
                        record.setAttribute(InteresesCalculadosDS.Fields.fecha_pago.toString(),DateToolSH.formatDate(fecha_pago.getValueAsDate())) ;                        
                        record.setAttribute("comando_accion",comando_accion.getValueAsString()) ;
                        // Unlike the indexation screen, this callback shows no response message
                        // and only reloads grid B through eventoBoton3. The window is destroyed
                        // right after the request is issued.
                        getListGridB().addData(record, new DSCallback() {
                            public void execute(DSResponse response, Object rawData, DSRequest request) {
                                eventoBoton3();
                            }
                        });
                        win.getWindow().destroy() ;
                    }
                }

                public void eventoCancelar() {
                    win.getWindow().destroy() ;
                }

                public boolean permiteCancelar() {
                    return true ;
                }

                public void postDraw() {
                
                }
            } ;

            win.setWinModalAcciones(acc) ;
            win.setWidth(500) ;
            win.setHeight(250) ;
            win.setEspacioTop("5%") ;
            win.iniciarWinModal() ;                    					    	
        }    
    }
    
    protected FormItem[] generarFilterItems() {
    	// Required title reference; init later calls setOnClickClear on this item.
    	id_referencia_2 = new CcTextItem("id_referencia_2","Titulo Minero") ;
    	id_referencia_2.setWidth("150");
    	id_referencia_2.setRequired(true);
        anho = new CcAnho() ;
        mes = new CcMes() ;
        mes.setWidth("150");
        // Hidden item whose default command name is what separates this screen's rows and reports
        // from the indexation screen's.
        comando_accion = new CcTextItem("comando_accion","Comando") ;
        comando_accion.setVisible(false);
        comando_accion.setDefaultValue("ca_calculo_intereses");
        FormItem[] array = { anho,mes,id_referencia_2,comando_accion };
        return array;
    }

    /**
     * Shared reload: invalidates both caches and fetches grid B by comando_accion alone; grid A
     * gets no fetchData call here.
     */
    protected void eventoBoton3() {
        showResultadosLayout(null);
        getListGridA().invalidateCache() ;
        getListGridB().invalidateCache() ;
        criteriaB = new Criteria() ;
        criteriaB.setAttribute("comando_accion",comando_accion.getValueAsString()) ;
        getListGridB().fetchData(criteriaB);
    }

    /**
     * Asks grid B's data source to remove records matching the username from id_username and this
     * command. The reload through eventoBoton3 is issued immediately after, not after the removal
     * completes.
     */
    protected void eventoBoton4() {
    	ListGridRecord record = new ListGridRecord();
    	record.setAttribute("user",AppPropertiesHolder.getInstance().getPropiedadAplicacion("id_username"));
    	record.setAttribute("comando_accion",comando_accion.getValueAsString()) ;
    	getListGridB().removeData(record) ;
    	eventoBoton3() ;
    }

    /**
     * This screen defines no date range filter items.
     */
    protected FormItem[]  filterFechas() {
        return null;
    }

    /**
     * No default report service; eventoBoton1 and eventoBoton2 name ca_calculo_intereses directly.
     */
    protected String  defineServicioJasper()   {
        return null;
    }

    /**
     * With no record item nothing is reloaded; otherwise grid A is fetched with no criteria.
     */
    public void actualizarEstadoItem()    {
        if( getRecordItem() != null )   {
            getListGridA().fetchData() ;
            getListGridA().invalidateCache() ;            
        }
    }

}
