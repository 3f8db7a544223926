package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.transactions.ConsultaGenerica;

class CeCredito$17$1$1
implements ClickHandler {
    final Record finalRecord;
    final ConsultaGenerica.FormatJasper format;
    final CeCredito$17$1 parent;

    CeCredito$17$1$1(CeCredito$17$1 parent, Record record, ConsultaGenerica.FormatJasper formatJasper) {
        this.parent = parent;
        this.finalRecord = record;
        this.format = formatJasper;
    }

    public void onClick(ClickEvent clickEvent) {
        Record filters = new Record();
        filters.setAttribute("id_credito", this.finalRecord.getAttribute("id_credito"));
        filters.setAttribute("valor", this.finalRecord.getAttribute("valor"));
        filters.setAttribute("nombre_reporte", "Nota Credito " + this.finalRecord.getAttribute("sec_credito"));
        CeCredito._access$2800(parent.parent.credito, this.format, "nota_credito", filters);
    }
}
