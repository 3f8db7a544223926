package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

import net.oblabex.cartera.client.mod.transaction.impresion.ImpresorFactura;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.winModal.WinModalError;

class GenerarFacturaTR$2$1$1 implements DSCallback {
	final ImpresorFactura impresionFactura;
	final Record finalRecord;
	final Record record;
	final GenerarFacturaTR$2$1 outer;

	GenerarFacturaTR$2$1$1(GenerarFacturaTR$2$1 callbackPadre, ImpresorFactura impresora,
			Record registroFactura, Record registroReporte) {
		this.outer = callbackPadre;
		this.impresionFactura = impresora;
		this.finalRecord = registroFactura;
		this.record = registroReporte;
	}

	public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
		WinModalError.mostrarMensaje(dsResponse, data, dsRequest);
		if (dsResponse.getStatus() != 0) {
			return;
		}
		Record[] pagosFactura = dsResponse.getData();

		this.impresionFactura.setDatos(GenerarFacturaTR._access$400(this.outer.outer.generarFactura),
				this.finalRecord,
				pagosFactura,
				this.outer.retenTemp.toArray());
		if (GenerarFacturaTR._access$500(this.outer.outer.generarFactura).getValue().equals("true")) {
			GenerarFacturaTR._access$600(this.outer.outer.generarFactura, ConsultaGenerica.FormatJasper.PDF,
					"pdf_factura", this.record);
		}
		SC.ask("Desea imprimir también la orden de trabajo?",
				new GenerarFacturaTR$2$1$1$1(this));
	}
}
