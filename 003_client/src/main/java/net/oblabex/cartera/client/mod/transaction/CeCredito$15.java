package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;

class CeCredito$15 implements FormItemIfFunction {
	CeCredito$15(CeCredito ceCredito, int i) {
		this.ceCredito = ceCredito;
		aplica_emp = i;
	}
	private final int aplica_emp;
	final CeCredito ceCredito;
	@Override
	public boolean execute(FormItem item, Object value, DynamicForm form) {
		if(ceCredito.tercero.getSelectedRecord()==null)
			ceCredito.verCuentas.setDisabled(true);
		else
			ceCredito.verCuentas.setDisabled(false);
		return ((aplica_emp==2)||(aplica_emp==7))? true: false;
	}
}
