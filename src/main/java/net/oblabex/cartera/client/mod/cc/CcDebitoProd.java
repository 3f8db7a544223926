/*
 * Sets up a combo box for choosing a debit: it takes its options from the DebitoProdInteresesDS
 * instance, or from that source's query companion, lists sequence, year and third-party columns in
 * a 400-pixel pick list, stores id_debito as the value and shows debito_completo as the text.
 */
package net.oblabex.cartera.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.transaccion.DebitoProdInteresesDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcDebitoProd extends CcBasic {
    private DebitoProdInteresesDS consultaDS = DebitoProdInteresesDS.getInstance();
    
    
    
    public CcDebitoProd() {
         super(DebitoProdInteresesDS.Fields.id_debito.toString(), "D\u00e9bito");
         // TYPE and QUERY are compared by their string forms; a source already typed QUERY serves
         // the options itself, while any other type hands over the source returned by
         // getConsultaDS.
         if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
             setOptionDataSource(consultaDS);  
         else
             setOptionDataSource(consultaDS.getConsultaDS());
         
         ListGridField sec_debito = new ListGridField(DebitoProdInteresesDS.Fields.sec_debito.toString(), 80);
         ListGridField id_anhos = new ListGridField(DebitoProdInteresesDS.Fields.id_anhos.toString(), 60);
         ListGridField tercero = new ListGridField(DebitoProdInteresesDS.Fields.tercero.toString());
            
         sec_debito.setAlign(Alignment.CENTER);
         id_anhos.setAlign(Alignment.CENTER);
         
         setPickListFields(new ListGridField[]{  sec_debito, id_anhos,tercero});
             
         setValueField(DebitoProdInteresesDS.Fields.id_debito.toString());
         setDisplayField(DebitoProdInteresesDS.Fields.debito_completo.toString());         
             
         setShowPickerIcon(true);
         setPickListWidth(400);
         setWidth(300);
         
     }
  
  
 
			
}
