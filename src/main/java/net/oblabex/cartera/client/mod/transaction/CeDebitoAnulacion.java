/*
 * Builds a SmartGWT screen for voiding debits, or invoices when the constructor gets type 1. It
 * lays out a filter form, a button row and a grid bound to DebitoDS, with a summary row from
 * DebitoSumDS. Pressing Filtrar validates the form, maps its values to criteria, inverts the
 * Anulados box into the estado criterion and fetches into the grid. Each row gets an icon in the
 * anular column that opens a modal asking for a reason, removes the record through the data source
 * and, on success, sends a fetch to EjecutaInterfacesContablesDS for that debit. Optional PDF,
 * Excel and viewer buttons, switched by application properties, open a report URL that
 * buttonFormat builds from the same form values.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.events.CloseClickEvent;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.viewer.DetailViewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import net.oblabex.cartera.client.FechaProceso;
import net.oblabex.cartera.client.ds.sum.DebitoSumDS;
import net.oblabex.cartera.client.ds.transaccion.DebitoDS;
import net.oblabex.cartera.client.ds.transaccion.EjecutaInterfacesContablesDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipMon;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;

public class CeDebitoAnulacion extends VLayout {
	/**
	 * Debit type passed to the constructor. A value of 1 selects invoice mode, which sets the
	 * title and the tipo_debito_a/tipo_debito_c defaults; any other value becomes the
	 * id_tipo_debito default.
	 */
	public int TIPO_DEV;
	
	//enum para diferenciar los items
	public enum TYPE{
		FILTRO_DEB,CRUD_DEB}
	
	public enum Mensaje{
		MENSAJE("mensaje");
		
		String cad;
		private Mensaje(String mensaje){
			this.cad = mensaje;
		}
		public String getTitulo(){
			return cad;
		}
	}
	
	/**
	 * Builds the money cell formatter used by the valor_total column.
	 */
	private CellFormat format;
	
	DynamicForm debito; //Formulario de filtro
	
	VLayout debitoLayout; //Layout para opciones de facturas
	VLayout debitoGridLayout; //Grid facturas
	
	/**
	 * Result grid created by createButtonListGrid; auto fetch is off, so it only loads data from
	 * the Filtrar handler.
	 */
	ListGrid debitoList;

	// check if PDF download button is enable or not
	private boolean hasPDFButton = Boolean.valueOf(AppPropertiesHolder.getInstance()
			.getPropiedadAplicacion("pdfButtonSupport").getValue());
	/**
	 * Boolean.valueOf yields true only for the text "true" in any case, so any other property
	 * value leaves that button out of the row.
	 */
	private boolean hasJasperButton = Boolean.valueOf(AppPropertiesHolder.getInstance()
			.getPropiedadAplicacion("jasperButtonSupport").getValue());
	private boolean hasExcelButton = Boolean.valueOf(AppPropertiesHolder.getInstance()
			.getPropiedadAplicacion("excelButtonSupport").getValue());
	/**	Constructor de la clase*/
	public CeDebitoAnulacion(int tipo_debito) {
		// Assigned before anything else because GenerarFomItems, called a few lines down, reads
		// TIPO_DEV to choose the type defaults.
		TIPO_DEV = tipo_debito;		
		format = new CellFormat();
		final VLayout layout=this;
		int i=0;
		
		// The same array fills the form, is searched for the date items on Filtrar, and is scanned
		// again after drawing to hide the range items.
		final FormItem []array_filtros=GenerarFomItems(CeDebitoAnulacion.TYPE.FILTRO_DEB);//items para filtros de facturas		
		
		HLayout debitoButtonLayout=new HLayout();//layout de botones
		debitoButtonLayout.setAutoHeight();
		
		debitoGridLayout= new VLayout();//layout para las facturas
		
		layout.setAlign(VerticalAlignment.TOP);

		debitoLayout = new VLayout();//layout contenedor
		debito=new DynamicForm();
		debito.setItems(array_filtros);
		debito.setNumCols(5);
		debito.setIsGroup(true);
		debito.setGroupTitle("Filtro");
		debito.setWidth("600px");
		debito.setWrapItemTitles(false);
		IButton pdfButton = new IButton("PDF");
		pdfButton.setIcon("silk/pdf.jpg");
		pdfButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Each report button passes id_punto_venta as a detail field, so buttonFormat also
				// sends it under its display field name.
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_punto_venta");
				buttonFormat("PDF", "debito", debito, detail);
			}
		});
			
		IButton excelButton = new IButton("Excel");
		excelButton.setIcon("silk/excel.png");
		excelButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_punto_venta");
				buttonFormat("XLS", "debito", debito, detail);
			}
		});
		
		IButton jasperButton = new IButton("Ver en visor");
		jasperButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_punto_venta");
				buttonFormat("JRPRINT", "debito", debito, detail);
			}
		});
		
		Label tit = new Label();
		tit.setWrap(false);

		// An entidad_cliente value of 2 switches the wording from Anulación to Reversión, here and
		// in the success message after a void; a non-numeric property makes parseInt throw.
		int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		String texto_anu="Anulación";
		if (aplica_emp==2){
			texto_anu="Reversión";
		}
		
		// Type 1 is invoice mode, whose title always says Anulación regardless of entidad_cliente.
		if(TIPO_DEV == 1){
			tit.setContents("<h2>Anulación Facturas</h2>");
		}else{
			tit.setContents("<h2>"+texto_anu+" Débitos</h2>");
		}
		tit.setHeight(35);
		
		IButton filtrar = new IButton("Filtrar");
		filtrar.setWidth(200);
		//Se definen los campos para cada celda y se deben cambiar por los atributos del grid
		i=0;
		// Eight columns are filled through the running index i; valor_total lands at index 5 with
		// the money formatter and right alignment, and anular at index 7 holds the per-row icon.
		ListGridField [] fields= new ListGridField[8];
		
		fields[i++] = new ListGridField("id_anhos","Vigencia",52);
		fields[i++] = new ListGridField("punto_venta","Punto Venta",110);
		fields[i++] = new ListGridField("sec_debito","No. secuencia",85);
		fields[i++] = new ListGridField("tercero","Beneficiario");
		fields[i++] = new ListGridField("fecha_proceso","Fecha Proc.",80);
		fields[i] = new ListGridField("valor_total","Valor Total",100);
		fields[i].setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		fields[i].setAlign(Alignment.RIGHT);
		i++;
		fields[i++] = new ListGridField("estado","Estado",55);
		fields[i] = new ListGridField("anular","Anular",55);
		fields[i].setAlign(Alignment.CENTER);
		
		// Only the anular column gets a record component; createButtonListGrid compares these
		// names with column names ignoring case, so "Anular" matches "anular".
		String[] but = new String[1];
		
		but[0]=new String("Anular");
		
		debitoList = createButtonListGrid(but,true);
		debitoList.setFields(fields);
		debitoList.setDataSource(DebitoDS.getInstance());
		debitoList.setHeight("300");
		debitoList.setWidth("850");
		debitoList.setAutoFetchData(false);
		// Per-cell record components are what place the void icon inside the anular cell.
		debitoList.setShowRecordComponents(true);
		debitoList.setShowRecordComponentsByCell(true);
		debitoList.setShowAllRecords(false);
		debitoList.setShowGridSummary(true);
		debitoList.setSummaryRowDataSource(DebitoSumDS.getInstance());
		// These hover settings let getCellHoverComponent show the whole record in a DetailViewer.
		debitoList.setCanHover(true);
	    debitoList.setShowHover(true);
	    debitoList.setShowHoverComponents(true);

		filtrar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {

				// Nothing is fetched unless the form validates, and both dates are required.
				if (debito.validate()) {
					showGrillaDebitos();
					// Sized for exactly two items, because the loop finds fecha_ini and fecha_fin
					// once each in the filter array.
					FormItem []dates=new FormItem[2];
					int w=0;
					for(int j=0;j<array_filtros.length;j++){
					if(array_filtros[j].getName().equalsIgnoreCase("fecha_ini") ||
							array_filtros[j].getName().equalsIgnoreCase("fecha_fin")){
						dates[w]=array_filtros[j];
						w++;
					}
					}
					
					// mapDateToCriteria turns the form values, with these two date items, into
					// fetch criteria.
					Criteria out=ServicesPropertiesHandler.getInstance().mapDateToCriteria(debito,dates);
					
					// Clears the grid's stored criteria when they equal the newly mapped ones,
					// compared before estado is flipped.
					if(debitoList.getCriteria()!=null){
						if(debitoList.getCriteria().equals(out)){
							debitoList.clearCriteria();
						}
					}
					// The Anulados box is named estado and is inverted here: unchecked (false)
					// sends estado true and checked sends estado false. This fits the rows, whose
					// icon is enabled only when estado is true.
					out.setAttribute("estado",!out.getAttributeAsBoolean("estado"));
					debitoList.setCriteria(out);
					debitoList.fetchData(out);
					// The grid is placed in the page only through this handler, after the first
					// valid filter.
					debitoGridLayout.addMember(debitoList);					
				}       
			}
		});
		
		
		
		//Creacion de botones para opciones de impresoras
		VLayout espacio = new VLayout();
		// Spacer as tall as the Filtrar button, separating the button row from the grid.
		espacio.setHeight(filtrar.getHeight());
		
		debitoButtonLayout.addMember(filtrar);
		if(hasPDFButton){
			debitoButtonLayout.addMember(pdfButton);
		}
		if(hasExcelButton){
			debitoButtonLayout.addMember(excelButton);
		}
		if(hasJasperButton){
			debitoButtonLayout.addMember(jasperButton);			
		}
		debitoLayout.addMember(tit);
		debitoLayout.addMember(debito);
		debitoLayout.addMember(debitoButtonLayout);
		debitoLayout.addMember(espacio);
		debitoLayout.addMember(debitoGridLayout);
		layout.addMember(debitoLayout);
		layout.draw();

		// Exacto starts checked, but its ChangedHandler runs only on user changes, so the range
		// items are hidden here to match the initial exact-value mode.
		for(int j=0;j<array_filtros.length;j++){
			if(array_filtros[j].getName().equalsIgnoreCase("valor_ini") ||
					array_filtros[j].getName().equalsIgnoreCase("valor_fin")){
				array_filtros[j].hide();
			}
		}
		

	}	
	
	/** Metodo que genera los FormItems segun el parametro*/
	public FormItem [] GenerarFomItems(TYPE num){
		
		FormItem []array;
		
		//Items para mostrar los filtros de facturas
		CcPuntoVenta cCPunto= new CcPuntoVenta();
		CcTipoDebito tipo_debito= new CcTipoDebito();
		CcTipoDebito tipo_debito_a=new CcTipoDebito();
		CcTipoDebito tipo_debito_c=new CcTipoDebito();
		CcMaeTer beneficiario= new CcMaeTer();
		CcDateItem fecha_ini=new CcDateItem("fecha_ini","Fecha inicial",true,true);
		CcDateItem fecha_fin=new CcDateItem("fecha_fin","Fecha final",false,true);
		CcTipMon cCTipMon = new CcTipMon();
		TextItem valIni= new TextItem();
		TextItem valFin= new TextItem();
		TextItem valExc= new TextItem();
		CheckboxItem exacto = new CheckboxItem();
		CheckboxItem anulados = new CheckboxItem();
		CcTextItem numSecuencia = new CcTextItem("","");
		
		// Both dates are required, so Filtrar's validate blocks a fetch without a full range.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);		
		
		// The three type items are hidden; they only carry their default values into the form
		// values used for criteria and report parameters.
		tipo_debito.setTitle("Tipo Debito");
		tipo_debito.setName("id_tipo_debito");
		tipo_debito.setVisible(false);
		
		tipo_debito_a.setTitle("Tipo Debito A");
		tipo_debito_a.setName("tipo_debito_a");
		tipo_debito_a.setVisible(false);
		
		tipo_debito_c.setTitle("Tipo Debito C");
		tipo_debito_c.setName("tipo_debito_c");
		tipo_debito_c.setVisible(false);
		
		// Invoice mode filters on tipo_debito_a = 1 and tipo_debito_c = 3, while other modes
		// filter on id_tipo_debito = TIPO_DEV.
		if(TIPO_DEV == 1){
			tipo_debito_a.setDefaultValue(TIPO_DEV);//Seteo con por tipo de numerador
			tipo_debito_c.setDefaultValue(3);
		}else{
			tipo_debito.setDefaultValue(TIPO_DEV);//Seteo con por tipo de numerador
		}
		
		cCPunto.setTitle("Punto de Venta");
		cCPunto.setName("id_punto_venta");
		cCPunto.setOnClickClear(true);
		// The point of sale defaults to the id_punto_venta application property and is hidden but
		// required, so the user cannot change it on this screen.
		cCPunto.setDefaultValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta") );
		cCPunto.setVisible(false);
		cCPunto.setRequired(true);
		
		
		beneficiario.setTitle("Beneficiario");
		beneficiario.setName("id_mae_ter");
		beneficiario.setOnClickClear(true);
		

		cCTipMon.setTitle("Tipo Moneda");
		cCTipMon.setName("id_tip_mon");
		cCTipMon.setOnClickClear(true);
		
		exacto.setName("exacto");
		exacto.setTitle("Valor Exacto");

		// Clicking a filled range field empties it so a new amount can be typed.
		valIni.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(valIni.getValue() !=null){
					valIni.clearValue();
				}
			}
		});
		
		valFin.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if(valFin.getValue() !=null){
					valFin.clearValue();
				}
			}
		});
		
		// Range and exact amounts exclude each other: leaving a filled range field clears the
		// exact value, and leaving a filled exact field, handled below, clears both range fields.
		valIni.addBlurHandler(new BlurHandler() {			
			@Override
			public void onBlur(BlurEvent event) {
				if (valIni.getValue()!=null){
					valExc.clearValue();
				}
				
			}
		});
		
		valFin.addBlurHandler(new BlurHandler() {			
			@Override
			public void onBlur(BlurEvent event) {
				if (valFin.getValue()!=null){
					valExc.clearValue();
				}
				
			}
		});
		
		valExc.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				valExc.clearValue();				
			}
		});
		
		valExc.addBlurHandler(new BlurHandler() {			
			@Override
			public void onBlur(BlurEvent event) {
				if (valExc.getValue()!=null){
					valIni.clearValue();
					valFin.clearValue();
				}				
			}
		});
		
		// Exact mode is the default. Unchecking it clears and disables valor_exacto and shows the
		// range fields; checking it again hides and clears the range fields and enables
		// valor_exacto.
		exacto.setDefaultValue(true);
		exacto.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				if( exacto.getValueAsBoolean()){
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
		
		// Named estado so this checkbox feeds the estado criterion that both Filtrar and
		// buttonFormat invert.
		anulados.setName("estado");
		anulados.setTitle("Anulados");
		anulados.setDefaultValue(false);
		anulados.setValue(false);
		
		// The tooltip text is assigned when the item is hovered.
		anulados.addItemHoverHandler(new ItemHoverHandler() {
			
			@Override
			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar los débitos anulados";
				anulados.setPrompt(prompt);
				
			}
		});
		
		numSecuencia.setTitle("Sec. Débito/Factura");        			        			
		numSecuencia.setName("sec_debito");   
		numSecuencia.setOnClickClear(true);
		numSecuencia.setTextAlign(Alignment.RIGHT);
		// The key filter admits digits only.
		numSecuencia.setKeyPressFilter("[0-9]");
		numSecuencia.setWidth(150);
		
		// FILTRO_DEB returns all fourteen items; their order sets their placement in the
		// five-column form.
		if(num == TYPE.FILTRO_DEB){ //array de FormItem para Filtros
			array= new FormItem []{
					fecha_ini,fecha_fin,tipo_debito,cCPunto,beneficiario,cCTipMon, exacto,valExc,valIni,valFin,
					anulados,numSecuencia,tipo_debito_a,tipo_debito_c
			};
		}else if(num == TYPE.CRUD_DEB){
			// CRUD_DEB gives an empty item array.
			array=new FormItem[]{
					};
		}else{//NADA
			array=new FormItem[]{};
		}
		
		return array;
	}
	
	/*Shows the grid layout.*/
	public void showGrillaDebitos()
	{	
		debitoGridLayout.animateShow(AnimationEffect.FADE);
	}
	
	/*Hides the grid layout.*/
	public void hideGrillaDebitos()
	{
		debitoGridLayout.animateHide(AnimationEffect.FADE);
	}
	
	
	/**
	 * Returns a ListGrid subclass whose record components are ImgButtons for the column names in
	 * arreglo. When hover is true, the hovered row is shown in a DetailViewer bound to DebitoDS.
	 */
	public ListGrid createButtonListGrid(String[] arreglo,boolean hover)
	{
		final String [] array=arreglo;
		
		ListGrid nueva=new ListGrid()
		{
			@Override
			protected Canvas getCellHoverComponent(Record record,
					Integer rowNum, Integer colNum) {
				// The viewer shows the hovered record itself as its only data row, so no server
				// fetch is made for it.
				if(hover)
				{
					DetailViewer detailViewer = new DetailViewer();  
			        detailViewer.setWidth(400);  
			        detailViewer.setDataSource(DebitoDS.getInstance());  
			        Criteria criteria = new Criteria();  
			        criteria.addCriteria("id_debito", record.getAttribute("id_debito"));  
			        Record[] arr = new Record[1];
			        arr[0]=record;
			        detailViewer.setData(arr);
			        return detailViewer;  
				}
				else
					return null; 
			}

			// Called for each cell. It compares the cell's column name with each entry of arreglo,
			// and any column with no match gets no component (null).
			protected Canvas createRecordComponent(final ListGridRecord record, Integer colNum){
				// Kept so the handlers below can remove data from this grid and refresh it.
				final ListGrid yo=this;
				String fieldName = this.getFieldName(colNum); 
				
				for(int i=0;i<array.length;i++)
				{
					if(array[i]!=null)
					{
						final Record tm=record;
						if(fieldName.equalsIgnoreCase(array[i])){ 
							if(fieldName.equalsIgnoreCase("Anular")){ 
								// Each anular cell owns its own modal window, shown by its icon;
								// the reason field inside it is required.
								final Window winModal = new Window();        
								winModal.setWidth(360);        
								winModal.setHeight(200);        
								winModal.setTitle("Motivo anulación");        
								winModal.setShowMinimizeButton(false);        
								winModal.setIsModal(true);        
								winModal.setShowModalMask(true);        
								winModal.centerInPage();
								final IButton can=new IButton("Cancelar");
								final IButton ok=new IButton("Aceptar");
								HLayout but=new HLayout();
								but.addMember(ok);
								but.addMember(can);
								but.setAlign(Alignment.CENTER);
								final DynamicForm forma =new DynamicForm();
								final TextAreaItem textItem=new TextAreaItem();
								textItem.setTitle("Motivo anulación");
								textItem.setName("motivo");
								textItem.setRequired(true);
								forma.setFields(new FormItem[]{textItem});

								
								
								// Cancel destroys the window and invalidates the cache, so the
								// grid refetches and builds fresh record components, each with a
								// new window.
								can.addClickHandler(new ClickHandler() {									
									public void onClick(ClickEvent event) {
										winModal.destroy();
										yo.invalidateCache();
									}
								});
								
								ok.addClickHandler(new ClickHandler() {									
									public void onClick(ClickEvent event) {
										// Both the form and the item must validate, so an empty
										// reason keeps the window open.
										if(forma.validate() && textItem.validate()){
											
											String mot=forma.getValueAsString("motivo");
											if(mot!=null)
											{
												// The reason and the current process date travel on
												// the record itself, so the remove request sends
												// them to the server along with the key.
												tm.setAttribute("motivo_anu", mot);
												tm.setAttribute("fecha_proceso",FechaProceso.getInstance().getFechaprocesoStr());
											
												//Procedemos a eliminar el registro
												yo.removeData(tm, new DSCallback() {
				    								public void execute(DSResponse response, Object rawData, DSRequest request) {
				    									// resulta ok?
				    									if(response.getStatus() == 0){
				    										int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
				    										if (aplica_emp==2){
				    											AlertMessagePanel.getInstance().successfulMessage("Se Reversa el registro.");
				    										}else{
				    											AlertMessagePanel.getInstance().successfulMessage("Se Anula el registro.");
				    										}
				    										// Refetches so the voided row shows its new estado
				    										// and the matching icon state.
				    										yo.invalidateCache();
				    										// After a successful void, a fetch on
				    										// EjecutaInterfacesContablesDS is sent for this
				    										// debit. It is keyed by the process date as
				    										// yyyy-MM-dd, id_mae_ter 946, the movement "Notas
				    										// Debito" and the debit id, and its response is
				    										// ignored.
				    										Criteria a=new Criteria();
				    										String fechaIngreso=DateToolSH.formatDate(FechaProceso.getInstance().getFechaProcesoDate(),"yyyy-MM-dd");
				    										a.addCriteria("fecha_proceso", fechaIngreso);
				    										a.addCriteria("id_mae_ter", Integer.valueOf(946));
				    										a.addCriteria("mov_ejecutado","Notas Debito");
				    										a.addCriteria("id_movimiento", tm.getAttributeAsString("id_debito"));
				    										EjecutaInterfacesContablesDS.getInstance().fetchData(a, new DSCallback() {
				    											@Override
																public void execute(DSResponse response, Object rawData,
																		DSRequest request) {
																}
															});
				    									}else{
				    										tm.setAttribute("motivo_anu", "");
				    										AlertMessagePanel.getInstance().warningMessage("El registro no se puede Anular");
				    										
				    									}
				    								}
				    							});
											}
											// Hides the window right after the request is sent and
											// before the callback runs, since removeData is
											// asynchronous.
											winModal.hide();
										}
									}
								});
								
								
								// Closing the window from its title bar does the same as Cancelar.
								winModal.addCloseClickHandler(new CloseClickHandler() {									
									public void onCloseClick(CloseClickEvent event) {
										winModal.destroy();
										yo.invalidateCache();
									}
								});
								
								winModal.addItem(forma);
								winModal.addItem(but);														
								
								final ImgButton tem=new ImgButton();
								tem.setSrc("buttons/cancel.png");
								tem.setWidth(16);
								tem.setHeight(16);
								tem.setAlign(Alignment.CENTER);
								
							
								// The icon is enabled only when estado is true and en_uso is
								// false; for example, estado true with en_uso true leaves it
								// disabled.
								if (tm.getAttributeAsBoolean("estado")) {
									tem.setDisabled(false);
								} else {
									tem.setDisabled(true);
								}
								if(tm.getAttributeAsBoolean("en_uso")){
									tem.setDisabled(true);
								}
								
								tem.addClickHandler(new ClickHandler() {	     
							          
									public void onClick(ClickEvent event) {	
										winModal.show();						
									}
								});
								return tem;						
							}	
							else if(fieldName.equalsIgnoreCase("eliminar")){

							
								// An eliminar column gets a remove icon that deletes its row at
								// once, without the reason window.
								final ImgButton tem=new ImgButton();
								tem.setSrc("buttons/remove.png");
								tem.setTitle("Eliminar");
								tem.setWidth(16);
								tem.setHeight(20);
								tem.setAlign(Alignment.CENTER);
								
								
								tem.addClickHandler(new ClickHandler() {	     
									//tm es el record
									public void onClick(ClickEvent event) {			
										// Stores the grid's current row count on the record as
										// cantidad before the remove request is sent.
										int ca = yo.getRecords().length;
										tm.setAttribute("cantidad",ca);								        
										yo.removeData(tm);
										yo.invalidateCache();
									}
								});
								return tem;								
							}
							else if(fieldName.equalsIgnoreCase("valor")){

								}

						}

					}
				}

				
				return null;

			}
			
		};
		return nueva;
	}
	/** Imprimir el reporte Jasper.*/
	protected void buttonFormat(String format,String modulo,DynamicForm form,Collection<String> detail)
	{
		// Builds the report URL from the Jasper base URL plus modulo, then appends one PARAM_ pair
		// per form value and per detail field, then the format. For example, format XLS with
		// Anulados unchecked adds &PARAM_estado=true and ends with &format=XLS.
		String url=ServicesPropertiesHandler.getInstance().getJasper_url()+modulo;
		Map<String,Object> formValues=(Map<String, Object>) form.getValues();
		for (Iterator<Map.Entry<String, Object>> iter= formValues.entrySet().iterator();iter.hasNext();){
			@SuppressWarnings("rawtypes")
			Map.Entry ent=iter.next();
			String llave=(String)ent.getKey();
			if(llave.equals("estado")){
				// como en la grilla: la casilla Anulados pide el estado contrario
				url+="&PARAM_estado="+!Boolean.TRUE.equals(form.getValue(llave));
			}else if(!llave.startsWith("fecha")){
				// Any field not named estado and not starting with fecha is appended with its
				// value exactly as form.getValue returns it.
				url+= "&PARAM_"+ent.getKey()+"="+form.getValue(llave);
			}else{
				// Date fields go through mapDateToCriteria one at a time, so they are sent in the
				// same form the grid's criteria use.
				FormItem []arr=new FormItem[1];
				arr[0]=form.getField(llave);
				Criteria sal=ServicesPropertiesHandler.getInstance().mapDateToCriteria(form,arr);
				url+="&PARAM_"+ent.getKey()+"="+sal.getAttribute(llave);
			}
		}

		// Detail fields are sent again under their display field name, so id_punto_venta can
		// appear twice: once from the loop above and once here.
		if(detail!=null){
			for (Iterator<String> iter=detail.iterator();iter.hasNext();){
				String fname=iter.next();
				FormItem item=form.getField(fname);
				url+= "&PARAM_"+item.getDisplayFieldName()+"="+form.getValue(item.getName());
			}
		}
		url+="&format="+format;
		// Opens the finished URL in a new browser window.
		com.google.gwt.user.client.Window.open(url,"","");

	}
	

}
