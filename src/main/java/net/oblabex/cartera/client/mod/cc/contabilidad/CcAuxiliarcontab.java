/*
 * Accounting auxiliary selector that uses cod_aux for both the stored value and the sort, displays
 * the completo column, and lists code and name. Its options are limited through an id_cia
 * attribute filter.
 */
package net.oblabex.cartera.client.mod.cc.contabilidad;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.contabilidad.AuxiliarContabDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcAuxiliarcontab extends CcBasic {

	private AuxiliarContabDS    consultaDS        = AuxiliarContabDS.getInstance();

	  public CcAuxiliarcontab() {

	        super(AuxiliarContabDS.Fields.cod_aux.toString(), "Auxiliar");

	        // QUERY sources are bound directly; others are bound through getConsultaDS.
	        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {

	            setOptionDataSource(consultaDS);

	        }
	        else {

	            setOptionDataSource(consultaDS.getConsultaDS());
	        }
	        // The code column is fixed at 80 pixels and centred, ahead of the name column.
	        ListGridField cod_aux = new ListGridField(AuxiliarContabDS.Fields.cod_aux.toString(), 80);
	        cod_aux.setAlign(Alignment.CENTER);
	        ListGridField nom_aux = new ListGridField(AuxiliarContabDS.Fields.nom_aux.toString());

	        setPickListFields(cod_aux, nom_aux);
	        setValueField(AuxiliarContabDS.Fields.cod_aux.toString());
	        setDisplayField(AuxiliarContabDS.Fields.completo.toString());
	        setSortField(AuxiliarContabDS.Fields.cod_aux.toString());
	        setShowPickerIcon(true);
	        setPickListWidth(300);
	        setWidth(300);

	        this.setOnClickClear(true);
	        
	       // Registers an attribute filter that pins id_cia to the string "1" for this combo.
	       this.addAttributeFilter("id_cia", "1");
	    }
	
}
