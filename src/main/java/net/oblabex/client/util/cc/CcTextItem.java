package net.oblabex.client.util.cc;

import net.oblabex.client.util.tools.CellFormat;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemValueFormatter;
import com.smartgwt.client.widgets.form.FormItemValueParser;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

/**
 * Item de texto. Puede mostrarse como moneda ({@link #setMoney(boolean)}): el texto se ve con el
 * formato de {@link CellFormat} y el valor del item queda como número.
 */
public class CcTextItem extends TextItem {

	private boolean onClickClear;
	private boolean money;
	private CellFormat format = new CellFormat();

	public CcTextItem(String name, String title) {
		super(name, title);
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

	/**
	 * Muestra el valor como moneda, alineado a la derecha; solo se aceptan dígitos, separadores y signo.
	 * El valor del item es el número sin formato.
	 */
	public void setMoney(boolean money) {
		boolean instalar = money && !this.money;
		this.money = money;
		if (!instalar) {
			return;
		}
		setTextAlign(Alignment.RIGHT);
		setKeyPressFilter("[0-9.,$\\-]");
		setEditorValueFormatter(new FormItemValueFormatter() {
			public String formatValue(Object value, Record record, DynamicForm form, FormItem item) {
				if (value == null) {
					return "";
				}
				return CcTextItem.this.money ? format.parseToString(value.toString()) : value.toString();
			}
		});
		setEditorValueParser(new FormItemValueParser() {
			public Object parseValue(String value, DynamicForm form, FormItem item) {
				if (!CcTextItem.this.money) {
					return value;
				}
				if (value == null || value.trim().length() == 0) {
					return null;
				}
				try {
					return Double.valueOf(format.parseToDouble(value));
				} catch (NumberFormatException e) {
					return null;
				}
			}
		});
	}

	/** En un item de moneda el texto con formato se guarda como número */
	@Override
	public void setValue(String value) {
		if (money && value != null && value.trim().length() > 0) {
			try {
				super.setValue(format.parseToDouble(value));
				return;
			} catch (NumberFormatException e) {
				// no es un número: se guarda el texto
			}
		}
		super.setValue(value);
	}

	/**
	 * Como {@link #setMoney(boolean)}, con el número de decimales indicado.
	 */
	public void setMoney(boolean money, int decimales) {
		format.setDecimals(decimales);
		setMoney(money);
	}
}
