/*
 * Implements the payment-method query screen. The user filters by code or description, typed into
 * a text item keyed "input", and by an "estado" checkbox. eventoFiltrar delegates to consulta,
 * which wraps getCriteriaFilter() in a DetailHolder over FormaPagoDS and returns a
 * DetailWindowVisualizer. The Jasper report name comes from FormaPagoDS through
 * defineServicioJasper.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.parametricas.FormaPagoDS;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaFormaPago extends ConsultaGenerica {

	private FormaPagoDS pagoDS;
	private TextItem codigoodesc;
	private int sizeWin;
	private CheckboxItem estado;

	public ReConsultaFormaPago(){
		this.setDrag(false);
		this.sizeWin =850;
		this.setTitulo("Consulta Forma Pago");
		this.setUrlAdmin(true);
		// The kept instance is what consulta passes to the holder. The report name is read through
		// another getInstance() call.
		this.pagoDS = FormaPagoDS.getInstance();

	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		// The item searches by code or description, but it is keyed "input" like the free-text
		// items on the sibling screens.
		this.codigoodesc = new TextItem("input","Código o Descripción");
		this.codigoodesc.setWidth(400);
		
		this.estado = new CheckboxItem();
		this.estado.setName("estado");
		this.estado.setTitle("Estado");
		// The box is unchecked by default, so estado starts false.
		this.estado.setDefaultValue(false);
		this.estado.addItemHoverHandler(new ItemHoverHandler() {

			public void onItemHover(ItemHoverEvent event) {
				String prompt ="Seleccionelo, para mostrar solo las formas de pago activas";
				// The prompt text is applied on hover, and repeated hovers assign the same string.
				estado.setPrompt(prompt);
			}
		});
	    // The returned order is the text box, then the checkbox.
	    FormItem[] items = { this.codigoodesc, this.estado};
	    return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		// There is no date filter, so the method returns null.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return FormaPagoDS.getInstance().JASPER_NAME;
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		return consulta();
	}

	private DetailWindowVisualizer consulta() {
		DetailHolder compHolder;
		// A holder is created per filter run, with the null second argument and FormaPagoDS
		// labels.
		compHolder = new DetailHolder(pagoDS, null,pagoDS.getFieldsLabel());
		compHolder.setCriteria(getCriteriaFilter());
		// The title gets getNumFiltro() appended. For example, filter 2 gives " Consulta Forma
		// Pago 2".
		DetailWindowVisualizer win = new DetailWindowVisualizer(" Consulta Forma Pago " + this.getNumFiltro(), 0,compHolder, 0);
		return win;
	}
}
