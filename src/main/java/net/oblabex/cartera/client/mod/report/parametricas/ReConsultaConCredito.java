/*
 * Provides the credit-concept query screen, whose two checkboxes mean the opposite of the values
 * the grid and report filter on. consulta negates "estado" and "aplica_bn" in the criteria before
 * building the DetailHolder. buttonFormat briefly writes the negated values into the filter form,
 * lets the base class build the report, then writes the user's values back. Ticking a box
 * therefore widens the result: it also includes inactive concepts, or those where the bank does
 * not apply.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import java.util.Collection;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.parametricas.ConCreditoDS;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

public class ReConsultaConCredito extends ConsultaGenerica {
	private ConCreditoDS conCreditoDS;
	private TextItem  nombreodesc;
	private int sizeWin;
	private CheckboxItem estado;
	private CheckboxItem aplica;
	
	public ReConsultaConCredito() {
		this.setDrag(false);
		this.sizeWin =850;
		this.setTitulo("Consulta Concepto crédito");
		this.setUrlAdmin(true);
		// This instance feeds consulta. defineServicioJasper fetches its own through
		// getInstance().
		this.conCreditoDS = ConCreditoDS.getInstance();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// The width is 300 here, narrower than on the other screens, since this form holds three
		// items.
		this.nombreodesc =new TextItem("input","Descripción o Desc. Corta");
		this.nombreodesc.setWidth(300);
		this.estado =new CheckboxItem();
		this.estado.setName("estado");
		// The box is titled "Inactivos" but stored as "estado". Its checked value is negated in
		// consulta and buttonFormat before use.
		this.estado.setTitle("Inactivos");
		this.estado.setDefaultValue(false);
		this.aplica = new CheckboxItem();
		// aplica_bn is negated the same way, so ticking "No Aplica banco" sends aplica_bn = false.
		this.aplica.setName("aplica_bn");
		this.aplica.setTitle("No Aplica banco");
		this.aplica.setDefaultValue(false);
		this.estado.addItemHoverHandler(new ItemHoverHandler() {

		    public void onItemHover(ItemHoverEvent event) {
		        String prompt ="Seleccionelo, para mostrar tambien los conceptos de crédito inactivos.";
		        estado.setPrompt(prompt);
		    }
		});
		this.aplica.addItemHoverHandler(new ItemHoverHandler() {

			public void onItemHover(ItemHoverEvent event) {
				String prompt ="Seleccionelo, para mostrar tambien los conceptos de crédito en los que No Aplica banco.";
				aplica.setPrompt(prompt);
			}
		});
		// The array order puts the text first, then estado, then aplica_bn.
		FormItem[] items = {this.nombreodesc,this.estado,this.aplica};
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return ConCreditoDS.getInstance().JASPER_NAME;
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		return consulta();
	}
	
	@Override
	protected void buttonFormat(FormatJasper formato, String servicio, Collection<String> detalle) {
		// el reporte lleva las casillas como las pide la grilla (consulta())
		Criteria out = this.getCriteriaFilter();
		// Reads the user's values from out, then writes their negations into the form. For
		// example, ticked Inactivos (true) means super.buttonFormat sees estado = false.
		getFilterForm().setValue("estado", !out.getAttributeAsBoolean("estado"));
		getFilterForm().setValue("aplica_bn", !out.getAttributeAsBoolean("aplica_bn"));
		// The base report call must run between the two writes, so it reads the negated form
		// values.
		super.buttonFormat(formato, servicio, detalle);
		// out still holds the values read before the first write, so these two lines put back
		// exactly what the user had ticked.
		getFilterForm().setValue("estado", out.getAttributeAsBoolean("estado"));
		getFilterForm().setValue("aplica_bn", out.getAttributeAsBoolean("aplica_bn"));
	}

	private DetailWindowVisualizer consulta() {
		DetailHolder compHolder;
		compHolder = new DetailHolder(conCreditoDS, null,conCreditoDS.getFieldsLabel());
		Criteria out = this.getCriteriaFilter();
		// Same negation as the report path. An untouched form (false, false) reaches the grid as
		// estado = true and aplica_bn = true.
		out.setAttribute("estado", !out.getAttributeAsBoolean("estado"));
		out.setAttribute("aplica_bn", !out.getAttributeAsBoolean("aplica_bn"));
		// The negated criteria are set on the holder. The filter form itself is left as the user
		// set it.
		compHolder.setCriteria(out);
		DetailWindowVisualizer win = new DetailWindowVisualizer( " Consulta Concepto Crédito " + this.getNumFiltro(), 0,compHolder, 0);
		return win;
	}
}
