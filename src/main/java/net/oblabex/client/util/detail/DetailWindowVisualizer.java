package net.oblabex.client.util.detail;

import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.CloseClickEvent;
import com.smartgwt.client.widgets.events.CloseClickHandler;

/**
 * Ventana (no modal, movible y redimensionable dentro de su contenedor) que
 * muestra un {@link DetailHolder}.
 */
public class DetailWindowVisualizer extends Window {

	/** Alto que se usa cuando no se indica uno. */
	private static final int ALTO_DEFECTO = 450;

	/**
	 * Constructor.
	 * 
	 * @param titulo
	 *            título de la ventana.
	 * @param alto
	 *            alto en píxeles; 0 = alto por defecto.
	 * @param holder
	 *            detalle a mostrar.
	 * @param ancho
	 *            ancho en píxeles; 0 = todo el ancho disponible.
	 */
	public DetailWindowVisualizer(String titulo, int alto, DetailHolder holder, int ancho) {
		setTitle(titulo);
		if (ancho > 0) {
			setWidth(ancho);
		} else {
			setWidth100();
		}
		setHeight(alto > 0 ? alto : ALTO_DEFECTO);
		setCanDragReposition(true);
		setCanDragResize(true);
		setKeepInParentRect(true);
		setShowMinimizeButton(true);
		setShowMaximizeButton(true);
		setShowCloseButton(true);
		addCloseClickHandler(new CloseClickHandler() {
			public void onCloseClick(CloseClickEvent event) {
				destroy();
			}
		});
		addItem(holder);
	}
}
