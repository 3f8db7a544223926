/*
 * Defines the screen for contract entities: a CompoundEditorTR bound to EntidadContratoDS whose
 * filter holds a hidden report-name item and an entity selector, with buttons 1 to 3 shown and
 * button 4 hidden.
 */
package net.oblabex.cartera.client.mod.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.parametricas.EntidadContratoDS;
import net.oblabex.cartera.client.mod.cc.contrato.CcEntidadContrato;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class EntidadesContratoTR extends CompoundEditorTR {
    
    // COMPONENTES
    private final String titulo = "Entidades del Contrato";
    private CcTextItem nombre_reporte;
    private CcEntidadContrato entidad;

    public EntidadesContratoTR() {
        super(EntidadContratoDS.getInstance());
        inicializar();
    }

    /**
     * Hides nombre_reporte, which generarFilterItems must have created already.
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
        
        entidad = new CcEntidadContrato();
        
        FormItem[] array = {nombre_reporte, entidad};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        // Report service name taken from the datasource singleton.
        return EntidadContratoDS.getInstance().JASPER_NAME.toString();
    }

}
