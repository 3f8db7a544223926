package net.oblabex.client.util.tools;

/**
 * Condición de un {@link FiltroGenerico}: el campo debe tener el valor indicado.
 */
public class FiltroFindString {

	private String campo;
	private String valor;

	public FiltroFindString(String campo, String valor) {
		this.campo = campo;
		this.valor = valor;
	}

	/** Nombre del campo */
	public String getCampo() {
		return campo;
	}

	/** Valor buscado */
	public String getValor() {
		return valor;
	}
}
