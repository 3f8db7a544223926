/*
 * Lets a point of sale open or close a cash register. It lists register-state rows for this point
 * of sale and enables Apertura or Cierre for the selected row. On a click it looks up the invoice
 * consecutive and session before opening the register form. cambiaSelectedRecord stores the row,
 * each button handler sets the form's EstadoCaja and starts a Consulta, and a successful Consulta
 * fills the record item and invokes the child form.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.query.CajaEstadoActualDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class CambioEstadoCajaTR extends FiltroGeneralTR {
	private CcPuntoVenta punto;
	private CheckboxItem estado;
	/**
	 * Child form shared by both buttons; its EstadoCaja is set on every click, but it is opened
	 * only after a successful lookup.
	 */
	private GenericTransaction formularioCaja;
	private  CheckboxItem actual;
	private ListGridRecord recordActual;

	public CambioEstadoCajaTR() {
		super(CajaEstadoActualDS.getInstance());
		// inicializarFormItems must run after super(...), because it writes into punto, estado and
		// actual, which only generarFilterItems creates.
		inicializar();
		inicializarFormItems();
		formularioCaja = new CajaFormularioTR();
		addTransaction(formularioCaja);
	}

	private void inicializar() {
		getJasperButton().hide();
		getPdfButton().hide();
		getExcelButton().hide();
		getFiltrarButton().hide();
		// Button1 always means opening and button2 closing; cambiaSelectedRecord and the two
		// evento handlers rely on that pairing.
		getButton1().setTitle(EstadoCaja.APERTURA.toString());
		getButton2().setTitle(EstadoCaja.CIERRE.toString());
		getButton1().disable();
		getButton2().disable();
		getButton3().hide();
		getButton4().hide();
		setTitulo(EstadoCaja.APERTURA.toString() + " / "
				+ EstadoCaja.CIERRE.toString() + " DE CAJA");
		getFilterForm().setGroupTitle("");
	}

	@Override
	protected void eventoBoton2() {
		((CajaFormularioTR)formularioCaja).setEstadoCaja(EstadoCaja.CIERRE);
		consultaConsecutivoFactura(false);
	}

	@Override
	protected void eventoBoton1() {
		((CajaFormularioTR)formularioCaja).setEstadoCaja(EstadoCaja.APERTURA);
		consultaConsecutivoFactura(true);
	}

	@Override
	protected FormItem[] generarFilterItems() {
		punto = new CcPuntoVenta();
		estado = new CheckboxItem(CajaEstadoActualDS.Fields.bloqueado.toString(),
				"Cajas bloqueadas");
		actual=new CheckboxItem(CajaEstadoActualDS.Fields.actual.toString(), "es estado Actual");
		FormItem[] array = { punto ,estado,actual};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {

		return null;
	}

	private void inicializarFormItems() {
		punto.setValue(AppPropertiesHolder.getInstance().getProperty(
				CajaEstadoActualDS.Fields.id_punto_venta.toString()));
		// Fixed hidden criteria: only unlocked registers and only rows marked as the current state
		// are listed.
		getFilterForm().setValue(CajaEstadoActualDS.Fields.bloqueado.toString(), Estado.FALSE.getEstado());
		getFilterForm().setValue(CajaEstadoActualDS.Fields.actual.toString(), Estado.TRUE.getEstado());
		estado.setVisible(false);
		actual.setVisible(false);
		punto.disable();
	}

	@Override
	protected String defineServicioJasper() {
		
		return null;
	}

	@Override
	public void minimizar() {
		
		
	}
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Stored even when null, so a click with no selection makes consultaConsecutivoFactura
		// return early.
		recordActual=listGridRecord;
		ocultarHijos();
		if (listGridRecord==null){
			getButton1().disable();
			getButton2().disable();	
			return;
		}
			
		// An open register (estado true) can only be closed and a closed one only opened; e.g. a
		// row with estado=false enables button1 (Apertura) and disables button2.
		if (listGridRecord
				.getAttributeAsBoolean(CajaEstadoActualDS.Fields.estado
						.toString())) {
			getButton1().disable();
			getButton2().enable();
		} else {
			getButton1().enable();
			getButton2().disable();
		}

		
	}
	/**
	 * tipoConsulta is true for opening and false for closing and goes to Consulta.setEstado;
	 * setRecordItem comes first because the callback writes its results into getRecordItem().
	 */
	private void consultaConsecutivoFactura(boolean tipoConsulta){
		if (recordActual==null)return;
		String id_caja=recordActual.getAttribute(FacturaPOSDS.Fields.id_caja.toString());
		setRecordItem(recordActual);
		Consulta c=new Consulta();
		c.setEstado(tipoConsulta);
		c.consultar(id_caja);
	}
	@Override
	public void actualizarEstadoItem() {
		eventoFiltrarTransaction();
		
	}
	class Consulta extends ConsecutivoFactura{

		@Override
		protected void respuesta(boolean exito) {
			// On failure nothing happens: the child form is not opened.
			if(exito){
				getRecordItem().setAttribute(CajaEstadoActualDS.Fields.num_factura.toString(), getConsecutivo());
				getRecordItem().setAttribute(CajaEstadoActualDS.Fields.sesion.toString(), getSesion());
				invocarHijo(formularioCaja);
			}
			
		}
		
	}

}
