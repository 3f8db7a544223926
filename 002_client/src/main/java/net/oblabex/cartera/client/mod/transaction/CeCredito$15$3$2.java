package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.transactions.ConsultaGenerica;

class CeCredito$15$3$2
implements DSCallback {
    final CeCredito$15$3 parent;

    CeCredito$15$3$2(CeCredito$15$3 parent) {
        this.parent = parent;
    }

    public void execute(DSResponse dsResponse, Object rawData, DSRequest dsRequest) {
        if (dsResponse.getStatus() == 3) {}
        Record filters = new Record();
        filters.setAttribute("id_credito", parent.idCredito);
        filters.setAttribute("valor", parent.valor);
        filters.setAttribute("nombre_reporte", "Nota Credito " + parent.secCredito);
        CeCredito._access$2300(parent.parent.credito, ConsultaGenerica.FormatJasper.PDF, "nota_credito", filters);
    }
}
