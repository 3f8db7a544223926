/*
 * Builds an administration panel for contract recipients on top of CompoundEditorTR, bound to the
 * DestinatarioContratoDS instance. Its filter form holds a hidden text item carrying the title and
 * a recipient combo box, it supplies no date filters, and its report is named by the data source's
 * JASPER_NAME.
 */
package net.oblabex.cartera.client.mod.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.parametricas.DestinatarioContratoDS;
import net.oblabex.cartera.client.mod.cc.contrato.CcDestinatarioContrato;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

/**
 * 
 * Clase que genera el panel para la 
 * administración de destinatarios
 *
 */
public class DestinatarioContratoTR extends CompoundEditorTR
{

 /**
     * Nombre del reporte.
     */
    private final String titulo = "Destinatarios";
    private  CcTextItem nombre_reporte;
     private  CcDestinatarioContrato destinatario;
    
    
    public DestinatarioContratoTR() 
    {
        super(DestinatarioContratoDS.getInstance());
        inicializar();
    }

    
    public void inicializar()
    {
       setTitulo(titulo);
       setUrlAdmin(true);
       getButton1().setVisible(true);
       getButton2().setVisible(true);
       getButton3().setVisible(true);
       getButton4().setVisible(false);
       
       // nombre_reporte is assigned only in generarFilterItems, so this line relies on that method
       // having run before inicializar.
       nombre_reporte.setVisible(false);
    
    }
    
    
    /**
     * Crea los items de los criterios de filtrado.
     * @return <code>FormItem[]</code> Lista de items.
     */
    @Override
    protected FormItem[] generarFilterItems()
    {
      
       // The text item defaults to the panel title Destinatarios; inicializar later hides it.
       nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte"); 
       nombre_reporte.setDefaultValue(titulo);
       destinatario = new CcDestinatarioContrato();
       
      FormItem[] array = new FormItem[] 
      {
        nombre_reporte,
        destinatario
         };
        return array;
    }

   @Override
    protected FormItem[] filterFechas() 
    {
       return null;
    }
    /**
     * Nombre del reporte Jasper.
     * @return Nombre del reporte Jasper.
     */
    @Override
    protected String defineServicioJasper()
    {
        // The report name comes from the data source instance rather than from this panel.
        return  DestinatarioContratoDS.getInstance().JASPER_NAME.toString();
    }
}
