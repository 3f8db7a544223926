/*
 * Defines the contract alert type editor, bound to TipoAlertaContratoDS. Its only filter item is
 * the hidden report name, and the whole filter form is hidden, so the screen lists without any
 * criteria.
 */
package net.oblabex.cartera.client.mod.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.parametricas.TipoAlertaContratoDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class TipoAlertaContratoTR extends CompoundEditorTR {

    // COMPONENTES
    private final String titulo = "Tipo Alerta Contrato";
    private CcTextItem nombre_reporte;

    public TipoAlertaContratoTR() {
        super(TipoAlertaContratoDS.getInstance());
        inicializar();
    }

    public void inicializar() {
        setTitulo(titulo);
        setUrlAdmin(true);
        
        getButton1().setVisible(true);
        getButton2().setVisible(true);
        getButton3().setVisible(true);
        getButton4().setVisible(false);
        
        // The filter form is hidden as well, because its only item, the report name, is never
        // shown.
        nombre_reporte.setVisible(false);
        getFilterForm().setVisible(false);
    }

    @Override
    protected FormItem[] generarFilterItems() {
        // Hidden item whose default is the screen title, used as the report name.
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        FormItem[] array = {nombre_reporte};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return TipoAlertaContratoDS.getInstance().JASPER_NAME.toString();
    }

}
