/*
 * Manages the retentions applied to an invoice. Each submission of the form becomes a row in list
 * B and in an outside grid supplied through setListGridReten. Two outside text items keep running
 * totals: valorRetenFactura grows by each retention and valorTotalFactura shrinks by it. All three
 * outside widgets must be set before rows are added or removed. Every accepted change sets the
 * parent's action to DE_PADRE and calls its actualizarEstadoItem. The parent in turn drives this
 * screen through its action item, where INICIALIZAR clears it and ACTUALIZAR loads totalFactura.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.cartera.client.ds.transaccion.FacturaRetencionesDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CabeceraDetalleTR;

public class CeRetencionesTR extends CabeceraDetalleTR {

	private double totalFactura;
	private double valorParcial;
	private CcTextItem valorRetenFactura;
	private CcTextItem valorTotalFactura;
	private ListGrid listGridReten;

	public CcTextItem getValorTotalFactura() {
		return valorTotalFactura;
	}

	public void setValorTotalFactura(CcTextItem valorTotalFactura) {
		this.valorTotalFactura = valorTotalFactura;
	}

	public ListGrid getListGridReten() {
		return listGridReten;
	}

	public void setListGridReten(ListGrid listGridReten) {
		this.listGridReten = listGridReten;
	}

	public CcTextItem getValorRetenFactura() {
		return valorRetenFactura;
	}

	public void setValorRetenFactura(CcTextItem valorRetenFactura) {
		this.valorRetenFactura = valorRetenFactura;
	}

	public CeRetencionesTR() {
		inicializar();
	}

	/**
	 * The form and list B take their fields from FacturaRetencionesDS. The filter button is
	 * relabelled as the add button and button 4 as "Volver". Button 4 is shown only when a parent
	 * exists.
	 */
	private void inicializar() {
		hideEditLayout(null);
		setTitulo("Retenciones");
		getFilterForm().setGroupTitle("");
		getFiltrarButton().setTitle("Adicionar Retenciones");
		getFiltrarButton().setWidth(180);
		getFiltrarButton().setIcon("./icon/add.png");
		if (getPadre() != null) {
			getButton4().show();
		}
		getButton4().setTitle("Volver");
		getButton4().setIcon("./icon/back.png");
		getFilterForm().setDataSource(FacturaRetencionesDS.getInstance());
		getFilterForm().setFields(FacturaRetencionesDS.getInstance().defineReplaceFieldItem());
		getListGridB().setFields(FacturaRetencionesDS.getInstance().defineListGridFields());
		setPermiteEditar(false);
		getListGridA().hide();
		getGridEditControls().hide();
		setAccionItem(ConstanteItem.GUARDAR);
	}

	@Override
	public void eventoFiltrarTransaction() {
		// Takes the form values and adds the chosen retention's codigo, display text and id from
		// the selected record of the id item. The record goes into list B before
		// addRecordEnListGrid runs, which may remove it again. The form is then reset for the next
		// entry.
		Record record = getFilterForm().getValuesAsRecord();
		FormItem id_im = getFilterForm().getItem(FacturaRetencionesDS.Fields.id.toString());
		try {
			record.setAttribute(FacturaRetencionesDS.Fields.codigo.toString(), id_im.getSelectedRecord().getAttribute(FacturaRetencionesDS.Fields.codigo.toString()));
			record.setAttribute(FacturaRetencionesDS.Fields.descripcion_im.toString(), id_im.getDisplayValue());
			record.setAttribute(FacturaRetencionesDS.Fields.id_im.toString(), id_im.getSelectedRecord().getAttribute(FacturaRetencionesDS.Fields.id.toString()));
		} catch (Exception e) {
			// sin retencion seleccionada se agrega el registro tal cual
		}
		getListGridB().addData(record);
		addRecordEnListGrid(record);
		getFilterForm().editNewRecord();
	}

	/**
	 * Both total items must hold parseable numbers, or parseDouble throws. For example, with
	 * retention 0 and total 100, a value of 30 makes them 30 and 70 and the row is accepted. A
	 * following value of 80 would leave a total of -10, so it is rejected, removed from list B,
	 * and both totals stay unchanged. A record with no value is also removed.
	 */
	protected void addRecordEnListGrid(Record record) {
		Double val = Double.parseDouble(valorRetenFactura.getValueAsString());
		Double val_rec = record.getAttributeAsDouble(FacturaRetencionesDS.Fields.valor_retencion.toString());
		if (val_rec == null) {
			SC.say("Ingrese el valor de la retención.");
			getListGridB().removeData(record);
			return;
		}
		val = val + val_rec;
		Double valtot = Double.parseDouble(valorTotalFactura.getValueAsString());
		valtot = valtot - val_rec;
		if (valtot >= 0.0) {
			valorRetenFactura.setValue(val);
			valorTotalFactura.setValue(valtot);
			listGridReten.addData(record);
			getPadre().setAccionItem(ConstanteItem.DE_PADRE);
			getPadre().actualizarEstadoItem();
		} else {
			SC.say("El valor no puede ser mayor al total.");
			getListGridB().removeData(record);
		}
	}

	/**
	 * Reverses addRecordEnListGrid and always reports success. Removing a row worth 30 takes the
	 * retention from 30 to 0 and the total from 70 to 100.
	 */
	protected boolean removeRecordEnListGrid(Record record, CabeceraDetalleTR.titulos accion) {
		Double val = Double.parseDouble(valorRetenFactura.getValueAsString());
		Double val_rec = record.getAttributeAsDouble(FacturaRetencionesDS.Fields.valor_retencion.toString());
		val = val - val_rec;
		valorRetenFactura.setValue(val);
		Double valtot = Double.parseDouble(valorTotalFactura.getValueAsString());
		valtot = valtot + val_rec;
		valorTotalFactura.setValue(valtot);
		listGridReten.removeData(record);
		getPadre().setAccionItem(ConstanteItem.DE_PADRE);
		getPadre().actualizarEstadoItem();
		return true;
	}

	protected FormItem[] generarFilterItems() {
		return null;
	}

	protected FormItem[] filterFechas() {
		return null;
	}

	/**
	 * Hides the edit layout again and shows Volver again after the superclass call, when a parent
	 * exists.
	 */
	@Override
	public void maximizar() {
		super.maximizar();
		hideEditLayout(null);
		if (getPadre() != null) {
			getButton4().show();
		}
	}

	/**
	 * Clears the form and resets the action before handing control back to the parent.
	 */
	protected void eventoBoton4() {
		getFilterForm().clearValues();
		setAccionItem(ConstanteItem.NINGUNA);
		if (getPadre() != null) {
			invocarPadre();
		}
	}

	@Override
	public void actualizarEstadoItem() {
		if (getAccionItem().compareTo(ConstanteItem.INICIALIZAR) == 0) {
			getFilterForm().clearValues();
			getListGridB().selectAllRecords();
			getListGridB().removeSelectedData();
			if (getPadre() != null) {
				getButton4().show();
				hidePrincipalLayout(null);
			}
		}
		if (getAccionItem().compareTo(ConstanteItem.ACTUALIZAR) == 0) {
			if (getObjetoItem() != null) {
				totalFactura = (Double) getObjetoItem();
			} else {
				totalFactura = 0.0;
			}
		}
		setAccionItem(null);
	}
}
