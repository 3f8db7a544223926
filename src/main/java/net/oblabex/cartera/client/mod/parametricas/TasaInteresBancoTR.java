/*
 * Defines the editor for the current bank interest rate, bound to TasaInteresBancoDS, filtered by
 * year and month selectors that clear when clicked, plus a hidden report-name item. inicializar
 * uses the items that generarFilterItems creates, clears the month and runs a first query straight
 * away.
 */
package net.oblabex.cartera.client.mod.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.parametricas.TasaInteresBancoDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class TasaInteresBancoTR extends CompoundEditorTR {

    // COMPONENTES
    private final String titulo = "Tasa de Interés Bancario Corriente";
    private CcTextItem nombre_reporte;
    private CcAnho id_anhos;
    private CcMes id_meses;

    public TasaInteresBancoTR() {
        super(TasaInteresBancoDS.getInstance());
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
        
        // Kept in the filter form so its value, the screen title, travels as the report name
        // without being shown.
        nombre_reporte.setVisible(false);

        //Establecer Filtros default para consultar las celdas
        id_meses.clearValue();
        // The month filter is cleared just before this, so the first query covers every month that
        // matches the year filter.
        eventoFiltrarTransaction();
    }

    @Override
    protected FormItem[] generarFilterItems() {
        // Each selector clears itself on click, so the user can drop one criterion before
        // filtering again.
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        id_anhos = new CcAnho();
        id_anhos.setOnClickClear(true);
        id_meses = new CcMes();
        id_meses.setOnClickClear(true);
        
        FormItem[] array = {nombre_reporte, id_anhos, id_meses};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return TasaInteresBancoDS.getInstance().JASPER_NAME.toString();
    }
}
