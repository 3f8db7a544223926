/*
 * Report picker that lists report names and stores the chosen report's comando as the value, while
 * the item is created under id_credencial and sorts by it. Filtering passes the typed text under
 * input only when no record is selected.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.InformeDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcInformes extends CcBasic {
	
	private InformeDS consultaDS;
	
	
	public CcInformes() {
		super(InformeDS.Fields.id_credencial.toString(),"Funcionalidades");
		consultaDS = InformeDS.getInstance();
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		ListGridField nombre= new ListGridField(InformeDS.Fields.nombre.toString());
		
			
		setPickListFields(new ListGridField[] { nombre });

		// The stored value is the comando field rather than id_credencial, so callers reading the
		// value get comando.
		setValueField(InformeDS.Fields.comando.toString());
		setDisplayField(InformeDS.Fields.nombre.toString());
		setSortField(InformeDS.Fields.id_credencial.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
	}
	
	/**
	 * A null value gives null, and a selected record gives an empty Criteria. Unmatched text such
	 * as "ven" gives input=ven.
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
			String input = getValueAsString();
					if (input.length() != 0) {
						crit=new Criteria("input", input);
					}
			return crit;	
		}
}
