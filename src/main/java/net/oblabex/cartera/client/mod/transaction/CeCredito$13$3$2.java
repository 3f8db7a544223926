/*
 * Handles the reply to a data-source request: only when the status is 3, it reads the message
 * attribute from the last returned record, turns escaped less-than, greater-than and quote
 * sequences back into characters, prints the text before and after, and shows it in a warning
 * dialog.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

class CeCredito$13$3$2
implements DSCallback {
    final CeCredito$13$3 parent;

    CeCredito$13$3$2(CeCredito$13$3 parent) {
        this.parent = parent;
    }

    public void execute(DSResponse dsResponse, Object rawData, DSRequest dsRequest) {
        if (dsResponse.getStatus() == 3) {
            String mensaje = "";
            Record[] temporal = dsResponse.getData();
            mensaje = temporal[temporal.length - 1].getAttribute(CeCredito.Mensaje.MENSAJE.getTitulo());
            System.out.println("Esta es la respuesta que se captura del envio: ");
            System.out.println(mensaje);
            // Each pattern includes a leading "&amp;", so text escaped twice such as "&amp;lt;"
            // becomes "<".
            mensaje = mensaje.replace("&amp;lt;", "<");
            mensaje = mensaje.replace("&amp;gt;", ">");
            mensaje = mensaje.replace("&amp;quot;", "\"");
            System.out.println("Esta es la respuesta seteada");
            System.out.println(mensaje);
            SC.warn(mensaje);
        }
    }
}
