package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.transaccion.ExcedenteDS;

class CeCredito$24$2 implements DSCallback {
	private final String idCredito;
	final CeCredito$24 outer;
	
	CeCredito$24$2(final CeCredito$24 outer, final String idCredito) {
		this.outer = outer;
		this.idCredito = idCredito;
	}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		Record[] data = response.getData();
		Record record = data[0];
		record.setAttribute(ExcedenteDS.Fields.en_uso.toString(), "true");
		record.setAttribute(ExcedenteDS.Fields.id_credito_aplicado.toString(), idCredito);
		ExcedenteDS.getInstance().updateData(record);
	}
}
