/*
 * Sets up a combo box for finding a contract recipient, fed by the DestinatarioContratoDS instance
 * or by its query companion. Each pick list row shows document number, name and state; the item
 * keeps id_destinatario_cont as its value, shows the completo text and sorts by document number.
 */
package net.oblabex.cartera.client.mod.cc.contrato;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.DestinatarioContratoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * ComboBox de consulta que permite la busqueda de los
 * destinatarios de contrato.
 * 
 * 
 */
public class CcDestinatarioContrato extends CcBasic
{

    private  DestinatarioContratoDS consultaDS = DestinatarioContratoDS.getInstance();
    
   
    public CcDestinatarioContrato()
    {
       // The field name is passed here as a literal, while the value field below is taken from the
       // enum constant.
       super("id_destinatario_cont", "Destinatario Contrato");
       
       if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
        setOptionDataSource(consultaDS);        
        else
         setOptionDataSource(consultaDS.getConsultaDS());  
     
       
       // Despite its name, desc_corta holds the num_doc column, titled Documento and centred at 90
       // pixels.
       ListGridField desc_corta = new ListGridField(DestinatarioContratoDS.Fields.num_doc.toString(), "Documento",90);
       desc_corta.setAlign(Alignment.CENTER);
       
       ListGridField nombre = new ListGridField(DestinatarioContratoDS.Fields.razon_soc.toString(), "Nombre");
       
     
       
       ListGridField estado = new ListGridField(DestinatarioContratoDS.Fields.estado.toString(),         "Estado", 70);
       estado.setAlign(Alignment.CENTER);
       
       
            
       setPickListFields(new ListGridField[] { desc_corta, nombre,estado });
     
       
        setValueField(DestinatarioContratoDS.Fields.id_destinatario_cont.toString());
        setDisplayField(DestinatarioContratoDS.Fields.completo.toString());
        // Sorting uses num_doc, the same field as the first pick list column, rather than the
        // displayed completo text.
        setSortField(DestinatarioContratoDS.Fields.num_doc.toString());
             
        setShowPickerIcon(true);
       
        setPickListWidth(400);
        setWidth(300);
        setOnClickClear(true);
        
    }
    
   
    
    
    
}
