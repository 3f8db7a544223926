/*
 * Builds and drives a filter screen that launches a contract portfolio liquidation and chooses
 * which report service to use for it. generarFilterItems creates every form item and its change
 * handlers. inicializar then configures those same items, so it must run after generarFilterItems.
 * Hidden text items carry the codes and labels that are derived from the visible multi-select
 * pickers. The "Liquidar" button validates the form and starts the liquidation request. While that
 * request runs, a timer polls a cache data source every second under the shared progress key and
 * feeds a progress bar until it reads 100.
 */
package net.oblabex.cartera.client.mod.report.contrato;

import com.google.gwt.user.client.Timer;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.MemCacheHandlerDS;
import net.oblabex.cartera.client.ds.transaccion.InformeLiquidacionCarteraContratoDS;
import net.oblabex.cartera.client.ds.transaccion.LiquidacionCarteraContratoDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.cartera.client.mod.cc.contrato.CcContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcEntidadContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcSupervisorContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoNovedadContrato;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.WinModalProgressBar;

public class InformeLiquidacionCarteraContratoTR extends FiltroGeneralTR
{
	/**
	 * Used both as the screen title and as the initial value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Informe de Liquidación Cartera - Contrato";
	private CcTextItem nombre_reporte;
	private CcAnho id_anhos;
	private CcMes id_meses;
	private CcTipoContrato id_tipo_contrato;
	private CcContrato contrato;
	private CcEntidadContrato entidad;	
	private CcSupervisorContrato supervisor;	
	private BooleanItem saldo_pendiente;
	/**
	 * Hidden code submitted as "aplica_salvedad", kept in step with the Si/No choices in
	 * estadoCompleto.
	 */
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;
	private SelectItem selection;
	/**
	 * Hidden code submitted as "estado", kept in step with the Activo/Inactivo choices in
	 * selection.
	 */
	private CcTextItem estadocon;
	/**
	 * These two labels are the radio options of combo and the values written into nombre_reporte;
	 * defineServicioJasper maps each one to a service name.
	 */
	private static final String caco_liq_base_gest_cartera="Informe Liquidación Gestión Cartera";
	private static final String caco_liq_soli_reintegro="Informe Liquidación Solicitudes Reintegro";
	RadioGroupItem combo;
	CcTipoNovedadContrato id_tipo_nov_cont;
	/**
	 * Picklist labels for estadoCompleto; its change handler matches on these exact strings with a
	 * case-sensitive contains.
	 */
	protected enum Estados
    {
    	SI("Si"),
    	NO("No");
    
    	private String nombre;
    	
    	Estados(String nombre)
    	{
    		this.nombre = nombre;
    	}
    
    	public String getNombre()
    	{
    		return nombre;
    	}
    }
    
  	/**
  	 * Picklist labels for selection; "Inactivo" is tested first, and because contains is
  	 * case-sensitive it does not match "Activo".
  	 */
  	protected enum Estadoscon
    {
    	ACTIVO("Activo"),
    	INACTIVO("Inactivo");
    
    	private String nombre;
    	
    	Estadoscon(String nombre)
    	{
    		this.nombre = nombre;
    	}
    
    	public String getNombre()
    	{
    		return nombre;
    	}
    }
	
	public InformeLiquidacionCarteraContratoTR() 
	{
		super(InformeLiquidacionCarteraContratoDS.getInstance());
			
		inicializar();
	}
	
	/**
	 * Dereferences items that generarFilterItems creates, so calling it before that method has run
	 * would hit null fields.
	 */
	public void inicializar()
	{	
		setTitulo(titulo);
		
		// Only button 1 stays visible; eventoBoton1 handles its click.
		getButton1().setVisible(true);
		getButton1().setTitle("Liquidar");
		getButton1().setWidth(150);		
		getButton1().setIcon("./icon/start.png".toString());
		
		
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		// Hidden items still belong to the form, so their values are still submitted.
		nombre_reporte.setVisible(false);
		estado_nombre.setVisible(false);
		
		estadoCompleto.setRedrawOnChange(true);
    	// Validation fails when nothing is picked, which works alongside setRequired on the same
    	// item.
    	CustomValidator val=new CustomValidator()
    	{
    		@Override
            protected boolean condition(Object value) 
    		{
    			
    			return (estadoCompleto.getValues().length == 0) ? false:true;	    
            }
    	};	
    	estadoCompleto.setValidators(val); 
    	
    	
    	
    	estadoCompleto.addChangedHandler(new ChangedHandler() 
    	{    		
			@Override
			public void onChanged(ChangedEvent event) 
			{    				
				String s = estadoCompleto.getValueAsString();
				// A cleared picker returns null, so the hidden items keep their previous values.
				if (s == null) return;
				
				if(s.contains(Estados.SI.getNombre()) && s.contains(Estados.NO.getNombre()))
				{
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				}
				else if(s.contains(Estados.SI.getNombre()))
				{
					estado.setValue(Estado.TRUE.getEstado());
					estado_nombre.setValue("Si");
				}
				else if (s.contains(Estados.NO.getNombre()))
				{
					estado.setValue(Estado.FALSE.getEstado());
					estado_nombre.setValue("No");
				}
				else
				{
					// With no recognised label, the code becomes empty while estado_nombre keeps
					// its old text.
					estado.setValue("");
				}
			}
		});	
    	
    	estadoCompleto.setValues(Estados.SI.getNombre(),Estados.NO.getNombre());
	
		selection.setRedrawOnChange(true);
		// TRUE matches the default "Activo" choice that generarFilterItems gives to selection.
		estadocon.setDefaultValue(Estado.TRUE.getEstado());
	
		CustomValidator valcon = new CustomValidator() 
		{
		
			@Override
			protected boolean condition(Object value)
			{
				return (selection.getValues().length == 0)?false : true;
			}					
		};
				
		selection.setValidators(valcon);
				
		selection.addChangedHandler(new ChangedHandler() 
		{
			@Override
			public void onChanged(ChangedEvent event)
			{
				String s = selection.getValueAsString();
				
				if(s.contains(Estadoscon.INACTIVO.getNombre()))
				{
					if(s.contains(Estadoscon.ACTIVO.getNombre()))
					{
						estadocon.setValue(Estado.TODOS.getEstado());
					}
					else
					{
						estadocon.setValue(Estado.FALSE.getEstado());
					}
				}
				else if(s.contains(Estadoscon.ACTIVO.getNombre()))
				{
					estadocon.setValue(Estado.TRUE.getEstado());
				}
			}
		}
		);
	}
		
	/**
	 * Selecting a record on this screen has no effect.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) 
	{
	}
	/**
	 * The order of the returned array is the order the filter form lays out and submits its items.
	 */
	protected FormItem[] generarFilterItems()
    {		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		

		id_anhos = new CcAnho();
		id_anhos.setRequired(true);
		id_anhos.setTitle("Año");
		id_anhos.setName("id_anhos");
		
		id_meses = new CcMes();
		id_meses.setRequired(true);
		id_meses.setTitle("Mes");
		id_meses.setName("id_meses");
	
		// Button 1 is disabled when year*100+month falls before the cutoff built the same way from
		// DateToolSH.getLastDate. A year equal to the current vigencia, or the one before it,
		// re-enables the button anyway. Example: 2023 and 5 give 202305, which is compared with
		// the cutoff. Integer.parseInt needs both selects to hold numeric text.
		id_anhos.addChangedHandler(new ChangedHandler()
		{
		
			@Override
			public void onChanged(ChangedEvent event) 
			{
				String year = id_anhos.getValueAsString();
				String month = id_meses.getValueAsString();
		
				int year_sel = Integer.parseInt(year);
				int month_sel = Integer.parseInt(month);
		
				int year_month_sel =  (year_sel * 100) + month_sel; 
		
				int year_act = ServicesPropertiesHandler.getInstance().getVigencia();
				int month_act = ServicesPropertiesHandler.getInstance().getPeriodo();
		
				int[] last = DateToolSH.getLastDate(year_act, month_act);
		
				int last_anho = last[0];
				int last_mes = last[1];
		
				int year_month_last = (last_anho * 100) + last_mes;
		
				getButton1().setDisabled(false);
		
				if(year_month_sel < year_month_last)
				{
					getButton1().setDisabled(true);
				}
		
				if(year_sel == year_act || year_sel == year_act - 1)
				{
					getButton1().setDisabled(false);
				}
			}
		}
		);
	
		// Unlike the year handler, this one applies getLastDate twice, stepping a second time from
		// the first result before building the cutoff.
		id_meses.addChangedHandler(new ChangedHandler() 
		{
		
			@Override
			public void onChanged(ChangedEvent event) 
			{
				String year = id_anhos.getValueAsString();
				String month = id_meses.getValueAsString();
		
				int year_sel = Integer.parseInt(year);
				int month_sel = Integer.parseInt(month);
		
				int year_month_sel =  (year_sel * 100) + month_sel; 
		
				int year_act = ServicesPropertiesHandler.getInstance().getVigencia();
				int month_act = ServicesPropertiesHandler.getInstance().getPeriodo();
		
				int[] last = DateToolSH.getLastDate(year_act, month_act);
		
				int last_anho = last[0];
				int last_mes = last[1];
		
				last = DateToolSH.getLastDate(last_anho,last_mes);
		
				last_anho = last[0];
				last_mes = last[1];
		
		
			
				int year_month_last = (last_anho * 100) + last_mes;
		
				getButton1().setDisabled(false);
		
				if(year_month_sel < year_month_last)
				{
					getButton1().setDisabled(true);
				}
		
				if(year_sel == year_act || year_sel == year_act - 1)
				{
					getButton1().setDisabled(false);
				}
			}
		}
		);	
	
		id_tipo_contrato = new CcTipoContrato();
		id_tipo_contrato.setName("id_tipo_contrato");
		id_tipo_contrato.setTitle("Tipo Contrato");
		id_tipo_contrato.setOnClickClear(true);
		
		contrato = new CcContrato();
		// Limits the contract list by the chosen contract type; the handler below clears any
		// contract picked under the previous type.
		contrato.addItemFiltro(id_tipo_contrato);
		
		entidad = new CcEntidadContrato();
		
		id_tipo_contrato.addChangedHandler(new ChangedHandler() 
		{			
			@Override
			public void onChanged(ChangedEvent event) 
			{
				contrato.clearValue();
				
			}
		});
		
		supervisor = new CcSupervisorContrato();
		supervisor.setName("id_supervisor_cont");
		supervisor.setTitle("Supervisor");
		supervisor.setOnClickClear(true);
		
		combo = new RadioGroupItem("tipo", "Mostrar Reporte PDF/XLS");
		combo.setValueMap(caco_liq_base_gest_cartera, caco_liq_soli_reintegro);
		combo.setDefaultValue(caco_liq_base_gest_cartera);
		// The handler refetches novelty types with aplica_cartera "1" for the portfolio report and
		// "0" for the refund report, after clearing the current choice. id_tipo_nov_cont is
		// assigned further down, before any change event can fire.
		combo.addChangedHandler(new ChangedHandler() 
	    {
	        public void onChanged(ChangedEvent event)
	          {
        	    	 id_tipo_nov_cont.clearValue();
             
	               if (combo.getValueAsString()!=null)	            
	          {	            	
                if(combo.getValueAsString().equalsIgnoreCase(caco_liq_base_gest_cartera)){
		            	
	            	id_tipo_nov_cont.removeAllAttributeFilter();
	            	id_tipo_nov_cont.addAttributeFilter("aplica_cartera", "1");		            
	           
	            }
	            }
	               
	           if (combo.getValueAsString()!=null)	            
	          {	            	
				if(combo.getValueAsString().equalsIgnoreCase(caco_liq_soli_reintegro)){
		            	
	            	id_tipo_nov_cont.removeAllAttributeFilter();
	            	id_tipo_nov_cont.addAttributeFilter("aplica_cartera", "0");		            
	         
	            }
	            }
		           
	          }
	          });
		
		id_tipo_nov_cont = new CcTipoNovedadContrato();		
		// This starting filter matches combo's default option, the portfolio liquidation report.
		id_tipo_nov_cont.addAttributeFilter("aplica_cartera", "1");
		id_tipo_nov_cont.setAutoFetchData(true);
		id_tipo_nov_cont.setRedrawOnChange(true);
		
		saldo_pendiente = new BooleanItem("saldo_pendiente", "Saldo Pendiente");
		saldo_pendiente.setDefaultValue(true);
		saldo_pendiente.setTooltip("Solo filtra las novedades con saldo pendiente.");
		
		estado_nombre = new CcTextItem("aplica_salvedad_nombre","aplica_salvedad_nombre");
		estado_nombre.setDefaultValue("Todos");
		
	    String[] estados = new String[]{Estados.SI.getNombre(),Estados.NO.getNombre()};
	    
	    estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("aplica_salvedad_comp","Aplica Salvedad",estados,null);
	    // Clicking the picker empties it, so the user picks again from scratch, and the validator
	    // blocks submission until something is chosen.
	    estadoCompleto.addClickHandler(new ClickHandler()
	  		{
	  			@Override
	  			public void onClick(ClickEvent event) 
	  			{
	  				estadoCompleto.clearValue();		
	  			}
	  		});
	    estadoCompleto.setRequired(true);
	    
	    
	    estado = new CcTextItem("aplica_salvedad","Aplica Salvedad");
	    estado.setDefaultValue(Estado.TODOS.getEstado());
	    estado.setVisible(false);
	    
	    // Named "estado" in the submitted criteria, even though it holds the contract state and
	    // not the salvedad.
	    estadocon = new CcTextItem("estado","Activos");
	    estadocon.setVisible(false);
	    
	    String[] estadoscon= new String[]{Estadoscon.ACTIVO.getNombre(),Estadoscon.INACTIVO.getNombre()};
		// Starts on "Activo", which is consistent with estadocon's TRUE default.
		selection = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado Contrato", estadoscon,Estadoscon.ACTIVO.getNombre());
		selection.setRequired(true);
		
		saldo_pendiente.setColSpan(4);
		
		FormItem[] array={nombre_reporte,id_anhos,id_meses,id_tipo_contrato,contrato,entidad,supervisor,estado,estadoCompleto,estado_nombre,estadocon,selection,saldo_pendiente,combo,id_tipo_nov_cont};

		 return array;
    }

	
    /**
     * No date items, so eventoBoton1 passes null as the date list to DateToolSH.mapDateToCriteria.
     */
    protected FormItem[] filterFechas() 
	{
		return null;
	}
	
	/**
	 * Maps combo's label to a service name and stores that label in nombre_reporte as a side
	 * effect. It returns "" when no option matches or combo is empty.
	 */
	protected String defineServicioJasper() 
	{
		if(combo.getValueAsString()!=null)	            
           {	            	
         if(combo.getValueAsString().equalsIgnoreCase(caco_liq_base_gest_cartera)){
	            
	            nombre_reporte.setValue(caco_liq_base_gest_cartera);
	            return "caco_liq_base_gest_cartera" ;	            
	            
	        }
	         }
	            
        if(combo.getValueAsString()!=null)	            
       {	            	
     if(combo.getValueAsString().equalsIgnoreCase(caco_liq_soli_reintegro)){
     	            
     	nombre_reporte.setValue(caco_liq_soli_reintegro);
         return "caco_liq_soli_reintegro" ;	            
        
		        
		     }
		     }
        
		    
		return "";
	}
	
	

	@Override
	protected void eventoBoton1()
	{
		// Nothing runs unless every required item and custom validator passes.
		if(getFilterForm().validate())
		{
			SC.confirm("Este proceso puede tardar varios minutos.", new BooleanCallback() 
			{							
				@Override
				public void execute(Boolean value)
				{										
					if(value)
					{
						// This grid is never shown; it only serves as a fetch target on the cache
						// data source used to read progress.
						final ListGrid fantasma = new ListGrid();
						fantasma.setDataSource(MemCacheHandlerDS.getInstance());				
					
						// cri2 carries only the progress key, while cri carries the form values
						// plus the same key. This lets the poll read the progress written for this
						// run.
						Criteria cri2 = new Criteria();
						cri2.addCriteria("progress_key","generar_caco_liq");
					
						Criteria cri = new Criteria();
						cri = DateToolSH.mapDateToCriteria(getFilterForm(),  filterFechas());
					
						cri.addCriteria("progress_key","generar_caco_liq");
					
						final WinModalProgressBar progreso = new WinModalProgressBar();						
						// The bar's maximum of 100 matches the percentage read back in the
						// "resultado" attribute.
						progreso.progressBarInit("Generación", "Espere un momento por favor", 100, true, false);
							
						// Consulta cada segundo el avance del proceso hasta llegar al 100%
						t = new Timer()
						{
							// Each tick invalidates the cache first, so fetchData goes to the
							// server again instead of returning the previous tick's record.
							public void run() 						
							{
								fantasma.invalidateCache();
								fantasma.fetchData(cri2, new DSCallback()
								{
													
									@Override
									public void execute(DSResponse response, Object rawData, DSRequest request) 							
									{																	
										if(response.getStatus() == RPCResponse.STATUS_SUCCESS)
										{
											ListGridRecord[] arr = fantasma.getRecords();
											
											if(arr != null && arr.length > 0)
										
											{			
												// Only the first record is read; its "resultado"
												// must parse as an integer or parseInt throws.
												Record temp = arr[0];								
																							
												if(temp.getAttribute("resultado") != null)
												{
													valor = temp.getAttributeAsString("resultado");
													
												    progreso.progressBarIncremento("generar_caco_liq" + ": " + valor , Integer.parseInt(valor));
												
												    // Reaching 100 stops the polling and refreshes the
												    // results through eventoFiltrarTransaction.
												    if(Integer.parseInt(valor) >= 100)
												    {
												    	t.cancel();														    																						    	
														AlertMessagePanel.getInstance().successfulMessage("Generación exitosa.");							
											            eventoFiltrarTransaction();
												    }																																							
												}											
											}
										}																	
									}																					
								});														
							}															
						};
						
					
						// Polling starts before the liquidation request is sent and repeats every
						// 1000 ms until one of the callbacks cancels t.
						t.scheduleRepeating(1 * 1000);
						
						LiquidacionCarteraContratoDS.getInstance().fetchData(cri, new DSCallback() 
						{
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) 
							{
								// Shows any error carried in the response before the status is
								// checked.
								WinModalError.mostrarMensaje(response, rawData, request);
									
								// On failure the poll stops and the bar shows the error. On
								// success this callback also shows the message and refreshes,
								// while the timer keeps polling until it reads 100.
								if(response.getStatus() != RPCResponse.STATUS_SUCCESS)
								{
									t.cancel();
									progreso.progressBarError("Error en la generación", true);
									return;
								}
								
								AlertMessagePanel.getInstance().successfulMessage("Generación exitosa.");							
								eventoFiltrarTransaction();
								
							}
							
						});						
					}					
				}
			});			
		}
	}

	/**
	 * valor holds the last progress text read by the poll. t is a field so that both callbacks can
	 * cancel the same timer; a new run reassigns it.
	 */
	private String valor="";
	private Timer t;

	
}
