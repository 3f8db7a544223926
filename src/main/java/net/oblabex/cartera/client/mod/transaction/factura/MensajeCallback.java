/*
 * Acts only on responses whose status equals 3 and ignores every other status. It reads the
 * message attribute from the last returned record and turns the escaped sequences back into <, >
 * and a double quote. It prints the text to standard output before and after that conversion, then
 * shows it to the user as a warning.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

class MensajeCallback implements DSCallback {
    MensajeCallback(ImpresionCallback o){
        
    }

    public void execute(DSResponse response, Object rawData, DSRequest request) {
        if(response.getStatus() == 3){
            String mensaje = "";
            Record[] data = response.getData();
            // Reads the last record of the response, using the key held by
            // CeAnularFacturaTR.Mensaje.MENSAJE.
            mensaje = (data[(data.length-1)]).getAttribute(CeAnularFacturaTR.Mensaje.MENSAJE.getTitulo());
            System.out.println("Esta es la respuesta que se captura del envio: ");
            System.out.println(mensaje);
            mensaje = mensaje.replace("&amp;lt;", "<"); 
            mensaje = mensaje.replace("&amp;gt;", ">");
            mensaje = mensaje.replace("&amp;quot;", "\"");
            System.out.println("Esta es la respuesta seteada");
            System.out.println(mensaje);
            SC.warn(mensaje);
        }
    }
}
