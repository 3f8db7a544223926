package net.oblabex.client.util.cc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

/**
 * Base de los combos de consulta sobre un datasource. La lista de opciones se filtra con:
 * <ul>
 * <li>los filtros fijos ({@link #addAttributeFilter(String, String)});</li>
 * <li>el valor de otros items del formulario ({@link #addItemFiltro(FormItem)}), con el nombre del item;</li>
 * <li>el texto escrito: por defecto como lo filtra el combo (campo a mostrar); en los combos de
 * búsqueda en el servidor (<code>busquedaServidor</code>) se envía en el criterio <code>input</code>
 * para que el servicio lo busque en sus campos.</li>
 * </ul>
 * Las subclases pueden redefinir {@link #getPickListFilterCriteria()}.
 */
public abstract class CcBasic extends ComboBoxItem {

	private boolean onClickClear;
	private boolean busquedaServidor;
	private Map<String, String> filtros = new LinkedHashMap<String, String>();
	private List<FormItem> itemsFiltro = new ArrayList<FormItem>();

	public CcBasic(String name, String title) {
		this(name, title, false);
	}

	/**
	 * @param busquedaServidor <code>true</code>: el texto escrito se envía al servicio en el criterio
	 *            <code>input</code> y se muestran todas las opciones que este encuentre
	 */
	public CcBasic(String name, String title, boolean busquedaServidor) {
		super(name, title);
		this.busquedaServidor = busquedaServidor;
		addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (onClickClear && getValue() != null) {
					clearValue();
				}
			}
		});
	}

	/** Si es verdadero, el valor se borra al hacer clic en el item */
	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}

	/** Agrega (o reemplaza) un filtro fijo de la lista de opciones */
	public void addAttributeFilter(String name, String valor) {
		filtros.put(name, valor);
	}

	/** Quita todos los filtros fijos */
	public void removeAllAttributeFilter() {
		filtros.clear();
	}

	/** Filtra la lista de opciones por el valor del item indicado, con el nombre de ese item */
	public void addItemFiltro(FormItem item) {
		itemsFiltro.add(item);
	}

	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria criteria;
		String texto = getSelectedRecord() == null ? getValueAsString() : null;
		if (busquedaServidor) {
			criteria = new Criteria();
			if (texto != null && texto.length() != 0) {
				criteria.addCriteria("input", texto);
			}
		} else {
			criteria = super.getPickListFilterCriteria();
			if (criteria == null) {
				criteria = new Criteria();
			}
		}
		for (Map.Entry<String, String> filtro : filtros.entrySet()) {
			if (filtro.getValue() != null) {
				criteria.addCriteria(filtro.getKey(), filtro.getValue());
			}
		}
		for (FormItem item : itemsFiltro) {
			Object valor = item.getValue();
			if (item.getName() != null && valor != null && valor.toString().length() != 0) {
				criteria.addCriteria(item.getName(), valor.toString());
			}
		}
		return criteria;
	}
}
