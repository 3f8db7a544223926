package net.oblabex.client.util;

/**
 * Acciones que se ejecutan al terminar una secuencia de operaciones
 * asincrónicas (por ejemplo, después de obtener un consecutivo o de guardar).
 */
public interface PostSecuencia {

	/**
	 * Se invoca cuando la secuencia ha terminado.
	 */
	void accionesPostSecuencia();
}
