/*
 * Sets up a picker for value types, shown under the title "Tipo Producto". Its drop-down lists the
 * type code and name, ordered by a separate orden field.
 */
package net.oblabex.cartera.client.mod.cc.contrato;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TipoValorDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcTipoValor extends CcBasic {
	private TipoValorDS consultaDS = TipoValorDS.getInstance();

	public CcTipoValor() {
		super("tipo_valor", "Tipo Producto"); 

		// As in the sibling pickers, a QUERY source is used directly and other types pass through
		// getConsultaDS.
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		// The code column is also the value field below, so the stored value is the visible code
		// itself.
		ListGridField desc_corta = new ListGridField(TipoValorDS.Fields.tipo_valor.toString(), 90);
		desc_corta.setAlign(Alignment.CENTER); 
		
		ListGridField nombre = new ListGridField(TipoValorDS.Fields.nombre_tipo_valor.toString());
		this.setPickListFields(desc_corta, nombre);

		// The item name tipo_valor matches this value field; the shown text is nombre_tipo_valor.
		setValueField(TipoValorDS.Fields.tipo_valor.toString());
		setDisplayField(TipoValorDS.Fields.nombre_tipo_valor.toString());	
		// orden is not a visible column; it only sets the row order.
		setSortField(TipoValorDS.Fields.orden.toString());
		setShowPickerIcon(true);
		setPickListWidth(400);		
		
		setWidth(300);
		setOnClickClear(true);
	} 
}
