package net.oblabex.client.util.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.oblabex.client.ds.DatoGenericoDS;
import net.oblabex.client.util.cc.CcComboBoxItem;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.grid.ListGridField;

/**
 * Construye listas de selección.
 * <p>
 * Las listas sobre un datasource describen cada campo con el texto
 * <code>&lt;orden&gt;|&lt;tipo de item&gt;|&lt;visible&gt;|&lt;campo&gt;</code>
 * (por ejemplo <code>"0|CcTextItem|true|numdoc"</code>): del campo de valor y del campo a mostrar se
 * toma el nombre del campo, y los visibles forman las columnas de la lista.
 */
public class BuilSelectItem {

	/**
	 * Lista de selección múltiple, desplegable, con los valores indicados.
	 * @param valorDefecto valor inicial; <code>null</code> para empezar sin valor
	 */
	public static SelectItem buildSelectItemMultiplePickList(String name, String title, String[] valores, String valorDefecto) {
		SelectItem item = new SelectItem(name, title);
		item.setMultiple(true);
		item.setMultipleAppearance(MultipleAppearance.PICKLIST);
		item.setValueMap(valores);
		if (valorDefecto != null) {
			item.setDefaultValue(valorDefecto);
		}
		return item;
	}

	/**
	 * Lista de selección con los valores (clave = valor enviado, valor = texto mostrado) indicados.
	 * @param valorDefecto clave inicial; <code>null</code> para empezar sin valor
	 */
	public static SelectItem buildSelectItemMap(String name, String title, LinkedHashMap<String, String> valores, String valorDefecto) {
		SelectItem item = new SelectItem(name, title);
		item.setValueMap(valores);
		if (valorDefecto != null) {
			item.setDefaultValue(valorDefecto);
		}
		return item;
	}

	/**
	 * Lista de selección de un valor sobre el datasource indicado.
	 * @param campoValor descripción del campo de valor
	 * @param campoMostrar descripción del campo a mostrar
	 * @param origen sistema que atiende el datasource (ya incluido en el datasource recibido)
	 */
	public static CcComboBoxItem buildSelectItemByDataSource(String name, String title, DataSource ds,
			String campoValor, String campoMostrar, String origen) {
		CcComboBoxItem item = new CcComboBoxItem(name, title);
		configurar(item, ds, campoValor, campoMostrar);
		return item;
	}

	/**
	 * Lista de selección de varios valores, sobre el servicio <code>&lt;origen&gt;/&lt;accion&gt;.json</code>
	 * filtrado por el filtro indicado (ver {@link DatoGenericoDS}). Su título es el nombre de la acción.
	 * @param servicio acción del servicio, con o sin <code>.json</code> (por ejemplo <code>"Concesionario.json"</code>)
	 * @param campoValor descripción del campo de valor
	 * @param campoMostrar descripción del campo a mostrar
	 * @param origen módulo (sistema) que atiende el servicio
	 */
	public static CcComboBoxItem buildSelectItemByDataSourceDependiente(String name, String servicio, FiltroGenerico filtro,
			String campoValor, String campoMostrar, String origen) {
		String accion = servicio.endsWith(".json") ? servicio.substring(0, servicio.length() - ".json".length()) : servicio;
		CcComboBoxItem item = new CcComboBoxItem(name, accion);
		item.setMultiple(true);
		item.setMultipleAppearance(MultipleAppearance.PICKLIST);
		configurar(item, DatoGenericoDS.getInstance(origen + "_" + accion, filtro, ""), campoValor, campoMostrar);
		return item;
	}

	private static void configurar(CcComboBoxItem item, DataSource ds, String campoValor, String campoMostrar) {
		item.setOptionDataSource(ds);
		item.setValueField(nombreCampo(campoValor));
		item.setDisplayField(nombreCampo(campoMostrar));
		List<ListGridField> columnas = new ArrayList<ListGridField>();
		List<String> nombres = new ArrayList<String>();
		for (String descripcion : new String[] { campoValor, campoMostrar }) {
			String nombre = nombreCampo(descripcion);
			if (esVisible(descripcion) && !nombres.contains(nombre)) {
				nombres.add(nombre);
				columnas.add(new ListGridField(nombre));
			}
		}
		if (!columnas.isEmpty()) {
			item.setPickListFields(columnas.toArray(new ListGridField[columnas.size()]));
		}
	}

	/** Nombre del campo: la última parte de la descripción */
	private static String nombreCampo(String descripcion) {
		String[] partes = descripcion.split("\\|");
		return partes[partes.length - 1];
	}

	/** Visibilidad del campo: la tercera parte de la descripción (visible si no se indica) */
	private static boolean esVisible(String descripcion) {
		String[] partes = descripcion.split("\\|");
		return partes.length < 4 || !"false".equalsIgnoreCase(partes[2]);
	}
}
