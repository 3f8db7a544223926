/*
 * Combo-box item for picking a rubro by id_rubro_ingresos, displaying its completo field over a
 * pick list of rubro and descripcion; its filter hook turns unselected typed text into an input
 * criterion.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.RubroDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcRubro extends CcBasic{

	private RubroDS consultaDS = RubroDS.getInstance();
	
	public CcRubro() {
		super(RubroDS.Fields.id_rubro_ingresos.toString(), "Rubro");

		// QUERY-type data sources are bound as they are; other types bind their getConsultaDS
		// query source.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField nombre = new ListGridField(RubroDS.Fields.rubro.toString());
		ListGridField estado = new ListGridField(RubroDS.Fields.descripcion.toString());
		
		this.setPickListFields(nombre, estado);
		this.setValueField(RubroDS.Fields.id_rubro_ingresos.toString());
		this.setDisplayField(RubroDS.Fields.completo.toString());
		this.setSortField(RubroDS.Fields.id_rubro_ingresos.toString());
		this.setShowPickerIcon(true);
		this.setPickListWidth(300);
		this.setWidth(300);
		this.setLength(4);
	}

	
	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;

		// No value returns null and a selected record returns empty criteria, so neither case
		// narrows the list.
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
			// Typed text replaces the empty criteria with a single input criterion, e.g. "01"
			// gives input=01; an empty string leaves the criteria empty.
			crit = new Criteria("input", input);
		}
		return crit;
	}

}
