package net.oblabex.client.util.tools;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.client.util.cc.CcDateItem;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.util.JSOHelper;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

/**
 * Utilidades de fechas. Las fechas viajan desde y hacia el servidor como texto
 * <code>yyyy-MM-dd</code>.
 */
public class DateToolSH {

	/** Formato de las fechas en los servicios */
	private static final String FORMATO = "yyyy-MM-dd";

	/** Formato de fecha y hora en los servicios */
	private static final String FORMATO_HORA = "yyyy-MM-dd HH:mm:ss";

	/** Fecha en el formato de los servicios (<code>yyyy-MM-dd</code>); <code>null</code> si no hay fecha */
	public static String formatDate(Date fecha) {
		return formatDate(fecha, FORMATO);
	}

	/** Fecha con el patrón indicado (patrones de {@link DateTimeFormat}); <code>null</code> si no hay fecha */
	public static String formatDate(Date fecha, String patron) {
		if (fecha == null) {
			return null;
		}
		return DateTimeFormat.getFormat(patron).format(fecha);
	}

	/** Fecha y hora en el formato <code>yyyy-MM-dd HH:mm:ss</code> */
	public static String formatDateHour(Date fecha) {
		return formatDate(fecha, FORMATO_HORA);
	}

	/**
	 * Convierte el texto <code>yyyy-MM-dd</code> de los servicios en fecha; acepta también el texto con
	 * hora (<code>yyyy-MM-dd HH:mm:ss</code> o con <code>T</code>), de la que solo se toma el día.
	 * @return la fecha, o <code>null</code> si el texto es vacío o no es una fecha
	 */
	public static Date invertFormat(String texto) {
		if (texto == null) {
			return null;
		}
		String valor = texto.trim();
		if (valor.length() > 10) {
			valor = valor.substring(0, 10);
		}
		if (valor.length() == 0) {
			return null;
		}
		try {
			return DateTimeFormat.getFormat(FORMATO).parseStrict(valor);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Año de la fecha (<code>yyyy</code>) */
	public static String getYear(Date fecha) {
		return formatDate(fecha, "yyyy");
	}

	/** Mes de la fecha con dos dígitos (<code>MM</code>) */
	public static String getMonth(Date fecha) {
		return formatDate(fecha, "MM");
	}

	/** Día de la fecha con dos dígitos (<code>dd</code>) */
	public static String getDay(Date fecha) {
		return formatDate(fecha, "dd");
	}

	/**
	 * Periodo anterior al indicado.
	 * @param anho año del periodo
	 * @param mes mes del periodo (1 a 12)
	 * @return <code>{año, mes}</code> del mes anterior
	 */
	public static int[] getLastDate(int anho, int mes) {
		if (mes <= 1) {
			return new int[] { anho - 1, 12 };
		}
		return new int[] { anho, mes - 1 };
	}

	/**
	 * Suma días a la fecha: la fecha recibida queda modificada y además se devuelve.
	 * Sin fecha no hace nada y devuelve <code>null</code>.
	 */
	public static Date addDaysToDateSafe(Date fecha, int dias) {
		if (fecha == null) {
			return null;
		}
		CalendarUtil.addDaysToDate(fecha, dias);
		return fecha;
	}

	/**
	 * Criterios con los valores del formulario, donde los valores de los items de fecha indicados
	 * se reemplazan por su texto <code>yyyy-MM-dd</code>. Los items <code>null</code> se ignoran.
	 * Los ítems ocultos llevan su valor (un combo sin elección del usuario no lo pone en el
	 * criterio del formulario).
	 */
	public static Criteria mapDateToCriteria(DynamicForm form, FormItem[] fechas) {
		Criteria criteria = form.getValuesAsCriteria();
		if (criteria == null) {
			criteria = new Criteria();
		}
		for (FormItem item : form.getFields()) {
			Object valor = form.getValue(item.getName());
			if (Boolean.FALSE.equals(item.getVisible()) && valor != null && criteria.getAttribute(item.getName()) == null) {
				criteria.setAttribute(item.getName(), valor instanceof Date ? formatDate((Date) valor) : String.valueOf(valor));
			}
			// un combo que muestra su propio valor (el año) y no se eligió de la lista va con su nombre, no con el de
			// su campo (dos combos de año con nombres distintos iban los dos como ese campo)
			String mostrado = item instanceof ComboBoxItem ? ((ComboBoxItem) item).getDisplayField() : null;
			if (valor != null && mostrado != null && mostrado.equals(((ComboBoxItem) item).getValueField())
					&& !mostrado.equals(item.getName())) {
				Object propio = form.getValue(mostrado);
				JSOHelper.deleteAttributeIfExists(criteria.getJsObj(), mostrado);
				if (propio != null) {
					criteria.setAttribute(mostrado, String.valueOf(propio));
				}
				criteria.setAttribute(item.getName(), String.valueOf(valor));
			}
		}
		if (fechas == null) {
			return criteria;
		}
		for (FormItem item : fechas) {
			if (item == null || item.getName() == null) {
				continue;
			}
			String texto = textoFecha(form.getValue(item.getName()));
			if (texto == null) {
				texto = textoFecha(item.getValue());
			}
			if (texto != null) {
				criteria.setAttribute(item.getName(), texto);
			}
		}
		return criteria;
	}

	/**
	 * Copia del registro donde los atributos de tipo fecha se reemplazan por su texto
	 * <code>yyyy-MM-dd</code>; los demás se copian igual.
	 */
	@SuppressWarnings("unchecked")
	public static Record mapDateToRecord(Record record) {
		if (record == null) {
			return new Record();
		}
		Map<String, Object> valores = new LinkedHashMap<String, Object>();
		Map<Object, Object> originales = record.toMap();
		for (Map.Entry<Object, Object> valor : originales.entrySet()) {
			Object dato = valor.getValue();
			valores.put(String.valueOf(valor.getKey()), dato instanceof Date ? formatDate((Date) dato) : dato);
		}
		return new Record(valores);
	}

	/**
	 * Valida el rango entre dos fechas: cuando cambia una, se exige que la inicial no sea posterior
	 * a la final; si lo es, se avisa y se borra la fecha que acaba de cambiar.
	 */
	public static void validarRangoFechas(final CcDateItem inicial, final CcDateItem fin) {
		inicial.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				if (!rangoValido(inicial, fin)) {
					inicial.clearValue();
				}
			}
		});
		fin.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				if (!rangoValido(inicial, fin)) {
					fin.clearValue();
				}
			}
		});
	}

	private static boolean rangoValido(CcDateItem inicial, CcDateItem fin) {
		Date desde = valorFecha(inicial.getValue());
		Date hasta = valorFecha(fin.getValue());
		if (desde == null || hasta == null || !desde.after(hasta)) {
			return true;
		}
		AlertMessagePanel.getInstance().warningMessage(
				"La fecha \"" + inicial.getTitle() + "\" no puede ser posterior a la fecha \"" + fin.getTitle() + "\"");
		return false;
	}

	/** Fecha de un valor de item (fecha o texto <code>yyyy-MM-dd</code>); <code>null</code> si no hay valor */
	private static Date valorFecha(Object valor) {
		if (valor instanceof Date) {
			return (Date) valor;
		}
		return valor == null ? null : invertFormat(valor.toString());
	}

	/** Texto <code>yyyy-MM-dd</code> de un valor de fecha (fecha o texto); <code>null</code> si no hay valor */
	private static String textoFecha(Object valor) {
		if (valor == null) {
			return null;
		}
		if (valor instanceof Date) {
			return formatDate((Date) valor);
		}
		String texto = valor.toString().trim();
		return texto.length() == 0 ? null : texto;
	}
}
