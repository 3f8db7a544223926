/*
 * Handles the TerceroDUDS add response by adding the matching TerceroDuDirDS address row, then
 * passes that save's result to DirGuardadoCallback.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.DepartamentoDS;
import net.oblabex.cartera.client.ds.TerceroDUDS;
import net.oblabex.cartera.client.ds.TerceroDuDirDS;
import net.oblabex.client.util.winModal.WinModalError;

class TerceroDuDirCallback implements DSCallback {

    final TerceroDuCallback terceroDuCallback;

    TerceroDuDirCallback(TerceroDuCallback terceroDuCallback) {
        this.terceroDuCallback = terceroDuCallback;
    }

    /**
     * Shows the response first, and on failure nothing more is added. The address row takes
     * id_mt_ubi from the first returned record. Its other values come from the owner form's saved
     * record through CeTerceroNuevoTR.getRecord.
     */
    public void execute(DSResponse response, Object rawData, DSRequest request) {
        WinModalError.mostrarMensaje(response, rawData, request);
        if(response.getStatus() != DSResponse.STATUS_SUCCESS){
            return;
        }
        Record r = response.getData()[0];
        Record terceroDuDir = new Record();
        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.id_mt_ubi.toString(), r.getAttribute(TerceroDuDirDS.Fields.id_mt_ubi.toString()));
        // The address type is fixed at "2", and the country at "49" instead of being read from the
        // record. estado and principal are both set true.
        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.id_tip_dir.toString(), "2");
        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.direccion.toString(), CeTerceroNuevoTR.getRecord(terceroDuCallback.owner).getAttribute(TerceroDuDirDS.Fields.direccion.toString()));
        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.tel.toString(), CeTerceroNuevoTR.getRecord(terceroDuCallback.owner).getAttribute(TerceroDuDirDS.Fields.tel.toString()));
        terceroDuDir.setAttribute(TerceroDUDS.Fields.id_pais.toString(), "49");
        terceroDuDir.setAttribute(TerceroDUDS.Fields.ciudad.toString(), CeTerceroNuevoTR.getRecord(terceroDuCallback.owner).getAttribute(TerceroDUDS.Fields.ciudad.toString()));
        terceroDuDir.setAttribute(TerceroDUDS.Fields.mail.toString(), CeTerceroNuevoTR.getRecord(terceroDuCallback.owner).getAttribute(TerceroDUDS.Fields.mail.toString()));
        // The department code is read from the coddepto key, which eventoFiltrarTransaction has
        // already padded to two digits.
        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.coddepto.toString(), CeTerceroNuevoTR.getRecord(terceroDuCallback.owner).getAttributeAsString(DepartamentoDS.Fields.coddepto.toString()));
        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.estado.toString(), true);
        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.principal.toString(), true);
        // The new DirGuardadoCallback receives this instance and reports the address save's
        // result.
        TerceroDuDirDS.getInstance().addData(terceroDuDir, new DirGuardadoCallback(this));
        
    }
}
