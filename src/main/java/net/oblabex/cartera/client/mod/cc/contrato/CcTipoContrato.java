/*
 * Provides a picker for contract types. It lists code, description and status from the type data
 * source, sorted by code, and stores the type id.
 */
package net.oblabex.cartera.client.mod.cc.contrato;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TipoContratoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcTipoContrato extends CcBasic {
	private TipoContratoDS consultaDS = TipoContratoDS.getInstance();

	public CcTipoContrato() {
		super("id_tipo_contrato", "Tipo Contrato");

		// Chooses the option source by comparing TYPE's string with QUERY; a non-query source
		// delegates to getConsultaDS.
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		// Code column is 90 px wide and centred; its header comes from the data source.
		ListGridField desc_corta = new ListGridField(TipoContratoDS.Fields.codigo.toString(), 90);
		desc_corta.setAlign(Alignment.CENTER);
	
		ListGridField nombre = new ListGridField(TipoContratoDS.Fields.descripcion.toString());
		ListGridField estado = new ListGridField(TipoContratoDS.Fields.estado.toString(), 70);
		estado.setAlign(Alignment.CENTER);
		
		this.setPickListFields(desc_corta, nombre, estado);

		// The stored value is id_tipo_contrato while the item shows the description, so a saved id
		// maps back to text through the option data source.
		setValueField(TipoContratoDS.Fields.id_tipo_contrato.toString());
		setDisplayField(TipoContratoDS.Fields.descripcion.toString());	
		setSortField(TipoContratoDS.Fields.codigo.toString());
		setShowPickerIcon(true);
		// The 400 px drop-down is wider than the 300 px item, which leaves room for three columns.
		setPickListWidth(400);		
		
		setWidth(300);
		setOnClickClear(true);
	}
}
