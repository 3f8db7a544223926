/*
 * Lets an administrator pick a point of sale and edit the header and footer printed on its
 * invoices, with a preview. Filtering loads the points of sale into a single-selection grid.
 * Clicking a row copies that record into the preview and into an edit form bound to
 * PuntoVentaPOSDS, unescaping the header and footer first. Saving validates the form and sends it
 * with a shared callback. On failure the callback shows an error window and restores the form
 * values. On success it reloads the grid and refreshes the preview from the edited header and
 * footer. The clicked record is held in temporalRec between the click and the save callback.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.types.VisibilityMode;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;
import com.smartgwt.client.widgets.layout.SectionStack;
import com.smartgwt.client.widgets.layout.SectionStackSection;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.viewer.DetailViewer;

import java.util.Map;

import net.oblabex.cartera.client.ds.parametricas.PuntoVentaDS;
import net.oblabex.cartera.client.ds.parametricas.PuntoVentaPOSDS;
import net.oblabex.client.util.transactions.GenericTransaction;

/**
 * Reporte Puntos de Venta POS
 * Para edición de los encabezados y pie de página.
 */
public class RePuntoVentaPOS extends GenericTransaction {

    private ListGrid punto;
    private TextItem nombreodesc;
    private CheckboxItem estado;
    private CheckboxItem esPOS;
    private PuntoVentaDS puntoDS;
    private Record temporalRec;
    private DSCallback dsCallback;
    private DetailViewer printViewer;

    public RePuntoVentaPOS() {
        // All layout and handler setup happens here, so a new instance is ready to filter as soon
        // as it is built.
        inicializar();
    }

    /**
     * Inicializa la interfaz de usuario.
     */
    public void inicializar(){
        setUrlAdmin(true);
        //Oculta botones de la transacción.
        getButton4().setVisible(false);
        getButton3().setVisible(false);
        getButton2().setVisible(false);
        getButton1().setVisible(false);
        
        getFiltrarButton().setTitle("Filtrar");
        //Cambia el ancho del boton 'Filtrar' de la consulta.
        getFiltrarButton().setWidth(160);
        
        getFilterForm().setGroupTitle("Parametrizaci\u00f3n Factura");

        // Must run before any save, because eventoGuardar hands dsCallback to saveData and would
        // otherwise pass null.
        defineDSCallback();

        puntoDS = PuntoVentaDS.getInstance();

        //Visualizacion de los puntos de venta y sus reportes.
        //Stack para panel principal
        SectionStack printStack = new SectionStack();
        // MULTIPLE lets the grid section and the preview section stay expanded together.
        printStack.setVisibilityMode(VisibilityMode.MULTIPLE);
        printStack.setWidth(850);
        printStack.setHeight(420);

        //Vista previa del reporte
        printViewer = new DetailViewer();
        // The preview is bound to PuntoVentaPOSDS while the grid uses PuntoVentaDS; the preview is
        // filled with the grid's records directly.
        printViewer.setDataSource(PuntoVentaPOSDS.getInstance());
        printViewer.setWidth(424);
        printViewer.setMargin(40);
        // An empty message means the preview area stays blank until a row is clicked.
        printViewer.setEmptyMessage("");

        punto = new ListGrid();
        punto.setHeight(150);
        punto.setDataSource(puntoDS);
        // SINGLE selection matches the handler, which edits exactly the one record that was
        // clicked.
        punto.setSelectionType(SelectionStyle.SINGLE);
        punto.setFields(puntoDS.getFieldsLabel());
        punto.addRecordClickHandler(new RecordClickHandler() {

            @Override
            public void onRecordClick(RecordClickEvent event) {
                // The edit layout is shown first, and its form is then rebuilt and filled for the
                // clicked record.
                showEditLayout(null);
                printViewer.setData(new Record[]{event.getRecord()});
                // Kept so the save callback can update this same record and show it again in the
                // preview.
                temporalRec = event.getRecord();

                editForm.setTitle("Parametrizaci\u00f3n de factura");
                editForm.setDataSource(PuntoVentaPOSDS.getInstance());
                // The fields are replaced on every click, so values from a previously clicked row
                // do not carry over.
                editForm.setFields(PuntoVentaPOSDS.getInstance().defineReplaceFieldItem());
                // Each attribute is copied by its PuntoVentaDS field name, so the form receives
                // exactly these fields from the clicked record.
                editForm.setValue(PuntoVentaDS.Fields.id_punto_venta.toString(),
                        temporalRec.getAttribute(PuntoVentaDS.Fields.id_punto_venta.toString()));
                editForm.setValue(PuntoVentaDS.Fields.nombre.toString(),
                        temporalRec.getAttribute(PuntoVentaDS.Fields.nombre.toString()));
                editForm.setValue(PuntoVentaDS.Fields.descripcion.toString(),
                        temporalRec.getAttribute(PuntoVentaDS.Fields.descripcion.toString()));
                editForm.setValue(PuntoVentaDS.Fields.estado.toString(),
                        temporalRec.getAttribute(PuntoVentaDS.Fields.estado.toString()));
                editForm.setValue(PuntoVentaDS.Fields.abreviatura.toString(),
                        temporalRec.getAttribute(PuntoVentaDS.Fields.abreviatura.toString()));
                editForm.setValue(PuntoVentaDS.Fields.administrador.toString(),
                        temporalRec.getAttribute(PuntoVentaDS.Fields.administrador.toString()));
                editForm.setValue(PuntoVentaDS.Fields.es_pos.toString(),
                        temporalRec.getAttribute(PuntoVentaDS.Fields.es_pos.toString()));
                editForm.setValue(PuntoVentaDS.Fields.enviar_email.toString(),
                        temporalRec.getAttribute(PuntoVentaDS.Fields.enviar_email.toString()));
                editForm.setValue(PuntoVentaDS.Fields.aplica_cuenta.toString(),
                        temporalRec.getAttribute(PuntoVentaDS.Fields.aplica_cuenta.toString()));
                editForm.setValue(PuntoVentaDS.Fields.tipo_impresion.toString(),
                        temporalRec.getAttribute(PuntoVentaDS.Fields.tipo_impresion.toString()));
                editForm.setValue(PuntoVentaDS.Fields.aplica_inventario.toString(),
                        temporalRec.getAttribute(PuntoVentaDS.Fields.aplica_inventario.toString()));
                editForm.setValue(PuntoVentaDS.Fields.encabezado.toString(),
                        desescaparTexto(temporalRec.getAttribute(PuntoVentaDS.Fields.encabezado.toString())));
                //Tamaño del text area, para editar el encabezado y pie de página.
                editForm.getItem(PuntoVentaDS.Fields.encabezado.toString()).setWidth(500);
                editForm.getItem(PuntoVentaDS.Fields.encabezado.toString()).setHeight(150);
                
                editForm.setValue(PuntoVentaDS.Fields.pie_pagina.toString(),
                        desescaparTexto(temporalRec.getAttribute(PuntoVentaDS.Fields.pie_pagina.toString())));
                //Tamaño del text area, para editar el encabezado y pie de página.
                editForm.getItem(PuntoVentaDS.Fields.pie_pagina.toString()).setWidth(500);
                editForm.getItem(PuntoVentaDS.Fields.pie_pagina.toString()).setHeight(150);

            }
        });

        SectionStackSection puntosVenta = new SectionStackSection("Puntos de venta");
        puntosVenta.setExpanded(true);
        puntosVenta.addItem(punto);
        printStack.addSection(puntosVenta);

        SectionStackSection detailsSection = new SectionStackSection("Vista previa Factura");
        detailsSection.setExpanded(true);
        detailsSection.addItem(printViewer);
        printStack.addSection(detailsSection);

        VLayout printContainer = new VLayout(10);
        printContainer.addMember(printStack);
        getResultados().addMember(printContainer);
        setTitulo("Facturas puntos venta");
        setTituloForm("");

        // Both layouts start hidden; the grid appears on maximizar or on filter, and the edit form
        // appears on a row click.
        hideResultadosLayout(null);
        hideEditLayout(null);
    }

    /**
     * Visualización de la grilla de puntos de venta.
     */
    @Override
    public void maximizar() {
        showResultadosLayout(null);
    }

    /**
     * Al presionar el boton 'Filtrar', carga la grilla de puntos de venta.
     */
    public void eventoFiltrarTransaction() {
        showResultadosLayout(null);
        // The grid fetches with the current filter criteria, which include the name-or-description
        // text and the two checkboxes.
        punto.fetchData(getCriteriaFilter());
    }

    @Override
    protected void eventoGuardar() {
        // Nothing is sent if validation fails, and the edit layout stays open so the user can
        // correct it.
        if (editForm.validate()){
             editForm.saveData(dsCallback);
             // The layout is hidden right after saveData is called, before the asynchronous
             // callback reports the result.
             hideEditLayout(null);
        }
    }

    /**
     * Crea el objeto DSCallback; que maneja los errores luego de guardar un registro.
     */
    private void defineDSCallback() {

        dsCallback = new DSCallback(){
            @Override
            public void execute(DSResponse response, Object rawData, DSRequest request) {
                if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
                    // The values are captured before the error window opens and written back
                    // afterwards, so the user's edits are kept for another try.
                    Map formValues = editForm.getValues();
                    Window winModal = new Window();
                    winModal.setWidth(500);
                    winModal.setHeight(300);
                    winModal.setTitle("Error al Guardar");
                    winModal.setShowMinimizeButton(false);
                    winModal.setShowCloseButton(true);
                    winModal.setIsModal(true);
                    winModal.setShowModalMask(true);
                    winModal.centerInPage();
                    winModal.show();
                    editForm.setValues(formValues);
                } else{
                    // The cache is invalidated so the next fetch goes back to the server instead
                    // of reusing the rows already loaded.
                    punto.invalidateCache();
                    punto.fetchData(getCriteriaFilter());
                    //Actualiza los encabezados en vista previa.
                    temporalRec.setAttribute(PuntoVentaDS.Fields.encabezado.toString(),
                        editForm.getField(PuntoVentaDS.Fields.encabezado.toString()).getValue());

                    temporalRec.setAttribute(PuntoVentaDS.Fields.pie_pagina.toString(),
                        editForm.getField(PuntoVentaDS.Fields.pie_pagina.toString()).getValue());
                    // Resetting the data redraws the preview with the edited header and footer.
                    printViewer.setData(new Record[]{temporalRec});
                }
            }
        };
    }

    /**
     * Asigna los FormItem'S del filtro de búsqueda.
     * @return FormItem[] .
     */
    @Override
    protected FormItem[] generarFilterItems() {
        // Named "input", so the typed text reaches the criteria under that key for either name or
        // description.
        nombreodesc = new TextItem("input", "Nombre o Descripci\u00f3n");
        nombreodesc.setWidth(400);
        //Habilita o deshabilita el check 'estado'.
        estado = new CheckboxItem();
        estado.setName("estado");
        estado.setTitle("Estado");
        // Unchecked by default, so inactive points of sale are listed too.
        estado.setDefaultValue(false);
        estado.addItemHoverHandler(new ItemHoverHandler() {
            @Override
            public void onItemHover(ItemHoverEvent event) {
                String prompt = "Seleccionelo, para mostrar solo los puntos de venta activados";
                estado.setPrompt(prompt);
            }
        });
        //Habilita o deshabilita el check 'es POS'.
        esPOS = new CheckboxItem();
        esPOS.setName("es_pos");
        esPOS.setTitle("Es POS");
        esPOS.setDefaultValue(true); //Por defecto esPOS es verdadero.
        // The item is hidden, so the user cannot change it and it keeps its default of true.
        esPOS.setVisible(false);
        esPOS.addItemHoverHandler(new ItemHoverHandler() {
            @Override
            public void onItemHover(ItemHoverEvent event) {
                String prompt = "Seleccionelo, para mostrar solo los puntos de venta que son POS";
                esPOS.setPrompt(prompt);
            }
        });
        //Crea Arreglo de Items Formulario
        FormItem[] array = {nombreodesc, estado, esPOS};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    /**
     * Asigna el nombre del jasper
     * @return URL JASPER.
     */
    @Override
    protected String defineServicioJasper() {
        return PuntoVentaDS.getInstance().JASPER_NAME;
    }

    @Override
    protected void eventoCancelar() {
        // Cancelling only hides the form; unsaved edits are not sent.
        hideEditLayout(null);
    }

    private String desescaparTexto(String texto) {
        // A null attribute stays null, so an empty header or footer is left unset in the form.
        if (texto == null) {
            return null;
        }
        // Replacements run in order, e.g. "&lt;b&gt;Tienda&nbsp;1" becomes "<b>Tienda 1"; other
        // entities are left as they are.
        return texto.replace("&lt;", "<").replace("&gt;", ">").replace("&#039;","'").replace("&nbsp;", " ");
    }

    
}
