package net.oblabex.client.util.winModal.acciones;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.IFrameElement;
import com.google.gwt.event.dom.client.LoadEvent;
import com.google.gwt.event.dom.client.LoadHandler;
import com.google.gwt.user.client.ui.NamedFrame;
import com.google.gwt.user.client.ui.RootPanel;
import com.smartgwt.client.types.Encoding;
import com.smartgwt.client.types.FormMethod;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.HiddenItem;
import com.smartgwt.client.widgets.form.fields.UploadItem;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

/**
 * Contenido de una ventana modal que sube un archivo al servidor para las
 * pantallas de importación.
 * <p>
 * El archivo se envía con un formulario <code>multipart/form-data</code> por
 * <code>POST</code> a <code>&lt;service_url&gt;file/add.json</code> +
 * {@link ServicesPropertiesHandler#getAdicionales()}, con las partes
 * <code>archivo</code> (el archivo) y <code>funcionalidad</code>. La respuesta
 * llega a un marco oculto y se espera con la forma de un RestDataSource:
 * <code>{"response":{"status":0,"data":[{"file_name":"..."}]}}</code> (status
 * negativo con <code>data</code> = mensaje en caso de error). El nombre del
 * archivo guardado queda en el campo recibido; con carga múltiple los nombres
 * se acumulan separados por <code>;</code>.
 */
public class WinModalFileUpload implements WinModalAcciones {

	/** Contador para dar nombres únicos a los marcos ocultos. */
	private static int contadorMarcos = 0;

	/** Funcionalidad que se informa al servidor (p. ej. "carga_datos"). */
	private final String funcionalidad;

	/** Campo que recibe el nombre del archivo subido. */
	private final CcTextItem nombreArchivo;

	/** Acumula los nombres de varios archivos en el campo. */
	private boolean multiCarga;

	/** Extensiones permitidas (sin punto); vacío = todas. */
	private String[] validExtensions = new String[0];

	private DynamicForm form;

	private UploadItem upload;

	private Label estado;

	private NamedFrame marco;

	/** Ventana que espera la respuesta de la carga en curso. */
	private WinModal ventanaEnCarga;

	/** Nombre local del archivo en carga. */
	private String archivoEnCarga;

	/**
	 * Constructor.
	 * 
	 * @param funcionalidad
	 *            funcionalidad que se informa al servidor.
	 * @param nombreArchivo
	 *            campo que recibe el nombre del archivo subido.
	 */
	public WinModalFileUpload(String funcionalidad, CcTextItem nombreArchivo) {
		this.funcionalidad = funcionalidad;
		this.nombreArchivo = nombreArchivo;
	}

	public String defineTituloWinModal() {
		return "Cargar archivo";
	}

	public Canvas defineCuerpoWinModal() {
		crearMarco();
		VLayout cuerpo = new VLayout();
		cuerpo.setWidth100();
		cuerpo.setMembersMargin(5);

		form = new DynamicForm();
		form.setWidth100();
		form.setEncoding(Encoding.MULTIPART);
		form.setMethod(FormMethod.POST);
		form.setCanSubmit(true);
		form.setTarget(marco.getName());
		form.setAction(getUrlCarga());
		upload = new UploadItem("archivo", "Archivo");
		upload.setRequired(true);
		upload.setWidth(250);
		HiddenItem func = new HiddenItem("funcionalidad");
		func.setValue(funcionalidad);
		form.setFields(upload, func);
		cuerpo.addMember(form);

		estado = new Label();
		estado.setWidth100();
		estado.setHeight(20);
		cuerpo.addMember(estado);
		return cuerpo;
	}

	public void postDraw() {
		ventanaEnCarga = null;
		archivoEnCarga = null;
	}

	/**
	 * Valida el archivo elegido y lo envía al servidor.
	 */
	public void eventoAceptar(WinModal win) {
		if (ventanaEnCarga != null) {
			return;
		}
		if (!form.validate()) {
			return;
		}
		String nombre = nombreLocal(form.getValueAsString("archivo"));
		if (!extensionValida(nombre)) {
			SC.warn("El archivo debe tener extensión: " + listaExtensiones());
			return;
		}
		ventanaEnCarga = win;
		archivoEnCarga = nombre;
		estado.setContents("Cargando " + nombre + "...");
		form.submitForm();
	}

	public void eventoCancelar() {
		ventanaEnCarga = null;
	}

	public boolean permiteCancelar() {
		return true;
	}

	/**
	 * @param multiCarga
	 *            <code>true</code> para acumular los nombres de varios archivos
	 *            en el campo (separados por <code>;</code>).
	 */
	public void setMultiCarga(boolean multiCarga) {
		this.multiCarga = multiCarga;
	}

	/**
	 * @param validExtensions
	 *            extensiones permitidas, sin punto (p. ej. "csv").
	 */
	public void setValidExtensions(String[] validExtensions) {
		this.validExtensions = validExtensions == null ? new String[0] : validExtensions;
	}

	/**
	 * Procesa la respuesta del servidor que llegó al marco oculto.
	 */
	private void respuestaRecibida() {
		if (ventanaEnCarga == null) {
			return;
		}
		WinModal win = ventanaEnCarga;
		ventanaEnCarga = null;
		String texto = leerMarco();
		int status = leerStatus(texto);
		if (status == 0) {
			String guardado = leerNombreArchivo(texto);
			if (guardado == null || guardado.length() == 0) {
				guardado = archivoEnCarga;
			}
			String actual = nombreArchivo.getValueAsString();
			if (multiCarga && actual != null && actual.length() > 0) {
				nombreArchivo.setValue(actual + ";" + guardado);
			} else {
				nombreArchivo.setValue(guardado);
			}
			win.winModalDestroy();
		} else {
			String mensaje = leerMensaje(texto);
			estado.setContents("");
			SC.warn("No se pudo cargar el archivo" + (mensaje != null ? ": " + mensaje : "."));
		}
	}

	/**
	 * Crea, una sola vez, el marco oculto que recibe la respuesta.
	 */
	private void crearMarco() {
		if (marco != null) {
			return;
		}
		contadorMarcos++;
		marco = new NamedFrame("cargaArchivo" + contadorMarcos);
		marco.setSize("0px", "0px");
		marco.getElement().getStyle().setProperty("visibility", "hidden");
		marco.getElement().getStyle().setProperty("position", "absolute");
		marco.addLoadHandler(new LoadHandler() {
			public void onLoad(LoadEvent event) {
				respuestaRecibida();
			}
		});
		RootPanel.get().add(marco);
	}

	/**
	 * @return el texto del documento cargado en el marco oculto.
	 */
	private String leerMarco() {
		IFrameElement iframe = marco.getElement().cast();
		Document doc = iframe.getContentDocument();
		if (doc == null || doc.getBody() == null) {
			return "";
		}
		return doc.getBody().getInnerText();
	}

	private String getUrlCarga() {
		return AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/add.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionales();
	}

	/**
	 * Quita la ruta que algunos navegadores anteponen (C:\fakepath\...).
	 */
	private static String nombreLocal(String valor) {
		if (valor == null) {
			return "";
		}
		int pos = Math.max(valor.lastIndexOf('\\'), valor.lastIndexOf('/'));
		return pos >= 0 ? valor.substring(pos + 1) : valor;
	}

	private boolean extensionValida(String nombre) {
		if (validExtensions.length == 0) {
			return true;
		}
		String minus = nombre.toLowerCase();
		for (String ext : validExtensions) {
			if (ext != null && minus.endsWith("." + ext.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	private String listaExtensiones() {
		StringBuilder sb = new StringBuilder();
		for (String ext : validExtensions) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(ext);
		}
		return sb.toString();
	}

	/**
	 * @return el status de la respuesta JSON, o -1 si no se puede leer.
	 */
	private static native int leerStatus(String texto) /*-{
		try {
			var o = JSON.parse(texto);
			var r = o.response ? o.response : o;
			return (r.status === undefined || r.status === null) ? -1 : parseInt(r.status, 10);
		} catch (e) {
			return -1;
		}
	}-*/;

	/**
	 * @return el nombre del archivo guardado que informa el servidor, o null.
	 */
	private static native String leerNombreArchivo(String texto) /*-{
		try {
			var o = JSON.parse(texto);
			var r = o.response ? o.response : o;
			var d = r.data;
			if (d && d.length !== undefined && typeof d != "string") {
				var nombres = [];
				for (var i = 0; i < d.length; i++) {
					if (d[i] && d[i].file_name) nombres.push(d[i].file_name);
				}
				return nombres.length > 0 ? nombres.join(";") : null;
			}
			if (d && d.file_name) return d.file_name;
			return null;
		} catch (e) {
			return null;
		}
	}-*/;

	/**
	 * @return el mensaje de error de la respuesta, o el texto si no es JSON.
	 */
	private static native String leerMensaje(String texto) /*-{
		try {
			var o = JSON.parse(texto);
			var r = o.response ? o.response : o;
			if (typeof r.data == "string") return r.data;
			if (r.data && r.data.length) {
				var u = r.data[r.data.length - 1];
				if (u && u.mensaje) return u.mensaje;
			}
			return null;
		} catch (e) {
			return texto && texto.length > 0 ? texto.substring(0, 300) : null;
		}
	}-*/;
}
