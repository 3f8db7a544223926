/*
 * Modal bound to one CeDebito form; it writes the chosen rate into the form's trm item.
 */
package net.oblabex.cartera.client.mod.transaction;

import net.oblabex.cartera.client.mod.winmodal.ModalTrm;

 class CeDebitoTrm25 extends ModalTrm {
    final CeDebito parent;

	CeDebitoTrm25(CeDebito ceDebito) {
		this.parent = ceDebito;
	}

	protected void setTrm(double trmValue) {
		if (this.parent.redondeo.getValueAsBoolean() == true) {
			this.parent.trm.setValue(trmValue);
		} else {
			this.parent.trm.setValue(trmValue);
		}
	}

	/**
	 * Cancelling empties both the debit id item and trm on the parent form.
	 */
	public void eventoCancelar() {
		CeDebito.getIdDebitoItem(this.parent).clearValue();
		this.parent.trm.clearValue();
	}
}
