/*
 * Drives opening or closing a till through a form bound to EstadoCajaDS; estadoCaja starts as
 * APERTURA and callers switch it with setEstadoCaja before maximizar. maximizar calls inicializar,
 * which copies the selected parent record into the filter form and then sets up the fields for the
 * chosen mode. For closing, a ColaAlgoritmica runs two fetches in order: the first stores the
 * session's starting invoice in factInicial, and the second sums the invoices and shows the
 * session, invoice range and till total in a table above the form. After a save, the post-save
 * action prints an opening or closing receipt and then calls invocarPadre. The closing receipt
 * reuses factInicial and the transaction counts that the totals fetch left in the fields.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.CustomValidator;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.cartera.client.ds.UsuarioPuntoVentaDS;
import net.oblabex.cartera.client.ds.parametricas.EstadoCajaDS;
import net.oblabex.cartera.client.ds.query.CajaEstadoActualDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.cartera.client.ds.transaccion.TotalFacturasSUMDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcCaja;
import net.oblabex.cartera.client.mod.cc.parametricas.CcEjecutivoCuenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.transaction.impresion.ImpresorFactura;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.colaAlgoritmica.ColaAlgoritmica;
import net.oblabex.client.util.tools.interfaces.PostExecute;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.client.util.winModal.WinModalError;

public class CajaFormularioTR extends FormularioDataSourceTR {

    /**
     * Selects the opening or closing behaviour in both inicializarFormItems and the post-save
     * action; maximizar only initializes the form when it is non-null.
     */
    private EstadoCaja estadoCaja;
    private CcPuntoVenta pVenta;
    private CcCaja caja;
    private CcEjecutivoCuenta ejecutivoCuenta;
    /**
     * Package-private, like tabCanvas, table, factInicial and the two counters, so
     * TotalesFacturasSecuencia in the same package can read and write them.
     */
    CcTextItem valorBase;
    private CheckboxItem estado;
    private CcTextItem copias;
    Canvas tabCanvas;
    HTMLTable table;
    /**
     * First invoice number of the open session, set by the first queued fetch on close and
     * replaced by the current invoice number when the totals report no transactions; it is the
     * lower bound of the totals range and is printed on the closing receipt.
     */
    String factInicial;
    private ColaAlgoritmica cola;
    /**
     * Filled by the totals callback in inicializarFormItems and later copied as strings into the
     * closing receipt data.
     */
    int totalTransacciones;
    int totalTransaccionesEfectivas;

    public CajaFormularioTR() {
        super(EstadoCajaDS.getInstance());
        estadoCaja = EstadoCaja.APERTURA;
        // Runs after a successful save with the saved record in dsr, and prints a receipt for the
        // mode the form was opened in.
        setAccionesPostGuardar(new PostExecute() {
            @Override
            public void postExecute(DSResponse dsr, Object o, DSRequest dsr1) {
                if (estadoCaja.equals(EstadoCaja.APERTURA)) {
                    // LinkedHashMap keeps the saved record's attributes first, in fetch order,
                    // followed by the added print fields.
                    Map<String, String> data = new LinkedHashMap<>();
                    final DateTimeFormat fmt = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss");
                    for (String s : dsr.getData()[0].getAttributes()) {
                        data.put(s, dsr.getData()[0].getAttribute(s));
                    }
                    data.put("fecha", fmt.format(new Date()));
                    // On opening, the parent's current num_factura is the first invoice of the
                    // session being opened.
                    data.put("factura_inicial", getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.num_factura.toString()));
                    data.put("nombre", AppPropertiesHolder.getInstance().getProperty(UsuarioPuntoVentaDS.Fields.nombre_pv.toString()));
                    data.put("encabezado", getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.encabezado.toString()));
                    ImpresorFactura impFac = new ImpresorFactura(ImpresorFactura.TIPO_IMPRESORA.epson);
                    impFac.setTituloPagina("Apertura de caja");
                    impFac.imprimirAperturaCaja(data);
                }
                if (estadoCaja.equals(EstadoCaja.CIERRE)) {
                    // Same criteria as the second queued step in inicializarFormItems (till id,
                    // invoice range factInicial to current num_factura, and id_estado_caja), but
                    // fetched through getConsultaDS so every returned record becomes a detail line
                    // of the closing receipt.
                    final Criteria cri = new Criteria(FacturaPOSDS.Fields.id_caja.toString(), getPadre().getRecordItem().getAttribute(FacturaPOSDS.Fields.id_caja.toString()));
                    cri.addCriteria(TotalFacturasSUMDS.Fields.sec_factura_ini.toString(), factInicial);
                    cri.addCriteria(TotalFacturasSUMDS.Fields.sec_factura_fin.toString(), getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.num_factura.toString()));
                    cri.addCriteria("id_estado_caja", getPadre().getRecordItem().getAttribute(FacturaPOSDS.Fields.id_estado_caja.toString()));
                    final DateTimeFormat fmt = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss");
                    // Filled completely before the fetch is issued; the callback only reads it
                    // once the detail rows arrive.
                    final Map<String, String> data = new LinkedHashMap<>();
                    for (String s : dsr.getData()[0].getAttributes()) {
                        data.put(s, dsr.getData()[0].getAttribute(s));
                    }
                    data.put("fecha", fmt.format(new Date()));
                    data.put("factura_inicial", factInicial);
                    data.put("factura_final", getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.num_factura.toString()));
                    data.put("encabezado", getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.encabezado.toString()));
                    // Converted to strings because the map holds only strings; the values are
                    // those left by the last totals fetch.
                    data.put(TotalFacturasSUMDS.Fields.transacciones.toString(), "" + totalTransacciones);
                    data.put(TotalFacturasSUMDS.Fields.transacciones_efectivas.toString(), "" + totalTransaccionesEfectivas);
                    data.put("nombre", AppPropertiesHolder.getInstance().getProperty(UsuarioPuntoVentaDS.Fields.nombre_pv.toString()));
                    TotalFacturasSUMDS.getInstance().getConsultaDS().fetchData(cri, new DSCallback() {
                        @Override
                        public void execute(DSResponse dsr, Object o, DSRequest dsr1) {
                            // The message window is shown for every response; on failure the
                            // callback returns and no closing receipt is printed.
                            WinModalError.mostrarMensaje(dsr, o, dsr1);
                            if (dsr.getStatus() != DSResponse.STATUS_SUCCESS) {
                                return;
                            }
                            Record[] detalleTotales = dsr.getData();
                            ImpresorFactura impFac = new ImpresorFactura(ImpresorFactura.TIPO_IMPRESORA.epson);
                            impFac.setTituloPagina("Cierre de Caja");
                            impFac.imprimirCierreCaja(data, detalleTotales);
                        }
                    });
                }
                // de vuelta a la lista de cajas, que se consulta de nuevo con su estado nuevo
                invocarPadre();
            }
        });
    }

    /**
     * Rebuilds the form each time it is shown: the title comes from the estadoCaja name, and a new
     * record is started with every attribute of the selected record except id_estado_caja, so the
     * new record starts without that id.
     */
    private void inicializar() {
        setTitulo(estadoCaja.toString());
        getFilterForm().setGroupTitle("");
        if (getRecordItem() != null) {
            getFilterForm().editNewRecord();
            for (String s : getRecordItem().getAttributes()) {
                if (!s.equals(EstadoCajaDS.Fields.id_estado_caja.toString())) {
                    getFilterForm().setValue(s, getRecordItem().getAttribute(s));
                }
            }
        }
        inicializarFormItems();
    }

    public EstadoCaja getEstadoCaja() {
        return estadoCaja;
    }

    public void setEstadoCaja(EstadoCaja estadoCaja) {
        this.estadoCaja = estadoCaja;
    }

    /**
     * Each maximize reinitializes the form, so for closing the two fetches and the totals table
     * are redone every time.
     */
    @Override
    public void maximizar() {
        super.maximizar();
        if (estadoCaja != null) {
            inicializar();
        }
    }

    /**
     * Creates the custom items and keeps them in fields, because inicializarFormItems enables,
     * hides and fills them later and so needs this to have run first; caja is built on top of
     * pVenta.
     */
    @Override
    protected FormItem[] defineReplaceFieldItem() {
        pVenta = new CcPuntoVenta();
        caja = new CcCaja(pVenta);
        ejecutivoCuenta = new CcEjecutivoCuenta();
        valorBase = new CcTextItem(EstadoCajaDS.Fields.valor_base.toString(), "Valor Base");
        estado = new CheckboxItem(EstadoCajaDS.Fields.estado.toString(), "Estado");
        copias = new CcTextItem(EstadoCajaDS.Fields.copias.toString(), "Copias");
        // Only digits can be typed, but the validator still checks pasted or programmatic values.
        copias.setKeyPressFilter("[0-9]");
        copias.setDefaultValue(1);
        // Reads the item's own value instead of the argument: null or empty passes, a parse
        // failure fails (for example "abc", or "99999999999", which overflows int), and a negative
        // number fails.
        copias.setValidators(new CustomValidator() {
            @Override
            protected boolean condition(Object value) {
                try {
                    if (copias.getValue() == null) {
                        return true;
                    }
                    if (copias.getValueAsString().isEmpty()) {
                        return true;
                    }
                    if (Integer.valueOf(copias.getValueAsString()) < 0) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
        });
        estado.setRedrawOnChange(true);
        valorBase.setMoney(true);

        // Binds the cashier picker to the cajero field and, through setFiltrarPorEstado and
        // setEstado("TRUE"), limits it by estado.
        ejecutivoCuenta.setName(EstadoCajaDS.Fields.cajero.toString());
        ejecutivoCuenta.setTitle("Cajero");
        ejecutivoCuenta.setShowPickerIcon(true);
        ejecutivoCuenta.setFiltrarPorEstado(true);
        ejecutivoCuenta.setEstado("TRUE");

        FormItem ret[] = {pVenta, caja, ejecutivoCuenta, valorBase, estado, copias};
        return ret;
    }

    //<editor-fold defaultstate="collapsed" desc="Creacion Inicializacion del object">
    private void inicializarFormItems() {

        // Settings shared by both modes: point of sale and till stay locked to the copied values,
        // and the bookkeeping fields are disabled; the mode-specific branch follows.
        pVenta.disable();
        caja.disable();
        ejecutivoCuenta.setFiltrarPuntoVenta(true);
        ejecutivoCuenta.setOnClickClear(true);
        valorBase.setRequired(true);
        getFilterForm().getItem(EstadoCajaDS.Fields.fecha.toString()).disable();
        getFilterForm().getItem(EstadoCajaDS.Fields.fecha.toString()).setDisplayFormat(DateDisplayFormat.TOJAPANSHORTDATETIME);
        getFilterForm().getItem(EstadoCajaDS.Fields.sesion.toString()).disable();
        getFilterForm().getItem(EstadoCajaDS.Fields.sesion.toString()).setShowDisabled(false);
        getFilterForm().getItem(EstadoCajaDS.Fields.num_factura.toString()).disable();
        getFilterForm().getItem(EstadoCajaDS.Fields.num_factura.toString()).setTitle("Factura Inicial");
        getFilterForm().getItem(EstadoCajaDS.Fields.num_factura.toString()).setShowDisabled(false);
        // Hidden by default and shown again only in the opening branch.
        getFilterForm().getItem(EstadoCajaDS.Fields.num_factura.toString()).setVisible(false);
        getFilterForm().getItem(EstadoCajaDS.Fields.estado.toString()).disable();
        getFilterForm().getItem(EstadoCajaDS.Fields.actual.toString()).disable();
        // Opening: estado is set true, the cashier is editable and cleared, the base value is
        // required and empty, and any totals table left from an earlier close is hidden.
        if (estadoCaja.equals(EstadoCaja.APERTURA)) {
            estado.setValue(Estado.TRUE.getEstado());
            ejecutivoCuenta.enable();
            ejecutivoCuenta.clearValue();
            valorBase.setTitle("Valor Base");
            valorBase.clearValue();
            valorBase.show();
            getFilterForm().getItem(EstadoCajaDS.Fields.num_factura.toString()).show();
            getFilterForm().getItem(EstadoCajaDS.Fields.copias.toString()).setVisible(false);
            if (tabCanvas != null) {
                tabCanvas.setVisible(false);
            }
        } else {
            estado.setValue(Estado.FALSE.getEstado());
            ejecutivoCuenta.disable();
            valorBase.setTitle("Total en caja");
            valorBase.setRequired(false);
            valorBase.setVisible(false);
            getFilterForm().getItem(EstadoCajaDS.Fields.copias.toString()).setVisible(false);

            // The closing fetches read their criteria from the parent record, so they run only
            // when a parent exists; the previous table is removed so repeated maximizes don't
            // stack tables.
            if (getPadre() != null) {
                if (tabCanvas != null) {
                    getHeadLayout().removeMember(tabCanvas);
                }

                // Re-enabled only at the end of a successful totals fetch; if either fetch fails,
                // the button stays disabled.
                getFiltrarButton().disable();
                // A new table and queue are created on every initialization, so rows from an
                // earlier close are not carried over.
                table = new HTMLTable();
                cola = new ColaAlgoritmica();
                // Step one fetches this till's current state record (actual TRUE) and takes
                // factInicial from the first row; deColar is called only on success, so step two
                // never runs with an unset range.
                cola.enColar(new PostSecuencia() {
                    @Override
                    public void accionesPostSecuencia() {
                        Criteria criteria = new Criteria(CajaEstadoActualDS.Fields.id_caja.toString(), getPadre().getRecordItem().getAttribute(FacturaPOSDS.Fields.id_caja.toString()));
                        criteria.addCriteria(CajaEstadoActualDS.Fields.actual.toString(), Estado.TRUE.getEstado());
                        CajaEstadoActualDS.getInstance().fetchData(criteria, new DSCallback() {
                            @Override
                            public void execute(DSResponse dsr, Object o, DSRequest dsr1) {
                                WinModalError.mostrarMensaje(dsr, o, dsr1);
                                if (dsr.getStatus() != DSResponse.STATUS_SUCCESS) {
                                    return;
                                }
                                factInicial = dsr.getData()[0].getAttribute(CajaEstadoActualDS.Fields.num_factura.toString());
                                cola.deColar();
                            }
                        });
                    }
                });

                // Step two sums the invoices from factInicial to the parent's current num_factura
                // for this till and estado caja.
                cola.enColar(new PostSecuencia() {
                    @Override
                    public void accionesPostSecuencia() {

                        final Criteria cri = new Criteria(FacturaPOSDS.Fields.id_caja.toString(), getPadre().getRecordItem().getAttribute(FacturaPOSDS.Fields.id_caja.toString()));
                        cri.addCriteria(TotalFacturasSUMDS.Fields.sec_factura_ini.toString(), factInicial);
                        cri.addCriteria(TotalFacturasSUMDS.Fields.sec_factura_fin.toString(), getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.num_factura.toString()));
                        cri.addCriteria("id_estado_caja", getPadre().getRecordItem().getAttribute(FacturaPOSDS.Fields.id_estado_caja.toString()));

                        TotalFacturasSUMDS.getInstance().fetchData(cri, new DSCallback() {
                            @Override
                            public void execute(DSResponse dsr, Object o, DSRequest dsr1) {
                                WinModalError.mostrarMensaje(dsr, o, dsr1);

                                if (dsr.getStatus() != DSResponse.STATUS_SUCCESS) {
                                    return;
                                }
                                // Attributes arrive as strings and are parsed; a missing attribute
                                // or an empty result leaves the total and transaction count at
                                // zero.
                                double totalFacturas = 0;
                                totalTransacciones = 0;

                                if (dsr.getData().length != 0) {
                                    if (dsr.getData()[0].getAttribute(TotalFacturasSUMDS.Fields.valor_total.toString()) != null) {
                                        totalFacturas = Double.valueOf(dsr.getData()[0].getAttribute(TotalFacturasSUMDS.Fields.valor_total.toString()));
                                    }
                                    if (dsr.getData()[0].getAttribute(TotalFacturasSUMDS.Fields.transacciones.toString()) != null) {
                                        totalTransacciones = Integer.valueOf(dsr.getData()[0].getAttribute(TotalFacturasSUMDS.Fields.transacciones.toString()));
                                    }
                                    if (dsr.getData()[0].getAttribute(TotalFacturasSUMDS.Fields.transacciones_efectivas.toString()) != null) {
                                        totalTransaccionesEfectivas = Integer.valueOf(dsr.getData()[0].getAttribute(TotalFacturasSUMDS.Fields.transacciones_efectivas.toString()));
                                    }
                                }
                                // With no transactions, the range collapses to the current
                                // invoice, for example Factura Inicial 120 and Factura Final 120.
                                if (totalTransacciones == 0) {
                                    factInicial = getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.num_factura.toString());
                                }
                                String tem[] = {"Sesion No", getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.sesion.toString())};
                                String tem1[] = {"Factura Inicial: ", factInicial,
                                    "Factura Final: ", getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.num_factura.toString())};
                                // Till total is the base value plus the invoice sum, for example
                                // 100000 + 250000.5 = 350000.5.
                                valorBase.setValue(Double.valueOf(getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.valor_base.toString())) + totalFacturas);
                                String tem3[] = {"Total Caja : ", format.parseToString(valorBase.getValueAsString())};
                                table.addRow(tem); // -----> Muestro efectivo total en pantalla
                                table.addRow(tem1);
                                table.addRow(tem3);
                                // tabCanvas is kept so the next initialization can hide it
                                // (opening) or remove it (closing).
                                tabCanvas = table.renderAsLabel("#d7e6ec");
                                tabCanvas.setAutoHeight();
                                getHeadLayout().addMember(tabCanvas);
                                tabCanvas.setVisible(true);
                                getFiltrarButton().enable();
                            }
                        });
                    }
                });
                // Starts the queue; step one runs first, and its callback advances to step two.
                cola.deColar();
            }
        }
        // In both modes estado is hidden, and actual is forced TRUE and hidden, so the saved
        // record carries actual TRUE.
        estado.setVisible(false);
        getFilterForm().getItem(EstadoCajaDS.Fields.actual.toString()).setValue(Estado.TRUE.getEstado());
        getFilterForm().getItem(EstadoCajaDS.Fields.actual.toString()).setVisible(false);
    }

    // </editor-fold>
}
