/*
 * Debit data-source callback whose execute method checks for response status 3 but runs no code
 * either way.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

class CeDebitoCallback6 implements DSCallback {
    public void execute(DSResponse response, Object rawData, DSRequest request) 
    {
 	 if (response.getStatus() == 3)
 	 {
 		 
 	 }
    }
 };
