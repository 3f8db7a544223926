package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.cartera.client.ds.query.VencimientosDS;

class CeCredito$21$1$1 implements ClickHandler {
	final CeCredito$21$1 outer;

	CeCredito$21$1$1(CeCredito$21$1 outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(ClickEvent event) {
		if (outer.dyn.validate()) {
			try {
				Criteria criteria = new Criteria();
				criteria.setAttribute(VencimientosDS.Fields.id_mae_ter.toString(),outer.outer.ceCredito.idTercero.getValue());
				criteria.setAttribute(VencimientosDS.Fields.estado.toString(),"true");
				if(outer.tipoDoc.getValueAsString()!=null)
					criteria.addCriteria(outer.tipoDoc.getName(),outer.tipoDoc.getValueAsString());
				if(outer.consecutivo.getValueAsString()!=null)
					criteria.addCriteria(outer.consecutivo.getName(),outer.consecutivo.getValueAsString());
				if(outer.prefijo.getValueAsString()!=null)
					criteria.addCriteria(outer.prefijo.getName(),outer.prefijo.getValueAsString());
				outer.debitoList.getListGrid().invalidateCache();
				outer.debitoList.getListGrid().fetchData(criteria);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
