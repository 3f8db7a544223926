/*
 * Child editor for updating a debit's period, references and observations. When a parent opens it
 * with a debit record, it builds a header and fills disabled *_ant fields with the current values.
 * It also fills editable fields with the same values and filters by the hidden id_debito. Saving
 * leaves the screen only when the form validates, and leaving re-runs the parent's filter.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.transaccion.CesionDebitoDS;
import net.oblabex.cartera.client.ds.transaccion.DebitoCesionCarteraDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class CeCesionDebito extends CompoundEditorTR {

	public HTMLTable table;
	CcTextItem id_debito;

	public CeCesionDebito() {
		super(CesionDebitoDS.getInstance());
		inicializar();
	}

	private void inicializar() {
		setTitulo("Registrar Actualización");
		setVisibleVolverButton(true);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");

	}

	public void actualizarEstadoItem() {
		// Runs only when a parent opens the screen with INICIALIZAR; without a record item it
		// still filters on the current id_debito.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
	            // Most map values are DebitoCesionCarteraDS field names, but the two period
	            // entries hold already formatted dates, so the header gets a mix of names and
	            // values.
	            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	            map.put("Secuencia Débito", DebitoCesionCarteraDS.Fields.sec_debito.toString());
	            map.put("Vigencia", DebitoCesionCarteraDS.Fields.id_anhos.toString());
	            map.put("Mineral", DebitoCesionCarteraDS.Fields.mineral_completo.toString());
	            map.put("Título Minero", DebitoCesionCarteraDS.Fields.id_referencia2.toString());
	            // temp is reused, first for the start and then for the end of the period.
	            Date temp = getRecordItem().getAttributeAsDate(DebitoCesionCarteraDS.Fields.periodo_ini.toString());
	            map.put("Periodo Ini.", DateToolSH.formatDate(temp));
	            temp = getRecordItem().getAttributeAsDate(DebitoCesionCarteraDS.Fields.periodo_fin.toString());
	            map.put("Periodo Fin.", DateToolSH.formatDate(temp));
	            map.put("Beneficiario", DebitoCesionCarteraDS.Fields.tercero.toString());
	            createHtmlHead(map, 2);
	            editForm.getField(CesionDebitoDS.Fields.id_debito.toString()).setDefaultValue(getRecordItem().getAttribute(DebitoCesionCarteraDS.Fields.id_debito.toString()));
	            editForm.getField(CesionDebitoDS.Fields.id_debito.toString()).setVisible(false);
	            // Period dates go to the form as Date objects from getAttributeAsDate, unlike the
	            // string conversion used in CeCesionCredito.
	            editForm.getField(CesionDebitoDS.Fields.periodo_ini_ant.toString()).setDefaultValue(getRecordItem().getAttributeAsDate(DebitoCesionCarteraDS.Fields.periodo_ini.toString()));
	            editForm.getField(CesionDebitoDS.Fields.periodo_ini_ant.toString()).setDisabled(true);
	            editForm.getField(CesionDebitoDS.Fields.periodo_fin_ant.toString()).setDefaultValue(getRecordItem().getAttributeAsDate(DebitoCesionCarteraDS.Fields.periodo_fin.toString()));
	            editForm.getField(CesionDebitoDS.Fields.periodo_fin_ant.toString()).setDisabled(true);
	            editForm.getField(CesionDebitoDS.Fields.id_referencia1_ant.toString()).setDefaultValue(getRecordItem().getAttribute(DebitoCesionCarteraDS.Fields.id_referencia1.toString()));
	            editForm.getField(CesionDebitoDS.Fields.id_referencia1_ant.toString()).setDisabled(true);
	            editForm.getField(CesionDebitoDS.Fields.id_referencia2_ant.toString()).setDefaultValue(getRecordItem().getAttribute(DebitoCesionCarteraDS.Fields.id_referencia2.toString()));
	            editForm.getField(CesionDebitoDS.Fields.id_referencia2_ant.toString()).setDisabled(true);
	            editForm.getField(CesionDebitoDS.Fields.observaciones_ant.toString()).setDefaultValue(getRecordItem().getAttribute(DebitoCesionCarteraDS.Fields.observaciones.toString()));
	            editForm.getField(CesionDebitoDS.Fields.observaciones_ant.toString()).setDisabled(true);
	            
	            // Editable fields start from the same values as the disabled *_ant ones, so the
	            // user edits a copy of the current data.
	            editForm.getField(CesionDebitoDS.Fields.periodo_ini.toString()).setDefaultValue(getRecordItem().getAttributeAsDate(DebitoCesionCarteraDS.Fields.periodo_ini.toString()));
	            editForm.getField(CesionDebitoDS.Fields.periodo_fin.toString()).setDefaultValue(getRecordItem().getAttributeAsDate(DebitoCesionCarteraDS.Fields.periodo_fin.toString()));
	            editForm.getField(CesionDebitoDS.Fields.id_referencia1.toString()).setDefaultValue(getRecordItem().getAttribute(DebitoCesionCarteraDS.Fields.id_referencia1.toString()));
	            editForm.getField(CesionDebitoDS.Fields.id_referencia2.toString()).setDefaultValue(getRecordItem().getAttribute(DebitoCesionCarteraDS.Fields.id_referencia2.toString()));
	            editForm.getField(CesionDebitoDS.Fields.observaciones.toString()).setDefaultValue(getRecordItem().getAttribute(DebitoCesionCarteraDS.Fields.observaciones.toString()));
	            // Sets the hidden filter item so the following eventoFiltrarTransaction loads only
	            // this debit's rows.
	            id_debito.setValue(getRecordItem().getAttribute(DebitoCesionCarteraDS.Fields.id_debito.toString()));
			}
			eventoFiltrarTransaction();           
		}

	}

	protected void eventoGuardar() {
		// super.eventoGuardar runs first; the screen is left only if the edit form then validates,
		// otherwise the user stays to correct it.
		super.eventoGuardar();
		if (editForm.validate()) {
			eventoVolverTransaction();
		}
	}

	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		// Requires a parent, which is refreshed to show the update.
		getPadre().eventoFiltrarTransaction();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Hidden filter item using DebitoCesionCarteraDS's id_debito name, filled in
		// actualizarEstadoItem.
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
