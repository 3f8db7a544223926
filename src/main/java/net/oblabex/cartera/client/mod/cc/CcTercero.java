/*
 * Third-party selector whose stored value is id_mae_ter while the field displays the completo
 * column. The pick list is 400 pixels wide against a 300-pixel field and shows document number and
 * company name, sorted by document number.
 */
package net.oblabex.cartera.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.TerceroDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Combo de seleccion de Tercero
 * 
 *
 */
public class CcTercero extends CcBasic {

	private TerceroDS consultaDS = TerceroDS.getInstance();
	
	
	public CcTercero()
	{
		super(TerceroDS.Fields.id_mae_ter.toString(), "Tercero");
		
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
		{
			setOptionDataSource(consultaDS);			
		}
		else
		{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField num_doc = new ListGridField(TerceroDS.Fields.num_doc.toString(), 70);
		ListGridField razon_soc = new ListGridField(TerceroDS.Fields.razon_soc.toString());
		
		
		setPickListFields(num_doc, razon_soc);
	    setValueField(TerceroDS.Fields.id_mae_ter.toString());
	    setDisplayField(TerceroDS.Fields.completo.toString());
	    setSortField(TerceroDS.Fields.num_doc.toString());
	    // Unlike the other combos in this package, no picker icon is drawn for this field.
	    setShowPickerIcon(false);
	    setPickListWidth(400);
	    setWidth(300);
	    
	    this.setOnClickClear(true);
	}
	
}
