/*
 * Builds a report query screen for a general account statement, filtered by date range,
 * beneficiary and debit type, plus either a title reference or a contract chosen by year. The
 * constructor reads the entidad_cliente application property and then runs init. init attaches
 * change and click handlers to the filter items that generarFilterItems creates, so those items
 * must exist before init runs. Client value 5 switches the screen to contract mode, and values 2
 * or 7 show two extra export buttons. visualizarComponent turns the filter criteria into an
 * expandable master grid with a nested detail grid.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.query.DebitoNotaDS;
import net.oblabex.cartera.client.ds.sum.EstadoCuentaTituloMineroCreSUMDS;
import net.oblabex.cartera.client.ds.sum.EstadoCuentaTituloMineroSUMDS;
import net.oblabex.cartera.client.ds.transaccion.ContratoDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.cartera.client.mod.cc.contrato.CcContrato;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ReEstadoGeneralTituloMinero extends ConsultaTR {
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	/**
	 * perfin and vigFin are hidden and only mirror the month and year of fecha_fin, so the query
	 * receives per_fin and vig_fin without the user typing them.
	 */
	private CcMes perfin;
	private CcAnho vigFin;
	
	private CcTextItem titulo;
	private CcAnho id_anhos_cont;
	private CcContrato id_contrato;
	private CcTipoDebito tipo_debito;
	private CcMaeTer beneficiario;
	private DetailHolder compHolder;
	private DetailHolder expa;
	
	/**
	 * SI and NO serve both as the labels shown in combo_auto and as the values its change handler
	 * compares against, so changing one text without the other breaks the mapping to text_auto.
	 */
	public final String SI="Con intereses automaticos";
	public final String NO="Sin intereses automaticos";
	private RadioGroupItem combo_auto;
	private CcTextItem text_auto;
	/**
	 * Stays 0 unless the property equals 5, and every contract-mode check in init compares against
	 * this field.
	 */
	private int entidad_cliente=0;
	
	public ReEstadoGeneralTituloMinero(){
		// Integer.parseInt throws NumberFormatException if the property value is not a plain
		// integer, which aborts construction before init runs.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		// Solo la entidad 5 filtra por contrato
		if(aplica_emp==5) {
			entidad_cliente=aplica_emp;
		}
		
		init();
	}

	private void init() {
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		this.perfin.setVisible(false);
		this.vigFin.setVisible(false);
		
		tipo_debito.setTitle("Tipo Débito");
		tipo_debito.setName("id_tipo_debito");
		tipo_debito.setOnClickClear(true);
		
		beneficiario.setTitle("Beneficiario");
		beneficiario.setName("id_mae_ter");
		beneficiario.setOnClickClear(true);
		
		fecha_ini.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// A positive compareTo means the start date is after the end date. The callback
				// then copies fecha_fin into fecha_ini without reading the answer.
				if((fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate())>0)) {
					SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a "+fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {
						
						@Override
						public void execute(Boolean value) {
							fecha_ini.setValue(fecha_fin.getValueAsDate());
							fecha_ini.focusInItem();
						}
					});
				}
			}
		});
		fecha_fin.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Recomputes the hidden month and year from the new end date before validating it,
				// so a month string such as "03" becomes 3.
				perfin.setValue(Integer.parseInt(DateToolSH.getMonth(fecha_fin.getValueAsDate())));
				vigFin.setValue(Integer.parseInt(DateToolSH.getYear(fecha_fin.getValueAsDate())));
				// A negative compareTo means the end date is before the start date. The callback
				// resets fecha_fin to fecha_ini and recomputes per_fin and vig_fin, otherwise they
				// would keep the rejected date's month and year.
				if((fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate())<0)) {
					SC.confirm(fecha_fin.getTitle(), "Fecha no puede ser menor a "+fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {
						
						@Override
						public void execute(Boolean value) {
							fecha_fin.setValue(fecha_ini.getValueAsDate());
							perfin.setValue(Integer.parseInt(DateToolSH.getMonth(fecha_fin.getValueAsDate())));
							vigFin.setValue(Integer.parseInt(DateToolSH.getYear(fecha_fin.getValueAsDate())));
							fecha_fin.focusInItem();
						}
					});
				}
			}
		});
		
		this.titulo.setOnClickClear(true);
		this.titulo.setWidth(200);
		
		this.getFiltrarButton().setWidth(150);
		if(entidad_cliente==5) {
			setTitulo("Estado General de Cuenta por Contrato");
		}else {
			setTitulo("Estado General de Cuenta por Titulo Minero");
		}
		setDrag(true);
		
		// Reads the same property again, without the 5-only filter, to decide whether clients 2
		// and 7 get the extra buttons.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
				
		if(aplica_emp == 2
			|| aplica_emp ==7) 
		{
			getButton1().setVisible(true);
			getButton1().setTitle("Estado con Fac. POS");
			getButton1().setWidth(170);
			getButton1().setIcon("./buttons/pdf.png");
			
			getButton2().setVisible(true);
			getButton2().setTitle("Estado con Fac. POS");
			getButton2().setWidth(170);
			getButton2().setIcon("./buttons/xls.png");
		}
		
		// Keeps the hidden text_auto, which is sent as aplica_intereses, in step with the radio.
		// Clearing it first means a value matching neither label leaves it empty.
		combo_auto.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				text_auto.clearValue();
				if(combo_auto.getValueAsString().equalsIgnoreCase(SI)){
					text_auto.setValue(1);
				}
				if(combo_auto.getValueAsString().equalsIgnoreCase(NO)){
					text_auto.setValue(0);
				}
				
			}
		});
		
		// Clicking the contract item empties it and the title. fetchData then reloads its options,
		// which are tied to id_anhos_cont through addItemFiltro.
		id_contrato.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				id_contrato.clearValue();
				titulo.clearValue();
				id_contrato.redraw();
				id_contrato.fetchData();
			}
		});
		
		// The item is shown only in contract mode, and the year item below uses the same rule.
		id_contrato.setShowIfCondition(new FormItemIfFunction() {
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if(entidad_cliente == 5){
					return true;
				}
				return false;
			}
		});
		id_anhos_cont.setShowIfCondition(new FormItemIfFunction() {
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if(entidad_cliente == 5){
					return true;
				}
				return false;
			}
		});
		
		// In contract mode the hidden titulo is filled from the chosen contract's referencia
		// attribute, so the id_referencia2 criterion still carries a reference.
		id_contrato.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				titulo.clearValue();
				if(id_contrato.getSelectedRecord()!=null) {
					titulo.setValue(id_contrato.getSelectedRecord().getAttributeAsString(ContratoDS.Fields.referencia.toString()));				
				}
			}
		});
		
		if(entidad_cliente == 5) {
			titulo.setVisible(false);
		}
		
		// A new year invalidates a contract chosen under the old one, so the year, the contract
		// and the derived title are cleared together.
		id_anhos_cont.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				id_anhos_cont.clearValue();
				id_contrato.clearValue();
				titulo.clearValue();
			}
		});
	}

	@Override
	public Canvas visualizarComponent() {
		// compHolder is the child grid backed by EstadoCuentaTituloMineroCreSUMDS. It is built
		// first because expa receives it in setChild.
		compHolder = new DetailHolder(EstadoCuentaTituloMineroCreSUMDS.getInstance().getConsultaDS(), EstadoCuentaTituloMineroCreSUMDS.getInstance(),
				EstadoCuentaTituloMineroCreSUMDS.getInstance().getFieldsLabel());

		compHolder.setCriteria(this.getCriteriaFilter());
		compHolder.setCriteria(this.getCriteriaFilter());
		// Lists the field names handed to setChild together with compHolder, linking each expanded
		// master row to its detail rows.
		Collection<String> QueryFields = new ArrayList<String>();
		QueryFields.add("id_producto");
		QueryFields.add("fecha_ini");
		QueryFields.add("fecha_fin");
		QueryFields.add("id_debito");
		QueryFields.add("id_vencimiento");
		QueryFields.add("per_fin");
		QueryFields.add("vig_fin");
		
		expa = new DetailHolder(EstadoCuentaTituloMineroSUMDS.getInstance().getConsultaDS(), 
				EstadoCuentaTituloMineroSUMDS.getInstance(),
				EstadoCuentaTituloMineroSUMDS.getInstance().getFieldsLabel());
		
		
		// The grid header shows the chosen date range as label and value pairs.
		expa.setDetFields(new String[][] { { "Fecha inicial", fecha_ini.getValueAsStringOblaBex(), "Fecha final",fecha_fin.getValueAsStringOblaBex() } });
		expa.setCriteria(this.getCriteriaFilter());
		expa.setChild(QueryFields, compHolder);
		expa.setAutoExpand(false);
		expa.setCheckExpand(true);
		setTituloAlterno(getTitulo());
		return expa;
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Creates every filter item. The year item comes first because the contract item takes it
		// as a filter through addItemFiltro.
		id_anhos_cont =  new CcAnho();
		id_anhos_cont.setName("id_anhos_cont");
		id_anhos_cont.setTitle("Año del Contrato");

		id_contrato = new CcContrato();
		id_contrato.addItemFiltro(id_anhos_cont);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, true);
		
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false, true);
		perfin= new CcMes();
		perfin.setName("per_fin");
		
		vigFin = new CcAnho();
		vigFin.setName("vig_fin");
		
		tipo_debito = new CcTipoDebito();
		beneficiario = new CcMaeTer();
		
		// The item name id_referencia2 is the key under which the title reference enters the
		// criteria.
		this.titulo = new CcTextItem("id_referencia2", "Título");
		
		// The default SI matches text_auto's default of 1, so both agree before the user touches
		// the radio.
		combo_auto =new RadioGroupItem("tipo_auto","Presentar en el PDF/XLS ND");
		combo_auto.setValueMap(SI,NO);
		combo_auto.setDefaultValue(SI);
		combo_auto.setVertical(false);
		
		// Campo oculto: 1 con intereses automaticos, 0 sin ellos
		text_auto= new CcTextItem(DebitoNotaDS.Fields.aplica_intereses.toString(), "text_auto");
		text_auto.setVisible(false);
		text_auto.setDefaultValue(Integer.valueOf(1));
		
		FormItem[] array = { fecha_ini, fecha_fin,perfin,vigFin,beneficiario,tipo_debito,
							id_anhos_cont,id_contrato,titulo,
							combo_auto,text_auto };
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		// Only the two date items are returned as the screen's date filters.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return EstadoCuentaTituloMineroSUMDS.getInstance().JASPER_NAME;
	}
	
	
	@Override
	protected void eventoBoton1() {
		// Exports a PDF using the report name with "_fact_pos" appended and all filter form values
		// as a record. eventoBoton2 does the same as XLS.
		jasperService(ConsultaGenerica.FormatJasper.PDF, EstadoCuentaTituloMineroSUMDS.getInstance().JASPER_NAME.toString()+"_fact_pos", getFilterForm().getValuesAsRecord());
	}
	
	@Override
	protected void eventoBoton2() {
		jasperService(ConsultaGenerica.FormatJasper.XLS, EstadoCuentaTituloMineroSUMDS.getInstance().JASPER_NAME.toString()+"_fact_pos", getFilterForm().getValuesAsRecord());
	}
}
