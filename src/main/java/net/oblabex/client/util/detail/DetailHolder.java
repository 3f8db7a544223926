package net.oblabex.client.util.detail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.RecordComponentPoolingMode;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.DrawEvent;
import com.smartgwt.client.widgets.events.DrawHandler;
import com.smartgwt.client.widgets.grid.HeaderSpan;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;
import com.smartgwt.client.widgets.grid.events.RecordDoubleClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordDoubleClickHandler;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.viewer.DetailViewer;

import net.oblabex.client.util.winModal.WinModalError;

/**
 * Detalle de una consulta: un encabezado con los datos del filtro, una grilla
 * sobre un DataSource, una fila de totales tomada de un DataSource de sumas y,
 * opcionalmente, grillas adicionales ("post grids"), botones por fila, un
 * detalle al pasar el ratón, celdas negativas en rojo y un detalle hijo por
 * registro (otro {@link DetailHolder} filtrado por los campos llave del
 * registro).
 * <p>
 * Los componentes se construyen y consultan al dibujarse; después,
 * {@link #setCriteria(Criteria)} vuelve a consultar.
 */
public class DetailHolder extends VLayout {

	/** Alto del detalle hijo mostrado dentro de la grilla. */
	private static final int ALTO_HIJO = 300;

	/** Ancho de la ventana del detalle hijo cuando no hay ventana padre. */
	private static final int ANCHO_VENTANA_HIJO = 850;

	/** Grilla adicional bajo la principal. */
	private static class PostGrid {
		final DataSource ds;
		final ListGridField[] fields;
		final HeaderSpan[] spans;

		PostGrid(DataSource ds, ListGridField[] fields, HeaderSpan[] spans) {
			this.ds = ds;
			this.fields = fields;
			this.spans = spans;
		}
	}

	private final DataSource ds;

	private final DataSource sumDs;

	private final ListGridField[] fields;

	private Criteria criteria;

	/** Filas del encabezado: título, valor, título, valor... */
	private String[][] detFields;

	private Collection<String> childKeys;

	private DetailHolder child;

	private String childTitle;

	private boolean autoExpand = true;

	private boolean checkExpand;

	private ArrayList<ADHButton> buttonsGrid = new ArrayList<ADHButton>();

	private String[] buttonNamesGrid = new String[0];

	private boolean hasHover;

	private DataSource hoverDS;

	private String[] negativeRedCells = new String[0];

	private final List<PostGrid> postGrids = new ArrayList<PostGrid>();

	private int subPostHeight = 100;

	/** Registro del detalle padre, cuando este detalle es un hijo. */
	private Record registroPadre;

	/** Indica si los componentes ya se construyeron. */
	private boolean construido;

	private ListGrid grid;

	private ListGrid sumGrid;

	private final List<ListGrid> gridsPost = new ArrayList<ListGrid>();

	/**
	 * Constructor.
	 * 
	 * @param ds
	 *            DataSource de la grilla.
	 * @param sumDs
	 *            DataSource de los totales (o <code>null</code>).
	 * @param fields
	 *            campos de la grilla.
	 */
	public DetailHolder(DataSource ds, DataSource sumDs, ListGridField[] fields) {
		this.ds = ds;
		this.sumDs = sumDs;
		this.fields = fields == null ? new ListGridField[0] : fields;
		setWidth100();
		setHeight100();
		setMembersMargin(3);
		addDrawHandler(new DrawHandler() {
			public void onDraw(DrawEvent event) {
				if (!construido) {
					construir();
					consultar();
				}
			}
		});
	}

	/**
	 * Crea un detalle vacío de la misma clase; lo usan las copias para los
	 * detalles hijos.
	 */
	protected DetailHolder nuevaInstancia(DataSource ds, DataSource sumDs, ListGridField[] fields) {
		return new DetailHolder(ds, sumDs, fields);
	}

	/**
	 * @return <code>true</code> si, como detalle hijo, se muestra en una ventana
	 *         aparte en lugar de dentro de la grilla del padre.
	 */
	protected boolean isVentanaExterna() {
		return false;
	}

	/**
	 * Fija el criterio de consulta; si el detalle ya está dibujado, vuelve a
	 * consultar.
	 */
	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
		if (construido) {
			consultar();
		}
	}

	/**
	 * @param detFields
	 *            filas del encabezado {título, valor, título, valor...}; en un
	 *            detalle hijo, un valor que sea el nombre de un atributo del
	 *            registro padre se reemplaza por el valor de ese atributo.
	 */
	public void setDetFields(String[][] detFields) {
		this.detFields = detFields;
	}

	/**
	 * Define el detalle hijo de cada registro.
	 * 
	 * @param keyFields
	 *            campos que filtran al hijo; el valor se toma del registro o,
	 *            si no lo trae, del criterio de este detalle.
	 * @param child
	 *            plantilla del detalle hijo.
	 */
	public void setChild(Collection<String> keyFields, DetailHolder child) {
		this.childKeys = keyFields;
		this.child = child;
	}

	/**
	 * @param childTitle
	 *            título del detalle hijo.
	 */
	public void setChildTitle(String childTitle) {
		this.childTitle = childTitle;
	}

	/**
	 * @param autoExpand
	 *            <code>true</code> para abrir el detalle hijo con un clic en la
	 *            fila; con <code>false</code> se abre con el icono de expansión
	 *            (o doble clic si el hijo se muestra en otra ventana).
	 */
	public void setAutoExpand(boolean autoExpand) {
		this.autoExpand = autoExpand;
	}

	/**
	 * @param checkExpand
	 *            <code>true</code> para permitir abrir el detalle hijo sólo en
	 *            los registros que traen todos los campos llave.
	 */
	public void setCheckExpand(boolean checkExpand) {
		this.checkExpand = checkExpand;
	}

	/**
	 * @param buttonsGrid
	 *            botones por fila; cada uno ocupa la columna de su reemplazo.
	 */
	public void setButtonsGrid(ArrayList<ADHButton> buttonsGrid) {
		this.buttonsGrid = buttonsGrid == null ? new ArrayList<ADHButton>() : buttonsGrid;
	}

	/**
	 * @param buttonNamesGrid
	 *            nombres de las columnas que muestran botones.
	 */
	public void setButtonNamesGrid(String[] buttonNamesGrid) {
		this.buttonNamesGrid = buttonNamesGrid == null ? new String[0] : buttonNamesGrid;
	}

	/**
	 * @param hasHover
	 *            muestra el detalle del registro al pasar el ratón.
	 */
	public void setHasHover(boolean hasHover) {
		this.hasHover = hasHover;
	}

	/**
	 * @param hoverDS
	 *            DataSource cuyos campos se muestran al pasar el ratón.
	 */
	public void setHoverDS(DataSource hoverDS) {
		this.hoverDS = hoverDS;
	}

	/**
	 * @param negativeRedCells
	 *            campos cuyos valores negativos se muestran en rojo.
	 */
	public void setNegativeRedCells(String[] negativeRedCells) {
		this.negativeRedCells = negativeRedCells == null ? new String[0] : negativeRedCells;
	}

	/**
	 * @param subPostHeight
	 *            alto de las grillas adicionales.
	 */
	public void setSubPostHeight(int subPostHeight) {
		this.subPostHeight = subPostHeight;
	}

	/**
	 * Agrega una grilla bajo la principal, consultada con el mismo criterio.
	 */
	public void addPostGrid(DataSource ds, ListGridField[] fields, HeaderSpan[] spans) {
		postGrids.add(new PostGrid(ds, fields, spans));
	}

	/**
	 * Construye los componentes con la configuración recibida.
	 */
	private void construir() {
		construido = true;
		if (detFields != null && detFields.length > 0) {
			HTMLTable tabla = new HTMLTable();
			for (String[] fila : detFields) {
				String[] celdas = new String[fila == null ? 0 : fila.length];
				for (int i = 0; i < celdas.length; i++) {
					celdas[i] = (i % 2 == 1) ? resolverValor(fila[i]) : fila[i];
				}
				tabla.addRow(celdas);
			}
			addMember(tabla.renderAsLabel("#d7e6ec"));
		}

		grid = crearGrillaPrincipal();
		grid.setWidth100();
		grid.setHeight("*");
		grid.setDataSource(ds);
		grid.setAutoFetchData(false);
		grid.setFields(camposConBotones());
		grid.setCanEdit(false);
		addMember(grid);

		if (sumDs != null) {
			sumGrid = new ListGrid() {
				@Override
				public boolean canExpandRecord(ListGridRecord record, int rowNum) {
					return false;
				}
			};
			sumGrid.setWidth100();
			sumGrid.setHeight(50);
			sumGrid.setShowHeader(false);
			sumGrid.setCanSort(false);
			// la columna de expansión de la grilla principal, vacía: cada total queda bajo su título
			sumGrid.setCanExpandRecords(child != null && !child.isVentanaExterna());
			sumGrid.setFields(copiarCampos(fields));
			addMember(sumGrid);
		}

		for (PostGrid p : postGrids) {
			ListGrid g = new ListGrid();
			g.setWidth100();
			g.setHeight(subPostHeight);
			g.setDataSource(p.ds);
			g.setAutoFetchData(false);
			g.setFields(p.fields);
			if (p.spans != null && p.spans.length > 0) {
				g.setHeaderSpans(p.spans);
			}
			gridsPost.add(g);
			addMember(g);
		}
	}

	/**
	 * Crea la grilla principal con los botones por fila, el detalle al pasar
	 * el ratón, las celdas negativas en rojo y el detalle hijo.
	 */
	private ListGrid crearGrillaPrincipal() {
		final boolean conHover = hasHover || hoverDS != null;
		final boolean hijoEnGrilla = child != null && !child.isVentanaExterna();
		ListGrid g = new ListGrid() {
			@Override
			protected Canvas createRecordComponent(ListGridRecord record, Integer colNum) {
				ADHButton boton = buscarBoton(getFieldName(colNum.intValue()));
				return boton == null ? null : boton.crearComponente(record);
			}

			@Override
			protected Canvas getCellHoverComponent(Record record, Integer rowNum, Integer colNum) {
				DetailViewer visor = new DetailViewer();
				visor.setWidth(350);
				visor.setDataSource(hoverDS != null ? hoverDS : ds);
				visor.setData(new Record[] { record });
				return visor;
			}

			@Override
			protected String getCellCSSText(ListGridRecord record, int rowNum, int colNum) {
				if (record != null && esNegativo(record, getFieldName(colNum))) {
					return "color:red;";
				}
				return super.getCellCSSText(record, rowNum, colNum);
			}

			@Override
			public boolean canExpandRecord(ListGridRecord record, int rowNum) {
				return hijoEnGrilla && (!checkExpand || tieneLlaves(record));
			}

			@Override
			protected Canvas getExpansionComponent(ListGridRecord record) {
				DetailHolder hijo = crearHijo(record);
				hijo.setHeight(ALTO_HIJO);
				if (childTitle == null) {
					return hijo;
				}
				VLayout contenedor = new VLayout();
				contenedor.setWidth100();
				contenedor.setHeight(ALTO_HIJO + 22);
				Label titulo = new Label("<b>" + childTitle + "</b>");
				titulo.setHeight(20);
				contenedor.addMember(titulo);
				contenedor.addMember(hijo);
				return contenedor;
			}
		};
		if (buttonNamesGrid.length > 0 && !buttonsGrid.isEmpty()) {
			g.setShowRecordComponents(true);
			g.setShowRecordComponentsByCell(true);
			g.setRecordComponentPoolingMode(RecordComponentPoolingMode.DATA);
		}
		if (conHover) {
			g.setCanHover(true);
			g.setShowHover(true);
			g.setShowHoverComponents(true);
		}
		if (hijoEnGrilla) {
			g.setCanExpandRecords(true);
			g.setCanExpandMultipleRecords(true);
			if (autoExpand) {
				final ListGrid grilla = g;
				g.addRecordClickHandler(new RecordClickHandler() {
					public void onRecordClick(RecordClickEvent event) {
						ListGridRecord r = (ListGridRecord) event.getRecord();
						if (r == null || !grilla.canExpandRecord(r, event.getRecordNum())) {
							return;
						}
						if (grilla.getCurrentExpansionComponent(r) != null) {
							grilla.collapseRecord(r);
						} else {
							grilla.expandRecord(r);
						}
					}
				});
			}
		} else if (child != null) {
			if (autoExpand) {
				g.addRecordClickHandler(new RecordClickHandler() {
					public void onRecordClick(RecordClickEvent event) {
						abrirHijoExterno(event.getRecord());
					}
				});
			} else {
				g.addRecordDoubleClickHandler(new RecordDoubleClickHandler() {
					public void onRecordDoubleClick(RecordDoubleClickEvent event) {
						abrirHijoExterno(event.getRecord());
					}
				});
			}
		}
		return g;
	}

	/**
	 * Muestra el detalle hijo de un registro en una ventana aparte.
	 */
	private void abrirHijoExterno(Record record) {
		if (record == null || (checkExpand && !tieneLlaves(record))) {
			return;
		}
		Canvas padre = getParentElement();
		while (padre != null && !(padre instanceof DetailWindowVisualizer)) {
			padre = padre.getParentElement();
		}
		DetailHolder hijo = crearHijo(record);
		String titulo = childTitle != null ? childTitle : "Detalle";
		int ancho = padre != null ? padre.getOffsetWidth() : ANCHO_VENTANA_HIJO;
		DetailWindowVisualizer ventana = new DetailWindowVisualizer(titulo, 0, hijo, ancho);
		if (padre != null && padre.getParentElement() != null) {
			ventana.moveTo(padre.getLeft() + 20, padre.getTop() + 20);
			padre.getParentElement().addChild(ventana);
		} else {
			ventana.setAutoCenter(true);
			ventana.show();
		}
		ventana.bringToFront();
	}

	/**
	 * Crea el detalle hijo de un registro a partir de la plantilla.
	 */
	private DetailHolder crearHijo(Record record) {
		Criteria c = copiarCriterio(child.criteria);
		if (childKeys != null) {
			for (String llave : childKeys) {
				String valor = record.getAttribute(llave);
				if (valor == null && criteria != null) {
					valor = criteria.getAttribute(llave);
				}
				if (valor != null) {
					c.addCriteria(llave, valor);
				}
			}
		}
		DetailHolder copia = child.copiar();
		copia.registroPadre = record;
		copia.criteria = c;
		return copia;
	}

	/**
	 * @return una copia de la configuración de este detalle, sin dibujar.
	 */
	private DetailHolder copiar() {
		DetailHolder copia = nuevaInstancia(ds, sumDs, copiarCampos(fields));
		copia.criteria = criteria;
		copia.detFields = detFields;
		copia.childKeys = childKeys;
		copia.child = child;
		copia.childTitle = childTitle;
		copia.autoExpand = autoExpand;
		copia.checkExpand = checkExpand;
		copia.buttonsGrid = buttonsGrid;
		copia.buttonNamesGrid = buttonNamesGrid;
		copia.hasHover = hasHover;
		copia.hoverDS = hoverDS;
		copia.negativeRedCells = negativeRedCells;
		copia.postGrids.addAll(postGrids);
		copia.subPostHeight = subPostHeight;
		return copia;
	}

	/**
	 * Consulta la grilla principal, los totales y las grillas adicionales.
	 */
	private void consultar() {
		final Criteria c = criteria != null ? criteria : new Criteria();
		grid.invalidateCache();
		grid.fetchData(c, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
			}
		});
		if (sumGrid != null) {
			sumDs.fetchData(c, new DSCallback() {
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
						sumGrid.setData(response.getData());
					} else {
						WinModalError.mostrarMensaje(response, rawData, request);
					}
				}
			});
		}
		for (ListGrid g : gridsPost) {
			g.invalidateCache();
			g.fetchData(c);
		}
	}

	/**
	 * @return los campos de la grilla más las columnas de botones que no
	 *         estén entre ellos.
	 */
	private ListGridField[] camposConBotones() {
		List<ListGridField> lista = new ArrayList<ListGridField>();
		for (ListGridField f : fields) {
			lista.add(f);
		}
		if (!buttonsGrid.isEmpty()) {
			for (String nombre : buttonNamesGrid) {
				boolean existe = false;
				for (ListGridField f : fields) {
					if (nombre.equals(f.getName())) {
						existe = true;
					}
				}
				if (!existe) {
					ListGridField f = new ListGridField(nombre, nombre, 50);
					f.setAlign(Alignment.CENTER);
					lista.add(f);
				}
			}
		}
		return lista.toArray(new ListGridField[lista.size()]);
	}

	/**
	 * @return el botón que ocupa la columna indicada, o <code>null</code>.
	 */
	private ADHButton buscarBoton(String campo) {
		if (campo == null) {
			return null;
		}
		boolean esColumnaBoton = false;
		for (String nombre : buttonNamesGrid) {
			if (campo.equals(nombre)) {
				esColumnaBoton = true;
			}
		}
		if (!esColumnaBoton) {
			return null;
		}
		for (ADHButton b : buttonsGrid) {
			if (campo.equals(b.getReemplazo())) {
				return b;
			}
		}
		return null;
	}

	/**
	 * @return <code>true</code> si el campo se marca en rojo y su valor es
	 *         negativo.
	 */
	private boolean esNegativo(Record record, String campo) {
		if (campo == null) {
			return false;
		}
		for (String nombre : negativeRedCells) {
			if (campo.equals(nombre)) {
				String valor = record.getAttribute(campo);
				if (valor == null) {
					return false;
				}
				try {
					return Double.parseDouble(valor.trim()) < 0;
				} catch (NumberFormatException e) {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * @return <code>true</code> si el registro trae valor en todos los campos
	 *         llave del hijo.
	 */
	private boolean tieneLlaves(Record record) {
		if (childKeys == null) {
			return true;
		}
		for (String llave : childKeys) {
			String valor = record.getAttribute(llave);
			if ((valor == null || valor.length() == 0) && (criteria == null || criteria.getAttribute(llave) == null)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Valor de una celda del encabezado: el atributo del registro padre con
	 * ese nombre o, si no existe, el texto tal cual.
	 */
	private String resolverValor(String valor) {
		if (valor != null && registroPadre != null) {
			String delPadre = registroPadre.getAttribute(valor);
			if (delPadre != null) {
				return delPadre;
			}
		}
		return valor;
	}

	/**
	 * @return una copia superficial del criterio (vacía si es null).
	 */
	private static Criteria copiarCriterio(Criteria original) {
		if (original == null) {
			return new Criteria();
		}
		return new Criteria(copiarObjeto(original.getJsObj()));
	}

	/**
	 * @return copias de los campos, para usarlos en otra grilla; las
	 *         posiciones vacías del arreglo se dejan fuera.
	 */
	private static ListGridField[] copiarCampos(ListGridField[] originales) {
		List<ListGridField> copias = new ArrayList<ListGridField>();
		for (ListGridField f : originales) {
			if (f != null) {
				copias.add(new ListGridField(copiarObjeto(f.getJsObj())));
			}
		}
		return copias.toArray(new ListGridField[copias.size()]);
	}

	private static native JavaScriptObject copiarObjeto(JavaScriptObject o) /*-{
		var c = {};
		for (var k in o) {
			if (o.hasOwnProperty(k) && k != "__ref") c[k] = o[k];
		}
		return c;
	}-*/;
}
