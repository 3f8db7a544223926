package net.oblabex.client.util.transactions;

import com.smartgwt.client.widgets.Canvas;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Transacción de creación y edición sobre un único {@link BaseDataSource} en la
 * que se indica qué operaciones se permiten. Entrega su pantalla con
 * {@link #getComponent()}.
 */
public class CeBasicTR {

	private final CeBasic component;

	/**
	 * @param dataSource DataSource CRUD sobre el que se trabaja
	 * @param permiteCrear permite crear registros nuevos (botón Nuevo)
	 * @param permiteEliminar permite eliminar registros (botón Eliminar)
	 * @param permiteModificar permite modificar los registros existentes
	 */
	public CeBasicTR(BaseDataSource dataSource, boolean permiteCrear, boolean permiteEliminar, boolean permiteModificar) {
		component = new CeBasic(dataSource, permiteCrear, permiteEliminar, permiteModificar);
	}

	/**
	 * @return pantalla de la transacción
	 */
	public Canvas getComponent() {
		return component;
	}
}
