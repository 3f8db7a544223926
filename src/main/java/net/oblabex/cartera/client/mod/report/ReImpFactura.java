/*
 * Builds a filtered lookup of invoices and debit notes on top of ConsultaFijaTR.
 * generarFilterItems creates the filter form items, inicializar configures them, and
 * defineListGrid builds a result grid bound to DebitoDS with a totals row from DebitoSumDS. Each
 * result row gets a PDF button whose click assembles a Jasper report URL from that row's
 * attributes and opens it, and hovering a row shows its detail lines from DebDetalleDS.
 * eventoBoton1 fetches every record matching the filter and submits one batch request through the
 * host page's form, while defineServicioJasper picks the report from the summary/detail radio
 * choice.
 */
package net.oblabex.cartera.client.mod.report;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.HoverMode;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.cartera.client.ds.sum.DebitoSumDS;
import net.oblabex.cartera.client.ds.transaccion.DebDetalleDS;
import net.oblabex.cartera.client.ds.transaccion.DebitoDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipMon;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.client.util.Empresa;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.ConsultaFijaTR;

/**
 * 
 * Clase ReImpFactura
 *
 */

public class ReImpFactura extends ConsultaFijaTR{

	
	/**
	 * Each constant is both the label shown in the "tipo" radio group and the value
	 * defineServicioJasper compares against, so changing the text changes both.
	 */
	public final String RESUMIDA = "Consulta resumida";
	public final String DETALLADA= "Consulta detallada";
	
	private CcDateItem fecha_ini,fecha_fin;	
	private CcTipoDebito tipo_debito,tipo_debito_a,tipo_debito_c;
	private CcMaeTer beneficiario;
	private CcTipMon tipoMoneda;
	private CcTextItem valIni,valFin,valExc;
	private CheckboxItem exacto;
	private CcPuntoVenta cCPunto;
	/**
	 * anuladosReal is the hidden "estado" item, kept as the inverse of the visible anulados box.
	 */
	private CheckboxItem anulados,anuladosReal;
	private RadioGroupItem combo;
	ListGrid debitoList;
	/**
	 * Created in defineListGrid and also used by the hover grid's cell formatters, so it must be
	 * set before any row is hovered.
	 */
	private CellFormat format;
	/**
	 * Column names that get a per-row component; passed to createButtonListGrid.
	 */
	private String butonsOnGrilla[]={"pdf"};	
	/**
	 * Constructor de la clase ReImpFactura
	 */
	public ReImpFactura() {
		inicializar();
	}
	/**
	 * Configures items built by generarFilterItems without null checks, so that method must
	 * already have run when the constructor reaches this call, or the first dereference of a
	 * filter field throws a NullPointerException.
	 */
	private void inicializar() {
		getFiltrarButton().setWidth(150);
		fecha_ini.setRequired(true);		
		fecha_fin.setRequired(true);		
		tipo_debito.setTitle("Tipo Débito");		
		tipo_debito.setName("id_tipo_debito");		
		tipo_debito.setOnClickClear(true);
		// Hidden items still belong to the filter item array; tipo_debito_a and tipo_debito_c keep
		// fixed defaults of 1 and 3 while invisible.
		tipo_debito.setVisible(false);
		tipo_debito_a.setVisible(false);
		tipo_debito_c.setVisible(false);
		tipo_debito_a.setDefaultValue(1);
		tipo_debito_c.setDefaultValue(3);

		/**
		*Caracteristicas punto de venta
		*/
		cCPunto.setTitle("Punto de Venta");		
		cCPunto.setName("id_punto_venta");
		cCPunto.setOnClickClear(true);
		// The point of sale defaults to the application property id_punto_venta; the item is
		// required but hidden, so its value can only come from this default.
		cCPunto.setDefaultValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
		cCPunto.setVisible(false);
		cCPunto.setRequired(true);
		
		beneficiario.setTitle("Beneficiario");		
		beneficiario.setName("id_mae_ter");	
		beneficiario.setOnClickClear(true);
		tipoMoneda.setTitle("Tipo Moneda");		
		tipoMoneda.setName("id_tip_mon");
		tipoMoneda.setOnClickClear(true);
		exacto.setName("exacto");
		exacto.setTitle("Valor Exacto");
		
		valIni.setOnClickClear(true);
		valFin.setOnClickClear(true);
		// These blur handlers keep the range and the exact value mutually exclusive: leaving a
		// range bound that holds a value clears the exact value, and leaving a filled exact value
		// clears both bounds.
		valIni.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				
				if(valIni.getValue()!=null){
					valExc.clearValue();
				}
				
			}
		});
		valFin.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				
				if(valFin.getValue()!=null){
					valExc.clearValue();
				}
				
			}
		});
		valExc.setOnClickClear(true);
		valExc.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				
				if(valExc.getValue()!=null){
					valIni.clearValue();
					valFin.clearValue();
				}
				
			}
		});
		// Checked by default, matching valIni and valFin being hidden at the end of this method;
		// unchecking shows the range and disables the exact field, checking again hides and clears
		// the bounds.
		exacto.setDefaultValue(true);
		exacto.addChangedHandler(new ChangedHandler() {
			
			@Override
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
		
			// All three value fields use the same mask: a dollar sign followed by twelve digit
			// positions.
			valIni.setMask("$############");
			valFin.setMask("$############");
			valExc.setMask("$############");
					
		// anulados is sent under the name estadoaux; its changed handler, added in
		// generarFilterItems, writes the inverse into the hidden estado item.
		anulados.setName("estadoaux");	
		anulados.setTitle("Anulados");
		anulados.setDefaultValue(false);
		anulados.addItemHoverHandler(new ItemHoverHandler() {
			
			@Override
			public void onItemHover(ItemHoverEvent event) {
				// The prompt is assigned on every hover rather than once at setup.
				String prompt ="Seleccionelo, para mostrar los facturas anulados.";
				anulados.setPrompt(prompt);
			}
		});
		valIni.hide();
		valFin.hide();
		getButton1().setVisible(true);
		getButton1().setTitle("PDF Documentos");
		getButton1().setWidth(150);
		getButton1().setIcon("silk/pdf.jpg");
		setTitulo("Impresión Nota Factura");
	}
	
	
	
	/**
	 * Builds the nine-column result grid; format is created first because the hover grid in
	 * createButtonListGrid reuses it.
	 */
	public ListGrid defineListGrid() {
		format=new CellFormat();
		int i=0;
		ListGridField fields[]=new ListGridField[9];
		// id_debito stays hidden but is read from each record by the hover detail fetch and by
		// both PDF paths.
		fields[i]= new ListGridField("id_debito", "Id debito", 52);
		fields[i].setHidden(true);
		i++;
		fields[i++]= new ListGridField("id_anhos", "Vigencia", 52);
		fields[i++]= new ListGridField("punto_venta", "Punto Venta", 100);
		fields[i++]= new ListGridField("sec_debito", "Número", 80);				
		fields[i++]= new ListGridField("tercero", "Beneficiario");
		fields[i++]= new ListGridField("fecha_proceso", "Fecha Proc.", 80);   
		fields[i]= new ListGridField("valor_total", "Valor Total", 100);
		fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields[i].setAlign(Alignment.RIGHT);
		i++;
		
		fields[i++]= new ListGridField("estado", "Estado", 60);
		// The pdf column carries no data of its own; createRecordComponent places a button in each
		// of its cells.
		fields[i] = new ListGridField("pdf","Reporte",60);
		fields[i].setAlign(Alignment.CENTER);
		i++;
		debitoList = createButtonListGrid(butonsOnGrilla, false);
		debitoList.setFields(fields);
		debitoList.setDataSource(DebitoDS.getInstance());
		debitoList.setHeight("300");
		debitoList.setWidth("800");
		// Records load only when the filter runs; showRecordComponentsByCell makes
		// createRecordComponent run once per cell, which the column check there relies on.
		debitoList.setAutoFetchData(false);
		debitoList.setShowRecordComponents(true);
		debitoList.setShowRecordComponentsByCell(true);			
		debitoList.setShowAllRecords(false);
		debitoList.setShowRowNumbers(true);
		debitoList.setShowGridSummary(true);
		debitoList.setSummaryRowDataSource(DebitoSumDS.getInstance());	
		debitoList.setCanHover(true);
		debitoList.setShowHover(true);			
		debitoList.setShowHoverComponents(true);			
		
		return debitoList;
	}
	
	
	/**
	 * Creates every filter item anew on each call, replacing the fields that inicializar later
	 * configures.
	 */
	protected FormItem[] generarFilterItems() {
		cCPunto=new CcPuntoVenta();
		tipo_debito=new CcTipoDebito();
		tipo_debito_a=new CcTipoDebito();
		tipo_debito_c=new CcTipoDebito();
		beneficiario=new CcMaeTer();
		fecha_ini=new CcDateItem("fecha_ini","Fecha inicial",true,true);		
		fecha_fin=new CcDateItem("fecha_fin","Fecha final",false, true);		
		tipoMoneda=new CcTipMon();
		valIni=new CcTextItem("valor_ini","Valor Inicial");
		valFin=new CcTextItem("valor_fin","Valor Final");
		valExc=new CcTextItem("valor_exacto","Valor Exacto");
		exacto=new CheckboxItem();
		anulados=new CheckboxItem();
		// The handler refers to anuladosReal, which is created two statements later; it only runs
		// on a user change, by then the field is set. Example: checking anulados sets estado to
		// false.
		anulados.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				anuladosReal.setValue(!anulados.getValueAsBoolean());
				anuladosReal.redraw();
			}
		});
		anuladosReal=new CheckboxItem("estado","Estado");
		anuladosReal.setVisible(false);
		// The value map is the RESUMIDA and DETALLADA strings, with the summary as default.
		combo=new RadioGroupItem("tipo","Mostrar reporte de");
	 	combo.setValueMap(RESUMIDA,DETALLADA);
	 	combo.setDefaultValue(RESUMIDA);
	 	combo.setVertical(true);
		tipo_debito_a.setTitle("Tipo Debito A");
		tipo_debito_a.setName("tipo_debito_a");
		tipo_debito_c.setTitle("Tipo Debito C");
		tipo_debito_c.setName("tipo_debito_c");
		FormItem[] array={fecha_ini,fecha_fin,tipo_debito,cCPunto,beneficiario,tipoMoneda,anulados,anuladosReal,exacto,valExc,valIni,valFin,combo,tipo_debito_a,tipo_debito_c};
		return array;
	}
	
	/**
	 * Returns only the two date items, both marked required in inicializar.
	 */
	protected FormItem[] filterFechas() {
		FormItem []array={fecha_ini,fecha_fin};	
		return  array;
	}

	/**
	 * Define el servicio jasper para acceder al reporte.
	 */
	@Override
	protected String defineServicioJasper() {
		
		// Example: the summary choice returns "debito", the detailed choice returns
		// "consulta_debito", and any other value returns null.
		if(combo.getValueAsString().equalsIgnoreCase(RESUMIDA)){
			return "debito";
		}
		if(combo.getValueAsString().equalsIgnoreCase(DETALLADA)){
			return "consulta_debito";
		}
		
		return null;
	}

	
	/**
	 * Crea la lista con botones por registro.
	 */
	public ListGrid createButtonListGrid(final String[] arreglo,boolean hover) {
		// This local array, not the arreglo argument, decides which column gets a button.
		final String[] array={"pdf"};
		ListGrid nueva=new ListGrid(){
			// Each hover builds a new detail grid for the hovered record, filtered by its
			// id_debito.
			@Override
			protected Canvas getCellHoverComponent(
					Record record,
					Integer rowNum,
					Integer colNum) {
				Criteria criteria=new Criteria();
				criteria.addCriteria("id_debito",record.getAttribute("id_debito"));
				setHoverMode(HoverMode.RELATED);
				setDetailDS(DebDetalleDS.getInstance());
				 int i=0;
			 		// Thirteen columns; six are hidden, and the money and percent columns use the
			 		// outer grid's format.
			 		ListGridField fields[]=new ListGridField[13];
					fields[i]=new ListGridField("id_debito_detalle","id_debito_detalle",10);
					fields[i].setHidden(true);
					i++;
					fields[i]=new ListGridField("id_debito","id_debito",10);
					fields[i].setHidden(true);
					i++;
					fields[i]=new ListGridField("id_producto","id_producto",10);
					fields[i].setHidden(true);
					i++;
					fields[i]=new ListGridField("porcen_dcto","porcen_dcto",10);
					fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.PERCENT));
					fields[i].setHidden(true);
					i++;
					fields[i]=new ListGridField("observaciones","observaciones",10);
					fields[i].setHidden(true);
					i++;
					fields[i]=new ListGridField("precio_ven_pub","precio_ven_pub",10);
					fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
					fields[i].setHidden(true);
					i++;
					fields[i]=new ListGridField("codigo","Código",50);
					i++;
					fields[i]=new ListGridField("descripcion","Producto",260);
					i++;
					fields[i]=new ListGridField("valor_unitario","Valor Unitario",120);
					fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
					i++;
					fields[i]=new ListGridField("cantidad","Cantidad",60);
					i++;
					fields[i]=new ListGridField("valor_iva","Valor Iva",120);
					fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
					i++;
					fields[i]=new ListGridField("valor_dcto","Valor Dcto.",120);
					fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
					fields[i].setHidden(true);
					i++;
					fields[i]=new ListGridField("valor_total","Valor Total",120);
					fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
					i++;
					ListGrid DebitoDetalle = new ListGrid();
					DebitoDetalle.setDataSource(DebDetalleDS.getInstance());
					// A height of 1 with visible overflow lets the grid grow to fit its rows
					// instead of scrolling.
					DebitoDetalle.setHeight("1");
					DebitoDetalle.setWidth("730");
					DebitoDetalle.setTop("20");
					DebitoDetalle.setFields(fields);
					DebitoDetalle.setAutoFetchData(false);
					DebitoDetalle.setCanDrag(true);
					DebitoDetalle.setDragDataAction(DragDataAction.COPY);
					// fetchData is asynchronous, so the grid is returned at once and fills when
					// the response arrives.
					DebitoDetalle.fetchData(criteria);
					DebitoDetalle.setShowAllRecords(true);
					DebitoDetalle.setBodyOverflow(Overflow.VISIBLE);
					DebitoDetalle.setOverflow(Overflow.VISIBLE);
				return DebitoDetalle;
			}
			
		
		
			protected Canvas createRecordComponent(ListGridRecord record, Integer colNum) {
				// Returns an image button only for the pdf column; any other column yields null,
				// leaving that cell without a component.
				String fieldName = this.getFieldName(colNum);
				for (int i = 0; i < array.length; i++) {
					if(array[i]!=null){

					final Record tm=record;
				    if (fieldName.equalsIgnoreCase(array[i]) && fieldName.equalsIgnoreCase("pdf")) {
					        ImgButton tem = new ImgButton();
					        tem.setSrc("buttons/pdf.png");
					        tem.setTitle("Reporte");
					        tem.setWidth(16);
					        tem.setHeight(20);
					        tem.setAlign(Alignment.CENTER);
					     tem.addClickHandler(new ClickHandler() {
							
							@Override
							public void onClick(ClickEvent event) {
								 // The report name and query parameters are appended directly to
								 // the configured Jasper base URL.
								 String url = ServicesPropertiesHandler.getInstance().getJasper_url();
									// Objetos para comparar fechas
									Date date1 = DateToolSH.invertFormat("2019-09-19");
									Date date2 = DateToolSH.invertFormat("2019-09-24");
									Date date3 = DateToolSH.invertFormat("2019-12-26");
									Date date4 = DateToolSH.invertFormat("2020-12-06");
									// The process date is checked against the four fixed cutoffs
									// above using strict comparisons.
									Date fechafactura = tm.getAttributeAsDate("fecha_proceso");
							// Elige el reporte según tipo de débito, fecha y empresa
								if(tm.getAttribute("id_tipo_debito").equalsIgnoreCase("2")){
									url+="nota_debito";
								}else if(tm.getAttribute("id_tipo_debito").equalsIgnoreCase("1")){
									int aplica_emp= Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion(
											"entidad_cliente").getValue());
									// Example: with entidad_cliente 1 and a date after date4 the
									// result is nota_factura_2020_2; between date3 and date4,
									// nota_factura_2020; otherwise after date2, nota_factura_2019.
									// A date equal to date4 fails the first two tests and reaches
									// the third. With any other entidad_cliente it is plain
									// nota_factura.
									if(tm.getAttribute("id_tipo_factura").equalsIgnoreCase("1")){
										if (fechafactura.compareTo(date4)>0 && aplica_emp==1){
											url+="nota_factura_2020_2";
										}else if (fechafactura.compareTo(date3)>0 && fechafactura.compareTo(date4)<0 && aplica_emp==1){
											url+="nota_factura_2020";
										}else if (date2.compareTo(fechafactura)<0 && aplica_emp==1){
											url+="nota_factura_2019";
										}else{
											url+="nota_factura";
										}
									}else{
										// Other invoice types use only date3 and date1 as cutoffs.
										if (fechafactura.compareTo(date3)>0 && aplica_emp==1){
											url+="nota_factura_bip_2020";
										}else if (date1.compareTo(fechafactura)<0 && aplica_emp==1){
											url+="nota_factura_bip_2019";
										}else{
											url+="nota_factura_bip";
										}		
									}
									String anexo_emp="";
									// Only entidad_cliente 1, 2 or 4 adds PARAM_anexo_emp, an
									// underscore followed by the entity name from Empresa.
									if (aplica_emp==1 || aplica_emp==2 || aplica_emp==4){
										Empresa emp= new Empresa();
										anexo_emp="_"+emp.getEntidadNom(aplica_emp);
										url+="&PARAM_anexo_emp="+anexo_emp;
									}
								}else{
									int aplica_emp= Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion(
											"entidad_cliente").getValue());
									if (fechafactura.compareTo(date3)>0 && aplica_emp==1){
										url+="nota_factura_bip_2020";
									}else if (date1.compareTo(fechafactura)<0 && aplica_emp==1){
										url+="nota_factura_bip_2019";
									}else{
									url+="nota_factura_bip";
									}
								String anexo_emp="";
								if (aplica_emp==1 || aplica_emp==2 || aplica_emp==4){
									Empresa emp= new Empresa();
									anexo_emp="_"+emp.getEntidadNom(aplica_emp);
									url+="&PARAM_anexo_emp="+anexo_emp;
								}
								}
								
								// These parameters are added for every report type; format=PDF
								// asks the service for PDF output.
								url+="&PARAM_id_debito="+tm.getAttribute("id_debito");
								url+="&PARAM_valor_total="+tm.getAttribute("valor_total");
								url+="&PARAM_valor_moneda="+tm.getAttribute("valor_moneda");
								url+="&PARAM_abrev_fac="+tm.getAttribute("abrev_fac");
								url+="&format=PDF";

                                // An empty window name opens the report in a new browser window.
                                Window.open(url, "", "");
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
	
	
	@Override
	protected void eventoBoton1() {
		// Refetches from DebitoDS with the current filter criteria instead of reading the grid, so
		// every matching record is included, not only the rows drawn on screen.
		DebitoDS.getInstance().fetchData(getCriteriaFilter(),new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				String param="";
				Record rec[]=response.getData();
				int aplica_emp= Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion(
				"entidad_cliente").getValue());
				String anexo_emp ="";
				// The same company suffix as in the row button, but here it is appended to the
				// batch URL once.
				if (aplica_emp==1 || aplica_emp==2 || aplica_emp==4){
					Empresa emp= new Empresa();
					anexo_emp="_"+emp.getEntidadNom(aplica_emp);
					anexo_emp="&PARAM_anexo_emp="+anexo_emp;
				}
				// Each record adds name-id_debito-valor_moneda-abrev_fac-PDF and an @; unlike the
				// row button, only id_tipo_debito 2 maps to nota_debito and every other type to
				// nota_factura. Example: two records give
				// "nota_factura-10-1-FV-PDF@nota_debito-11-1-ND-PDF@".
				for (int i = 0; i < rec.length; i++) {
					Record temporal=rec[i];
					if(temporal.getAttribute("id_tipo_debito").equalsIgnoreCase("2")){
						param+="nota_debito-";
					}else{
						param+="nota_factura-";	
					}
					param+=temporal.getAttribute("id_debito")+"-";
					param+=temporal.getAttribute("valor_moneda")+"-";
					param+=temporal.getAttribute("abrev_fac")+"-";
					param+="PDF";
					param+="@"; 
				}

				// With no matching records nothing is submitted.
				if(param.length()==0){
					return;
				}
				// Drops the trailing @, so in the example above the string ends in "ND-PDF".
				param=param.substring(0, param.length()-1);
				genWindow(param,ServicesPropertiesHandler.getInstance().getJasper_url()+"imp_nota_deb_total"+anexo_emp);
			}
		});
	}  
	
	/**
	 * Envía el formulario de la página al servicio de reportes con los documentos a imprimir.
	 */
	public static native void genWindow(String param,String url) /*-{
		            $wnd.MYURL.value=param;
		            $wnd.document.forms[0].action=url;
		            $wnd.document.forms[0].submit();
	}-*/;
	
}
