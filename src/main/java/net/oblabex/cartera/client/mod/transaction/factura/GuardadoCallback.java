/*
 * Shows a save response through WinModalError and, when the save succeeded, the success warning.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class GuardadoCallback implements DSCallback {

    final TerceroDuDirCallbackAlt terceroDuDirCallbackAlt;

    GuardadoCallback(TerceroDuDirCallbackAlt terceroDuDirCallbackAlt) {
        this.terceroDuDirCallbackAlt = terceroDuDirCallbackAlt;
    }

    /**
     * A failed status stops after the error display, so only a successful save shows the warning.
     * The stored callback reference is not read here.
     */
    public void execute(DSResponse response, Object rawData, DSRequest request) {
        WinModalError.mostrarMensaje(response, rawData, request);
        if(response.getStatus() != DSResponse.STATUS_SUCCESS){
            return;
        }
        AlertMessagePanel.getInstance().warningMessage("Tercero Guardado Exitosamente");        

    }
}
