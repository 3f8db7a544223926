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

class CeCredito$23$3 implements DSCallback {
  	final Record creditoRespuesta;
  	final String idCredito;
  	final String valor;
  	final String sec_credito;
  	final CeCredito$23 outer;
  	
  	CeCredito$23$3(final CeCredito$23 outer, final Record creditoRespuesta, final String idCredito, final String valor, final String sec_credito) {
		this.outer = outer;
		this.creditoRespuesta = creditoRespuesta;
		this.idCredito = idCredito;
		this.valor = valor;
		this.sec_credito = sec_credito;
  	}
  	
  	@Override
  	public void execute(DSResponse response, Object rawData, DSRequest request) {
  		Criteria criteria = new Criteria();
  		Record re = DateToolSH.mapDateToRecord(creditoRespuesta);
  		for (String s : re.getAttributes()) {
  			criteria.addCriteria(s, re.getAttribute(s));
  		}
  		if(outer.ceCredito.generarMovimientoBanco) {
  			MovimientoBancoDS.getInstance().fetchData(criteria, new CeCredito$23$3$1(this));
  		}
  		Record tmp = outer.ceCredito.getFilterForm().getValuesAsRecord();
  		tmp = DateToolSH.mapDateToRecord(tmp);
  		Criteria a = new Criteria();
  		a.addCriteria("fecha_proceso", tmp.getAttributeAsString(CreditoDS.Fields.fecha_proceso.toString()));
  		a.addCriteria("id_mae_ter", 946);
  		a.addCriteria("mov_ejecutado", "Notas Credito");
  		a.addCriteria("id_movimiento",idCredito);
  		EjecutaInterfacesContablesDS.getInstance().fetchData(a, new CeCredito$23$3$2(this));
  	}
}
