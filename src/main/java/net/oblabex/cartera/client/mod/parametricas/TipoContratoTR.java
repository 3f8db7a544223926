/*
 * Defines the contract type editor, bound to TipoContratoDS, filtered by a narrow centred code
 * field that clears on click, plus a hidden report-name item; buttons 1 to 3 are shown and button
 * 4 is hidden.
 */
package net.oblabex.cartera.client.mod.parametricas;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.parametricas.TipoContratoDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class TipoContratoTR extends CompoundEditorTR {

    // COMPONENTES
    private final String titulo = "Tipo de Contrato";
    private CcTextItem nombre_reporte;
    private CcTextItem codigo;

    public TipoContratoTR() {
        super(TipoContratoDS.getInstance());
        inicializar();
    }

    public void inicializar() {
        setTitulo(titulo);
        setUrlAdmin(true);

        getButton1().setVisible(true);
        getButton2().setVisible(true);
        getButton3().setVisible(true);
        getButton4().setVisible(false);

        // Hides nombre_reporte, which generarFilterItems must have created before this runs.
        nombre_reporte.setVisible(false);
    }

    @Override
    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        // The field name "codigo" is the filter key sent with the query. The 50-pixel width and
        // centred text suit short codes.
        codigo = new CcTextItem("codigo", "Código");
        codigo.setWidth(50);
        codigo.setTextAlign(Alignment.CENTER);
        codigo.setOnClickClear(true);
        
        FormItem[] array = {nombre_reporte, codigo};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return TipoContratoDS.getInstance().JASPER_NAME.toString();
    }

}
