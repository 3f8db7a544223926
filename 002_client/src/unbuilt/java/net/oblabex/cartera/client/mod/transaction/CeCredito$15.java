package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;

class CeCredito$15
implements FormItemIfFunction {
    final int aplicaEmp;
    final CeCredito credito;

    CeCredito$15(CeCredito credito, int aplicaEmp) {
        this.credito = credito;
        this.aplicaEmp = aplicaEmp;
    }

    public boolean execute(FormItem formItem, Object value, DynamicForm dynamicForm) {
        if (credito.tercero.getSelectedRecord() == null) {
            credito.verCuentas.setDisabled(true);
        } else {
            credito.verCuentas.setDisabled(false);
        }
        if (aplicaEmp == 2 || aplicaEmp == 7) {
            return true;
        }
        return false;
    }
}
