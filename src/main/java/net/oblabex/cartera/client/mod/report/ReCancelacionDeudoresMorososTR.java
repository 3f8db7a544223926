/*
 * Sets up a fixed report of cancellations by delinquent debtors, filtered only by a cut-off date;
 * the filter and PDF buttons are hidden, and the report comes from the inf_cancel_deu.jrxml
 * template.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.transactions.items.ConsultaFijaTR;

public class ReCancelacionDeudoresMorososTR  extends ConsultaFijaTR
{

	private CcDateItem fecha_corte;
	
	public ReCancelacionDeudoresMorososTR()
	{
		inicializar();
	}
	
	private void inicializar()
	{
		setTitulo("Cancelación Deudores Morosos");
		getFiltrarButton().setVisible(false);
		getPdfButton().setVisible(false);
	}

	/**
	 * No results grid is built for this report, so null is returned.
	 */
	public ListGrid defineListGrid() {
		return null;
	}

	@Override
	protected FormItem[] generarFilterItems() 
	{
		fecha_corte = new CcDateItem("fecha_corte","Fecha corte",false);
		
		
		FormItem[] array = { fecha_corte };
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas()
	{
		FormItem[] array = { fecha_corte };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return "inf_cancel_deu.jrxml";
	}

}
