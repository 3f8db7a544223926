/*
 * Builds a picker for contract news types. It is fed by the news-type data source, shows code,
 * description and status, and keeps the type id as its value.
 */
package net.oblabex.cartera.client.mod.cc.contrato;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TipoNovedadContratoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcTipoNovedadContrato extends CcBasic {
	private TipoNovedadContratoDS consultaDS = TipoNovedadContratoDS.getInstance();
	
	public CcTipoNovedadContrato() {
		super("id_tipo_nov_cont", "Tipo Novedad Contrato");

		// The source's TYPE string decides the binding: QUERY is used as it is, and anything else
		// goes through getConsultaDS.
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		// A fixed 90 px centred code column; name gets the remaining width and status 70 px, for
		// three columns in all.
		ListGridField desc_corta = new ListGridField(TipoNovedadContratoDS.Fields.codigo.toString(), 90);
		desc_corta.setAlign(Alignment.CENTER);
	
		ListGridField nombre = new ListGridField(TipoNovedadContratoDS.Fields.descripcion.toString());
		ListGridField estado = new ListGridField(TipoNovedadContratoDS.Fields.estado.toString(), 70);
		estado.setAlign(Alignment.CENTER);
		
		this.setPickListFields(desc_corta, nombre, estado);

		// Value and display differ: id_tipo_nov_cont is saved and descripcion is shown. Rows sort
		// by codigo, so codes set the list order.
		setValueField(TipoNovedadContratoDS.Fields.id_tipo_nov_cont.toString());
		setDisplayField(TipoNovedadContratoDS.Fields.descripcion.toString());	
		setSortField(TipoNovedadContratoDS.Fields.codigo.toString());
		setShowPickerIcon(true);
		// The drop-down stays 400 px while the item is 300 px.
		setPickListWidth(400);		
		
		setWidth(300);
		setOnClickClear(true);
	}
}
