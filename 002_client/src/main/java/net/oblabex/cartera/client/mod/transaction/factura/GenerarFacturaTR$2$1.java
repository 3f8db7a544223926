package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RecordList;

import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPagoDS;
import net.oblabex.cartera.client.ds.transaccion.MovimientoBancoPOSDS;
import net.oblabex.cartera.client.mod.transaction.impresion.ImpresorFactura;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.WinModalProgressBar;

class GenerarFacturaTR$2$1 implements DSCallback {
	final WinModalProgressBar progreso;
	final String idFactura;
	final Record recordCabecera;
	final String email;
	final RecordList retenTemp;
	final GenerarFacturaTR$2 outer;

	GenerarFacturaTR$2$1(GenerarFacturaTR$2 callbackPadre, WinModalProgressBar barraProgreso,
			String idFacturaForm, Record cabecera, String correo, RecordList retenciones) {
		this.outer = callbackPadre;
		this.progreso = barraProgreso;
		this.idFactura = idFacturaForm;
		this.recordCabecera = cabecera;
		this.email = correo;
		this.retenTemp = retenciones;
	}

	public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
		this.progreso.progressAdicionarDetalle("Id Factura form " + this.idFactura);
		this.progreso.progressAdicionarDetalle("finaliza consulta con status " + dsResponse.getStatus());
		this.progreso.progressAdicionarDetalle("cantidad de records " + dsResponse.getData().length + "\n");
		WinModalError.mostrarMensaje(dsResponse, data, dsRequest);
		if (dsResponse.getStatus() != 0) {
			this.progreso.progressBarError("Error al consultar cabecera Factura", true);
			return;
		}

		if (this.outer.generarFactura.afectaBancoPagos) {
			Criteria criteria = new Criteria();
			for (String atributo : this.recordCabecera.getAttributes()) {
				criteria.addCriteria(atributo, dsResponse.getData()[0].getAttribute(atributo));
			}
			MovimientoBancoPOSDS.getInstance().fetchData(criteria, null);
		}

		Record reporte = new Record();
		reporte.setAttribute("id_factura", this.idFactura);
		reporte.setAttribute("nombre_reporte", "Factura");
		reporte.setAttribute("email", this.email);
		reporte.setAttribute("envio_correo", "1");
		try {
			Record finalRecord = dsResponse.getData()[0];

			finalRecord.setAttribute("total_unidades",
					this.recordCabecera.getAttribute("total_unidades"));
			this.progreso.progressAdicionarDetalle("seteo unidades totales");

			ImpresorFactura impresionFactura = new ImpresorFactura(ImpresorFactura.TIPO_IMPRESORA.epson);
			impresionFactura.setTituloPagina("Impresion Factura");
			this.progreso.progressAdicionarDetalle("genero Instancia impresora");

			this.progreso.progressAdicionarDetalle("fecha "+finalRecord
					.getAttribute(FacturaPOSDS.Fields.fecha_facturacion.toString()));
			this.progreso.progressAdicionarDetalle("seteo datos impresora");
			FacturaPagoDS.getInstance().fetchData(
					new Criteria(FacturaPOSDS.Fields.id_factura.toString(),
							this.idFactura),
							new GenerarFacturaTR$2$1$1(this, 
									impresionFactura, finalRecord, reporte));
		} catch (Exception e) {
			this.progreso.progressBarIncremento(e.getMessage());
		}
	}
}
