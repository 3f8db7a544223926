package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.form.fields.CanvasItem;

/**
 * Línea separadora con título para los formularios: ocupa una fila completa.
 */
public class LineItem {

	private CanvasItem line;

	public LineItem(String name, String title) {
		Label etiqueta = new Label("<div style=\"border-bottom: 1px solid #a0a0a0;\"><b>" + title + "</b></div>");
		etiqueta.setHeight(22);
		etiqueta.setWidth100();

		line = new CanvasItem(name, title);
		line.setCanvas(etiqueta);
		line.setShowTitle(false);
		line.setColSpan("*");
		line.setStartRow(true);
		line.setEndRow(true);
	}

	/** Item de formulario con la línea */
	public CanvasItem getLine() {
		return line;
	}
}
