/*
 * Sets up a picker of tax classifications keyed by their id, listing name and state, displaying
 * the name and sorting by id. The filter override sends typed text to the data source as an input
 * criterion until a record is selected.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.ClasificacionTributariaDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcClasificacionTributaria extends CcBasic{
	private ClasificacionTributariaDS consultaDS=ClasificacionTributariaDS.getInstance();
	
	public CcClasificacionTributaria(){
		super(ClasificacionTributariaDS.Fields.id_clasificacion_tributaria.toString(), "Clasificación Tributaria");
		
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(consultaDS);
		}
		else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField nombre =new ListGridField(ClasificacionTributariaDS.Fields.nombre.toString());
		ListGridField estado =new ListGridField(ClasificacionTributariaDS.Fields.estado.toString());
		
		setPickListFields(nombre, estado);
		setValueField(ClasificacionTributariaDS.Fields.id_clasificacion_tributaria.toString());
		setDisplayField(ClasificacionTributariaDS.Fields.nombre.toString());
		// The order follows the id while the visible text is the name, so the list need not read
		// alphabetically.
		setSortField(ClasificacionTributariaDS.Fields.id_clasificacion_tributaria.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
	}
	
	/**
	 * There are three outcomes. The method returns null when there is no value and an empty
	 * Criteria once a record is picked. While text is typed but not yet matched to a record, it
	 * returns input=<text>.
	 */
	@Override
    protected Criteria getPickListFilterCriteria() {
        Criteria crit = null;

        if (getValue() == null) {
            return crit;

        } else if (getSelectedRecord() == null) {

            if (crit == null) {
                crit = new Criteria();
            }

            // For example, typing res gives input=res. An empty string keeps the blank Criteria
            // made above instead of returning null.
            String input = (String) getValueAsString();
            if(input.length() != 0) {
                crit = new Criteria("input", input);
                
            }

        } else {
            return new Criteria();
        }

        return crit;
    }
}
