/*
 * A form-item condition whose answer depends only on the integer code given at construction; the
 * item, value and form passed to execute do not affect it.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;

class CeCreditoAplicaEmpCondicion implements FormItemIfFunction
{
	final CeCredito credito;
	private final int aplicaEmp;

	CeCreditoAplicaEmpCondicion(CeCredito credito, int aplicaEmp)
	{
		this.credito = credito;
		this.aplicaEmp = aplicaEmp;
	}

	public boolean execute(FormItem item, Object value, DynamicForm form)
	{
		// Codes 5 and 7 give true; any other code, such as 6, gives false.
		if(this.aplicaEmp == 5 || this.aplicaEmp == 7) return true;
		return false;
	}
}
