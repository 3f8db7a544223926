/*
 * Three cash-register states: opening, closing, or both together.
 */
package net.oblabex.cartera.client.mod.transaction;

public enum EstadoCaja {
	APERTURA, CIERRE, AMBOS;
}
