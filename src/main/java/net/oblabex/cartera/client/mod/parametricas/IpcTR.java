/*
 * Defines the IPC value editor, bound to IpcDS, filtered by year and month selectors that clear
 * when clicked. inicializar needs both selectors, which generarFilterItems creates, and it runs a
 * first query as soon as the screen is built.
 */
package net.oblabex.cartera.client.mod.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.parametricas.IpcDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class IpcTR extends CompoundEditorTR {

    // COMPONENTES
    private String titulo = "Valor IPC";
    private CcAnho id_anhos;
    private CcMes id_meses;

    public IpcTR() {
        super(IpcDS.getInstance());
        inicializar();
    }

    //INICIALIZADOR
    public void inicializar() {
        setTitulo(titulo);
        setUrlAdmin(true);
        getButton1().setVisible(true);
        getButton2().setVisible(true);
        getButton3().setVisible(true);
        getButton4().setVisible(false);

        //Establecer Filtros default para consultar las celdas
        id_meses.clearValue();
        // The month filter is cleared just before this, so the first query is not limited to one
        // month.
        eventoFiltrarTransaction();
    }

    /**
     * Overrides the superclass hook even without the annotation. The selectors assigned here must
     * exist before inicializar uses id_meses.
     */
    protected FormItem[] generarFilterItems() {
        id_anhos = new CcAnho();
        id_anhos.setOnClickClear(true);
        id_meses = new CcMes();
        id_meses.setOnClickClear(true);
        
        FormItem[] array = {id_anhos, id_meses};
        return array;
    }

    protected FormItem[] filterFechas() {
        return null;
    }

    protected String defineServicioJasper() {
        return IpcDS.getInstance().JASPER_NAME.toString();
    }
}
