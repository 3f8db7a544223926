/*
 * Builds a credit cancellation screen: a filter form, report buttons, and a grid of matching
 * credits where each active row gets a button that cancels it. The constructor calls
 * GenerarFomItems first, because that call creates the bank and account items that the constructor
 * then wires together. Clicking Filtrar validates the form, turns its dates into criteria, flips
 * the Anulados checkbox into an estado criterion and fetches from CreditoDS. In each row, the
 * Anular cell opens a modal asking for a reason and then removes the record through the grid. On
 * success it also sends a fetch to EjecutaInterfacesContablesDS.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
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
import net.oblabex.cartera.client.ds.sum.CreditoSumDS;
import net.oblabex.cartera.client.ds.transaccion.CreditoDS;
import net.oblabex.cartera.client.ds.transaccion.EjecutaInterfacesContablesDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcBancos;
import net.oblabex.cartera.client.mod.cc.parametricas.CcConCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcCuentas;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;

/**
 * A vertical layout that draws itself at the end of its constructor, so building an instance also
 * puts it on the page.
 */
public class CeCreditoAnulacion extends VLayout {

	/**
	 * Credit type passed to the constructor; only the value 2 gives the title label any text.
	 */
	public int TIPO_CRE;
	/**
	 * Supplies the money cell formatter for the Valor Total column.
	 */
	private CellFormat format;
	
	/**
	 * Selects the item set in GenerarFomItems; only FILTRO_CRE gets a non-empty array.
	 */
	public  enum TYPE {

		FILTRO_CRE, CRUD_CRE
		
    }
	
	/**
	 * Single-constant enum whose getTitulo returns the text given to the constant's constructor.
	 */
	public enum Mensaje{

		MENSAJE("mensaje");

		String cad;
		Mensaje(String mensaje){
			cad = mensaje;
		}

		public String getTitulo(){
			return cad;
		}
	}

	/**LLAMADAS CREDITO**/
	DynamicForm credito;
	VLayout creditoLayout, creditoGridLayout;
	ListGrid creditoList;

	/**
	 * Read once per instance from application properties; Boolean.valueOf yields true only for the
	 * text "true" (any case), so a missing or other value hides the button.
	 */
	private boolean hasPDFButton = Boolean.valueOf(AppPropertiesHolder
			.getInstance().getPropiedadAplicacion("pdfButtonSupport")
			.getValue());
	private boolean hasJasperButton = Boolean.valueOf(AppPropertiesHolder
			.getInstance().getPropiedadAplicacion("jasperButtonSupport")
			.getValue());
	private boolean hasExcelButton = Boolean.valueOf(AppPropertiesHolder
			.getInstance().getPropiedadAplicacion("excelButtonSupport")
			.getValue());
	/**
	 * Assigned inside GenerarFomItems, not at declaration, and read by the constructor right after
	 * that call; the account item is built with this bank item.
	 */
	private CcBancos banc ;
	private CcCuentas cuentaBancaria;
	
	public CeCreditoAnulacion(int tipo_credito) {
		TIPO_CRE = tipo_credito;
		format = new CellFormat();
		VLayout layout = this;
		// Must run before the banc and cuentaBancaria lines below, because this call is what
		// assigns those two fields.
		final FormItem[] array_filtros = GenerarFomItems(TYPE.FILTRO_CRE);
		HLayout creditoButtonLayout = new HLayout();
		creditoButtonLayout.setAutoHeight();
		creditoGridLayout = new VLayout();
		
		layout.setAlign(VerticalAlignment.TOP);
		creditoLayout = new VLayout();
		credito = new DynamicForm();
		credito.setItems(array_filtros);
		credito.setNumCols(5);
		credito.setIsGroup(true);
		credito.setGroupTitle("Filtro");
		credito.setWidth("600px");
		credito.setWrapItemTitles(false);
		banc.setOnClickClear(true);
		cuentaBancaria.setOnClickClear(true);
		
		// The account list starts disabled and is only enabled once a bank is chosen, so it is
		// never picked without a bank.
		cuentaBancaria.setDisabled(true);
		// On any bank change, clears the previously chosen account so it cannot belong to a
		// different bank, then enables the account item.
		ChangedHandler handler = new ChangedHandler() {  
			
			@Override  
			public void onChanged(ChangedEvent event) { 
				cuentaBancaria.clearValue();
				cuentaBancaria.setDisabled(false);
			}  
		};
		
		banc.addChangedHandler(handler);

		/**
		 * BOTONES LLAMADAS CREDITO
		 */
		IButton pdfButton = new IButton("PDF");
		pdfButton.setIcon("silk/pdf.jpg");
		// Each report button sends the form plus the id_punto_venta field to buttonFormat; the
		// buttons differ only in the format code.
		pdfButton.addClickHandler(new ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_punto_venta");
				buttonFormat("PDF", "credito", credito, detail);
			}
		});
		
		IButton excelButton = new IButton("Excel");
		excelButton.setIcon("silk/excel.png");
		excelButton.addClickHandler(new ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_punto_venta");
				buttonFormat("XLS", "credito", credito, detail);
			}
		});
		IButton jasperButton = new IButton("Ver en visor");
		jasperButton.addClickHandler(new ClickHandler() {

			public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_punto_venta");
				buttonFormat("JRPRINT", "credito", credito, detail);
			}
		});
		
		Label tit = new Label();
		tit.setWrap(false);
		// For other credit types the label stays empty. With type 2, entidad_cliente equal to 2
		// shows the reversal wording and any other number shows the cancellation wording; a
		// non-numeric property makes Integer.parseInt throw.
		if (TIPO_CRE == 2) {
			int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue()); 
			if(aplica_emp == 2)// ID_ENTIDAD = 2
				tit.setContents("<h2>Reversión Créditos</h2>");
			else
				tit.setContents("<h2>Anulación Créditos</h2>");
		}
		tit.setHeight(35);
		
		IButton filtrar = new IButton("Filtrar");
		filtrar.setWidth(200);
		/****ELEMENTOS PARA LISTAR LOS LLAMADOS CREDITOS *****/
		int i =0;
		ListGridField [] fields = new ListGridField[8];
		fields[i++] = new ListGridField("id_anhos", "Vigencia",70);
		fields[i++] = new ListGridField("nombre_pv", "Punto Venta",142);
		fields[i++] = new ListGridField("sec_credito","Num. secuencia",100);
		fields[i] = new ListGridField("num_doc","Numero Documento",120);
		fields[i].setAlign(Alignment.RIGHT);
		i++;
		fields[i++] = new ListGridField("fecha_proceso","Fecha Proc.",80);
		fields[i] = new ListGridField("valor", "Valor Total", 150);
		fields[i].setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		fields[i].setAlign(Alignment.RIGHT);
		i++;
		fields[i++] = new ListGridField("estado","Estado",70);
		fields[i] = new ListGridField("anular","Anular",70);
		fields[i].setAlign(Alignment.CENTER);
		
		String [] but = new String[1];
		but[0]= new String("Anular");
		// The column names in but are matched, ignoring case, against field names in
		// createRecordComponent, so the anular column gets the per-row cancel button.
		creditoList = createButtonListGrid(but, true);
		creditoList.setFields(fields);
		creditoList.setDataSource(CreditoDS.getInstance());
		creditoList.setHeight("300");
		creditoList.setWidth("850");
		creditoList.setAutoFetchData(false);
		// By-cell record components make the grid call createRecordComponent once per cell, with
		// the column number, rather than once per row.
		creditoList.setShowRecordComponents(true);  
		creditoList.setShowRecordComponentsByCell(true);
        creditoList.setShowAllRecords(false); 
        creditoList.setShowRowNumbers(true);
        
        // Totals in the summary row come from CreditoSumDS, not from the loaded rows.
        creditoList.setShowGridSummary(true);
		creditoList.setSummaryRowDataSource(CreditoSumDS.getInstance());
		creditoList.setCanHover(true);
		creditoList.setShowHover(true);
		creditoList.setShowHoverComponents(true);
		
		

		//Handler botones
		filtrar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Nothing is fetched unless the required dates (and the required hidden point of
				// sale) pass validation.
				if(credito.validate()){
					showGrillacreditos();
					FormItem dates[] = new FormItem[2];
					int w =0;

					// Picks out the two date items by name; dates has room for exactly two,
					// matching the one fecha_ini and one fecha_fin in the filter array.
					for (int j =0 ; j<array_filtros.length ; j++){
						if ( (array_filtros[j].getName().equalsIgnoreCase("fecha_ini") || array_filtros[j].getName().equalsIgnoreCase("fecha_fin"))){
							dates[w] = array_filtros[j];
							w++;
						}
					}
					Criteria out = ServicesPropertiesHandler.getInstance().
					mapDateToCriteria(credito, dates );
					
					if( creditoList.getCriteria() != null && creditoList.getCriteria().equals(out)){
						creditoList.clearCriteria();
					}
					// Inverts the checkbox: ticking Anulados (true) asks for estado false, so the
					// grid lists cancelled credits; left unticked it asks for estado true, the
					// active ones. buttonFormat applies the same inversion.
					out.setAttribute("estado", !out.getAttributeAsBoolean("estado"));
					creditoList.setCriteria(out);
					creditoList.fetchData(out);
					creditoGridLayout.addMember(creditoList);
				}
			}
		});
		/****DECLARACION DE LAYOUT*****/
		VLayout espacio = new VLayout ();
		// Empty spacer as tall as the Filtrar button, separating the buttons from the grid.
		espacio.setHeight(filtrar.getHeight());
		creditoButtonLayout.addMember(filtrar);
		// Report buttons are only added when their property enabled them; Filtrar is always
		// present.
		if (hasPDFButton)
			creditoButtonLayout.addMember(pdfButton);
		if (hasExcelButton)
			creditoButtonLayout.addMember(excelButton);
		if (hasJasperButton)
			creditoButtonLayout.addMember(jasperButton);
		creditoLayout.addMember(tit);
		creditoLayout.addMember(credito);
		creditoLayout.addMember(creditoButtonLayout);
		creditoLayout.addMember(espacio);
		creditoLayout.addMember(creditoGridLayout);

		layout.addMember(creditoLayout);
		// Range items are hidden only after drawing. Since exacto defaults to true, the exact
		// value is shown first, matching what the exacto change handler does when checked.
		layout.draw();
		for (int j =0 ; j< array_filtros.length; j++){
			if ( (array_filtros[j].getName().equalsIgnoreCase("valor_ini") || array_filtros[j].getName().equalsIgnoreCase("valor_fin")))
				array_filtros[j].hide();
		}
		
	}
	

	/**
	 * Genera los shcampos para el formulario
	 */
	public FormItem[] GenerarFomItems( TYPE num) {

		CcPuntoVenta cCPunto = new CcPuntoVenta();
		cCPunto.setOnClickClear(true);
		CcTipoCredito tipo_credito = new CcTipoCredito();
		tipo_credito.setOnClickClear(true);
		CcTextItem numSecuencia = new CcTextItem("","");
		CcDateItem fecha_ini 		= new CcDateItem("fecha_ini","Fecha inicial",true, true);
		CcDateItem fecha_fin		= new CcDateItem("fecha_fin","Fecha final",false, true);
		
		banc = new CcBancos();
		cuentaBancaria = new CcCuentas(banc);
		CcTipoDocumento tipoDocumento = new CcTipoDocumento();
		tipoDocumento.setOnClickClear(true);
		CcConCredito conCredito = new CcConCredito();
		conCredito.setOnClickClear(true);
		final TextItem valIni = new TextItem();
		final TextItem valFin = new TextItem();
		final TextItem valExc = new TextItem();
		final CheckboxItem exacto = new CheckboxItem();
		final CheckboxItem anulados =  new CheckboxItem();
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		tipo_credito.setTitle("Tipo Credito");
		tipo_credito.setName("id_tipo_credito");
		tipo_credito.setVisible(true);
		cCPunto.setTitle("Punto de Venta");
		cCPunto.setName("id_punto_venta");
		cCPunto.setOnClickClear(true);
		// The point of sale is hidden yet required; its default from application properties is
		// what lets validation pass and sends the value with the criteria.
		cCPunto.setDefaultValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
		cCPunto.setVisible(false);
		cCPunto.setRequired(true);
		numSecuencia.setTitle("Secuencia Crédito");
		numSecuencia.setName("sec_credito");
		numSecuencia.setOnClickClear(true);
		numSecuencia.setTextAlign(Alignment.RIGHT);
		// The key filter lets only digits be typed into the sequence number.
		numSecuencia.setKeyPressFilter("[0-9]");//Formato solo numero
		numSecuencia.setWidth(150);
		exacto.setName("exacto");
		exacto.setTitle("Valor Exacto");
		valIni.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (valIni.getValue() != null)			
					valIni.clearValue();
			}
		});
		valFin.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				if (valFin.getValue() != null)			
					valFin.clearValue();
			}
		});
		// Range and exact value exclude each other: leaving a range box with a value clears the
		// exact value, and leaving the exact box with a value clears both range ends.
		valIni.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if(valIni.getValue()!=null)
					valExc.clearValue();
			}
		});
		valFin.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if(valFin.getValue()!=null)
					valExc.clearValue();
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
				if(valExc.getValue()!=null){
					valIni.clearValue();
					valFin.clearValue();
				}
			}
		});
		exacto.setDefaultValue(true);
		// Checked shows only the exact value and clears the range; unchecked clears and disables
		// the exact value and shows the range, so at most one kind of value filter carries data.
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
		valIni.setTitle("Valor Inicial");
		valIni.setName("valor_ini");
		valIni.setMask("$############");//TODO: PARAMETRIZABLE 
		valFin.setTitle("Valor Final");
		valFin.setMask("$############");//TODO: PARAMETRIZABLE 
		valFin.setName("valor_fin");
		valExc.setTitle("Valor Exacto");
		valExc.setMask("$############");//TODO: PARAMETRIZABLE 
		valExc.setName("valor_exacto");
		
		anulados.setName("estado");
		anulados.setTitle("Anulados");
		// Both default and current value are false, so a new form asks for active credits through
		// the inversion in the Filtrar handler.
		anulados.setDefaultValue(false);
		anulados.setValue(false);
		// The prompt text is only set on the first hover, so it appears from then on.
		anulados.addItemHoverHandler(new ItemHoverHandler() {  
			
			@Override 
			public void onItemHover(ItemHoverEvent event) {  
		
				final String prompt = "Seleccionelo, para mostrar los créditos anulados";
				anulados.setPrompt(prompt);
			}
			 
		});  
		/** RELACION ENTRE LOS ITEMS **/
		if (num == TYPE.FILTRO_CRE || num == TYPE.CRUD_CRE) {
			final FormItem[] array = { 
					fecha_ini,fecha_fin,cCPunto, numSecuencia,tipo_credito,tipoDocumento,conCredito, 
					banc, cuentaBancaria,
					exacto,valExc,valIni, valFin,anulados
					};
			if(num == TYPE.FILTRO_CRE)
				return array;
			return new FormItem[] {};
			
		}
		return new FormItem[] {};
	}
	
	/**
	 * Muestra la grilla donde se listaran los datos de la seleccion del formulario de filtro.
	 */
	public void showGrillacreditos(){
		// Fades in the grid container; Filtrar calls this before adding and fetching into
		// creditoList.
		this.creditoGridLayout.animateShow(AnimationEffect.FADE);
	}

	/**
	 * Oculta la grilla donde se listaran los datos de la seleccion del formulario de filtro.
	 */
	public void hideGrillaCreditos(){
		this.creditoGridLayout.animateHide(AnimationEffect.FADE);
	}
	

	/**Metodo para asignar botones en las columnas de un listgrid*/
	public ListGrid createButtonListGrid(final String [] arreglo, final boolean hover){
		final ListGrid nueva 			= new ListGrid(){
			
			@Override
			protected Canvas getCellHoverComponent(Record record, Integer rowNum, Integer colNum) {
			    if (hover){
			    	// The viewer shows the hovered record itself, read through CreditoDS field
			    	// definitions, without fetching.
			    	DetailViewer detailViewer = new DetailViewer();  
			    	detailViewer.setWidth(400);
			        DataSource crGeneral_ds = CreditoDS.getInstance();
			        detailViewer.setDataSource(crGeneral_ds);
			        Criteria criteria = new Criteria();
			        criteria.addCriteria("id_credito", record.getAttribute("id_credito"));
			        detailViewer.setData(new Record[]{record});
	
			        return detailViewer; 
			    }
			    return null;
			}

			@Override
			protected Canvas createRecordComponent(final ListGridRecord record,
					Integer colNum) {
					final ListGrid yo = this;
					// Runs for every cell; cells in columns not named in arreglo, or whose field
					// is valor, get null, meaning no component.
					String fieldName = this.getFieldName(colNum);
					/*Entrar a botones */
			        for(int i= 0; i<arreglo.length; i++){
			        	if (arreglo[i] != null ){
			        		final Record tm = record;
				        	if(fieldName.equalsIgnoreCase(arreglo[i])){

				        		if (fieldName.equalsIgnoreCase("Anular")){

				        			// The modal and its reason form are built for each Anular cell
				        			// when the cell is rendered, not when the button is clicked;
				        			// the button only shows it.
				        			final Window winModal 	= new Window();
				        			winModal.setWidth(360);
									winModal.setHeight(200);
									winModal.setTitle("Motivo anulacion");
									winModal.setShowMinimizeButton(false);
									winModal.setIsModal(true);
									winModal.setShowModalMask(true);
									winModal.centerInPage();
									
									final IButton can 		= new IButton("Cancelar");
									final IButton ok 		= new IButton("Aceptar");
									HLayout vertical_button = new HLayout();
									vertical_button.addMember(ok);
									vertical_button.addMember(can);
									vertical_button.setAlign(Alignment.CENTER);
									final DynamicForm forma = new DynamicForm();
									final TextAreaItem textItem =  new TextAreaItem();
									textItem.setTitle("Motivo anulacion");
									textItem.setName("motivo");
									textItem.setRequired(true);
									forma.setFields(new FormItem[] { textItem });
									// Cancel and the close box destroy the window and invalidate
									// the cache, which refetches and rebuilds the row components,
									// each with a new window.
									can.addClickHandler(new ClickHandler() {
										
										public void onClick(ClickEvent event) {

											winModal.destroy();
											yo.invalidateCache();
										}

									});
									ok.addClickHandler(new ClickHandler() {
										
										public void onClick(ClickEvent event) {

											// Removal runs only with a non-empty reason; the
											// reason and the current process date travel on the
											// record as motivo_anu and fecha_proceso in the remove
											// request.
											if (forma.validate() &&  textItem.validate()){
												String mot = forma.getValueAsString("motivo");
												if (mot != null){
													tm.setAttribute("motivo_anu", mot);
													tm.setAttribute("fecha_proceso", FechaProceso .getInstance().getFechaprocesoStr());
													// The removal goes through the grid's data source,
													// CreditoDS when built by the constructor.
													yo.removeData(tm, new DSCallback() {

														@Override
														public void execute(
																DSResponse response,
																Object rawData,
																DSRequest request) {
															
															// On success, shows the reversal or cancellation
															// message using the same entidad_cliente rule as the
															// title. It then refetches the grid and sends the
															// accounting fetch with this process date and this
															// credit's id_credito as id_movimiento.
															if (response.getStatus() == DSResponse.STATUS_SUCCESS) {//SUCCESS
																int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue()); 
																if (aplica_emp  == 2)// ID_ENTIDAD = 2
																	AlertMessagePanel.getInstance().successfulMessage("Se Reversa el registro.");
																else
																	AlertMessagePanel.getInstance().successfulMessage("Se Anula el registro.");
																yo.invalidateCache();
																
																Criteria criteriaContable = new Criteria();
																criteriaContable.addCriteria("fecha_proceso", FechaProceso.getInstance().getFechaprocesoStr());
																criteriaContable.addCriteria("id_mae_ter", 946 );
																criteriaContable.addCriteria("mov_ejecutado", "Notas Credito" );
																criteriaContable.addCriteria("id_movimiento", tm.getAttributeAsString("id_credito"));
																
																// The callback is empty, so the outcome of the
																// accounting fetch is not shown to the user.
																EjecutaInterfacesContablesDS.getInstance().fetchData(criteriaContable, new DSCallback() {
																
																	@Override
																	public void execute(DSResponse response, Object rawData,
																			DSRequest request) {
																	}
																});
															} else {//FAILURE
																// On failure, clears the reason stored on the record
																// so a later attempt starts without it.
																tm.setAttribute("motivo_anu", "");
																AlertMessagePanel.getInstance().warningMessage("El registro no se puede Anular");
															}
															
														}
														
													});
													
												}
												// Hides rather than destroys the window, and only
												// after a valid form.
												winModal.hide();
											}
											
										}
									});

									winModal.addCloseClickHandler(new CloseClickHandler() {

										@Override
										public void onCloseClick(CloseClickEvent event) {

											winModal.destroy();
											yo.invalidateCache();
										}
									});
									winModal.addItem(forma);
									winModal.addItem(vertical_button);

				        			final ImgButton tem = new ImgButton();
									tem.setSrc("buttons/cancel.png");
									tem.setWidth(16);
									tem.setHeight(16);
									tem.setAlign(Alignment.CENTER);
									// The cancel icon is enabled only for rows with estado true
									// (active) that are not en_uso. For example, estado true and
									// en_uso true leaves it disabled.
									if (tm.getAttributeAsBoolean("estado"))
										tem.setDisabled(false);
									else
										tem.setDisabled(true);
									if (tm.getAttributeAsBoolean("en_uso"))
										tem.setDisabled(true);
									tem.addClickHandler(new ClickHandler() {
										
										@Override
										public void onClick(ClickEvent event) {
											winModal.show();
											
										}
									});
					        		return tem;
				        		}
				        		else if(fieldName.equalsIgnoreCase("eliminar")){

				        			ImgButton tem = new ImgButton();
									tem.setSrc("buttons/remove.png");
									tem.setTitle("Eliminar");
									tem.setWidth(16);
									tem.setHeight(20);
									tem.setAlign(Alignment.CENTER);
									tem.addClickHandler(new ClickHandler() {
										
										@Override
										public void onClick(ClickEvent event) {
											// Sends the count of rows currently loaded in the grid
											// as cantidad with the removal, then refetches.
											int ca = yo.getRecords().length;
											tm.setAttribute("cantidad", ca);
											yo.removeData(tm);
											yo.invalidateCache();
										}
									});
									return tem;
				        		} else if(fieldName.equalsIgnoreCase("valor")){

								}
								// TODO IVA, SUBTOTAL
				        	}
			        	}
			        }
				return null;
			}
			
	    };
		return nueva;
	}

	/**
	 * Metodo para invocar los reportes agregados en el servlet de reportes jasperserver
	 * @param format String con el formato de archivo que es desplegado (XLS, PDF, JRPRINT)
	 * @param modulo String con el nombre del modulo al que se encuentra asociado el reporte
	 * @param form Formulario que contiene los datos para invocar las propiedades del reporte
	 * @param detail Coleecion de Strings con los nombres de los campos a agregar a la
	 * 		lista de parametros para el reporte.
	 */
	protected void buttonFormat(final String format, final String modulo,
			final DynamicForm form, Collection<String> detail) {
		String url=ServicesPropertiesHandler.getInstance().getJasper_url()+modulo;
		Map<String,Object> formValues=form.getValues();
		Iterator<Map.Entry<String, Object>> iter=formValues.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, Object> ent=iter.next();
			String llave=(String) ent.getKey();

			// Boolean.TRUE.equals treats a null checkbox as false, so an untouched Anulados box
			// sends PARAM_estado=true.
			if(llave.equals("estado"))
				// como en la grilla: la casilla Anulados pide el estado contrario
				url=url+"&PARAM_estado="+!Boolean.TRUE.equals(form.getValue(llave));
			else if(!llave.startsWith("fecha"))
				url=url+"&PARAM_"+ent.getKey()+"="+form.getValue(llave);
			else{ 
				// Date values go through the same mapDateToCriteria conversion used by Filtrar,
				// one item at a time, so the report gets the same date text as the grid criteria.
				FormItem arr[] = new FormItem[1];
				arr[0] = form.getField(llave);
				Criteria sal = ServicesPropertiesHandler.getInstance().mapDateToCriteria(form, arr);
				url=url+"&PARAM_"+ent.getKey()+"="+sal.getAttribute(llave);
			}
		}
		// Detail fields are added using the item's display field name as the parameter name. For
		// example, id_punto_venta adds a second parameter after the one already taken from the
		// form values.
		if(detail!=null){
			Iterator<String> iter1=detail.iterator();
			while(iter1.hasNext()){
				String fname=(String) iter1.next();
				FormItem item=form.getField(fname);
				url=url+"&PARAM_"+item.getDisplayFieldName()+"="+form.getValue(item.getName());
			}
		}
		// With the PDF button the URL ends in format=PDF; the XLS and JRPRINT buttons differ only
		// in this last parameter.
		url=url+"&format="+format;
		com.google.gwt.user.client.Window.open(url, "", "");
	}
}
