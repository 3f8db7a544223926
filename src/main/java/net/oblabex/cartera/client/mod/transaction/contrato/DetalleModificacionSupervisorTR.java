/*
 * Child screen that replaces the supervisor of one contract chosen in a parent screen. It reuses
 * the generic transaction layout: the filter form holds only the new supervisor combo, and the
 * filter button becomes Guardar. The results, extra buttons and exports are hidden. On INICIALIZAR
 * it shows the contract header and preselects the current supervisor. Saving sends an update with
 * the contract id and the new supervisor, and on success refreshes the parent and returns to it.
 */
package net.oblabex.cartera.client.mod.transaction.contrato;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.transaccion.ContratoDS;
import net.oblabex.cartera.client.mod.cc.contrato.CcSupervisorContrato;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;

/**
 * Modificación del supervisor del contrato elegido en {@link ModificacionSupervisorTR}.
 */
public class DetalleModificacionSupervisorTR extends GenericTransaction {

	private CcSupervisorContrato supervisor;

	public DetalleModificacionSupervisorTR() {
		super();
		inicializar();
	}

	private void inicializar(){
		setTitulo("Modificación de Supervisor");
		setVisibleVolverButton(true);
		getFilterForm().setGroupTitle("Supervisor del Contrato");
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getPdfButton().setVisible(false);
		getExcelButton().setVisible(false);
		getJasperButton().setVisible(false);
		// The screen only saves, so no result area is shown.
		hideResultadosLayout(null);
	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only when opened from a parent for initialisation; with no record, the header and
		// supervisor are left as they are.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// crear header HTML
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

				map.put("Tipo Contrato", ContratoDS.Fields.descripcion_tipcont.toString());
				map.put("No. Contrato", ContratoDS.Fields.codigo_anhos.toString());
				map.put("Entidad", ContratoDS.Fields.completo_ent.toString());

				Date temp = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_proceso.toString());
				map.put("Fecha Contrato", DateToolSH.formatDate(temp));

				NumberFormat nf = NumberFormat.getFormat("#,##0.00");
				double val = getRecordItem().getAttributeAsDouble(ContratoDS.Fields.valor_contrato.toString());
				map.put("Valor Contrato/Convenio", nf.format(val));

				// The header pairs labels with ContratoDS field names or with values formatted
				// here, such as the date and the amount shown as #,##0.00.
				map.put("Supervisor Actual", ContratoDS.Fields.completo_sup.toString());

				createHtmlHead(map, 2);

				// Preselects the contract's current supervisor, so saving without a change keeps
				// it.
				supervisor.setValue(getRecordItem().getAttribute(ContratoDS.Fields.id_supervisor_cont.toString()));
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		supervisor = new CcSupervisorContrato();
		supervisor.setName(ContratoDS.Fields.id_supervisor_cont.toString());
		supervisor.setTitle("Nuevo Supervisor");
		supervisor.setRequired(true);

		FormItem[] array = new FormItem[] { supervisor };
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

	/* Guarda el supervisor en el contrato y regresa a la transaccion padre */
	@Override
	public void eventoFiltrarTransaction() {
		// Stops before any request when the required supervisor is empty.
		if (!getFilterForm().validate()) {
			return;
		}
		// The request carries only the contract key and the new supervisor; no other contract
		// attributes are included.
		Record contrato = new Record();
		contrato.setAttribute(ContratoDS.Fields.id_contrato.toString(),
				getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
		contrato.setAttribute(ContratoDS.Fields.id_supervisor_cont.toString(), supervisor.getValueAsString());
		ContratoDS.getInstance().updateData(contrato, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// Status 0 means success. Any other status leaves the screen open with the entered
				// value and shows no message here.
				if (response.getStatus() == 0) {
					AlertMessagePanel.getInstance().successfulMessage("Registro guardado");
					eventoVolverTransaction();
				}
			}
		});
	}

	/* Regresar a la transaccion padre */
	@Override
	public void eventoVolverTransaction() {
		// The parent list is refreshed first, so it shows the new supervisor on return.
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}
}
