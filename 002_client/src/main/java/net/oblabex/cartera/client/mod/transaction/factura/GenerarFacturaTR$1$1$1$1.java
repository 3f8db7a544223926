package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

class GenerarFacturaTR$1$1$1$1 implements DSCallback {
	final GenerarFacturaTR$1$1$1 outer;

	GenerarFacturaTR$1$1$1$1(GenerarFacturaTR$1$1$1 callbackPadre) {
		this.outer = callbackPadre;
	}

	public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
		if (dsResponse.getStatus() == 3) {
			String mensaje = "";
			Record[] registros = dsResponse.getData();
			mensaje = registros[(registros.length - 1)].getAttribute(GenerarFacturaTR.Mensaje.MENSAJE.getTitulo());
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
