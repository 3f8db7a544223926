/*
 * Builds a filter screen for debit notes. Depending on the radio choice between active and voided
 * notes, it opens a result window with a matching column set or names the Jasper report to export.
 * The filter items are created in generarFilterItems and then configured in condicionesIniciales,
 * which reads those same fields, so the items must exist before the constructor body runs. The
 * radio value is read in three places: eventoFiltrar, defineServicioJasper and the detailed Excel
 * button. Each compares it, ignoring case, with the two label constants. Both result windows share
 * the detail and sum data sources fetched once in the constructor.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.parametricas.ProductoDS;
import net.oblabex.cartera.client.ds.query.DebitoNotaDS;
import net.oblabex.cartera.client.ds.sum.DebitoNotaSumDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcProducto;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaNotaDebitos extends ConsultaGenerica {

	/**
	 * These two labels are both the radio options and the values compared when choosing windows
	 * and reports, so editing one text changes every comparison with it. Being final and
	 * initialised with string literals, they are constant variables, so their values are available
	 * even before field initialisers run.
	 */
	public final String CONSULTA_ANULADOS = "Consulta de notas anuladas";
	public final String CONSULTA_ACTIVOS = "Consulta de notas activas";

	private CcDateItem fecha_ini, fecha_fin;
	private CcPuntoVenta cCPunto;
	private CheckboxItem anulados;
	private CcTipoDebito tipDebito;
	private CcTextItem secuencia;
	private CcProducto producto;
	private CcMaeTer beneficiario;
	private RadioGroupItem combo;

	/**
	 * Width passed to both result windows; set to 850 in condicionesIniciales.
	 */
	private int sizeWin;

	private DebitoNotaDS debitoDS;
	private DebitoNotaSumDS sumDebitoDS;
	
	private IButton excelButton;

	/**
	 * condicionesIniciales runs first; the two data sources obtained afterwards are used only when
	 * a result window is built.
	 */
	public ReConsultaNotaDebitos() {
		condicionesIniciales();
		debitoDS = DebitoNotaDS.getInstance();
		sumDebitoDS = DebitoNotaSumDS.getInstance();
	}
	
	private void condicionesIniciales(){
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		beneficiario.setOnClickClear(true);
		cCPunto.setOnClickClear(true);
		/**
		 * Aqui se asigna la bodega (id_ccPunto) por defecto
		 */
		cCPunto.setValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
		// The hidden checkbox goes out under the name estado. eventoFiltrar overwrites its value
		// on every filter, so until the first filter it holds this default of true.
		anulados.setName("estado");
		anulados.setTitle("Anulados");
		anulados.setDefaultValue(true);
		tipDebito.setOnClickClear(true);
		producto.setOnClickClear(true);
		producto.setSortField(ProductoDS.Fields.codigo.toString());
		
		setDrag(true);
		sizeWin = 850;
		setTitulo("Informe General Notas Débito");
		
		excelButton = new IButton("Excel Detallado");
		excelButton.setIcon("./buttons/xls.png");
		excelButton.setWidth(150);
		excelButton.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Nothing is exported unless the filter form validates, which enforces the two
				// required dates. A radio value matching neither label also exports nothing. The
				// detailed report names are the summary names from defineServicioJasper with _det
				// appended, for example inf_nota_deb becomes inf_nota_deb_det.
				if(getFilterForm().validate()){
					if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_ACTIVOS)){
						jasperService(FormatJasper.XLS, "inf_nota_deb_det", getFilterForm().getValuesAsRecord());
					}
					if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_ANULADOS)){
						jasperService(FormatJasper.XLS, "inf_nota_deb_anu_det", getFilterForm().getValuesAsRecord());
					}	
				} 	
			}
		});
		// Appended to the filter button layout supplied by the base class.
		getFilterButtonLayout().addMember(excelButton);
	}

	@Override
	protected FormItem[] generarFilterItems() {
		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false, true);
		anulados = new CheckboxItem();
		anulados.setVisible(false);
		cCPunto = new CcPuntoVenta();
		tipDebito = new CcTipoDebito();
		beneficiario = new CcMaeTer();
		combo = new RadioGroupItem("tipo", "Visualizar por");
		// Active is listed first and is also the default, so a fresh form shows active notes.
		combo.setValueMap(CONSULTA_ACTIVOS, CONSULTA_ANULADOS);
		combo.setDefaultValue(CONSULTA_ACTIVOS);
		combo.setVertical(true);
		producto = new CcProducto();
		producto.setTitle("Concepto Débito");
		secuencia = new CcTextItem(DebitoNotaDS.Fields.sec_debito.toString(),
				"N° Nota Débito");
		// Only digit keystrokes are accepted, so the note number filter holds numeric text.
		secuencia.setKeyPressFilter("[0-9]");
		secuencia.setWidth(70);
		secuencia.setVisible(true);
		secuencia.setOnClickClear(true);
		secuencia.setTextAlign(Alignment.RIGHT);
		FormItem[] array = { fecha_ini, fecha_fin, cCPunto, beneficiario, tipDebito, combo, anulados, producto, secuencia };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Returns the summary report name for the current radio choice, or null when the value
		// matches neither label.
		if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_ACTIVOS))
			return "inf_nota_deb";
		if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_ANULADOS))
			return "inf_nota_deb_anu";
		return null;
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		// Sets the hidden estado checkbox before the window is built: true for active notes and
		// false for voided ones, so the state travels with the filter values. Any other radio
		// value falls through to the active window without touching the checkbox.
		if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_ACTIVOS)) {
			anulados.setValue(true);
			return debitosActivos();
		}
		if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_ANULADOS)) {
			anulados.setValue(false);
			return debitosAnulados();
		}
		return debitosActivos();
	}

	private DetailWindowVisualizer debitosActivos() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		CellFormat format = new CellFormat();
		// This one CellFormat, given a token on id_mae_ter with the value -1, is shared by the
		// Tercero and Valor Total formatters below. Both formatters include TOKEN_STRONG, and
		// Valor Total adds MONEY.
		format.setToken(DebitoNotaDS.Fields.id_mae_ter.toString(), "-1", true);

		ListGridField f = new ListGridField(DebitoNotaDS.Fields.id_debito.toString(),
				"Id Debito");
		f = new ListGridField(DebitoNotaDS.Fields.sec_debito.toString(), "Secuencia", 80);
		fields.add(f);
		f = new ListGridField(DebitoNotaDS.Fields.fecha_proceso.toString(), "Fecha Nota", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(DebitoNotaDS.Fields.tercero.toString(), "Tercero");
		f.setCellFormatter(format
				.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.TOKEN_STRONG }));
		fields.add(f);
		f = new ListGridField(DebitoNotaDS.Fields.valor_total.toString(), "Valor Total", 120);
		f.setCellFormatter(format
				.buildCellFormatter(new CellFormat.Format[] {
						CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		fields.add(f);
		f = new ListGridField(DebitoNotaDS.Fields.estado.toString(), "Estado");
		f.setHidden(true);
		fields.add(f);
		f = new ListGridField(DebitoNotaDS.Fields.tipo_debito.toString(), "Tipo Débito", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// The holder pairs the row data source with the sum data source and the columns built
		// above, and takes its criteria from the current filter. The two window builders differ
		// only in their columns and title.
		DetailHolder compHolder = new DetailHolder(debitoDS, sumDebitoDS,
				fields.toArray(new ListGridField[0]));

		compHolder.setCriteria(getCriteriaFilter());

		// The title is the fixed active label followed by getNumFiltro(), and the width is
		// sizeWin.
		DetailWindowVisualizer win = new DetailWindowVisualizer(
				"Consulta de notas activas " + getNumFiltro(), 0, compHolder,
				sizeWin);
		return win;
	}

	/**
	 * Follows the same structure as debitosActivos, but adds the voiding date and reason columns
	 * and narrows the other widths so everything fits in the same sizeWin.
	 */
	private DetailWindowVisualizer debitosAnulados() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		CellFormat format = new CellFormat();
		format.setToken(DebitoNotaDS.Fields.id_mae_ter.toString(), "-1", true);

		ListGridField f = new ListGridField(DebitoNotaDS.Fields.id_debito.toString(),
				"Id Debito");
		f = new ListGridField(DebitoNotaDS.Fields.sec_debito.toString(), "Secuencia", 60);
		fields.add(f);
		f = new ListGridField(DebitoNotaDS.Fields.fecha_proceso.toString(), "Fecha Nota", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(DebitoNotaDS.Fields.fecha_anu.toString(), "Fecha Anu.", 75);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(DebitoNotaDS.Fields.tercero.toString(), "Tercero");
		f.setCellFormatter(format
				.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.TOKEN_STRONG }));
		fields.add(f);
		f = new ListGridField(DebitoNotaDS.Fields.valor_total.toString(), "Valor Total", 110);
		f.setCellFormatter(format
				.buildCellFormatter(new CellFormat.Format[] {
						CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		fields.add(f);
		f = new ListGridField(DebitoNotaDS.Fields.motivo_anu.toString(),
				"Motivo anulación", 105);
		fields.add(f);
		f = new ListGridField(DebitoNotaDS.Fields.estado.toString(), "Estado");
		f.setHidden(true);
		fields.add(f);
		f = new ListGridField(DebitoNotaDS.Fields.tipo_debito.toString(), "Tipo Débito", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		DetailHolder compHolder = new DetailHolder(debitoDS, sumDebitoDS,
				fields.toArray(new ListGridField[0]));

		compHolder.setCriteria(getCriteriaFilter());

		DetailWindowVisualizer win = new DetailWindowVisualizer(
				"Consulta de notas anuladas " + getNumFiltro(), 0,
				compHolder, sizeWin);
		return win;
	}

}
