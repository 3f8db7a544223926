/*
 * Country combo box that stores id_pais and both shows and sorts by the description. It takes its
 * data source according to the source type, and has a picker icon and a 300-pixel pick list.
 */
package net.oblabex.cartera.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.PaisDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcPais extends CcBasic
{
	private PaisDS consultaDS = PaisDS.getInstance();
	
	public CcPais()
	{		
		super(PaisDS.Fields.id_pais.toString(), "Pais");
				
		// A QUERY-type source is used directly; otherwise its getConsultaDS result is used.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
		{
			setOptionDataSource(consultaDS);
		}
		else
		{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField nombre = new ListGridField(PaisDS.Fields.descripcion.toString());
		setPickListFields(nombre);
	    setValueField(PaisDS.Fields.id_pais.toString());
	    setDisplayField(PaisDS.Fields.descripcion.toString());
	    setSortField(PaisDS.Fields.descripcion.toString());
	    setShowPickerIcon(true);
	    setPickListWidth(300);
	    setWidth(300);
	    
	    this.setOnClickClear(true);
	}
	
}
