package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;

class CeCredito$20 implements FormItemIfFunction {
	CeCredito$20(CeCredito ceCredito, int i) {
		this.ceCredito = ceCredito;
		aplica_emp = i;
	}
	private final int aplica_emp;
	final CeCredito ceCredito;
	
	@Override
	public boolean execute(FormItem item, Object value, DynamicForm form) {
		return (aplica_emp==5 || aplica_emp==7)? true: false;
	}
}
