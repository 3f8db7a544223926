/*
 * Filter screen for surplus-refund novelties: the user picks a required date range, an optional
 * third party and the Activo/Anulado states, and the grid lists the matching records, each with a
 * PDF report button. The visible multi-select is translated by its change handler into the hidden
 * "estado" filter value and the hidden "estado_nombre" label, so those hidden items are what carry
 * the state choice to the filter. Button 1 opens the detail transaction that the constructor
 * registers as a child. inicializar dereferences items that are only assigned in
 * generarFilterItems, so it depends on those items already having been built.
 */
package net.oblabex.cartera.client.mod.transaction.novedades;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.FechaProceso;
import net.oblabex.cartera.client.ds.transaccion.NovedadDevolExcedenteDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class NovedadDevolExcedenteTR extends FiltroGeneralTR {

	private final String titulo = "Novedad Devolución Excedentes";

	private CcTextItem nombre_reporte;

	private ListGridSH adminGrid;

	private CcDateItem fecha_ini;

	private CcDateItem fecha_fin;

	private CcMaeTer tercero;

	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;

	/**
	 * Child transaction used to register a new novelty. It is added in the constructor and opened
	 * by button 1.
	 */
	GenericTransaction detalleNovedadDevolExcedenteTR = new DetalleNovedadDevolExcedenteTR();

	/**
	 * Display names offered in the state multi-select. The change handler detects selections by
	 * these exact strings, so renaming one changes how states map to the filter.
	 */
	protected enum Estados {

		ACTIVO("Activo"), ANULADO("Anulado");

		private String nombre;

		Estados(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}
	}

	public NovedadDevolExcedenteTR() {
		super(NovedadDevolExcedenteDS.getInstance());
		// Instance field initializers run only after super returns, so the child transaction
		// already exists when it is registered here.
		addTransaction(detalleNovedadDevolExcedenteTR);

		inicializar();
	}

	private void inicializar() {

		this.setTitulo(titulo);
		this.setDrag(true);

		this.getButton1().setVisible(true);
		this.getButton1().setTitle("Registrar Novedad");
		this.getButton1().setWidth(200);
		this.getButton1().setIcon("./icon/add.png".toString());

		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);

		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);

		fecha_fin.setRequired(true);

		tercero.setOnClickClear(true);

		estado_nombre.setVisible(false);

		estadoCompleto.setRedrawOnChange(true);
		// Rejects an empty selection, because with nothing picked the change handler writes an
		// empty state filter.
		CustomValidator val = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length != 0;
			}
		};
		estadoCompleto.setValidators(val);

		// Traduce la seleccion multiple al valor del filtro oculto "estado"
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String s = estadoCompleto.getValueAsString();
				if (s == null) return;
				if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre())) {
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				} else if (s.contains(Estados.ACTIVO.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
					estado_nombre.setValue("Nuevas Afiliaciones");
				} else if (s.contains(Estados.ANULADO.getNombre())) {
					estado.setValue(Estado.FALSE.getEstado());
					estado_nombre.setValue("Traslado");
				} else {
					estado.setValue("");
				}

			}
		});

		estadoCompleto.setValues(Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre());

	}

	/**
	 * Selecting a row has no effect on this screen.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {
		// This item is hidden in inicializar and carries the screen title as the report name.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Novedad", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Novedad", false, true);

		// Ties the two date items together so that the range between them is validated.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		tercero = new CcMaeTer();

		estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
		estado_nombre.setDefaultValue("Todos");

		String[] estados = { Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre() };
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estado_comp", "Activo/Anulado", estados, null);
		
		// Each click empties the current selection, so the user picks the states again from
		// scratch. The required flag and the validator then block an empty submission.
		estadoCompleto.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();
			}
		});
		
		estadoCompleto.setRequired(true);

		
		// Hidden item that the filter reads. Its value is rewritten by the multi-select's change
		// handler.
		estado = new CcTextItem("estado", "Estado");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, tercero, estado, estadoCompleto, estado_nombre };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };

		return array;

	}

	@Override
	protected String defineServicioJasper() {
		return NovedadDevolExcedenteDS.getInstance().JASPER_NAME;
	}

	@Override
	protected void eventoBoton1() {
		invocarHijo(detalleNovedadDevolExcedenteTR);
	}

	/**
	 * Result grid with 500-row fetch pages, Excel export off and a report button column on every
	 * row.
	 */
	protected ListGridSH defineAdminGrid() {

		adminGrid = new ListGridSH() {
		};

		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Novedades");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Reporte");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(final ImgButton button, ConsultaGenerica.FormatJasper format,
					final Record record) {

				final Record finalRecord = record;

				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {

					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {

						// Each row button builds its own report request from the clicked record:
						// the process date, that row's id_nov_devol_exced and a fixed report name.
						// It then asks the "novedad_exced" service for a PDF.
						final Record report = new Record();
						report.setAttribute("fecha_proceso", FechaProceso.getInstance().getFechaprocesoStr());
						report.setAttribute(NovedadDevolExcedenteDS.Fields.id_nov_devol_exced.toString(),
								finalRecord.getAttribute(NovedadDevolExcedenteDS.Fields.id_nov_devol_exced.toString()));
						report.setAttribute("nombre_reporte", "Novedad de Excedente");
						
						jasperService(ConsultaGenerica.FormatJasper.PDF, "novedad_exced", report);

					}
				});

			}

		});

		return adminGrid;
	}

}
