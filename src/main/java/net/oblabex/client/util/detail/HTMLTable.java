package net.oblabex.client.util.detail;

import java.util.ArrayList;
import java.util.List;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Label;

/**
 * Construye una tabla HTML sencilla de pares "título : valor" (totales,
 * encabezados) y la entrega como componente para mostrar en pantalla. En cada
 * fila las celdas de posición par son títulos y las impares valores.
 */
public class HTMLTable {

	/** Filas de la tabla. */
	private final List<String[]> filas = new ArrayList<String[]>();

	/** Ancho de la tabla en píxeles; 0 = todo el ancho. */
	private int width;

	/** Ancho (en porcentaje) de las celdas de título. */
	private String int_row_cabecera;

	/** Atributos HTML de las celdas de valor (p. ej. align="right"). */
	private String colAling = "";

	/**
	 * Constructor.
	 */
	public HTMLTable() {
	}

	/**
	 * Agrega una fila.
	 * 
	 * @param celdas
	 *            celdas de la fila: título, valor, título, valor...
	 */
	public void addRow(String[] celdas) {
		filas.add(celdas);
	}

	/**
	 * @param width
	 *            ancho de la tabla en píxeles.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @param int_row_cabecera
	 *            ancho en porcentaje de las celdas de título (p. ej. "40").
	 */
	public void setInt_row_cabecera(String int_row_cabecera) {
		this.int_row_cabecera = int_row_cabecera;
	}

	/**
	 * @param colAling
	 *            atributos HTML de las celdas de valor (p. ej.
	 *            <code> align="right" </code>).
	 */
	public void setColAling(String colAling) {
		this.colAling = colAling == null ? "" : colAling;
	}

	/**
	 * @param colorFondo
	 *            color de fondo de la tabla (p. ej. "#d7e6ec").
	 * @return la tabla como un {@link Label} de alto automático.
	 */
	public Canvas renderAsLabel(String colorFondo) {
		Label label = new Label(toHtml(colorFondo));
		label.setWidth100();
		label.setAutoHeight();
		return label;
	}

	/**
	 * @param colorFondo
	 *            color de fondo de la tabla (p. ej. "#d7e6ec").
	 * @return la tabla como un {@link Canvas}.
	 */
	public Canvas renderAsCanvas(String colorFondo) {
		Canvas canvas = new Canvas();
		canvas.setContents(toHtml(colorFondo));
		return canvas;
	}

	/**
	 * @return el HTML de la tabla.
	 */
	private String toHtml(String colorFondo) {
		StringBuilder sb = new StringBuilder();
		sb.append("<table cellspacing=\"0\" cellpadding=\"3\" style=\"border-collapse:collapse;");
		if (colorFondo != null) {
			sb.append("background-color:").append(colorFondo).append(";");
		}
		sb.append("\"");
		sb.append(width > 0 ? " width=\"" + width + "\"" : " width=\"100%\"");
		sb.append(">");
		for (String[] fila : filas) {
			sb.append("<tr>");
			if (fila != null) {
				for (int i = 0; i < fila.length; i++) {
					if (i % 2 == 0) {
						sb.append("<td style=\"font-weight:bold\"");
						if (int_row_cabecera != null) {
							sb.append(" width=\"").append(int_row_cabecera).append("%\"");
						}
						sb.append(">");
					} else {
						sb.append("<td ").append(colAling).append(">");
					}
					sb.append(escapar(fila[i])).append("</td>");
				}
			}
			sb.append("</tr>");
		}
		sb.append("</table>");
		return sb.toString();
	}

	private static String escapar(String texto) {
		if (texto == null) {
			return "";
		}
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
