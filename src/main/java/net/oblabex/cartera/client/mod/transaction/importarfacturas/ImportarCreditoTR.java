/*
 * Uploads CSV files of credits through CargarArchivoCreditoDS. The filter form collects credit
 * type, concept, currency and support document type, plus the file name chosen in a modal upload
 * window. Bank, account and office are added only when the chosen concept applies to banks, and
 * the results area starts hidden. Bank, account and office are shown and required only when the
 * selected concept's aplica_bn flag is true; all of this goes through conceptoAfectaBancos, which
 * also clears them when they don't apply. The button sends the form as an update and, only on
 * status 0, sends it again as an add. Every outcome ends in eventoFiltrarTransaction, which shows
 * results and resets the file field.
 */
package net.oblabex.cartera.client.mod.transaction.importarfacturas;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.form.validator.RequiredIfFunction;
import com.smartgwt.client.widgets.form.validator.RequiredIfValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.parametricas.ConCreditoDS;
import net.oblabex.cartera.client.ds.transaccion.CargarArchivoCreditoDS;
import net.oblabex.cartera.client.ds.transaccion.CreditoDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcBancos;
import net.oblabex.cartera.client.mod.cc.parametricas.CcConCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcCuentas;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipMon;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;

public class ImportarCreditoTR extends FiltroGeneralTR {


	private final String titulo = "Importar Créditos";
	private CcTextItem nombre_reporte;
	private CcTipoCredito tipoCredito;
	private CcConCredito conceptoCredito;
	private CcTipMon tipmon;
	private CcTipoDocumento tipoSoporte;
	private CcBancos banco;
	private CcCuentas cuenta;
	private CcTextItem oficina;
	private WinModalFileUpload archivo;
	private WinModal winModal;
	private CcTextItem nombreArchivo;

	public ImportarCreditoTR() {
		super(CargarArchivoCreditoDS.getInstance());
		inicializar();
	}


	public void inicializar() {
		// Only CSV is accepted, and the array is applied again each time the icon opens the modal.
		String[] extention = { "csv" };
		this.setTitulo(titulo);
	
		this.setDrag(true);
		this.getFiltrarButton().setVisible(false);
		this.getButton1().setVisible(true);
		this.getButton1().setTitle("Generar Carga");
		this.getButton1().setWidth(180);
		this.getButton1().setDisabled(false);
		this.getButton1().setIcon("./icon/start.png");
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);

		hideResultadosLayout(null);
		// nombreArchivo, banco, cuenta, oficina and the other items read here must have been
		// created by generarFilterItems before inicializar runs.
		archivo = new WinModalFileUpload("carga_datos", nombreArchivo);
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);
		// The single icon on the file field is what opens the upload window.
		this.nombreArchivo.setIcons(new FormItemIcon[] { new FormItemIcon() });
		this.nombreArchivo.addIconClickHandler(new IconClickHandler() {

			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
				archivo.setValidExtensions(extention);
			}
		});

		archivo.setValidExtensions(extention);

		// Hidden, yet it stays in the form and carries the title as its default value into the
		// record sent to the server.
		this.nombre_reporte.setVisible(false);
		this.nombreArchivo.setRequired(true);
		this.tipoCredito.setRequired(true);
		this.conceptoCredito.setRequired(true);
		this.tipmon.setRequired(true);
		banco.setVisible(false);
		cuenta.setVisible(false);
		this.oficina.setVisible(false);
		this.oficina.setWidth(300);
		this.oficina.setLength(45);

		//Lógica para manejo de Concepto vs. Banco.
		conceptoCredito.setRedrawOnChange(true);
		// conceptoCredito redraws on change, so this condition and the two below are evaluated
		// again whenever the concept changes.
		banco.setShowIfCondition(new FormItemIfFunction() {
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				return conceptoAfectaBancos();
			}
		});
		// cuenta is built with banco, so a new bank makes the chosen account and office
		// meaningless and they are cleared.
		banco.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				cuenta.clearValue();
				oficina.clearValue();
			}
		});


		cuenta.setShowIfCondition(new FormItemIfFunction() {
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				return conceptoAfectaBancos();
			}
		});
		oficina.setShowIfCondition(new FormItemIfFunction() {
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				return conceptoAfectaBancos();
			}
		});

		// One validator instance is shared by bank, account and office, so each is required
		// exactly when it is shown.
		RequiredIfValidator conceptoValidator = new RequiredIfValidator();
		conceptoValidator.setExpression(new RequiredIfFunction() {
			@Override
			public boolean execute(FormItem formItem, Object value) {
				return conceptoAfectaBancos();
			}
		});
		banco.setValidators(new Validator[] { conceptoValidator });
		cuenta.setValidators(new Validator[] { conceptoValidator });
		oficina.setValidators(new Validator[] { conceptoValidator });
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {
		this.nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		this.tipoCredito = new CcTipoCredito();
		this.conceptoCredito = new CcConCredito();
		this.tipoSoporte = new CcTipoDocumento();
		this.tipmon = new CcTipMon();
		this.banco = new CcBancos();
		this.cuenta = new CcCuentas(banco);
		this.oficina = new CcTextItem(CreditoDS.Fields.oficina.toString(),"Oficina");
		this.nombreArchivo = new CcTextItem("file_name", "Archivo");

		tipoCredito.setRequired(true);
		tipoCredito.setOnClickClear(true);
		conceptoCredito.setRequired(true);
		conceptoCredito.setOnClickClear(true);
		banco.setOnClickClear(true);
		cuenta.setOnClickClear(true);
		tipoSoporte.setRequired(true);
		tipoSoporte.setOnClickClear(true);
		
		
		FormItem[] filterItems = { this.nombre_reporte, this.tipoCredito,
				this.conceptoCredito, this.tipmon, this.tipoSoporte, this.banco, this.cuenta, this.oficina,
				this.nombreArchivo };

		return filterItems;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	public void eventoFiltrarTransaction() {
		// After the base behaviour it shows the results area hidden at start. It also empties and
		// re-enables the file field and redraws it so the cleared value appears.
		super.eventoFiltrarTransaction();
		this.showResultadosLayout(null);
		this.nombreArchivo.clearValue();
		this.nombreArchivo.enable();
		this.nombreArchivo.redraw();
	}

	@Override
	protected void eventoBoton1() {
		// The first call is an update with the form values; the second call, an add, runs only if
		// the first returns status 0.
		final Record rec = getFilterForm().getValuesAsRecord();
		CargarArchivoCreditoDS.getInstance().updateData(rec, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData,
			                    DSRequest request) {
				int status = response.getStatus();
				WinModalError.mostrarMensaje(response, rawData, request);
				// Shown whatever the status is, prefixed with it, for example "0-Carga de archivo"
				// on success.
				AlertMessagePanel.getInstance().successfulMessage(
						response.getStatus() + "-Carga de archivo");
				if (status != 0) {
					eventoFiltrarTransaction();
					return;
				}
				// Read again at callback time, so the add sends the form as it stands when the
				// update answers.
				final Record rec = getFilterForm().getValuesAsRecord();
				CargarArchivoCreditoDS.getInstance().addData(rec,
						new DSCallback() {
							@Override
							public void execute(DSResponse response,
							                    Object rawData, DSRequest request) {
								int status = response.getStatus();
								WinModalError.mostrarMensaje(response, rawData,
										request);
								// Failure and success both end in eventoFiltrarTransaction, which
								// resets the file field for a new load.
								if (status != 0) {
									eventoFiltrarTransaction();
									return;
								}

								AlertMessagePanel.getInstance()
								.successfulMessage("Proceso terminado.");
								eventoFiltrarTransaction();
							}
						});
			}
		});
	}

	/**
	 * Returns the selected concept's aplica_bn flag. When no concept is selected, or the flag is
	 * false, it also clears bank, account and office, so hidden fields carry no stale values into
	 * the record. Because the showIf conditions and the validator call it, these clears also
	 * happen during redraws and validation.
	 */
	private boolean conceptoAfectaBancos() {
		ListGridRecord record = this.conceptoCredito.getSelectedRecord();
		if (record != null) {
			Boolean afectaBanco = record.getAttributeAsBoolean(ConCreditoDS.Fields.aplica_bn
					.toString());
			if (!afectaBanco) {
				this.banco.clearValue();
				this.cuenta.clearValue();
				this.oficina.clearValue();
			}
			return afectaBanco;
		}
		this.banco.clearValue();
		this.cuenta.clearValue();
		this.oficina.clearValue();

		return false;
	}
}
