package net.oblabex.client.util.winModal.acciones;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

/**
 * Contenido de una ventana modal que pide un único dato obligatorio (por
 * ejemplo el motivo de una anulación). Al aceptar, si el dato es válido, cierra
 * la ventana y entrega el texto a {@link #razon(String)}.
 */
public abstract class AccionesWinModalCampoUnico implements WinModalAcciones {

	/** Título de la ventana. */
	private final String titulo;

	/** Campo que captura el dato. */
	private final FormItem campo;

	/** Formulario que contiene el campo. */
	private DynamicForm form;

	/**
	 * Indica que la acción se realizó y que al volver a abrir la ventana el
	 * campo debe aparecer vacío.
	 */
	private boolean actualizarAlVolver;

	/**
	 * Constructor.
	 * 
	 * @param titulo
	 *            título de la ventana.
	 * @param campo
	 *            campo que captura el dato; se marca como obligatorio.
	 */
	public AccionesWinModalCampoUnico(String titulo, FormItem campo) {
		this.titulo = titulo;
		this.campo = campo;
		this.campo.setRequired(true);
	}

	/**
	 * Recibe el texto digitado por el usuario al aceptar.
	 * 
	 * @param valueAsString
	 *            el valor del campo.
	 */
	protected abstract void razon(String valueAsString);

	public String defineTituloWinModal() {
		return titulo;
	}

	public Canvas defineCuerpoWinModal() {
		form = new DynamicForm();
		form.setWidth100();
		form.setFields(campo);
		if (actualizarAlVolver) {
			campo.clearValue();
			actualizarAlVolver = false;
		}
		return form;
	}

	public void eventoAceptar(WinModal win) {
		if (form == null || !form.validate()) {
			return;
		}
		String valor = form.getValueAsString(campo.getName());
		win.winModalDestroy();
		razon(valor);
	}

	public void eventoCancelar() {
	}

	public boolean permiteCancelar() {
		return true;
	}

	/**
	 * @param actualizarAlVolver
	 *            <code>true</code> cuando la acción se completó y el campo debe
	 *            limpiarse la próxima vez que se abra la ventana.
	 */
	public void setActualizarAlVolver(boolean actualizarAlVolver) {
		this.actualizarAlVolver = actualizarAlVolver;
	}
}
