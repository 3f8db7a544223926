/*
 * Picker for operations listed by des_ope_bd, storing and sorting by id_ope_bd. The constructor
 * picks the query form of its data source. The criteria method passes typed text as input only
 * while the value matches no selected record.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.OpeBdDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcOpeBd extends CcBasic {
	
	private OpeBdDS consultaDS;
	
	
	public CcOpeBd() {
		super(OpeBdDS.Fields.id_ope_bd.toString(),"Operaciones");
		consultaDS = OpeBdDS.getInstance();
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		ListGridField nombre= new ListGridField(OpeBdDS.Fields.des_ope_bd.toString());
		
			
		setPickListFields(new ListGridField[] { nombre });

		setValueField(OpeBdDS.Fields.id_ope_bd.toString());
		setDisplayField(OpeBdDS.Fields.des_ope_bd.toString());
		setSortField(OpeBdDS.Fields.id_ope_bd.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
	}
	
	/**
	 * Three outcomes: null when there is no value, an empty Criteria after a selection, and input
	 * with the typed text otherwise. Empty text also ends in an empty Criteria.
	 */
	protected Criteria getPickListFilterCriteria() {
		        Criteria crit=null;
			if (getValue() == null) {
				return crit;
			} 
			if (getSelectedRecord() != null) {
				return new Criteria(); 
			}
			if(crit==null){
				crit=new Criteria();
			}
			// For example, typing "13" before choosing a record yields input=13.
			String input = getValueAsString();
					if (input.length() != 0) {
						crit=new Criteria("input", input);
					}
			return crit;	
		}
}
