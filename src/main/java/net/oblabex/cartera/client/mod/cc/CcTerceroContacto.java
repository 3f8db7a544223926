/*
 * Contact selector for third parties. It stores id_interceros_contacto, displays the contacto
 * column, and lists identification and name, sorted by identification, in a 400-pixel pick list
 * that is wider than its 300-pixel field.
 */
package net.oblabex.cartera.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.TerceroContactoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcTerceroContacto extends CcBasic {

	private TerceroContactoDS consultaDS = TerceroContactoDS.getInstance();
	
	public CcTerceroContacto()
	{
		super(TerceroContactoDS.Fields.id_interceros_contacto.toString(), "Contacto");
		
		// The source type decides between binding the data source itself (QUERY) and its
		// getConsultaDS query source.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
		{
			setOptionDataSource(consultaDS);			
		}
		else
		{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		// Both columns get explicit titles, and the identification column is fixed at 100 pixels
		// and centred below.
		ListGridField num_doc = new ListGridField(TerceroContactoDS.Fields.num_doc.toString(), "Indentificaci\u00f3n",100);
		ListGridField nombre = new ListGridField(TerceroContactoDS.Fields.nombre.toString(), "Nombre");
		
		num_doc.setAlign(Alignment.CENTER);
		
		setPickListFields(num_doc, nombre);
	    setValueField(TerceroContactoDS.Fields.id_interceros_contacto.toString());
	    setDisplayField(TerceroContactoDS.Fields.contacto.toString());
	    setSortField(TerceroContactoDS.Fields.num_doc.toString());
	    setShowPickerIcon(true);
	    setPickListWidth(400);
	    setWidth(300);
	    
	    this.setOnClickClear(true);
	}
	
}
