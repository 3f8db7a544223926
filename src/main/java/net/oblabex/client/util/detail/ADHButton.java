package net.oblabex.client.util.detail;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

/**
 * Botón de acción por fila de la grilla de un {@link DetailHolder}. Se muestra
 * en la columna cuyo nombre es el "reemplazo" del botón y, al pulsarlo, ejecuta
 * {@link #executeAction(Record)} con el registro de la fila.
 */
public abstract class ADHButton {

	/**
	 * Tipo de botón.
	 */
	public enum TYPE {
		/** Botón de imagen. */
		IBUTTON
	}

	private final TYPE type;

	/** Imagen del botón. */
	private String src;

	/** Nombre de la columna de la grilla que ocupa el botón. */
	private String reemplazo;

	/**
	 * Constructor.
	 * 
	 * @param type
	 *            tipo de botón.
	 */
	public ADHButton(TYPE type) {
		this.type = type;
	}

	/**
	 * Acción del botón.
	 * 
	 * @param r
	 *            registro de la fila pulsada.
	 */
	protected abstract void executeAction(Record r);

	/**
	 * @param src
	 *            imagen del botón (relativa al directorio de imágenes).
	 */
	public void setSrc(String src) {
		this.src = src;
	}

	/**
	 * @param reemplazo
	 *            nombre de la columna de la grilla que ocupa el botón.
	 */
	public void setReemplazo(String reemplazo) {
		this.reemplazo = reemplazo;
	}

	/**
	 * @return el nombre de la columna que ocupa el botón.
	 */
	String getReemplazo() {
		return reemplazo;
	}

	/**
	 * Crea el componente del botón para una fila.
	 * 
	 * @param registro
	 *            registro de la fila.
	 */
	Canvas crearComponente(final Record registro) {
		switch (type) {
		case IBUTTON:
		default:
			return crearBotonImagen(registro);
		}
	}

	/**
	 * Crea un botón de imagen que ejecuta la acción con el registro.
	 */
	private Canvas crearBotonImagen(final Record registro) {
		ImgButton boton = new ImgButton();
		boton.setSrc(src);
		boton.setWidth(16);
		boton.setHeight(16);
		boton.setShowRollOver(false);
		boton.setShowDown(false);
		boton.setPrompt(reemplazo);
		boton.setLayoutAlign(com.smartgwt.client.types.Alignment.CENTER);
		boton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				executeAction(registro);
			}
		});
		return boton;
	}
}
