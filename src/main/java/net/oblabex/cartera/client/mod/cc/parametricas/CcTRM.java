/*
 * Combo-box item for choosing a TRM record by id_trm, showing valor_trm and listing value and date
 * columns; its filter hook sends unselected typed text as an input criterion.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TrmDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcTRM extends CcBasic{

	private TrmDS consultaDS = TrmDS.getInstance();
	
	public CcTRM() {
		super(TrmDS.Fields.id_trm.toString(), "Trm");

		// Binds a QUERY-type data source directly, else the source from getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField descCorta = new ListGridField(TrmDS.Fields.valor_trm.toString());
		ListGridField estado = new ListGridField(TrmDS.Fields.fecha_trm.toString());
		
		
		this.setPickListFields(descCorta, estado);
		this.setValueField(TrmDS.Fields.id_trm.toString());
		// The stored value is id_trm while valor_trm is what the box shows.
		this.setDisplayField(TrmDS.Fields.valor_trm.toString());
		this.setSortField(TrmDS.Fields.id_trm.toString());
		this.setShowPickerIcon(true);
		this.setPickListWidth(300);
		this.setWidth(300);
	}

	
	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;

		// A null value returns null and a selected record returns empty criteria; only unselected
		// text filters.
		if (getValue() == null) {
			return crit;
		}
		if (getSelectedRecord() != null) {
			crit = new Criteria();
			return crit;
		}
		if (crit == null) {
			crit = new Criteria();
		}
		String input = getValueAsString();
		if (input.length() != 0) {
			// Non-empty text builds fresh criteria holding only input, e.g. "4100" gives
			// input=4100.
			crit = new Criteria("input", input);
		}
		return crit;
	}

}
