/*
 * Filter and report editor for TRM records backed by TrmDS. The constructor binds the data source
 * and shows button 3. generarFilterItems builds the start date, end date and currency filters, and
 * filterFechas returns the two date items as the date range.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.parametricas.TrmDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipMon;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class TrmEditor extends CompoundEditorTR	  { 	
    private CcDateItem fecha_ini ;
	private CcDateItem fecha_fin ;
    private CcTipMon tipoMoneda; 

    public TrmEditor() {
    	super(TrmDS.getInstance());  
   	    setTitulo("TRM");
        setUrlAdmin(true);
        getButton3().setVisible(true);
    }

    protected FormItem[] generarFilterItems() {        
        fecha_ini = new CcDateItem("fecha_ini","Fecha inicial",true,true);
        fecha_fin = new CcDateItem("fecha_fin","Fecha final",false,true);
        tipoMoneda = new CcTipMon();
        FormItem[] array = { fecha_ini,fecha_fin,tipoMoneda};
        return array;
    }

    /**
     * Returns the items that generarFilterItems creates, so both entries are null until that
     * method has run.
     */
    protected FormItem[] filterFechas() {
        FormItem[] array = { fecha_ini,fecha_fin};
        return array;
    }

    /**
     * The report service name comes from the same TrmDS singleton that feeds the editor.
     */
    protected String defineServicioJasper() {
        return TrmDS.getInstance().JASPER_NAME;
    }

}
