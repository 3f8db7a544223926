/*
 * Group picker over GrupoGiDS whose list shows code and abbreviation, while the box shows the
 * description after selection and stores id. Criteria are null when empty, empty once a group is
 * selected, and the typed text as input otherwise.
 */
package net.oblabex.cartera.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.query.GrupoGiDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * combobox grupos i
 */
public class CcGrupoGi extends CcBasic{
	private GrupoGiDS consultaDS;

	public CcGrupoGi() {
		super(GrupoGiDS.Fields.id.toString(), "Grupo");

		consultaDS = GrupoGiDS.getInstance();

		// QUERY-type sources feed options directly; others supply their getConsultaDS counterpart.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			this.setOptionDataSource(consultaDS);		
		}else{
			this.setOptionDataSource(consultaDS.getConsultaDS());	
		}

		ListGridField nombre = new ListGridField(GrupoGiDS.Fields.codigo.toString(),50);
		ListGridField estado = new ListGridField(GrupoGiDS.Fields.abrev.toString());

		setPickListFields(new ListGridField[] {nombre, estado});
		setValueField(GrupoGiDS.Fields.id.toString());
		// descripcion is not a pick-list column, so it appears only in the box after a choice.
		setDisplayField(GrupoGiDS.Fields.descripcion.toString());
		setSortField(GrupoGiDS.Fields.id.toString());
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
