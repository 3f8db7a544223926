/*
 * Builds a filter screen over the automatic interest debit data source and adds a Generar button
 * that asks the server to generate a new batch of debits. generarFilterItems creates the filter
 * fields. inicializar then hides the unused buttons and wires the hidden multi-select state picker
 * so that its selection is copied into the hidden estado field as one Estado code. Pressing the
 * button opens a modal that asks for a process date and observations, and sends them as a new
 * record through addData. Once the server answers, the list is filtered again, whatever the
 * outcome.
 */
package net.oblabex.cartera.client.mod.transaction.circularizacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.transaccion.GeneracionAutomaticaDebitosInteresesDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;

public class GeneracionAutomaticaDebitosInteresesTR extends FiltroGeneralTR {
    /**
     * Used both as the window title and as the default value of the hidden nombre_reporte field.
     */
    private final String titulo = "Generación Automatica de Débitos por Intereses";
    private CcTextItem nombre_reporte, sec_debito;
    private CcDateItem fechaIni, fechaFin;
    private CcMaeTer titular;
    private CcTextItem titulo_minero;
    private SelectItem estadoCompleto;
    /**
     * Hidden field holding the Estado code derived from estadoCompleto; only the changed handler
     * in inicializar writes to it.
     */
    private CcTextItem estado;

    /**
     * These display names are both the picklist options and the substrings the changed handler
     * searches for, so renaming one changes both.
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

    public GeneracionAutomaticaDebitosInteresesTR() {
        super(GeneracionAutomaticaDebitosInteresesDS.getInstance());
        // The fields used in inicializar are assigned only in generarFilterItems, so that method
        // must already have run by this point, or these calls throw a null pointer exception.
        inicializar();
    }

    public void inicializar() {
        setTitulo(titulo);
        setDrag(true);
        // Only button 1 stays visible, and it triggers eventoBoton1.
        getButton1().setVisible(true);
        getButton1().setTitle("Generar");
        getButton1().setIcon("./icon/run.png");
        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        getButton5().setVisible(false);
        nombre_reporte.setVisible(false);
        //Lógica para llenar automaticamente el campo de acuerdo a la selección de dos items
        estadoCompleto.setRedrawOnChange(true);
        //Implementando el validator
        CustomValidator val = new CustomValidator() {
            @Override
            protected boolean condition(Object value) {
                // Ignores the value passed in and reads the item directly: an empty selection
                // fails, and any selection of one or two states passes.
                if (estadoCompleto.getValues().length == 0) {
                    return false;
                } else {
                    return true;
                }

            }
        };
        estadoCompleto.setValidators(val);
        estadoCompleto.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
                String s = estadoCompleto.getValueAsString();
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
        // Preselects both states and then hides the picker, so by default the required check is
        // met and both active and voided states are selected.
        estadoCompleto.setValues(Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre());
        estadoCompleto.setVisible(false);

        fechaFin.updateLastDay();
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

        sec_debito = new CcTextItem("sec_debito", "Sec. Débito");
        sec_debito.setOnClickClear(true);
        sec_debito.setWidth(180);
        // Only digits can be typed into the sequence field.
        sec_debito.setKeyPressFilter("[0-9]");
        sec_debito.setTextAlign(Alignment.RIGHT);

        titular = new CcMaeTer();
        titular.setOnClickClear(true);

        titulo_minero = new CcTextItem("id_referencia2", "Título");
        titulo_minero.setOnClickClear(true);
        titulo_minero.setWidth(180);
        titulo_minero.setTextAlign(Alignment.RIGHT);

        String[] estados = {Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre()};
        estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, null);
        // Clicking the picker clears its whole selection, so the user rebuilds it from scratch; if
        // nothing is picked again, the validator set in inicializar fails.
        estadoCompleto.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                estadoCompleto.clearValue();
            }
        });
        estadoCompleto.setRequired(true);
        estadoCompleto.setColSpan(4);

        estado = new CcTextItem("estado", "Estado");
        estado.setVisible(false);

        // The filter form shows the fields in this order; estado goes last as a hidden carrier for
        // the derived code.
        FormItem[] array = {nombre_reporte, fechaIni, fechaFin, sec_debito, titular, titulo_minero, estadoCompleto, estado};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        // Only the two registration dates are returned as date filters.
        FormItem[] array = {fechaIni, fechaFin};
        return array;
    }

    @Override
    protected String defineServicioJasper() {
        return (GeneracionAutomaticaDebitosInteresesDS.getInstance().JASPER_NAME).toString();
    }

    @Override
    protected void eventoBoton1() {
        final WinModal win = new WinModal();
        // A new record is created on each button press and filled only on accept, so each run
        // sends a fresh record.
        final ListGridRecord record = new ListGridRecord();

        WinModalAcciones acc = new WinModalAcciones() {
            DynamicForm dyn;
            // fecha_proceso is created with the inner object, while observaciones and dyn are
            // assigned only in defineCuerpoWinModal; eventoAceptar depends on that body having
            // been built first.
            private CcDateItem fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
            private TextAreaItem observaciones;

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
                // The required observations are part of this validation, so an invalid form keeps
                // the window open and nothing is sent.
                if (dyn.validate()) {
                    win.getWindow().destroy();
                    // The record does not come from the grid; it is built from scratch with the id
                    // "0" and the process date formatted by DateToolSH.
                    record.setAttribute("id_debito_automatico", "0");
                    record.setAttribute("fecha_proceso", DateToolSH.formatDate(fecha_proceso.getValueAsDate()));

                    // Observations are attached only when non-null, so a missing value leaves the
                    // attribute out of the record.
                    if (observaciones.getValueAsString() != null)    record.setAttribute("observaciones", observaciones.getValueAsString());

                    GeneracionAutomaticaDebitosInteresesDS.getInstance().addData(record, new DSCallback() {
                        public void execute(DSResponse response, Object rawData, DSRequest request) {
                            // Every response goes to the error helper first; status 0 also shows
                            // the success notice, and both branches run the filter again so the
                            // list shows the result of the generation.
                            WinModalError.mostrarMensaje(response, rawData, request);
                            if (response.getStatus() != 0) {
                                eventoFiltrarTransaction();
                            } else {
                                AlertMessagePanel.getInstance().successfulMessage("Generación exitosa.");
                                eventoFiltrarTransaction();
                            }
                        }
                    });
                }
            }

            @Override
            public String defineTituloWinModal() {
                return "Generar Débitos";
            }

            @Override
            public Canvas defineCuerpoWinModal() {

                fecha_proceso.updateLastDay();

                observaciones = new TextAreaItem("observaciones", "Observaciones");
                observaciones.setLength(2000);
                observaciones.setColSpan(4);
                observaciones.setWidth(600);
                observaciones.setRequired(true);

                dyn = new DynamicForm();
                dyn.setNumCols(4);
                // Both items share the four-column layout, and observaciones spans all four
                // columns.
                dyn.setFields(fecha_proceso, observaciones);
                return dyn;
            }
        };
        win.setWinModalAcciones(acc);

        win.setWidth(800);
        win.setHeight(300);
        win.setEspacioTop("5%");
        // The size and top spacing are set after the actions are attached, and only then is the
        // window started.
        win.iniciarWinModal();

    }
}
