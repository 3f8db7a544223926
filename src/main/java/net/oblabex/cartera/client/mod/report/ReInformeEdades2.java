/*
 * Builds a SmartGWT screen for an aged accounts-receivable report. The filter asks for year,
 * month, a range of third parties, an age profile and a point of sale. The chosen age profile
 * fills two hidden items with a frequency in days and a block count. Those two values then decide
 * how many overdue-age columns are generated, and what labels they get, in three linked grids: a
 * summary per third party, a percentage-analysis grid and a per-document drill-down. The same
 * filter values, plus a point-of-sale display name, are sent to the inf_edades Jasper report for
 * the PDF, viewer and Excel exports.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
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
import net.oblabex.cartera.client.ds.query.AnalisisPorcentualDS;
import net.oblabex.cartera.client.ds.query.EdadesTerDS;
import net.oblabex.cartera.client.ds.query.InformeEdadesDS;
import net.oblabex.cartera.client.ds.sum.EdadesTerSumDS;
import net.oblabex.cartera.client.ds.sum.InformeEdadesSumDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.cartera.client.mod.cc.parametricas.CcEdades;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.detail.ExternalDetailHolder;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ReInformeEdades2 extends ConsultaTR {

        public final String CONSULTA_MENSUAL = "Consulta mensual";
        public final String CONSULTA_BIMENSUAL = "Consulta bimensual";

        private CcMaeTer inicial;
        private CcMaeTer fin;
        private CcAnho anho;
        private CcMes mes;
        private CcTextItem frecuencia;
        private CcTextItem numeroBloques;
        private CcPuntoVenta puntoVenta;

        private CcEdades edades;

        /**
         * Only the subclass setup runs here, after the superclass constructor has finished.
         */
        public ReInformeEdades2() {
                inicializar();
        }

        /**
         * Every field dereferenced here is assigned only in generarFilterItems, so that method
         * must have run before the constructor body reaches this call, or the first setter throws
         * a NullPointerException. The hidden items and the point-of-sale default are set here
         * because they depend on items that already exist.
         */
        private void inicializar() {
                this.setDrag(true);
                //Definicion de combos simples.
                anho.setOnClickClear(true);
                anho.setRequired(true);
                mes.setOnClickClear(true);
                mes.setRequired(true);

                // The names frecuencia and num_bloques replace those given at construction. They
                // must match the field names passed to setChild in eventoFiltrarTransaction and
                // the names the back end reads from the criteria.
                frecuencia.setName("frecuencia");
                frecuencia.setTitle("Frecuencia del periodo (Dias)");
                frecuencia.setPrompt("Número de días que dura cada edad del reporte");
                frecuencia.setRequired(true);
                numeroBloques.setName("num_bloques");
                numeroBloques.setTitle("Número Bloques");
                numeroBloques.setPrompt("Número de periodos que se mostrarán en el reporte");
                numeroBloques.setRequired(true);
                edades.setRequired(true);

                // Loads the age profiles asynchronously. The first returned record becomes the
                // default profile and supplies the initial frequency and block count, so the
                // hidden items stay empty until this callback runs.
                edades.fetchData(new DSCallback() {

                        @Override
                        public void execute(DSResponse response, Object rawData, DSRequest request) {
                                edades.setDefaultValue(response.getData()[0].getAttribute(EdadesDS.Fields.id_edades.toString()));
                                frecuencia.setValue(response.getData()[0].getAttribute(EdadesDS.Fields.frecuencia.toString()));
                                numeroBloques.setValue(response.getData()[0].getAttribute(EdadesDS.Fields.num_bloques.toString()));
                        }
                });

                // Keeps the hidden items in step with the profile the user picks, so the columns
                // built later always follow the current selection.
                edades.addChangedHandler(new ChangedHandler() {

                        @Override
                        public void onChanged(ChangedEvent event) {
                                frecuencia.setValue(edades.getSelectedRecord().getAttribute(EdadesDS.Fields.frecuencia.toString()));
                                numeroBloques.setValue(edades.getSelectedRecord().getAttribute(EdadesDS.Fields.num_bloques.toString()));
                        }
                });
                // The two items are hidden but keep their values, so the form still holds the
                // numbers that eventoFiltrarTransaction parses.
                frecuencia.setVisible(false);
                numeroBloques.setVisible(false);
                // The default point of sale comes from the application property id_punto_venta.
                puntoVenta.setValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
                this.setTitulo("Informe General de Cartera por Edades");

        }

        /**
         * Creates every filter item and assigns the fields that inicializar and
         * eventoFiltrarTransaction later use. The order of the returned array is the order the
         * items are handed to the form.
         */
        @Override
        protected FormItem[] generarFilterItems() {
                this.inicial = new CcMaeTer();
                this.fin = new CcMaeTer();
                inicial.setOnClickClear(true);
                inicial.setTitle("Desde el tercero");
                // Both range items submit the third party's num_doc value, not its id, under
                // nitocc_ini and nitocc_fin.
                inicial.setName("nitocc_ini");
                inicial.setValueField("num_doc");
                fin.setOnClickClear(true);
                fin.setTitle("Hasta el tercero");
                fin.setName("nitocc_fin");
                fin.setValueField("num_doc");

                edades = new CcEdades();
                anho = new CcAnho();
                mes = new CcMes();

                // Names given here are temporary: inicializar renames both items.
                frecuencia = new CcTextItem("frecuencia", "Frecuencia");
                numeroBloques = new CcTextItem("numero", "Número");
                puntoVenta = new CcPuntoVenta();
                puntoVenta.setOnClickClear(true);
                FormItem[] array = {anho, mes, inicial, fin, edades, frecuencia, numeroBloques, puntoVenta};
                return array;
        }

        /**
         * Returning null means this report offers no date-range items; the period comes from year
         * and month instead.
         */
        @Override
        protected FormItem[] filterFechas() {
                return null;
        }

        /**
         * Report name shared by the PDF, viewer and Excel exports.
         */
        @Override
        protected String defineServicioJasper() {
                return "inf_edades";
        }

        /**
         * Sends the form values to the report as PDF. NomPuntoVentaFiltro carries the selected
         * point of sale's display text, or Consolidado when no point of sale is chosen, meaning
         * all points of sale together.
         */
        @Override
        protected void eventoPDF() {
                Record r = getFilterForm().getValuesAsRecord();
                // Looks up the point-of-sale item by its form name id_punto_venta instead of
                // through the puntoVenta field.
                if (getFilterForm().getItem("id_punto_venta").getValue() != null) {
                        r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
                } else {
                        r.setAttribute("NomPuntoVentaFiltro", "Consolidado");
                }

                this.jasperService(ConsultaGenerica.FormatJasper.PDF, defineServicioJasper(), r);
        }

        /**
         * Same record preparation as eventoPDF, but asks for the JRPRINT format used by the
         * on-screen viewer.
         */
        @Override
        protected void eventoVisor() {
                Record r = getFilterForm().getValuesAsRecord();
                if (getFilterForm().getItem("id_punto_venta").getValue() != null) {
                        r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
                } else {
                        r.setAttribute("NomPuntoVentaFiltro", "Consolidado");
                }

                this.jasperService(ConsultaGenerica.FormatJasper.JRPRINT, defineServicioJasper(), r);
        }

        /**
         * Same record preparation as eventoPDF, but asks for XLS output.
         */
        @Override
        protected void eventoExcel() {
                Record r = getFilterForm().getValuesAsRecord();
                if (getFilterForm().getItem("id_punto_venta").getValue() != null) {
                        r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
                } else {
                        r.setAttribute("NomPuntoVentaFiltro", "Consolidado");
                }

                this.jasperService(ConsultaGenerica.FormatJasper.XLS, defineServicioJasper(), r);
        }

        /**
         * Builds the column sets for the summary grid, the analysis grid and the document grid,
         * then links them in detail holders and opens them in a window. Both hidden items must
         * contain integer text, or Integer.parseInt throws NumberFormatException before any window
         * is created. Year and month must also be set, because their values are read without a
         * null check.
         */
        @Override
        public void eventoFiltrarTransaction() {
                Collection<ListGridField> fields = new ArrayList<>();
                CellFormat format = new CellFormat();
                //Campos de GRID Composite HOLDER
                ListGridField f;

                Collection<ListGridField> fieldsC = new ArrayList<>();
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
                // Age buckets: ini starts at 1 and fin at one frequency. After each block, ini
                // moves to fin plus 1 and fin becomes the next multiple of the frequency. For
                // frequency 30 and 3 blocks this gives columns bloque_1 to bloque_3 labelled 1-30,
                // 31-60 and 61-90, then Vencido mas de 91. With 0 blocks, only that last column is
                // added, labelled Vencido mas de 1.
                int ini = 1, fin = Integer.parseInt(frecuencia.getValueAsString());
                for (int i = 1; i <= Integer.parseInt(numeroBloques.getValueAsString()); i++) {
                        f = new ListGridField("bloque_" + i, "Vencido de " + ini + "-" + fin, 115);
                        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                        f.setAlign(Alignment.RIGHT);
                        fieldsC.add(f);
                        ini = fin + 1;
                        fin = (i + 1) * Integer.parseInt(frecuencia.getValueAsString());
                }
                // After the loop, ini is one day past the last block, so this column covers
                // everything older than all the blocks.
                f = new ListGridField("vencido_mas", "Vencido mas de " + ini, 120);
                f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                f.setAlign(Alignment.RIGHT);
                fieldsC.add(f);
                f = new ListGridField("saldo_actual", "Total Saldo", 120);
                f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                f.setAlign(Alignment.RIGHT);
                fieldsC.add(f);

                // The analysis grid reuses razon_soc as its row label for the type of analysis. It
                // repeats the same bucket columns, with narrower widths.
                Collection<ListGridField> total = new ArrayList<>();
                f = new ListGridField("razon_soc", "Tipo de Análisis", 330);
                total.add(f);
                f = new ListGridField("por_vencer", "Por Vencer", 120);
                f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                f.setAlign(Alignment.RIGHT);
                total.add(f);
                // The counters are reset because the previous loop left them past the last block.
                ini = 1;
                fin = Integer.parseInt(frecuencia.getValueAsString());
                for (int i = 1; i <= Integer.parseInt(numeroBloques.getValueAsString()); i++) {
                        f = new ListGridField("bloque_" + i, "Vencido de " + ini + "-" + fin, 100);
                        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                        f.setAlign(Alignment.RIGHT);
                        total.add(f);
                        ini = fin + 1;
                        fin = (i + 1) * Integer.parseInt(frecuencia.getValueAsString());
                }
                f = new ListGridField("vencido_mas", "Vencido mas de " + ini, 120);
                f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                f.setAlign(Alignment.RIGHT);
                total.add(f);
                f = new ListGridField("saldo_actual", "Total Saldo", 120);
                f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                f.setAlign(Alignment.RIGHT);
                total.add(f);
                // The summary grid reads rows from EdadesTerDS and totals from EdadesTerSumDS. The
                // analysis grid, from AnalisisPorcentualDS, is attached below it with no header
                // spans.
                DetailHolder compHolder = new ExternalDetailHolder(EdadesTerDS.getInstance(), EdadesTerSumDS.getInstance(), fieldsC.toArray(new ListGridField[0]));
                compHolder.addPostGrid(AnalisisPorcentualDS.getInstance(), total.toArray(new ListGridField[0]), new HeaderSpan[0]);

                compHolder.setCriteria(getCriteriaFilter());

                // Header values shown above the grid: the year's raw value and the description of
                // the selected month record.
                compHolder.setDetFields(new String[][]{{"Vigencia", anho.getValue().toString(), "Periodo", mes.getSelectedRecord().getAttribute("descripcion")}});
                compHolder.setChildTitle("Informe del tercero");
                
                // Document-level columns: one row per debit document, with its dates, value, the
                // same age buckets, total balance and days overdue.
                f = new ListGridField("id_mae_ter", "Tercero", 75);
                f.setHidden(true);
                fields.add(f);
                f = new ListGridField("desc_corta_tipdeb", "Tipo Deb.", 70);
                fields.add(f);
                f = new ListGridField("sec_debito", "Num. Documento", 100);
                f.setAlign(Alignment.RIGHT);
                fields.add(f);
                f = new ListGridField("fecha_proceso", "Fecha Proceso", 90);
                f.setAlign(Alignment.CENTER);
                fields.add(f);
                f = new ListGridField("fecha_vence", "Fecha Vencimiento", 110);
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
                // The counters are reset again for the third set of bucket columns.
                ini = 1;
                fin = Integer.parseInt(frecuencia.getValueAsString());
                for (int i = 1; i <= Integer.parseInt(numeroBloques.getValueAsString()); i++) {
                        f = new ListGridField("bloque_" + i, "Vencido de " + ini + "-" + fin, 115);
                        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
                        f.setAlign(Alignment.RIGHT);
                        fields.add(f);
                        ini = fin + 1;
                        fin = (i + 1) * Integer.parseInt(frecuencia.getValueAsString());
                }
                f = new ListGridField("vencido_mas", "Vencido mas de " + ini, 120);
                f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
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
                // Document rows and totals come from InformeEdadesDS and InformeEdadesSumDS.
                DetailHolder docuHolder = new ExternalDetailHolder(InformeEdadesDS.getInstance(), InformeEdadesSumDS.getInstance(), fields.toArray(new ListGridField[0]));
                
                // These six names are passed to setChild together with docuHolder. Frecuencia and
                // num_bloques match the names set on the hidden items in inicializar.
                Collection<String> moviQueryFields = new ArrayList<>();
                moviQueryFields.add("id_mae_ter");
                moviQueryFields.add("frecuencia");
                moviQueryFields.add("id_anhos");
                moviQueryFields.add("id_meses");
                moviQueryFields.add("num_bloques");
                moviQueryFields.add("id_punto_venta");
                compHolder.setChild(moviQueryFields, docuHolder);

                // The second header row pairs the label Cliente with razon_soc instead of a fixed
                // value.
                docuHolder.setDetFields(new String[][]{{"Vigencia", anho.getValue().toString(), "Periodo", mes.getSelectedRecord().getAttribute("descripcion")},
                {"Cliente", "razon_soc"}});

                // The window title includes getNumFiltro(), so each filtering run opens its own
                // titled window, 850 wide.
                DetailWindowVisualizer win = new DetailWindowVisualizer("Inf. General Cartera por Edades " + getNumFiltro(), 0, compHolder, 850);
                // inicializar sets drag on, so the window is added as a free child of the results
                // canvas. Otherwise it is stacked as a layout member.
                if (isDrag()) {
                        this.getResultados().addChild(win);
                } else {
                        this.getResultados().addMember(win);
                }
        }

        /**
         * Returns null; this screen supplies no separate component.
         */
        @Override
        public Canvas visualizarComponent() {
                return null;
        }

}
