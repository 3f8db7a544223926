/*
 * Month combo box that stores the month id, shows only its description in the pick list, and
 * starts out holding the period value from the properties handler. Its pick list filter passes any
 * typed text under an input key.
 */
package net.oblabex.cartera.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.MesDS;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Clase que se encarga de usar el combo que desplegar&aacute; los meses 
 * que existen
 *
 */

public class CcMes extends CcBasic {
	
	private MesDS consultaDS = MesDS.getInstance();
	
	public CcMes()
	{		
		super(MesDS.Fields.id_meses.toString(), "Mes");
				
		// A QUERY-type data source is bound directly; any other type supplies its query source
		// through getConsultaDS.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
		{
			setOptionDataSource(consultaDS);
		}
		else
		{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField des = new ListGridField(MesDS.Fields.descripcion.toString());
		setPickListFields(des);
	    setValueField(MesDS.Fields.id_meses.toString());
	    setDisplayField(MesDS.Fields.descripcion.toString());
	    setSortField(MesDS.Fields.id_meses.toString());
	    
	    // The period read here becomes the initial value, matched against id_meses.
	    int month = ServicesPropertiesHandler.getInstance().getPeriodo();
	    setValue(month);
	    
	    setShowPickerIcon(true);
	    setPickListWidth(80);
	    setWidth(80);
	    
	}
	
	  /**
	   * A null value gives null, and a selected record or empty text gives an empty criteria;
	   * typing "ma" with nothing selected gives {input: "ma"}.
	   */
	  protected Criteria getPickListFilterCriteria() {
		  Criteria crit = null;
	        // if there's no text in the field, don't filter
	        if (getValue() == null) return crit;

	        // if a record is selected, don't filter
	        if (getSelectedRecord() != null) return new Criteria();

	        if (crit == null) crit = new Criteria();

	        String input = getValueAsString();
	        if (input.length() == 0) return crit;
	        crit = new Criteria("input", input);
	        return crit;
	    }
}
