/*
 * Configures a picker for contract alert types that lists description and status and stores the
 * alert type id.
 */
package net.oblabex.cartera.client.mod.cc.contrato;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TipoAlertaContratoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcTipoAlertaContrato extends CcBasic {
	private TipoAlertaContratoDS consultaDS = TipoAlertaContratoDS.getInstance();
	
	public CcTipoAlertaContrato() {
		super("id_tipo_alerta_cont", "Tipo Alerta Contrato");

		// QUERY sources are bound directly; any other type is swapped for its query data source.
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
 	
		// With no title argument, these columns take their headers from the data source field
		// definitions.
		ListGridField nombre = new ListGridField(TipoAlertaContratoDS.Fields.descripcion.toString());
		ListGridField estado = new ListGridField(TipoAlertaContratoDS.Fields.estado.toString(), 70);
		estado.setAlign(Alignment.CENTER);
		
		this.setPickListFields(nombre, estado);

		setValueField(TipoAlertaContratoDS.Fields.id_tipo_alerta_cont.toString());
		// Description is both a list column and the shown text. No sort field is set here, so list
		// order is left to the data source.
		setDisplayField(TipoAlertaContratoDS.Fields.descripcion.toString());	
		setShowPickerIcon(true);
		setPickListWidth(400);		
		
		setWidth(300);
		setOnClickClear(true);
	}
}
