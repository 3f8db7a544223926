/*
 * Combo for choosing a department: it stores coddepto and shows, lists and sorts by desdepto. It
 * is built entirely in the constructor and has no filtering of its own.
 */
package net.oblabex.cartera.client.mod.cc.tercero;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.tercero.DepartamentoTerDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcDepartamentoTer extends CcBasic {
	
	private DepartamentoTerDS consultaDS;
	
	public CcDepartamentoTer(){
		super(DepartamentoTerDS.Fields.coddepto.toString(), "Departamento");
		
		consultaDS = DepartamentoTerDS.getInstance();
		
		// A query-type data source is bound directly; any other type is replaced by its
		// getConsultaDS() source for the pick list.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());
		
		//Configurar la grilla
		ListGridField nombre = new ListGridField(DepartamentoTerDS.Fields.desdepto.toString());
		
		//Definiendo las propiedades del combo
		setPickListFields(nombre);

		
		setValueField(DepartamentoTerDS.Fields.coddepto.toString());
		setDisplayField(DepartamentoTerDS.Fields.desdepto.toString());
		setSortField(DepartamentoTerDS.Fields.desdepto.toString());	
		
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		
	}
	
}
