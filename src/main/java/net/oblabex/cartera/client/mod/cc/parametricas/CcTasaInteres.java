/*
 * Combo-box item for picking an interest rate by id_tasa_interes, listing and showing its
 * descripcion sorted by that text; it defines no filter override, so pick-list filtering is
 * whatever it inherits.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TasaInteresDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcTasaInteres extends CcBasic{

	private TasaInteresDS tasaInteresDS = TasaInteresDS.getInstance();
	
	public CcTasaInteres() {
		super(TasaInteresDS.Fields.id_tasa_interes.toString(), "Tasa");

		// Bind the data source itself when its type is QUERY, otherwise the one from
		// getConsultaDS.
		if (tasaInteresDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(tasaInteresDS);
		} else {
			setOptionDataSource(tasaInteresDS.getConsultaDS());
		}

		ListGridField car = new ListGridField(TasaInteresDS.Fields.descripcion.toString());
		
		this.setPickListFields(car);
		this.setValueField(TasaInteresDS.Fields.id_tasa_interes.toString());
		this.setDisplayField(TasaInteresDS.Fields.descripcion.toString());
		// Sorting is by the visible description rather than the id.
		this.setSortField(TasaInteresDS.Fields.descripcion.toString());
		this.setShowPickerIcon(true);
		this.setPickListWidth(150);
		this.setWidth(250);
		this.setOnClickClear(true);
	}
}
