package net.oblabex.client.util.tools.colaAlgoritmica;

import java.util.LinkedList;

import net.oblabex.client.util.PostSecuencia;

/**
 * Cola de pasos que se ejecutan uno tras otro: cada paso llama a {@link #deColar()}
 * cuando termina (por ejemplo, en la respuesta del servidor) para que corra el siguiente.
 */
public class ColaAlgoritmica {

	private LinkedList<PostSecuencia> pasos = new LinkedList<PostSecuencia>();

	/** Agrega un paso al final de la cola */
	public void enColar(PostSecuencia paso) {
		pasos.addLast(paso);
	}

	/** Saca el primer paso de la cola y lo ejecuta; no hace nada si la cola está vacía */
	public void deColar() {
		if (pasos.isEmpty()) {
			return;
		}
		PostSecuencia paso = pasos.removeFirst();
		paso.accionesPostSecuencia();
	}
}
