package net.oblabex.client.util.transactions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.http.client.URL;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.HTMLFlow;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.Layout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.CellFormat;

/**
 * Base de las pantallas de transacción: título, cabecera, formulario de filtro
 * con su barra de botones, panel de resultados, formulario de edición y pie.
 * Mantiene además la cadena padre/hijas entre transacciones y el ítem
 * (registro, acción y objeto) que se comparte entre ellas.
 */
public abstract class GenericTransaction {

	/** Formateador de cifras disponible para las pantallas. */
	public CellFormat format = new CellFormat();

	/** Formulario de edición de la transacción. */
	protected DynamicForm editForm;

	/**
	 * Root panel. It holds principalLayout and, through addTransaction, the containers of the
	 * child transactions.
	 */
	private final VLayout contenedor = new VLayout();
	private final VLayout principalLayout = new VLayout(5);
	private final Label tituloLabel = new Label();
	private final VLayout headLayout = new VLayout();
	private final VLayout filterLayout = new VLayout(5);
	private final DynamicForm filterForm = new DynamicForm();
	private final HLayout filterButtonLayout = new HLayout(5);
	private final HLayout resultadosLayout = new HLayout(5);
	private final VLayout editLayout = new VLayout(5);
	private final HLayout editButtonLayout = new HLayout(5);
	private final HLayout footLayout = new HLayout(5);
	private HTMLFlow htmlHead;

	/**
	 * The buttons are created by field initializers, which run before the constructor calls
	 * inicializar.
	 */
	private final IButton filtrarButton = crearBoton("Filtrar", "./icon/search.png");
	private final IButton button1 = crearBoton("Nuevo", "./icon/add.png");
	private final IButton button2 = crearBoton("Editar", "./icon/edit.png");
	private final IButton button3 = crearBoton("Eliminar", "./icon/delete.png");
	private final IButton button4 = crearBoton("Imprimir", "./icon/print.png");
	private final IButton button5 = crearBoton("Opción", "./icon/run.png");
	private final IButton button6 = crearBoton("Opción", "./icon/run.png");
	private final IButton pdfButton = crearBoton("PDF", "./icon/pdf.png");
	private final IButton excelButton = crearBoton("Excel", "./icon/excel.png");
	private final IButton jasperButton = crearBoton("Visor", "./icon/view.png");
	private final IButton volverButton = crearBoton("Volver", "./icon/back.png");
	private final IButton guardarFormButton = crearBoton("Guardar", "./icon/ok.png");
	private final IButton cancelarFormButton = crearBoton("Cancelar", "./icon/cancel.png");

	private String titulo;
	private boolean drag;
	private boolean urlAdmin;

	private GenericTransaction padre;
	private final List<GenericTransaction> hijos = new ArrayList<GenericTransaction>();

	private Record recordItem;
	private ConstanteItem accionItem;
	private Object objetoItem;

	/**
	 * Construye la pantalla y llena el formulario de filtro con
	 * {@link #generarFilterItems()}.
	 */
	public GenericTransaction() {
		this(null);
	}

	/**
	 * Construye la pantalla con el formulario de filtro enlazado a la fuente de datos indicada
	 * antes de recibir sus ítems, para que estos se conserven.
	 */
	protected GenericTransaction(DataSource formDataSource) {
		// Panels and handlers must exist before the filter form gets its data source and items.
		inicializar();
		if (formDataSource != null) {
			// los campos de la fuente que no tienen ítem propio también quedan en el formulario
			filterForm.setUseAllDataSourceFields(true);
			filterForm.setDataSource(formDataSource);
		}
		// This runs inside the base constructor, so subclass fields are still at their defaults
		// when implementations run.
		FormItem[] items = generarFilterItems();
		// Merging needs both the items and the source. With null items, setFields is skipped and
		// the form keeps whatever the source gives it.
		if (items != null && formDataSource != null) {
			items = conCamposDeFuente(items, formDataSource);
		}
		if (items != null) {
			filterForm.setFields(items);
		}
	}

	/**
	 * Los ítems dados más uno por cada campo visible de la fuente que no tiene ítem propio (toma el editor del tipo
	 * del campo): así <code>getFilterForm().getItem(campo)</code> también encuentra los campos de la fuente.
	 */
	private static FormItem[] conCamposDeFuente(FormItem[] items, DataSource fuente) {
		// For example, items [a, b] and source fields a, c and hidden d give a, b, c.
		List<FormItem> todos = new ArrayList<FormItem>(Arrays.asList(items));
		List<String> nombres = new ArrayList<String>();
		for (FormItem item : items) {
			nombres.add(item.getName());
		}
		for (DataSourceField campo : fuente.getFields()) {
			// A field counts as hidden only when hidden is explicitly TRUE. A null value leaves it
			// visible.
			if (!nombres.contains(campo.getName()) && !Boolean.TRUE.equals(campo.getHidden())) {
				todos.add(new FormItem(campo.getName()));
			}
		}
		return todos.toArray(new FormItem[0]);
	}

	/**
	 * Arma los paneles y asigna los eventos de los botones.
	 */
	private void inicializar() {
		contenedor.setWidth100();
		contenedor.setHeight100();
		contenedor.setOverflow(Overflow.AUTO);
		// con la barra de desplazamiento que aparece al crecer un formulario, sus miembros no cambian de ancho ni
		// se vuelven a dibujar (un combo con el foco perdía su valor)
		contenedor.setLeaveScrollbarGap(true);

		principalLayout.setWidth100();
		principalLayout.setAutoHeight();
		principalLayout.setPadding(5);

		tituloLabel.setHeight(25);
		tituloLabel.setWidth100();
		tituloLabel.setStyleName("headerItem");
		// The title, head, edit and foot panels start hidden. setTitulo,
		// getHeadLayout/createHtmlHead and the show methods reveal them.
		tituloLabel.setVisible(false);

		headLayout.setWidth100();
		headLayout.setAutoHeight();
		headLayout.setVisible(false);

		filterForm.setWidth100();
		filterForm.setNumCols(4);
		filterForm.setIsGroup(true);
		filterForm.setGroupTitle("Filtro");

		filterButtonLayout.setWidth100();
		filterButtonLayout.setHeight(25);
		filterButtonLayout.setMembers(filtrarButton, button1, button2, button3, button4, button5, button6,
				pdfButton, excelButton, jasperButton, volverButton);
		// Button 5, button 6 and Volver start hidden. Button 6 gets no click handler here.
		button5.setVisible(false);
		button6.setVisible(false);
		volverButton.setVisible(false);

		filterLayout.setWidth100();
		filterLayout.setAutoHeight();
		filterLayout.setMembers(filterForm, filterButtonLayout);

		resultadosLayout.setWidth100();
		// Fixed height. Subclasses fill this panel through getResultados().
		resultadosLayout.setHeight(350);

		editForm = new DynamicForm();
		editForm.setWidth100();
		editForm.setNumCols(4);
		editButtonLayout.setHeight(25);
		editButtonLayout.setMembers(guardarFormButton, cancelarFormButton);
		editLayout.setWidth100();
		editLayout.setAutoHeight();
		editLayout.setMembers(editForm, editButtonLayout);
		editLayout.setVisible(false);

		footLayout.setWidth100();
		footLayout.setAutoHeight();
		footLayout.setVisible(false);

		// Member order is the vertical order on screen.
		principalLayout.setMembers(tituloLabel, headLayout, filterLayout, resultadosLayout, editLayout, footLayout);
		contenedor.addMember(principalLayout);

		filtrarButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoFiltrarTransaction();
			}
		});
		button1.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton1();
			}
		});
		button2.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton2();
			}
		});
		button3.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton3();
			}
		});
		button4.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton4();
			}
		});
		button5.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton5();
			}
		});
		pdfButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoPDF();
			}
		});
		excelButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoExcel();
			}
		});
		jasperButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoVisor();
			}
		});
		volverButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoVolverTransaction();
			}
		});
		guardarFormButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoGuardar();
			}
		});
		cancelarFormButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoCancelar();
			}
		});
	}

	private static IButton crearBoton(String titulo, String icono) {
		IButton boton = new IButton(titulo);
		boton.setIcon(icono);
		boton.setAutoFit(true);
		return boton;
	}

	// ------------------------------------------------------------------ hooks

	/**
	 * Ítems del formulario de filtro.
	 */
	protected abstract FormItem[] generarFilterItems();

	/**
	 * Ítems de fecha del filtro, que viajan al servidor como "yyyy-MM-dd".
	 */
	protected abstract FormItem[] filterFechas();

	/**
	 * Nombre del reporte Jasper de la pantalla (botones PDF, Excel y Visor).
	 */
	protected abstract String defineServicioJasper();

	/**
	 * Evento del botón Filtrar: valida el filtro y muestra los resultados.
	 */
	public void eventoFiltrarTransaction() {
		// In this class a valid filter only shows the results panel. Nothing is loaded here.
		if (filterForm.validate()) {
			showResultadosLayout(null);
		}
	}

	/** Evento del botón 1. */
	protected void eventoBoton1() {
	}

	/** Evento del botón 2. */
	protected void eventoBoton2() {
	}

	/** Evento del botón 3. */
	protected void eventoBoton3() {
	}

	/** Evento del botón 4. */
	protected void eventoBoton4() {
	}

	/** Evento del botón 5. */
	protected void eventoBoton5() {
	}

	/**
	 * Evento del botón PDF: reporte de la pantalla con los valores del filtro.
	 */
	protected void eventoPDF() {
		reporteFiltro(ConsultaGenerica.FormatJasper.PDF);
	}

	/**
	 * Evento del botón Excel: reporte de la pantalla con los valores del filtro.
	 */
	protected void eventoExcel() {
		reporteFiltro(ConsultaGenerica.FormatJasper.XLS);
	}

	/**
	 * Evento del botón Visor: reporte de la pantalla para el visor Jasper.
	 */
	protected void eventoVisor() {
		reporteFiltro(ConsultaGenerica.FormatJasper.JRPRINT);
	}

	private void reporteFiltro(ConsultaGenerica.FormatJasper formato) {
		String servicio = defineServicioJasper();
		// A null report name makes PDF, Excel and Visor do nothing, although the buttons stay
		// visible.
		if (servicio == null || !filterForm.validate()) {
			return;
		}
		jasperService(formato, servicio, filterForm.getValuesAsRecord());
	}

	/**
	 * Guarda el formulario de edición.
	 */
	protected void eventoGuardar() {
		// Without a data source on the edit form, Guardar does nothing.
		if (editForm.validate() && editForm.getDataSource() != null) {
			editForm.saveData();
		}
	}

	/**
	 * Descarta la edición en curso.
	 */
	protected void eventoCancelar() {
		editForm.clearValues();
		hideEditLayout(null);
	}

	/**
	 * Vuelve a la transacción padre.
	 */
	public void eventoVolverTransaction() {
		invocarPadre();
	}

	/**
	 * Se llama cuando la transacción recibe la acción de su padre o de una hija.
	 */
	public void actualizarEstadoItem() {
	}

	/**
	 * Muestra la transacción cuando vuelve a primer plano.
	 */
	public void maximizar() {
		// una hija que se muestra sola (sin invocarHijo) sigue oculta desde addTransaction
		contenedor.show();
		// The edit panel is not shown here, so an edit in progress stays hidden after returning.
		showPrincipalLayout(null);
		showFilterLayout(null);
		showResultadosLayout(null);
	}

	/**
	 * Oculta lo que estorba mientras se ve una transacción hija.
	 */
	public void minimizar() {
		hideResultadosLayout(null);
		hideEditLayout(null);
	}

	/**
	 * Datos que se entregan a la hija al invocarla o notificarla.
	 */
	public Map<ConstanteItem, Object> defineDatosParaHijo() {
		return null;
	}

	/**
	 * Datos que se devuelven al padre al volver a él.
	 */
	public Map<ConstanteItem, Object> defineDatosParaPadre() {
		return null;
	}

	/**
	 * Recibe los datos que entrega el padre.
	 */
	public void obtieneDatosDePadre(Map<ConstanteItem, Object> datos) {
	}

	/**
	 * Recibe los datos que devuelve una hija.
	 */
	public void obtieneDatosDeHijo(Map<ConstanteItem, Object> datos) {
	}

	// ------------------------------------------------------ padre e hijas

	/**
	 * Agrega una transacción hija; su panel queda oculto dentro de éste.
	 */
	public void addTransaction(GenericTransaction hijo) {
		// Adding a child twice would put its container into this layout twice and notify it twice.
		if (hijo == null || hijos.contains(hijo)) {
			return;
		}
		hijo.padre = this;
		hijos.add(hijo);
		hijo.contenedor.setVisible(false);
		contenedor.addMember(hijo.contenedor);
	}

	/**
	 * Muestra la transacción hija con el ítem actual de ésta.
	 */
	public void invocarHijo(GenericTransaction hijo) {
		if (hijo == null) {
			return;
		}
		addTransaction(hijo);
		// The child shares the same Record object, so attribute changes made by one are seen by
		// the other.
		hijo.recordItem = recordItem;
		hijo.accionItem = accionItem;
		hijo.objetoItem = objetoItem;
		// The data map may be null. The default defineDatosParaHijo always returns null.
		hijo.obtieneDatosDePadre(defineDatosParaHijo());
		// Hides only this transaction's results and edit panels. The title, head and filter stay
		// visible above the child.
		minimizar();
		hijo.contenedor.show();
		hijo.maximizar();
		// Called last, so the child reacts with its item set and its panel already visible.
		hijo.actualizarEstadoItem();
	}

	/**
	 * Oculta esta transacción y devuelve el control (y sus datos) al padre.
	 */
	public void invocarPadre() {
		// A root transaction has no parent, so Volver does nothing.
		if (padre == null) {
			return;
		}
		contenedor.hide();
		// Only the action and the object go back. The parent keeps its own recordItem.
		padre.accionItem = accionItem;
		padre.objetoItem = objetoItem;
		padre.obtieneDatosDeHijo(defineDatosParaPadre());
		padre.maximizar();
		padre.actualizarEstadoItem();
	}

	/**
	 * Entrega a las hijas la acción y los datos actuales de ésta; cada hija
	 * conserva su propio registro.
	 */
	public void notificarHijos() {
		// Reaches direct children only. defineDatosParaHijo is called once per child.
		for (GenericTransaction hijo : hijos) {
			hijo.accionItem = accionItem;
			hijo.objetoItem = objetoItem;
			hijo.obtieneDatosDePadre(defineDatosParaHijo());
			hijo.actualizarEstadoItem();
		}
	}

	/**
	 * Oculta las transacciones hijas que estén a la vista.
	 */
	public void ocultarHijos() {
		for (GenericTransaction hijo : hijos) {
			// Depth first: grandchildren are hidden before their parent.
			hijo.ocultarHijos();
			hijo.contenedor.hide();
		}
	}

	public GenericTransaction getPadre() {
		return padre;
	}

	public Record getRecordItem() {
		return recordItem;
	}

	public void setRecordItem(Record recordItem) {
		this.recordItem = recordItem;
	}

	public ConstanteItem getAccionItem() {
		return accionItem;
	}

	public void setAccionItem(ConstanteItem accionItem) {
		this.accionItem = accionItem;
	}

	public Object getObjetoItem() {
		return objetoItem;
	}

	public void setObjetoItem(Object objetoItem) {
		this.objetoItem = objetoItem;
	}

	// ------------------------------------------------------------ paneles

	/**
	 * Panel de la transacción, para ponerlo en una pestaña o ventana.
	 */
	public Canvas getComponent() {
		return contenedor;
	}

	public DynamicForm getFilterForm() {
		return filterForm;
	}

	/**
	 * Criterio del formulario de filtro con las fechas en "yyyy-MM-dd"; los
	 * ítems ocultos llevan su valor (un combo sin elección del usuario no lo
	 * pone en el criterio del formulario).
	 */
	public Criteria getCriteriaFilter() {
		return ServicesPropertiesHandler.getInstance().mapDateToCriteria(filterForm, filterFechas());
	}

	public Layout getFilterButtonLayout() {
		return filterButtonLayout;
	}

	/** Cabecera de la pantalla: quien la pide le pone su contenido (totales, datos del registro), así que queda a la vista. */
	public Layout getHeadLayout() {
		headLayout.show();
		return headLayout;
	}

	public Layout getResultados() {
		return resultadosLayout;
	}

	public Layout getFootLayout() {
		return footLayout;
	}

	public String getTitulo() {
		return titulo;
	}

	/**
	 * Título visible de la transacción.
	 */
	public void setTitulo(String titulo) {
		this.titulo = titulo;
		tituloLabel.setContents(titulo);
		// A null or empty title hides the label instead of leaving an empty bar.
		tituloLabel.setVisible(titulo != null && titulo.length() > 0);
	}

	/**
	 * Título del formulario de edición; vacío lo deja sin marco.
	 */
	public void setTituloForm(String tituloForm) {
		boolean conTitulo = tituloForm != null && tituloForm.length() > 0;
		editForm.setIsGroup(conTitulo);
		editForm.setGroupTitle(tituloForm);
	}

	public boolean isDrag() {
		return drag;
	}

	/**
	 * Indica si los resultados se pueden arrastrar (ventanas libres o registros de la grilla).
	 */
	public void setDrag(boolean drag) {
		this.drag = drag;
	}

	public boolean isUrlAdmin() {
		return urlAdmin;
	}

	/**
	 * Indica si la grilla lista con la fuente de datos de administración en vez
	 * de su fuente de consulta.
	 */
	public void setUrlAdmin(boolean urlAdmin) {
		this.urlAdmin = urlAdmin;
	}

	/**
	 * Cabecera HTML con parejas título/valor tomadas del registro del ítem.
	 *
	 * @param datos título visible y nombre del atributo del registro (o el valor ya formateado)
	 * @param columnas parejas por fila
	 */
	public void createHtmlHead(LinkedHashMap<String, String> datos, int columnas) {
		// Guards the modulo below against zero. For example, 5 pairs with columnas 2 give rows of
		// 2, 2 and 1.
		if (columnas < 1) {
			columnas = 1;
		}
		StringBuilder html = new StringBuilder("<table class=\"htmlHead\" cellpadding=\"3\"><tr>");
		int i = 0;
		for (Map.Entry<String, String> dato : datos.entrySet()) {
			if (i > 0 && i % columnas == 0) {
				html.append("</tr><tr>");
			}
			// el dato es un campo del registro, o ya el valor a mostrar (fechas o cifras con formato)
			String valor = dato.getValue() == null || !dato.getValue().matches("[A-Za-z_][A-Za-z0-9_]*") ? dato.getValue()
					: recordItem == null ? null : recordItem.getAttribute(dato.getValue());
			// Only the value is HTML-escaped.
			html.append("<td><b>").append(dato.getKey()).append(":</b></td><td>")
					.append(valor == null ? "" : SafeHtmlUtils.htmlEscape(valor)).append("</td>");
			i++;
		}
		html.append("</tr></table>");
		// Created once and inserted at index 0, so it stays above members added by callers. Later
		// calls only replace its contents.
		if (htmlHead == null) {
			htmlHead = new HTMLFlow();
			htmlHead.setWidth100();
			headLayout.addMember(htmlHead, 0);
		}
		htmlHead.setContents(html.toString());
		showHeadLayout(null);
	}

	/**
	 * Abre en otra ventana el reporte Jasper con los atributos del registro
	 * como parámetros.
	 */
	public void jasperService(ConsultaGenerica.FormatJasper formato, String servicio, Record parametros) {
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		// No "?" is added here. The report name follows the base URL directly, and every parameter
		// starts with "&".
		StringBuilder url = new StringBuilder(sph.getJasper_url()).append(servicio);
		if (parametros != null) {
			Record registro = sph.mapDateToRecord(parametros);
			for (String nombre : registro.getAttributes()) {
				String valor = registro.getAttribute(nombre);
				// Case-insensitive match. Only these two parameters lose their accents.
				if ("nombre_reporte".equalsIgnoreCase(nombre) || "nombre_tipo".equalsIgnoreCase(nombre)) {
					valor = sinTildes(valor);
				}
				// Attribute names go into the URL as they are. Only the values pass through
				// textoParametro.
				url.append("&PARAM_").append(nombre).append("=").append(textoParametro(valor));
			}
		}
		url.append("&format=").append(formato.toString()).append(sph.getAdicionalesJasper());
		Window.open(url.toString(), "", "");
	}

	private static String sinTildes(String texto) {
		if (texto == null) {
			return null;
		}
		// Both strings are parallel and must keep the same length, because the character at
		// position i is replaced by the one at i in sin. "Año Ñu" becomes "Ano Nu"; ü or à stay
		// unchanged.
		String con = "áéíóúÁÉÍÓÚñÑ";
		String sin = "aeiouAEIOUnN";
		for (int i = 0; i < con.length(); i++) {
			texto = texto.replace(con.charAt(i), sin.charAt(i));
		}
		return texto;
	}

	public void showHeadLayout(Object o) {
		headLayout.show();
	}

	public void hideHeadLayout(Object o) {
		headLayout.hide();
	}

	public void showFilterLayout(Object o) {
		filterLayout.show();
	}

	public void hideFilterLayout(Object o) {
		filterLayout.hide();
	}

	public void showResultadosLayout(Object o) {
		resultadosLayout.show();
	}

	public void hideResultadosLayout(Object o) {
		resultadosLayout.hide();
	}

	public void showEditLayout(Object o) {
		editLayout.show();
	}

	public void hideEditLayout(Object o) {
		editLayout.hide();
	}

	public void showFootLayout(Object o) {
		footLayout.show();
	}

	public void hideFootLayout(Object o) {
		footLayout.hide();
	}

	public void showPrincipalLayout(Object o) {
		principalLayout.show();
	}

	public void hidePrincipalLayout(Object o) {
		principalLayout.hide();
	}

	/** Muestra el botón Volver. */
	public void showVolverButton() {
		volverButton.show();
	}

	public void setVisibleVolverButton(boolean visible) {
		volverButton.setVisible(visible);
	}

	// ------------------------------------------------------------ botones

	public IButton getFiltrarButton() {
		return filtrarButton;
	}

	public IButton getButton1() {
		return button1;
	}

	public IButton getButton2() {
		return button2;
	}

	public IButton getButton3() {
		return button3;
	}

	public IButton getButton4() {
		return button4;
	}

	public IButton getButton5() {
		return button5;
	}

	public IButton getButton6() {
		return button6;
	}

	public IButton getPdfButton() {
		return pdfButton;
	}

	public IButton getExcelButton() {
		return excelButton;
	}

	public IButton getJasperButton() {
		return jasperButton;
	}

	public IButton getGuardarFormButton() {
		return guardarFormButton;
	}

	/** Reporte de la pantalla con cada valor del filtro como parámetro, en el formato indicado. */
	protected void reporteFormulario(ConsultaGenerica.FormatJasper formato) {
		String servicio = defineServicioJasper();
		if (servicio != null && getFilterForm().validate()) {
			// Unlike reporteFiltro, this sends the raw form values. There is no mapDateToRecord
			// and no accent stripping.
			buttonFormat(formato, servicio, null);
		}
	}

	/**
	 * Abre en otra ventana el reporte Jasper con todos los valores del
	 * formulario de filtro como parámetros (fechas en "yyyy-MM-dd").
	 * 
	 * @param formato formato de salida
	 * @param servicio nombre del reporte
	 * @param detalle nombres de ítems del filtro que además se envían con el
	 *            nombre de su campo de despliegue; puede ser <code>null</code>
	 */
	protected void buttonFormat(ConsultaGenerica.FormatJasper formato, String servicio, Collection<String> detalle) {
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		DynamicForm form = getFilterForm();
		StringBuilder url = new StringBuilder(sph.getJasper_url()).append(servicio);
		// Includes every item value. Keys of empty items are not added.
		Map<?, ?> valores = form.getValues();
		for (Map.Entry<?, ?> valor : valores.entrySet()) {
			url.append("&PARAM_").append(valor.getKey()).append("=").append(textoParametro(valor.getValue()));
		}
		if (detalle != null) {
			// Each listed item is sent again under its display field name with the same stored
			// value. For example, "cliente" with display field "nombre_cliente" gives
			// &PARAM_cliente=7&PARAM_nombre_cliente=7.
			for (String nombre : detalle) {
				FormItem item = form.getField(nombre);
				if (item != null) {
					// Without a display field, the item is repeated under its own name.
					String campo = item.getDisplayFieldName() != null ? item.getDisplayFieldName() : nombre;
					url.append("&PARAM_").append(campo).append("=").append(textoParametro(form.getValue(nombre)));
				}
			}
		}
		url.append("&format=").append(formato.toString()).append(sph.getAdicionalesJasper());
		Window.open(url.toString(), "", "");
	}

	private static String textoParametro(Object valor) {
		// Dates are formatted but not URL-encoded.
		if (valor instanceof Date) {
			return ServicesPropertiesHandler.getInstance().formatDate((Date) valor);
		}
		if (valor == null) {
			// A null value still sends the parameter, as "&PARAM_x=".
			return "";
		}
		return URL.encodeQueryString(String.valueOf(valor));
	}
}
