package net.oblabex.client.util.cc;

import java.util.LinkedHashMap;

import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;

/**
 * Item de hora en formato de 12 horas: hora, minutos y horario (AM/PM), en un formulario propio
 * que se obtiene con {@link #getCanvas()}. Los tres items empiezan con valor (12:00 AM).
 */
public class CcHoraMin extends CanvasItem {

	private SelectItem hora;
	private SelectItem minutos;
	private SelectItem horario;

	public CcHoraMin(String name, String title) {
		super(name, title);

		hora = new SelectItem(name + "_hora", "");
		hora.setValueMap(numeros(1, 12));
		hora.setDefaultValue("12");
		hora.setShowTitle(false);
		hora.setWidth(50);

		minutos = new SelectItem(name + "_minutos", "");
		minutos.setValueMap(numeros(0, 59));
		minutos.setDefaultValue("00");
		minutos.setShowTitle(false);
		minutos.setWidth(50);

		horario = new SelectItem(name + "_horario", "");
		horario.setValueMap("AM", "PM");
		horario.setDefaultValue("AM");
		horario.setShowTitle(false);
		horario.setWidth(55);

		DynamicForm form = new DynamicForm();
		form.setNumCols(3);
		form.setWidth(160);
		form.setFields(hora, minutos, horario);
		setCanvas(form);
	}

	/** Item de la hora (01 a 12) */
	public FormItem getHora() {
		return hora;
	}

	/** Item de los minutos (00 a 59) */
	public FormItem getMinutos() {
		return minutos;
	}

	/** Item del horario (AM o PM) */
	public FormItem getHorario() {
		return horario;
	}

	private static LinkedHashMap<String, String> numeros(int desde, int hasta) {
		LinkedHashMap<String, String> valores = new LinkedHashMap<String, String>();
		for (int i = desde; i <= hasta; i++) {
			String texto = (i < 10 ? "0" : "") + i;
			valores.put(texto, texto);
		}
		return valores;
	}
}
