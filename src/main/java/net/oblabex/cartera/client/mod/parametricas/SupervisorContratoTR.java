/*
 * Defines the contract-supervisor screen: a CompoundEditorTR bound to SupervisorContratoDS whose
 * filter has a hidden report-name item and a supervisor selector, with buttons 1 to 3 shown and
 * button 4 hidden.
 */
package net.oblabex.cartera.client.mod.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.parametricas.SupervisorContratoDS;
import net.oblabex.cartera.client.mod.cc.contrato.CcSupervisorContrato;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class SupervisorContratoTR extends CompoundEditorTR {

    // COMPONENTES
    private final String titulo = "Supervisores";
    private CcTextItem nombre_reporte;
    private CcSupervisorContrato supervisor;

    public SupervisorContratoTR() {
        super(SupervisorContratoDS.getInstance());
        inicializar();
    }

    /**
     * Hides nombre_reporte, which generarFilterItems must have created before this runs.
     */
    public void inicializar() {
        setTitulo(titulo);
        setUrlAdmin(true);
        
        getButton1().setVisible(true);
        getButton2().setVisible(true);
        getButton3().setVisible(true);
        getButton4().setVisible(false);
        
        nombre_reporte.setVisible(false);
    }

    @Override
    protected FormItem[] generarFilterItems() {
        // Hidden item whose default is the screen title, used as the report name.
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        
        supervisor = new CcSupervisorContrato();
        
        FormItem[] array = {nombre_reporte, supervisor};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        // Report service name taken from the datasource singleton.
        return SupervisorContratoDS.getInstance().JASPER_NAME.toString();
    }

}
