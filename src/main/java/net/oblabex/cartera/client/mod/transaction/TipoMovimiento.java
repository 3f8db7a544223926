/*
 * Lists four inventory movement kinds, each pairing a display title with an explicit number that
 * matches its declaration position, 0 through 3.
 */
package net.oblabex.cartera.client.mod.transaction;

public enum TipoMovimiento {

	NULO("Nulo", 0),
	ENTRADA("Entrada - Inventario", 1),
	TRASLADO("Traslado  - Inventario", 2),
	SALIDA("Salida - Inventario", 3);
	
	private String titulo;
	private int ordinal;
	
	TipoMovimiento(String titulo, int ordinal) {
		this.titulo = titulo;
		this.ordinal = ordinal;
	}

	public String getTitulo() {
		return titulo;
	}

	public int getOrdinal() {
		return ordinal;
	}
	
}
