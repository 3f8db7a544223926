package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.transaccion.ExcedenteDS;

class CeCredito$18$2
implements DSCallback {
    final String idCredito;
    final CeCredito$18 parent;

    CeCredito$18$2(CeCredito$18 parent, String idCredito) {
        this.parent = parent;
        this.idCredito = idCredito;
    }

    public void execute(DSResponse dsResponse, Object rawData, DSRequest dsRequest) {
        Record[] temporal = dsResponse.getData();
        Record record = temporal[0];
        record.setAttribute(ExcedenteDS.Fields.en_uso.toString(), "true");
        record.setAttribute(ExcedenteDS.Fields.id_credito_aplicado.toString(), this.idCredito);
        ExcedenteDS.getInstance().updateData(record);
    }
}
