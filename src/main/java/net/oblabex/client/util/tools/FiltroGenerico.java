package net.oblabex.client.util.tools;

/**
 * Filtro de las consultas genéricas ({@link net.oblabex.client.ds.DatoGenericoDS},
 * {@link BuilSelectItem#buildSelectItemByDataSourceDependiente}): un conjunto de condiciones
 * campo = valor que se envían como parámetros de la consulta, más un orden opcional.
 */
public class FiltroGenerico {

	private FiltroFindString[] condiciones;
	private String orden;

	private FiltroGenerico(FiltroFindString[] condiciones, String orden) {
		this.condiciones = condiciones == null ? new FiltroFindString[0] : condiciones;
		this.orden = orden;
	}

	/**
	 * @param condiciones condiciones campo = valor
	 * @param orden campo por el que se ordenan los datos; vacío o <code>null</code> sin orden
	 */
	public static FiltroGenerico getInstance(FiltroFindString[] condiciones, String orden) {
		return new FiltroGenerico(condiciones, orden);
	}

	/** Condiciones del filtro */
	public FiltroFindString[] getCondiciones() {
		return condiciones;
	}

	/** Campo de orden; <code>null</code> si no hay */
	public String getOrden() {
		return orden == null || orden.trim().length() == 0 ? null : orden.trim();
	}
}
