/*
 * Builds a form picker for choosing a contract entity. The constructor binds the shared entity
 * data source, defines three drop-down columns, picks which fields are stored, shown and sorted,
 * then sets the sizes.
 */
package net.oblabex.cartera.client.mod.cc.contrato;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.EntidadContratoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcEntidadContrato extends CcBasic {
	/**
	 * Shared instance from getInstance; it is read only here, to choose which source supplies the
	 * options.
	 */
	private EntidadContratoDS consultaDS = EntidadContratoDS.getInstance();
	
	public CcEntidadContrato() {
		super("id_entidad_contrato", "Entidad Contrato");

		// TYPE and QUERY are compared by their string forms. A QUERY source feeds the options
		// directly, and any other type hands over its getConsultaDS companion.
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField desc_corta = new ListGridField(EntidadContratoDS.Fields.num_doc.toString(), "Documento", 90);
		desc_corta.setAlign(Alignment.CENTER); 
	
		ListGridField nombre = new ListGridField(EntidadContratoDS.Fields.razon_soc.toString(), "Nombre");
		ListGridField estado = new ListGridField(EntidadContratoDS.Fields.estado.toString(), "Estado", 70);
		estado.setAlign(Alignment.CENTER);
		
		this.setPickListFields(desc_corta, nombre, estado);

		// The id is kept as the value while completo is the shown text, so every option record
		// needs both fields.
		setValueField(EntidadContratoDS.Fields.id_entidad_contrato.toString());
		setDisplayField(EntidadContratoDS.Fields.completo.toString());
		setSortField(EntidadContratoDS.Fields.num_doc.toString());
		
		setShowPickerIcon(false);
		setPickListWidth(400);		
		
		setWidth(300);
		// Sizing: a 400 px drop-down opens under a 300 px item.
		setOnClickClear(true);
	}
}
