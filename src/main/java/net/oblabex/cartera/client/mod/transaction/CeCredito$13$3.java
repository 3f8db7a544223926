/*
 * Once the data request it listens to completes, this callback turns the credit response record
 * into fetch criteria. It passes that record through DateToolSH.mapDateToRecord, then copies each
 * attribute as a criterion. Bank movements are fetched with those criteria only when the parent's
 * concept applies surpluses; CeCredito$13$3$1 handles that result.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.transaccion.MovimientoBancoDS;
import net.oblabex.client.util.tools.DateToolSH;

class CeCredito$13$3 implements DSCallback {
	final Record creditoRespuesta;
	final CeCredito$13 outer;
  	
	CeCredito$13$3(final CeCredito$13 outer, final Record creditoRespuesta) {
		this.outer = outer;
  		this.creditoRespuesta = creditoRespuesta;
  	}
  	
  	@Override
  	public void execute(DSResponse response, Object rawData, DSRequest request) {
  		Criteria criteria = new Criteria();
  		Record re = DateToolSH.mapDateToRecord(creditoRespuesta);
  		// Each attribute of the mapped record becomes an equality criterion under the same name.
  		for (String s : re.getAttributes()) {
  			criteria.addCriteria(s, re.getAttribute(s));
  		}
  		if(outer.ceCredito.conceptoAplicaExcedentes()) {
  			MovimientoBancoDS.getInstance().fetchData(criteria, new CeCredito$13$3$1(this));
  		}
  		Record tmp = outer.ceCredito.getFilterForm().getValuesAsRecord();
  		tmp = DateToolSH.mapDateToRecord(tmp);
  	}
}
