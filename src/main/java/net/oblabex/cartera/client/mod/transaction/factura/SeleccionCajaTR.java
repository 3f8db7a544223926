/*
 * Lists cashier boxes from CajaEstadoActualDS, fixed to the current point of sale, and lets the
 * user start invoicing with the chosen box. Selecting a row stores it in record and enables the
 * only visible button. Pressing that button asks Consulta for the box's invoice sequence, and only
 * a successful answer hands the record to the GenerarFacturaTR child with the INICIALIZAR action.
 * A failed answer drops the selection and disables the button again.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.query.CajaEstadoActualDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.transaction.ConsecutivoFactura;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

/**
 * Transaccion que permite seleccionar la caja con la que se genera una factura
 */
public class SeleccionCajaTR extends FiltroGeneralTR {

	private GenericTransaction generarFactura;

	private CcPuntoVenta punto;

	private CheckboxItem estado;

	private String titulo;

	private Record record;

	public SeleccionCajaTR() {
		super(CajaEstadoActualDS.getInstance());
		console("SeleccionCajaTR 34");
		this.inicializar();
		console("SeleccionCajaTR 36");
		// punto and estado must already exist from generarFilterItems when this runs, because
		// inicializarFormItems dereferences both.
		this.inicializarFormItems();
		console("SeleccionCajaTR 38");
		generarFactura = new GenerarFacturaTR();
		this.addTransaction(generarFactura);
		console("SeleccionCajaTR 41");
	}

	private void inicializar() {
		console("SeleccionCajaTR inicializar");
		this.setTitulo("Seleccion de Caja");

		getJasperButton().hide();
		getPdfButton().hide();
		this.getExcelButton().hide();
		this.getButton3().hide();
		this.getButton4().hide();
		this.getButton2().hide();

		this.getFiltrarButton().hide();

		titulo = "Seleccionar Caja";

		getButton1().setTitle(titulo);
		// Starts disabled and only cambiaSelectedRecord enables it, so eventoBoton1 is reached
		// only after a row has been selected.
		getButton1().disable();
		getButton1().setWidth(180);
		getButton1().setIcon("./icon/start.png".toString());

	}

	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		// Cleared first, so a null row leaves no stale selection behind.
		record = null;
		if (listGridRecord == null) {
			this.getButton1().disable();
		} else {
			this.getButton1().enable();
			record = listGridRecord;
		}

	}

	protected FormItem[] generarFilterItems() {

		punto = new CcPuntoVenta();
		estado = new CheckboxItem(CajaEstadoActualDS.Fields.estado.toString(), "Estado");

		FormItem[] filterItems = { punto, estado };
		return filterItems;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	private void inicializarFormItems() {

		// The point of sale comes from the application properties under the id_punto_venta field
		// name and is disabled so the user cannot change it.
		punto.setValue(AppPropertiesHolder.getInstance().getProperty(
				CajaEstadoActualDS.Fields.id_punto_venta.toString()));
		punto.disable();
		// Hidden but defaulted to Estado.TRUE, so the filter form still holds that value.
		estado.setVisible(false);
		estado.setDefaultValue(Estado.TRUE.getEstado());
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void eventoBoton1() {
		this.consultaConsecutivoFactura();
	}

	private void consultaConsecutivoFactura() {
		Consulta consulta = new Consulta();
		consulta.consultar(record.getAttribute(FacturaPOSDS.Fields.id_caja
				.toString()));
	}

	// El consecutivo se consulta por caja
	class Consulta extends ConsecutivoFactura {

		@Override
		protected void respuesta(boolean exito) {
			if (exito) {
				SeleccionCajaTR.this.setTitulo("");
				SeleccionCajaTR.this.setAccionItem(ConstanteItem.INICIALIZAR);
				SeleccionCajaTR.this.setRecordItem(record);
				SeleccionCajaTR.this.invocarHijo(generarFactura);
			} else {
				// On failure the selection is dropped through cambiaSelectedRecord(null), which
				// also disables the button.
				SeleccionCajaTR.this.cambiaSelectedRecord(null);
			}

		}
	}

	public native static void console(String text)
	/*-{
		console.log(text);
	}-*/;

}
