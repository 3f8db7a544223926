/*
 * Sets up a per-customer account statement query filtered by a required year, month and customer,
 * displayed and exported through the EstadoCuentaPorClienteSUMDS data source. The year and month
 * feed a hidden end date through updateLastDay, and a hidden start date is set with
 * updateFirstDay(2000, 1); these two hidden items form the date pair returned by filterFechas.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

import net.oblabex.cartera.client.ds.sum.EstadoCuentaPorClienteSUMDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ReEstadoCuentaPorClienteTR extends ConsultaTR{

	private CcAnho anhos;
	private CcMes mes;
	private CcMaeTer cliente;
	private CcDateItem fecha;
	private CcDateItem fechaIni;

	public ReEstadoCuentaPorClienteTR() {
		setTitulo("Estado de Cuenta por Cliente");
		setDrag(true);
		inicializarItems();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		anhos = new CcAnho();
		mes = new CcMes();
		cliente = new CcMaeTer();
		fechaIni = new CcDateItem("fecha_ini", "Fecha ini", false);
		fecha = new CcDateItem("fecha_fin", "Fecha Fin", false);
		cliente.setTitle("Cliente");
		FormItem[] array = new FormItem[]{anhos, mes, cliente,fechaIni,fecha};
		return array;
	}

	/**
	 * Uses items created in generarFilterItems, so it must run after them; the constructor calls
	 * it after setting the title.
	 */
	private void inicializarItems() {
		cliente.setOnClickClear(true);
		cliente.setColSpan(4);
		cliente.setWidth(725);
		cliente.setRequired(true);
		
		fecha.setVisible(false);
		fechaIni.setVisible(false);
		fechaIni.updateFirstDay(2000, 1);
		
		anhos.setRequired(true);
		mes.setRequired(true);
		
		// A change to either the year or the month recomputes fecha from the current values of
		// both through updateLastDay.
		anhos.addChangedHandler(new ChangedHandler() {			
			public void onChanged(ChangedEvent event) {
				fecha.updateLastDay(Integer.valueOf(anhos.getValueAsString()), Integer.valueOf(mes.getValueAsString()));
			}
		});
		mes.addChangedHandler(new ChangedHandler() {			
			public void onChanged(ChangedEvent event) {				
				fecha.updateLastDay(Integer.valueOf(anhos.getValueAsString()), Integer.valueOf(mes.getValueAsString()));				
			}
		});
		fecha.setUseTextField(true);
		fecha.clearValue();
		// Initial computation, so fecha is derived from the starting year and month before the
		// user changes either one.
		fecha.updateLastDay(Integer.valueOf(anhos.getValueAsString()), Integer.valueOf(mes.getValueAsString()));	
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = new FormItem[]{fechaIni,fecha};
		return array;
	}
	
	@Override
	protected String defineServicioJasper() {
		return EstadoCuentaPorClienteSUMDS.getInstance().JASPER_NAME;
	}

	@Override
	public Canvas visualizarComponent() {
		BaseDataSource ds = EstadoCuentaPorClienteSUMDS.getInstance();
		// The holder gets the query data source, the summary data source itself and that source's
		// grid fields.
		DetailHolder holder = new DetailHolder(ds.getConsultaDS(), ds, ds.defineListGridFields());
		holder.setCriteria(getCriteriaFilter());
		return holder;
	}

}
