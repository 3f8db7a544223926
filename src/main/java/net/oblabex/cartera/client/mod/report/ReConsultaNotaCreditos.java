/*
 * Builds a report screen for credit notes with two modes, active and annulled, chosen by a radio
 * group. generarFilterItems creates the filter items, and condicionesIniciales, run from the
 * constructor, then configures them and adds two detailed Excel buttons; both work on the same
 * fields. Changing the radio group swaps which date pair is visible, flips the hidden estado
 * checkbox and enables or disables the Excel buttons. The current mode then picks the grid built
 * by eventoFiltrar and the report name from defineServicioJasper, while the PDF, viewer and Excel
 * events send the filter values plus a point-of-sale caption to jasperService.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.query.CreditoNotaDS;
import net.oblabex.cartera.client.ds.query.DebitoNotaDS;
import net.oblabex.cartera.client.ds.sum.CreditoNotaSumDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcBancos;
import net.oblabex.cartera.client.mod.cc.parametricas.CcConCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcCuentas;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaNotaCreditos extends ConsultaGenerica {
    /**
     * Radio labels that double as the mode keys: defineServicioJasper and eventoFiltrar compare
     * the selected value against them case-insensitively, and each grid title starts with one of
     * them.
     */
    public final String CONSULTA_ANULADOS = "Consulta de notas anuladas";
    public final String CONSULTA_ACTIVOS = "Consulta de notas activas";

    /**
     * Date range used in active mode; it is blanked and hidden while the annulled mode is
     * selected.
     */
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcTipoCredito tipo_credito;
    private CcConCredito conCredito;
    private CcBancos banc;
    private CcCuentas cuentaBancaria;
    private CcTipoDocumento tipoDocumento;
    private CcPuntoVenta cCPunto;
    /**
     * Hidden checkbox named estado whose value goes out with the form values: true in active mode,
     * false in annulled mode.
     */
    private CheckboxItem anulados;
    private RadioGroupItem combo;
    /**
     * Width passed to every detail window; set to 850 in condicionesIniciales.
     */
    private int sizeWin;
    /**
     * Data sources fetched once in the constructor and shared by both grids, one for the rows and
     * one for the sums.
     */
    private CreditoNotaDS creditoDS;
    private CreditoNotaSumDS sumCreditoDS;
    /**
     * Date range for annulled notes; hidden and blank until the annulled mode is chosen.
     */
    private CcDateItem fecha_ini_anu;
    private CcDateItem fecha_fin_anu;
    /**
     * Detailed and summarised Excel buttons, enabled only while the active mode is selected.
     */
    private IButton excelButton;
    private IButton excelButtonRes;

    /**
     * Configures the items before fetching the data sources; the items are never created here, so
     * generarFilterItems must already have run, otherwise condicionesIniciales meets null fields.
     */
    public ReConsultaNotaCreditos() {
        condicionesIniciales();
        creditoDS = CreditoNotaDS.getInstance();
        sumCreditoDS = CreditoNotaSumDS.getInstance();
    }

    /**
     * Adds two buttons to the filter button bar that validate the form before exporting, then puts
     * the items into active-mode defaults: checkbox true, regular dates visible, annulled dates
     * blank and hidden, account picker disabled.
     */
    private void condicionesIniciales() {
        excelButton = new IButton("Excel Detallado");
        excelButton.setIcon("./buttons/xls.png");
        excelButton.setWidth(150);
        excelButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // An invalid filter form blocks the export entirely.
                if (getFilterForm().validate())
                    eventoExcelDetallado();
            }
        });
        getFilterButtonLayout().addMember(excelButton);

        excelButtonRes = new IButton("Excel Resumido NC");
        excelButtonRes.setIcon("./buttons/xls.png");
        excelButtonRes.setWidth(170);
        excelButtonRes.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                if (getFilterForm().validate())
                    eventoExcelDetalladoRes();
            }
        });
        getFilterButtonLayout().addMember(excelButtonRes);

        cCPunto.setOnClickClear(true);
        cCPunto.setVisible(true);

        // The checkbox value is sent under the name estado; defaulting it to true matches the
        // default active radio option.
        anulados.setRedrawOnChange(true);
        anulados.setName("estado");
        anulados.setTitle("Anulados");
        anulados.setDefaultValue(true);
        anulados.setValue(true);

        // The visible pair keeps a picker while the hidden annulled pair switches to text fields
        // and is cleared, the same settings the radio handler applies when returning to active
        // mode.
        fecha_ini.setUseTextField(false);
        fecha_fin.setUseTextField(false);
        fecha_ini_anu.setUseTextField(true);
        fecha_fin_anu.setUseTextField(true);
        fecha_ini_anu.setValue("");
        fecha_fin_anu.setValue("");

        fecha_ini_anu.setVisible(false);
        fecha_fin_anu.setVisible(false);
        fecha_ini.setVisible(true);
        fecha_fin.setVisible(true);

        // The account picker starts disabled and is enabled only by this click handler on the bank
        // item, which also drops any account chosen before. generarFilterItems registers a second
        // click handler on the same item, so a click runs both.
        banc.setOnClickClear(true);
        cuentaBancaria.setOnClickClear(true);
        cuentaBancaria.setDisabled(true);
        com.smartgwt.client.widgets.form.fields.events.ClickHandler handler = new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
        	public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
                cuentaBancaria.clearValue();
                cuentaBancaria.setDisabled(false);
            }
        };
        banc.addClickHandler(handler);
        setDrag(true);
        sizeWin = 850;

        setTitulo("Informe General Notas Cr\u00e9dito");
        // Redraw so the visibility and value changes above show on the form.
        getFilterForm().redraw();
    }

    /**
     * Creates every filter item and returns them in display order, interleaving each date with its
     * annulled twin so whichever pair is visible sits at the top. The checkbox starts hidden and
     * the account item is tied to the bank item when it is built.
     */
    @Override
    protected FormItem[] generarFilterItems() {
        fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false, true);
        fecha_ini_anu = new CcDateItem("fecha_ini_anu",
                "Fecha inicial Anu", true, true);
        fecha_fin_anu = new CcDateItem("fecha_fin_anu",
                "Fecha final Anu", false, true);
        tipo_credito = new CcTipoCredito();
        tipo_credito.setOnClickClear(true);
        conCredito = new CcConCredito();
        conCredito.setOnClickClear(true);
        banc = new CcBancos();
        cuentaBancaria = new CcCuentas(banc);
        
        tipoDocumento = new CcTipoDocumento();
        tipoDocumento.setOnClickClear(true);
        anulados = new CheckboxItem();
        anulados.setVisible(false);
        cCPunto = new CcPuntoVenta();
        cCPunto.setOnClickClear(true);

        // Radio group that drives the mode. Example: choosing the annulled option sets estado to
        // false, blanks and hides fecha_ini and fecha_fin, shows the annulled dates and disables
        // both Excel buttons; choosing the active option reverses each step.
        combo = new RadioGroupItem("tipo", "Visualizar por");
        combo.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                // The new value is compared with equals, so any value other than the annulled
                // label falls into the active branch.
                if (event.getValue().equals(CONSULTA_ANULADOS)) {
                    anulados.setValue(false);
                    fecha_ini.setUseTextField(true);
                    fecha_fin.setUseTextField(true);
                    fecha_ini_anu.setUseTextField(false);
                    fecha_fin_anu.setUseTextField(false);

                    fecha_ini.setValue("");
                    fecha_fin.setValue("");

                    fecha_ini.setVisible(false);
                    fecha_fin.setVisible(false);
                    fecha_ini_anu.setVisible(true);
                    fecha_fin_anu.setVisible(true);

                    fecha_ini_anu.updateFirstDay();
                    excelButton.setDisabled(true);
                    excelButtonRes.setDisabled(true);
                } else {
                    anulados.setValue(true);
                    fecha_ini.setUseTextField(false);
                    fecha_fin.setUseTextField(false);
                    fecha_ini_anu.setUseTextField(true);
                    fecha_fin_anu.setUseTextField(true);
                    fecha_ini_anu.setValue("");
                    fecha_fin_anu.setValue("");

                    fecha_ini_anu.setVisible(false);
                    fecha_fin_anu.setVisible(false);
                    fecha_ini.setVisible(true);
                    fecha_fin.setVisible(true);

                    fecha_ini.updateFirstDay();
                    excelButton.setDisabled(false);
                    excelButtonRes.setDisabled(false);
                }
                // Redraw after the visibility changes so the form layout reflects the switch.
                getFilterForm().redraw();
            }
        });
        // Each label is also its stored value; the active label is the default, matching the
        // checkbox default of true.
        combo.setValueMap(CONSULTA_ACTIVOS, CONSULTA_ANULADOS);
        combo.setDefaultValue(CONSULTA_ACTIVOS);
        combo.setVertical(true);
        combo.setRedrawOnChange(true);

        // Clicking the bank item while it holds a value clears it and any account chosen with it;
        // a click on an empty bank item changes nothing here.
        banc.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
            @Override
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
                if (banc.getValue() != null) {
                    banc.clearValue();
                    if (cuentaBancaria.getValue() != null)
                        cuentaBancaria.clearValue();
                }
            }
        });

        FormItem[] Filters = new FormItem[]{fecha_ini, fecha_ini_anu, fecha_fin, fecha_fin_anu, tipo_credito, conCredito, banc, cuentaBancaria, tipoDocumento, cCPunto, combo, anulados};
        return Filters;
    }
    
    /**
     * Returns the four date items, both pairs, whatever the current mode.
     */
    protected FormItem[] filterFechas() {
    	FormItem [] Filters = new FormItem[]{fecha_ini, fecha_ini_anu, fecha_fin, fecha_fin_anu };
    	return Filters;
    }
    /**
     * Maps the selected mode to a report name; a value matching neither label yields null.
     */
    @Override
    protected String defineServicioJasper() {
        if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_ACTIVOS))
        	return "inf_nota_cre";
        else if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_ANULADOS))
        	return "inf_nota_cre_anu";

        return null;
    }

    /**
     * Builds the result window for the selected mode, or returns null if neither label matches.
     */
    protected DetailWindowVisualizer eventoFiltrar() {
        if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_ACTIVOS))
            return creditosActivos();
        else if (combo.getValueAsString().equalsIgnoreCase(CONSULTA_ANULADOS))
            return creditosAnulados();
        return null;
    }

    /**
     * Grid for active notes: a hidden id, credit and debit note numbers, credit date, debit type,
     * client and three money columns. The shared CellFormat gets its token on id_mae_ter with -1
     * before any formatter is built, so every TOKEN_STRONG column uses it.
     */
    private DetailWindowVisualizer creditosActivos() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f;
        CellFormat format = new CellFormat();
        format.setToken(DebitoNotaDS.Fields.id_mae_ter.toString(), "-1", true);

        f = new ListGridField(CreditoNotaDS.Fields.id_credito.toString(), "Id Credito");
        f.setHidden(true);
        fields.add(f);

        f = new ListGridField(CreditoNotaDS.Fields.sec_credito.toString(), "Nota Cred.", 70);
        fields.add(f);
        f = new ListGridField(CreditoNotaDS.Fields.fecha_proceso_cre.toString(), "Fecha Cred.", 80);
        fields.add(f);
        f = new ListGridField(CreditoNotaDS.Fields.desc_deb.toString(), "Tipo Deb.", 80);
        fields.add(f);
        f = new ListGridField(CreditoNotaDS.Fields.sec_debito.toString(), "Nota Deb.", 70);
        fields.add(f);

        f = new ListGridField(CreditoNotaDS.Fields.tercero.toString(), "Cliente", 350);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.TOKEN_STRONG));
        fields.add(f);

        f = new ListGridField(CreditoNotaDS.Fields.valor_bruto_credet.toString(), "Valor NC", 100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        fields.add(f);

        f = new ListGridField(CreditoNotaDS.Fields.valor_retenciones.toString(), "Retenciones", 100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        fields.add(f);

        f = new ListGridField(CreditoNotaDS.Fields.valor_abono.toString(), "Valor Total", 100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        fields.add(f);

        // The holder takes the row and sum data sources plus the current filter criteria; the
        // window title appends getNumFiltro to the mode label, and its width is sizeWin.
        DetailHolder compHolder = new DetailHolder(creditoDS, sumCreditoDS, fields.toArray(new ListGridField[0]));
        compHolder.setCriteria(getCriteriaFilter());
        DetailWindowVisualizer win = new DetailWindowVisualizer(CONSULTA_ACTIVOS + " " + getNumFiltro(), 0, compHolder, sizeWin);
        return win;
    }

    /**
     * Same layout as creditosActivos but adds the annulment date and reason, narrows the client
     * column to 270 and drops the gross and retention columns, so the visible widths still total
     * 950 as in the active grid (70+80+80+80+70+270+100+200).
     */
    private DetailWindowVisualizer creditosAnulados() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f;
        CellFormat format = new CellFormat();
        format.setToken(DebitoNotaDS.Fields.id_mae_ter.toString(), "-1", true);

        f = new ListGridField(CreditoNotaDS.Fields.id_credito.toString(), "Id Credito");
        f.setHidden(true);
        fields.add(f);
        f = new ListGridField(CreditoNotaDS.Fields.sec_credito.toString(), "Nota Cred.", 70);
        fields.add(f);
        f = new ListGridField(CreditoNotaDS.Fields.fecha_proceso_cre.toString(), "Fecha Cred.", 80);
        fields.add(f);
        f = new ListGridField(CreditoNotaDS.Fields.fecha_anu_cre.toString(), "Fecha Anu.", 80);
        fields.add(f);

        f = new ListGridField(CreditoNotaDS.Fields.desc_deb.toString(), "Tipo Deb.", 80);
        fields.add(f);
        f = new ListGridField(CreditoNotaDS.Fields.sec_debito.toString(), "Nota Deb.", 70);
        fields.add(f);
        f = new ListGridField(CreditoNotaDS.Fields.tercero.toString(), "Cliente", 270);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.TOKEN_STRONG));
        fields.add(f);

        f = new ListGridField(CreditoNotaDS.Fields.valor_abono.toString(), "Valor Total", 100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        fields.add(f);

        f = new ListGridField(CreditoNotaDS.Fields.motivo_anu.toString(), "Motivo Anulaci\u00f3n", 200);
        fields.add(f);

        DetailHolder compHolder = new DetailHolder(creditoDS, sumCreditoDS, fields.toArray(new ListGridField[0]));
        compHolder.setCriteria(getCriteriaFilter());
        DetailWindowVisualizer win = new DetailWindowVisualizer(CONSULTA_ANULADOS + " " + getNumFiltro(), 0, compHolder, sizeWin);
        return win;
    }
    
    /**
     * Sends the form values to the current mode's PDF report, adding NomPuntoVentaFiltro: the
     * display text of the item named id_punto_venta when it has a value, otherwise Consolidado.
     */
    @Override
	protected void eventoPDF() {
    	Record r = getFilterForm().getValuesAsRecord();
    	if (getFilterForm().getItem("id_punto_venta").getValue() != null)
    		r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
    	else
    		r.setAttribute("NomPuntoVentaFiltro", "Consolidado");

        jasperService(FormatJasper.PDF, defineServicioJasper(), r);
    };
    
    /**
     * Same record as eventoPDF, sent in JRPRINT format for the viewer.
     */
    @Override
	protected void eventoVisor(){
    	Record r = getFilterForm().getValuesAsRecord();
    	if (getFilterForm().getItem("id_punto_venta").getValue() != null)
    		r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
    	else
    		r.setAttribute("NomPuntoVentaFiltro", "Consolidado");

    	jasperService (FormatJasper.JRPRINT, defineServicioJasper(), r);
    };
    
    /**
     * Same record again, sent as XLS to the current mode's report.
     */
    @Override
	protected void eventoExcel(){
    	Record r = getFilterForm().getValuesAsRecord();
    	if (getFilterForm().getItem("id_punto_venta").getValue() != null)
    		r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
    	else
    		r.setAttribute("NomPuntoVentaFiltro", "Consolidado");

    	jasperService (FormatJasper.XLS, defineServicioJasper(), r);
    };

    /**
     * Detailed Excel export; unlike eventoExcel it always uses the fixed report name
     * inf_nota_cre_detallado, and its button is only enabled in active mode.
     */
    protected void eventoExcelDetallado() {
        Record r = getFilterForm().getValuesAsRecord();
        if (getFilterForm().getItem("id_punto_venta").getValue() != null)
            r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
        else
            r.setAttribute("NomPuntoVentaFiltro", "Consolidado");

        jasperService(FormatJasper.XLS, "inf_nota_cre_detallado", r);
    };

    /**
     * Summarised Excel export with the fixed report name inf_nota_cre_resumido, built from the
     * same record and caption as the other exports.
     */
    protected void eventoExcelDetalladoRes() {
        Record r = getFilterForm().getValuesAsRecord();
        if (getFilterForm().getItem("id_punto_venta").getValue() != null)
            r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
        else
            r.setAttribute("NomPuntoVentaFiltro", "Consolidado");

        jasperService(FormatJasper.XLS, "inf_nota_cre_resumido", r);
    };
    
}
