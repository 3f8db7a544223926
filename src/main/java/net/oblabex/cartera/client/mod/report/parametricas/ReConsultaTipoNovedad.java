/*
 * Builds a query screen for novelty types on top of ConsultaGenerica. The constructor sets the
 * title and admin URL mode and takes the TipoNovedadDS singleton. generarFilterItems supplies a
 * code-or-description text box and an 'estado' checkbox. When the user filters, eventoFiltrar
 * passes the current filter criteria into a detail window backed by that same data source, which
 * also names the Jasper report.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;

import net.oblabex.cartera.client.ds.parametricas.TipoNovedadDS;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

/**
 * Consulta Tipo Novedad
 */
public class ReConsultaTipoNovedad extends ConsultaGenerica {

    private TipoNovedadDS tipoNovDS;
    private TextItem codigoodesc;
    private int sizeWin;
    private CheckboxItem estado;


    public ReConsultaTipoNovedad(){
        setDrag(false);
        this.sizeWin=850;
        setTitulo("Consulta Tipo Novedad");
        setUrlAdmin(true);
        // Kept in a field so consulta() uses the same singleton for both the rows and their column
        // labels.
        tipoNovDS = TipoNovedadDS.getInstance();
    }

    @Override
    protected FormItem[] generarFilterItems() {
        // The item is named "input", so the typed text is sent in the criteria under that one key
        // whether it holds a code or a description.
        codigoodesc = new TextItem("input", "C\u00f3digo o Descripci\u00f3n");
        codigoodesc.setWidth(400);
        //Habilita el check 'estado'.
        estado = new CheckboxItem();
        estado.setName("estado");
        estado.setTitle("Estado");
        // Starts unchecked, so by default the filter does not limit results to active records.
        estado.setDefaultValue(false);
        estado.addItemHoverHandler(new ItemHoverHandler() {
            @Override
            public void onItemHover(ItemHoverEvent event) {
                String prompt = "Seleccionelo, para mostrar solo las formas de pago activas";
                // The tooltip is assigned on each hover rather than at creation; repeated hovers
                // just set the same text again.
                estado.setPrompt(prompt);

            }
        });
        //Crea Arreglo de Items Formulario
        FormItem[] array = {codigoodesc, estado};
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
        return TipoNovedadDS.getInstance().JASPER_NAME;
    }

    @Override
    protected DetailWindowVisualizer eventoFiltrar() {
        return consulta();
    }

    private DetailWindowVisualizer consulta() {
        DetailHolder compHolder = new DetailHolder(tipoNovDS, null, tipoNovDS.getFieldsLabel());
        // Criteria are read when the filter runs, so each window reflects the form values at that
        // moment.
        compHolder.setCriteria(getCriteriaFilter());
        // The title ends with getNumFiltro(), e.g. " Consulta Tipo Novedad 3" when it returns 3.
        DetailWindowVisualizer win = new DetailWindowVisualizer(" Consulta Tipo Novedad " + getNumFiltro(), 0, compHolder, 0);
        return win;
    }
}
