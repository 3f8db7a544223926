/*
 * Builds the classified-portfolio report screen. Its filter form covers year, month, point of
 * sale, income type, third party, and either an exact amount or an amount range, plus a radio
 * group that picks one of six views. The chosen view decides two things: which DetailHolder
 * visualizarComponent builds for the on-screen result, and which Jasper report name
 * defineServicioJasper hands to the PDF, viewer and Excel exports. generarFilterItems creates the
 * filter items and init then wires them, so the fields must already hold items before init runs.
 * The radio group's change handler clears filters that belong to other views and shows the extra
 * Excel button only for the título view.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.HeaderSpan;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.report.CarteraClasificadaConceptoDS;
import net.oblabex.cartera.client.ds.report.CarteraClasificadaConciliacionDS;
import net.oblabex.cartera.client.ds.report.CarteraClasificadaDetalladoDS;
import net.oblabex.cartera.client.ds.report.CarteraClasificadaMineralDS;
import net.oblabex.cartera.client.ds.report.CarteraClasificadaMineralTerDS;
import net.oblabex.cartera.client.ds.report.CarteraClasificadaNovedadDS;
import net.oblabex.cartera.client.ds.report.CarteraClasificadaTerceroDS;
import net.oblabex.cartera.client.ds.report.CarteraClasificadaTituloDS;
import net.oblabex.cartera.client.ds.report.CarteraClasificadaTituloTerDS;
import net.oblabex.cartera.client.ds.sum.CarteraClasificadaConceptoSumDS;
import net.oblabex.cartera.client.ds.sum.CarteraClasificadaConciliacionSumDS;
import net.oblabex.cartera.client.ds.sum.CarteraClasificadaDetalladoSumDS;
import net.oblabex.cartera.client.ds.sum.CarteraClasificadaMineralTerSumDS;
import net.oblabex.cartera.client.ds.sum.CarteraClasificadaTerceroSumDS;
import net.oblabex.cartera.client.ds.sum.CarteraClasificadaTituloTerSumDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.cartera.client.mod.cc.CcMineral;
import net.oblabex.cartera.client.mod.cc.parametricas.CcProducto;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoIngreso;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ReInformeCarteraClasificada extends ConsultaTR {

    /**
     * These filter items are assigned only in generarFilterItems. init and the view builders
     * dereference them, so they must be non-null by the time either runs.
     */
    private CcAnho anho;
    private CcMes mes;
    private CcMaeTer tercero;
    private CcTipoIngreso tipoIngreso;
    private CcPuntoVenta puntoVenta;
    
    /**
     * valIni and valFin bound an amount range and valExc holds a single exact amount. The blur
     * handlers in init keep the two modes mutually exclusive.
     */
    private CcTextItem valIni;
    private CcTextItem valFin;
    private CcTextItem valExc;
    /**
     * While checked, only the exact amount is offered. While unchecked, only the range is offered.
     */
    private CheckboxItem exacto;
    
    private int sizeWin;
    
    private RadioGroupItem combo;
    /**
     * These option labels are also the values compared in visualizarComponent,
     * defineServicioJasper and the radio group's change handler, so editing one label changes all
     * three dispatches at once.
     */
    public final String CONSULTA_TERCERO="Resumido por tercero";
    public final String CONSULTA_TITULO="Resumido por título";
    public final String CONSULTA_MINERAL="Resumido por mineral";
    public final String CONSULTA_CONCEPTO="Resumido por concepto";
    public final String CONSULTA_DETALLADO="Informe detallado";
    public final String CONSULTA_CONCILIACION="Cartera para conciliación";
    
    /**
     * Each of these filters belongs to one view: titulo to the título view, mineral to the mineral
     * view and producto to the concepto view. Each one's show-if condition hides it otherwise.
     */
    private CcTextItem titulo;
    private CcMineral mineral; 
    private CcProducto producto;    

    
    public ReInformeCarteraClasificada() {
        init();
    }

    /**
     * Runs from the constructor and configures items that generarFilterItems has already created.
     * It sets button labels, required fields, the exact-amount toggle and the preset point of
     * sale.
     */
    private void init() {
        getFiltrarButton().setWidth(150);
        setDrag(true);
        sizeWin = 850;
        // The extra Excel button starts hidden because the default view is tercero. The radio
        // group handler shows it only for the título view.
        getButton1().setVisible(false);
        getButton1().setWidth(170);
        getButton1().setTitle("Excel con Rompimientos");
        getButton1().setIcon("./buttons/xls.png");
        
        // Every view prints the year and month in its header, so both are mandatory.
        anho.setRequired(true);
        mes.setRequired(true);
        
        exacto.setName("exacto");
        exacto.setTitle("Valor Exacto");
        
        valIni.setOnClickClear(true);
        valFin.setOnClickClear(true);
        
        // Leaving a range bound that holds a value wipes the exact amount. For example, typing
        // 1000 in valIni and tabbing away clears valExc, so a request never carries both modes.
        valIni.addBlurHandler(new BlurHandler() {
            @Override
            public void onBlur(BlurEvent event) {
                valIni.redraw(); 
                if(valIni.getValue()!=null){
                    valExc.clearValue();
                }
            }
        });
        valFin.addBlurHandler(new BlurHandler() {
            @Override
            public void onBlur(BlurEvent event) {
                valFin.redraw();  
                if(valFin.getValue()!=null){
                    valExc.clearValue();
                }
            }
        });
        
        valExc.setOnClickClear(true);
        // Mirrors the range handlers. An exact amount present on blur clears both range bounds.
        valExc.addBlurHandler(new BlurHandler() {
            @Override
            public void onBlur(BlurEvent event) {
                valExc.redraw();
                if(valExc.getValue()!=null){
                    valIni.clearValue();
                    valFin.clearValue(); 
                }
            }
        });
        
        // Exact mode is the default, which is why init ends by hiding valIni and valFin rather
        // than waiting for the checkbox handler.
        exacto.setDefaultValue(true); 
        exacto.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                // Checked: hide and clear the range and enable valExc. Unchecked: clear and
                // disable valExc and show the range. Clearing in each direction keeps stale
                // amounts of the hidden mode out of the form values.
                if(exacto.getValueAsBoolean()){
                    valIni.hide();
                    valFin.hide();
                    valIni.clearValue();
                    valFin.clearValue();
                    valExc.setDisabled(false);
                }else{
                    valExc.clearValue();
                    valExc.setDisabled(true);
                    valIni.show();
                    valFin.show();
                }
            }
        });
        valIni.hide();
        valFin.hide();
        // Preselects the point of sale from the application property. If the user clears it, the
        // exports caption the report as Consolidado.
        puntoVenta.setValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
        setTitulo("Informe de Cartera Clasificada");
    }
    
    /**
     * Builds the result grid for the selected view and attaches it to the results canvas. The
     * comparison ignores case, and any value matching none of the six labels falls back to the
     * tercero view.
     */
    @Override
    public Canvas visualizarComponent(){        
        if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_TERCERO)){
            return getResultados().addChild(consultaTercero());
        }else if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_TITULO)){
            return getResultados().addChild(consultaTitulo());
        }else if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_MINERAL)){
            return getResultados().addChild(consultaMineral());
        }else if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_DETALLADO)){
            return getResultados().addChild(consultaDetallado());
        }else if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_CONCILIACION)){
            return getResultados().addChild(consultaConciliacion());
        }else if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_CONCEPTO)){
            return getResultados().addChild(consultaConcepto());
        } 
        return getResultados().addChild(consultaTercero());
    }
    
    /**
     * Conciliation view. It has a main grid with a summary source and a year/month header row.
     * Below sit novedades in a 150-pixel post grid.
     */
    private DetailHolder consultaConciliacion(){
        DetailHolder compHolder = new DetailHolder(CarteraClasificadaConciliacionDS.getInstance(),
                                                   CarteraClasificadaConciliacionSumDS.getInstance(),
                                                   CarteraClasificadaConciliacionDS.getInstance().defineListGridFields());
        compHolder.setCriteria(getCriteriaFilter());
        // Header row of label/value pairs. The year shows its raw value, while the month shows its
        // display text.
        compHolder.setDetFields(new String[][]{
            {"Año",anho.getValueAsString(),"Mes",mes.getDisplayValue()}
        });
        compHolder.setSubPostHeight(150);
        compHolder.addPostGrid(CarteraClasificadaNovedadDS.getInstance(),
                               CarteraClasificadaNovedadDS.getInstance().defineListGridFields()
                               ,new HeaderSpan[]{});
        compHolder.setChildTitle("Cartera para conciliación");
        setTituloAlterno("Cartera para conciliación");
        return compHolder;
    }
    
    /**
     * Tercero view, configured the same way as conciliation but with the tercero data and summary
     * sources. It is also the fallback for unmatched view values.
     */
    private DetailHolder consultaTercero(){
        DetailHolder compHolder = new DetailHolder(CarteraClasificadaTerceroDS.getInstance(),
                                                   CarteraClasificadaTerceroSumDS.getInstance(),
                                                   CarteraClasificadaTerceroDS.getInstance().defineListGridFields());
        compHolder.setCriteria(getCriteriaFilter());
        compHolder.setDetFields(new String[][]{
            {"Año",anho.getValueAsString(),"Mes",mes.getDisplayValue()}
        });
        compHolder.setSubPostHeight(150);
        compHolder.addPostGrid(CarteraClasificadaNovedadDS.getInstance(),
                               CarteraClasificadaNovedadDS.getInstance().defineListGridFields()
                               ,new HeaderSpan[]{});                
        compHolder.setChildTitle("Resumido por Tercero");
        setTituloAlterno("Resumido por tercero");
        return compHolder;
    }
    
    /**
     * Título view. The main grid has no summary source, and each row can open a nested
     * DetailHolder of third-party detail with its own summary. Novedades appear underneath.
     */
    private DetailHolder consultaTitulo(){
        DetailHolder compHolder = new DetailHolder(CarteraClasificadaTituloDS.getInstance(),
                                                   null,
                                                   CarteraClasificadaTituloDS.getInstance().defineListGridFields());
        compHolder.setCriteria(getCriteriaFilter());
        compHolder.setDetFields(new String[][]{
            {"Año",anho.getValueAsString(),"Mes",mes.getDisplayValue()}
        });
        
        // Names passed with the nested holder to setChild. Several of them match filter item names
        // defined in generarFilterItems, such as exacto, valor_exacto, valor_ini, valor_fin and
        // id_referencia2, the título filter.
        Collection<String> QueryFields = new ArrayList<String>();        
        QueryFields.add("id_anhos");
        QueryFields.add("id_meses");
        QueryFields.add("id_mae_ter");
        QueryFields.add("id");
        QueryFields.add("id_referencia2");
        QueryFields.add("exacto");
        QueryFields.add("valor_exacto");
        QueryFields.add("valor_ini");
        QueryFields.add("valor_fin");   
        QueryFields.add("id_punto_venta");   
                
        // The nested holder reuses the same filter criteria. It starts collapsed, with
        // setAutoExpand(false) and setCheckExpand(true).
        DetailHolder expa = new DetailHolder(CarteraClasificadaTituloTerDS.getInstance(),
                                             CarteraClasificadaTituloTerSumDS.getInstance(),
                                             CarteraClasificadaTituloTerDS.getInstance().getFieldsLabel());
        expa.setCriteria(getCriteriaFilter());
        expa.setAutoExpand(false);
        expa.setCheckExpand(true); 
        compHolder.setChild(QueryFields, expa);
        compHolder.setSubPostHeight(150);
        compHolder.addPostGrid(CarteraClasificadaNovedadDS.getInstance(),
                               CarteraClasificadaNovedadDS.getInstance().defineListGridFields()
                               ,new HeaderSpan[]{});
        compHolder.setChildTitle("Resumido por Titulo");
        setTituloAlterno("Resumido por título");
        return compHolder;
    }
    
    /**
     * Mineral view, built like the título view. Its query-field list carries id_referencia1, the
     * mineral filter's name, where the título view carries id_referencia2.
     */
    private DetailHolder consultaMineral(){
        DetailHolder compHolder = new DetailHolder(CarteraClasificadaMineralDS.getInstance(),
                                                   null,
                                                   CarteraClasificadaMineralDS.getInstance().defineListGridFields());
        compHolder.setCriteria(getCriteriaFilter());
        compHolder.setDetFields(new String[][]{
            {"Año",anho.getValueAsString(),"Mes",mes.getDisplayValue()}
        });
        
        Collection<String> QueryFields = new ArrayList<String>();        
        QueryFields.add("id_anhos");
        QueryFields.add("id_meses");
        QueryFields.add("id_mae_ter");
        QueryFields.add("id");
        QueryFields.add("id_referencia1");
        QueryFields.add("exacto");
        QueryFields.add("valor_exacto");
        QueryFields.add("valor_ini");
        QueryFields.add("valor_fin");    
        QueryFields.add("id_punto_venta"); 
                
        DetailHolder expa = new DetailHolder(CarteraClasificadaMineralTerDS.getInstance(),
                                             CarteraClasificadaMineralTerSumDS.getInstance(),
                                             CarteraClasificadaMineralTerDS.getInstance().getFieldsLabel());
        expa.setCriteria(getCriteriaFilter());
        expa.setAutoExpand(false);
        expa.setCheckExpand(true); 
        compHolder.setChild(QueryFields, expa);
        compHolder.setSubPostHeight(150);
        compHolder.addPostGrid(CarteraClasificadaNovedadDS.getInstance(),
                               CarteraClasificadaNovedadDS.getInstance().defineListGridFields()
                               ,new HeaderSpan[]{});
        compHolder.setChildTitle("Resumido por Mineral");
        setTituloAlterno("Resumido por mineral");
        return compHolder;
    }
    
    /**
     * Detailed view. It has a main grid, a summary source and the year/month header, but unlike
     * the four views above it adds no novedades post grid.
     */
    private Canvas consultaDetallado(){
        DetailHolder compHolder = new DetailHolder(CarteraClasificadaDetalladoDS.getInstance(),
                                                   CarteraClasificadaDetalladoSumDS.getInstance(),
                                                   CarteraClasificadaDetalladoDS.getInstance().defineListGridFields());
        compHolder.setCriteria(getCriteriaFilter());
        compHolder.setDetFields(new String[][]{
            {"Año",anho.getValueAsString(),"Mes",mes.getDisplayValue()}
        });
        compHolder.setChildTitle("Informe detallado");
        setTituloAlterno("Informe detallado");
        return compHolder;
    }
    
    /**
     * Concepto view, with the same shape as the detailed view and no novedades post grid. The
     * producto filter is visible only while this view is selected.
     */
    private Canvas consultaConcepto(){
        DetailHolder compHolder = new DetailHolder(CarteraClasificadaConceptoDS.getInstance(),
                                                   CarteraClasificadaConceptoSumDS.getInstance(),
                                                   CarteraClasificadaConceptoDS.getInstance().defineListGridFields());
        compHolder.setCriteria(getCriteriaFilter());
        compHolder.setDetFields(new String[][]{
            {"Año",anho.getValueAsString(),"Mes",mes.getDisplayValue()}
        });
        compHolder.setChildTitle("Resumido por Concepto");
        setTituloAlterno("Resumido por concepto");
        return compHolder;
    }
    
    /**
     * Creates every filter item and returns them in one array. The instance fields assigned here
     * are the ones init and the view builders later use.
     */
    @Override
    protected FormItem[] generarFilterItems() { 
        this.anho = new CcAnho();
        anho.setOnClickClear(true);
        this.mes = new CcMes(); 
        mes.setOnClickClear(true);
        this.tercero = new CcMaeTer();
        tercero.setOnClickClear(true);
        // Spans four columns so the third-party selector gets a wide row.
        tercero.setColSpan(4);
        
        this.tipoIngreso= new CcTipoIngreso();
        tipoIngreso.setOnClickClear(true);
        
        // The three amount inputs are money-formatted. Their names valor_ini, valor_fin and
        // valor_exacto are what the form's values and the título/mineral query-field lists refer
        // to.
        valIni= new CcTextItem("valor_ini", "Valor Inicial");  
        valIni.setMoney(true);        
        valFin= new CcTextItem("valor_fin", "Valor Final"); 
        valFin.setMoney(true);
        valExc= new CcTextItem("valor_exacto", "Valor Exacto"); 
        valExc.setMoney(true);
        exacto = new CheckboxItem();
                
        // View selector. Its handler re-enables the filter button and clears filters that do not
        // apply to the newly chosen view.
        combo = new RadioGroupItem("tipo", "Visualizar por");  
        combo.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                getFiltrarButton().setDisabled(false);
                // Here the match is exact, while visualizarComponent and defineServicioJasper
                // ignore case. The labels always come from the value map below, so they match
                // either way.
                if(event.getValue().equals(CONSULTA_TERCERO)){
                    mineral.clearValue();
                    titulo.clearValue();
                    producto.clearValue(); 
                    getButton1().setVisible(false);
                }else if(event.getValue().equals(CONSULTA_TITULO)){                    
                    // The título view is the only one that shows the extra Excel button, whose
                    // handler exports the título breakdown report. The título filter is kept here
                    // and the other view filters are cleared.
                    getButton1().setVisible(true);
                    mineral.clearValue();
                    producto.clearValue();
                }else if(event.getValue().equals(CONSULTA_MINERAL)){
                    titulo.clearValue();
                    producto.clearValue();
                    getButton1().setVisible(false);
                }else if(event.getValue().equals(CONSULTA_CONCEPTO)){
                    mineral.clearValue();
                    titulo.clearValue();
                    producto.clearValue();
                    getButton1().setVisible(false);
                }else if(event.getValue().equals(CONSULTA_CONCILIACION)){
                    mineral.clearValue();
                    titulo.clearValue();
                    producto.clearValue();
                    getButton1().setVisible(false);
                }else{
                    // This branch handles Informe detallado, the one value-map entry not matched
                    // above. It clears mineral and titulo and hides the extra button.
                    mineral.clearValue();
                    titulo.clearValue();
                    getButton1().setVisible(false);
                }
            }
        });
        // These six labels are the only choices the radio group offers. Tercero is the default,
        // matching the initial hidden state of the extra button.
        combo.setValueMap(new String[]{CONSULTA_TERCERO,CONSULTA_TITULO,CONSULTA_MINERAL,CONSULTA_CONCEPTO,CONSULTA_DETALLADO,CONSULTA_CONCILIACION});  
        combo.setDefaultValue(CONSULTA_TERCERO);
        // Redrawing on change makes the form re-run the show-if conditions of titulo, mineral and
        // producto, so only the filter for the current view appears.
        combo.setRedrawOnChange(true);
        combo.setVertical(true);
        combo.setColSpan(4);
          
        // The name id_referencia2 is the key the título view's query-field list carries.
        titulo = new CcTextItem("id_referencia2", "Título");  
        titulo.setOnClickClear(true);
        titulo.setRedrawOnChange(true);
        titulo.setShowIfCondition(new FormItemIfFunction() {  
            @Override  
            public boolean execute(FormItem item, Object value, DynamicForm form) {  
                // Visible only while the radio group holds the título label.
                return combo.getValue().equals(CONSULTA_TITULO);
            }  
        });  
        titulo.setWidth(200);
        
        mineral = new CcMineral();
        // Renamed to id_referencia1 so the mineral view's query-field list can refer to it.
        mineral.setName("id_referencia1");
        mineral.setTitle("Mineral");
        mineral.setRedrawOnChange(true);  
        mineral.setShowIfCondition(new FormItemIfFunction() {  
            @Override  
            public boolean execute(FormItem item, Object value, DynamicForm form) {  
                return combo.getValue().equals(CONSULTA_MINERAL);
            }  
        });  
        mineral.setOnClickClear(true);  
        
        puntoVenta = new CcPuntoVenta();
        puntoVenta.setOnClickClear(true);
        
        producto = new CcProducto();
        producto.setRedrawOnChange(true);  
        // Shown only for the concepto view. Unlike titulo and mineral, no view builder in this
        // class reads producto directly.
        producto.setShowIfCondition(new FormItemIfFunction() {  
            @Override  
            public boolean execute(FormItem item, Object value, DynamicForm form) {  
                return combo.getValue().equals(CONSULTA_CONCEPTO);
            }  
        });  
        producto.setOnClickClear(true);
        
        // exacto is placed just before valExc, valIni and valFin in the array.
        FormItem[] array = {anho, mes, puntoVenta, tipoIngreso, tercero, 
            exacto, valExc, valIni, valFin, combo, titulo, mineral, producto};
        return array;
    }

    /**
     * Returns null because this screen contributes no date filter items.
     */
    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    /**
     * Maps the selected view to its Jasper report name, in the same order and with the same
     * case-insensitive fallback as visualizarComponent. The tercero view and the fallback take the
     * name from the tercero data source, while the others are fixed names.
     */
    @Override
    protected String defineServicioJasper() {
        if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_TERCERO)){
            return CarteraClasificadaTerceroDS.getInstance().JASPER_NAME;
        }else if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_TITULO)){
            return "inf_car_clasif_tit";
        }else if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_MINERAL)){
            return "inf_car_clasif_min";
        }else if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_DETALLADO)){
            return "inf_car_clasif_deta";
        }else if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_CONCILIACION)){
            return "inf_car_clasif_concil";
        }else if(combo.getValueAsString().equalsIgnoreCase(CONSULTA_CONCEPTO)){
            return "inf_car_clasif_prod";
        }  
        return CarteraClasificadaTerceroDS.getInstance().JASPER_NAME;
    }
    
    /**
     * PDF export. It sends all filter-form values as a record, adds the point-of-sale caption and
     * uses the report chosen by defineServicioJasper.
     */
    @Override
    protected void eventoPDF() {
        Record r = getFilterForm().getValuesAsRecord();  
        
        // The caption is the selected point of sale's display text. With no selection the report
        // is labelled Consolidado. The item is looked up by the name id_punto_venta, so the
        // point-of-sale item must carry that name.
        if(getFilterForm().getItem("id_punto_venta").getValue() != null){  
            r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
        }else{
            r.setAttribute("NomPuntoVentaFiltro", "Consolidado");
        } 
        
        jasperService(ConsultaGenerica.FormatJasper.PDF, defineServicioJasper(),r);
    }
    
    /**
     * On-screen viewer export. It is identical to the PDF path apart from requesting the JRPRINT
     * format.
     */
    @Override
    protected void eventoVisor() {
        Record r = getFilterForm().getValuesAsRecord();   
        
        if(getFilterForm().getItem("id_punto_venta").getValue() != null){  
            r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
        }else{
            r.setAttribute("NomPuntoVentaFiltro", "Consolidado");
        } 
        
        jasperService(ConsultaGenerica.FormatJasper.JRPRINT, defineServicioJasper(),r);
    }
    
    /**
     * Excel export of the currently selected view's report, using the same record and caption
     * rules as the other exports.
     */
    @Override
    protected void eventoExcel() {
        Record r = getFilterForm().getValuesAsRecord();   
            
        if(getFilterForm().getItem("id_punto_venta").getValue() != null){  
            r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
        }else{
            r.setAttribute("NomPuntoVentaFiltro", "Consolidado");
        } 
        
        jasperService(ConsultaGenerica.FormatJasper.XLS, defineServicioJasper(), r);
    }
    
    /**
     * Handler for the extra Excel button, which is visible only in the título view. It builds the
     * same record and caption as the other exports.
     */
    @Override
    protected void eventoBoton1() {
        Record r = getFilterForm().getValuesAsRecord();
        
        if(getFilterForm().getItem("id_punto_venta").getValue() != null){  
            r.setAttribute("NomPuntoVentaFiltro", getFilterForm().getItem("id_punto_venta").getDisplayValue());
        }else{
            r.setAttribute("NomPuntoVentaFiltro", "Consolidado");
        } 
        
        // The report name here is fixed rather than taken from defineServicioJasper, so this
        // button always exports the título breakdown report whatever the view.
        jasperService(ConsultaGenerica.FormatJasper.XLS, "inf_car_clasif_tit_romp", r);
    }
}
