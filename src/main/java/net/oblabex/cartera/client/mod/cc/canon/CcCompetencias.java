/*
 * Competencia combo that by default offers only active entries: while soloActivos is true, every
 * branch of the pick list filter includes an activo criterion equal to Estado.TRUE.getEstado().
 * Typed text is added under an input key. Callers can switch soloActivos off through the setter,
 * after which the criteria are empty, null, or the text alone.
 */
package net.oblabex.cartera.client.mod.cc.canon;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.canon.CompetenciaDS;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcCompetencias extends CcBasic {
	
	private CompetenciaDS consultaDS = CompetenciaDS.getInstance();
	/**
	 * Read on every call to getPickListFilterCriteria, so a change takes effect from the next call
	 * on.
	 */
	private boolean soloActivos;
	
	public CcCompetencias()
	{		
		super(CompetenciaDS.Fields.id_competencia.toString(), "PAR");
				
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
		{
			setOptionDataSource(consultaDS);
		}
		else
		{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField nombre = new ListGridField(CompetenciaDS.Fields.nombre.toString());
		setPickListFields(nombre);
	    setValueField(CompetenciaDS.Fields.id_competencia.toString());
	    setDisplayField(CompetenciaDS.Fields.nombre.toString());
	    setSortField(CompetenciaDS.Fields.nombre.toString());
	    setShowPickerIcon(true);
	    setPickListWidth(300);
	    setWidth(300);
	    
	    this.setOnClickClear(true);
	    
	    //solo activos por defecto
	    soloActivos = true;
	}
	
	  /**
	   * With soloActivos true and "ana" typed, the result is {activo: Estado.TRUE.getEstado(),
	   * input: "ana"}. With it false, a null value or a selected record yields null rather than an
	   * empty criteria.
	   */
	  protected Criteria getPickListFilterCriteria() {
		  Criteria crit = null;
	        // if there's no text in the field, filter only by active state
	        if (getValue() == null) 
	        {
	        	if(!soloActivos)
	        		return crit;
	        	else
	        		return new Criteria(CompetenciaDS.Fields.activo.toString(), Estado.TRUE.getEstado());
	        }

	        // if a record is selected, filter only by active state
	        if (getSelectedRecord() != null) 
	        {
	        	if(!soloActivos)
	        		return crit;
	        	else
	        		return new Criteria(CompetenciaDS.Fields.activo.toString(), Estado.TRUE.getEstado());
	        }

	        if (crit == null) 
	        {
	        	if(!soloActivos)
	        		crit = new Criteria();
	        	else
	        		crit = new Criteria(CompetenciaDS.Fields.activo.toString(), Estado.TRUE.getEstado());
	        }

	        String input = getValueAsString();
	        // Empty text leaves the base criteria unchanged, so only the activo filter applies, or
	        // no filter at all.
	        if (input.length() != 0)
	        {
	        	crit.addCriteria("input", input);
	        }
	        
	        
	        return crit;
	    }

	public boolean isSoloActivos() {
		return soloActivos;
	}

	public void setSoloActivos(boolean soloActivos) {
		this.soloActivos = soloActivos;
	}

}
