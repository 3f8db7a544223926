/*
 * Edits the detail of one balance reclassification, opened from a parent screen that supplies the
 * selected balance record. When the parent sets the action to INICIALIZAR, actualizarEstadoItem
 * builds a summary header from that record. It then copies the record's year, month, account,
 * auxiliary and third party into hidden edit-form defaults and into the hidden filter items. Last,
 * it runs the filter so the detail list is loaded for that one balance. The filter form is hidden
 * because every filter value comes from the parent record.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.transaccion.NovDetReclasifSaldosContabilidadDS;
import net.oblabex.cartera.client.ds.transaccion.NovedadReclasifSaldosContabilidadDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class NovDetReclasifSaldosContabilidadTR extends CompoundEditorTR {
	public HTMLTable table;
	/**
	 * Filter items created in generarFilterItems; actualizarEstadoItem writes to them, so it
	 * relies on that method having already run.
	 */
	CcTextItem id_anhos;
	CcTextItem id_meses;
	CcTextItem catalogo;
	CcTextItem auxiliar;
	CcTextItem id_mae_ter_ant;

	public NovDetReclasifSaldosContabilidadTR() {
		super(NovDetReclasifSaldosContabilidadDS.getInstance());

		inicializar();
	}
	
	private void inicializar() {
		setVisibleVolverButton(true);
		getButton2().setVisible(false);
		getButton3().setVisible(true);
		getButton4().setVisible(false);

		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		setTitulo("Registrar Novedad");
	}
	
	@Override
	protected void eventoBoton1() {
		// Hides the balance field and redraws it, so the base button 1 action runs with that field
		// hidden.
		editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.valor_saldo.toString()).setVisible(false);
		editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.valor_saldo.toString()).redraw();
		
		super.eventoBoton1();
	}
	
	@Override
	public void actualizarEstadoItem() {
		// Acts only for an INICIALIZAR request from a parent; any other action leaves the form as
		// it is.
		if (getPadre() !=null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem()!=null) {
				// LinkedHashMap keeps insertion order, so the header shows the labels in the order
				// they are added. The first five values are parent field names, while Saldo holds
				// already formatted text.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Año", NovedadReclasifSaldosContabilidadDS.Fields.id_vigencia.toString());
				map.put("Mes", NovedadReclasifSaldosContabilidadDS.Fields.id_periodo_contable.toString());
				map.put("Cuenta", NovedadReclasifSaldosContabilidadDS.Fields.cuenta.toString());
				map.put("Auxiliar", NovedadReclasifSaldosContabilidadDS.Fields.auxiliar.toString());
				map.put("Tercero", NovedadReclasifSaldosContabilidadDS.Fields.tercero.toString());
				// Groups thousands and keeps two decimals, so 1234567.5 becomes "1,234,567.50".
				String pattern = "#,##0.00";
				NumberFormat nf = NumberFormat.getFormat(pattern);
				String str_saldo = getRecordItem().getAttribute(NovedadReclasifSaldosContabilidadDS.Fields.nuevo_saldo.toString());
				// Requires nuevo_saldo to hold numeric text: null throws NullPointerException and
				// non-numeric text throws NumberFormatException.
				Double d_saldo = Double.parseDouble(str_saldo);
				map.put("Saldo", nf.format(d_saldo));

				createHtmlHead(map, 2);
				// Copies each key from the parent record into the matching edit field and then
				// hides that field, so new detail rows carry the keys without the user editing
				// them. The year is read as an int while the other keys are read as text. The
				// parent field id_mae_ter fills id_mae_ter_ant, and nuevo_saldo fills valor_saldo.
				editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.id_anhos.toString()).setDefaultValue(
						getRecordItem().getAttributeAsInt(NovedadReclasifSaldosContabilidadDS.Fields.id_vigencia.toString()));
				editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.id_anhos.toString()).setVisible(false);
				editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.id_meses.toString()).setDefaultValue(
						getRecordItem().getAttribute(NovedadReclasifSaldosContabilidadDS.Fields.id_periodo_contable.toString()));
				editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.id_meses.toString()).setVisible(false);
				editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.catalogo.toString()).setDefaultValue(
						getRecordItem().getAttribute(NovedadReclasifSaldosContabilidadDS.Fields.cuenta.toString()));
				editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.catalogo.toString()).setVisible(false);
				editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.auxiliar.toString()).setDefaultValue(
						getRecordItem().getAttribute(NovedadReclasifSaldosContabilidadDS.Fields.auxiliar.toString()));
				editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.auxiliar.toString()).setVisible(false);
				editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.id_mae_ter_ant.toString()).setDefaultValue(
						getRecordItem().getAttribute(NovedadReclasifSaldosContabilidadDS.Fields.id_mae_ter.toString()));
				editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.id_mae_ter_ant.toString()).setVisible(false);
				editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.valor_saldo.toString()).setDefaultValue(
						getRecordItem().getAttribute(NovedadReclasifSaldosContabilidadDS.Fields.nuevo_saldo.toString()));
				editForm.getField(NovDetReclasifSaldosContabilidadDS.Fields.valor_saldo.toString()).setVisible(false);

				// Puts the same keys into the filter items, so the filter call below is limited to
				// this record's year, month, account, auxiliary and third party.
				id_anhos.setValue(getRecordItem().getAttribute(
						NovedadReclasifSaldosContabilidadDS.Fields.id_vigencia.toString()));
				id_meses.setValue(getRecordItem().getAttribute(
						NovedadReclasifSaldosContabilidadDS.Fields.id_periodo_contable.toString()));
				catalogo.setValue(getRecordItem().getAttribute(
						NovedadReclasifSaldosContabilidadDS.Fields.cuenta.toString()));
				auxiliar.setValue(getRecordItem().getAttribute(
						NovedadReclasifSaldosContabilidadDS.Fields.auxiliar.toString()));
				id_mae_ter_ant.setValue(getRecordItem().getAttribute(
						NovedadReclasifSaldosContabilidadDS.Fields.id_mae_ter.toString()));
			}
			// Runs whenever the guard above holds, even if no record item was given.
			eventoFiltrarTransaction();
		}
	}
	@Override
	protected FormItem[] generarFilterItems() {
		// Each item uses the same string as its name and its title.
		id_anhos = new CcTextItem("id_anhos", "id_anhos");
		id_meses = new CcTextItem("id_meses", "id_meses");
		catalogo = new CcTextItem("catalogo", "catalogo");
		auxiliar = new CcTextItem("auxiliar", "auxiliar");
		id_mae_ter_ant = new CcTextItem("id_mae_ter_ant", "id_mae_ter_ant");
		
		FormItem[] items = new FormItem[] {  
				id_anhos,
				id_meses,
				catalogo,
				auxiliar,
				id_mae_ter_ant };
		
		return items;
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
