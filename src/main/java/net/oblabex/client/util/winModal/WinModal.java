package net.oblabex.client.util.winModal;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.events.CloseClickEvent;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.LayoutSpacer;
import com.smartgwt.client.widgets.layout.VLayout;

/**
 * Ventana modal cuyo título, cuerpo y acciones de los botones Aceptar y
 * Cancelar los define un {@link WinModalAcciones}. Cada llamado a
 * {@link #iniciarWinModal()} construye y muestra una ventana nueva, de modo que
 * la misma instancia se puede abrir varias veces.
 */
public class WinModal {

	/** Acciones que definen el contenido de la ventana. */
	private WinModalAcciones winModalAcciones;

	/** Ventana visible (la última construida). */
	private Window window;

	/** Indica si la ventana actual ya fue destruida. */
	private boolean destruida = true;

	private int width = 400;

	private int height = 300;

	/** Espacio sobre el cuerpo (píxeles o porcentaje, p. ej. "5%"). */
	private String espacioTop;

	/** Espacio bajo el cuerpo (píxeles o porcentaje). */
	private String espacioBottom;

	/** Alineación horizontal del cuerpo dentro de la ventana. */
	private Alignment align = Alignment.CENTER;

	private String tituloBotonOK = "Aceptar";

	private String tituloBotonCancelar = "Cancelar";

	private boolean verBotones = true;

	private boolean botonCerrar = false;

	/** Barra de botones de la ventana actual. */
	private HLayout botonesLayout;

	/**
	 * Constructor.
	 */
	public WinModal() {
	}

	/**
	 * Construye la ventana con el título y el cuerpo que entrega el
	 * {@link WinModalAcciones} asignado, la muestra centrada y modal e invoca
	 * {@link WinModalAcciones#postDraw()}.
	 */
	public void iniciarWinModal() {
		if (winModalAcciones == null) {
			throw new IllegalStateException("WinModal sin WinModalAcciones asignado");
		}
		winModalDestroy();

		window = new Window() {
			@Override
			protected void onDestroy() {
				destruida = true;
				super.onDestroy();
			}
		};
		destruida = false;
		window.setTitle(winModalAcciones.defineTituloWinModal());
		window.setWidth(width);
		window.setHeight(height);
		window.setIsModal(true);
		window.setShowModalMask(true);
		window.setAutoCenter(true);
		window.setShowMinimizeButton(false);
		window.setShowCloseButton(botonCerrar);
		window.setCanDragResize(true);
		window.addCloseClickHandler(new CloseClickHandler() {
			public void onCloseClick(CloseClickEvent event) {
				cancelar();
			}
		});

		VLayout contenido = new VLayout();
		contenido.setWidth100();
		contenido.setHeight100();
		contenido.setMembersMargin(5);
		contenido.setPadding(5);
		contenido.setDefaultLayoutAlign(align);

		if (espacioTop != null) {
			contenido.addMember(crearEspacio(espacioTop));
		}
		Canvas cuerpo = winModalAcciones.defineCuerpoWinModal();
		if (cuerpo != null) {
			if (!cuerpo.isCreated()) {
				cuerpo.setLayoutAlign(align);
			}
			contenido.addMember(cuerpo);
		}
		if (espacioBottom != null) {
			contenido.addMember(crearEspacio(espacioBottom));
		}

		botonesLayout = new HLayout();
		botonesLayout.setWidth100();
		botonesLayout.setHeight(30);
		botonesLayout.setAlign(Alignment.CENTER);
		botonesLayout.setMembersMargin(10);
		IButton botonOK = new IButton(tituloBotonOK);
		botonOK.setAutoFit(true);
		botonOK.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				winModalAcciones.eventoAceptar(WinModal.this);
			}
		});
		IButton botonCancelar = new IButton(tituloBotonCancelar);
		botonCancelar.setAutoFit(true);
		botonCancelar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				cancelar();
			}
		});
		botonesLayout.addMember(botonOK);
		botonesLayout.addMember(botonCancelar);
		botonesLayout.setVisible(verBotones);
		contenido.addMember(botonesLayout);

		window.addItem(contenido);
		window.show();
		window.centerInPage();
		winModalAcciones.postDraw();
	}

	/**
	 * Cancela la ventana si las acciones lo permiten: invoca
	 * {@link WinModalAcciones#eventoCancelar()} y la cierra.
	 */
	private void cancelar() {
		if (winModalAcciones.permiteCancelar()) {
			winModalAcciones.eventoCancelar();
			winModalDestroy();
		}
	}

	/**
	 * Crea un espacio vertical del alto indicado.
	 */
	private static LayoutSpacer crearEspacio(String alto) {
		LayoutSpacer espacio = new LayoutSpacer();
		espacio.setHeight(alto);
		return espacio;
	}

	/**
	 * Cierra y destruye la ventana actual si todavía existe.
	 */
	public void winModalDestroy() {
		if (window != null && !destruida) {
			destruida = true;
			window.destroy();
		}
	}

	/**
	 * @return la ventana SmartGWT construida por {@link #iniciarWinModal()}.
	 */
	public Window getWindow() {
		return window;
	}

	/**
	 * Asigna las acciones que definen la ventana.
	 */
	public void setWinModalAcciones(WinModalAcciones winModalAcciones) {
		this.winModalAcciones = winModalAcciones;
	}

	public void setWidth(int width) {
		this.width = width;
		if (window != null && !destruida) {
			window.setWidth(width);
		}
	}

	public void setHeight(int height) {
		this.height = height;
		if (window != null && !destruida) {
			window.setHeight(height);
		}
	}

	/**
	 * @param espacioTop
	 *            espacio sobre el cuerpo, en píxeles o porcentaje ("5%").
	 */
	public void setEspacioTop(String espacioTop) {
		this.espacioTop = espacioTop;
	}

	/**
	 * @param espacioBottom
	 *            espacio bajo el cuerpo, en píxeles o porcentaje ("5%").
	 */
	public void setEspacioBottom(String espacioBottom) {
		this.espacioBottom = espacioBottom;
	}

	/**
	 * @param align
	 *            alineación horizontal del cuerpo.
	 */
	public void setAlign(Alignment align) {
		this.align = align;
	}

	public void setTituloBotonOK(String tituloBotonOK) {
		this.tituloBotonOK = tituloBotonOK;
	}

	public void setTituloBotonCancelar(String tituloBotonCancelar) {
		this.tituloBotonCancelar = tituloBotonCancelar;
	}

	/**
	 * Muestra u oculta los botones Aceptar y Cancelar; se puede llamar antes o
	 * después de {@link #iniciarWinModal()}.
	 */
	public void setVerBotones(boolean verBotones) {
		this.verBotones = verBotones;
		if (botonesLayout != null && !destruida) {
			botonesLayout.setVisible(verBotones);
		}
	}

	/**
	 * Muestra u oculta el botón cerrar de la barra de título; se puede llamar
	 * antes o después de {@link #iniciarWinModal()}.
	 */
	public void verBotonCerrar(boolean ver) {
		this.botonCerrar = ver;
		if (window != null && !destruida) {
			window.setShowCloseButton(ver);
		}
	}
}
