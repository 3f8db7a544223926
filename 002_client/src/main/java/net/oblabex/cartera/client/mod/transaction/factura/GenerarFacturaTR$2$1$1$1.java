package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;

import net.oblabex.cartera.client.ds.transaccion.EjecutaInterfacesContablesDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.client.util.tools.DateToolSH;

class GenerarFacturaTR$2$1$1$1 implements BooleanCallback {
	final GenerarFacturaTR$2$1$1 outer;

	GenerarFacturaTR$2$1$1$1(GenerarFacturaTR$2$1$1 callbackPadre) {
		this.outer = callbackPadre;
	}

	public void execute(Boolean imprimirOrden) {
		if (imprimirOrden == null) {
			return;
		}
		if (GenerarFacturaTR._access$700(this.outer.outer.outer.generarFactura).equalsIgnoreCase("2")) {
			this.outer.impresionFactura.setDobleFactura(true);
		}
		this.outer.impresionFactura.imprimirFactura(imprimirOrden);
		this.outer.outer.progreso.progressBarIncremento("Finalizo impresión");
		this.outer.outer.outer.generarFactura.eventoBoton4();
		Record registroFactura = this.outer.finalRecord;
		registroFactura = DateToolSH.mapDateToRecord(registroFactura);

		String fechaFacturacion = registroFactura
				.getAttributeAsString(FacturaPOSDS.Fields.fecha_facturacion.toString());
		String[] camposFecha = fechaFacturacion.split(" ");
		String fecha = camposFecha[0];
		Criteria criteria = new Criteria();
		criteria.addCriteria("fecha_proceso", fecha);
		criteria.addCriteria("id_mae_ter", Integer.valueOf(946));
		criteria.addCriteria("mov_ejecutado", "Factura POS");
		criteria.addCriteria("id_movimiento", this.outer.outer.idFactura);

		EjecutaInterfacesContablesDS
				.getInstance().fetchData(criteria, new GenerarFacturaTR$2$1$1$1$1(this));
	}
}
