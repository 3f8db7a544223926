package net.oblabex.client.util.transactions;

/**
 * Estado de la acción del ítem de una transacción y llaves de los datos que
 * se intercambian entre una transacción padre y sus hijas.
 */
public enum ConstanteItem {
	/** La transacción hija debe inicializarse con el ítem del padre. */
	INICIALIZAR,
	/** La transacción debe actualizar el ítem actual. */
	ACTUALIZAR,
	/** La transacción debe guardar el ítem actual. */
	GUARDAR,
	/** Sin acción pendiente. */
	NINGUNA,
	/** Acción originada en la transacción hija hacia su padre. */
	DE_PADRE,
	/** Llave del registro intercambiado. */
	RECORD,
	/** Llave del objeto intercambiado. */
	OBJECT,
	/** Llave de la fecha intercambiada. */
	DATE
}
