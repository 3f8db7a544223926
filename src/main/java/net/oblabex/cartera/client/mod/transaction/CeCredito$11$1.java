/*
 * Fills the parent credit form from a record chosen in the surplus (excedente) modal, and undoes
 * that on cancel. On selection, values() locks the concept, document, value and support fields,
 * then copies the support number, date, value and surplus id from the record. On cancel,
 * eventoCancelar() unlocks the concept, document and value fields and clears the surplus. Both
 * paths finish by calling calcularDisponible() so the available amount follows the new values.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.transaccion.ExcedenteDS;
import net.oblabex.cartera.client.mod.winmodal.ModalExcedente;
import net.oblabex.client.util.tools.DateToolSH;

class CeCredito$11$1 extends ModalExcedente {
	final CeCredito$11 outer;

	CeCredito$11$1(CeCredito$11 outer, int tipo) {
		super(tipo);
		this.outer = outer;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void values(Record record) {
		outer.ceCredito.mae_con.disable();
		outer.ceCredito.documento.disable();
		outer.ceCredito.valorCredito.disable();
		outer.ceCredito.num_ts_td.disable();
		outer.ceCredito.numeroSoporte.disable();
		outer.ceCredito.fechaSoporte.disable();
		
		outer.ceCredito.num_ts_td.setValue(record.getAttribute(ExcedenteDS.Fields.id_ts_td.toString()));
		outer.ceCredito.numeroSoporte.setValue(record.getAttribute(ExcedenteDS.Fields.num_doc.toString()));
		// The record's date goes through DateToolSH.invertFormat before it reaches the date field;
		// it is not set directly.
		outer.ceCredito.fechaSoporte.setValue(DateToolSH.invertFormat(record.getAttribute(ExcedenteDS.Fields.fecha.toString())));
		outer.ceCredito.valorCredito.setValue(record.getAttribute(ExcedenteDS.Fields.valor.toString()));
		// The selected surplus id is kept on the parent form; eventoCancelar() resets it to an
		// empty string.
		outer.ceCredito.idExcedente = record.getAttribute(ExcedenteDS.Fields.id_excedente.toString());
		
		// This runs after valorCredito is set, so the available amount uses the surplus value.
		outer.ceCredito.calcularDisponible();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void eventoCancelar() {
		outer.ceCredito.mae_con.enable();
		outer.ceCredito.documento.enable();
		outer.ceCredito.valorCredito.clearValue();
		outer.ceCredito.valorCredito.enable();
		outer.ceCredito.excedente.clearValue();
		outer.ceCredito.idExcedente = "";
		// This recomputes the available amount after the value and surplus are cleared.
		outer.ceCredito.calcularDisponible();

	}

}
