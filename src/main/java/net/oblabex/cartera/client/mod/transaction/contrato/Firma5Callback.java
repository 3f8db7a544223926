/*
 * Handles the server reply to a signing request made through Firma5Handler and updates the screen
 * through the handler's transaccion field. The reply's message is shown first. On failure only the
 * transaccion's filter is re-run. On success it confirms the signing, refreshes the transaccion
 * and its parent, then calls eventoVolverTransaction.
 */
package net.oblabex.cartera.client.mod.transaction.contrato;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class Firma5Callback implements DSCallback {
        final Firma5Handler handler;

        Firma5Callback(Firma5Handler handler) {
            this.handler = handler;
        }

        public void execute(DSResponse resp, Object rawData, DSRequest req) {
            WinModalError.mostrarMensaje(resp, rawData, req);
            // Every non-success status takes this early exit, which refreshes the list without
            // calling eventoVolverTransaction.
            if (resp.getStatus() != DSResponse.STATUS_SUCCESS) {
                this.handler.transaccion.eventoFiltrarTransaction();
                return;
            }

            AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
            this.handler.transaccion.eventoFiltrarTransaction();
            this.handler.transaccion.getPadre().eventoFiltrarTransaction();
            this.handler.transaccion.eventoVolverTransaction();


        }
    }
