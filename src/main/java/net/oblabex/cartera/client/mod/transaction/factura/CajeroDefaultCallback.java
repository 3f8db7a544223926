/*
 * Handles a fetch response and, when exactly one record comes back, sets its id_mae_ter attribute
 * as the default value of the cajero item on the shared GenerarFacturaTR. Any response message is
 * shown first by WinModalError, and a failed status leaves the default unchanged.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.parametricas.EjecutivoCuentaDS;
import net.oblabex.client.util.winModal.WinModalError;

class CajeroDefaultCallback implements DSCallback {

	final GenerarFacturaTR generarFacturaTR;

	CajeroDefaultCallback(GenerarFacturaTR generarFacturaTR) {

		this.generarFacturaTR = generarFacturaTR;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		WinModalError.mostrarMensaje(response, rawData, request);

		if(response.getStatus()!=0){
			return;
		}else{
			Record[] datos=response.getData();
			// Zero or several matches set no default, so only a single unambiguous match is
			// preselected.
			if(datos.length==1){
				generarFacturaTR.cajero.setDefaultValue(datos[0].getAttributeAsString(EjecutivoCuentaDS.Fields.id_mae_ter.toString()));
			}
		}
	}

	

}
