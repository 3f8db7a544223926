package net.oblabex.client.util.winModal;

import com.smartgwt.client.widgets.Canvas;

/**
 * Contenido y comportamiento de una ventana modal {@link WinModal}: título,
 * cuerpo y respuesta a los botones Aceptar y Cancelar.
 */
public interface WinModalAcciones {

	/**
	 * @return el título de la ventana.
	 */
	String defineTituloWinModal();

	/**
	 * @return el componente que se muestra en el cuerpo de la ventana.
	 */
	Canvas defineCuerpoWinModal();

	/**
	 * Se invoca después de mostrar la ventana.
	 */
	void postDraw();

	/**
	 * Se invoca al presionar el botón Aceptar. La ventana no se cierra sola:
	 * quien implementa decide cuándo cerrarla.
	 * 
	 * @param win
	 *            la ventana que invoca.
	 */
	void eventoAceptar(WinModal win);

	/**
	 * Se invoca al cancelar (botón Cancelar o botón cerrar de la ventana),
	 * antes de cerrar la ventana.
	 */
	void eventoCancelar();

	/**
	 * @return <code>true</code> si la ventana se puede cancelar.
	 */
	boolean permiteCancelar();
}
