/*
 * Uploads CSV files of debits or invoices through CargarArchivoDebitoDS, like the credit import
 * but with fewer fields: debit type, account executive, currency and the file name picked in a
 * modal upload window. The button sends the form values as an update and, only on status 0, as an
 * add. A successful add ends in eventoFiltrarTransaction, which shows results and resets the file
 * field. On a nonzero status from either call, the handler returns after the error message and
 * leaves the form as it is.
 */
package net.oblabex.cartera.client.mod.transaction.importarfacturas;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.transaccion.CargarArchivoDebitoDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcEjecutivoCuenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipMon;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;

public class ImportarDebitoTR extends FiltroGeneralTR {

	

	private final String titulo = "Importar Débitos/Facturas";
	private CcTextItem nombre_reporte;
	private CcTipoDebito tipodeb;
	private CcEjecutivoCuenta ejecutivo;
	private CcTipMon tipmon;
	private WinModalFileUpload archivo;
	private WinModal winModal;
	private CcTextItem nombreArchivo;

	public ImportarDebitoTR() {
		super(CargarArchivoDebitoDS.getInstance());
		inicializar();
	}


	public void inicializar() {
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
		// nombreArchivo, like tipodeb, ejecutivo and tipmon further down, must have been created
		// by generarFilterItems before inicializar runs.
		archivo = new WinModalFileUpload("carga_datos", nombreArchivo);
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);
		this.nombreArchivo.setIcons(new FormItemIcon[] { new FormItemIcon() });
		this.nombreArchivo.addIconClickHandler(new IconClickHandler() {

			@Override
			public void onIconClick(IconClickEvent event) {
				// Extensions are set again each time the window opens, which keeps it limited to
				// CSV.
				winModal.iniciarWinModal();
				archivo.setValidExtensions(extention);
			}
		});

		archivo.setValidExtensions(extention);

		// Hidden but kept in the form, it carries the title as its default value into the record
		// sent.
		this.nombre_reporte.setVisible(false);
		this.nombreArchivo.setRequired(true);
		this.tipodeb.setRequired(true);
		this.ejecutivo.setRequired(true);
		this.tipmon.setRequired(true);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {
		this.nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		this.tipodeb = new CcTipoDebito();	
		this.ejecutivo = new CcEjecutivoCuenta();
		// Renamed so that its value travels in the record under id_mae_ter_ven.
		ejecutivo.setName("id_mae_ter_ven");
		ejecutivo.setOnClickClear(true);
		ejecutivo.setFiltrarPuntoVenta(true);
		this.tipmon = new CcTipMon();
		this.nombreArchivo = new CcTextItem("file_name", "Archivo");
		

		FormItem[] filterItems = { this.nombre_reporte, this.tipodeb, this.ejecutivo, this.tipmon, this.nombreArchivo};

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
		final Record rec = getFilterForm().getValuesAsRecord();
		// The first call is an update with the form values; the add below runs only if this
		// returns status 0.
		CargarArchivoDebitoDS.getInstance().updateData(rec, new DSCallback() {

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
		
					return;
				}
				// Read again at callback time, so the add sends the form as it stands when the
				// update answers.
				final Record rec = getFilterForm().getValuesAsRecord();
				CargarArchivoDebitoDS.getInstance().addData(rec,
						new DSCallback() {
							@Override
							public void execute(DSResponse response,
							                    Object rawData, DSRequest request) {
								int status = response.getStatus();
								WinModalError.mostrarMensaje(response, rawData,
										request);
								if (status != 0) {
								
									return;
								}

								// Only this path resets the form; both failure branches above
								// return without calling eventoFiltrarTransaction.
								AlertMessagePanel.getInstance()
								.successfulMessage("Proceso terminado.");
								eventoFiltrarTransaction();
							}
						});
			}
		});
	}
}
