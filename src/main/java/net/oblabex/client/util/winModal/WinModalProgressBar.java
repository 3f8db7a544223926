package net.oblabex.client.util.winModal;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.Progressbar;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.events.CloseClickEvent;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.layout.VLayout;

/**
 * Ventana modal con una barra de progreso para los procesos largos (generación
 * de informes, circularizaciones, impresión de facturas). Opcionalmente muestra
 * un detalle con las líneas que agrega el proceso.
 */
public class WinModalProgressBar {

	private Window window;

	private Progressbar barra;

	private Label etiqueta;

	private Label detalle;

	private IButton botonCerrar;

	/** Valor que corresponde al 100 %. */
	private int maximo = 100;

	/** Valor actual del avance. */
	private int valor;

	/** Cierra la ventana al llegar al máximo. */
	private boolean cerrarAlTerminar;

	/** Texto acumulado del detalle. */
	private final StringBuilder textoDetalle = new StringBuilder();

	/**
	 * Constructor.
	 */
	public WinModalProgressBar() {
	}

	/**
	 * Construye y muestra la ventana de progreso.
	 * 
	 * @param titulo
	 *            título de la ventana.
	 * @param mensaje
	 *            mensaje inicial bajo la barra.
	 * @param maximo
	 *            valor que corresponde al proceso terminado.
	 * @param cerrarAlTerminar
	 *            cierra la ventana cuando el avance llega al máximo.
	 * @param mostrarDetalle
	 *            muestra el área de detalle del proceso.
	 */
	public void progressBarInit(String titulo, String mensaje, int maximo, boolean cerrarAlTerminar,
			boolean mostrarDetalle) {
		cerrar();
		this.maximo = maximo > 0 ? maximo : 1;
		this.valor = 0;
		this.cerrarAlTerminar = cerrarAlTerminar;
		textoDetalle.setLength(0);

		window = new Window();
		window.setTitle(titulo);
		window.setWidth(400);
		window.setHeight(mostrarDetalle ? 300 : 150);
		window.setIsModal(true);
		window.setShowModalMask(true);
		window.setAutoCenter(true);
		window.setShowMinimizeButton(false);
		window.setShowCloseButton(false);
		window.addCloseClickHandler(new CloseClickHandler() {
			public void onCloseClick(CloseClickEvent event) {
				cerrar();
			}
		});

		VLayout contenido = new VLayout();
		contenido.setWidth100();
		contenido.setHeight100();
		contenido.setPadding(10);
		contenido.setMembersMargin(8);
		contenido.setDefaultLayoutAlign(Alignment.CENTER);

		barra = new Progressbar();
		barra.setLength(360);
		barra.setBreadth(20);
		barra.setVertical(false);
		barra.setPercentDone(0);
		contenido.addMember(barra);

		etiqueta = new Label(mensaje);
		etiqueta.setWidth100();
		etiqueta.setHeight(20);
		etiqueta.setAlign(Alignment.CENTER);
		contenido.addMember(etiqueta);

		detalle = new Label();
		detalle.setWidth100();
		detalle.setHeight("*");
		detalle.setOverflow(Overflow.AUTO);
		detalle.setValign(VerticalAlignment.TOP);
		detalle.setVisible(mostrarDetalle);
		contenido.addMember(detalle);

		botonCerrar = new IButton("Cerrar");
		botonCerrar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				cerrar();
			}
		});
		botonCerrar.setVisible(false);
		contenido.addMember(botonCerrar);

		window.addItem(contenido);
		window.show();
	}

	/**
	 * Avanza un paso la barra.
	 * 
	 * @param mensaje
	 *            texto que describe el avance.
	 */
	public void progressBarIncremento(String mensaje) {
		progressBarIncremento(mensaje, valor + 1);
	}

	/**
	 * Fija el avance de la barra.
	 * 
	 * @param mensaje
	 *            texto que describe el avance.
	 * @param nuevoValor
	 *            avance actual (entre 0 y el máximo).
	 */
	public void progressBarIncremento(String mensaje, int nuevoValor) {
		if (window == null) {
			return;
		}
		valor = nuevoValor;
		int porcentaje = (int) ((long) Math.max(0, Math.min(valor, maximo)) * 100 / maximo);
		barra.setPercentDone(porcentaje);
		etiqueta.setContents(mensaje == null ? "" : mensaje);
		if (valor >= maximo) {
			if (cerrarAlTerminar) {
				cerrar();
			} else {
				botonCerrar.setVisible(true);
			}
		}
	}

	/**
	 * Agrega una línea al detalle del proceso.
	 * 
	 * @param linea
	 *            texto a agregar.
	 */
	public void progressAdicionarDetalle(String linea) {
		if (window == null) {
			return;
		}
		textoDetalle.append(escapar(linea)).append("<br>");
		detalle.setContents(textoDetalle.toString());
	}

	/**
	 * Muestra un error del proceso y detiene el avance.
	 * 
	 * @param mensaje
	 *            descripción del error.
	 * @param permitirCerrar
	 *            muestra el botón para cerrar la ventana.
	 */
	public void progressBarError(String mensaje, boolean permitirCerrar) {
		if (window == null) {
			return;
		}
		etiqueta.setContents("<span style=\"color:red\">" + escapar(mensaje) + "</span>");
		botonCerrar.setVisible(permitirCerrar);
		window.setShowCloseButton(permitirCerrar);
	}

	/**
	 * Cierra la ventana si está abierta.
	 */
	private void cerrar() {
		if (window != null) {
			Window w = window;
			window = null;
			w.destroy();
		}
	}

	private static String escapar(String texto) {
		if (texto == null) {
			return "";
		}
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
	}
}
