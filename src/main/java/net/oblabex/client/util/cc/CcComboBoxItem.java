package net.oblabex.client.util.cc;

import com.smartgwt.client.widgets.form.fields.SelectItem;

/**
 * Lista de selección sobre un datasource (ver {@link net.oblabex.client.util.tools.BuilSelectItem}),
 * de uno o varios valores. Su valor se entrega como texto, listo para los criterios de consulta.
 */
public class CcComboBoxItem extends SelectItem {

	public CcComboBoxItem(String name, String title) {
		super(name, title);
	}

	/** Valor como texto (varios valores van separados por coma); <code>null</code> sin valor */
	@Override
	public String getValue() {
		return getValueAsString();
	}
}
