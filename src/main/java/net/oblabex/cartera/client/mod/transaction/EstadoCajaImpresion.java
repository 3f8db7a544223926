/*
 * Lists the opening and closing history of cash registers and reprints a selected entry's ticket.
 * The filter fixes the sales point to the configured one and narrows the list by register,
 * session, date range and a multi-select of Aperturas/Cierres. That selection is turned into a
 * hidden "estado" value. The grid's print action checks each row's estado: true rows print an
 * opening ticket directly from their attributes, and other rows first fetch invoice totals and
 * then print a closing ticket. Every toolbar button is hidden.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.cartera.client.ds.query.CajaEstadoActualDS;
import net.oblabex.cartera.client.ds.query.CajaReimpresionEstadoDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.cartera.client.ds.transaccion.TotalFacturasSUMDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcCaja;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.transaction.impresion.ImpresorFactura;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.AccionEnColumna;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModalError;

public class EstadoCajaImpresion extends FiltroGeneralTR {

	private CcPuntoVenta punto;
	private CcCaja caja;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTextItem sesion;
	private SelectItem selection;
	private CcTextItem estado;

	/**
	 * Display names serve as pick-list values and are matched with contains against the list's
	 * string value.
	 */
	protected enum Estados {

		APERTURAS("Aperturas"), CIERRES("Cierres");

		private String nombre;

		private Estados(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}

	}

	/**
	 * inicializarFormItems uses the items made in generarFilterItems, so those items must already
	 * exist when it runs.
	 */
	public EstadoCajaImpresion() {

		super(CajaReimpresionEstadoDS.getInstance());

		inicializar();
		inicializarFormItems();
	}

	private void inicializar() {

									getJasperButton().hide();
									getPdfButton().hide();
									getExcelButton().hide();
									getButton1().hide();
									getButton2().hide();
									getButton3().hide();
									getButton4().hide();
									setTitulo("IMPRESIÓN TIQUETE DE APERTURA / CIERRE");
									getFilterForm().setGroupTitle("");
	}

	@Override
	protected FormItem[] generarFilterItems() {
		punto = new CcPuntoVenta();
		caja = new CcCaja(punto);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Estado Inicial", true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Estado Final", false);
		sesion = new CcTextItem("sesion", "Sesión");
		final String[] estados = { Estados.APERTURAS.getNombre(), Estados.CIERRES.getNombre() };
		selection = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", estados, null);
		selection.setRequired(true);
		estado = new CcTextItem("estado", "Estados");
		estado.setVisible(false);
		final FormItem[] array = { fecha_ini, fecha_fin, punto, caja, sesion, selection, estado };
		return array;
	}

	private void inicializarFormItems() {
		// The sales point comes from application properties and is disabled so the user cannot
		// change it.
		punto.setValue(AppPropertiesHolder.getInstance().getProperty(CajaEstadoActualDS.Fields.id_punto_venta.toString()));
		punto.disable();

		caja.setOnClickClear(true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		sesion.setKeyPressFilter("[0-9]");
		sesion.setOnClickClear(true);
		selection.setRedrawOnChange(true);
		estado.setDefaultValue(Estado.TODOS.getEstado());

		CustomValidator val = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return selection.getValues().length != 0;
			}
		};
		selection.setValidators(new Validator[] { val });

		selection.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String s = selection.getValueAsString();
				if (s == null) return;
				if (s.contains(Estados.CIERRES.getNombre())) {
					if (s.contains(","))
						estado.setValue(Estado.TODOS.getEstado());
					else
						estado.setValue(Estado.FALSE.getEstado());
				} else {
					estado.setValue(Estado.TRUE.getEstado());
				}
			}
		});
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH gridManager = super.defineAdminGrid();
		gridManager.setTituloGrilla("Histórico Estado Caja");
		gridManager.setAccionImprimir(new AccionEnColumna() {
			@Override
			public void accion(Record record) {

								// An estado of true marks an opening entry, matching the TRUE
								// value that Aperturas maps to in the filter.
								if(record.getAttributeAsBoolean(CajaEstadoActualDS.Fields.estado.toString()))
									imprimirApertura(record);
									else
										imprimirCierre(record);

			}
		});
		return gridManager;
	}

	@Override
	protected FormItem[] filterFechas() {
		final FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {

		return null;
	}

	@Override
	public void minimizar() {
	}

	/**
	 * Refreshing the item state re-runs the filter, so the grid reloads with the current criteria.
	 */
	@Override
	public void actualizarEstadoItem() {
		eventoFiltrarTransaction();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	/**
	 * Copies every row attribute into an insertion-ordered map and adds a fecha key copied from
	 * fecha_estado. It then looks up invoice totals for the register, the invoice range and the
	 * state entry before printing.
	 */
	private void imprimirCierre(final Record record) {
		final Map<String, String> data = new LinkedHashMap<String, String>();
		for (final String s : record.getAttributes())
			data.put(s, record.getAttribute(s));
		data.put("fecha", data.get(CajaReimpresionEstadoDS.Fields.fecha_estado.toString()));
		data.put("encabezado", record.getAttribute("encabezado"));

		final Criteria cri = new Criteria(FacturaPOSDS.Fields.id_caja.toString(), data.get(FacturaPOSDS.Fields.id_caja.toString()));
		cri.addCriteria(TotalFacturasSUMDS.Fields.sec_factura_ini.toString(), data.get("factura_inicial"));
		cri.addCriteria(TotalFacturasSUMDS.Fields.sec_factura_fin.toString(), data.get("factura_final"));

		cri.addCriteria("id_estado_caja", data.get("id_estado_caja"));

		// Printing happens asynchronously in this callback and is skipped when the fetch fails; in
		// either case the response first goes to WinModalError.mostrarMensaje.
		TotalFacturasSUMDS.getInstance().getConsultaDS().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS)
					return;

				final Record[] detalleTotales = response.getData();
				// Builds the ticket printer and passes the header map together with the fetched
				// totals to imprimirCierreCaja.
				final ImpresorFactura impFac = new ImpresorFactura(ImpresorFactura.TIPO_IMPRESORA.epson);
				impFac.setTituloPagina("Cierre de Caja");
				impFac.imprimirCierreCaja(data, detalleTotales);
			}
		});

	}

	/**
	 * Opening tickets need no extra query: the row's attributes, plus a fecha copied from
	 * fecha_estado, are printed directly.
	 */
	private void imprimirApertura(Record record) {
		final Map<String, String> data = new LinkedHashMap<String, String>();
		for (final String s : record.getAttributes())
			data.put(s, record.getAttribute(s));
		data.put("fecha", data.get(CajaReimpresionEstadoDS.Fields.fecha_estado.toString()));

		final ImpresorFactura impFac = new ImpresorFactura(ImpresorFactura.TIPO_IMPRESORA.epson);
		impFac.setTituloPagina("Apertura de caja");

		impFac.imprimirAperturaCaja(data);
	}
}
