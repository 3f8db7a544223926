/*
 * Runs as one step of a ColaAlgoritmica and performs the closing totals fetch for a given
 * CajaFormularioTR, reading and writing that form's package-private fields. It builds criteria
 * from the till id and the invoice range from factInicial to the parent's current num_factura,
 * without an id_estado_caja criterion. It then updates the form's transaction counts, valorBase
 * and summary table, and re-enables its filter button. The form's factInicial and table must
 * already be set before it runs, and it never calls deColar itself.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.cartera.client.ds.query.CajaEstadoActualDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.cartera.client.ds.transaccion.TotalFacturasSUMDS;
import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.winModal.WinModalError;

class TotalesFacturasSecuencia implements PostSecuencia {

    /**
     * The form whose parent record supplies the criteria and whose fields receive the results.
     */
    final CajaFormularioTR formulario;

    TotalesFacturasSecuencia(CajaFormularioTR tr) {
        formulario = tr;

    }

    @Override
    public void accionesPostSecuencia() {
        final Criteria cri = new Criteria(FacturaPOSDS.Fields.id_caja.toString(), formulario.getPadre().getRecordItem().getAttribute(FacturaPOSDS.Fields.id_caja.toString()));
        cri.addCriteria(TotalFacturasSUMDS.Fields.sec_factura_ini.toString(), formulario.factInicial);
        cri.addCriteria(TotalFacturasSUMDS.Fields.sec_factura_fin.toString(), formulario.getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.num_factura.toString()));

        TotalFacturasSUMDS.getInstance().fetchData(cri, new DSCallback() {
            @Override
            public void execute(DSResponse dsr, Object o, DSRequest dsr1) {
                WinModalError.mostrarMensaje(dsr, o, dsr1);

                // On failure, the message window has already been shown, and the form and its
                // filter button stay unchanged.
                if (dsr.getStatus() != DSResponse.STATUS_SUCCESS) {
                    return;
                }
                // Parsed as float: about seven significant digits, so a sum such as 12345678.9
                // becomes 12345679.
                float totalFacturas = 0;
                formulario.totalTransacciones = 0;

                // A missing attribute or an empty result keeps the total and count at zero;
                // totalTransaccionesEfectivas is written only when present.
                if (dsr.getData().length != 0) {
                    if (dsr.getData()[0].getAttribute(TotalFacturasSUMDS.Fields.valor_total.toString()) != null) {
                        totalFacturas = Float.valueOf(dsr.getData()[0].getAttribute(TotalFacturasSUMDS.Fields.valor_total.toString()));
                    }
                    if (dsr.getData()[0].getAttribute(TotalFacturasSUMDS.Fields.transacciones.toString()) != null) {
                        formulario.totalTransacciones = Integer.valueOf(dsr.getData()[0].getAttribute(TotalFacturasSUMDS.Fields.transacciones.toString()));
                    }
                    if (dsr.getData()[0].getAttribute(TotalFacturasSUMDS.Fields.transacciones_efectivas.toString()) != null) {
                        formulario.totalTransaccionesEfectivas = Integer.valueOf(dsr.getData()[0].getAttribute(TotalFacturasSUMDS.Fields.transacciones_efectivas.toString()));
                    }
                }
                // With no transactions, the range shown starts and ends at the current invoice.
                if (formulario.totalTransacciones == 0) {
                    formulario.factInicial = formulario.getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.num_factura.toString());
                }
                String tem[] = {"Sesion No", formulario.getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.sesion.toString())};
                String tem1[] = {"Factura Inicial: ", formulario.factInicial,
                    "Factura Final: ", formulario.getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.num_factura.toString())};
                // Till total is the parent's base value plus the invoice sum, for example 100000 +
                // 2500.5 = 102500.5.
                formulario.valorBase.setValue(Float.valueOf(formulario.getPadre().getRecordItem().getAttribute(CajaEstadoActualDS.Fields.valor_base.toString())) + totalFacturas);
                String tem3[] = {"Total Caja : ", formulario.format.parseToString(formulario.valorBase.getValueAsString())};
                formulario.table.addRow(tem); // -----> Muestro efectivo total en pantalla
                formulario.table.addRow(tem1);
                formulario.table.addRow(tem3);
                // Stored back on the form so its next initialization can hide or remove the table.
                formulario.tabCanvas = formulario.table.renderAsLabel("#d7e6ec");
                formulario.tabCanvas.setAutoHeight();
                formulario.getHeadLayout().addMember(formulario.tabCanvas);
                formulario.tabCanvas.setVisible(true);
                formulario.getFiltrarButton().enable();
            }
        });
    }

}
