package net.oblabex.client.util.tools;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.viewer.DetailFormatter;
import com.smartgwt.client.widgets.viewer.DetailViewerField;

/**
 * Formato de celdas y de valores numéricos: moneda, porcentaje y resaltado (negrilla)
 * de los registros cuyo campo testigo tiene el valor indicado en {@link #setToken(String, String, boolean)}.
 */
public class CellFormat {

	/** Formatos de celda */
	public enum Format {
		MONEY, TOKEN_STRONG, PERCENT
	}

	private int decimals = 2;
	private String tokenField;
	private String tokenValue;
	private boolean tokenIgual = true;

	/** Número de decimales de los valores */
	public void setDecimals(int decimals){
		this.decimals = decimals;
	}

	/**
	 * Campo testigo del formato TOKEN_STRONG: se resaltan los registros cuyo campo es igual
	 * (o distinto, si <code>igual</code> es falso) al valor indicado.
	 */
	public void setToken(String field, String value, boolean igual){
		this.tokenField = field;
		this.tokenValue = value;
		this.tokenIgual = igual;
	}

	private NumberFormat getNumberFormat(){
		StringBuilder patron = new StringBuilder("#,##0");
		for(int i = 0; i < decimals; i++) patron.append(i == 0 ? ".0" : "0");
		return NumberFormat.getFormat(patron.toString());
	}

	/** Valor con formato de moneda */
	public String parseToString(double value){
		return "$ " + getNumberFormat().format(value);
	}

	/** Texto numérico con formato de moneda; el texto que no es número se devuelve igual */
	public String parseToString(String value){
		if(value == null || value.trim().length() == 0) return parseToString(0.0);
		try{
			return parseToString(parseToDouble(value));
		}catch(NumberFormatException e){
			return value;
		}
	}

	/** Valor numérico de un texto con o sin formato de moneda */
	public double parseToDouble(String value){
		if(value == null) return 0;
		String limpio = value.replace("$", "").replace(",", "").replace("%", "").trim();
		return limpio.length() == 0 ? 0 : Double.parseDouble(limpio);
	}

	private String aplicar(Object value, Record record, Format... formats){
		if(value == null) return "";
		String texto = value.toString();
		for(Format f : formats){
			if(f == Format.MONEY)
				texto = parseToString(texto);
			else if(f == Format.PERCENT)
				texto = getNumberFormat().format(parseToDouble(texto)) + " %";
			else if(f == Format.TOKEN_STRONG && tokenField != null && record != null
					&& tokenValue.equals(record.getAttributeAsString(tokenField)) == tokenIgual)
				texto = "<b>" + texto + "</b>";
		}
		return texto;
	}

	/** Formateador de celdas de grilla con los formatos indicados, en ese orden */
	public CellFormatter buildCellFormatter(final Format... formats){
		return new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				return aplicar(value, record, formats);
			}
		};
	}

	/** Formateador de campos de un DetailViewer con los formatos indicados */
	public DetailFormatter buildViewerFormatter(final Format... formats){
		return new DetailFormatter() {
			@Override
			public String format(Object value, Record record, DetailViewerField field) {
				return aplicar(value, record, formats);
			}
		};
	}
}
