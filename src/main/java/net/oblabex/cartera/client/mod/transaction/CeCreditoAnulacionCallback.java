/*
 * Shows the server's reply to a credit annulment request, but only when the response status equals
 * 3. The message comes from the last returned record, is unescaped, printed to the console and
 * then shown in a warning dialog.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

class CeCreditoAnulacionCallback implements DSCallback {
      public void execute(DSResponse response, Object rawData, DSRequest request) 
      {	
      
         if (response.getStatus() == 3) 
         {    
        	 String mensaje= "";        	             	
             Record [] recs = response.getData();
             // The message is read from the last record, so an empty data array makes this index
             // -1 and throws.
             Record rec = recs[recs.length-1];
             mensaje = rec.getAttribute(CeCreditoAnulacion.Mensaje.MENSAJE.getTitulo());
        	 System.out.println("Esta es la respuesta que se captura del envio: ");
        	 System.out.println(mensaje);

        	 // Undo the double HTML escaping of the server message
        	 mensaje = mensaje.replace( "&amp;lt;", "<");
        	 // For example, "&amp;lt;b&amp;gt;" ends up as "<b>" after these replacements.
        	 mensaje = mensaje.replace( "&amp;gt;", ">");
        	 mensaje = mensaje.replace( "&amp;quot;", "\"");
        	 System.out.println("Esta es la respuesta seteada");
        	 System.out.println(mensaje);
  
  	      
        	 // SC.warn opens a modal warning dialog showing the unescaped text.
        	 SC.warn(mensaje);
  
         }  
      }
   };
