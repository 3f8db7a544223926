package net.oblabex.client.util.transactions;


import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.layout.Layout;

import net.oblabex.client.util.detail.DetailWindowVisualizer;

/**
 * Pantalla de consulta: formulario de filtro, botón Filtrar que muestra en el
 * panel de resultados la ventana que arma {@link #eventoFiltrar()}, y botones
 * de reporte (PDF, Excel, Visor) que abren el reporte Jasper con los valores
 * del filtro como parámetros.
 */
public abstract class ConsultaGenerica extends GenericTransaction {

	/**
	 * Formato de salida de los reportes Jasper.
	 */
	public enum FormatJasper {
		PDF, XLS, JRPRINT, ODT
	}

	private int numFiltro;

	/**
	 * Construye la consulta; los botones de edición quedan ocultos hasta que la
	 * pantalla los use.
	 */
	public ConsultaGenerica() {
		super();
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
	}

	/**
	 * Arma la ventana con el resultado del filtro actual.
	 * 
	 * @return ventana a mostrar, o <code>null</code> si no hay nada que mostrar
	 */
	protected abstract DetailWindowVisualizer eventoFiltrar();

	/**
	 * Valida el filtro y muestra en el panel de resultados la ventana de
	 * {@link #eventoFiltrar()}.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		if (!getFilterForm().validate()) {
			return;
		}
		DetailWindowVisualizer ventana = eventoFiltrar();
		if (ventana != null) {
			mostrarResultado(ventana);
		}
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
