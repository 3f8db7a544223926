/*
 * Sets up a picker for choosing a contract supervisor, bound to the supervisor data source. Its
 * drop-down shows document, name and status, and it stores the supervisor id.
 */
package net.oblabex.cartera.client.mod.cc.contrato;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.SupervisorContratoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcSupervisorContrato extends CcBasic {
	/**
	 * Singleton data source whose TYPE decides below which source supplies the options.
	 */
	private SupervisorContratoDS consultaDS = SupervisorContratoDS.getInstance();
	
	public CcSupervisorContrato() {
		super("id_supervisor_cont", "Supervisor Contrato");

		// Only a source typed QUERY is used as it is; otherwise getConsultaDS supplies the option
		// records.
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField desc_corta = new ListGridField(SupervisorContratoDS.Fields.num_doc.toString(), "Documento", 90);
		desc_corta.setAlign(Alignment.CENTER); 
	
		ListGridField nombre = new ListGridField(SupervisorContratoDS.Fields.razon_soc.toString(), "Nombre");
		ListGridField estado = new ListGridField(SupervisorContratoDS.Fields.estado.toString(), "Estado", 70);
		estado.setAlign(Alignment.CENTER);
		
		// Columns appear in this order: document (90 px, centred), name (the remaining width) and
		// status (70 px, centred).
		this.setPickListFields(desc_corta, nombre, estado);

		// Stores id_supervisor_cont, shows completo and sorts the list by num_doc.
		setValueField(SupervisorContratoDS.Fields.id_supervisor_cont.toString());
		setDisplayField(SupervisorContratoDS.Fields.completo.toString());
		setSortField(SupervisorContratoDS.Fields.num_doc.toString());
		
		// No picker icon is drawn for this item, unlike the type pickers.
		setShowPickerIcon(false);
		setPickListWidth(400);		
		
		setWidth(300);
		setOnClickClear(true);
	}
}
