/*
 * Provides a picker of storage types that stores the type id and shows and sorts by the
 * description. A centred 70-pixel column shows the depreciable flag. The pick list opens at 350
 * pixels, while the field itself is 300 pixels wide.
 */
package net.oblabex.cartera.client.mod.cc.inventario;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.inventario.TipoAlmacenamientoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcTipoAlmacenamiento extends CcBasic{
	private TipoAlmacenamientoDS consultaDS=TipoAlmacenamientoDS.getInstance();

	public CcTipoAlmacenamiento(){
		super(TipoAlmacenamientoDS.Fields.id_tipo_almacenamiento.toString(), "Tipo Almacenamiento");
		
		// The option source depends on the singleton's TYPE: the singleton itself when TYPE is
		// QUERY, otherwise the source given by getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(consultaDS);
		}
		else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField car =new ListGridField(TipoAlmacenamientoDS.Fields.descripcion.toString());
		// The two-argument constructor sets a fixed width of 70 pixels, and the column is centred
		// below.
		ListGridField des =new ListGridField(TipoAlmacenamientoDS.Fields.depreciable.toString(), 70);
		des.setAlign(Alignment.CENTER);
		
		setPickListFields(car, des);
		setValueField(TipoAlmacenamientoDS.Fields.id_tipo_almacenamiento.toString());
		setDisplayField(TipoAlmacenamientoDS.Fields.descripcion.toString());
		setSortField(TipoAlmacenamientoDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(350);
		setWidth(300);
	}
}
