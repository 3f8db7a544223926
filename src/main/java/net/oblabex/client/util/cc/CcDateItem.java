package net.oblabex.client.util.cc;

import java.util.Date;

import net.oblabex.client.util.tools.DateToolSH;

import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.DateItem;

/**
 * Item de fecha. Su valor se entrega a los servicios como texto <code>yyyy-MM-dd</code>
 * ({@link #getValueAsStringOblaBex()}) y puede ubicarse en inicios y finales de periodo.
 * <p>
 * Se edita en un campo de texto con selector (<code>setUseTextField(false)</code> muestra listas de año,
 * mes y día, de 1990 a diez años adelante).
 * Como límite de un rango, la fecha inicial (<code>inicial = true</code>) empieza en el primer día del
 * mes en curso y la final en el día de hoy.
 */
public class CcDateItem extends DateItem {

	/** Primer año de las listas de selección de fecha */
	private static final int ANHO_INICIO = 1990;

	/** Años posteriores al actual en las listas de selección de fecha */
	private static final int ANHOS_FUTUROS = 10;

	/**
	 * Item con valor inicial.
	 * @param inicial <code>true</code>: empieza en el primer día del mes en curso; <code>false</code>: hoy
	 */
	public CcDateItem(String name, String title, boolean inicial) {
		this(name, title, inicial, true);
	}

	/**
	 * @param inicial <code>true</code>: fecha inicial de un rango (primer día del mes en curso);
	 *            <code>false</code>: fecha final o única (hoy)
	 * @param valorInicial <code>true</code> para empezar con la fecha que corresponde a <code>inicial</code>;
	 *            <code>false</code> para empezar sin valor
	 */
	public CcDateItem(String name, String title, boolean inicial, boolean valorInicial) {
		super(name, title);
		setUseTextField(true);
		setStartDate(fecha(ANHO_INICIO, 1, 1));
		setEndDate(fecha(anho(new Date()) + ANHOS_FUTUROS, 12, 31));
		if (valorInicial) {
			// valor por omisión: lo conserva el formulario al editar un registro nuevo
			Date hoy = new Date();
			setDefaultValue(inicial ? fecha(anho(hoy), mes(hoy), 1) : hoy);
		}
	}

	/**
	 * Cambia el nombre conservando el valor: en el formulario el valor se guarda
	 * con el nombre, y el item renombrado quedaría vacío.
	 */
	@Override
	public void setName(String name) {
		Object valor = getValue();
		String anterior = getName();
		DynamicForm form = getForm();
		super.setName(name);
		if (form != null && anterior != null && !anterior.equals(name)) {
			form.clearValue(anterior);
		}
		if (valor != null) {
			setValue(valor);
		}
	}

	/**
	 * Con el texto vacío el item queda sin fecha: no vuelve a su valor por omisión
	 * (lo que hace un item vaciado), así que no entrega fecha.
	 */
	@Override
	public void setValue(String value) {
		if ("".equals(value)) {
			setDefaultValue((String) null);
		}
		super.setValue(value);
	}

	/** Valor como texto <code>yyyy-MM-dd</code>; <code>null</code> sin valor */
	public String getValueAsStringOblaBex() {
		Object valor = getValue();
		if (valor == null) {
			return null;
		}
		if (valor instanceof Date) {
			return DateToolSH.formatDate((Date) valor);
		}
		return DateToolSH.formatDate(DateToolSH.invertFormat(valor.toString()));
	}

	/** Primer día del mes en curso */
	public void updateFirstDay() {
		Date hoy = new Date();
		updateFirstDay(anho(hoy), mes(hoy));
	}

	/** Primer día (1 de enero) del año indicado */
	public void updateFirstDay(int anho) {
		updateFirstDay(anho, 1);
	}

	/**
	 * Primer día del mes indicado.
	 * @param mes mes de 1 a 12
	 */
	public void updateFirstDay(int anho, int mes) {
		setValue(fecha(anho, mes, 1));
	}

	/** Último día del mes en curso */
	public void updateLastDay() {
		Date hoy = new Date();
		updateLastDay(anho(hoy), mes(hoy));
	}

	/**
	 * Último día del mes indicado.
	 * @param mes mes de 1 a 12
	 */
	public void updateLastDay(Integer anho, Integer mes) {
		Date fecha = fecha(anho.intValue(), mes.intValue(), 1);
		CalendarUtil.addMonthsToDate(fecha, 1);
		CalendarUtil.addDaysToDate(fecha, -1);
		setValue(fecha);
	}

	/** Primer día (1 de enero) del año en curso */
	public void updateYearFirstDay() {
		updateFirstDay(anho(new Date()), 1);
	}

	private static Date fecha(int anho, int mes, int dia) {
		return DateToolSH.invertFormat(anho + "-" + (mes < 10 ? "0" : "") + mes + "-" + (dia < 10 ? "0" : "") + dia);
	}

	private static int anho(Date fecha) {
		return Integer.parseInt(DateToolSH.getYear(fecha));
	}

	private static int mes(Date fecha) {
		return Integer.parseInt(DateToolSH.getMonth(fecha));
	}
}
