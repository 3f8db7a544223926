/*
 * Department picker over DepartamentoDS that stores coddepto and both shows and sorts by desdepto.
 * It enables CcBasic's onClickClear option and does not override the pick-list criteria.
 */
package net.oblabex.cartera.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.DepartamentoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * combobox departamento
 */
public class CcDepartamento extends CcBasic{
	private DepartamentoDS consultaDS;

	public CcDepartamento() {
		super(DepartamentoDS.Fields.coddepto.toString(), "Departamento");

		consultaDS = DepartamentoDS.getInstance();

		// QUERY-type sources are used directly; others provide their getConsultaDS counterpart.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			this.setOptionDataSource(consultaDS);		
		}else{
			this.setOptionDataSource(consultaDS.getConsultaDS());	
		}

		ListGridField nombre = new ListGridField(DepartamentoDS.Fields.desdepto.toString());

		setPickListFields(new ListGridField[] {nombre});
		setValueField(DepartamentoDS.Fields.coddepto.toString());
		setDisplayField(DepartamentoDS.Fields.desdepto.toString());
		setSortField(DepartamentoDS.Fields.desdepto.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		
		setOnClickClear(true);

	}

}
