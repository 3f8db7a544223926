package net.oblabex.client.util.tools;

import java.util.ArrayList;
import java.util.List;

import net.oblabex.client.util.tools.interfaces.AccionEnColumna;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.DataArrivedEvent;
import com.smartgwt.client.widgets.grid.events.DataArrivedHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

/**
 * Grilla de administración: la {@link ListGrid} ({@link #getListGrid()}) con su título, una fila de totales
 * opcional ({@link #setTotalDataSource(DataSource)}) y columnas opcionales de botones por fila:
 * informes (PDF y EXCEL), imprimir y anular. También puede mostrar componentes propios en las celdas
 * ({@link #setRecordComponent(RecordComponent)}).
 * <p>
 * Las columnas de botones se agregan a las columnas que reciba la grilla, también cuando se fijan con
 * <code>getListGrid().setFields(..)</code>. {@link #getComponent()} entrega el conjunto para ubicarlo en pantalla.
 */
public class ListGridSH {

	private static final String CAMPO_JASPER = "sh_col_jasper";
	private static final String CAMPO_IMPRIMIR = "sh_col_imprimir";
	private static final String CAMPO_ANULAR = "sh_col_anular";

	private Grilla listGrid;
	private Label titulo;
	private ListGrid totalGrid;
	private VLayout layout;

	private ListGridField[] camposBase;

	private boolean visibleColJasperButtons;
	private boolean visibleEXCEL = true;
	private String tituloColJasper = "Informe";
	private JasperRecordComponent jasperConfiguration;
	private RecordComponent recordComponent;
	private AccionEnColumna accionImprimir;
	private AccionEnColumna accionAnular;
	private String campoAnular;
	private boolean valorAnular;

	public ListGridSH() {
		listGrid = new Grilla();
		listGrid.setWidth100();
		listGrid.setHeight100();

		titulo = new Label();
		titulo.setHeight(22);
		titulo.setWidth100();
		titulo.setVisible(false);

		layout = new VLayout();
		layout.setWidth100();
		layout.setHeight100();
		layout.addMember(titulo);
		layout.addMember(listGrid);
	}

	/** Grilla de datos */
	public ListGrid getListGrid() {
		return listGrid;
	}

	/** Título, grilla y fila de totales, para ubicarlos en pantalla */
	public Canvas getComponent() {
		return layout;
	}

	/** Título que se muestra sobre la grilla */
	public void setTituloGrilla(String texto) {
		titulo.setContents("<b>" + texto + "</b>");
		titulo.setVisible(texto != null && texto.length() != 0);
	}

	/** Columnas de la grilla (se les agregan las columnas de botones) */
	public void setAdminFields(ListGridField[] campos) {
		listGrid.setFields(campos);
	}

	/** Consulta automática de los datos al dibujar la grilla */
	public void setAutoFetchData(boolean autoFetch) {
		listGrid.setAutoFetchData(autoFetch);
	}

	/**
	 * Fila de totales bajo la grilla, con sus columnas: el datasource indicado se consulta con los criterios
	 * de la grilla cada vez que esta carga su primera página.
	 */
	public void setTotalDataSource(DataSource totalDataSource) {
		if (totalGrid == null) {
			totalGrid = new ListGrid();
			totalGrid.setWidth100();
			totalGrid.setHeight(50);
			totalGrid.setShowHeader(true);
			totalGrid.setCanSort(false);
			layout.addMember(totalGrid);
			listGrid.addDataArrivedHandler(new DataArrivedHandler() {
				public void onDataArrived(DataArrivedEvent event) {
					if (event.getStartRow() == 0) {
						totalGrid.invalidateCache();
						totalGrid.fetchData(listGrid.getCriteria());
					}
				}
			});
		}
		if (camposBase != null) {
			// las columnas de la grilla, con sus títulos (copias: cada grilla tiene las suyas)
			ListGridField[] columnas = new ListGridField[camposBase.length];
			for (int i = 0; i < columnas.length; i++) {
				columnas[i] = new ListGridField(camposBase[i].getName(), camposBase[i].getTitle());
				columnas[i].setWidth(camposBase[i].getWidth());
			}
			totalGrid.setDataSource(totalDataSource, columnas);
		} else {
			totalGrid.setDataSource(totalDataSource);
		}
	}

	/** Muestra la columna de botones de informe de cada fila */
	public void setVisibleColJasperButtons(boolean visible) {
		this.visibleColJasperButtons = visible;
		aplicarCampos();
	}

	/** Incluye el botón EXCEL en la columna de informes (el botón PDF siempre está) */
	public void setVisibleEXCEL(boolean visible) {
		this.visibleEXCEL = visible;
	}

	/** Título de la columna de informes */
	public void setTituloColJasper(String tituloColJasper) {
		this.tituloColJasper = tituloColJasper;
		aplicarCampos();
	}

	/** Configuración de los botones de informe de cada fila */
	public void setJasperConfiguration(JasperRecordComponent jasperConfiguration) {
		this.jasperConfiguration = jasperConfiguration;
	}

	/** Componentes propios de las celdas */
	public void setRecordComponent(RecordComponent recordComponent) {
		this.recordComponent = recordComponent;
		mostrarComponentes();
	}

	/** Columna con un botón de impresión por fila, que ejecuta la acción con el registro */
	public void setAccionImprimir(AccionEnColumna accion) {
		this.accionImprimir = accion;
		aplicarCampos();
	}

	/**
	 * Columna con un botón de anulación, que ejecuta la acción con el registro; el botón solo aparece
	 * en las filas cuyo campo indicado tiene el valor indicado (por ejemplo, estado activo).
	 */
	public void setAccionAnular(AccionEnColumna accion, String campo, boolean valor) {
		this.accionAnular = accion;
		this.campoAnular = campo;
		this.valorAnular = valor;
		aplicarCampos();
	}

	/** Vuelve a fijar las columnas de la grilla con las columnas de botones vigentes */
	private void aplicarCampos() {
		if (tieneColumnasAccion()) {
			mostrarComponentes();
		} else if (camposBase == null) {
			return;
		}
		listGrid.setFields(camposBase);
	}

	/** Activa los componentes por celda de la grilla (botones y componentes propios) */
	private void mostrarComponentes() {
		listGrid.setShowRecordComponents(true);
		listGrid.setShowRecordComponentsByCell(true);
	}

	private boolean tieneColumnasAccion() {
		return visibleColJasperButtons || accionImprimir != null || accionAnular != null;
	}

	private ListGridField[] conColumnasAccion(ListGridField[] campos) {
		List<ListGridField> lista = new ArrayList<ListGridField>();
		if (campos != null) {
			for (ListGridField campo : campos) {
				lista.add(campo);
			}
		}
		if (visibleColJasperButtons) {
			lista.add(columnaAccion(CAMPO_JASPER, tituloColJasper, 60));
		}
		if (accionImprimir != null) {
			lista.add(columnaAccion(CAMPO_IMPRIMIR, "Imprimir", 60));
		}
		if (accionAnular != null) {
			lista.add(columnaAccion(CAMPO_ANULAR, "Anular", 60));
		}
		return lista.toArray(new ListGridField[lista.size()]);
	}

	private static ListGridField columnaAccion(String nombre, String tituloColumna, int ancho) {
		ListGridField campo = new ListGridField(nombre, tituloColumna, ancho);
		campo.setAlign(Alignment.CENTER);
		campo.setCanSort(false);
		campo.setCanFilter(false);
		return campo;
	}

	private Canvas componenteCelda(final ListGridRecord record, String campo) {
		if (CAMPO_JASPER.equals(campo)) {
			HLayout botones = new HLayout(3);
			botones.setHeight(16);
			botones.setAlign(Alignment.CENTER);
			botones.addMember(botonJasper(record, ConsultaGenerica.FormatJasper.PDF, "buttons/pdf.png", "Archivo PDF"));
			if (visibleEXCEL) {
				botones.addMember(botonJasper(record, ConsultaGenerica.FormatJasper.XLS, "buttons/xls.png", "Archivo EXCEL"));
			}
			return botones;
		}
		if (CAMPO_IMPRIMIR.equals(campo)) {
			return botonAccion(record, accionImprimir, "buttons/script_go.png", "Imprimir");
		}
		if (CAMPO_ANULAR.equals(campo)) {
			Boolean estado = record.getAttributeAsBoolean(campoAnular);
			if (estado == null || estado.booleanValue() != valorAnular) {
				return null;
			}
			return botonAccion(record, accionAnular, "buttons/remove.png", "Anular");
		}
		if (recordComponent != null) {
			return recordComponent.recordComponentConfiguration(campo, record);
		}
		return null;
	}

	private ImgButton botonJasper(ListGridRecord record, ConsultaGenerica.FormatJasper formato, String imagen, String ayuda) {
		ImgButton boton = boton(imagen, ayuda);
		if (jasperConfiguration != null) {
			jasperConfiguration.jasperRecordConfiguration(boton, formato, record);
		}
		return boton;
	}

	private ImgButton botonAccion(final ListGridRecord record, final AccionEnColumna accion, String imagen, String ayuda) {
		ImgButton boton = boton(imagen, ayuda);
		boton.setLayoutAlign(Alignment.CENTER);
		boton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				accion.accion(record);
			}
		});
		return boton;
	}

	private static ImgButton boton(String imagen, String ayuda) {
		ImgButton boton = new ImgButton();
		boton.setShowDown(false);
		boton.setShowRollOver(false);
		boton.setLayoutAlign(Alignment.CENTER);
		boton.setSrc(imagen);
		boton.setPrompt(ayuda);
		boton.setHeight(16);
		boton.setWidth(16);
		return boton;
	}

	/**
	 * La fila de totales de una grilla con números de fila toma la columna de
	 * números de la grilla: SmartClient la buscaba en la propia fila de totales
	 * (aún sin campos), agregaba un campo nulo y su consulta fallaba.
	 */
	public static native void corregirFilaResumen(JavaScriptObject grilla) /*-{
		grilla.summaryRowProperties = {
			getCurrentRowNumberField : function() {
				return this.creator ? this.creator.getCurrentRowNumberField() : null;
			}
		};
	}-*/;

	/** Grilla que agrega las columnas de botones y construye los componentes de las celdas */
	private class Grilla extends ListGrid {

		@Override
		public void setFields(ListGridField... fields) {
			camposBase = fields;
			if (fields == null && tieneColumnasAccion()) {
				setUseAllDataSourceFields(true);
			}
			super.setFields(conColumnasAccion(fields));
		}

		/**
		 * La grilla ya está creada (está en el layout): SmartClient solo agrega la columna de números al fijar las
		 * columnas; sin ella la fila de totales agrega la suya a las mismas columnas y corre las celdas una columna.
		 */
		@Override
		public void setShowRowNumbers(Boolean showRowNumbers) {
			super.setShowRowNumbers(showRowNumbers);
			aplicarCampos();
		}

		/**
		 * La grilla ya está creada (es miembro del conjunto desde el constructor): la fuente de la fila de totales se
		 * fija en ella y en su fila de totales, si ya la tiene; si no SmartGWT la descarta y la fila suma en el
		 * navegador todos los campos numéricos.
		 */
		@Override
		public void setSummaryRowDataSource(DataSource summaryRowDataSource) {
			fijarFuenteTotales(getJsObj(), summaryRowDataSource.getOrCreateJsObj());
		}

		private native void fijarFuenteTotales(JavaScriptObject grilla, JavaScriptObject fuente) /*-{
			grilla.summaryRowDataSource = fuente;
			if (grilla.summaryRow) {
				// hecha sin la fuente: se hace de nuevo con ella, con la columna de números de fila de la grilla
				grilla.summaryRow.destroy();
				grilla.summaryRow = null;
				@net.oblabex.client.util.tools.ListGridSH::corregirFilaResumen(Lcom/google/gwt/core/client/JavaScriptObject;)(grilla);
				grilla.showSummaryRow();
			}
		}-*/;

		@Override
		protected Canvas createRecordComponent(ListGridRecord record, Integer colNum) {
			return componenteCelda(record, getFieldName(colNum.intValue()));
		}
	}
}
