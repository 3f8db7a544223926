/*
 * Combo-box item for choosing a credit type by id_tipo_credito, displaying desc_corta over a pick
 * list with a centred 70-wide estado column. Its filter hook sends unselected typed text as an
 * input criterion.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TipoCreditoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcTipoCredito extends CcBasic{

	private TipoCreditoDS consultaDS = TipoCreditoDS.getInstance();
	
	public CcTipoCredito() {
		super(TipoCreditoDS.Fields.id_tipo_credito.toString(), "Tipo Crédito");

		// A QUERY-type data source is bound as it is; others are bound through getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField descCorta = new ListGridField(TipoCreditoDS.Fields.desc_corta.toString());
		ListGridField estado = new ListGridField(TipoCreditoDS.Fields.estado.toString());
		estado.setWidth(70);
		estado.setAlign(Alignment.CENTER);
		
		
		this.setPickListFields(descCorta, estado);
		this.setValueField(TipoCreditoDS.Fields.id_tipo_credito.toString());
		this.setDisplayField(TipoCreditoDS.Fields.desc_corta.toString());
		// Rows are sorted by id rather than by the desc_corta text shown.
		this.setSortField(TipoCreditoDS.Fields.id_tipo_credito.toString());
		this.setShowPickerIcon(true);
		this.setPickListWidth(300);
		this.setWidth(300);
	}

	
	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;

		// A null value returns null and a selected record returns empty criteria; both leave the
		// list unfiltered.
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
			// Non-empty text gives fresh criteria with only input, e.g. "hip" gives input=hip;
			// empty text keeps the empty criteria.
			crit = new Criteria("input", input);
		}
		return crit;
	}

}
