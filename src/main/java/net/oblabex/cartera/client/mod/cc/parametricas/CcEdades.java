/*
 * Picker for age bucket definitions, listing each description with its state. The constructor
 * binds the query variant of the ages data source, uses id_edades as the value, and shows and
 * sorts by descripcion. Filter criteria depend only on the item's own value and whether a record
 * is selected.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.EdadesDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcEdades extends CcBasic {
	
	private EdadesDS edadesDS ;
	
	
	public CcEdades() {
		super(EdadesDS.Fields.id_edades.toString(),"Edades de visualizaci\u00f3n");
		edadesDS = EdadesDS.getInstance();
		// Query-type data sources serve the options directly; other types supply their consulta
		// data source.
		if (edadesDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(edadesDS);
		} else {
			setOptionDataSource(edadesDS.getConsultaDS());
		}
		ListGridField descripcion= new ListGridField(EdadesDS.Fields.descripcion.toString());
			ListGridField num_bloques= new ListGridField(EdadesDS.Fields.num_bloques.toString(),50);
			num_bloques.setAlign(Alignment.RIGHT);
			ListGridField frecuencia= new ListGridField(EdadesDS.Fields.frecuencia.toString(),50);
			frecuencia.setAlign(Alignment.RIGHT);
			ListGridField estado= new ListGridField(EdadesDS.Fields.estado.toString(),70);
			estado.setAlign(Alignment.CENTER);
		setPickListFields(new ListGridField[] { descripcion, estado});

		setValueField(EdadesDS.Fields.id_edades.toString());
		setDisplayField(EdadesDS.Fields.descripcion.toString());
		setSortField(EdadesDS.Fields.descripcion.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
	}
	
	/**
	 * Returns null when there is no value, meaning no filter. Returns an empty Criteria once a
	 * record is selected, and otherwise input set to the typed text. Empty typed text leaves an
	 * empty Criteria; for example, typing "30" yields input=30.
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
			// Replaces the empty crit with a new one holding only input; nothing else was added
			// before, so no filter is lost.
			crit=new Criteria("input", input);
		}
		return crit;	
	}
}
