package net.oblabex.client.util.tools;

/**
 * Ajusta textos a un ancho fijo alineándolos a la izquierda (relleno con espacios a la derecha),
 * para las líneas de impresión de ancho fijo.
 */
public class RightPadder {

	/**
	 * Texto alineado a la izquierda en el ancho indicado; si es más largo se devuelve completo.
	 * Un texto <code>null</code> se toma como vacío.
	 */
	public static String rightPad(String texto, int ancho) {
		String valor = texto == null ? "" : texto;
		StringBuilder sb = new StringBuilder(valor);
		for (int i = valor.length(); i < ancho; i++) {
			sb.append(' ');
		}
		return sb.toString();
	}
}
