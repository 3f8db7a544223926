package net.oblabex.client.util;

/**
 * Estados con los que se filtran y marcan los registros: activo, inactivo o todos.
 * El valor que viaja al servidor es el que entrega {@link #getEstado()}.
 */
public enum Estado {
	TRUE("true"), FALSE("false"), TODOS("todos");

	private final String estado;

	private Estado(String estado){
		this.estado = estado;
	}

	/** Valor del estado tal como se envía en criterios y formularios */
	public String getEstado(){
		return estado;
	}
}
