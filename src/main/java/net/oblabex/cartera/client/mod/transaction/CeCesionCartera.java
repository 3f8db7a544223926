/*
 * Child editor for registering a portfolio assignment of a debit. When a parent opens it with a
 * debit record, it shows that debit's header, presets the debit id and previous holder in the edit
 * form, and loads rows through a hidden id_debito filter. Saving returns to the parent only when
 * the form validates, and returning re-runs the parent's filter.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.transaccion.CesionCarteraDS;
import net.oblabex.cartera.client.ds.transaccion.DebitoCesionCarteraDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class CeCesionCartera extends CompoundEditorTR {

	public HTMLTable table;
	CcTextItem id_debito;

	public CeCesionCartera() {
		super(CesionCarteraDS.getInstance());
		inicializar();
	}

	private void inicializar() {
		setVisibleVolverButton(true);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		setTitulo("Registrar Cesión");

	}

	public void actualizarEstadoItem() {
		// Runs only when opened by a parent with INICIALIZAR; with no record item it still
		// filters, using whatever id_debito already holds.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
	            // Map values are DebitoCesionCarteraDS field names, not data; the LinkedHashMap
	            // keeps the header labels in insertion order.
	            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	            map.put("Vigencia", DebitoCesionCarteraDS.Fields.id_anhos.toString());
	            map.put("Secuencia Débito", DebitoCesionCarteraDS.Fields.sec_debito.toString());
	            map.put("Beneficiario", DebitoCesionCarteraDS.Fields.tercero.toString());
	            createHtmlHead(map, 1);

	            editForm.getField(CesionCarteraDS.Fields.id_debito.toString()).setDefaultValue(getRecordItem().getAttribute(DebitoCesionCarteraDS.Fields.id_debito.toString()));
	            editForm.getField(CesionCarteraDS.Fields.id_debito.toString()).setVisible(false);
	            // The debit's current holder id_mae_ter becomes the previous holder id_mae_ter_ant
	            // of the new assignment.
	            editForm.getField(CesionCarteraDS.Fields.id_mae_ter_ant.toString()).setDefaultValue(getRecordItem().getAttribute(DebitoCesionCarteraDS.Fields.id_mae_ter.toString()));
	            editForm.getField(CesionCarteraDS.Fields.id_mae_ter_ant.toString()).setDefaultValue(getRecordItem().getAttribute(DebitoCesionCarteraDS.Fields.id_mae_ter.toString()));
	            // Sets the hidden filter item so eventoFiltrarTransaction fetches only this
	            // debit's rows.
	            id_debito.setValue(getRecordItem().getAttribute(DebitoCesionCarteraDS.Fields.id_debito.toString()));
			}
			eventoFiltrarTransaction();           
		}

	}

	protected void eventoGuardar() {
		// super.eventoGuardar runs first; the form is then validated, and only a valid form leaves
		// the screen.
		super.eventoGuardar();
		if (editForm.validate()) {
			eventoVolverTransaction();
		}
	}

	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		// Requires a parent; it is refreshed so its list reflects the save.
		getPadre().eventoFiltrarTransaction();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_debito = new CcTextItem(DebitoCesionCarteraDS.Fields.id_debito
				.toString(), "id_debito");
		id_debito.setVisible(false);

		FormItem[] array = { id_debito };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
}
