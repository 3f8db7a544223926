package net.oblabex.cartera.client.mod.transaction.circularizacion;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.winModal.WinModal;

/**
 * Acciones del modal de nueva circularización por titular: pide los valores de la circularización,
 * la registra y sigue su avance (ver ValoresCircularizacionAcciones).
 */
class NuevaCircularizacionAcciones extends ValoresCircularizacionAcciones {

	/**
	 * Adds nothing to ValoresCircularizacionAcciones; the registro parameter limits its use to the
	 * titular registration screen.
	 */
	NuevaCircularizacionAcciones(RegistroCircularizacionTitularTR registro, WinModal win, ListGridRecord record, Criteria criteria) {
		super(registro, win, record, criteria);
	}
}
