/*
 * Connects a ModalTrm dialog to a CeDebito form by writing the value it produces into the parent's
 * getTrm field.
 */
package net.oblabex.cartera.client.mod.transaction;

import net.oblabex.cartera.client.mod.winmodal.ModalTrm;

class CeDebitoModal18 extends ModalTrm {

	private final CeDebito parent;

	CeDebitoModal18(CeDebito parent) {
		this.parent = parent;
	}

	@Override
	protected void setTrm(double numTrm) {
		parent.getTrm().setValue(numTrm);
		
	}

	@Override
	public void eventoCancelar() {
		// On cancel, both of these parent fields end up empty.
		parent.getCbTipoMon().clearValue();
		parent.getTrm().clearValue();
	}

}
