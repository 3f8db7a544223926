/*
 * Runs when the last credit-detail row has been added. If CeCredito asks for it, it first queries
 * bank movements using criteria copied from the saved credit. It then fetches the accounting
 * interface for the credit note, using the filter form's process date, and chains to
 * CeCreditoNotaCallback for printing. The id, value and sequence of the saved credit are kept so
 * the later step can name and fill the report.
 */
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

class CeCreditoPrintCallback implements DSCallback  {
	final CeCreditoSaveCallback saveCallback;
	final Record creditoRespuesta;
	final String idCredito;
	final String valor;
	final String secCredito;
	CeCreditoPrintCallback(CeCreditoSaveCallback saveCallback,Record creditoRespuesta,String idCredito,String valor,String secCredito) {
		this.saveCallback = saveCallback;
		this.creditoRespuesta = creditoRespuesta;
		this.idCredito = idCredito;
		this.valor = valor;
		this.secCredito = secCredito;
		
	}
	public void execute(DSResponse response, Object rawData, DSRequest request) {
         Criteria crit = new Criteria();
      // MovimientoBanco
        Record recordCredito     = DateToolSH.mapDateToRecord(creditoRespuesta);
      // Every attribute of the date-mapped saved credit becomes a criterion, so the bank-movement
      // query matches on all of its fields.
      for(String ayt :recordCredito.getAttributes()){
      	crit.addCriteria(ayt,recordCredito.getAttribute(ayt));
      }	
      
        //Solo si es una movimiento de Banco  
        if(saveCallback.ceCredito.generarMovimientoBanco){
        	MovimientoBancoDS.getInstance().fetchData(crit,new DSCallback(){

				@Override
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
				}

			});
        }	
        
    	 Record criRecord = saveCallback.ceCredito.getFilterForm().getValuesAsRecord();
    	 // Dates in the form values are mapped before the process date is read as a string for the
    	 // criteria.
    	 criRecord        = DateToolSH.mapDateToRecord(criRecord);
    	 
    	 Criteria crit1 = new Criteria();
    	 crit1.addCriteria("fecha_proceso",criRecord.getAttributeAsString(CreditoDS.Fields.fecha_proceso.toString()));
    	 crit1.addCriteria("id_mae_ter"   ,946);
    	 crit1.addCriteria("mov_ejecutado","Notas Credito");
    	 // id_movimiento ties the interface run to the credit that was just saved.
    	 crit1.addCriteria("id_movimiento",idCredito);
    	 //Nota Credito
    	 EjecutaInterfacesContablesDS.getInstance().fetchData(crit1,new CeCreditoNotaCallback(this));
  } 
}
