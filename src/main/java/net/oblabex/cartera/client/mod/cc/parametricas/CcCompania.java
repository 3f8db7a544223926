/*
 * Builds a company picker that stores the company id and lists the nitocc and rasoc columns. It
 * shows rasoc as the field text and sorts by id. Its filter override passes typed text to the
 * fetch as an input criterion.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.CompaniaDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcCompania extends CcBasic{
	private CompaniaDS consultaDS=CompaniaDS.getInstance();

	public CcCompania(){
		super(CompaniaDS.Fields.id_compania.toString(), "Compañia");
		
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(consultaDS);
		}
		else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField nitcc =new ListGridField(CompaniaDS.Fields.nitocc.toString());
		ListGridField nombre =new ListGridField(CompaniaDS.Fields.rasoc.toString());
		
		setPickListFields(nitcc, nombre);
		setValueField(CompaniaDS.Fields.id_compania.toString());
		setDisplayField(CompaniaDS.Fields.rasoc.toString());
		// Rows are ordered by id, while the text shown is rasoc.
		setSortField(CompaniaDS.Fields.id_compania.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
	}	
	
	/**
	 * No value gives null criteria, and a selected record gives an empty Criteria, so the list is
	 * not narrowed. Typed text without a selection becomes input=<text>.
	 */
	@Override
    protected Criteria getPickListFilterCriteria() {
        Criteria crit = null;

        if (getValue() == null) {
            return crit;

        } else if (getSelectedRecord() == null) {

            if (crit == null) {
                crit = new Criteria();
            }

            // For example, typing 900 yields input=900. An empty string leaves the blank Criteria
            // from the line above.
            String input = (String) getValueAsString();
            if(input.length() != 0) {
                crit = new Criteria("input", input);
            }

        } else {
            return new Criteria();
        }
        return crit;
    }
}
