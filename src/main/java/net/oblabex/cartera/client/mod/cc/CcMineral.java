/*
 * Mineral combo box that stores the mineral id and displays its description. Its 300-pixel pick
 * list shows code, description and a centred state column, ordered by code. The data source is
 * chosen by its type, and typed text reaches the data source as an input criterion.
 */
package net.oblabex.cartera.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.MineralDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcMineral extends CcBasic {

	private MineralDS consultaDS = MineralDS.getInstance();
	
	public CcMineral()
	{
		super(MineralDS.Fields.id_mineral.toString(), "Mineral");
		
		// QUERY-type sources are bound as they are; other types hand over their query source via
		// getConsultaDS.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
		{
			setOptionDataSource(consultaDS);
		}
		else
		{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField cod_mineral = new ListGridField(MineralDS.Fields.cod_mineral.toString(),55);
		ListGridField nombre = new ListGridField(MineralDS.Fields.descripcion.toString());
		ListGridField estado = new ListGridField(MineralDS.Fields.estado.toString());
		estado.setAlign(Alignment.CENTER);
		
		setPickListFields(cod_mineral,nombre,estado);
	    setValueField(MineralDS.Fields.id_mineral.toString());
	    setDisplayField(MineralDS.Fields.descripcion.toString());
	    setSortField(MineralDS.Fields.cod_mineral.toString());
	    setShowPickerIcon(true);
	    setPickListWidth(300);
	    setWidth(300);
	}
	
	  /**
	   * Returns null while the value is null, and an empty criteria once a record is selected or
	   * the text is empty; typing "oro" with no selection gives {input: "oro"}.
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
