/*
 * A ModalTrm subclass tied to a CeDebito form, placing each number given to setTrm into the
 * parent's getTrm field.
 */
package net.oblabex.cartera.client.mod.transaction;

import net.oblabex.cartera.client.mod.winmodal.ModalTrm;

class CeDebitoModal24 extends ModalTrm {

	/**
	 * The owning form is final and set by the constructor, and both overrides act only on its
	 * fields.
	 */
	private final CeDebito parent;

	CeDebitoModal24(CeDebito parent) {
		this.parent = parent;
	}

	@Override
	protected void setTrm(double trm) 
	{
		if (parent.getRedondeo().getValueAsBoolean())
		{
			parent.getTrm().setValue(trm);
		}
		else
		{
			parent.getTrm().setValue(trm);
		}
		
	}

	@Override
	public void eventoCancelar() {
		// When the dialog is cancelled, both the getCbTipoMon selection and the getTrm value on
		// the parent are cleared.
		parent.getCbTipoMon().clearValue();
		parent.getTrm().clearValue();
		
	}

}
