/*
 * Obtains the exchange rate (TRM) for a currency on one date and hands it to subclasses through
 * setTrm, opening an entry window only when no rate is stored. consultaTrm first looks up the
 * currency type: a local currency yields 1; otherwise it fetches the TRM for that currency and the
 * date chosen by actualizarFecha. If none is found, this window opens with currency and date
 * locked, so the user types only the value. Accepting saves it and runs consultaTrm again, which
 * now finds the record. setIdTipoMoneda must set a positive id before consultaTrm, otherwise
 * eventoCancelar runs and a warning is shown.
 */
package net.oblabex.cartera.client.mod.winmodal;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.cartera.client.FechaProceso;
import net.oblabex.cartera.client.ds.parametricas.TipMonDS;
import net.oblabex.cartera.client.ds.parametricas.TrmDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipMon;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

/**
 * Encargada de recibir la fecha y la moneda de la cual se requiere el trm del
 * día.
 * 
 */
public abstract class ModalTrm extends WinModal implements WinModalAcciones {

	/**
	 * Serves both as the query criterion and as the initial value of the currency selector; 0
	 * means unset.
	 */
	private int idTipoMoneda;

	private DynamicForm formTrm;

	private CcTipMon ccTipMon;

	private CcDateItem fecha;

	private CcTextItem text;

	/**
	 * Holds this so that the nested fetch callback, where this means the callback, can register
	 * this window as its action handler before opening it.
	 */
	private WinModalAcciones winModalAcciones = this;

	/**
	 * Shared by both fetches: the currency criterion added first is reused, and the date criterion
	 * is added to it for the TRM lookup.
	 */
	private Criteria criteria;

	private Date fechaConsultaTrm;

	private boolean usarFechaProceso;

	/**
	 * Constructor
	 */
	public ModalTrm() {
		this.idTipoMoneda = 0;
		this.usarFechaProceso = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.oblabex.client.util.winModal.WinModal#defineTituloWinModal()
	 */
	@Override
	public String defineTituloWinModal() {
		// The title uses the same date as the query and as the date field set in postDraw.
		return "TRM " + ServicesPropertiesHandler.getInstance().formatDate(actualizarFecha());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.oblabex.client.util.winModal.WinModal#defineCuerpoWinModal()
	 */
	@Override
	public Canvas defineCuerpoWinModal() {
		formTrm = new DynamicForm();
		formTrm.setDataSource(TrmDS.getInstance());
		Collection<FormItem> items = new ArrayList<FormItem>();
		fecha = new CcDateItem(TrmDS.Fields.fecha_trm.toString(), "Fecha", false);
		items.add(fecha);
		ccTipMon = new CcTipMon();
		ccTipMon.setValue(idTipoMoneda);
		items.add(ccTipMon);
		text = new CcTextItem(TrmDS.Fields.valor_trm.toString(), "Valor");
		text.setMoney(true);
		items.add(text);
		formTrm.setFields(items.toArray(new FormItem[] {}));
		return formTrm;
	}

	public void eventoAceptar(WinModal win) {
		if (formTrm.validate()) {
			// Saving happens only after validation passes; otherwise the window stays open.
			formTrm.saveData(new DSCallback() {
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
						// Querying again after a successful save lets the new record be found and
						// passed to setTrm before the window is closed.
						consultaTrm();
						winModalDestroy();
					}
				}
			});
		}
	}

	/**
	 * Invoca con el cancelar de la ventana.
	 */
	public abstract void eventoCancelar();

	/**
	 * Fija la fecha de consulta y bloquea la moneda y la fecha.
	 */
	@Override
	public void postDraw() {
		// Currency and date are locked so the saved record matches the criteria that consultaTrm
		// uses when it runs again.
		ccTipMon.disable();
		fecha.setValue(actualizarFecha());
		fecha.disable();
	}

	/**
	 * @return el id de la moneda.
	 */
	public int getIdTipoMoneda() {
		return idTipoMoneda;
	}

	public void setIdTipoMoneda(int idTipoMoneda) {
		this.idTipoMoneda = idTipoMoneda;
	}

	/**
	 * Método que comenzará el proceso de consulta del TRM.
	 */
	public void consultaTrm() {
		if (idTipoMoneda > 0) {
			criteria = new Criteria();
			criteria.addCriteria(TrmDS.Fields.id_tip_mon.toString(), String.valueOf(idTipoMoneda));
			TipMonDS.getInstance().fetchData(criteria, new DSCallback() {
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record[] data = response.getData();
					int totalRows = response.getTotalRows();
					// If the currency type is not found, nothing follows: setTrm is not called and
					// no window opens.
					if (totalRows != 0) {
						// Boolean.valueOf treats only the text "true", in any case, as local; a
						// local currency gets a rate of 1.
						if (Boolean.valueOf(data[0].getAttribute(TipMonDS.Fields.local.toString()))) {
							setTrm(1d);
						} else {
							criteria.addCriteria(TrmDS.Fields.fecha_trm.toString(), ServicesPropertiesHandler.getInstance()
									.formatDate(actualizarFecha()));
							TrmDS.getInstance().fetchData(criteria, new DSCallback() {
								public void execute(DSResponse response, Object rawData, DSRequest request) {
									Record[] data = response.getData();
									int totalRows = response.getTotalRows();
									// Only the first returned record's value is used.
									if (totalRows != 0) {
										setTrm(Double.valueOf(data[0].getAttribute(TrmDS.Fields.valor_trm.toString())));
									} else {
										// No rate is stored for that date, so this window is
										// opened for the user to enter one.
										setWinModalAcciones(winModalAcciones);
										iniciarWinModal();
									}
								}
							});
						}
					}
				}
			});
		} else {
			eventoCancelar();
			AlertMessagePanel.getInstance().warningMessage("No se a definido un tipo de moneda");
		}
	}

	/**
	 * Devuelve el trm.
	 * 
	 * @param trm
	 *            el trm.
	 */
	protected abstract void setTrm(double trm);

	public Date getFechaConsultaTrm() {
		return fechaConsultaTrm;
	}

	public void setFechaConsultaTrm(Date fechaConsultaTrm) {
		this.fechaConsultaTrm = fechaConsultaTrm;
		actualizarFecha();
	}

	public boolean isUsarFechaProceso() {
		return usarFechaProceso;
	}

	public void setUsarFechaProceso(boolean usarFechaProceso) {
		actualizarFecha();
		this.usarFechaProceso = usarFechaProceso;
	}

	private Date actualizarFecha() {
		// For example, with usarFechaProceso false and fechaConsultaTrm null, the process date is
		// still used; the consultation date applies only when the flag is false and that date is
		// set.
		if (usarFechaProceso) {
			return FechaProceso.getInstance().getFechaProcesoDate();			
		} else if (fechaConsultaTrm != null) {
			return fechaConsultaTrm;
		} else {
			return FechaProceso.getInstance().getFechaProcesoDate();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.oblabex.client.util.winModal.WinModalAcciones#permiteCancelar()
	 */
	public boolean permiteCancelar() {
		return true;
	}

}
