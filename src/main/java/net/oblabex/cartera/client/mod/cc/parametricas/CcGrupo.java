/*
 * Group picker keyed by id_grupo, showing each group's description and state and sorting by
 * id_grupo. Its criteria send nothing when there is no value, an empty filter after a selection,
 * and otherwise the typed text under input.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.GrupoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcGrupo extends CcBasic {
	
	private GrupoDS consultaDS;
	
	
	public CcGrupo() {
		super(GrupoDS.Fields.id_grupo.toString(),"Grupo");
		consultaDS = GrupoDS.getInstance();
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		ListGridField nombre= new ListGridField(GrupoDS.Fields.descripcion.toString());
			ListGridField estado= new ListGridField(GrupoDS.Fields.estado.toString());
		setPickListFields(new ListGridField[] { nombre, estado});

		setValueField(GrupoDS.Fields.id_grupo.toString());
		setDisplayField(GrupoDS.Fields.descripcion.toString());
		setSortField(GrupoDS.Fields.id_grupo.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
	}
	
	/**
	 * For example, typing "ven" with no record selected returns input=ven. Clearing the text to
	 * empty returns an empty Criteria, and a null value returns null.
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
		// Builds a fresh Criteria holding only input; the empty one created above is dropped.
		if (input.length() != 0) {
			crit=new Criteria("input", input);
		}
		return crit;	
	}
}
