/*
 * Combo-box item for choosing a sales point by id while showing its name, with a pick list of
 * name, estado and es_pos columns. The constructor binds the data source and sets up the columns.
 * getPickListFilterCriteria then builds new criteria each time the pick list filters. It reads the
 * id_mod application property and the item's current value.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.PuntoVentaDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;

public class CcPuntoVenta extends CcBasic{

	private PuntoVentaDS consultaDS = PuntoVentaDS.getInstance();
	
	public CcPuntoVenta() {
		super(PuntoVentaDS.Fields.id_punto_venta.toString(), "Punto Venta");

		// A QUERY-type data source is bound directly; any other type binds the query source
		// returned by its getConsultaDS instead.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField nombre = new ListGridField(PuntoVentaDS.Fields.nombre.toString());
		ListGridField estado = new ListGridField(PuntoVentaDS.Fields.estado.toString());
		estado.setAlign(Alignment.CENTER);
		ListGridField es_pos = new ListGridField(PuntoVentaDS.Fields.es_pos.toString());
		es_pos.setAlign(Alignment.CENTER);
				
		this.setPickListFields(nombre, estado, es_pos);
		// The stored value is id_punto_venta while nombre is displayed, so after a pick the value
		// is the id, not the text shown.
		this.setValueField(PuntoVentaDS.Fields.id_punto_venta.toString());
		this.setDisplayField(PuntoVentaDS.Fields.nombre.toString());
		this.setSortField(PuntoVentaDS.Fields.id_punto_venta.toString());
		this.setShowPickerIcon(true);
		this.setPickListWidth(400);
		this.setWidth(300);		
	}

	
	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;

		// Only when id_mod equals "12" is the list limited to es_pos 1, and that criterion is kept
		// on every return path below.
		if(AppPropertiesHolder.getInstance().getProperty("id_mod").equals("12")){
			crit = new Criteria();
			crit.addCriteria("es_pos", "1");
		}
		if (getValue() == null) {
			return crit;
		}
		// With a record selected the shown text is the display name, so no input criterion is
		// added.
		if (getSelectedRecord() != null) {
			return crit;
		}
		if (crit == null) {
			crit = new Criteria();
		}
		String input = getValueAsString();
		// Example: id_mod "12" and typed "Nor" with no selection yields es_pos=1 and input=Nor;
		// empty text adds nothing.
		if (input.length() != 0) {
			crit.addCriteria("input", input);
		}
		return crit;
	}

}
