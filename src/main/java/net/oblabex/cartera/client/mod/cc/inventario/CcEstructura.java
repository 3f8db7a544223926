/*
 * Builds a picker of structures that stores the structure id and shows and sorts by its name. A
 * narrow, centred state column appears beside the name. Everything is set in the constructor,
 * starting with the choice of data source.
 */
package net.oblabex.cartera.client.mod.cc.inventario;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.inventario.EstructuraDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcEstructura extends CcBasic{
	private EstructuraDS consultaDS=EstructuraDS.getInstance();

	public CcEstructura(){
		super(EstructuraDS.Fields.id_estructura.toString(), "Estructura");
		
		// The singleton is used directly only for the QUERY type. Otherwise its getConsultaDS
		// result becomes the option source.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(consultaDS);
		}
		else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField car =new ListGridField(EstructuraDS.Fields.nombre.toString());
		// The state column is fixed at 70 pixels, while the name column has no width set.
		ListGridField des =new ListGridField(EstructuraDS.Fields.estado.toString(), 70);
		des.setAlign(Alignment.CENTER);
		
		setPickListFields(car, des);
		setValueField(EstructuraDS.Fields.id_estructura.toString());
		setDisplayField(EstructuraDS.Fields.nombre.toString());
		setSortField(EstructuraDS.Fields.nombre.toString());
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		setOnClickClear(true);
	}
}
