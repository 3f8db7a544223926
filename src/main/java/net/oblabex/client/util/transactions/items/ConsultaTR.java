package net.oblabex.client.util.transactions.items;


import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.layout.Layout;

import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;
import net.oblabex.client.util.transactions.GenericTransaction;

/**
 * Pantalla de reporte/consulta: formulario de filtro, botón Filtrar que muestra
 * en el panel de resultados, dentro de una ventana, el componente que arma
 * {@link #visualizarComponent()}, y botones de reporte (PDF, Excel, Visor) que
 * abren el reporte Jasper con los valores del filtro como parámetros.
 */
public abstract class ConsultaTR extends GenericTransaction {

	/** Ancho de las ventanas de resultado. */
	private static final int ANCHO_VENTANA = 850;

	private int numFiltro;
	private String tituloAlterno;

	/**
	 * Construye la consulta; los botones 1 a 4 quedan ocultos hasta que la
	 * pantalla los use.
	 */
	public ConsultaTR() {
		super();
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
	}

	/**
	 * Arma el componente con el resultado del filtro actual (normalmente un
	 * {@link DetailHolder}).
	 * 
	 * @return componente a mostrar, o <code>null</code> si la pantalla ya lo
	 *         mostró o no hay nada que mostrar
	 */
	public abstract Canvas visualizarComponent();

	/**
	 * Valida el filtro y muestra el componente de {@link #visualizarComponent()}
	 * en una ventana titulada con el título alterno (o el de la pantalla) y el
	 * consecutivo de la consulta.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		if (!getFilterForm().validate()) {
			return;
		}
		Canvas componente = visualizarComponent();
		if (componente == null) {
			return;
		}
		Canvas resultado = componente;
		if (componente instanceof DetailHolder) {
			Canvas padre = componente.getParentElement();
			if (padre != null) {
				padre.removeChild(componente);
			}
			String titulo = tituloAlterno != null ? tituloAlterno : getTitulo();
			resultado = new DetailWindowVisualizer((titulo == null ? "" : titulo) + " " + getNumFiltro(), 0,
					(DetailHolder) componente, ANCHO_VENTANA);
		} else if (componente.getParentElement() != null) {
			showResultadosLayout(null);
			return;
		}
		mostrarResultado(resultado);
	}

	/**
	 * Agrega un resultado al panel de resultados: con arrastre se suma como
	 * ventana libre; sin arrastre reemplaza los resultados anteriores.
	 */
	private void mostrarResultado(Canvas resultado) {
		Layout resultados = getResultados();
		if (isDrag()) {
			resultados.addChild(resultado);
		} else {
			for (Canvas anterior : resultados.getMembers()) {
				resultados.removeMember(anterior);
				anterior.destroy();
			}
			resultados.addMember(resultado);
		}
		showResultadosLayout(null);
	}

	/**
	 * Título de la siguiente ventana de resultado, en lugar del título de la
	 * pantalla.
	 */
	protected void setTituloAlterno(String tituloAlterno) {
		this.tituloAlterno = tituloAlterno;
	}

	/**
	 * Entrega el consecutivo de la siguiente consulta, para el título de su
	 * ventana; cada llamada avanza el contador.
	 */
	protected int getNumFiltro() {
		return ++numFiltro;
	}

	/** Reporte PDF de la pantalla con los valores del filtro. */
	@Override
	protected void eventoPDF() {
		reporteFormulario(FormatJasper.PDF);
	}

	/** Reporte Excel de la pantalla con los valores del filtro. */
	@Override
	protected void eventoExcel() {
		reporteFormulario(FormatJasper.XLS);
	}

	/** Reporte de la pantalla para el visor Jasper. */
	@Override
	protected void eventoVisor() {
		reporteFormulario(FormatJasper.JRPRINT);
	}

}
