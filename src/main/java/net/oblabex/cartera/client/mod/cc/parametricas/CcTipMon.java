/*
 * Combo-box item for choosing a currency type by id_tip_mon, showing its descripcion. The pick
 * list shows codigo, descripcion and a local column, sorted by codigo. Its filter hook turns
 * unselected typed text into an input criterion.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TipMonDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcTipMon extends CcBasic{

	private TipMonDS consultaDS = TipMonDS.getInstance();
	
	public CcTipMon() {
		super(TipMonDS.Fields.id_tip_mon.toString(), "Tipo Moneda");

		// A QUERY type binds the source itself; other types bind getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField codigo = new ListGridField(TipMonDS.Fields.codigo.toString(),80);
		codigo.setAlign(Alignment.CENTER);
		ListGridField descripcion = new ListGridField(TipMonDS.Fields.descripcion.toString());
		// "local" is a literal name rather than a TipMonDS.Fields constant, so the column shows
		// data only if records carry a field of that name.
		ListGridField local = new ListGridField("local",80);
		local.setAlign(Alignment.CENTER);
		
		
		this.setPickListFields(codigo,descripcion,local);
		this.setValueField(TipMonDS.Fields.id_tip_mon.toString());
		this.setDisplayField(TipMonDS.Fields.descripcion.toString());
		this.setSortField(TipMonDS.Fields.codigo.toString());
		this.setShowPickerIcon(true);
		this.setPickListWidth(300);
		this.setWidth(300);
	}

	
	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;

		// No value gives null criteria; a selected record gives an empty one, so the whole list is
		// offered.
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
			// Example: typing "US" with nothing selected sends only input=US.
			crit = new Criteria("input", input);
		}
		return crit;
	}

}
