/*
 * Handles the result of saving a credit from CeCredito's filter form. On success, a nonzero
 * available payment is recorded as a new excedente, and a previously chosen excedente is linked
 * and marked applied. Each detail row is then added to CreditoDetalleDS, the credit sequence is
 * shown, and the form is reset. The add of the final detail row carries CeCreditoPrintCallback,
 * which continues with the bank-movement and credit-note steps. On failure the error is shown and
 * the entered values are restored.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Map;

import net.oblabex.cartera.client.ds.transaccion.CreditoDS;
import net.oblabex.cartera.client.ds.transaccion.CreditoDetalleDS;
import net.oblabex.cartera.client.ds.transaccion.ExcedenteDS;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class CeCreditoSaveCallback implements DSCallback {
	final CeCredito ceCredito;
	CeCreditoSaveCallback(CeCredito ceCredito) {
		this.ceCredito   = ceCredito;
	}
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		// A status of 0 is a successful DSResponse; any other status takes the error branch.
		if (response.getStatus() == 0){
			 // The id comes from the form, not from the response; String.valueOf turns a missing
			 // value into the text "null".
			 String idCredito = String.valueOf(ceCredito.getFilterForm()
					.getValue(CreditoDS.Fields.id_credito.toString()));
			// Only the first returned record is used; its sec_credito and valor travel on to the
			// print step.
			Record creditoRespuesta = response.getData()[0];
			String sec_credito = response.getData()[0].getAttribute(CreditoDS.Fields.sec_credito.toString());
			String valor = response.getData()[0].getAttribute(CreditoDS.Fields.valor.toString());			
			// The available payment is parsed from its string form. A value of 25.5 is saved as an
			// excedente for this credit, while 0 skips the save, and a non-numeric value throws.
			if(Double.valueOf(String.valueOf(ceCredito.abonoDisponible.getValue())) != 0){
    			 DynamicForm ff = new DynamicForm();    			 
    			 // editNewRecord puts the form in add mode, so saveData inserts a new excedente.
    			 ff.editNewRecord();
    			 ff.setDataSource(ExcedenteDS.getInstance());
    			 ff.setValue(ExcedenteDS.Fields.id_credito.toString(), idCredito);
    			 ff.setValue(ExcedenteDS.Fields.valor.toString(), String.valueOf(ceCredito.abonoDisponible.getValue()));
    			 ff.saveData(new DSCallback(){

					@Override
					public void execute(DSResponse response, Object rawData,
							DSRequest request) { 
					}
    					 
    				 });
    			 
    		 }
    		
    		 
    		 // A non-empty, previously selected excedente id is fetched so it can be linked to
    		 // this credit and flagged as applied.
    		 if(ceCredito.id_Excedente!=null&&ceCredito.id_Excedente.length() != 0){
        		 Criteria cri = new Criteria();
        		 cri.addCriteria(ExcedenteDS.Fields.id_excedente.toString(),ceCredito.id_Excedente);
           		ExcedenteDS.getInstance().fetchData(cri,new DSCallback(){

					@Override
					public void execute(DSResponse response, Object rawData,
							DSRequest request) {
						Record registro =  response.getData()[0];
						registro.setAttribute(ExcedenteDS.Fields.id_credito.toString(), idCredito);
						registro.setAttribute(ExcedenteDS.Fields.aplicado.toString(), 1);
						
						registro.setAttribute("id_credito_excedente" , ceCredito.getFilterForm().getValueAsString(CreditoDS.Fields.id_credito.toString()));
						registro.setAttribute("fecha_aux" , ceCredito.getFilterForm().getValueAsString(CreditoDS.Fields.fecha.toString()));

						
						ExcedenteDS.getInstance().updateData(registro, new DSCallback(){

							@Override
							public void execute(DSResponse response, Object rawData,
									DSRequest request) {
							}
							
						});
					}
            		   
            	   });
    		 }
    		 
    		    // This grid is never shown; it serves only to send the adds through
    		    // CreditoDetalleDS.
    		    ListGrid fantasma = new ListGrid();
    			fantasma.setDataSource(CreditoDetalleDS.getInstance());  
    			int cont=0;	
    			for(ListGridRecord creditoRecord : ceCredito.detalleCredito.getRecords()) {
					creditoRecord.setAttribute(CreditoDetalleDS.Fields.id_credito.toString(), idCredito);
					creditoRecord.setAttribute(CreditoDS.Fields.fecha_proceso.toString(), ceCredito.getFilterForm().getValueAsString(CreditoDS.Fields.fecha_proceso.toString()));
					cont++;
					// Only the last row's add gets the print callback. With three rows, the first
					// two use dsCallBackCreditoDetalle and the third starts printing; with no
					// rows, nothing is printed.
					if(ceCredito.detalleCredito.getRecords().length == cont){
						fantasma.addData(creditoRecord,new CeCreditoPrintCallback(this,creditoRespuesta,idCredito,valor,sec_credito));
					}else{
						fantasma.addData(creditoRecord,ceCredito.dsCallBackCreditoDetalle);
					}	
			      }
        		  // The alert time is raised to 6000 for this message and set back to 2000
        		  // afterwards.
        		  AlertMessagePanel.getInstance().setTime(6000);
    			  // The sequence is read from the form before editNewRecord clears it.
    			  AlertMessagePanel.getInstance().warningMessage("Consecutivo Crédito " + ceCredito.getFilterForm().getValueAsString(CreditoDS.Fields.sec_credito.toString()));
    			  AlertMessagePanel.getInstance().setTime(2000);  
				  ceCredito.getFilterForm().editNewRecord();
				  ceCredito.eventoBoton3();
				  ceCredito.getFiltrarButton().redraw();	
		}		
		else{
			// The form values are taken before editNewRecord and put back afterwards, so the
			// user's entries survive a failed save.
			Map errors = ceCredito.getFilterForm().getValues(); 
			WinModalError.mostrarMensaje(response, rawData, request);
			ceCredito.getFilterForm().editNewRecord();
			ceCredito.getFilterForm().setValues(errors);
		}
		
	}
}
