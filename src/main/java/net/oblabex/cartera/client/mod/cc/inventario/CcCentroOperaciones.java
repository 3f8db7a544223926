/*
 * Builds a picker for operation centres. The stored value is the centre id, and the list shows
 * only the description, which is also the displayed text and the sort key. All of the work happens
 * once, in the constructor, through the pick-list settings inherited from CcBasic.
 */
package net.oblabex.cartera.client.mod.cc.inventario;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.inventario.CentroOperacionDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcCentroOperaciones extends CcBasic{
	private CentroOperacionDS consultaDS=CentroOperacionDS.getInstance();

	public CcCentroOperaciones(){
		super(CentroOperacionDS.Fields.id_cen_op.toString(), "Centro de Operaciones");
		
		// A data source whose TYPE matches QUERY feeds the pick list directly. Any other type
		// supplies the source to use through getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(consultaDS);
		}
		else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField car =new ListGridField(CentroOperacionDS.Fields.descr_cen_op.toString());
		
		setPickListFields(car);
		setValueField(CentroOperacionDS.Fields.id_cen_op.toString());
		setDisplayField(CentroOperacionDS.Fields.descr_cen_op.toString());
		setSortField(CentroOperacionDS.Fields.descr_cen_op.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
	}
}
