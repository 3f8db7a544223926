package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

/**
 * Acciones que se ejecutan con la respuesta del servidor después de una operación.
 */
public interface PostExecute {

	/** Recibe la respuesta de la operación */
	void postExecute(DSResponse response, Object rawData, DSRequest request);
}
