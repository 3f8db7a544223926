/*
 * Withholding type picker keyed by id, showing code, description and percentage in a 400-wide list
 * sorted by code. The chosen record's descripcion is the text shown in the item. Criteria depend
 * only on the item's value and on whether a record is selected.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.ImpuestosDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcImpuestos extends CcBasic {
	
	private ImpuestosDS consultaDS;
	
	
	public CcImpuestos() {
		super(ImpuestosDS.Fields.id.toString(),"Tipo Retención");
		consultaDS = ImpuestosDS.getInstance();
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
			// Column widths of 60, 240 and 100 add up to the 400-pixel pick-list width.
			ListGridField codigo= new ListGridField(ImpuestosDS.Fields.codigo.toString(),60);
			codigo.setAlign(Alignment.CENTER);
			ListGridField descripcion= new ListGridField(ImpuestosDS.Fields.descripcion.toString(),240);
			ListGridField porcentaje= new ListGridField(ImpuestosDS.Fields.porcentaje.toString(),100);
			porcentaje.setAlign(Alignment.CENTER);
		setPickListFields(new ListGridField[] { codigo, descripcion, porcentaje});

		setValueField(ImpuestosDS.Fields.id.toString());
		setDisplayField(ImpuestosDS.Fields.descripcion.toString());
		setSortField(ImpuestosDS.Fields.codigo.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
	}
	
	/**
	 * Returns null for no value and an empty Criteria once a record is selected. Otherwise it
	 * returns input with the typed text; for example, "ret" gives input=ret, and empty text gives
	 * an empty Criteria.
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
