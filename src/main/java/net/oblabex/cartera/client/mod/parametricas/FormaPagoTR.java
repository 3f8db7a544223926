/*
 * Defines the payment-method editor, bound to FormaPagoDS, with no visible filter. Start and end
 * times are entered through two hour/minute widgets in the edit form. Before each save, a hook
 * joins each widget's values into text and writes it to hidden text fields. initFields looks up
 * those edit-form fields by datasource field name, so the edit form must hold them when
 * inicializar runs.
 */
package net.oblabex.cartera.client.mod.parametricas;

import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.parametricas.FormaPagoDS;
import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcHoraMin;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class FormaPagoTR extends CompoundEditorTR {

    //COMPONENTES
    private ListGridRecord record;
    private ListGridSH adminGrid;
    private CcHoraMin canvas_ini, canvas_fin;
    private DynamicForm dyn_ini, dyn_fin;
    private CcTextItem hora_ini, hora_fin;
    private final String titulo = "Forma de Pago";
    private CcTextItem nombre_reporte;

    public FormaPagoTR() {
        super(FormaPagoDS.getInstance());
        inicializar();
    }

    public void inicializar() {
        setTitulo(titulo);
        setDrag(true);
        setUrlAdmin(true);
        getFilterForm().setVisible(false);
        getFiltrarButton().setVisible(false);
        getButton3().setVisible(true);

        // Runs before saving, so the hidden text fields carry the time the user picked. Hour 8,
        // minutes 30 and period AM become "8:30 AM". It reads canvas_ini and canvas_fin, which
        // initFields assigns.
        setAccionesPreGuardado(new PostSecuencia() {

            @Override
            public void accionesPostSecuencia() {
                String var_ini = canvas_ini.getHora().getValue().toString() + ":" +
                            canvas_ini.getMinutos().getValue().toString() + " " +
                            canvas_ini.getHorario().getValue().toString();
                hora_ini.setValue(var_ini);                        
                String var_fin = canvas_fin.getHora().getValue().toString() + ":" +
                            canvas_fin.getMinutos().getValue().toString() + " " +
                            canvas_fin.getHorario().getValue().toString();
                hora_fin.setValue(var_fin);
            }
        });

        nombre_reporte.setVisible(false);

        initFields();
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        // Any open edit layout is hidden whenever the selection changes. Button 3 is enabled only
        // while a row is selected.
        hideEditLayout(null);
        if (listGridRecord == null) {
            getButton3().disable();
            return;
        }
        getButton3().enable();
    }

    /**
     * The CcHoraMin casts go through Object because getField is typed as FormItem. The text fields
     * are hidden because only the pre-save hook fills them.
     */
    private void initFields() {
        hora_ini = (CcTextItem) editForm.getField(FormaPagoDS.Fields.hora_ini_text.toString());
        hora_ini.setVisible(false);
        hora_fin = (CcTextItem) editForm.getField(FormaPagoDS.Fields.hora_fin_text.toString());
        hora_fin.setVisible(false);
        canvas_ini = (CcHoraMin) (Object) editForm.getField(FormaPagoDS.Fields.canvas_hora_ini.toString());
        canvas_ini.setVisible(true);
        canvas_fin = (CcHoraMin) (Object) editForm.getField(FormaPagoDS.Fields.canvas_hora_fin.toString());
        canvas_fin.setVisible(true);
        dyn_ini = (DynamicForm) canvas_ini.getCanvas();
        dyn_fin = (DynamicForm) canvas_fin.getCanvas();
    }

    @Override
    protected FormItem[] generarFilterItems() {
        // Hidden item whose default is the screen title, used as the report name; it is the only
        // filter item.
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        FormItem array[] = {nombre_reporte};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return FormaPagoDS.getInstance().JASPER_NAME;
    }
}
