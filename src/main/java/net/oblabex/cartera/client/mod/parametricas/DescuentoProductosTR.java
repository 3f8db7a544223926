/*
 * Builds the product-discount editor on top of CompoundEditorTR, bound to DescuentoProductosDS,
 * with a filter form, a button for the detail lines and an activate/inactivate toggle.
 * generarFilterItems creates the filter items, and inicializar then configures them, so
 * generarFilterItems must already have run when inicializar is called. A multi-select status list
 * is turned by its changed handler into a hidden "activo" code and a hidden label. Selecting a
 * grid row sets which buttons are enabled and what button 5 shows. Each successful server update
 * re-runs the filter so the grid shows the stored state.
 */
package net.oblabex.cartera.client.mod.parametricas;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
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

import java.util.Date;

import net.oblabex.cartera.client.ds.parametricas.DescuentoProductosDS;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.AccionesWinModalCampoUnico;

public class DescuentoProductosTR extends
        CompoundEditorTR {

    // COMPONENTES
    private GenericTransaction detallesDescuento;
    /**
     * Also the default of the hidden nombre_reporte filter item, so the report carries the screen
     * title.
     */
    private final String titulo = "Descuento de Productos";
    private CcTextItem nombre_reporte;
    private CcDateItem fechaIni;
    private CcDateItem fechaFin;
    private CcTextItem descripcion;
    /**
     * Hidden filter value sent under the datasource field "activo"; only the changed handler of
     * estadoCompleto rewrites it after creation.
     */
    private CcTextItem estado;
    private SelectItem estadoCompleto;
    private CcTextItem estado_nombre;

    /**
     * The display names serve both as the picklist options and as the substrings the changed
     * handler searches for, so renaming one changes the matching.
     */
    protected enum Estados {

        ACTIVO("Activo"), INACTIVO("Inactivo");

        private String nombre;

        private Estados(String nombre) {
            this.nombre = nombre;
        }

        public String getNombre() {
            return nombre;
        }
    }

    public DescuentoProductosTR() {
        super(DescuentoProductosDS.getInstance());
        inicializar();
    }

    /**
     * Dereferences nombre_reporte, estado_nombre, estadoCompleto and estado, which only
     * generarFilterItems assigns.
     */
    public void inicializar() {
        setTitulo(titulo);
        setDrag(true);
        getButton3().setVisible(false);
        getButton4().setVisible(true);
        getButton4().setTitle("Detalles Descuento");
        getButton4().setWidth(150);
        getButton4().setIcon("./icon/view.png");
        getButton5().setVisible(true);
        getButton5().setTitle("Activar");
        getButton5().setIcon("./icon/ok.png");
        nombre_reporte.setVisible(false);
        estado_nombre.setVisible(false);

        estadoCompleto.setRedrawOnChange(true);
        // Fails when no status is picked, so the filter needs at least one of the two options.
        CustomValidator val = new CustomValidator() {

            @Override
            protected boolean condition(Object value) {
                return estadoCompleto.getValues().length != 0;
            }
        };
        estadoCompleto.setValidators(new Validator[]{val});
        estadoCompleto.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {
                // The selected values come back as one string, and the branches test it with
                // case-sensitive contains. Picking only "Inactivo" gives a string that lacks
                // "Activo" with a capital A, so it reaches the third branch and sets FALSE with
                // "Anulados".
                String s = estadoCompleto.getValueAsString();
                // A cleared selection yields null, and in that case estado and estado_nombre keep
                // their previous values.
                if (s == null) return;
                if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.INACTIVO.getNombre())) {
                    estado.setValue(Estado.TODOS.getEstado());
                    estado_nombre.setValue("Todos");
                } else if (s.contains(Estados.ACTIVO.getNombre())) {
                    estado.setValue(Estado.TRUE.getEstado());
                    estado_nombre.setValue("Activos");
                } else if (s.contains(Estados.INACTIVO.getNombre())) {
                    estado.setValue(Estado.FALSE.getEstado());
                    estado_nombre.setValue("Anulados");
                } else {
                    // Only estado is blanked here; estado_nombre is left as it was.
                    estado.setValue("");
                }
            }
        });
        estadoCompleto.setValues(Estados.ACTIVO.getNombre(), Estados.INACTIVO.getNombre());
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        if (listGridRecord == null) {
            getButton2().disable();
            getButton4().disable();
            getButton5().disable();
            return;
        }
        getButton4().enable();
        getButton5().enable();
        if (listGridRecord.getAttributeAsBoolean(DescuentoProductosDS.Fields.activo.toString())) {
            getButton2().disable();
        } else {
            getButton2().enable();
        }
        if (!listGridRecord.getAttributeAsBoolean(DescuentoProductosDS.Fields.activo.toString())) {
            getButton5().setTitle("Activar");
            getButton5().setIcon("./icon/ok.png");
            getButton5().enable();
        } else {
            getButton5().setTitle("Inactivar");
            getButton5().setIcon("./buttons/cancel.png");
            getButton5().enable();
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        fechaIni = new CcDateItem("fecha_ini", "Fecha Registro Inicio", true);
        fechaFin = new CcDateItem("fecha_fin", "Fecha Registro Fin", false);
        descripcion = new CcTextItem("descripcion", "Descripción");
        estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
        estado_nombre.setDefaultValue("Todos");
        String[] estados = {Estados.ACTIVO.getNombre(), Estados.INACTIVO.getNombre()};
        estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, null);
        // A click empties the selection so the user picks again from nothing; the resulting null
        // value is ignored by the changed handler.
        estadoCompleto.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                estadoCompleto.clearValue();
            }
        });
        estado = new CcTextItem("activo", "Estado");
        estado.setDefaultValue(Estado.TODOS.getEstado());
        estado.setVisible(false);

        // The array order is the order in which the filter form lays out the items.
        FormItem[] array = {nombre_reporte, fechaIni, fechaFin, descripcion, estado, estadoCompleto, estado_nombre};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return DescuentoProductosDS.getInstance().JASPER_NAME;
    }

    @Override
    protected void eventoBoton4() {
        setRecordItem(getSelectedRecord());
        detallesDescuento = new DescuentoProductosDetalleTR();

        addTransaction(detallesDescuento);
        if (getSelectedRecord().getAttributeAsBoolean(DescuentoProductosDS.Fields.activo.toString())) {
            setAccionItem(ConstanteItem.ACTUALIZAR);
        } else {
            setAccionItem(ConstanteItem.INICIALIZAR);
        }
        invocarHijo(detallesDescuento);
    }

    @Override
    protected void eventoBoton5() {
        // An active record follows the inactivation path, which needs a confirmation and a reason;
        // an inactive record follows the reactivation path.
        if (getSelectedRecord().getAttributeAsBoolean(DescuentoProductosDS.Fields.activo.toString())) {
            SC.ask("¿Esta seguro de inactivar el descuento seleccionado?", new BooleanCallback() {

                @Override
                public void execute(Boolean value) {
                    // Goes on only for an explicit yes; a null answer stops here.
                    if (value != null && value) {
                        WinModal modalAnular = new WinModal();
                        modalAnular.setHeight(200);
                        final TextAreaItem item = new TextAreaItem("razon", "Motivo Inactivacion");
                        item.setWidth(250);
                        AccionesWinModalCampoUnico anular = new AccionesWinModalCampoUnico("Inactivar Descuento", item) {

                            @Override
                            public void postDraw() {
                            }

                            @Override
                            protected void razon(String valueAsString) {
                                // Mutates the selected grid record in place before sending it,
                                // marking it inactive with the entered reason and today's date as
                                // year-month-day text in fecha_cierre.
                                Record r = DescuentoProductosTR.this.getSelectedRecord();
                                r.setAttribute(DescuentoProductosDS.Fields.activo.toString(), "0");
                                r.setAttribute(DescuentoProductosDS.Fields.motivo_cierre.toString(), valueAsString);
                                r.setAttribute(DescuentoProductosDS.Fields.fecha_cierre.toString(), DateToolSH.formatDate(new Date(), "yyyy-MM-dd"));
                                DescuentoProductosDS.getInstance().updateData(r, new DSCallback() {

                                    @Override
                                    public void execute(DSResponse response, Object rawData, DSRequest request) {
                                        // The server message is shown whatever the outcome, but
                                        // the grid is refreshed only on success.
                                        WinModalError.mostrarMensaje(response, rawData, request);
                                        if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
                                            return;
                                        }
                                        DescuentoProductosTR.this.eventoFiltrarTransaction();
                                    }
                                });
                            }
                        };
                        modalAnular.setWinModalAcciones(anular);
                        modalAnular.iniciarWinModal();
                    }
                }
            });
        } else {
            // Only a discount with no fecha_cierre can be reactivated. Inactivation through the
            // path above always writes fecha_cierre, so a discount inactivated that way ends in
            // the message below when Activar is pressed.
            if (getSelectedRecord().getAttribute(DescuentoProductosDS.Fields.fecha_cierre.toString()) == null) {
                Record r = getSelectedRecord();
                r.setAttribute(DescuentoProductosDS.Fields.activo.toString(), "1");
                DescuentoProductosDS.getInstance().updateData(r, new DSCallback() {

                    @Override
                    public void execute(DSResponse response, Object rawData, DSRequest request) {
                        WinModalError.mostrarMensaje(response, rawData, request);
                        if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
                            return;
                        }
                        eventoFiltrarTransaction();
                    }
                });
            } else {
                SC.say("El Descuento ya fue cerrado. por lo que no se puede activar.");
            }
        }
    }

}
