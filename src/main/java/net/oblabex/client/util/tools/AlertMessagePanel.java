package net.oblabex.client.util.tools;

import com.google.gwt.user.client.Timer;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

/**
 * Panel de avisos no modal: muestra un mensaje en la esquina superior derecha de la página
 * durante un tiempo ({@link #setTime(int)}, 2000 ms por defecto) o hasta que se hace clic en él.
 */
public class AlertMessagePanel {

	private static final int ANCHO = 340;
	private static final int MARGEN = 10;

	private static AlertMessagePanel instance;

	private Label panel;
	private int tiempo = 2000;
	private Timer ocultar = new Timer() {
		@Override
		public void run() {
			panel.hide();
		}
	};

	public static AlertMessagePanel getInstance() {
		if (instance == null) {
			instance = new AlertMessagePanel();
		}
		return instance;
	}

	private AlertMessagePanel() {
		panel = new Label();
		panel.setWidth(ANCHO);
		panel.setAutoHeight();
		panel.setPadding(10);
		panel.setWrap(true);
		panel.setAlign(Alignment.CENTER);
		panel.setShowShadow(true);
		panel.setBorder("1px solid #808080");
		panel.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				ocultar.cancel();
				panel.hide();
			}
		});
	}

	/** Tiempo, en milisegundos, que permanecen visibles los mensajes siguientes */
	public void setTime(int milisegundos) {
		this.tiempo = milisegundos;
	}

	/** Mensaje de operación exitosa (verde) */
	public void successfulMessage(String mensaje) {
		mostrar(mensaje, "#dff0d8", "#3c763d");
	}

	/** Mensaje de advertencia (amarillo) */
	public void warningMessage(String mensaje) {
		mostrar(mensaje, "#fcf8e3", "#8a6d3b");
	}

	/** Mensaje importante (rojo) */
	public void importantMessage(String mensaje) {
		mostrar(mensaje, "#f2dede", "#a94442");
	}

	private void mostrar(String mensaje, String fondo, String color) {
		ocultar.cancel();
		panel.setBackgroundColor(fondo);
		panel.setContents("<span style=\"color:" + color + ";font-weight:bold;\">" + mensaje + "</span>");
		panel.moveTo(com.smartgwt.client.util.Page.getWidth() - ANCHO - MARGEN, MARGEN);
		if (!panel.isDrawn().booleanValue()) {
			panel.draw();
		}
		panel.show();
		panel.bringToFront();
		ocultar.schedule(tiempo);
	}
}
