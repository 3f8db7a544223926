/*
 * Combo-box item for choosing a debit type by id_tipo_debito, showing descripcion over a pick list
 * of description and estado, sorted by id. Its filter hook sends unselected typed text as an input
 * criterion.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TipoDebitoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcTipoDebito extends CcBasic{

	private TipoDebitoDS consultaDS = TipoDebitoDS.getInstance();
	public CcTipoDebito() {
		super(TipoDebitoDS.Fields.id_tipo_debito.toString(), "Tipo Débito");

		// A QUERY-type source is bound directly; any other type binds getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField descCorta = new ListGridField(TipoDebitoDS.Fields.descripcion.toString());
		ListGridField estado = new ListGridField(TipoDebitoDS.Fields.estado.toString());
		
		this.setPickListFields(descCorta, estado);
		this.setValueField(TipoDebitoDS.Fields.id_tipo_debito.toString());
		// The id is stored while descripcion is displayed.
		this.setDisplayField(TipoDebitoDS.Fields.descripcion.toString());
		this.setSortField(TipoDebitoDS.Fields.id_tipo_debito.toString());
		this.setShowPickerIcon(true);
		this.setPickListWidth(300);
		this.setWidth(300);
	}

	
	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;

		// A null value yields null criteria and a selected record yields an empty one, so neither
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
			// Non-empty typed text replaces the criteria with input only, e.g. "cuo" gives
			// input=cuo.
			crit = new Criteria("input", input);
		}
		return crit;
	}

}
