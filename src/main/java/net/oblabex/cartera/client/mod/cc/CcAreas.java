/*
 * Area picker that lists code, acronym and description from AreasDS, stores id_area and shows the
 * description once chosen. Its pick-list criteria are null until a value exists, empty once an
 * area is selected, and the typed text as input otherwise.
 */
package net.oblabex.cartera.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.query.AreasDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * combobox areas
 * 
 */
public class CcAreas extends CcBasic{
	private AreasDS consultaDS;

	public CcAreas() {
		super(AreasDS.Fields.id_area.toString(), "Área");

		consultaDS = AreasDS.getInstance();

		// QUERY-type sources feed options directly; others hand over their getConsultaDS
		// counterpart.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			this.setOptionDataSource(consultaDS);		
		}else{
			this.setOptionDataSource(consultaDS.getConsultaDS());	
		}

		ListGridField nombre = new ListGridField(AreasDS.Fields.codigo.toString(),40);
		ListGridField estado = new ListGridField(AreasDS.Fields.sigla.toString(),40);
		ListGridField desc = new ListGridField(AreasDS.Fields.descripcion.toString());

		setPickListFields(new ListGridField[] {nombre,estado,desc});
		setValueField(AreasDS.Fields.id_area.toString());
		setDisplayField(AreasDS.Fields.descripcion.toString());
		setSortField(AreasDS.Fields.id_area.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);

	}

	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;

		if(getValue() == null){
			return crit;
		}
		if(getSelectedRecord() != null)  {
			return new Criteria();//no motrar toda la lista
		}

		if(crit == null) {
			crit = new Criteria();
		}
		String input = getValueAsString();

		if((input.length() != 0)) {
			crit = new Criteria("input",input);
		}

		return crit;

	} 

}
