/*
 * Builds a filter screen that queries circularization records through
 * InformeRegistroCircularizacionDS and lists them in a grid with a per-row download button for
 * each record's attachment. generarFilterItems creates the filter items and inicializar then
 * configures them, so inicializar relies on those items already existing when the constructor
 * calls it. Every change to the multi-select status picker is copied as a status code into a
 * hidden estado item. The two dates that filterFechas returns are also turned into query
 * parameters for the download link.
 */
package net.oblabex.cartera.client.mod.report;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.report.InformeRegistroCircularizacionDS;
import net.oblabex.cartera.client.ds.transaccion.RegistroCircularizacionCarteraDS;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

/**
 * Reporte para consultar los registros de circularización.
 */
public class ReInformeRegistroCircularizacion extends FiltroGeneralTR {
    /**
     * Being a compile-time constant, it reads correctly even from code that runs before this
     * class's field initializers, such as its use as the report name default.
     */
    private final String titulo = "Informe Registro de Circularización";

    @Override
    protected ListGridSH defineAdminGrid() {
        // Rows are fetched in pages of 6000, the Excel export is hidden, and the Jasper column,
        // titled Descargar, carries the download buttons.
        adminGrid = new ListGridSH() {
        };
        adminGrid.getListGrid().setDataPageSize(6000);
        adminGrid.setTituloGrilla("Circularizaciones");
        adminGrid.setVisibleColJasperButtons(true);
        adminGrid.setVisibleEXCEL(false);
        adminGrid.setTituloColJasper("Descargar");
        // Receives a button and the record it belongs to and attaches the download action to that
        // button; the format argument is not read.
        adminGrid.setJasperConfiguration(new JasperRecordComponent() {

            public void jasperRecordConfiguration(ImgButton imgButton,
                                                  ConsultaGenerica.FormatJasper format, Record record) {
                // Copied to a final local so the anonymous click handler can capture it.
                final Record finalRecord = record;
                com.smartgwt.client.widgets.events.ClickHandler cH = new com.smartgwt.client.widgets.events.ClickHandler() {

                    @Override
                    public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();

                        url += "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                        // The dates currently in the filter form are mapped into criteria, and
                        // each attribute is appended as &key=value after the extra parameters from
                        // getAdicionalesSF.
                        Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
                        for (String key : cri.getAttributes()) {
                            url += "&" + key + "=" + cri.getAttribute(key);
                        }
                        // funcionalidad is fixed to circularizacion and file_name comes from the
                        // row's adjunto field, so each button requests its own record's
                        // attachment.
                        url += "&funcionalidad=circularizacion&file_name=" + finalRecord.getAttributeAsString(RegistroCircularizacionCarteraDS.Fields.adjunto.toString());
                        Window.open(url, "", "");
                    }
                };
                imgButton.addClickHandler(cH);
            }
        });
        return adminGrid;
    }

    private CcTextItem nombre_reporte;
    private ListGridSH adminGrid;
    /**
     * Display names of the two statuses in the picker; the change handler looks for them as
     * substrings of the picker's value to pick the status code.
     */
    protected enum Estados {
        ACTIVO("Activo"), ANULADO("Anulado");

        private Estados(String nombre) {
            this.nombre = nombre;
        }

        public String getNombre() {
            return nombre;
        }

        private String nombre;
    }

    private CcDateItem fechaIni;
    private CcDateItem fechaFin;
    private CcTextItem titular;
    private CcTextItem id_circularizacion;
    private CcTextItem titulo_minero;
    private CcTextItem sec_debito;
    private SelectItem estadoCompleto;
    private CcTextItem estado;


    /**
     * The data source goes to the base class first; inicializar then configures items that
     * generarFilterItems must already have created.
     */
    public ReInformeRegistroCircularizacion() {
        super(InformeRegistroCircularizacionDS.getInstance());
        inicializar();
    }

    public void inicializar() {
        setTitulo(titulo);
        setDrag(true);
        getButton1().setVisible(false);
        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        getButton5().setVisible(false);
        // The report name still travels as a hidden filter value, defaulting to the title.
        nombre_reporte.setVisible(false);
        estadoCompleto.setRedrawOnChange(true);
        // The validator ignores the value it is given and only checks that at least one status is
        // selected, so an empty picker fails.
        CustomValidator val = new CustomValidator() {
            protected boolean condition(Object value) {
                return estadoCompleto.getValues().length != 0;
            }

        };
        estadoCompleto.setValidators(new Validator[]{val});
        estadoCompleto.addChangedHandler(new ChangedHandler() {
            
            public void onChanged(ChangedEvent event) {
                String s = estadoCompleto.getValueAsString();
                if (s == null) {
                    estado.setValue("");
                } else if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre())) {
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
        // Starts with both statuses selected, which satisfies the validator.
        estadoCompleto.setValues(Estados.ACTIVO.getNombre(),Estados.ANULADO.getNombre());
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
    }

    @Override
    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        fechaIni = new CcDateItem("fecha_ini", "Fecha Registro", true);
        fechaFin = new CcDateItem("fecha_fin", "Fecha Registro", false);
        fechaIni.setRequired(true);
        fechaFin.setRequired(true);
        DateToolSH.validarRangoFechas(fechaIni, fechaFin);
        titular = new CcTextItem("num_doc", "Titular");
        titular.setOnClickClear(true);
        titular.setWidth(200);
        // Only digits can be typed into the titular field; sec_debito uses the same key filter.
        titular.setKeyPressFilter("[0-9]");

        // id_circularizacion
        id_circularizacion = new CcTextItem("id_circularizacion", "No. Circularización");
        id_circularizacion.setOnClickClear(true);
        id_circularizacion.setWidth(200);

        String[] estados = {Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre()};
        //Se agrega el estado con la caracteristica que se puedan visualizar varios estados mediante un checkbox
        estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, null);
        // Every click clears the whole selection, so statuses are picked afresh and the validator
        // fails until one is chosen again.
        estadoCompleto.addClickHandler(new ClickHandler() {
            
            public void onClick(ClickEvent event) {
                estadoCompleto.clearValue();
            }
        });
        estadoCompleto.setRequired(true);
        estadoCompleto.setColSpan(4);
        estado = new CcTextItem("estado", "Estado");
        estado.setVisible(false);
        titulo_minero = new CcTextItem("id_referencia2", "Título");
        titulo_minero.setOnClickClear(true);
        titulo_minero.setWidth(200);
        sec_debito = new CcTextItem("sec_debito", "Sec. Débito");
        sec_debito.setOnClickClear(true);
        sec_debito.setWidth(200);
        sec_debito.setKeyPressFilter("[0-9]");
        FormItem[] array = {this.nombre_reporte, fechaIni, fechaFin, id_circularizacion, titular, estadoCompleto, estado, sec_debito, titulo_minero};

        return array;
    }

    /**
     * Only the two registration dates count as date filters, both for the base class and for the
     * download link's criteria.
     */
    @Override
    protected FormItem[] filterFechas() {
        FormItem[] array = {fechaIni, fechaFin};
        return array;
    }

    @Override
    protected String defineServicioJasper() {
        return (InformeRegistroCircularizacionDS.getInstance().JASPER_NAME).toString();
    }
}
