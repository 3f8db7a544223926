/*
 * Editor for consumer price index values, filtered by the year and month selectors CcAnho and
 * CcMes, on CompoundEditorTR with the ValorIpcDS singleton. inicializar configures the title and
 * buttons, clears both selectors and runs a filter at once, so the first filter runs with both
 * selectors empty.
 */
package net.oblabex.cartera.client.mod.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.parametricas.ValorIpcDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class ValorIpcTR extends CompoundEditorTR {
	
	private String titulo = "Indice de precio al consumidor";
	private CcAnho id_anhos;
	private CcMes id_meses;
	
	
	public ValorIpcTR() {
		super(ValorIpcDS.getInstance());
		inicializar();
	}
	
	public void inicializar(){
		setTitulo(titulo);
		setUrlAdmin(true);
		getButton1().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getButton4().setVisible(false);
		// Both selectors must already exist from generarFilterItems; they are cleared before
		// eventoFiltrarTransaction so the first query carries no year or month value.
		id_anhos.clearValue();
		id_meses.clearValue();
		eventoFiltrarTransaction();
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		id_anhos = new CcAnho();
		id_anhos.setOnClickClear(true);
		id_meses = new CcMes();
		id_meses.setOnClickClear(true);
		FormItem[] items = {id_anhos,id_meses};
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return ValorIpcDS.getInstance().JASPER_NAME.toString();
	}

}
