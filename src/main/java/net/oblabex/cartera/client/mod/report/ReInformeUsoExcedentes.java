/*
 * Builds a filter screen for a report on surplus (excedente) use, with filters for dates, sales
 * point, third party, usage and amount, and a choice among three PDF/XLS report variants.
 * generarFilterItems creates the filter items and init, called from the constructor, configures
 * them, so init depends on those items already existing. Amounts are filtered either by one exact
 * value or by an initial/final range, and the handlers keep the two modes from being combined.
 * visualizarComponent builds an expandable master grid, a child grid of surplus rows linked by
 * id_credito, and a totals grid. Each surplus row has a button that opens a detail window for the
 * credit that surplus was applied to.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.HeaderSpan;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.ExcedentesSumDS;
import net.oblabex.cartera.client.ds.report.CreditoExcedentesDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.ADHButton;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ReInformeUsoExcedentes extends ConsultaTR   {
	
    /**
     * Values of the report-variant radio group; defineServicioJasper and the Título Minero field's
     * visibility both compare against them ignoring case.
     */
    private static final String GENERAL="General";
    private static final String TITULO="Por Título Minero";
    private static final String EXCED="Con Excedente";
    
    private RadioGroupItem combo;

    /**
     * A compile-time constant, so it is already usable as the report name default from code that
     * runs before this class's field initializers.
     */
    public final String NOMBRE = "Informe de uso de Excendentes";
    
    private CcTextItem nombre_reporte;
    
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcMaeTer tercero;
    private CheckboxItem exacto;
    private CheckboxItem uso;
    private TextItem valIni;
    private TextItem valFin;
    private TextItem valExc;    
    
    private CcPuntoVenta cCPunto;
    private DetailHolder expa;
    private DetailHolder compHolder;
    
    private ADHButton t;
    
    private TextItem usoExcedente;
    private DynamicForm temporal;
    
    private CcTextItem tituloMinero;

    public ReInformeUsoExcedentes() {
    	
        init();
    }

    private void init() {
        // temporal is only used as a holder of values: the detail button stores id_credito in it
        // and turns its values into criteria for both detail holders.
        temporal = new DynamicForm();//para colocar valores en los filtros para usarlos en los subreportes
               
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true); 
        cCPunto.setTitle("Punto de Venta");   	
        cCPunto.setName("id_punto_venta");       
        cCPunto.setOnClickClear(true);
        // The sales point defaults to the id_punto_venta property and is hidden but required, so
        // its value comes from that property rather than from the user.
        cCPunto.setDefaultValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
        cCPunto.setVisible(false);
        cCPunto.setRequired(true);
        tercero.setTitle("Tercero");
        tercero.setName("id_mae_ter");
        tercero.setOnClickClear(true);
        exacto.setName("exacto");
        exacto.setTitle("Valor Exacto");
        uso.setName("en_uso");
        uso.setTitle("En Uso");
        
        // Clicking a range field wipes its previous value so a new amount can be typed; the exact
        // field does the same without checking for a value.
        valIni.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                if (valIni.getValue() != null) {
                	valIni.clearValue();
                }
            }
        }); 
        
        valFin.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                if (valFin.getValue() != null) {
                	valFin.clearValue();
                }
            }
        }); 
         
        // Leaving a range field with a value clears the exact amount, and leaving the exact field
        // with a value clears both range ends, so the two amount modes are not sent together.
        valIni.addBlurHandler(new BlurHandler() {
            public void onBlur(BlurEvent event) {
            	if (valIni.getValue() != null) {
            		valExc.clearValue();
                }
            }
        });
        
        valFin.addBlurHandler(new BlurHandler() {
            public void onBlur(BlurEvent event) {
            	if (valFin.getValue() != null) {
            		valExc.clearValue();
                }
            }
        });
        
        valExc.addClickHandler(new ClickHandler() {
        	public void onClick(ClickEvent event) {
                valExc.clearValue();                
        	}
        });
        
        valExc.addBlurHandler(new BlurHandler() {
            public void onBlur(BlurEvent event) {
            	if (valExc.getValue() != null) {
            		valIni.clearValue();
            		valFin.clearValue();
                }

            }
        });
        
        // Exact mode is on by default, which matches the range fields hidden below and valExc left
        // enabled. Unchecking it empties and disables the exact value and shows the range;
        // checking it hides and empties the range and enables the exact value.
        exacto.setDefaultValue(true);
        exacto.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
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
        valIni.setTitle("Valor Inicial");    
        valIni.setName("valor_ini");
        valIni.setMask("$############");
        valFin.setTitle("Valor Final");    
        valFin.setMask("$############");
        valFin.setName("valor_fin");
        valExc.setTitle("Valor Exacto");    
        valExc.setMask("$############");
        valExc.setName("valor_exacto");
        valIni.hide();
        valFin.hide();
       
        usoExcedente.setValue(1); //para enviar entre formularios el uso del excedente
        // Hidden, so the value 1 cannot be edited by the user.
        usoExcedente.setVisible(false);
        
        nombre_reporte.setVisible(false);
        
        tituloMinero.setOnClickClear(true);
      
      // Selecting General hides the Título Minero field; the other two variants, or no selection,
      // show it. This matches it starting hidden with General as the default.
      combo.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				if (combo.getValueAsString()!=null && combo.getValueAsString().equalsIgnoreCase(GENERAL)) {			
					tituloMinero.hide();				
				} else {
					tituloMinero.show();					
				}
			}
      });
      setTitulo(NOMBRE);
      setDrag(true);
    }


    /**
     * compHolder lists surplus rows with the six columns below, and expa is the master grid over
     * CreditoExcedentesDS whose rows expand into compHolder. A totals grid from ExcedentesSumDS is
     * attached under expa, and expa is returned as the results component.
     */
    public Canvas visualizarComponent(){
    	CellFormat format = new CellFormat();
		// The array size must equal the six columns filled through the running index i.
		ListGridField[] fields = new ListGridField[6];
    	int i = 0;    
		
    	fields[i] = new ListGridField("id_excedente", "Id Excedente", 90);
		fields[i].setAlign(Alignment.RIGHT);
		i++;	
		fields[i] = new ListGridField("valor_exc", "Valor Excedente", 130);
		fields[i].setAlign(Alignment.RIGHT);
		fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		i++;
		
		fields[i] = new ListGridField("en_uso", "En uso", 65);
		fields[i].setAlign(Alignment.CENTER);
		i++;
		fields[i] = new ListGridField("sec_credito_creapli", "Sec. Crédito aplicado", 140);
		fields[i].setAlign(Alignment.RIGHT);		
		i++;
		fields[i] = new ListGridField("fecha_proceso_creapli", "Fecha Crédito aplicado", 140);
		fields[i].setAlign(Alignment.CENTER);
		i++;
		fields[i] = new ListGridField("creAplicado", "Crédito aplicado");
		fields[i].setAlign(Alignment.CENTER);		
		i++;
		ArrayList<ADHButton> arr = new ArrayList<ADHButton>();
		t = new ADHButton(ADHButton.TYPE.IBUTTON) {			
			@Override
			protected void executeAction(Record rec) {
				// Only a surplus marked in use has an applied credit. Its id_credito_aplicado is
				// stored as id_credito in temporal, and the resulting criteria go to both holders
				// before the detail window is built. The window title adds getNumFiltro() to the
				// report name, and id_credito is then cleared from the filter form.
				if (leerUso(rec)){
					String deb = rec.getAttribute("id_credito_aplicado");
					temporal.setValue("id_credito", deb);
					expa.setCriteria(temporal.getValuesAsCriteria());
					compHolder.setCriteria(temporal.getValuesAsCriteria());	
				
					DetailWindowVisualizer win = new DetailWindowVisualizer(NOMBRE+" "+getNumFiltro(), 0, expa, 850);
					getResultados().addChild(win);	
					getFilterForm().clearValue("id_credito");	
					
				}else{
					AlertMessagePanel.getInstance().importantMessage(
							"No hay creditos aplicados a este excedente.");					
				}
			}
		};
		t.setSrc("buttons/script_go.png");
		t.setReemplazo("creAplicado");
		arr.add(t);
		Collection<String> moviQueryFields = new ArrayList<String>();
		moviQueryFields.add("id_credito");
		compHolder = new DetailHolder(CreditoExcedentesDS.getInstance(), null, fields);
		compHolder.setCriteria(getCriteriaFilter());		
		compHolder.setButtonNamesGrid(new String[] { "creAplicado" });
		compHolder.setButtonsGrid(arr);
		expa = new DetailHolder(CreditoExcedentesDS.getInstance(), null, CreditoExcedentesDS.getInstance().getFieldsLabel());
		expa.setCriteria(getCriteriaFilter());
		compHolder.setCriteria(getCriteriaFilter());
		// compHolder becomes the child of expa, with id_credito as the linking field.
		expa.setChild(moviQueryFields, compHolder);
		expa.setAutoExpand(false);		
		expa.setCheckExpand(true);
		Collection<ListGridField> fieldsDS = new ArrayList<ListGridField>();		
		ListGridField f = new ListGridField("valor", "Total Valor Créditos");
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		
		// Summary columns for the totals grid: total surplus value, counts of surpluses in and out
		// of use, and the remaining surplus balance, with the money columns formatted by
		// CellFormat.
		f = new ListGridField("valor_exc", "TOTAL EXCEDENTES");
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fieldsDS.add(f);
		f = new ListGridField("cant_en_uso", "CANTIDAD EXCEDENTES EN USO");
		f.setAlign(Alignment.RIGHT);
		fieldsDS.add(f);
		
		f = new ListGridField("cant_sin_uso", "CANTIDAD EXCEDENTES SIN USO");
		f.setAlign(Alignment.RIGHT);
		fieldsDS.add(f);
		f = new ListGridField("saldo_valor_exc", "TOTAL SALDO EXCEDENTES");
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fieldsDS.add(f);
		// The empty HeaderSpan array gives the totals grid no grouped headers.
		expa.addPostGrid(ExcedentesSumDS.getInstance(), fieldsDS.toArray(new ListGridField[0]), new HeaderSpan[0]);
		return expa;
    }
    
   

    @Override
    protected FormItem[] generarFilterItems() {
    	nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(NOMBRE);
        
    	usoExcedente = new TextItem("uso_excedente", "Uso Excedente");
        cCPunto =  new CcPuntoVenta();
        tercero = new CcMaeTer();
        fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false, true);
        valIni = new TextItem();
        valFin = new TextItem();
        valExc = new TextItem();
        exacto = new CheckboxItem();
        uso = new CheckboxItem();
       
        combo = new RadioGroupItem("tipo", "Mostrar reporte PDF/XLS");
        combo.setValueMap(GENERAL, TITULO, EXCED);
        combo.setDefaultValue(GENERAL);
        
        tituloMinero = new CcTextItem("id_referencia2", "Título Minero");
        tituloMinero.setWidth(150);
        tituloMinero.setVisible(false);
        
        
        
      FormItem[] array = {this.nombre_reporte, fecha_ini, fecha_fin, 
    		  cCPunto, tercero, uso, exacto, valExc, valIni, valFin, usoExcedente, combo, tituloMinero
    };
   
      return array;      
        
    }

    @Override
    protected FormItem[] filterFechas() {
        FormItem[] array = {this.fecha_ini, this.fecha_fin};
        return array;
    }

    @Override
    protected String defineServicioJasper() {

    	// Picks the Jasper report from the radio value, ignoring case. Por Título Minero gives
    	// inf_uso_excedentes_titulo, Con Excedente gives inf_uso_excedentes_con_exced, and
    	// General, no selection or any other text gives inf_uso_excedentes.
    	if (combo.getValueAsString()!=null && combo.getValueAsString().equalsIgnoreCase(GENERAL)) {
    		return ("inf_uso_excedentes");
		} else if(combo.getValueAsString()!=null && combo.getValueAsString().equalsIgnoreCase(TITULO)){
			return ("inf_uso_excedentes_titulo");
		} else if(combo.getValueAsString()!=null && combo.getValueAsString().equalsIgnoreCase(EXCED)){
			return ("inf_uso_excedentes_con_exced");
		} else
			return ("inf_uso_excedentes");
    	
    }
    
 
    
    /**
     * Returns a grid that draws a button titled Crédito aplicado only in a column whose name,
     * ignoring case, is both Anular and one of the names in arreglo. Every other cell gets no
     * component.
     */
    public ListGrid createButtonListGrid(String[] arreglo, boolean hover) {

    	final String[] array = arreglo;
    	ListGrid nueva = new ListGrid() {    		
           
            protected Canvas createRecordComponent(final ListGridRecord record, Integer colNum) {
               ListGrid yo = this;
                String fieldName = this.getFieldName(colNum);
                
                // Null entries in the name list are skipped.
                for (int i = 0; i < array.length; i++) {
                    if (array[i] != null) {

                    	final Record tm = (Record) record;                    	
                        if (fieldName.equalsIgnoreCase(array[i]) && fieldName.equalsIgnoreCase("Anular")) {
                            IButton tem = new IButton();
                            tem.setTitle("Crédito aplicado");
                            tem.setWidth(100);
                            tem.setHeight(16);
                            tem.setAlign(Alignment.CENTER);
                            tem.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                                
                                public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                                }
                            });
                            return tem;
                        }
                    }

                }

                return null;
            }
        };
        return nueva;
    }
   
    /**
     * Treats a surplus as in use only when its en_uso attribute is exactly the string true, so
     * text such as TRUE or 1 counts as not in use. The attribute must be present on the record.
     */
    private Boolean leerUso(Record rec){
    	boolean tempo = false;
    	if(rec.getAttribute("en_uso").equals("true")){
    		tempo = true;
    	}
    	
    	return tempo;
    }


}
