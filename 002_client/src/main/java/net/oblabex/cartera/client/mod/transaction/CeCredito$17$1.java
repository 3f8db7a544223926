package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

class CeCredito$17$1
implements JasperRecordComponent {
    final CeCredito$17 parent;

    CeCredito$17$1(CeCredito$17 parent) {
        this.parent = parent;
    }

    public void jasperRecordConfiguration(ImgButton abutton, ConsultaGenerica.FormatJasper formatJasper, Record arecord) {
        Record finalRecord = arecord;
        ConsultaGenerica.FormatJasper format = formatJasper;
        abutton.addClickHandler(new CeCredito$17$1$1(this, finalRecord, format));
    }

}
