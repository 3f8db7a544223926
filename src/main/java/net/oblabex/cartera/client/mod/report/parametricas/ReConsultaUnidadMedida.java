/*
 * Builds a query screen for units of measure on top of ConsultaGenerica. The constructor sets the
 * title and admin URL mode and takes the UnidadMedidaDS singleton. generarFilterItems supplies a
 * name-or-description text box and an 'estado' checkbox. eventoFiltrar passes the current filter
 * criteria into a detail window over that data source, which also supplies the Jasper report name.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.parametricas.UnidadMedidaDS;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

/**
 * Consulta para unidades de medida
 */
public class ReConsultaUnidadMedida extends ConsultaGenerica{

    private UnidadMedidaDS unidadDS;
    private TextItem nombreodesc;
    private int sizeWin;
    private CheckboxItem estado;


    public ReConsultaUnidadMedida(){
        setDrag(false);
        this.sizeWin=850;
        setTitulo("Consulta Unidad de Medida");
        setUrlAdmin(true);
        // Stored once so consulta() reads rows and column labels from the same singleton.
        unidadDS = UnidadMedidaDS.getInstance();
    }

    @Override
    protected FormItem[] generarFilterItems() {
        // Named "input", so either a name or a description typed here reaches the criteria under
        // that single key.
        nombreodesc = new TextItem("input", "Nombre o Descripci\u00f3n");
        nombreodesc.setWidth(400);
        //Habilita el check 'estado'.
        estado = new CheckboxItem();
        estado.setName("estado");
        estado.setTitle("Estado");
        // Unchecked by default, so results are not restricted to active units unless the user
        // ticks it.
        estado.setDefaultValue(false);
        estado.addItemHoverHandler(new ItemHoverHandler() {
            @Override
            public void onItemHover(ItemHoverEvent event) {
                String prompt = "Seleccionelo, para mostrar solo las unidades de medida activadas";
                // The prompt is set each time the pointer hovers; setting it again has no further
                // effect.
                estado.setPrompt(prompt);

            }
        });
        //Crea Arreglo de Items Formulario
        FormItem[] array = {nombreodesc, estado};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    /**
     * Asigna el nombre del jasper
     * @return URL JASPER
     */
    @Override
    protected String defineServicioJasper() {
        // The report name is read from the data source singleton, the same one that feeds the
        // query window.
        return UnidadMedidaDS.getInstance().JASPER_NAME;
    }

    @Override
    protected DetailWindowVisualizer eventoFiltrar() {
        return consulta();
    }

    private DetailWindowVisualizer consulta() {
        DetailHolder compHolder = new DetailHolder(unidadDS, null, unidadDS.getFieldsLabel());
        // Criteria come from the filter form at the moment of filtering.
        compHolder.setCriteria(getCriteriaFilter());
        // The window title ends with getNumFiltro(), e.g. " Consulta Unidad Medida 2" when it
        // returns 2.
        DetailWindowVisualizer win = new DetailWindowVisualizer(" Consulta Unidad Medida " + getNumFiltro(), 0, compHolder, 0);
        return win;
    }
}
