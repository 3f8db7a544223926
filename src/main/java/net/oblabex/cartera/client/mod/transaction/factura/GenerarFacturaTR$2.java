/*
 * Callback for a data source fetch: it shows any message the response carries and stops on a
 * nonzero status. When the status is 0 and exactly one record comes back, it uses that record's
 * id_mae_ter value as the default of the cajero field of the given GenerarFacturaTR.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.parametricas.EjecutivoCuentaDS;
import net.oblabex.client.util.winModal.WinModalError;

class GenerarFacturaTR$2
    implements DSCallback
{
  final GenerarFacturaTR generarFactura;
  
  GenerarFacturaTR$2(GenerarFacturaTR pantallaFactura)
  {
    generarFactura = pantallaFactura;
  }
  
  public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest)
  {
    WinModalError.mostrarMensaje(dsResponse, data, dsRequest);
    if (dsResponse.getStatus() != 0) {
      return;
    }
    Record[] datos = dsResponse.getData();
    // Zero or several matching records leave the current default unchanged.
    if (datos.length == 1) {
      generarFactura.cajero.setDefaultValue(datos[0].getAttributeAsString(EjecutivoCuentaDS.Fields.id_mae_ter.toString()));
    }
  }
}
