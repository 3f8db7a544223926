package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.cartera.client.ds.query.VencimientosDS;

class CeCredito$18$1$1
implements ClickHandler {
    final CeCredito$18$1 parent;

    CeCredito$18$1$1(CeCredito$18$1 parent) {
        this.parent = parent;
    }

    public void onClick(ClickEvent clickEvent) {
        if (parent.dyn.validate()) {
            try {
                Criteria criteria = new Criteria();
                criteria.setAttribute(VencimientosDS.Fields.id_mae_ter.toString(), (Object)CeCredito._access$1800(parent.parent.this$0).getValue());
                criteria.setAttribute(VencimientosDS.Fields.estado.toString(), "true");
                if (CeCredito$18$1._access$3000(parent).getValueAsString() != null) {
                    criteria.addCriteria(CeCredito$18$1._access$3000(parent).getName(), CeCredito$18$1._access$3000(parent).getValueAsString());
                }
                if (CeCredito$18$1._access$3100(parent).getValueAsString() != null) {
                    criteria.addCriteria(CeCredito$18$1._access$3100(parent).getName(), CeCredito$18$1._access$3100(parent).getValueAsString());
                }
                if (CeCredito$18$1._access$3200(parent).getValueAsString() != null) {
                    criteria.addCriteria(CeCredito$18$1._access$3200(parent).getName(), CeCredito$18$1._access$3200(parent).getValueAsString());
                }
                parent.debitoList.getListGrid().invalidateCache();
                parent.debitoList.getListGrid().fetchData(criteria);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
