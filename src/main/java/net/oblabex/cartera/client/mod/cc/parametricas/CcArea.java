/*
 * Builds a picker of areas that stores the area id and displays the name, with the list ordered by
 * id rather than by name. The override of getPickListFilterCriteria turns text typed before any
 * selection into an input criterion for the fetch.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.AreaDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcArea extends CcBasic{
	private AreaDS consultaDS=AreaDS.getInstance();

	public CcArea(){
		super(AreaDS.Fields.id_area.toString(), "Área");
		
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(consultaDS);
		}
		else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField nombre =new ListGridField(AreaDS.Fields.nombre.toString());
		ListGridField estado =new ListGridField(AreaDS.Fields.estado.toString());
		
		setPickListFields(nombre, estado);
		setValueField(AreaDS.Fields.id_area.toString());
		setDisplayField(AreaDS.Fields.nombre.toString());
		// Sorting uses the id while the shown text is the name, so the rows need not appear in
		// alphabetical order.
		setSortField(AreaDS.Fields.id_area.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
	}	
	/**
	 * Returns null when the field has no value. Once a record is selected it returns an empty
	 * Criteria, which applies no filter. While text is typed but nothing is chosen, it returns
	 * input=<text>; for example, typing ven gives input=ven.
	 */
	protected Criteria getPickListFilterCriteria() {
        Criteria crit = null;

        if (getValue() == null) {
            return crit;

        } else if (getSelectedRecord() == null) {

            if (crit == null) {
                crit = new Criteria();
            }
            String input = (String) getValueAsString();

            // An empty typed string skips this branch and returns the blank Criteria built just
            // above, not null.
            if(input.length() != 0) {
                crit = new Criteria("input", input);
            }

        } else {
            return new Criteria();
        }
        return crit;
    }
}
