/*
 * Combo-box item for picking a calculation type by id_tipo_calculo, listing and displaying
 * descripcion sorted by that text; it defines no filter override of its own.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TipoCalculoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcTipoCalculo extends CcBasic{

	private TipoCalculoDS tipoCalculoDS = TipoCalculoDS.getInstance();
	public CcTipoCalculo() {
		super(TipoCalculoDS.Fields.id_tipo_calculo.toString(), "Tipo");

		// A QUERY-type source is bound directly; otherwise its getConsultaDS source is bound.
		if (tipoCalculoDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(tipoCalculoDS);
		} else {
			setOptionDataSource(tipoCalculoDS.getConsultaDS());
		}

		ListGridField car = new ListGridField(TipoCalculoDS.Fields.descripcion.toString());
		
		this.setPickListFields(car);
		this.setValueField(TipoCalculoDS.Fields.id_tipo_calculo.toString());
		this.setDisplayField(TipoCalculoDS.Fields.descripcion.toString());
		// Sorting uses the displayed descripcion, not the id.
		this.setSortField(TipoCalculoDS.Fields.descripcion.toString());
		this.setShowPickerIcon(true);
		this.setPickListWidth(150);
		this.setWidth(150);
		this.setOnClickClear(true);
	}
}
