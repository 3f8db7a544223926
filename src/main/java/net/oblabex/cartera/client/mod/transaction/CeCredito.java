/*
 * Registers a credit note against a customer's open maturities and saves it with its detail lines.
 * The filter form collects customer, concept, support document and credit value; the second
 * toolbar button loads the customer's open maturities into movimientosDebito, and the transfer
 * button sends the selected one to the child transaction, whose returned abono is appended to
 * detalleCredito. calcularDisponible keeps the running total abonoParcial and the remainder
 * disponible in step, enabling the plain save only at a zero remainder. Saving chains detail
 * inserts, excess records, bank movement, accounting interface and the printed note through
 * dsCallbackCredito.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RecordList;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.types.SortDirection;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.TransferImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.StaticTextItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.RequiredIfFunction;
import com.smartgwt.client.widgets.form.validator.RequiredIfValidator;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.cartera.client.FechaProceso;
import net.oblabex.cartera.client.ds.contabilidad.SaldosCuentasTerceroDS;
import net.oblabex.cartera.client.ds.parametricas.ConCreditoDS;
import net.oblabex.cartera.client.ds.query.DebitoNotaDS;
import net.oblabex.cartera.client.ds.query.VencimientosDS;
import net.oblabex.cartera.client.ds.transaccion.ContratoDS;
import net.oblabex.cartera.client.ds.transaccion.CreditoDS;
import net.oblabex.cartera.client.ds.transaccion.CreditoDetalleDS;
import net.oblabex.cartera.client.ds.transaccion.EjecutaInterfacesContablesDS;
import net.oblabex.cartera.client.ds.transaccion.ExcedenteDS;
import net.oblabex.cartera.client.ds.transaccion.MovimientoBancoDS;
import net.oblabex.cartera.client.ds.transaccion.MovimientoBancoValidarDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcTercero;
import net.oblabex.cartera.client.mod.cc.contrato.CcContrato;
import net.oblabex.cartera.client.mod.cc.parametricas.CcBancos;
import net.oblabex.cartera.client.mod.cc.parametricas.CcConCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcCuentas;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.cartera.client.mod.winmodal.ModalExcedente;
import net.oblabex.client.util.Empresa;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * All form items are fields so that the anonymous handlers built in inicializar can read and
 * change one another. Items are created in generarFilterItems, then configured in inicializar, so
 * any new item must be created there first. The amounts abonoParcial and disponible are shared by
 * the grid handlers, the child callbacks and the save callbacks.
 */
public class CeCredito extends GenericTransaction {

    /**
     * Year filter attached to id_contrato through addItemFiltro in generarFilterItems, so the
     * contract picker is narrowed by the year chosen here.
     */
    private CcAnho id_anhos_cont;
    CcContrato id_contrato;
    CcTextItem codigo_contrato;

    CcMaeTer tercero;
    private CcTipoCredito tipoCredito;
    private CcConCredito conceptoCredito;
    private CcTextItem numeroConsecutivo; //Este campo se puede interpretar como numero de nota credito
    private TextAreaItem observaciones;
    CcTextItem valorCredito;
    CcTextItem numeroSoporte; //numero documento soporte
    CcDateItem fechaSoporte; // fecha documento soporte
    private CcDateItem fechaProceso; //Fecha de la transaccion
    private CcBancos banco;
    private CcCuentas cuenta;
    private CcTextItem oficina;
    private CcTipoDocumento tipoSoporte;
    /**
     * Child transaction added with addTransaction in the constructor; eventoAsignar opens it with
     * invocarHijo, and eventoBoton3 hides its layout on reset.
     */
    private GenericTransaction vencimiento;
    private CcTextItem debito;
    /**
     * Read-only display of disponible. The save callback reads its value to decide whether an
     * excess record must be stored, so it must be refreshed through calcularDisponible before any
     * save.
     */
    CcTextItem abonoDisponible;
    private CcAnho cCVig;
    private CcTextItem puntoVenta;
    /**
     * Lets the user take the credit value from an existing excess of the customer instead of
     * typing it. It is shown only for concepts with aplica_excedente, and calcularDisponible
     * disables it once any abono has been assigned.
     */
    private CheckboxItem aplicaExcedente;
    /**
     * Spacer shown in place of aplicaExcedente when the concept does not apply excesses or no
     * concept is chosen, so the form keeps its column layout.
     */
    private StaticTextItem s;
    /**
     * Period taken from the services properties when the screen is built; the concept change
     * handler passes it with the concept's year to fechaSoporte.updateFirstDay.
     */
    int month = ServicesPropertiesHandler.getInstance().getPeriodo();

    /**
     * Hidden item with default 0 whose value is sent as aplica_intereses in the maturity criteria
     * built by eventoBoton2.
     */
    private CcTextItem text_auto;

    private ListGrid movimientosDebito;

    ListGrid detalleCredito;

    private TransferImgButton pasarBoton;

    /**
     * Built once on first hover and reused for every row of detalleCredito; only creditoDetalle
     * changes between rows.
     */
    private HLayout rollOverCanvas = null;

    /**
     * Sum of the abono amounts currently listed in detalleCredito. It is raised in
     * obtieneDatosDeHijo, lowered by the remove button, and reset to 0 in eventoBoton3;
     * calcularDisponible subtracts it from the credit value.
     */
    private double abonoParcial;
    private Criteria temporalCriteria;
    /**
     * Shared working record: the row last hovered in detalleCredito, the record last returned by
     * the child, or the debit picked in the return modal, depending on which path set it last.
     */
    private ListGridRecord creditoDetalle;

    /**
     * Credit value minus abonoParcial rounded to two decimals, recomputed by calcularDisponible
     * and passed to the child as the amount still available.
     */
    private double disponible;

    /**
     * Built by defineDSCallback: the first handles the saved credit header, the second handles
     * each detail insert except the last.
     */
    DSCallback dsCallbackCredito;
    DSCallback dsCallBackCreditoDetalle;

    /**
     * Id of the excess chosen in the ModalExcedente; an empty string means no excess is in use.
     * After saving, a non-empty value causes that excess to be marked as used by the new credit.
     */
    String id_Excedente;
    /**
     * Captured from conceptoAfectaBancos just before each save, so the post-save callback knows
     * whether to request a bank movement even after the form has been reset.
     */
    boolean generarMovimientoBanco;

    String anexo_emp = "";
    CheckboxItem verCuentas;

    /**
     * Wraps the attribute name under which the accounting interface response carries its message
     * text, read in the save chain when that response reports status 3.
     */
    public enum Mensaje{
        MENSAJE("mensaje");

        String cad;
        Mensaje(String mensaje) {
            cad=mensaje;
        }

        public String getTitulo(){
            return cad;
        }
    }

    /**
     * The child must be created before the form fields, and generarFilterItems must run before
     * inicializar because inicializar configures the items it creates; reversing these calls would
     * hit null items.
     */
    public CeCredito(){
        super();
        vencimiento = new CeVencimientoTemp();
        this.addTransaction(vencimiento);

        this.getFilterForm().setDataSource(CreditoDS.getInstance());
        this.getFilterForm().setFields(generarFilterItems());
        inicializar();
    }

    /**
     * Wires the toolbar buttons, both grids, every form item handler and the save callbacks. The
     * save buttons start disabled and are enabled only by calcularDisponible or the concept
     * handlers.
     */
    private void inicializar(){
        abonoParcial= 0;
        id_Excedente = "";

        //Configuracion del FilterForm
        getJasperButton().setVisible(false);
        getPdfButton().setVisible(false);
        getExcelButton().setVisible(false);
        // The inherited filter button is reused as the main save action; its handler is
        // eventoFiltrarTransaction, and it stays disabled until the full credit value has been
        // assigned.
        this.getFiltrarButton().setTitle("Guardar Credito");
        this.getFiltrarButton().disable();
        this.getFiltrarButton().setIcon("./icon/start.png");

        // Second save path: saves with a remainder left as excess, or for return concepts asks for
        // a single debit first (see eventoBoton1).
        this.getButton1().setTitle("Guardar Con Excedente");
        this.getButton1().setWidth(170);
        this.getButton1().disable();
        this.getButton1().setIcon("./icon/run.png");
        this.getButton2().setTitle("Filtar Vencimientos");
        this.getButton2().setWidth(200);
        this.getButton2().setIcon("./icon/search.png");
        this.getButton3().setTitle("Cancelar");
        this.getButton3().disable();
        this.getButton3().setIcon("./icon/cancel.png");
        this.getButton4().setTitle("prueba hijo");
        this.getButton4().setVisible(false);
        this.getButton5().setTitle("Ver Día");
        this.getButton5().setWidth(100);
        this.getButton5().setIcon("./icon/view.png");
        this.getButton5().setVisible(true);

        this.getFilterForm().setGroupTitle("Nuevo Credito");

        // Configuracion del panel resultados
        movimientosDebito = new ListGrid();
        // Left grid of open maturities for the chosen customer, filled only by eventoBoton2;
        // single selection because eventoAsignar hands exactly one maturity to the child.
        movimientosDebito.setWidth("45%");
        movimientosDebito.setHeight("300px");
        movimientosDebito.setAutoFetchData(false);
        movimientosDebito.setShowAllRecords(false);
        movimientosDebito.setShowRowNumbers(true);
        movimientosDebito.setSelectionType(SelectionStyle.SINGLE);
        movimientosDebito.setDataSource(VencimientosDS.getInstance());
        movimientosDebito.setFields(VencimientosDS.getInstance().getFieldsLabel());
        getResultados().addMember(movimientosDebito);

        // Moves the selected maturity toward the detail grid by running eventoAsignar, which
        // validates and opens the child; calcularDisponible disables this button once nothing
        // remains to assign.
        pasarBoton=new TransferImgButton(TransferImgButton.RIGHT,
                new ClickHandler() {
            public void onClick(ClickEvent event) {
                eventoAsignar();
            }
        });
        getResultados().addMember(pasarBoton);

        // Right grid of credit detail lines, local only until the credit is saved. Its rollover
        // canvas adds a remove button to whichever row is under the pointer.
        detalleCredito = new ListGrid() {
            protected Canvas getRollOverCanvas(Integer rowNum, Integer colNum) {
                // Records the hovered row so the shared remove button acts on it; the remove click
                // therefore always affects the row hovered last.
                creditoDetalle=getRecord(rowNum);
                if(rollOverCanvas == null){
                    rollOverCanvas = new HLayout();
                    rollOverCanvas.setSnapTo("TR");
                    rollOverCanvas.setWidth(20);
                    rollOverCanvas.setHeight(22);
                    rollOverCanvas.setAlign(Alignment.CENTER);

                    ImgButton eliminarBoton = new ImgButton();
                    eliminarBoton.setSrc("buttons/remove.png");
                    eliminarBoton.setPrompt("Eliminar");
                    eliminarBoton.setWidth(16);
                    eliminarBoton.setHeight(20);
                    eliminarBoton.setAlign(Alignment.CENTER);
                    eliminarBoton.addClickHandler(new ClickHandler() {
                        public void onClick(ClickEvent event) {
                            // Undoes the amount added in obtieneDatosDeHijo using the same field
                            // choice: valor_abono when monedaLocal is true, otherwise valor_bruto.
                            // For example, removing a row with valor_abono 200000 from an
                            // abonoParcial of 350000 leaves 150000.
                            if(creditoDetalle.getAttributeAsBoolean("monedaLocal"))
                                abonoParcial = abonoParcial - Double.valueOf(creditoDetalle.getAttribute(CreditoDetalleDS.Fields.valor_abono.toString()));
                            else
                                abonoParcial = abonoParcial - Double.valueOf(creditoDetalle.getAttribute(CreditoDetalleDS.Fields.valor_bruto.toString()));
                            // The support date is locked while any abono exists, since the child
                            // received it with each maturity; it is unlocked only when the total
                            // returns to zero.
                            if(abonoParcial == 0)
                                fechaSoporte.enable();
                            detalleCredito.removeData(creditoDetalle);
                            calcularDisponible();
                        }
                    });
                    rollOverCanvas.addMember(eliminarBoton);
                }
                return rollOverCanvas;
            }
        };
        // Without this flag getRollOverCanvas is never called and rows could not be removed.
        detalleCredito.setShowRollOverCanvas(true);
        detalleCredito.setWidth("45%");
        detalleCredito.setHeight("300px");
        detalleCredito.setAutoFetchData(false);
        detalleCredito.setShowAllRecords(false);
        detalleCredito.setShowRowNumbers(true);
        detalleCredito.setSelectionType(SelectionStyle.SINGLE);
        detalleCredito.setFields(fieldsDetalleCredito());
        getResultados().addMember(detalleCredito);

        this.setTitulo("Registro Crédito");
        this.setTituloForm("Detalle Vencimiento");
        // The grids stay hidden until eventoBoton2 loads maturities for a valid customer.
        hideResultadosLayout(null);

        // Client entity code read from the application properties; parseInt throws if the property
        // is not numeric. The codes tested below and in the show-if conditions control which
        // contract and account items appear.
        int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
        anexo_emp = "";

        // Entity codes 2 and 7 narrow the customer item to 300 pixels to make room for the account
        // balance checkbox; any other code gives the customer the full row and hides that
        // checkbox.
        if(aplica_emp == 2 || aplica_emp==7 ){
            Empresa emp = new Empresa();
            anexo_emp = "_" + emp.getEntidadNom(aplica_emp);
            tercero.setWidth(300);
            tercero.setRedrawOnChange(true);
            verCuentas.setVisible(true);
        }else {
            tercero.setColSpan(4);
            tercero.setWidth(725);
            verCuentas.setVisible(false);
        }

        //Configuracion de los items del formulario.
        fechaProceso.setVisible(false);
        // Hidden and disabled, but defaulted to the global process date so it travels with the
        // saved credit and is copied onto each detail line.
        fechaProceso.disable();
        fechaProceso.setDefaultValue(FechaProceso.getInstance().getFechaProcesoDate());

        // Hidden vigencia item defaulted to the current process year and submitted with the
        // credit.
        cCVig.setDefaultValue(FechaProceso.getInstance().getYear());
        cCVig.setVisible(false);

        // Hidden point of sale taken from the application properties, submitted with the credit.
        puntoVenta.setDefaultValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
        puntoVenta.setVisible(false);

        // Read-only: the consecutive is assigned on save and only shown back through the success
        // message.
        numeroConsecutivo.setWidth(300);
        numeroConsecutivo.disable();

        numeroSoporte.setWidth(300);
        // On leaving the support number, looks for an active credit (estado 1) with the same
        // number in the year of the support date; when one exists the user is warned with its
        // consecutive and the number is cleared. Nothing is queried while the field is empty.
        numeroSoporte.addBlurHandler(new BlurHandler(){
            public void onBlur(BlurEvent event){
                if(numeroSoporte.getValue() == null || numeroSoporte.getValueAsString().length()==0){
                    return;
                }

                DSCallback callback= new DSCallback(){
                    public void execute(DSResponse response, Object rawData,
                            DSRequest request) {
                        if(response.getStatus()==0 && response.getData()!=null && response.getData().length!=0){
                            Record[]datos=response.getData();
                            String secnc= datos[0].getAttributeAsString("sec_credito");
                            AlertMessagePanel.getInstance().warningMessage("El Numero de Documento Soporte ya ha sido registrado en la NC("+secnc+"), Verifique antes de Continuar");
                            numeroSoporte.clearValue();
                        }
                    };
                };
                Criteria cri=new Criteria();
                cri.addCriteria(numeroSoporte.getName(), numeroSoporte.getValueAsString());
                cri.addCriteria("estado", 1);
                cri.addCriteria("id_anhos",DateToolSH.getYear(fechaSoporte.getValueAsDate()));
                CreditoDS.getInstance().fetchData(cri,callback);
            }
        });
        // Spans the full row; the length limit of 1000 bounds what is submitted.
        observaciones.setWidth(725);
        observaciones.setColSpan(4);
        observaciones.setLength(1000);

        valorCredito.setWidth(300);
        valorCredito.setMoney(true);

        // Recomputes the remainder whenever the value is edited and notifies the children, so an
        // open child sees the new available amount.
        valorCredito.addBlurHandler(new BlurHandler() {
            public void onBlur(BlurEvent event) {
                valorCredito.redraw();
                calcularDisponible();

                notificarHijos();
            }
        });

        abonoDisponible.disable();
        abonoDisponible.setMoney(true);
        abonoDisponible.setWidth(300);
        abonoDisponible.setValue(disponible);

        banco.setVisible(false);

        cuenta.setVisible(false);

        oficina.setVisible(false);
        oficina.setWidth(300);
        oficina.setLength(45);

        // Changing the concept resets the value and any chosen excess, since the concept decides
        // whether the value is typed, taken from an excess, or returned.
        conceptoCredito.setRedrawOnChange(true);
        conceptoCredito.setFiltrarEstado(true);
        conceptoCredito.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {

                id_Excedente = "";

                // Moves the support date picker to the first day of the stored period in the
                // concept's year, so dates follow the concept's vigencia.
                if(conceptoCredito.getSelectedRecord()!=null && conceptoCredito.getSelectedRecord().getAttribute("id_anhos") !=null)
                    fechaSoporte.updateFirstDay(conceptoCredito.getSelectedRecord().getAttributeAsInt("id_anhos"), month);

                // Return concepts (aplica_devolucion) enable the excess save and disable loading
                // maturities, because that path picks a debit in its own modal; other concepts
                // recompute and re-enable loading.
                if(conceptoCredito.getSelectedRecord()!=null && conceptoCredito.getSelectedRecord().getAttributeAsBoolean("aplica_devolucion")){
                    getButton1().enable();
                    getButton2().disable();
                }else{
                    calcularDisponible();
                    getButton2().enable();
                }

                // The value is cleared on every concept change; concepts with aplica_excedente
                // lock it because ModalExcedente fills it.
                valorCredito.clearValue();
                abonoDisponible.clearValue();
                if(conceptoCredito.getSelectedRecord()!=null && conceptoCredito.getSelectedRecord().getAttributeAsBoolean("aplica_excedente")){
                    valorCredito.disable();
                }else{
                    valorCredito.enable();
                }
            }
        });

        fechaSoporte.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {

                // Forces the picked date into the concept's year while keeping month and day: with
                // concept year Y and a pick of month 3 day 15 the value becomes Y-3-15 in the date
                // tool's inverted format.
                if(conceptoCredito.getSelectedRecord()!=null && conceptoCredito.getSelectedRecord().getAttribute("id_anhos") !=null)
                    fechaSoporte.setValue(DateToolSH.invertFormat(conceptoCredito.getSelectedRecord().getAttributeAsString("id_anhos")+"-"
                            +DateToolSH.getMonth(fechaSoporte.getValueAsDate())+"-"
                            +DateToolSH.getDay(fechaSoporte.getValueAsDate())));

                // Repeats the duplicate support number check, since changing the date can change
                // the year being searched.
                if(numeroSoporte.getValueAsString() != null && numeroSoporte.getValueAsString().length()!=0){
                    DSCallback callback = new DSCallback() {
                        public void execute(DSResponse response, Object rawData,
                                DSRequest request) {
                            if (response.getStatus() == 0 && response.getData() != null && response.getData().length != 0) {
                                Record[] datos = response.getData();
                                String secnc = datos[0].getAttributeAsString("sec_credito");
                                AlertMessagePanel.getInstance().warningMessage("El Numero de Documento Soporte ya ha sido registrado en la NC(" + secnc + "), Verifique antes de Continuar");
                                numeroSoporte.clearValue();
                            };
                        }
                    };
                    Criteria cri = new Criteria();
                    cri.addCriteria(numeroSoporte.getName(), numeroSoporte.getValueAsString());
                    cri.addCriteria("estado", 1);
                    cri.addCriteria("id_anhos", DateToolSH.getYear(fechaSoporte.getValueAsDate()));
                    CreditoDS.getInstance().fetchData(cri,callback);
                }
            }
        });
        // Bank, account and office are shown only for concepts with aplica_bn; the condition also
        // clears them when hidden, so stale bank data is not submitted.
        banco.setShowIfCondition(new FormItemIfFunction() {
            public boolean execute(FormItem item, Object value, DynamicForm form) {
                return conceptoAfectaBancos();
            }
        });
        // A new bank invalidates the account and office chosen for the previous one.
        banco.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
                cuenta.clearValue();
                oficina.clearValue();
            }
        });
        cuenta.setShowIfCondition(new FormItemIfFunction() {
            public boolean execute(FormItem item, Object value, DynamicForm form) {
                return conceptoAfectaBancos();
            }
        });
        oficina.setShowIfCondition(new FormItemIfFunction() {
            public boolean execute(FormItem item, Object value, DynamicForm form) {
                return conceptoAfectaBancos();
            }
        });

        // One validator shared by the three bank items: each is required only while the concept
        // affects banks, so validate() passes with them empty otherwise.
        RequiredIfValidator conceptoValidator = new RequiredIfValidator();
        conceptoValidator.setExpression(new RequiredIfFunction() {
            public boolean execute(FormItem formItem, Object value) {
                return conceptoAfectaBancos();
            }
        });
        banco.setValidators(conceptoValidator);
        cuenta.setValidators(conceptoValidator);
        oficina.setValidators(conceptoValidator);

        // Shown only when a concept is chosen and it applies excesses; the spacer s uses the
        // inverse condition.
        aplicaExcedente.setShowIfCondition(new FormItemIfFunction() {
            public boolean execute(FormItem item, Object value, DynamicForm form) {
                if(conceptoCredito.getSelectedRecord()==null)
                    return false;

                return conceptoAplicaExcedentes();
            }
        });

        aplicaExcedente.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
                // Unchecking releases every item locked by the excess modal, clears the copied
                // support data and value, forgets id_Excedente and recomputes the remainder.
                if(!aplicaExcedente.getValueAsBoolean()){
                    id_Excedente = "";
                    tercero.enable();
                    conceptoCredito.enable();
                    valorCredito.clearValue();
                    valorCredito.disable();
                    aplicaExcedente.clearValue();
                    tipoSoporte.clearValue();
                    tipoSoporte.enable();
                    numeroSoporte.clearValue();
                    numeroSoporte.enable();
                    fechaSoporte.clearValue();
                    fechaSoporte.enable();
                    calcularDisponible();
                }else{
                    // A customer is required because the excess modal lists that customer's
                    // excesses.
                    if(tercero.getSelectedRecord()== null){
                        AlertMessagePanel.getInstance().warningMessage("No a seleccionado un Cliente o Tercero");
                        aplicaExcedente.clearValue();
                        return;
                    }

                    // The customer item's value is the customer id; Integer.valueOf throws if it
                    // is not numeric.
                    int id_mae_ter = Integer.valueOf(tercero.getValueAsString());
                    // On selection the chosen excess supplies support type, number, date and
                    // value, and the related items are locked so they match the stored excess; its
                    // id is kept for the post-save update.
                    WinModal modalExcedente = new ModalExcedente(id_mae_ter){
                        @Override
                        public void values(Record record) {
                            tercero.disable();
                            conceptoCredito.disable();
                            valorCredito.disable();

                            tipoSoporte.disable();
                            numeroSoporte.disable();
                            fechaSoporte.disable();

                            tipoSoporte.setValue(record.getAttribute(ExcedenteDS.Fields.id_ts_td.toString()));
                            numeroSoporte.setValue(record.getAttribute(ExcedenteDS.Fields.num_doc.toString()));
                            fechaSoporte.setValue(DateToolSH.invertFormat(record.getAttribute(ExcedenteDS.Fields.fecha.toString())));
                            valorCredito.setValue(record.getAttribute(ExcedenteDS.Fields.valor.toString()));

                            id_Excedente = record.getAttribute(ExcedenteDS.Fields.id_excedente.toString());
                            calcularDisponible();
                        }
                        // Cancelling leaves no excess in use and restores the customer and concept
                        // items.
                        @Override
                        public void eventoCancelar() {
                            tercero.enable();
                            conceptoCredito.enable();
                            valorCredito.clearValue();
                            valorCredito.disable();
                            aplicaExcedente.clearValue();
                            id_Excedente = "";
                            calcularDisponible();
                        }
                    };
                    modalExcedente.iniciarWinModal();
                }

            }
        });

        // Visible with no concept or a concept without excesses, filling the cell that
        // aplicaExcedente would use.
        s.setShowIfCondition(new FormItemIfFunction() {

            @Override
            public boolean execute(FormItem item, Object value, DynamicForm form) {
                if(conceptoCredito.getSelectedRecord() == null)
                    return true;
                return !conceptoAplicaExcedentes();
            }
        });

        // Callbacks must exist before either save button can call saveData.
        defineDSCallback();

        //Se inicializa el formulario para agregar Nuevo.
        this.getFilterForm().editNewRecord();

        // Re-evaluated on redraw: disables the checkbox while no customer is selected and shows it
        // only for entity codes 2 and 7.
        verCuentas.setShowIfCondition(new FormItemIfFunction() {
            @Override
            public boolean execute(FormItem item, Object value, DynamicForm form) {
                verCuentas.setDisabled(tercero.getSelectedRecord() == null);
                if(aplica_emp == 2)
                    return true;
                if(aplica_emp == 7)
                    return true;

                return false;
            }
        });

        // Acts as a button: opens a read-only window of the customer's account balances and then
        // clears itself so it can be used again.
        verCuentas.addChangedHandler(new ChangedHandler(){
            @Override
            public void onChanged(ChangedEvent event) {
                if(tercero.getSelectedRecord()== null){
                    AlertMessagePanel.getInstance().warningMessage("No a seleccionado un Cliente o Tercero");
                    verCuentas.clearValue();
                    return;
                }

                // Captured as final because the anonymous window body reads it when the window
                // builds its contents.
                final int id_mae_ter = Integer.valueOf(tercero.getValueAsString());
                final WinModal modalCuentas = new WinModal();
                WinModalAcciones acc = new WinModalAcciones() {
                    ListGridSH cuentasList;

                    @Override
                    public void postDraw() {
                    }

                    @Override
                    public boolean permiteCancelar() {
                        return true;
                    }

                    @Override
                    public void eventoCancelar() {
                        modalCuentas.getWindow().destroy();
                    }

                    @Override
                    public void eventoAceptar(WinModal winModal) {
                    }

                    @Override
                    public String defineTituloWinModal() {
                        return "Saldos de Cuentas Contables";
                    }
                    @Override
                    public Canvas defineCuerpoWinModal() {
                        // Assigns the format field inherited from the window actions, used for the
                        // money columns.
                        format = new CellFormat();
                        int i = 0;
                        ListGridField[] fields = new ListGridField[9];
                        fields[i] = new ListGridField("cuenta","Cuenta",60);
                        fields[i].setAlign(Alignment.CENTER);
                        i+=1;
                        fields[i] = new ListGridField("auxiliar","Auxiliar",60);
                        fields[i].setAlign(Alignment.CENTER);
                        i+=1;
                        fields[i] = new ListGridField("nombre_cuenta","Nombre Cuenta",120);
                        fields[i].setAlign(Alignment.LEFT);
                        i+=1;
                        fields[i] = new ListGridField("tercero","Documento",90);
                        fields[i].setAlign(Alignment.RIGHT);
                        i+=1;
                        fields[i] = new ListGridField("nombre_tercero","Tercero");
                        fields[i].setAlign(Alignment.LEFT);
                        i+=1;
                        fields[i] = new ListGridField("saldo_anterior","Saldo Anterior",100);
                        fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                        fields[i].setAlign(Alignment.RIGHT);
                        i+=1;
                        fields[i] = new ListGridField("mvto_debito","Mvto. Débito",100);
                        fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                        fields[i].setAlign(Alignment.RIGHT);
                        i+=1;
                        fields[i] = new ListGridField("mvto_credito","Mvto. Crédito",100);
                        fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                        fields[i].setAlign(Alignment.RIGHT);
                        i+=1;
                        fields[i] = new ListGridField("nuevo_saldo","Nuevo Saldo",100);
                        fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                        fields[i].setAlign(Alignment.RIGHT);
                        i+=1;
                        // Balances are limited to the current process year and month and the
                        // selected customer.
                        Criteria criteria = new Criteria();
                        criteria.setAttribute("id_vigencia", FechaProceso.getInstance().getYear());
                        criteria.setAttribute("id_periodo_contable", FechaProceso.getInstance().getMonth());
                        criteria.setAttribute("id_mae_ter", id_mae_ter);
                        cuentasList = new ListGridSH();
                        cuentasList.getListGrid().setDataSource(SaldosCuentasTerceroDS.getInstance());
                        cuentasList.getListGrid().setHeight("300");
                        cuentasList.getListGrid().setWidth("900");
                        cuentasList.getListGrid().setTop("20");
                        cuentasList.getListGrid().setFields(fields);
                        cuentasList.getListGrid().setAutoFetchData(false);
                        cuentasList.getListGrid().setCanDrag(true);
                        cuentasList.getListGrid().setDragDataAction(DragDataAction.COPY);
                        cuentasList.getListGrid().fetchData(criteria);
                        cuentasList.getListGrid().setShowAllRecords(true);
                        cuentasList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
                        cuentasList.getListGrid().setOverflow(Overflow.VISIBLE);
                        return cuentasList.getListGrid();
                    }
                };

                modalCuentas.setWinModalAcciones(acc);
                modalCuentas.setWidth(950);
                modalCuentas.setHeight(400);
                modalCuentas.setEspacioTop("5%");
                modalCuentas.setEspacioBottom("5%");
                modalCuentas.iniciarWinModal();
                // Buttons are configured after iniciarWinModal; only the close button is shown
                // since the window has no accept action.
                modalCuentas.setVerBotones(false);
                modalCuentas.verBotonCerrar(true);
                verCuentas.clearValue();
            }
        });
        // Clicking the customer clears it along with contract, contract year and the balance
        // checkbox, and resets its id to 0 so its list is not filtered by a stale customer.
        tercero.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {


            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
                id_contrato.clearValue();
                id_anhos_cont.clearValue();
                tercero.clearValue();
                verCuentas.clearValue();
                verCuentas.setDisabled(true);
                tercero.setId_mae_ter(0);
            }
        });

        // Clicking the contract clears contract, year, reference and customer, then refetches both
        // lists so they are unfiltered again.
        id_contrato.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {


            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
                id_anhos_cont.clearValue();
                id_contrato.clearValue();
                codigo_contrato.clearValue();
                tercero.clearValue();
                tercero.redraw();
                tercero.fetchData();
                id_contrato.redraw();
                id_contrato.fetchData();
            }
        });



        // The contract picker appears only for entity codes 5 and 7.
        id_contrato.setShowIfCondition(new FormItemIfFunction() {

            @Override
            public boolean execute(FormItem item, Object value, DynamicForm form) {
                if(aplica_emp == 5 || aplica_emp == 7)
                    return true;

                return false;
            }
        });
        // Contract year appears for code 7 always, and for code 5 only after a customer has a
        // value.
        id_anhos_cont.setShowIfCondition(new FormItemIfFunction() {

            @Override
            public boolean execute(FormItem item, Object value, DynamicForm form) {

                if(aplica_emp == 5 && tercero.getValue()!=null)
                    return true;

                if(aplica_emp == 7)
                    return true;
                return false;
            }
        });

        // Choosing a contract sets the customer from the contract's id_mae_ter and keeps its
        // reference in codigo_contrato, which eventoBoton2 sends as id_referencia2 to limit
        // maturities to that contract.
        id_contrato.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {
                codigo_contrato.clearValue();
                tercero.clearValue();
                tercero.redraw();
                if(id_contrato.getSelectedRecord() != null) {
                    codigo_contrato.setValue(id_contrato.getSelectedRecord().getAttributeAsString(ContratoDS.Fields.referencia.toString()));
                    tercero.setId_mae_ter(id_contrato.getSelectedRecord().getAttributeAsInt(ContratoDS.Fields.id_mae_ter.toString()));
                    tercero.setValue(id_contrato.getSelectedRecord().getAttributeAsString(ContratoDS.Fields.id_mae_ter.toString()));
                    tercero.fetchData();
                }
            }
        });
        // Hidden: it only carries the contract reference.
        codigo_contrato.setVisible(false);

        // Clicking the year clears it and the contract, since the contract list depends on the
        // year.
        id_anhos_cont.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
                id_anhos_cont.clearValue();
                id_contrato.clearValue();
            }
        });


    }

    /**
     * Columns of the credit detail grid. The abono column shows valor_bruto; the blank narrow
     * Eliminar column leaves room at the right for the rollover remove button.
     */
    private ListGridField[] fieldsDetalleCredito() {
        Collection<ListGridField> fields= new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();
        ListGridField f;
        f = new ListGridField(VencimientosDS.Fields.desc_corta_tipdeb.toString(),"Tipo Debito");
        fields.add(f);
        f = new ListGridField(VencimientosDS.Fields.sec_debito.toString(),"Numero");
        fields.add(f);
        f = new ListGridField("saldo","Saldo");
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        f = new ListGridField(CreditoDetalleDS.Fields.valor_bruto.toString(),"Abono");
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));

        f.setAlign(Alignment.RIGHT);

        fields.add(f);
        f = new ListGridField("Eliminar"," ",20);
        fields.add(f);
        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Returns the concept's aplica_bn flag, or false with no concept. As a side effect it clears
     * bank, account and office whenever the result is false, and it runs from show-if conditions,
     * validators and both save paths.
     */
    final boolean conceptoAfectaBancos() {
        ListGridRecord record= conceptoCredito.getSelectedRecord();
        if(record!=null){
            Boolean afectaBanco= record.getAttributeAsBoolean(ConCreditoDS.Fields.aplica_bn.toString());
            if(!afectaBanco){
                banco.clearValue();
                cuenta.clearValue();
                oficina.clearValue();
            }
            return afectaBanco;
        }
        banco.clearValue();
        cuenta.clearValue();
        oficina.clearValue();
        return false;
    }

    /**
     * Returns the concept's aplica_excedente flag, or false when no concept is selected.
     */
    final boolean conceptoAplicaExcedentes() {
        ListGridRecord record= conceptoCredito.getSelectedRecord();
        if(record!=null){
            Boolean aplica = record.getAttributeAsBoolean(ConCreditoDS.Fields.aplica_excedente.toString());

            return aplica;
        }
        return false;
    }

    /**
     * Creates every form item and returns them in display order; the array order below is the form
     * layout.
     */
    protected FormItem[] generarFilterItems() {
        cCVig = new CcAnho();
        puntoVenta = new CcTextItem(CreditoDS.Fields.id_punto_venta.toString(),"Punto venta");

        // Separate year item named id_anhos_cont so it does not clash with the vigencia item
        // cCVig.
        id_anhos_cont = new CcAnho();
        id_anhos_cont.setName("id_anhos_cont");
        id_anhos_cont.setTitle("Año del Contrato");

        id_contrato = new CcContrato();
        id_contrato.addItemFiltro(id_anhos_cont);
        // Holds the contract reference under id_referencia2.
        codigo_contrato = new CcTextItem("id_referencia2","codigo_contrato");

        // Hidden item placed in the form but not configured by inicializar.
        CcTercero aaatercero = new CcTercero();
        aaatercero.setTitle("aaatercero");
        aaatercero.setVisible(false);

        // Id 0 means no customer filter is applied to the list.
        tercero= new CcMaeTer();
        tercero.setId_mae_ter(0);

        // Starts disabled; its show-if condition enables it once a customer is selected.
        verCuentas = new CheckboxItem("verCuentas","Saldos en Cuentas Contables");


        debito = new CcTextItem("id_debito","Debito");

        tipoCredito = new CcTipoCredito();
        conceptoCredito = new CcConCredito();
        numeroConsecutivo= new CcTextItem(CreditoDS.Fields.sec_credito.toString(),"Consecutivo");
        tipoSoporte = new CcTipoDocumento();
        numeroSoporte= new CcTextItem(CreditoDS.Fields.num_doc.toString(),"Num. Soporte");
        fechaSoporte = new CcDateItem(CreditoDS.Fields.fecha.toString(),"Fecha Soporte", false);
        observaciones= new TextAreaItem(CreditoDS.Fields.observaciones.toString(),"Observaciones");
        valorCredito = new CcTextItem(CreditoDS.Fields.valor.toString(),"Valor");
        fechaProceso = new CcDateItem(CreditoDS.Fields.fecha_proceso.toString(),"fecha Proceso", false);

        aplicaExcedente = new CheckboxItem("aplicaExcedente","Utilizar Excedente");

        banco = new CcBancos();

        cuenta = new CcCuentas(banco);

        oficina = new CcTextItem(CreditoDS.Fields.oficina.toString(),"Oficina");

        //Configuracion de los items de los items del formulario.
        banco.setOnClickClear(true);

        cuenta.setOnClickClear(true);

        verCuentas.setDisabled(true);

        tercero.setRequired(true);
        tercero.setOnClickClear(true);
        tercero.setShowDisabled(false);
        tercero.setEstado(true);
        tercero.addAttributeFilter("estado", "1"); //Filtro solo terceros Activos.

        debito.setOnClickClear(true);

        tipoCredito.setRequired(true);
        tipoCredito.setOnClickClear(true);

        conceptoCredito.setRequired(true);
        conceptoCredito.setOnClickClear(true);

        numeroSoporte.setRequired(true);
        numeroSoporte.setOnClickClear(true);

        fechaSoporte.setRequired(true);

        valorCredito.setRequired(true);

        tipoSoporte.setRequired(true);
        tipoSoporte.setOnClickClear(true);

        // Spacers with no title, two columns wide; s toggles with aplicaExcedente, s2 pads the
        // support row.
        s = new StaticTextItem();
        s.setShowTitle(false);
        s.setColSpan(2);

        StaticTextItem s2 = new StaticTextItem();
        s2.setShowTitle(false);
        s2.setColSpan(2);

        // Named excedente; the remainder is displayed here and later read to create the excess
        // record.
        abonoDisponible = new CcTextItem("excedente","Abono Disponible");

        // Named after the aplica_intereses field of the debit note source; hidden with a default
        // of 0.
        text_auto = new CcTextItem(DebitoNotaDS.Fields.aplica_intereses.toString(),"text_auto");
        text_auto.setVisible(false);
        text_auto.setDefaultValue(0);

        // The hidden and spacer items are included so their values and column spans take part in
        // the layout and submit.
        FormItem[] array= {cCVig,puntoVenta,id_anhos_cont,id_contrato,codigo_contrato,aaatercero,tercero,verCuentas,tipoCredito,s,aplicaExcedente,conceptoCredito,numeroConsecutivo,tipoSoporte,s2,numeroSoporte,
                fechaSoporte,fechaProceso,banco,cuenta,oficina,observaciones,valorCredito,abonoDisponible,text_auto};
        return array;
    }

    /**
     * Date items of the form.
     */
    protected FormItem[] filterFechas() {
        FormItem[] array={fechaProceso,fechaSoporte};
        return array;
    }

    /**
     * No report service is set, matching the hidden report buttons.
     */
    protected String defineServicioJasper() {
        return null;
    }

    /**
     * Main save: after form validation, the concept, bank, account and support number go to the
     * bank validation source first; only a successful response continues to the save, otherwise
     * the error is shown and nothing is saved.
     */
    @Override
    public void eventoFiltrarTransaction() {
        if (getFilterForm().validate()) {
            Criteria crit= new Criteria();
            crit.setAttribute("id_con_credito",conceptoCredito.getValueAsString());
            crit.setAttribute("id_bn",banco.getValueAsString());
            crit.setAttribute("id_cb",cuenta.getValueAsString());
            crit.setAttribute("num_doc",numeroSoporte.getValueAsString());
            MovimientoBancoValidarDS.getInstance().fetchData(crit, new DSCallback(){
                @Override
                public void execute(DSResponse response, Object rawData,
                        DSRequest request) {
                    if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
                        WinModalError.mostrarMensaje(response, rawData,
                                request);
                        return;
                    }
                    // Read now because the callback resets the form before the bank movement
                    // request is built.
                    generarMovimientoBanco = conceptoAfectaBancos();
                    getFilterForm().saveData(dsCallbackCredito);
                }
            });

        }
    }
    /**
     * Builds the two save callbacks. The header callback stores excess and detail rows and
     * triggers the follow-up steps from the last detail insert; the detail callback only reports
     * or refreshes.
     */
    private void defineDSCallback() {
        this.dsCallbackCredito = new DSCallback() {
            public void execute(DSResponse response, Object rawData, DSRequest request) {
                if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
                    WinModalError.mostrarMensaje(response, rawData, request);
                    return;
                } else {

                    // Asigna el credito generado a cada detalle y guarda los detalles
                    final String idKey = response.getDataAsRecordList().get(0).getAttributeAsString(CreditoDS.Fields.id_credito.toString());
                    // Id, consecutive and value of the new credit are held in finals for the
                    // nested callbacks that run after the form is cleared.
                    final Record creditoRespuesta = response.getData()[0];
                    final String sec_credito = creditoRespuesta.getAttribute(CreditoDS.Fields.sec_credito.toString());
                    final String valor = creditoRespuesta.getAttribute(CreditoDS.Fields.valor.toString());
                    // Agrega el excedente si corresponde
                    if (Double.valueOf(String.valueOf(abonoDisponible.getValue())) != 0) {
                        // A nonzero remainder is stored as an excess tied to the new credit, for
                        // example a 500000 credit with 450000 assigned stores 50000. The response
                        // is passed to the error window in every case.
                        DynamicForm formExcedente = new DynamicForm();
                        formExcedente.setDataSource(ExcedenteDS.getInstance());
                        formExcedente.editNewRecord();
                        formExcedente.setValue(ExcedenteDS.Fields.id_credito.toString(), idKey);
                        formExcedente.setValue(ExcedenteDS.Fields.valor.toString(), String.valueOf(abonoDisponible.getValue()));
                        formExcedente.saveData(new DSCallback() {
                            public void execute(DSResponse response, Object rawData, DSRequest request) {
                                WinModalError.mostrarMensaje(response, rawData, request);
                            }
                        });
                    }
                    // Marca como usado el excedente aplicado al credito
                    if (id_Excedente != null && id_Excedente.length() != 0) {
                        // The excess used as the credit's value is fetched, marked en_uso and
                        // linked to the new credit through id_credito_aplicado.
                        Criteria cri = new Criteria();
                        cri.addCriteria(ExcedenteDS.Fields.id_excedente.toString(), id_Excedente);
                        ExcedenteDS.getInstance().fetchData(cri, new DSCallback() {
                            public void execute(DSResponse response, Object rawData, DSRequest request) {
                                Record record = response.getData()[0];
                                record.setAttribute(ExcedenteDS.Fields.en_uso.toString(), "true");
                                record.setAttribute(ExcedenteDS.Fields.id_credito_aplicado.toString(), idKey);
                                ExcedenteDS.getInstance().updateData(record);
                            }
                        });
                    }
                    // Grid used only to send addData requests to the detail source; it is never
                    // shown.
                    ListGrid fantasma = new ListGrid();
                    fantasma.setDataSource(CreditoDetalleDS.getInstance());
                    Record[] records = detalleCredito.getRecords();
                    for (int cont = 0; cont < records.length; cont++) {
                        records[cont].setAttribute(CreditoDetalleDS.Fields.id_credito.toString(), idKey);
                        // Each detail receives the new credit id and the form's process date
                        // before being sent.
                        records[cont].setAttribute(CreditoDS.Fields.fecha_proceso.toString(), getFilterForm().getValueAsString(CreditoDS.Fields.fecha_proceso.toString()));
                        // All but the last detail share the plain detail callback; the last gets
                        // the callback that continues the chain.
                        if (cont < records.length - 1) {
                            fantasma.addData(records[cont], dsCallBackCreditoDetalle);
                            continue;
                        }
                        // Tras el ultimo detalle: movimiento de banco, interfaz contable e impresion de la nota
                        fantasma.addData(records[cont], new DSCallback() {
                            public void execute(DSResponse response, Object rawData, DSRequest request) {
                                Criteria criteria = new Criteria();
                                // Criteria are built from every attribute of the saved credit
                                // after date mapping.
                                Record re = DateToolSH.mapDateToRecord(creditoRespuesta);
                                for (String s : re.getAttributes())
                                    criteria.addCriteria(s, re.getAttribute(s));
                                // Requested only when the concept affected banks at save time; a
                                // failing status only shows a warning.
                                if (generarMovimientoBanco) {
                                    MovimientoBancoDS.getInstance().fetchData(criteria, new DSCallback() {
                                        public void execute(DSResponse response, Object rawData, DSRequest request) {
                                            if (response.getStatus() != 0)
                                                AlertMessagePanel.getInstance().warningMessage("Error Generando movimiento de Banco");
                                        }
                                    });
                                }
                                // The accounting interface runs for Notas Credito with the form's
                                // process date, a fixed customer id and the credit id as movement.
                                Record tmp = DateToolSH.mapDateToRecord(getFilterForm().getValuesAsRecord());
                                Criteria a = new Criteria();
                                a.addCriteria("fecha_proceso", tmp.getAttributeAsString(CreditoDS.Fields.fecha_proceso.toString()));
                                a.addCriteria("id_mae_ter", 946);
                                a.addCriteria("mov_ejecutado", "Notas Credito");
                                a.addCriteria("id_movimiento", idKey);
                                EjecutaInterfacesContablesDS.getInstance().fetchData(a, new DSCallback() {
                                    public void execute(DSResponse response, Object rawData, DSRequest request) {
                                        // Status 3 carries messages; the last record holds the
                                        // text, with escaped angle brackets and quotes restored
                                        // before it is shown.
                                        if (response.getStatus() == 3) {
                                            Record[] data = response.getData();
                                            String mensaje = data[data.length - 1].getAttribute(Mensaje.MENSAJE.getTitulo());
                                            mensaje = mensaje.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;quot;", "\"");
                                            SC.warn(mensaje);
                                        }
                                        // After the interface answers, whatever its status, the
                                        // credit note PDF is requested with the id, value and a
                                        // name built from the consecutive.
                                        Record record = new Record();
                                        record.setAttribute("id_credito", idKey);
                                        record.setAttribute("valor", valor);
                                        record.setAttribute("nombre_reporte", "Nota Credito " + sec_credito);
                                        jasperService(ConsultaGenerica.FormatJasper.PDF, "nota_credito", record);
                                    }
                                });
                            }
                        });
                    }

                    // Runs right after the requests are issued, not after they finish: refreshes
                    // the maturities, announces the consecutive and resets the form via
                    // eventoBoton3.
                    hideFilterLayout(null);
                    showResultadosLayout(null);
                    movimientosDebito.invalidateCache();
                    movimientosDebito.fetchData(null);

                    SC.say("Se ha generado Exitosamente el Credito No. <strong>" + response.getDataAsRecordList().get(0).getAttribute(CreditoDS.Fields.sec_credito.toString()) + "</strong>");
                    CeCredito.this.eventoBoton3();
                }
            }
        };
        // A response with no rows is shown as an error; otherwise the maturity grid is refreshed
        // to reflect the new balance.
        this.dsCallBackCreditoDetalle = new DSCallback() {
            public void execute(DSResponse response, Object rawData, DSRequest request) {
                if (response.getTotalRows() == 0) {
                    WinModalError.mostrarMensaje(response, rawData, request);
                } else {
                    hideFilterLayout(null);
                    showResultadosLayout(null);
                    movimientosDebito.invalidateCache();
                    movimientosDebito.fetchData(null);
                }
            }
        };
    }

    /**
     * Opens a window listing credits of the current process date for this point of sale, each row
     * with a report button that prints its credit note.
     */
    protected void eventoBoton5() {
        final WinModal win = new WinModal();
        WinModalAcciones acc = new WinModalAcciones() {
            ListGridSH creditoList;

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
                win.getWindow().destroy();
            }

            @Override
            public String defineTituloWinModal() {
                return "Créditos del día";
            }

            @Override
            public Canvas defineCuerpoWinModal() {
                format = new CellFormat();
                int i = 0;
                ListGridField[] fields = new ListGridField[7];
                fields[i] = new ListGridField("id_anhos", "Vigencia", 60);
                fields[i].setAlign(Alignment.CENTER);
                i += 1;
                fields[i] = new ListGridField("nombre_pv", "Punto Venta");
                i += 1;
                fields[i] = new ListGridField("sec_credito", "No. Secuencia", 95);
                i += 1;
                fields[i] = new ListGridField("num_doc", "Número Documento", 120);
                fields[i].setAlign(Alignment.RIGHT);
                i += 1;
                fields[i] = new ListGridField("fecha_proceso", "Fecha Crédito", 90);
                fields[i].setAlign(Alignment.CENTER);
                i += 1;
                fields[i] = new ListGridField("valor", "Valor Total", 115);
                fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                fields[i].setAlign(Alignment.RIGHT);
                i += 1;
                fields[i] = new ListGridField("estado", "Estado", 65);
                i += 1;

                // The same process date is sent as start and end, so only one day is listed.
                Criteria criteria = new Criteria();
                criteria.setAttribute("fecha_ini", FechaProceso.getInstance().getFechaprocesoStr());
                criteria.setAttribute("fecha_fin", FechaProceso.getInstance().getFechaprocesoStr());
                criteria.setAttribute("id_punto_venta", AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));

                creditoList = new ListGridSH();
                creditoList.setVisibleColJasperButtons(true);
                creditoList.setVisibleEXCEL(false);
                creditoList.setTituloColJasper("Reporte");
                // Each row's report button prints that row's note in the format of the button it
                // belongs to.
                creditoList.setJasperConfiguration(new JasperRecordComponent() {
                    @Override
                    public void jasperRecordConfiguration(ImgButton button, final ConsultaGenerica.FormatJasper format, Record record) {
                        final Record finalRecord = record;
                        final ConsultaGenerica.FormatJasper f = format;
                        button.addClickHandler(new ClickHandler() {
                            @Override
                            public void onClick(ClickEvent event) {
                                Record record = new Record();
                                record.setAttribute("id_credito", finalRecord.getAttribute("id_credito"));
                                record.setAttribute("valor", finalRecord.getAttribute("valor"));
                                record.setAttribute("nombre_reporte", "Nota Credito " + finalRecord.getAttribute("sec_credito"));
                                jasperService(f, "nota_credito", record);
                            }
                        });
                    }
                });
                creditoList.getListGrid().setDataSource(CreditoDS.getInstance());
                creditoList.getListGrid().setHeight("200");
                creditoList.getListGrid().setWidth("800");
                creditoList.getListGrid().setTop("20");
                creditoList.getListGrid().setFields(fields);
                creditoList.getListGrid().setAutoFetchData(false);
                creditoList.getListGrid().setCanDrag(true);
                creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
                creditoList.getListGrid().fetchData(criteria);
                creditoList.getListGrid().setShowAllRecords(true);
                creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
                creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
                // Sorts by the third column, the consecutive, newest first.
                creditoList.getListGrid().setSortDirection(SortDirection.DESCENDING);
                creditoList.getListGrid().setSortField(2);
                return creditoList.getListGrid();
            }
        };

        win.setWinModalAcciones(acc);
        win.setWidth(850);
        win.setHeight(300);
        win.setEspacioTop("5%");
        win.setEspacioBottom("5%");
        win.iniciarWinModal();
        win.setVerBotones(false);
        win.verBotonCerrar(true);

    }

    protected void eventoBoton4() {
        this.showResultadosLayout(null);
        this.temporalCriteria = new Criteria();
        this.temporalCriteria.setAttribute(VencimientosDS.Fields.id_mae_ter.toString(),"603");
        this.temporalCriteria.setAttribute(VencimientosDS.Fields.estado.toString(), "true");

        this.temporalCriteria.setAttribute(VencimientosDS.Fields.cancelado.toString(),"0");

        this.movimientosDebito.fetchData(this.temporalCriteria);

        this.tercero.setValue("461");
        this.valorCredito.setValue("500000");
    }

    /**
     * Resets the screen for a new credit: clears the form and detail grid, sets abonoParcial to 0
     * and recomputes, hides the child and restores the items locked while assigning. Also run
     * after every successful save.
     */
    protected void eventoBoton3() {
        hideResultadosLayout(null);
        this.id_contrato.enable();
        this.id_contrato.clearValue();

        this.id_anhos_cont.enable();
        this.id_anhos_cont.clearValue();

        this.codigo_contrato.clearValue();

        tercero.enable();
        tercero.clearValue();

        this.valorCredito.enable();
        // Clears the whole form, so the reset leaves no default values in it.
        this.getFilterForm().clearValues();
        this.getFilterForm().clearErrors(true);
        this.getButton2().enable();
        this.getButton3().disable();

        // Any failure clearing the grid criteria only prints a line, so the reset continues.
        try {
            this.detalleCredito.clearCriteria();
        } catch (Exception e) {
            System.out.println("Error sin evaluar en reset de Credito");
        }

        // Emptying the grid with abonoParcial set to 0 keeps both in step.
        this.detalleCredito.setData(new RecordList());
        this.abonoParcial=0;
        calcularDisponible();
        vencimiento.hidePrincipalLayout(null);
        getFiltrarButton().disable();
        pasarBoton.enable();
        conceptoCredito.enable();
        aplicaExcedente.enable();

        tipoSoporte.enable();
        numeroSoporte.enable();
        // The support date stays locked while an excess is in use, as its date must match the
        // excess.
        if(!aplicaExcedente.getValueAsBoolean())
            fechaSoporte.enable();
    }

    /**
     * Loads maturities: after form validation and the bank validation request, requires a selected
     * customer, fetches its open, uncancelled maturities (limited by contract reference when
     * present) and locks the customer and contract items until reset.
     */
    protected void eventoBoton2() {
        if(getFilterForm().validate()){
            Criteria crit= new Criteria();
            crit.setAttribute("id_con_credito",conceptoCredito.getValueAsString());
            crit.setAttribute("id_bn",banco.getValueAsString());
            crit.setAttribute("id_cb",cuenta.getValueAsString());
            crit.setAttribute("num_doc",numeroSoporte.getValueAsString());
            MovimientoBancoValidarDS.getInstance().fetchData(crit, new DSCallback(){
                @Override
                public void execute(DSResponse response, Object rawData,
                        DSRequest request) {
                    if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
                        WinModalError.mostrarMensaje(response, rawData,
                                request);
                        return;
                    }
                    // Both a value and a selected record are needed; a typed value without a match
                    // counts as no customer.
                    if ((tercero.getValue() != null && tercero.getSelectedRecord() != null)) {
                        showResultadosLayout(null);
                        temporalCriteria = new Criteria();
                        temporalCriteria.setAttribute(VencimientosDS.Fields.aplica_intereses.toString(),text_auto.getValue());
                        temporalCriteria.setAttribute(VencimientosDS.Fields.id_mae_ter.toString(),tercero.getValue());
                        temporalCriteria.setAttribute(VencimientosDS.Fields.estado.toString(), "true");
                        temporalCriteria.setAttribute(VencimientosDS.Fields.cancelado.toString(),"0");
                        // Null when no contract was chosen.
                        temporalCriteria.setAttribute(VencimientosDS.Fields.id_referencia2.toString(), codigo_contrato.getValue());
                        movimientosDebito.invalidateCache();
                        movimientosDebito.fetchData(temporalCriteria);
                        id_anhos_cont.disable();
                        id_contrato.disable();
                        tercero.disable();
                        CeCredito.this.getButton2().disable();
                        getButton3().enable();
                        if(conceptoCredito.getSelectedRecord() != null && conceptoCredito.getSelectedRecord().getAttributeAsBoolean("aplica_devolucion"))
                            getButton1().enable();
                    } else {
                        // Without a valid customer the contract, year and customer are cleared and
                        // reloaded with id 0 before warning.
                        id_contrato.clearValue();
                        id_contrato.redraw();

                        id_anhos_cont.clearValue();
                        id_anhos_cont.redraw();

                        tercero.clearValue();
                        tercero.redraw();

                        tercero.setId_mae_ter(0);
                        tercero.fetchData();


                        AlertMessagePanel.getInstance().warningMessage("Debe Seleccionar un Cliente");

                    }
                }
            });

        }
    }

    /**
     * Save with remainder: after validation, asks confirmation showing disponible. Return concepts
     * open a debit picker; any other concept saves straight away with the current details.
     */
    protected void eventoBoton1() {
        final CellFormat format = new CellFormat();
        if(getFilterForm().validate()){
            SC.confirm("Guardar con Excedente", "Valor Excedente "+format.parseToString(disponible), new BooleanCallback() {
                @Override
                public void execute(Boolean value) {
                    if (Boolean.TRUE.equals(value)) {
                        generarMovimientoBanco=conceptoAfectaBancos();

                        // Return path: existing details are discarded, since the credit is tied to
                        // one debit chosen in the window.
                        if(CeCredito.this.conceptoCredito.getSelectedRecord() != null && CeCredito.this.conceptoCredito.getSelectedRecord().getAttributeAsBoolean("aplica_devolucion")){
                            try {
                                detalleCredito.clearCriteria();
                            } catch (Exception e) {
                                System.out.println("Error sin evaluar en reset de Credito");
                            }
                            detalleCredito.setData(new RecordList());
                            /*
                             * Ventana que captura y valida
                             */
                            WinModal win= new WinModal();
                            WinModalAcciones acc= new WinModalAcciones(){
                                private VLayout principalLayout;
                                private VLayout filterLayout;
                                private HLayout formLayout;
                                private IButton filtrarButton;
                                private HLayout buttonLayout;
                                private HLayout resultados;
                                private CcTipoDebito tipo_debito;
                                private CcTextItem sec_debito;
                                private CcTextItem referencia2;

                                DynamicForm dyn;
                                ListGridSH debitoList;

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
                                    // The chosen debit becomes the single detail with zero saldo
                                    // and amounts and the credit value as valor_devolucion, then
                                    // the credit is saved with the usual callback.
                                    if(debitoList.getListGrid().getSelectedRecord() != null){
                                        creditoDetalle = debitoList.getListGrid().getSelectedRecord();
                                        creditoDetalle.setAttribute("saldo", "0");
                                        creditoDetalle.setAttribute("valor_bruto", "0");
                                        creditoDetalle.setAttribute("valor_abono", "0");
                                        creditoDetalle.setAttribute("valor_devolucion", valorCredito.getValueAsString());
                                        if ("330".equals(conceptoCredito.getValueAsString())){
                                            creditoDetalle.setAttribute("aplica_devol_deb", "1");
                                        }
                                        detalleCredito.addData(creditoDetalle);

                                        win.getWindow().destroy();
                                        // The window is closed before saving; the save callback
                                        // then clears the form and the detail grid.
                                        getFilterForm().saveData(dsCallbackCredito);
                                    }else
                                        SC.say("Debe seleccionar un débito.");
                                }

                                @Override
                                public String defineTituloWinModal() {
                                    return "Selección Débito";
                                }

                                @Override
                                public Canvas defineCuerpoWinModal() {
                                    tipo_debito = new CcTipoDebito();
                                    tipo_debito.setWidth(150);
                                    tipo_debito.setOnClickClear(true);
                                    sec_debito = new CcTextItem("sec_debito","Sec. Débito");
                                    sec_debito.setWidth(150);
                                    sec_debito.setOnClickClear(true);
                                    sec_debito.setKeyPressFilter("[0-9]");
                                    referencia2 = new CcTextItem("id_referencia2","Referencia");
                                    referencia2.setWidth(150);
                                    referencia2.setOnClickClear(true);

                                    Collection<ListGridField> fields= new ArrayList<ListGridField>();
                                    CellFormat format = new CellFormat();
                                    ListGridField f;
                                    f = new ListGridField(VencimientosDS.Fields.id_vencimiento.toString(),"Id");
                                    f.setHidden(true);
                                    fields.add(f);
                                    f = new ListGridField(VencimientosDS.Fields.desc_corta_tipdeb.toString(),"Tipo Débito",75);
                                    fields.add(f);
                                    f = new ListGridField(VencimientosDS.Fields.sec_debito.toString(),"Secuencia Débito");
                                    fields.add(f);
                                    f = new ListGridField(VencimientosDS.Fields.fecha_proceso.toString(),"Fecha Proceso",100);
                                    f.setType(ListGridFieldType.DATE);
                                    f.setAlign(Alignment.CENTER);
                                    fields.add(f);
                                    f = new ListGridField(VencimientosDS.Fields.fecha_vence.toString(),"Vence",85);
                                    f.setType(ListGridFieldType.DATE);
                                    f.setAlign(Alignment.CENTER);
                                    fields.add(f);
                                    f = new ListGridField(VencimientosDS.Fields.valor.toString(),"Valor",120);
                                    f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                                    f.setAlign(Alignment.RIGHT);
                                    fields.add(f);
                                    f = new ListGridField(VencimientosDS.Fields.saldo.toString(),"Saldo",120);
                                    f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                                    f.setAlign(Alignment.RIGHT);
                                    fields.add(f);
                                    f = new ListGridField(VencimientosDS.Fields.id_referencia2.toString(),"Referencia");
                                    fields.add(f);

                                    // Initial list: every active maturity of the selected
                                    // customer.
                                    Criteria criteria = new Criteria();
                                    criteria.setAttribute(VencimientosDS.Fields.id_mae_ter.toString(),tercero.getValue());
                                    criteria.setAttribute(VencimientosDS.Fields.estado.toString(),"true");

                                    debitoList = new ListGridSH();
                                    debitoList.getListGrid().setDataSource(VencimientosDS.getInstance());
                                    debitoList.getListGrid().setHeight("250");
                                    debitoList.getListGrid().setWidth("750");
                                    debitoList.getListGrid().setTop("20");
                                    debitoList.getListGrid().setFields(fields.toArray(new ListGridField[0]));
                                    debitoList.getListGrid().setAutoFetchData(false);
                                    debitoList.getListGrid().setCanDrag(true);
                                    debitoList.getListGrid().setDragDataAction(DragDataAction.COPY);
                                    debitoList.getListGrid().fetchData(criteria);
                                    debitoList.getListGrid().setShowAllRecords(true);
                                    debitoList.getListGrid().setShowRowNumbers(true);
                                    debitoList.getListGrid().setSelectionType(SelectionStyle.SINGLE);

                                    dyn = new DynamicForm();
                                    dyn.setIsGroup(true);
                                    dyn.setGroupTitle("Filtro");
                                    dyn.setNumCols(6);
                                    dyn.setFields(tipo_debito,sec_debito,referencia2);

                                    filtrarButton = new IButton("Filtrar");
                                    filtrarButton.setWidth(150);
                                    filtrarButton.setIcon("./icon/search.png");
                                    filtrarButton.addClickHandler(new ClickHandler() {

                                        @Override
                                        public void onClick(ClickEvent event) {
                                            // Each filter value is added only when present; the
                                            // list is refetched with the cache invalidated.
                                            if(dyn.validate()){
                                                try {
                                                    Criteria criteria = new Criteria();
                                                    criteria.setAttribute(VencimientosDS.Fields.id_mae_ter.toString(),tercero.getValue());
                                                    criteria.setAttribute(VencimientosDS.Fields.estado.toString(),"true");
                                                    if(tipo_debito.getValueAsString()!= null)
                                                        criteria.addCriteria(tipo_debito.getName(), tipo_debito.getValueAsString());
                                                    if(sec_debito.getValueAsString()!= null)
                                                        criteria.addCriteria(sec_debito.getName(), sec_debito.getValueAsString());
                                                    if(referencia2.getValueAsString()!= null)
                                                        criteria.addCriteria(referencia2.getName(), referencia2.getValueAsString());

                                                    debitoList.getListGrid().invalidateCache();
                                                    debitoList.getListGrid().fetchData(criteria);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });

                                    principalLayout= new VLayout();
                                    principalLayout.setAutoHeight();
                                    principalLayout.setWidth100();

                                    buttonLayout = new HLayout();
                                    buttonLayout.setWidth("100%");
                                    buttonLayout.setAlign(VerticalAlignment.TOP);
                                    buttonLayout.setAlign(Alignment.CENTER);
                                    buttonLayout.setHeight(filtrarButton.getHeight()*2);

                                    buttonLayout.addMember(filtrarButton);

                                    filterLayout = new VLayout();
                                    filterLayout.setAutoHeight();

                                    formLayout = new HLayout();
                                    formLayout.setAlign(Alignment.CENTER);

                                    formLayout.addMember(dyn);

                                    filterLayout.addMember(formLayout);
                                    filterLayout.addMember(buttonLayout);

                                    resultados = new HLayout();
                                    resultados.setAlign(Alignment.CENTER);

                                    resultados.addMember(debitoList.getListGrid());

                                    principalLayout.addMember(filterLayout);
                                    principalLayout.addMember(resultados);
                                    return principalLayout;
                                }
                            };
                            win.setWinModalAcciones(acc);
                            win.setWidth(850); win.setHeight(500); win.setEspacioTop("5%");win.setEspacioBottom("5%");
                            win.iniciarWinModal();
                            win.verBotonCerrar(true);
                        }else{
                            // With no return concept the remainder is stored as an excess by the
                            // save callback, since abonoDisponible is nonzero.
                            getFilterForm().saveData(dsCallbackCredito);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows results and hides the edit and foot layouts.
     */
    public void maximizar() {
        this.showResultadosLayout(null);
        this.hideEditLayout(null);
        this.hideFootLayout(null);
    }

    /**
     * Collapsing only hides the results layout.
     */
    @Override
    public void minimizar() {
        this.hideResultadosLayout(null);
    }

    /**
     * Data for the child: the selected maturity, the remainder as the available amount, and the
     * support date, all recomputed just before they are sent.
     */
    public Map<ConstanteItem,Object> defineDatosParaHijo() {
        Map<ConstanteItem,Object> datos= new LinkedHashMap<ConstanteItem,Object>();
        calcularDisponible();
        datos.put(ConstanteItem.RECORD, movimientosDebito.getSelectedRecord());
        datos.put(ConstanteItem.OBJECT, disponible);
        datos.put(ConstanteItem.DATE, fechaSoporte.getValueAsDate());
        return datos;
    }

    /**
     * Takes the record returned by the child. With no abonos yet it first re-enables items locked
     * by eventoAsignar; then it appends the record only when it exists and has valor_abono.
     */
    public void obtieneDatosDeHijo(Map<ConstanteItem, Object> datos) {
        if(abonoParcial==0){
            if(!aplicaExcedente.getValueAsBoolean())
                fechaSoporte.enable();
            if(!aplicaExcedente.getValueAsBoolean())
            conceptoCredito.enable();
            aplicaExcedente.enable();
        }

        // A null map, missing record or missing valor_abono means the child added nothing, so
        // totals stay as they are.
        if(datos==null){
            return;
        }
        if(!datos.containsKey(ConstanteItem.RECORD)){
            return;
        }
        creditoDetalle = (ListGridRecord) datos.get(ConstanteItem.RECORD);
        if(creditoDetalle==null){
            return;
        }

        if(creditoDetalle.getAttribute(CreditoDetalleDS.Fields.valor_abono.toString())==null){
            return;
        }

        detalleCredito.addData(creditoDetalle);
        // Adds valor_abono when monedaLocal is true, else valor_bruto; the remove button subtracts
        // the same field. Example: 500000 credit, returned abono 300000 gives abonoParcial 300000
        // and disponible 200000.
        if(creditoDetalle.getAttributeAsBoolean("monedaLocal"))
            abonoParcial=abonoParcial+Double.parseDouble(creditoDetalle.getAttribute(CreditoDetalleDS.Fields.valor_abono.toString()));
        else
            abonoParcial=abonoParcial+Double.parseDouble(creditoDetalle.getAttribute(CreditoDetalleDS.Fields.valor_bruto.toString()));
        // Locked once an abono exists; the remove button unlocks it when the total goes back to
        // zero.
        fechaSoporte.disable();
        calcularDisponible();
    }
    /**
     * Validates concept, value and selection, rejects a maturity already in the detail grid, then
     * locks the items that feed the child and opens it.
     */
    private void eventoAsignar(){
        if(conceptoCredito.getSelectedRecord()==null){
            AlertMessagePanel.getInstance().warningMessage("Debe Seleccionar un Concepto del Credito");
            return;
        }
        // Checks only for null; an empty value is not caught here.
        if(valorCredito.getValue()==null){
            AlertMessagePanel.getInstance().warningMessage("Debe Asignar el Valor del Credito");
            return;
        }
        if(movimientosDebito.getSelectedRecord() == null){
            AlertMessagePanel.getInstance().warningMessage("Debe Seleccionar un Debito");
            return;
        }else{
            String idVencimiento = movimientosDebito.getSelectedRecord().getAttribute(VencimientosDS.Fields.id_vencimiento.toString());
            // Duplicates are found by id_vencimiento, so each maturity can appear once.
            for (ListGridRecord s : detalleCredito.getRecords()) {
                if (s.getAttribute(VencimientosDS.Fields.id_vencimiento.toString()).equals(idVencimiento)) {
                    AlertMessagePanel.getInstance().warningMessage("Debito ya fue adicionado");
                    return;
                }
            }
        }
        // These stay locked while the child works with the values sent to it; obtieneDatosDeHijo
        // re-enables them if nothing was added.
        this.conceptoCredito.disable();
        this.aplicaExcedente.disable();
        this.valorCredito.disable();
        fechaSoporte.disable();
        invocarHijo(vencimiento);
    }
    /**
     * Computes the credit value minus abonoParcial, shows it, and drives the buttons. Zero
     * remainder with some abono enables the main save and disables transfer; any other case does
     * the reverse.
     */
    final double calcularDisponible() {
        // Stays 0 with no credit value; the value is parsed through its string form.
        disponible=0;
        if(this.valorCredito.getValue()!=null){
            disponible= (Double.parseDouble(String.valueOf(valorCredito.getValue()))-abonoParcial);
            // Rounds to cents: 500000 minus 350000.456 is 149999.544, times 100 rounds to
            // 14999954, giving 149999.54.
            disponible=Math.round(disponible * Math.pow(10, 2)) / Math.pow(10, 2);
        }
        this.abonoDisponible.setValue(disponible);
        this.abonoDisponible.redraw();
        // Example: value 500000 and abonoParcial 500000 give 0, so saving is enabled; with
        // abonoParcial 0 and remainder 500000 saving stays disabled.
        if(disponible==0 && abonoParcial!=0){
            getFiltrarButton().enable();
            pasarBoton.disable();
        }else{
            getFiltrarButton().disable();
            pasarBoton.enable();
        }

        // With no abonos the excess save is off and aplicaExcedente is usable; once an abono
        // exists and a remainder is left, the excess save is on and aplicaExcedente is locked with
        // a prompt.
        if(abonoParcial==0 ){
            getButton1().disable();
            aplicaExcedente.enable();
            aplicaExcedente.setPrompt("");
        }
        else if(disponible!=0){
            getButton1().enable();
            aplicaExcedente.disable();
            aplicaExcedente.setPrompt("Existe por lo menos un abono de algun vencimiento");
        }
        // Return concepts always keep the excess save enabled, overriding the rules above.
        if(conceptoCredito.getSelectedRecord()!=null && conceptoCredito.getSelectedRecord().getAttributeAsBoolean("aplica_devolucion"))
            getButton1().enable();


        return disponible;
    }
}
