/*
 * Filters, lists, annuls and emails titular circularization records in a SmartGWT screen built on
 * FiltroGeneralTR and backed by RegistroCircularizacionTitularDS. The filter items are created in
 * generarFilterItems, and inicializar then hides and wires them, so it relies on those items
 * already existing. Selecting a grid row drives whether the Anular button is enabled. The grid
 * offers a per-row download link and a per-row email button. Button 3 sends one request for every
 * loaded row that has an email and polls a cache data source once a second for the progress of
 * that request.
 */
package net.oblabex.cartera.client.mod.transaction.circularizacion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RecordList;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.MemCacheHandlerDS;
import net.oblabex.cartera.client.ds.transaccion.RegistroCircularizacionTitularDS;
import net.oblabex.cartera.client.ds.transaccion.RegistroCircularizacionTitularDS.Fields;
import net.oblabex.client.util.Empresa;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.WinModalProgressBar;
import net.oblabex.client.util.winModal.acciones.AccionesWinModalCampoUnico;

public class RegistroCircularizacionTitularTR extends FiltroGeneralTR
{
	private final String titulo = "Registro de Circularización de Titular";
	private CcTextItem nombre_reporte;
	private ListGridSH adminGrid;
	  /**
	   * Last progress value read by the polling timer in eventoBoton3, kept as the string the
	   * server returned.
	   */
	  String valor="";
	  /**
	   * Polling timer shared across calls of eventoBoton3, so a new send can cancel the previous
	   * poll before starting its own.
	   */
	  Timer t;
	ListGridSH ciculartit ;
	private CcDateItem fechaIni; 
	private CcDateItem fechaFin; 

	private CcTextItem titulo_minero;
	private CcTextItem titular;
	private CcTextItem id_circularizacion;
	private SelectItem estadoCompleto;
	private CcTextItem estado;

	/**
	 * Labels offered in the multi-select state filter; the changed handler in inicializar turns
	 * the chosen labels into an Estado value in the hidden estado item.
	 */
	protected enum Estados
	{
		ACTIVO("Activo"), ANULADO("Anulado");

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

	public RegistroCircularizacionTitularTR()
	{
		super(RegistroCircularizacionTitularDS.getInstance());
		inicializar();
	}

	public void inicializar()
	{
		this.setTitulo(titulo);
		this.setDrag(true);
		this.getButton1().setVisible(true);
		this.getButton1().setTitle("Nuevo");
		this.getButton1().setIcon("./icon/add.png");
		this.getButton2().setVisible(true);
		this.getButton2().setTitle("Anular");
		this.getButton2().setIcon("./buttons/cancel.png");
		
		this.getButton3().setVisible(true);
		this.getButton3().setTitle("Envío de Circularizaciones");
		this.getButton3().setWidth(200);
		this.getButton3().setIcon("./icon/email.png");
		this.getButton4().setVisible(false);
		this.getButton5().setVisible(false);
		this.nombre_reporte.setVisible(false);
		this.titulo_minero.setVisible(false);

		estadoCompleto.setRedrawOnChange(true);
		// Passes only when at least one state label is selected, so clearing the select makes the
		// filter form fail validation.
		CustomValidator val = new CustomValidator()
		{

			@Override
			protected boolean condition(Object value)
			{
				return estadoCompleto.getValues().length != 0;
			}
		};
		estadoCompleto.setValidators(val);
		estadoCompleto.addChangedHandler(new ChangedHandler()
		{
			@Override
			public void onChanged(ChangedEvent event)
			{
				String s = estadoCompleto.getValueAsString();
				if (s == null) return;
				if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre()))
				{
					estado.setValue(Estado.TODOS.getEstado());
				}
				else if (s.contains(Estados.ACTIVO.getNombre()))
				{
					estado.setValue(Estado.TRUE.getEstado());
				}
				else if (s.contains(Estados.ANULADO.getNombre()))
				{
					estado.setValue(Estado.FALSE.getEstado());
				}
				else
				{
					estado.setValue("");
				}
			}
		});
		estadoCompleto.setValues(Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre());
	}

	/**
	 * Enables Anular only for a selected row whose estado attribute is true; no selection or an
	 * already annulled row disables it, which keeps eventoBoton2 from running without a selected
	 * record.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord)
	{
		if (listGridRecord == null)
		{
			this.getButton2().disable();
			return;
		}

		if (listGridRecord.getAttributeAsBoolean(Fields.estado.toString()))
		{
			this.getButton2().enable();
		}
		else
		{
			this.getButton2().disable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems()
	{
		// Hidden item that carries the screen title as the report name among the filter values.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fechaIni = new CcDateItem("fecha_ini", "Fecha Registro", true);
		fechaFin = new CcDateItem("fecha_fin", "Fecha Registro", false);
		fechaIni.setRequired(true);
		fechaFin.setRequired(true);
		// Ties the two date items together so the range they form can be checked; both are also
		// required for validation.
		DateToolSH.validarRangoFechas(fechaIni, fechaFin);

		titulo_minero = new CcTextItem("id_referencia2", "Título");
		titulo_minero.setOnClickClear(true);
		titulo_minero.setWidth(200);

		titular = new CcTextItem("num_doc", "Titular");
		titular.setOnClickClear(true);
		titular.setWidth(200);
		// Only digits can be typed into the titular document filter.
		titular.setKeyPressFilter("[0-9]");

		id_circularizacion = new CcTextItem("id_circularizacion", "No. Circularización");
		id_circularizacion.setOnClickClear(true);
		id_circularizacion.setWidth(200);

		String[] estados = new String[] { Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre() };
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado",  estados, null);
		// Any click on the select wipes its current choice, so the user re-picks the states and
		// the validator flags an empty pick.
		estadoCompleto.addClickHandler(new ClickHandler()
		{

			@Override
			public void onClick(ClickEvent event)
			{
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);

		// Hidden item under the field name "estado"; its value comes only from the changed handler
		// in inicializar.
		estado = new CcTextItem("estado", "Estado");
		estado.setVisible(false);

		return new FormItem[] { nombre_reporte, fechaIni, fechaFin, id_circularizacion,  titulo_minero, 
				titular, estadoCompleto, estado };
	}

	@Override
	protected FormItem[] filterFechas()
	{
		return new FormItem[] { fechaIni, fechaFin };
	}

	@Override
	protected String defineServicioJasper()
	{
		return RegistroCircularizacionTitularDS.getInstance().JASPER_NAME.toString();
	}

	@Override
	protected ListGridSH defineAdminGrid()
	{
		adminGrid = new ListGridSH()
		{

		};

		// eventoBoton3 reads the grid's loaded record list, so a large page size lets one fetch
		// bring in the rows that the bulk send covers.
		adminGrid.getListGrid().setDataPageSize(6000);
		adminGrid.setTituloGrilla("Circularizaciones");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		adminGrid.setJasperConfiguration(new JasperRecordComponent()
		{

			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record)
			{
				final Record finalRecord = record;
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler()
				{

					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event)
					{
						// Builds the file download URL from the configured service_url, then
						// appends every criterion taken from the filter form and dates as
						// "&name=value", and finally the functionality tag and the row's adjunto
						// as file_name.
						String url =AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+ "file/list.json" + ServicesPropertiesHandler .getInstance() .getAdicionalesSF();

						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),
								filterFechas());

						for (String s : cri.getAttributes())
						{
							url += "&" + s + "=" + cri.getAttribute(s);
						}
						url += "&funcionalidad=circularizacion&"+ "file_name=" + finalRecord.getAttributeAsString(Fields.adjunto.toString());
						// Opens the download in a new browser window rather than replacing the
						// current page.
						com.google.gwt.user.client.Window.open(url, "", "");
					}
				});
			}
		});

		adminGrid.setRecordComponent(new RecordComponent()
		{
			@Override
			public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record)
			{
				// A single record per rendered button; each accepted send overwrites its
				// attributes before calling the report service.
				final Record finalRecord = new Record();		
				// Only the envio column gets a component; every other field returns null and shows
				// its plain value.
				if (fieldName.equalsIgnoreCase(Fields.envio.toString()))

				{
					ImgButton envio = new ImgButton();
					envio.setShowDown(false);
					envio.setShowRollOver(false);
					envio.setLayoutAlign(Alignment.CENTER);
					envio.setSrc("./icon/email.png");
					envio.setPrompt("Envío");
					envio.setHeight(16);
					envio.setWidth(16);
					envio.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler()
					{
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event)
						{
							// The message window opens only when the row has an email; otherwise
							// the user is told which titular document has no email.
							if(record.getAttribute(Fields.correo.toString())!=null)
							{								
								final WinModal win = new WinModal();
								WinModalAcciones acc = new WinModalAcciones()
								{
									DynamicForm dyn;
									FormItem mensaje;
									@Override
									public void postDraw()
									{
									}

									@Override
									public boolean permiteCancelar()
									{
										return true;
									}

									@Override
									public void eventoCancelar()
									{
										win.getWindow().destroy();
									}

									@Override
									public void eventoAceptar(WinModal winModal)
									{											
											
											// Copies the row's report, reference, circularization,
											// year and contact fields plus the mail server and
											// sender address from application properties into the
											// request record.
											finalRecord.setAttribute("nombre_reporte",record.getAttribute(Fields.adjunto.toString()));
											finalRecord.setAttribute("id_referencia2",record.getAttribute(Fields.id_referencia2.toString()));
											finalRecord.setAttribute("envio_correo","true");
											finalRecord.setAttribute("id_circularizacion",record.getAttribute(Fields.id_circularizacion.toString()));
											finalRecord.setAttribute("id_anhos",record.getAttribute(Fields.id_anhos.toString()));
											finalRecord.setAttribute("ipServidorCorreo",AppPropertiesHolder.getInstance().getPropiedadAplicacion("ipServidorCorreo").getValue());
											
											finalRecord.setAttribute("email_envio",AppPropertiesHolder.getInstance().getPropiedadAplicacion("correoEnvio").getValue());
											// The message is optional; when given, its accents are
											// stripped before sending.
											if (mensaje.getValue() != null )
											finalRecord.setAttribute("mensaje",quitarTilde(mensaje.getValue().toString()));
											finalRecord.setAttribute(Fields.num_doc.toString(),record.getAttribute(Fields.num_doc.toString()));											
											finalRecord.setAttribute("1","1");
											finalRecord.setAttribute(Fields.razon_soc.toString(),record.getAttribute(Fields.razon_soc.toString()));
											finalRecord.setAttribute(Fields.correo.toString(),record.getAttribute(Fields.correo.toString()));
											// datos_usuario is a seven-part ';' string: num_doc,
											// the constant 1, razon_soc without accents, correo,
											// an empty part, id_referencia2 and adjunto, e.g.
											// "900;1;Mina Sur;x@y;;T-7;c.pdf". eventoBoton3 builds
											// the same shape for each row.
											String datosUsuario=record.getAttribute(Fields.num_doc.toString())+";"+"1"+";"+quitarTilde(record.getAttribute(Fields.razon_soc.toString()))+";"+record.getAttribute(Fields.correo.toString())+";"+";"+record.getAttribute(Fields.id_referencia2.toString())+";"+record.getAttribute(Fields.adjunto.toString());
											finalRecord.setAttribute("datos_usuario",datosUsuario);
											// Generates the ca_carta_cir_tit PDF with the email
											// flags set, then closes the window and re-runs the
											// filter so the grid shows the updated state.
											jasperService(ConsultaGenerica.FormatJasper.PDF, "ca_carta_cir_tit",finalRecord);											
											win.getWindow().destroy();
											
											eventoFiltrarTransaction();
									}

									@Override
									public String defineTituloWinModal()
									{
										return "Mensaje Correo";
									}

									@Override
									public Canvas defineCuerpoWinModal()
									{
										mensaje= new CcTextItem("mensaje","Mensaje del Correo");
										mensaje.setHeight(100);
										dyn = new DynamicForm();
										dyn.setNumCols(4);
										dyn.setFields(mensaje);	
										
										return dyn;
									}
								};

								win.setWinModalAcciones(acc);
								win.setWidth(400);
								win.setHeight(200);
								win.setEspacioTop("5%");
								win.iniciarWinModal();
							}	
							else
							{								
								SC.say("El titular("+record.getAttribute(Fields.num_doc.toString())+") no tiene correo.");
							}
						};
					});
					return envio;
				}
				return null;
			}
		});
		return adminGrid;

	}
	/**
	 * Replaces the five accented vowels and ñ, in both cases, with plain letters, e.g. "Señor
	 * Álvarez" becomes "Senor Alvarez"; other characters pass through unchanged. texto must not be
	 * null, since replace is called on it directly.
	 */
	public String quitarTilde(String texto){
		String nombre_texto=texto;
		nombre_texto=nombre_texto.replace("á","a");
		nombre_texto=nombre_texto.replace("é","e");
		nombre_texto=nombre_texto.replace("í","i");
		nombre_texto=nombre_texto.replace("ó","o");
		nombre_texto=nombre_texto.replace("ú","u");
		nombre_texto=nombre_texto.replace("ñ","n");
		
		nombre_texto=nombre_texto.replace("Á","A");
		nombre_texto=nombre_texto.replace("É","E");
		nombre_texto=nombre_texto.replace("Í","I");
		nombre_texto=nombre_texto.replace("Ó","O");
		nombre_texto=nombre_texto.replace("Ú","U");
		nombre_texto=nombre_texto.replace("Ñ","N");
		
		return nombre_texto;
	}
	@Override
	protected void eventoBoton1()
	{
		// Opens the new-circularization window with an empty record and criteria, handing it this
		// screen so it can work with the listing.
		WinModal win = new WinModal();
		ListGridRecord record = new ListGridRecord();
		Criteria criteria = new Criteria();
		WinModalAcciones acc = new NuevaCircularizacionAcciones(this, win, record, criteria);
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(300);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}

	@Override
	protected void eventoBoton2()
	{
		// Grid bound to the data source only to issue the removeData request below; it is never
		// displayed.
		final ListGrid list = new ListGrid();
		list.setDataSource(RegistroCircularizacionTitularDS.getInstance());

		// Requires a selected row; cambiaSelectedRecord keeps this button disabled when there is
		// none.
		Record record = this.getSelectedRecord();

		String id_plan_adquisicion = record.getAttributeAsString(Fields.id_circularizacion.toString());

		// The confirmation shows the row's id_circularizacion, held in a variable named
		// id_plan_adquisicion.
		SC.ask("¿Seguro que desea ANULAR la circularización Nº " + id_plan_adquisicion + "?", new BooleanCallback()
		{
			@Override
			public void execute(Boolean value)
			{
				if (value != null && value)
				{
					WinModal modalAnular = new WinModal();

					modalAnular.setHeight(200);

					TextAreaItem item = new TextAreaItem("razon", "Motivo Anulación");
					item.setWidth(250);

					AccionesWinModalCampoUnico anular = new AccionesWinModalCampoUnico("Anular Circularización", item)
					{
						@Override
						public void postDraw()
						{
						}

						@Override
						protected void razon(String valueAsString)
						{
							// Marks the record as annulled ("0") with the entered reason and sends
							// it as a remove request, so the data source's remove operation
							// receives both values.
							record.setAttribute(Fields.estado.toString(), "0");
							record.setAttribute(Fields.motivo_anu.toString(), valueAsString);
							list.removeData(record, new DSCallback()
							{
								@Override
								public void execute(DSResponse response, Object rawData, DSRequest request)
								{
									WinModalError.mostrarMensaje(response, rawData, request);

									// A non-zero status means the request failed; the message has
									// already been shown, so the grid is left as it is.
									if (response.getStatus() != 0)
									{
										return;
									}
									// On success the screen is flagged to refresh and re-filtered.
									setActualizarAlVolver(true);
									eventoFiltrarTransaction();
								}
							});
						}

					};
					modalAnular.setWinModalAcciones(anular);

					modalAnular.iniciarWinModal();
				}
			}
		});
	}
	@Override
	protected void eventoBoton3()
	{
		// Nothing opens unless the filter form validates, which requires both dates and at least
		// one state.
		if(this.getFilterForm().validate())
		{
			final WinModal win = new WinModal();
			WinModalAcciones acc = new WinModalAcciones()
			{
				DynamicForm dyn;
				FormItem mensaje;

				@Override
				public void postDraw()
				{
				}

				@Override
				public boolean permiteCancelar()
				{
					return true;
				}
				@Override
				public void eventoCancelar()
				{
					win.getWindow().destroy();					
				}
				@Override
				public void eventoAceptar(WinModal winModal)
				{
					ListGrid fantasma = new ListGrid();
					fantasma.setDataSource(MemCacheHandlerDS.getInstance());
					final Criteria cri2 = new Criteria();
					// Progress is looked up by the key "circularizacion" and the current username;
					// the same key goes to the report URL as PARAM_progress_key, which links the
					// poll to this send.
					cri2.addCriteria("progress_key", "circularizacion");
					cri2.addCriteria("username",AppPropertiesHolder.getInstance().getProperty("username"));
					final WinModalProgressBar progreso = new WinModalProgressBar();
					progreso.progressBarInit("PDF de Circularización", "Espere un momento por favor", 100, true, false);
					// polls the server-side progress of the PDF generation every second
					if (t != null)
						t.cancel();
					t = new Timer()
					{
						@Override
						public void run()
						{
							// Drops cached rows so each tick fetches the current progress from the
							// server.
							fantasma.invalidateCache();
							fantasma.fetchData(cri2, new DSCallback()
							{
								@Override
								public void execute(DSResponse response, Object rawData, DSRequest request)
								{
									// Any failed fetch stops polling and shows an error in the
									// progress bar.
									if (response.getStatus() != 0)
									{
										t.cancel();
										progreso.progressBarError("Error en el envio de PDF", true);
									}
									if (response.getStatus() == 0)
									{
										ListGridRecord[] arr = fantasma.getRecords();
										if (arr != null && arr.length > 0)
										{
											Record temp = arr[0];
											if (temp.getAttribute("resultado") != null)
											{
												// resultado is read as an integer percentage: e.g.
												// "40" moves the bar to 40, and 100 or more stops
												// the timer, shows success and refreshes the grid. A
												// non-numeric value would make parseInt throw.
												valor = temp.getAttributeAsString("resultado");
												progreso.progressBarIncremento("PDF: " + valor, Integer.parseInt(valor));

												if (Integer.parseInt(valor) >= 100)
												{
													t.cancel();
													AlertMessagePanel.getInstance().successfulMessage("Envio de PDF exitoso.");									
													eventoFiltrarTransaction();
												}
											}
										}
									}

								}
							});
						}
					};

					// Polling starts before the report request is opened, so progress is tracked
					// from the moment the send begins.
					t.scheduleRepeating(1000);
					final Record finalRecord = new Record();		
					RecordList record=getAdminGrid().getListGrid().getRecordList();
					String datosUsuario="";	
					String datos="";										
					finalRecord.setAttribute("nombre_reporte","Circularización de Titular");	
					// Each setting is also appended to datos as a PARAM_ query parameter, and
					// datos forms the query string of the report URL.
					datos+="&PARAM_nombre_reporte=Circularización de Titular";
					finalRecord.setAttribute("envio_correo","true");
					datos+="&PARAM_envio_correo=true";
					finalRecord.setAttribute("ipServidorCorreo",AppPropertiesHolder.getInstance().getPropiedadAplicacion("ipServidorCorreo").getValue());
					datos+="&PARAM_ipServidorCorreo="+AppPropertiesHolder.getInstance().getPropiedadAplicacion("ipServidorCorreo").getValue();
					finalRecord.setAttribute("email_envio",AppPropertiesHolder.getInstance().getPropiedadAplicacion("correoEnvio").getValue());
					datos+="&PARAM_email_envio="+AppPropertiesHolder.getInstance().getPropiedadAplicacion("correoEnvio").getValue();
					if (mensaje.getValue() != null )
					{
						finalRecord.setAttribute("mensaje",quitarTilde(mensaje.getValue().toString()));
						datos+="&PARAM_mensaje="+quitarTilde(mensaje.getValue().toString());
					}
					datos +="&PARAM_username="+AppPropertiesHolder.getInstance().getProperty("username");
					datos +="&format=PDF&PARAM_progress_key=circularizacion";
					Boolean separador=false;
					// Walks every loaded grid row, skips rows without an email and joins the
					// others with "/", e.g. two rows give "A;1;...;a.pdf/B;1;...;b.pdf".
					for(int i=0,j=1,cont=1;i<record.getLength();i++,j++)
					{
						if(record.get(i).getAttribute(Fields.correo.toString())!=null)
						{												
							if(separador)
							{
								datosUsuario+="/";
							}
							datosUsuario+=record.get(i).getAttribute(Fields.num_doc.toString())+";1;"+quitarTilde(record.get(i).getAttribute(Fields.razon_soc.toString()))+";"+record.get(i).getAttribute(Fields.correo.toString())+";"+";"+record.get(i).getAttribute(Fields.id_referencia2.toString())+";"+record.get(i).getAttribute(Fields.adjunto.toString());												
							separador=true;											
						}
					}	
					finalRecord.setAttribute("datos_usuario",datosUsuario);	
					// datosUsuario holds ';', '/' and spaces, so it is query-encoded before being
					// appended.
					datos+="&PARAM_datos_usuario="+URL.encodeQueryString(datosUsuario);
					// The entidad_cliente property must be an integer; only values 1 and 5 add an
					// anexo_emp suffix of "_" followed by the name that Empresa gives for that
					// value.
					int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
					String anexo_emp="";
					if(aplica_emp==1 || aplica_emp==5)
					{
						Empresa emp=new Empresa();
						anexo_emp="_"+emp.getEntidadNom(aplica_emp);
						datos+="&PARAM_anexo_emp="+anexo_emp;
					}
					// Opens the report URL in a browser window, which makes the report server
					// generate and send the PDFs while the timer tracks progress.
					genWindow(datosUsuario, ServicesPropertiesHandler.getInstance().getJasper_url()+"ca_carta_cir_tit"+datos, 0);										
						
						// The message window closes and the grid refreshes at once, without
						// waiting for the send; the timer keeps running after the window is gone.
						win.getWindow().destroy();									
						eventoFiltrarTransaction();								
				}
	
				@Override
				public String defineTituloWinModal()
				{
					return "Mensaje Correo";
				}
	
				@Override
				public Canvas defineCuerpoWinModal()
				{
					mensaje= new CcTextItem("mensaje","Mensaje de Correo");
					mensaje.setHeight(100);				
					dyn = new DynamicForm();
					dyn.setNumCols(4);
					dyn.setFields(mensaje);
					return dyn;
				}
			};
	
			win.setWinModalAcciones(acc);
			win.setWidth(400);
			win.setHeight(200);
			win.setEspacioTop("5%");
			win.iniciarWinModal();
		}
	}
	
	/**
	 * Calls the browser's window.open with the URL, using datosUsuario as the window name and
	 * fixed size and feature flags; because the browser targets windows by name, an already open
	 * window with the same name is reused.
	 */
	public static native void genWindow(String datosUsuario,String url,int popup)/*-{
																			window.open(url, datosUsuario, "location=1,status=1,scrollbars=1,height=854,width=640");
																			}-*/;

}
