/*
 * Excess-record picker tied to an enclosing CeCredito form: choosing a record locks and fills
 * several of its fields, and cancelling unlocks and clears some of them; both paths end by
 * recomputing the available amount.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.transaccion.ExcedenteDS;
import net.oblabex.cartera.client.mod.winmodal.ModalExcedente;
import net.oblabex.client.util.tools.DateToolSH;

class CeCredito$11$1 extends ModalExcedente {
    final CeCredito$11 parent;

    CeCredito$11$1(CeCredito$11 parent, int id) {
        super(id);
        this.parent = parent;
    }

    @Override
    public void values(Record record) {
        // Fields are disabled before being filled so the copied values cannot be edited while the
        // chosen record is applied.
        CeCredito._access$1400(parent.this$0).disable();
        CeCredito._access$1200(parent.this$0).disable();
        CeCredito._access$800(parent.this$0).disable();
        CeCredito._access$1500(parent.this$0).disable();
        parent.this$0.numeroSoporte.disable();
        parent.this$0.fechaSoporte.disable();
        CeCredito._access$1500(parent.this$0).setValue(record.getAttribute(ExcedenteDS.Fields.id_ts_td.toString()));
        parent.this$0.numeroSoporte.setValue(record.getAttribute(ExcedenteDS.Fields.num_doc.toString()));
        // The record's fecha passes through DateToolSH.invertFormat before being shown.
        parent.this$0.fechaSoporte.setValue(DateToolSH.invertFormat(record.getAttribute(ExcedenteDS.Fields.fecha.toString())));
        CeCredito._access$800(parent.this$0).setValue(record.getAttribute(ExcedenteDS.Fields.valor.toString()));
        // Stores the chosen id_excedente on the form; eventoCancelar resets it to an empty string.
        CeCredito._access$1602(parent.this$0, record.getAttribute(ExcedenteDS.Fields.id_excedente.toString()));
        // Runs last so the recalculation sees the value copied in above.
        parent.this$0.calcularDisponible();
    }

    @Override
    public void eventoCancelar() {
        CeCredito._access$1400(parent.this$0).enable();
        CeCredito._access$1200(parent.this$0).enable();
        CeCredito._access$800(parent.this$0).clearValue();
        CeCredito._access$800(parent.this$0).enable();
        CeCredito._access$1300(parent.this$0).clearValue();
        CeCredito._access$1602(parent.this$0, "");
        parent.this$0.calcularDisponible();
    }
}
