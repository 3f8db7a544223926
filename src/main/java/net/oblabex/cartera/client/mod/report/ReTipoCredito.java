package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.parametricas.AreaDS;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

/**
 * Area lookup with a free-text filter and an active-only checkbox. Results open in a window built
 * by consulta().
 */
public class ReTipoCredito extends ConsultaGenerica {

	/** Data source relacionado con la opcion compomenu */
	private AreaDS areaDS;
	/** Filtros de busqueda */
	private TextItem nombreodesc;
	private CheckboxItem estado;

	/**
	 * Set to 850 here, and read by nothing else in this class.
	 */
	private int sizeWin;

	public ReTipoCredito() {
		setDrag(false);
		this.sizeWin = 850;
		this.setTitulo("Consulta Area");
		// Only the data source is fixed at construction. The filter items are built later by
		// generarFilterItems.
		this.setUrlAdmin(true);

		// Seteamos parametros por defecto al objeto para esta clase
		areaDS = AreaDS.getInstance();
	}

	/**
	 * Este metodo debe construirse en las clases inferiores, de tal forma que nos devuelva los Items a ser
	 * empleacios en este TR.
	 */
	protected FormItem[] generarFilterItems() {
		nombreodesc = new TextItem("input", "Nombre o Descripción");
		nombreodesc.setWidth(400);

		estado = new CheckboxItem();
		estado.setName("estado");
		estado.setTitle("Estado");
		// Unchecked by default, so all areas are listed unless the user narrows to active ones.
		estado.setDefaultValue(false);

		estado.addItemHoverHandler(new ItemHoverHandler() {
			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar solo las areas activadas";
				// The prompt is set again on every hover event, and it is the same text each time.
				estado.setPrompt(prompt);
			}
		});

		FormItem array[] = { nombreodesc, estado };
		return array;
	}

	/**
	 * Este metodo debe estar sobrecargado en las clases inferiores, a fin de nos devuelva las fechas que se podrán validar
	 * en este TR.
	 */
	protected FormItem[] filterFechas() {
		// null means this lookup has no date range to validate.
		return null;
	}

	/**
	 * Service para generar informe Jasper.
	 */
	protected String defineServicioJasper() {
		return AreaDS.getInstance().JASPER_NAME;
	}

	/**
	 * En esta opcion el usuario no ingreso ninguna criteria, por lo que la opcion de ingresar maestra es la
	 * consulta; necesita sobrecargar este metodo y emitir el proceso de Visulización
	 */
	protected DetailWindowVisualizer eventoFiltrar() {
		// Filtering always opens the same area window, whatever criteria were entered.
		return consulta();
	}

	/*********************************** métodos privados ***********************************************************************************/

	/**
	 * Nos mostrara la consulta de Area
	 */
	private DetailWindowVisualizer consulta() {
		// obtenemos el componente de visualizacion de Area
		DetailHolder compHolder = new DetailHolder(areaDS, null,
				areaDS.getFieldsLabel());
		// seteamos el criteria compuesto en el servicio DETAILDS
		compHolder.setCriteria(this.getCriteriaFilter());
		// instanciamos un visualizador tipo ventana
		DetailWindowVisualizer win = new DetailWindowVisualizer(" Consulta Area "
				+ this.getNumFiltro(), 0, compHolder, 0);
		// The window title carries the filter number, so each filter run gets a distinct title.
		return win;
	}

}
