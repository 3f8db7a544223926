package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.transaccion.CreditoDS;
import net.oblabex.cartera.client.ds.transaccion.EjecutaInterfacesContablesDS;
import net.oblabex.cartera.client.ds.transaccion.MovimientoBancoDS;
import net.oblabex.client.util.tools.DateToolSH;

class CeCredito$18$3
implements DSCallback {
    final Record creditoRespuesta;
    final String idCredito;
    final String valor;
    final String secCredito;
    final CeCredito$18 parent;

    CeCredito$18$3(CeCredito$18 parent, Record record, String idCredito, String valor, String secCredito) {
        this.parent = parent;
        this.creditoRespuesta = record;
        this.idCredito = idCredito;
        this.valor = valor;
        this.secCredito = secCredito;
    }

    public void execute(DSResponse dsResponse, Object rawData, DSRequest dsRequest) {
        Criteria criteria = new Criteria();
        Record re = DateToolSH.mapDateToRecord(this.creditoRespuesta);
        for (String i : re.getAttributes()) {
            criteria.addCriteria(i, re.getAttribute(i));
        }
        if (CeCredito._access$2900(parent.this$0)) {
            MovimientoBancoDS.getInstance().fetchData(criteria, new CeCredito$18$3$1(this));
        }
        Record tmp = parent.this$0.getFilterForm().getValuesAsRecord();
        tmp = DateToolSH.mapDateToRecord(tmp);
        Criteria a = new Criteria();
        a.addCriteria("fecha_proceso", tmp.getAttributeAsString(CreditoDS.Fields.fecha_proceso.toString()));
        a.addCriteria("id_mae_ter", 946);
        a.addCriteria("mov_ejecutado", "Notas Credito");
        a.addCriteria("id_movimiento", this.idCredito);
        EjecutaInterfacesContablesDS.getInstance().fetchData(a, new CeCredito$18$3$2(this));
    }
}
