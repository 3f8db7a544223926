package net.oblabex.client.util.winModal;

import java.util.Iterator;
import java.util.Map;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

/**
 * Muestra al usuario el mensaje que el servidor devuelve en la respuesta de
 * una operación de un DataSource.
 * <ul>
 * <li>status 0: operación exitosa, no se muestra nada.</li>
 * <li>status negativo: falla; el mensaje viene en <code>data</code> (texto), o
 * en <code>errors</code> para los errores de validación (-4).</li>
 * <li>status positivo (1, 2, 3...): el último registro de <code>data</code>
 * trae el mensaje en el atributo <code>mensaje</code>.</li>
 * </ul>
 */
public class WinModalError {

	/**
	 * Nombres de los atributos con que el servidor envía los mensajes.
	 */
	public enum Mensaje {
		/** Atributo del último registro que trae el mensaje del servidor. */
		MENSAJE("mensaje");

		private final String titulo;

		Mensaje(String titulo) {
			this.titulo = titulo;
		}

		/**
		 * @return el nombre del atributo.
		 */
		public String getTitulo() {
			return titulo;
		}
	}

	private WinModalError() {
	}

	/**
	 * Muestra el mensaje del servidor de acuerdo con el status de la
	 * respuesta. Se invoca con los tres argumentos de un
	 * <code>DSCallback</code>.
	 * 
	 * @param response
	 *            respuesta del servidor.
	 * @param rawData
	 *            datos crudos de la respuesta.
	 * @param request
	 *            petición que originó la respuesta.
	 */
	public static void mostrarMensaje(DSResponse response, Object rawData, DSRequest request) {
		if (response == null) {
			return;
		}
		int status = response.getStatus();
		if (status == 0) {
			return;
		}
		String mensaje;
		if (status < 0) {
			mensaje = mensajeError(response);
			if (mensaje == null) {
				mensaje = "Error en el servidor (código " + status + ").";
			}
			SC.warn("Error", mensaje, null, null);
		} else {
			mensaje = mensajeUltimoRegistro(response);
			if (mensaje != null) {
				SC.warn(mensaje);
			}
		}
	}

	/**
	 * Mensaje de una respuesta fallida: el texto de <code>data</code> o los
	 * errores de validación.
	 */
	private static String mensajeError(DSResponse response) {
		String texto = textoData(response.getJsObj());
		if (texto != null && texto.length() > 0) {
			return desescapar(texto);
		}
		Map errores = response.getErrors();
		if (errores != null && !errores.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Iterator it = errores.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				Object valor = e.getValue();
				if (valor instanceof Map && ((Map) valor).get("errorMessage") != null) {
					valor = ((Map) valor).get("errorMessage");
				}
				if (sb.length() > 0) {
					sb.append("<br>");
				}
				sb.append(e.getKey()).append(": ").append(valor);
			}
			return sb.toString();
		}
		return mensajeUltimoRegistro(response);
	}

	/**
	 * Mensaje del último registro de <code>data</code>, o <code>null</code>.
	 */
	private static String mensajeUltimoRegistro(DSResponse response) {
		if (textoData(response.getJsObj()) != null) {
			return null;
		}
		Record[] data = response.getData();
		if (data == null || data.length == 0 || data[data.length - 1] == null) {
			return null;
		}
		String mensaje = data[data.length - 1].getAttribute(Mensaje.MENSAJE.getTitulo());
		return mensaje == null ? null : desescapar(mensaje);
	}

	/**
	 * Restituye los caracteres que el servidor envía escapados.
	 */
	private static String desescapar(String mensaje) {
		return mensaje.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;quot;", "\"");
	}

	/**
	 * @return <code>data</code> de la respuesta si es un texto, si no
	 *         <code>null</code>.
	 */
	private static native String textoData(JavaScriptObject respuesta) /*-{
		if (respuesta == null) return null;
		var d = respuesta.data;
		return (typeof d == "string") ? d : null;
	}-*/;
}
