/*
 * Builds a fixed-query screen for printing debit notes and invoices. generarFilterItems creates
 * the filter items, and inicializar, run from the constructor, configures them and wires their
 * handlers. defineListGrid builds the result grid bound to DebitoDS, with a summary row from
 * DebitoSumDS. Each row gets a PDF button that opens that document's report, and hovering a row
 * shows its detail lines from DebDetalleDS. The toolbar button fetches every record matching the
 * current filter and opens one combined report request. Hidden items hold values derived from
 * visible controls, such as the state flag and the interest flag.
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

import net.oblabex.cartera.client.ds.query.DebitoNotaDS;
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
import net.oblabex.client.util.transactions.items.ConsultaFijaTR;

public class ReImpDebito extends ConsultaFijaTR {
		
	// ************* PROPIEDADES *************

	public final String RESUMIDA = "Consulta resumida";
	public final String DETALLADA = "Consulta detallada";

	//Definicion de items del filterItems
	
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoDebito tipo_debito;
	private CcMaeTer beneficiario;
	private CcTipMon tipoMoneda;
	private CcTextItem valIni;
	private CcTextItem valFin;
	/**
	 * Exact-amount box. The blur handlers in inicializar keep it from holding a value together
	 * with the valIni/valFin range.
	 */
	private CcTextItem valExc;
	/**
	 * When checked, only the exact box is usable and the range boxes are hidden and cleared. It is
	 * checked by default.
	 */
	private CheckboxItem exacto;
	private CcTextItem secuencia;
	private CcPuntoVenta cCPunto;
	/**
	 * The visible checkbox is named estadoaux. Its change handler writes the opposite value into
	 * anuladosReal, the hidden item named estado.
	 */
	private CheckboxItem anulados;
	private CheckboxItem anuladosReal;
	
	/**
	 * Choices of combo_auto. Its change handler turns them into the aplica_intereses value held in
	 * text_auto.
	 */
	public final String TODOS = "Todas las ND/FC";
	public final String SI = "Generadas por intereses/automaticos";
	public final String NO = "No Generadas por intereses/automaticos";

	
	private RadioGroupItem combo_auto;
	private CcTextItem text_auto;
	
	/**
	 * Chooses between the summary and the detailed report. It is read only by
	 * defineServicioJasper.
	 */
	private RadioGroupItem combo;
	
	ListGrid debitoList;
	/**
	 * Created in defineListGrid and also read by the hover detail grid, so defineListGrid must run
	 * before any row hover.
	 */
	private CellFormat format;

	private String[] butonsOnGrilla = new String[]{"pdf"};

	/**
	 * inicializar dereferences the filter items, and in this class only generarFilterItems creates
	 * them. That method must therefore have run before this body, or the first setter throws a
	 * NullPointerException.
	 */
	public ReImpDebito(){
		inicializar();
	}

	/**
	 * Sets titles, names and defaults, then adds handlers that keep the amount filters consistent
	 * and map radio choices into hidden items.
	 */
	private void inicializar(){
		
		getFiltrarButton().setWidth(150);

		//Validaciones requeridas
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		tipo_debito.setTitle("Tipo Débito");
		tipo_debito.setName("id_tipo_debito");
		tipo_debito.setOnClickClear(true);
		cCPunto.setTitle("Punto de Venta");
		cCPunto.setName("id_punto_venta");
		cCPunto.setOnClickClear(true);
		// Defaults the point of sale to the application-wide id_punto_venta property. The item is
		// hidden but required, so that default is what supplies its value.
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
		
		// Entering a range bound clears the exact amount, so the two kinds of amount filter don't
		// keep values at the same time.
		valIni.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if (valIni.getValue() != null)
				{
					valExc.clearValue();	
				}
			}
		});
		
		valFin.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if (valFin.getValue() != null)
				{
					valExc.clearValue();	
				}
			}
		});
		
		valExc.setOnClickClear(true);
		// The reverse direction: entering an exact amount clears both range bounds.
		valExc.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if (valExc.getValue() != null)
				{
					valIni.clearValue();
					valFin.clearValue();
				}
			}
		});
		
		exacto.setDefaultValue(true);
		// Switches between exact and range mode. Values are cleared on the side being hidden, so a
		// hidden box never keeps a stale amount.
		exacto.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				if (exacto.getValueAsBoolean()){
					//l'inicial
					valIni.hide();
					//l'final
					valFin.hide();
					
					valIni.clearValue();
					valFin.clearValue();
					
					//caja de exacto
					valExc.setDisabled(false);
				}else{
					//caja de exacto
					valExc.clearValue();
					valExc.setDisabled(true);
					
					//l'inicial
					valIni.show();
					//l'final
					valFin.show();
					
				}
				
			}
		});
		valIni.setMask("$############"); 
		valFin.setMask("$############"); 
		valExc.setMask("$############"); 
		
		anulados.setName("estadoaux");
		anulados.setTitle("Anulados");
		anulados.setDefaultValue(false);
		anulados.addItemHoverHandler(new ItemHoverHandler() {
			
			@Override
			public void onItemHover(ItemHoverEvent event) {
				String prompt="Seleccionelo, para mostrar los débitos anulados.";
				anulados.setPrompt(prompt);
			}
		});
		
		// Hidden at start to match exacto's default of true, since the changed handler runs only
		// on a user change.
		valIni.hide();
		valFin.hide();

		//ND generadas por intereses
		
		combo_auto.addChangedHandler(new ChangedHandler(){

			@Override
			public void onChanged(ChangedEvent event) {
				text_auto.clearValue();
				if (combo_auto.getValueAsString().equalsIgnoreCase(TODOS))
					text_auto.clearValue();
				if (combo_auto.getValueAsString().equalsIgnoreCase(SI))
					text_auto.setValue(1);
				if (combo_auto.getValueAsString().equalsIgnoreCase(NO))
					text_auto.setValue(0);
			}	
		});		

		//PDF 
		getButton1().setVisible(true);
		// Button1 is the bulk PDF action handled by eventoBoton1.
		getButton1().setTitle("PDF Documentos");
		getButton1().setWidth(150);
		getButton1().setIcon("silk/pdf.jpg");

		setTitulo("Impresión Nota Débito/Factura");

	}

	/*define el listgrid de la consulta fija.*/
	@Override
	public ListGrid defineListGrid() {
		// Each field is created at fields[i] and configured through fields[i++], so i advances
		// only after its last setter. Nine fields fill indices 0 to 8, with the hidden id_debito
		// at 0 and the pdf button column at 8.
		int i=0;
		format = new CellFormat();
		ListGridField[] fields = new ListGridField[9];
		fields[i] = new ListGridField("id_debito", "Id debito",52); 
		fields[i++].setHidden(true);
		fields[i++] = new ListGridField("id_anhos", "Vigencia",52);
		fields[i++] = new ListGridField("punto_venta", "Punto Venta",100);
		fields[i++] = new ListGridField("sec_debito", "Número",80); 
		fields[i++] = new ListGridField("tercero", "Beneficiario");
		fields[i++] = new ListGridField("fecha_proceso", "Fecha Proc.",80);
		fields[i] = new ListGridField("valor_total", "Valor Total",100);
		fields[i].setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		fields[i++].setAlign(Alignment.RIGHT);
		fields[i++] = new ListGridField("estado", "Estado", 60);
		fields[i] = new ListGridField("pdf", "Reporte", 60);
		fields[i++].setAlign(Alignment.CENTER);
		// Uses the subclassed grid so the pdf column gets a button per row and hovering a row
		// shows its detail lines.
		debitoList =createButtonListGrid(butonsOnGrilla,false);
		debitoList.setFields(fields);
		debitoList.setDataSource(DebitoDS.getInstance());
		debitoList.setHeight("300");
		debitoList.setWidth("800");
		//Properties below to recalculate summary
		debitoList.setAutoFetchData(false);
		// Per-cell record components let createRecordComponent place the button in the pdf column.
		// Auto fetch is off, so no rows load until a fetch is made explicitly.
		debitoList.setShowRecordComponents(true);
		debitoList.setShowRecordComponentsByCell(true);
		debitoList.setShowAllRecords(false);
		debitoList.setShowRowNumbers(true);
		debitoList.setShowGridSummary(true);
		// The summary row comes from DebitoSumDS rather than being computed from the loaded rows.
		debitoList.setSummaryRowDataSource(DebitoSumDS.getInstance());
		debitoList.setCanHover(true);
		debitoList.setShowHover(true);
		// Makes getCellHoverComponent's detail grid the hover content.
		debitoList.setShowHoverComponents(true);

		return debitoList;
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Creates every filter item that inicializar later configures, so any item referenced
		// there must be created here.
		cCPunto = new CcPuntoVenta();
		tipo_debito = new CcTipoDebito();
		beneficiario = new CcMaeTer();
		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false, true);
		tipoMoneda = new CcTipMon();
		valIni = new CcTextItem("valor_ini","Valor Inicial");
		valFin = new CcTextItem("valor_fin","Valor Final");
		valExc = new CcTextItem("valor_exacto","Valor Exacto");
		exacto  = new CheckboxItem();
		anulados=new CheckboxItem();
		// El filtro real de estado es el inverso de la casilla "Anulados"
		anulados.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// anuladosReal is assigned just below this registration, so it exists by the time
				// a user change runs the handler. Example: ticking Anulados sets estado to false.
				anuladosReal.setValue(!(anulados.getValueAsBoolean()));
				anuladosReal.redraw();
			}
		});
		
		anuladosReal=new CheckboxItem("estado", "Estado");
		anuladosReal.setVisible(false);
		
		// Accepts digits only and is named after the sec_debito field, so it filters by document
		// number.
		secuencia = new CcTextItem(DebitoNotaDS.Fields.sec_debito.toString(), "N° Nota Débito");
		secuencia.setKeyPressFilter("[0-9]");
		secuencia.setWidth(70);
		secuencia.setVisible(true);
		secuencia.setOnClickClear(true);
		secuencia.setTextAlign(Alignment.RIGHT);
		
		combo_auto = new RadioGroupItem("tipo_auto","ND/FC");
		combo_auto.setValueMap(TODOS,SI,NO);
		combo_auto.setDefaultValue(TODOS);
		combo_auto.setVertical(false);
		
		text_auto = new CcTextItem (DebitoNotaDS.Fields.aplica_intereses.toString(),"text_auto");
		text_auto.setVisible(false);
		
		combo = new RadioGroupItem("tipo","Mostrar reporte de");
		combo.setValueMap(RESUMIDA,DETALLADA);
		combo.setDefaultValue(RESUMIDA);
		combo.setVertical(true);
		
		// Hidden items cCPunto, anuladosReal and text_auto are included with the visible ones so
		// they hold values in the same form.
		FormItem[] items = {fecha_ini,fecha_fin,tipo_debito,cCPunto,beneficiario,tipoMoneda,anulados,anuladosReal,exacto,valExc,valIni,valFin,secuencia,combo,combo_auto,text_auto};
		return items;
	}

	/**
	 * Returns only the two date items, both marked required in inicializar.
	 */
	protected FormItem[] filterFechas(){
		FormItem[] items = {fecha_ini,fecha_fin};
		return items;
	}

	/**
	 * Ignoring case, Consulta resumida gives debito, Consulta detallada gives consulta_debito and
	 * any other value gives null.
	 */
	protected String defineServicioJasper(){
		if(combo.getValueAsString().equalsIgnoreCase(RESUMIDA))
			return "debito";
		else if(combo.getValueAsString().equalsIgnoreCase(DETALLADA))
			return "consulta_debito";
		else
			return null;
	}
	
	/**
	 * Returns a ListGrid subclass with two hooks: a detail grid shown on cell hover and an image
	 * button in the pdf column. Both read format and application properties when the event
	 * happens, not when the grid is created.
	 */
	public  ListGrid createButtonListGrid(String[] arreglo,boolean hover)
	{
		final String[] array = {"pdf"} ; 

		final ListGrid nueva=new ListGrid()
		{
			@Override
			protected Canvas getCellHoverComponent(Record record, Integer rowNum, Integer colNum) {
				// Detail lines are filtered by the hovered record's id_debito. A new grid and a
				// new fetch are made on every hover.
				Criteria criteria = new Criteria();
				criteria.addCriteria("id_debito",record.getAttribute("id_debito"));
				setHoverMode(HoverMode.RELATED);
				setDetailDS(net.oblabex.cartera.client.ds.transaccion.DebDetalleDS.getInstance());
				int j=0;
				// Thirteen fields fill indices 0 to 12. The first six and valor_dcto are hidden,
				// leaving code, product, unit price, quantity, VAT and total visible.
				ListGridField[] fields = new ListGridField[13];
				fields[j]= new ListGridField("id_debito_detalle", "id_debito_detalle", 10);
				fields[j++].setHidden(true);
				fields[j]= new ListGridField("id_debito", "id_debito", 10);
				fields[j++].setHidden(true);
				fields[j]= new ListGridField("id_producto", "id_producto", 10);
				fields[j++].setHidden(true);
				fields[j] = new ListGridField("porcen_dcto", "porcen_dcto", 10);
				fields[j].setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.PERCENT}));
				fields[j++].setHidden(true);
				fields[j]= new ListGridField("observaciones", "observaciones", 10);
				fields[j++].setHidden(true);
				fields[j] = new ListGridField("precio_ven_pub", "precio_ven_pub", 10);
				fields[j].setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
				fields[j++].setHidden(true);
				fields[j]= new ListGridField("codigo", "Código", 50);
				j++;
				fields[j]= new ListGridField("descripcion", "Producto", 260);
				j++;
				fields[j]= new ListGridField("valor_unitario", "Valor Unitario", 120);
				fields[j].setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
				j++;
				fields[j]= new ListGridField("cantidad", "Cantidad", 60);
				j++;
				fields[j] = new ListGridField("valor_iva", "Valor Iva", 120);
				fields[j].setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
				j++;
				fields[j] = new ListGridField("valor_dcto", "Valor Dcto.", 120);
				fields[j].setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
				fields[j++].setHidden(true);
				fields[j]= new ListGridField("valor_total", "Valor Total", 120);
				fields[j].setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
				j++;
				ListGrid DebitoDetalle=new ListGrid();
				DebitoDetalle.setDataSource(DebDetalleDS.getInstance());
				// A height of 1 with visible overflow lets the grid grow to fit its rows instead
				// of scrolling.
				DebitoDetalle.setHeight("1");
				DebitoDetalle.setWidth("730");
				DebitoDetalle.setTop("20");
				DebitoDetalle.setFields(fields);
				DebitoDetalle.setAutoFetchData(false);
				DebitoDetalle.setCanDrag(true);
				DebitoDetalle.setDragDataAction(DragDataAction.COPY);
				// fetchData is asynchronous, so the grid is returned at once and fills when the
				// detail rows arrive.
				DebitoDetalle.fetchData(criteria);
				DebitoDetalle.setShowAllRecords(true);
				DebitoDetalle.setBodyOverflow(Overflow.VISIBLE);
				DebitoDetalle.setOverflow(Overflow.VISIBLE);
				return DebitoDetalle;
			}
			protected Canvas createRecordComponent(final ListGridRecord record, Integer colNum) {
				// Returns a button only for the pdf column. For every other cell it returns null,
				// so no component is drawn there.
				String fieldName = this.getFieldName(colNum);

				for(int i=0;i<array.length;i++)
				{
					if (array[i]==null)continue;
					final Record tm=record;

					if (fieldName.equalsIgnoreCase(array[i]) && fieldName.equalsIgnoreCase("pdf")) 
					{
						ImgButton tem = new ImgButton();
						tem.setSrc("buttons/pdf.png");
						tem.setTitle("Reporte");
						tem.setWidth(16);
						tem.setHeight(20);
						tem.setAlign(Alignment.CENTER);
						tem.addClickHandler(new ClickHandler()
						{
							public void onClick(ClickEvent event) {
								String url = ServicesPropertiesHandler.getInstance().getJasper_url();

								// Picks the report name by document type. Type 2 gives
								// nota_debito. Type 1 gives nota_factura when id_tipo_factura is 1
								// and nota_factura_bip otherwise. Any other type also gives
								// nota_factura_bip. Only the two invoice branches add the entity
								// suffix parameter.
								if(tm.getAttribute("id_tipo_debito").equalsIgnoreCase("2")) //nota debito
								{
									url += "nota_debito";
								}
								else if(tm.getAttribute("id_tipo_debito").equalsIgnoreCase("1")) //factura
								{
									if(tm.getAttribute("id_tipo_factura").equalsIgnoreCase("1")) //factura normal
									{
										url += "nota_factura";
									}
									else //factura bip
									{
										url += "nota_factura_bip";
									}
									
									String anexo_emp="";
									// parseInt throws NumberFormatException if entidad_cliente is
									// not an integer. For entidad_cliente 1 or 2, the Empresa name
									// prefixed with an underscore is sent as PARAM_anexo_emp.
									int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
									if (aplica_emp == 1 || aplica_emp == 2 ){
							        	Empresa emp = new Empresa();
							        	anexo_emp = "_"+ emp.getEntidadNom(aplica_emp);
							        	url += "&PARAM_anexo_emp="+ anexo_emp;
										}
								}
								else //factura bip
								{
									url += "nota_factura_bip";
									String anexo_emp="";
									int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
									if (aplica_emp == 1 || aplica_emp == 2 ){
							        	Empresa emp = new Empresa();
							        	anexo_emp = "_"+ emp.getEntidadNom(aplica_emp);
							        	url += "&PARAM_anexo_emp="+ anexo_emp;
										}
								}
								// The common parameters follow the report name. Example: type 2
								// with id_debito 15 gives the base URL plus nota_debito, then
								// &PARAM_entidad_cliente=…&PARAM_id_debito=15…, ending with
								// &format=PDF.
								int entidad = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
								url += "&PARAM_entidad_cliente=" + Integer.toString(entidad);
								url += "&PARAM_id_debito=" + tm.getAttribute("id_debito");
								url += "&PARAM_valor_total="+tm.getAttribute("valor_total");
								url += "&PARAM_valor_moneda="+tm.getAttribute("valor_moneda");
								url += "&PARAM_abrev_fac="+tm.getAttribute("abrev_fac");
								url += "&format=PDF";
								Window.open(url,"","");
							}
						});

						return tem;
					}
				}
				return null;
			}
		};
		return nueva;
	}
	
	@Override
	protected void eventoBoton1(){
		// Fetches with the screen's current filter criteria. The request string is built in the
		// callback, so it exists only after the response arrives.
		DebitoDS.getInstance().fetchData(this.getCriteriaFilter(), new DSCallback() {
		@Override
			public void execute(DSResponse response, Object rawData,
				DSRequest request) {
				String param = "";
				Record[] rec = response.getData();
				// Each record adds report-id_debito-valor_moneda-abrev_fac-PDF followed by @.
				// Unlike the row button, any type other than 2 maps to nota_factura, suffixed with
				// an underscore and the Empresa name when entidad_cliente is 1 or 2.
				for(int i=0; i < rec.length; i++){
					Record temporal = rec[i];
					if(temporal.getAttribute("id_tipo_debito").equalsIgnoreCase("2")) //nota debito
					{
						param += "nota_debito" + "-";
					}
					else //factura
					{
						String anexo_emp="";
						int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
						if (aplica_emp == 1 || aplica_emp == 2 ){
				        	Empresa emp = new Empresa();
				        	anexo_emp = "_"+ emp.getEntidadNom(aplica_emp);
				        	param += "nota_factura"+anexo_emp + "-";
							}
						else
							param += "nota_factura" + "-";
							
					}
					param += temporal.getAttribute("id_debito")+"-";
					param += temporal.getAttribute("valor_moneda")+"-";
					param += temporal.getAttribute("abrev_fac")+"-";
					param += "PDF";
					param += "@";
				}
				// Drops the trailing @ left by the last record. Example: two records give
				// nota_debito-10-2-X-PDF@nota_factura-11-2-Y-PDF.
				param = param.substring(0, param.length()-1);
				// Targets the imp_nota_deb_total service under the report base URL. genWindow
				// opens it in a new browser window with the string as Param_id_debito_abrev.
				genWindow(param,ServicesPropertiesHandler.getInstance().getJasper_url()+"imp_nota_deb_total");
			}
		});
	};

	/** Apertura de una nueva pestana para mostrar el PDF con la visualizacion del reporte
	 *  @param params los parametros de los documentos a imprimir
	 *  @param url la direccion del servicio de reportes
	 */
	public static native void genWindow(String params, String url)/*-{
		
			$wnd.open(url+'?Param_id_debito_abrev='+params,'','');
			
			
	}-*/;
}
