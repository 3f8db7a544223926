package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.transaccion.MovimientoBancoDS;
import net.oblabex.client.util.tools.DateToolSH;

class CeCredito$13$3
implements DSCallback {
    final Record creditoRespuesta;
    final CeCredito$13 parent;

    CeCredito$13$3(CeCredito$13 parent, Record creditoRespuesta) {
        this.parent = parent;
        this.creditoRespuesta = creditoRespuesta;
    }

    public void execute(DSResponse dsResponse, Object rawData, DSRequest dsRequest) {
        Criteria criteria = new Criteria();
        Record re = DateToolSH.mapDateToRecord(this.creditoRespuesta);
        for (String i : re.getAttributes()) {
            criteria.addCriteria(i, re.getAttribute(i));
        }
        if (CeCredito._access$1800(parent.this$0)) {
            MovimientoBancoDS.getInstance().fetchData(criteria, new CeCredito$13$3$1(this));
        }
        Record tmp = parent.this$0.getFilterForm().getValuesAsRecord();
        tmp = DateToolSH.mapDateToRecord(tmp);
    }
}
