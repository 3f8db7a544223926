package net.oblabex.client.util.tools;

/**
 * Ajusta textos a un ancho fijo alineándolos a la derecha (relleno con espacios a la izquierda),
 * para las líneas de impresión de ancho fijo.
 */
public class LeftPadder {

	/**
	 * Texto alineado a la derecha en el ancho indicado; si es más largo se devuelve completo.
	 * Un texto <code>null</code> se toma como vacío.
	 */
	public static String leftPad(String texto, int ancho) {
		String valor = texto == null ? "" : texto;
		StringBuilder sb = new StringBuilder();
		for (int i = valor.length(); i < ancho; i++) {
			sb.append(' ');
		}
		return sb.append(valor).toString();
	}

	/** Número alineado a la derecha en el ancho indicado */
	public static String leftPad(int numero, int ancho) {
		return leftPad(String.valueOf(numero), ancho);
	}
}
