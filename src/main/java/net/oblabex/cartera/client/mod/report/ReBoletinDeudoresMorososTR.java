/*
 * Builds a fixed-query screen for the delinquent debtors bulletin with two Excel exports. The
 * filter button fetches the grid using the form criteria. Each of the two extra buttons asks the
 * user to confirm, sets informeDeudores and the hidden report-name item, snapshots the filter
 * values, and asks MemCacheHandlerDS whether the bulletin is still being generated. The Jasper
 * service is called only when that lookup succeeds without a true flag, and defineServicioJasper
 * then reads informeDeudores to choose the summary or the detailed report.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.BlurbItem;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.cartera.client.ds.MemCacheHandlerDS;
import net.oblabex.cartera.client.ds.report.BoletinDeudoresDS;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.ConsultaFijaTR;
import net.oblabex.client.util.winModal.WinModalError;

public class ReBoletinDeudoresMorososTR extends ConsultaFijaTR{

	private final String titulo="Boletin Deudores Morosos";
	
	private CcTextItem nombre_reporte;
	
	private CanvasItem line;
	
	private BlurbItem blurbItem;

	private CcDateItem fecha_ini;
	
	private CcDateItem fecha_fin;
	
	private CcTextItem tope;
	
	/**
	 * Set by the button handlers before the export; true selects the summary report and false the
	 * detailed one.
	 */
	private boolean informeDeudores;
	
	private ListGrid boletin;
		
	public ReBoletinDeudoresMorososTR() {
		inicializar();
	}

	/**
	 * Uses the items created by generarFilterItems, so it relies on that method having run inside
	 * the base constructor.
	 */
	private void inicializar() {
		setTitulo(titulo);
		getFiltrarButton().setVisible(true);
		tope.setMoney(true);
		tope.setOnClickClear(true);
		
		fecha_fin.setColSpan(4);
		
		// Button1 and button2 are repurposed as the two Excel exports, while the base PDF and
		// Excel buttons are hidden.
		getButton1().setIcon("silk/excel.png");
		getButton2().setIcon("silk/excel.png");
		getButton1().setVisible(true);
		getButton2().setVisible(true);
		
		getButton1().setTitle("Deudores");
		getButton2().setTitle("Detalle Deudores");
		getButton2().setWidth(150);
		
		getPdfButton().setVisible(false);
		getExcelButton().setVisible(false);
		
		getFiltrarButton().setTitle("Generar");
		getFiltrarButton().setIcon("./icon/start.png");
		getFiltrarButton().setTooltip("Se debe generar registros segun filtros");
		
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo);
	}

	@Override
	public void eventoFiltrarTransaction() {
		showResultadosLayout(null);
		getListGridConsulta().invalidateCache();
		if (isTieneFormItems()) {
			getListGridConsulta().fetchData(getCriteriaFilter(), new DSCallback() {
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					WinModalError.mostrarMensaje(response, rawData, request);
					if (response.getStatus() != 0)
						return;

				}
			});
		} else {
			getListGridConsulta().fetchData();
		}
	}
	
	@Override
	public ListGrid defineListGrid() {
		boletin = new ListGrid();
		boletin.setFields(BoletinDeudoresDS.getInstance().getFieldsLabel());
		boletin.setDataSource(BoletinDeudoresDS.getInstance());
		boletin.setHeight("300");
		boletin.setWidth("800");
		// Rows load only when eventoFiltrarTransaction fetches them.
		boletin.setAutoFetchData(false);
		boletin.setShowRecordComponents(true);    // Show record components in each row
		boletin.setShowRecordComponentsByCell(true);
		boletin.setShowAllRecords(false);
		boletin.setShowRowNumbers(true);
		boletin.setShowGridSummary(false);
		boletin.setSummaryRowDataSource(BoletinDeudoresDS.getInstance());
		boletin.setCanHover(true);
		boletin.setShowHover(true);
		boletin.setShowHoverComponents(true);
		return boletin;
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setValue(titulo);
		nombre_reporte.setVisible(false);
		
		line=new LineItem("linea","Saldo de Cartera a la Fecha de Generación del Informe").getLine();
		
		blurbItem=new BlurbItem();
		blurbItem.setValue("Cartera a la fecha actual segun fecha de vencimiento.");
		
		fecha_ini=new CcDateItem(BoletinDeudoresDS.Fields.fecha_ini.toString(), "Fecha Cartera Mora desde",true);
		
		fecha_fin=new CcDateItem(BoletinDeudoresDS.Fields.fecha_fin.toString(), "Fecha Cartera Mora hasta",false);
		
		tope=new CcTextItem(BoletinDeudoresDS.Fields.tope.toString(),"Tope minimo");
		
		// Only fecha_fin and tope are editable filters; the line, the blurb and the hidden report
		// name shape the layout and the submitted record.
		FormItem[] array={line,nombre_reporte,fecha_fin,blurbItem,tope};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array={fecha_fin};
		return array;
	}
	
	/**
	 * Returns the summary report name when informeDeudores is true and the detailed one otherwise,
	 * so it must be read after the flag is set.
	 */
	@Override
	protected String defineServicioJasper() {
		if (informeDeudores) {
			return "inf_cartera_deud";
		} else {
			return "inf_cartera_deud_det";
		} 
	}
	
	/**
	 * The detailed export follows the same steps as eventoBoton1, with informeDeudores false and "
	 * Detallado" appended to the report name.
	 */
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		SC.confirm("Recuerde antes generar el proceso para actualizar datos.", new BooleanCallback() {
			@Override
			public void execute(Boolean value) {
				if (value) {
					informeDeudores = false;
					// The name is set before getValuesAsRecord so that the snapshot sent to the
					// report carries the "Boletin Deudores Morosos Detallado" title.
					nombre_reporte.setValue(titulo+" Detallado");
					final Record finalRecord=getFilterForm().getValuesAsRecord();
					Criteria criteria=new Criteria();
					criteria.addCriteria("memcachevar", "generando_boletin_deu_morosos");
					// Asks the cache whether the generation flag is set; a failed lookup ends
					// silently without a report.
					MemCacheHandlerDS.getInstance().fetchData(criteria,new DSCallback() {
						@Override
						public void execute(final DSResponse response,Object rawData,DSRequest request) {
							if (response.getStatus()==0) {
								Record temp[] = response.getData();
								// An empty result or a missing resultado attribute counts as not
								// generating, so the export goes ahead.
								if(temp.length > 0 && temp[0] != null) {
									if (temp[0].getAttribute("resultado")!=null) {
										boolean flag=temp[0].getAttributeAsBoolean("resultado");
										// A true flag means generation is still running, so the
										// user is told to retry later and no report is requested.
										if(flag) {
											SC.say("Se esta generando boletin deudores morosos por favor intente mas tarde.");
											return;
										}
									}
								}
								// Exports as XLS using the filter values captured before the
								// asynchronous lookup.
								jasperService(ConsultaGenerica.FormatJasper.XLS,defineServicioJasper(),finalRecord);
							}
						}
					});
				}
			}
		});
	}

	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		SC.confirm("Recuerde antes generar el proceso para actualizar datos.", new BooleanCallback() {
			@Override
			public void execute(Boolean value) {
				if (value) {
					// A true value makes defineServicioJasper return inf_cartera_deud once the
					// cache check passes.
					informeDeudores = true;
					nombre_reporte.setValue(titulo);
					final Record finalRecord=getFilterForm().getValuesAsRecord();
					Criteria criteria=new Criteria();
					criteria.addCriteria("memcachevar", "generando_boletin_deu_morosos");
					MemCacheHandlerDS.getInstance().fetchData(criteria,new DSCallback() {
						@Override
						public void execute(final DSResponse response,Object rawData,DSRequest request) {
							if (response.getStatus()==0) {
								Record temp[] = response.getData();
								if(temp.length > 0 && temp[0] != null) {
									if (temp[0].getAttribute("resultado")!=null) {
										boolean flag=temp[0].getAttributeAsBoolean("resultado");
										if(flag) {
											SC.say("Se esta generando boletin deudores morosos por favor intente mas tarde.");
											return;
										}
									}
								}
								jasperService(ConsultaGenerica.FormatJasper.XLS,defineServicioJasper(),finalRecord);
							}
						}
					});
				}
			}
		});
	}
}
