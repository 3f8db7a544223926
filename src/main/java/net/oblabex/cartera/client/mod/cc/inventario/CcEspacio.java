/*
 * Configures a picker of spaces that stores the space id and shows and sorts by the description. A
 * centred 70-pixel state column sits next to the description. The data source is chosen once, in
 * the constructor, from the singleton's TYPE.
 */
package net.oblabex.cartera.client.mod.cc.inventario;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.inventario.EspacioDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcEspacio extends CcBasic{
	private EspacioDS consultaDS=EspacioDS.getInstance();

	public CcEspacio(){
		super(EspacioDS.Fields.id_espacio.toString(), "Espacio");
		
		// A QUERY-type source serves the pick list as is. For any other type, the picker uses the
		// source from getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(consultaDS);
		}
		else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField car =new ListGridField(EspacioDS.Fields.descripcion.toString());
		// Only the state column gets a fixed width, 70 pixels, inside the 400-pixel pick list.
		ListGridField des =new ListGridField(EspacioDS.Fields.estado.toString(), 70);
		des.setAlign(Alignment.CENTER);
		
		setPickListFields(car, des);
		setValueField(EspacioDS.Fields.id_espacio.toString());
		setDisplayField(EspacioDS.Fields.descripcion.toString());
		setSortField(EspacioDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		setOnClickClear(true);
	}
}
