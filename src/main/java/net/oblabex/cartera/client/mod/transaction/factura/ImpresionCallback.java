/*
 * Handles the result of a data source fetch for a voided invoice. It reports any error, and on
 * success copies the session from the first response row into the record's sesion_actual
 * attribute. It then prints the voiding slip on the epson printer type and filters the owning
 * screen again. These are the same steps the inline fetch callback in
 * CeAnularFacturaTR.anularFacturaRemove performs.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.query.CajaEstadoActualDS;
import net.oblabex.cartera.client.mod.transaction.impresion.ImpresorFactura;
import net.oblabex.client.util.winModal.WinModalError;

class ImpresionCallback implements DSCallback {
    private final CeAnularFacturaTR ceAnularFacturaTR;
    private final Record recordParaAnular;

    ImpresionCallback(CeAnularFacturaTR ceAnularFacturaTR, Record recordParaAnular){
        this.ceAnularFacturaTR = ceAnularFacturaTR;
        this.recordParaAnular = recordParaAnular;
    }

    public void execute(DSResponse response, Object rawData, DSRequest request) {
        WinModalError.mostrarMensaje(response, rawData,request);
        if (response.getStatus() != DSResponse.STATUS_SUCCESS) { return; }
        // Expects the response to hold at least one row, whose session is printed on the slip.
        recordParaAnular.setAttribute("sesion_actual", response.getData()[0].getAttribute(CajaEstadoActualDS.Fields.sesion.toString()));
        ImpresorFactura impresionFactura = new ImpresorFactura(ImpresorFactura.TIPO_IMPRESORA.epson);
        impresionFactura.setTituloPagina("Anulación Factura");
        impresionFactura.imprimirAnulacionFactura(recordParaAnular);
        ceAnularFacturaTR.eventoFiltrarTransaction();
    }
}
