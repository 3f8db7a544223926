/*
 * Sets up a picker of movement concepts. The stored value is the concept id, and the list shows
 * the description plus a centred regional-transfer column. The description drives both the
 * displayed text and the order of the rows.
 */
package net.oblabex.cartera.client.mod.cc.inventario;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.inventario.ConceptoMovimientoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcConceptoMovimiento extends CcBasic{
	private ConceptoMovimientoDS consultaDS=ConceptoMovimientoDS.getInstance();

	public CcConceptoMovimiento(){
		super(ConceptoMovimientoDS.Fields.id_concepto_movimiento.toString(), "Concepto Comprobante");
		
		// The pick list reads from the singleton itself only when its TYPE is QUERY. Otherwise it
		// reads from the source returned by getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(consultaDS);
		}
		else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField car =new ListGridField(ConceptoMovimientoDS.Fields.descripcion.toString());
		// The three-argument constructor gives this column its own title and a fixed width of 80
		// pixels. The description column gets no explicit width.
		ListGridField est =new ListGridField(ConceptoMovimientoDS.Fields.traslado_regional.toString(), "Traslado Reg.", 80);
		est.setAlign(Alignment.CENTER);
		
		setPickListFields(car, est);
		setValueField(ConceptoMovimientoDS.Fields.id_concepto_movimiento.toString());
		setDisplayField(ConceptoMovimientoDS.Fields.descripcion.toString());
		setSortField(ConceptoMovimientoDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
	}
}
