/*
 * Builds the general portfolio status report per customer, with a required date range, optional
 * beneficiary, debit type and currency filters, and an expandable result grid. Each change to the
 * end date copies its month and year into the hidden per_fin and vig_fin items. Each date handler
 * resets its own date to the other one when the range comes out inverted. visualizarComponent
 * builds a parent holder over EstadoCarteraPorClienteSUMDS with a child holder over
 * EstadoCarteraPorClienteCreSUMDS, linked by a list of query fields, and adds a header row for the
 * chosen currency.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.sum.EstadoCarteraPorClienteCreSUMDS;
import net.oblabex.cartera.client.ds.sum.EstadoCarteraPorClienteSUMDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipMon;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.ConsultaTR;

/**
 * Reporte de Estado General Cartera por Cliente
 */
public class ReEstadoGeneralCliente extends ConsultaTR {
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcMes perfin;
	private CcAnho vigFin;
	private CcTipoDebito tipo_debito;
	private CcMaeTer beneficiario;
	private CcTipMon tipoMoneda;
	private CcTextItem nomTipoMoneda;
	private DetailHolder compHolder;
	/**
	 * Parent result holder; compHolder is attached to it as the expandable child.
	 */
	private DetailHolder expa;
	
 
	public ReEstadoGeneralCliente(){
		init();
	}
	
	/**
	 * Relies on generarFilterItems having created every item used here.
	 */
	private void init(){
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		perfin.setVisible(false);
		vigFin.setVisible(false);
		tipo_debito.setTitle("Tipo Débito");
		tipo_debito.setName("id_tipo_debito");
		tipo_debito.setOnClickClear(true);
		beneficiario.setTitle("Beneficiario");
		beneficiario.setName("id_mae_ter");
		beneficiario.setOnClickClear(true);
		
	    fecha_ini.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// If the start date is after the end date, a confirm dialog opens. Example: a
				// start date of day 10 with an end date of day 1 in the same month is set back to
				// day 1 and gets focus.
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0 ) {
					SC.confirm(fecha_ini.getTitle(),"Fecha no puede ser mayor a "+fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {
						// The callback ignores the Boolean, so the reset happens whichever button
						// closes the dialog.
						public void execute(Boolean value) {
							fecha_ini.setValue(fecha_fin.getValueAsDate());
							fecha_ini.focusInItem();
						}
					});
				}
					
			}
		});
		fecha_fin.addChangedHandler(new ChangedHandler() {
    		public void onChanged(ChangedEvent event) {
    			// Month and year are taken from the end date before the range check. Example: an
    			// end date in March of year Y sets per_fin to 3 and vig_fin to Y.
    			perfin.setValue(Integer.parseInt(DateToolSH.getMonth(fecha_fin.getValueAsDate())));
    			vigFin.setValue(Integer.parseInt(DateToolSH.getYear(fecha_fin.getValueAsDate())));
    			
    			// Mirror of the start date check: an end date before the start date is set back to
    			// the start date.
    			if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0) {
					SC.confirm(fecha_fin.getTitle(),"Fecha no puede ser menor a "+fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {				
						public void execute(Boolean value) {
							fecha_fin.setValue(fecha_ini.getValueAsDate());
							fecha_fin.focusInItem();
			 			}
					});
				}
    		}
    	}); 
		// Hidden item that carries the currency's display name, which visualizarComponent sets or
		// clears.
		nomTipoMoneda.setVisible(false);
		getFiltrarButton().setWidth(150);
		setTitulo("Estado General de Cartera por Cliente");
		setDrag(true);
	}

	@Override
	public Canvas visualizarComponent() {
		/***************************************************FIELDS HIJOS************************************************************************/
		/**
		 * DETALLE HIJO DE ESTADO GENERAL POR CLIENTE
		 */
		this.compHolder = new DetailHolder(EstadoCarteraPorClienteCreSUMDS.getInstance().getConsultaDS(), EstadoCarteraPorClienteCreSUMDS.getInstance(),EstadoCarteraPorClienteCreSUMDS.getInstance().getFieldsLabel());
		compHolder.setCriteria(getCriteriaFilter());
		compHolder.setCriteria(getCriteriaFilter());
		
		/************************************DETALLE DE EXPANSION*********************************************************************************/
		Collection<String> QueryFields = new ArrayList<String>();
		/*FIELDS QUE BUSCO EN EL LISTGRID*/
		QueryFields.add("id_producto");
		QueryFields.add("fecha_ini");
		QueryFields.add("fecha_fin");
		QueryFields.add("id_debito");
		QueryFields.add("id_vencimiento");
		QueryFields.add("per_fin");
		QueryFields.add("vig_fin");
		
		/*DETALLE DE CABECERA DEL LISTGRID*/
		/**
		 * DETALLE PADRE DE ESTADO GENERAL POR CLIENTE
		 */
		this.expa = new DetailHolder(EstadoCarteraPorClienteSUMDS.getInstance().getConsultaDS(),EstadoCarteraPorClienteSUMDS.getInstance(),EstadoCarteraPorClienteSUMDS.getInstance().getFieldsLabel());
		// With no currency, only the date row is shown and nom_tip_mon is cleared. With a
		// currency, a second header row shows its display name, and nom_tip_mon receives that same
		// name.
		if(tipoMoneda.getValue()==null){
			expa.setDetFields(new String[][] {
					{"Fecha inicial",this.fecha_ini.getValueAsStringOblaBex(), "Fecha final", this.fecha_fin.getValueAsStringOblaBex()} });
			this.nomTipoMoneda.clearValue();
		}else{
			expa.setDetFields(new String[][] {
					{"Fecha inicial",this.fecha_ini.getValueAsStringOblaBex(), "Fecha final", this.fecha_fin.getValueAsStringOblaBex()},
					{"Debito en Moneda", this.tipoMoneda.getDisplayValue()} });
			this.nomTipoMoneda.setValue(tipoMoneda.getDisplayValue());
		}		
		expa.setCriteria(getCriteriaFilter());
		expa.setChild(QueryFields, compHolder);
		this.expa.setAutoExpand(false);
		this.expa.setCheckExpand(true);
		setTituloAlterno(getTitulo());
		return expa;
	}

	@Override
	protected FormItem[] generarFilterItems() {
		this.fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial",true,true);
		this.fecha_fin = new CcDateItem("fecha_fin", "Fecha final",false,true);
		// perfin and vigFin are renamed per_fin and vig_fin, hidden in init, and filled only from
		// fecha_fin's changed handler.
		this.perfin=new CcMes();
		perfin.setName("per_fin");
		this.vigFin=new CcAnho();
		vigFin.setName("vig_fin");
		this.tipo_debito=new CcTipoDebito();
		this.beneficiario=new CcMaeTer();
		this.tipoMoneda=new CcTipMon();
		tipoMoneda.setTitle("Débito en Moneda");
		tipoMoneda.setOnClickClear(true);
		this.nomTipoMoneda=new CcTextItem("nom_tip_mon","NomTipMon");
		FormItem[] array = new FormItem[] {fecha_ini, fecha_fin,perfin, vigFin,beneficiario,tipo_debito, tipoMoneda, nomTipoMoneda};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array=new FormItem[]{fecha_ini, fecha_fin};
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Name of the Jasper service used for this screen's report export.
		return "inf_general_cliente";
	}
	

}
