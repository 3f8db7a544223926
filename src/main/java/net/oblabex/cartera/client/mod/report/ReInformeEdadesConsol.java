/*
 * Builds a consolidated receivables-aging report screen on top of ConsultaTR: a filter form of
 * year, month, a from/to third-party range and an age scheme whose two hidden fields carry the
 * days per bucket and the bucket count. generarFilterItems creates the form items and inicializar
 * configures them, so the items must exist before the constructor body runs. On filtering,
 * eventoFiltrarTransaction sizes the aging columns from those two hidden values and builds a
 * per-third-party holder with a percentage-analysis grid beneath it, plus a per-document holder
 * attached as its child. It then places the resulting window in the results area.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.HeaderSpan;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.parametricas.EdadesDS;
import net.oblabex.cartera.client.ds.query.edadesConsol.AnalisisPorcentualConsolDS;
import net.oblabex.cartera.client.ds.query.edadesConsol.EdadesTerConsolDS;
import net.oblabex.cartera.client.ds.query.edadesConsol.EdadesTerConsolSumDS;
import net.oblabex.cartera.client.ds.query.edadesConsol.InformeEdadesConsolDS;
import net.oblabex.cartera.client.ds.query.edadesConsol.InformeEdadesConsolSumDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.cartera.client.mod.cc.parametricas.CcEdades;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.detail.ExternalDetailHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ReInformeEdadesConsol extends ConsultaTR {

	/**
	 * From/to third-party pickers; both submit num_doc, under the names nitocc_ini and nitocc_fin.
	 */
	private CcMaeTer inicial;
	private CcMaeTer fin;

	private CcAnho anho;
	private CcMes mes;
	private CcTextItem frecuencia;
	private CcTextItem numeroBloques;
	private CcEdades edades;

	/**
	 * inicializar dereferences fields that are only assigned in generarFilterItems. They carry no
	 * initializer, so any value assigned to them while the superclass constructor runs is kept
	 * after super() returns.
	 */
	public ReInformeEdadesConsol() 	{

		inicializar();
	}

	private void inicializar(){
		setDrag(true);
		anho.setOnClickClear(true);
		anho.setRequired(true);
		
		mes.setOnClickClear(true);
		mes.setRequired(true);

		//periodo
		frecuencia.setName("frecuencia");
		frecuencia.setTitle("Frecuencia del periodo (Dias)");
		frecuencia.setPrompt("Número de días que dura cada edad del reporte");
		frecuencia.setRequired(true);

		// número de bloques ó periodos a mostrar 
		numeroBloques.setName("num_bloques");
		numeroBloques.setTitle("Número Bloques");
		numeroBloques.setPrompt("Número de periodos que se mostrarán en el reporte");
		numeroBloques.setRequired(true);

		edades.setRequired(true);
		edades.fetchData(new DSCallback() {
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				// Takes the first record of the age-scheme fetch as the default scheme and copies
				// its frequency and block count into the hidden fields, so at least one record is
				// expected.
				edades.setDefaultValue(response.getData()[0].getAttribute(EdadesDS.Fields.id_edades.toString()));
				frecuencia.setValue(response.getData()[0].getAttribute(EdadesDS.Fields.frecuencia.toString()));
				numeroBloques.setValue(response.getData()[0].getAttribute(EdadesDS.Fields.num_bloques.toString()));
			}
		});

		// Keeps the hidden fields in step with the chosen scheme; they are never typed by the
		// user, since both are hidden below.
		edades.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				frecuencia.setValue(edades.getSelectedRecord().getAttribute(EdadesDS.Fields.frecuencia.toString()));
				numeroBloques.setValue(edades.getSelectedRecord().getAttribute(EdadesDS.Fields.num_bloques.toString()));
			}
		});

		frecuencia.setVisible(false);
		numeroBloques.setVisible(false);
		
		setTitulo("Informe de General Cartera por Edades Consolidado - \'Sin 13-Servicio Minero\' ");
	}
	
	protected FormItem[] generarFilterItems() {
		inicial = new CcMaeTer();
		fin = new CcMaeTer();

		inicial.setOnClickClear(true);
		inicial.setTitle("Desde el tercero");
		inicial.setName("nitocc_ini");
		inicial.setValueField("num_doc");

		fin.setOnClickClear(true);
		fin.setTitle("Hasta el tercero");
		fin.setName("nitocc_fin");
		fin.setValueField("num_doc");

		edades = new CcEdades();
		anho = new CcAnho();
		mes = new CcMes();

		// The names and titles given here are overwritten in inicializar.
		frecuencia = new CcTextItem("frecuencia","Frecuencia");
		numeroBloques = new CcTextItem("numero", "Número");
		
		// The order of this array is the order the filter items are returned in.
		FormItem[] array = { anho, mes, inicial, fin, edades, frecuencia, numeroBloques };
		return array;
	}

	protected FormItem[] filterFechas() {
		return null;
	}

	protected String defineServicioJasper() {
		return "inf_edades_consol";
	}

	public void eventoFiltrarTransaction() {

		//consulta Compania ---------------------
		Collection<ListGridField> fieldsC = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		f = new ListGridField("id_mae_ter", "Tercero");
		f.setHidden(true);
		fieldsC.add(f);
		f = new ListGridField("num_doc", "Nit/cc", 100);
		f.setAlign(Alignment.RIGHT);
		fieldsC.add(f);
		f = new ListGridField("razon_soc", "Razón social", 325);
		fieldsC.add(f);
		f = new ListGridField("por_vencer", "Por Vencer", 90);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fieldsC.add(f);

		// Throws NumberFormatException if the hidden frequency is empty or not numeric, which can
		// happen while the scheme fetch has not yet answered. Inside this method, fin is this int
		// and not the CcMaeTer field.
		int valorFrecuencia = Integer.parseInt(frecuencia.getValueAsString());
		int ini = 1;
		int fin = valorFrecuencia;
		// Builds one column per block. With frequency 30 and 3 blocks, the titles are 1-30, 31-60
		// and 61-90, and ini ends at 91 for the "more than" column. Column names bloque_1 to
		// bloque_n must match what the data sources return.
		for (int i = 1; i <= Integer.parseInt(numeroBloques.getValueAsString()); i++) {
			f = new ListGridField("bloque_"+i, "Vencido de "
					+ ini + "-" + fin, 115);
			f.setCellFormatter(format
					.buildCellFormatter(CellFormat.Format.MONEY));
			f.setAlign(Alignment.RIGHT);
			fieldsC.add(f);
			ini = fin + 1;
			// Upper bound of the next block; it is computed by multiplication rather than
			// addition, so it stays a multiple of the frequency.
			fin = (i + 1) * valorFrecuencia;
		}
		// ini now holds the first day past the last block.
		f = new ListGridField("vencido_mas", "Vencido mas de "
				+ ini, 120);
		f.setCellFormatter(format
				.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fieldsC.add(f);
		f = new ListGridField("saldo_actual", "Total Saldo", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fieldsC.add(f);
		//---------------------------------------

		//consulta total
		Collection<ListGridField> total = new ArrayList<ListGridField>();

		f = new ListGridField("razon_soc", "Tipo de Análisis", 330);
		total.add(f);

		f = new ListGridField("por_vencer", "Por Vencer", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		total.add(f);

		// The counters are reset because the loop above left them at the end of the range.
		ini = 1;
		fin = valorFrecuencia;
		for (int i = 1; i <= Integer.parseInt(numeroBloques.getValueAsString()); i++) {
			f = new ListGridField("bloque_"+i, "Vencido de "
					+ ini + "-" + fin, 100);
			f.setCellFormatter(format
					.buildCellFormatter(CellFormat.Format.MONEY));
			f.setAlign(Alignment.RIGHT);
			total.add(f);
			ini = fin + 1;
			fin = (i + 1) * valorFrecuencia;
		}

		f = new ListGridField("vencido_mas", "Vencido mas de "
				+ ini, 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		total.add(f);

		f = new ListGridField("saldo_actual", "Total Saldo", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		total.add(f);
		//----------------------------------------------------

		DetailHolder compHolder = new ExternalDetailHolder(
						EdadesTerConsolDS.getInstance(), 
						EdadesTerConsolSumDS.getInstance(),
						fieldsC.toArray(new ListGridField[0]));
		// Adds the percentage-analysis grid beneath the third-party grid, using the same bucket
		// columns but without the id and document fields.
		compHolder.addPostGrid(AnalisisPorcentualConsolDS.getInstance(), total.toArray(new ListGridField [0]), new HeaderSpan [0]);
			compHolder.setCriteria(getCriteriaFilter());
		// Header pairs shown above the grid: the year value and the month description. Both
		// require a value and a selected month record, which the required flags on those items
		// enforce.
		compHolder.setDetFields(new String[][] { { "Vigencia", anho.getValue().toString(), "Periodo", mes.getSelectedRecord().getAttribute("descripcion") } });
		compHolder.setChildTitle("Informe del tercero");

		// consulta Detallada ---------------------------
		f = new ListGridField("id_mae_ter", "Tercero", 75);
		f.setHidden(true);
		fields.add(f);
		f = new ListGridField("abreviatura_pv", "Cod. Punto", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField("desc_corta_tipdeb", "Tipo Deb.", 60);
		fields.add(f);
		f = new ListGridField("sec_debito", "No. Docum.", 80);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField("fecha_proceso", "Fecha Proceso", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField("fecha_vence", "Fecha Vencimiento", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField("valor", "Valor Vencimiento", 110);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField("por_vencer", "Por Vencer", 90);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		// Reparsed from the same hidden field, so it yields the same value as above.
		valorFrecuencia = Integer.parseInt(frecuencia.getValueAsString());
		ini = 1;
		fin = valorFrecuencia;
		for (int i = 1; i <= Integer.parseInt(numeroBloques.getValueAsString()); i++) {
			f = new ListGridField("bloque_"+i, "Vencido de "
					+ ini + "-" + fin, 115);
			f.setCellFormatter(format
					.buildCellFormatter(CellFormat.Format.MONEY));
			f.setAlign(Alignment.RIGHT);
			fields.add(f);
			ini = fin + 1;
			fin = (i + 1) * valorFrecuencia;
		}
		f = new ListGridField("vencido_mas", "Vencido mas de "
				+ ini, 120);
		f.setCellFormatter(format
				.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField("saldo_actual", "Total Saldo", 90);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField("dias_vencidos", "Dias Vencidos", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField("observaciones", "Descripción", 200);
		fields.add(f);

		//-----------------------------------------------
		DetailHolder docuHolder = new ExternalDetailHolder(
				InformeEdadesConsolDS.getInstance(),
				InformeEdadesConsolSumDS.getInstance(),
				fields.toArray(new ListGridField[0]));
		// Field names given to setChild along with the document holder, linking each third-party
		// row to its document-level query; frecuencia and num_bloques match the renamed hidden
		// items.
		Collection<String> moviQueryFields = new ArrayList<String>();
		moviQueryFields.add("id_mae_ter");
		moviQueryFields.add("frecuencia");
		moviQueryFields.add("id_anhos");
		moviQueryFields.add("id_meses");
		moviQueryFields.add("num_bloques");
		moviQueryFields.add("id_punto_venta");

		compHolder.setChild(moviQueryFields, docuHolder);

		// The second row pairs "Cliente" with the field name razon_soc rather than with a literal
		// value.
		docuHolder.setDetFields(new String[][] {
				{ "Vigencia", anho.getValue().toString(), 
					"Periodo", mes.getSelectedRecord().getAttribute("descripcion") },
				{ "Cliente", "razon_soc" } });

		// The title carries getNumFiltro(), so windows from repeated filters can be told apart.
		DetailWindowVisualizer win = new DetailWindowVisualizer(
				"Inf. General Cartera por Edades Consolidado " + getNumFiltro(),
				0,
				compHolder, 850);

		// In drag mode the window is added as a free child of the results canvas; otherwise it is
		// added as a layout member.
		if (isDrag()) {
			getResultados().addChild(win);
		} else {
			getResultados().addMember(win);
		}
	}

	public Canvas visualizarComponent() {
		return null;
	}
}
