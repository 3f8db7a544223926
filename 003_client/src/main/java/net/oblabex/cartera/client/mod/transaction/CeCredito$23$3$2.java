package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.transactions.ConsultaGenerica;

class CeCredito$23$3$2 implements DSCallback {
	final CeCredito$23$3 outer;

	CeCredito$23$3$2(CeCredito$23$3 outer) {
		this.outer = outer;
	}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		Record record = new Record();
		record.setAttribute("id_credito", outer.idCredito);
		record.setAttribute("valor", outer.valor);
		record.setAttribute("nombre_reporte", "Nota Credito " + outer.sec_credito);

		outer.outer.ceCredito.imprimir_reporte(ConsultaGenerica.FormatJasper.PDF, "nota_credito", record);
	}
}
