/*
 * Builds a picker for contracts backed by the contract transaction data source. Its drop-down
 * lists type, number, year and status, it stores the contract id and it shows the reference text.
 */
package net.oblabex.cartera.client.mod.cc.contrato;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.transaccion.ContratoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcContrato extends CcBasic {
	private ContratoDS consultaDS = ContratoDS.getInstance();

	public CcContrato() {
		// The item name comes from the data source's id_contrato field, so form values share the
		// data source key.
		super(ContratoDS.Fields.id_contrato.toString(), "Contrato No.");  

		// Only a QUERY-typed source binds directly; others are swapped for getConsultaDS.
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}  
		
		ListGridField descripcion_tipcont = new ListGridField(ContratoDS.Fields.descripcion_tipcont.toString(), "Tipo Contrato", 230);
		descripcion_tipcont.setAlign(Alignment.LEFT);
		
		// No width is given, so this column takes what is left of the list: with 230 + 60 + 60 =
		// 350 px fixed, about 100 of the 450 px remain.
		ListGridField codigo = new ListGridField(ContratoDS.Fields.codigo.toString(), "No. Contrato");
		codigo.setAlign(Alignment.CENTER);		
				
		ListGridField id_anhos = new ListGridField(ContratoDS.Fields.id_anhos.toString(), "Año", 60);
		id_anhos.setAlign(Alignment.CENTER);
		 
		ListGridField estado = new ListGridField(ContratoDS.Fields.estado.toString(), "Estado", 60);
		estado.setAlign(Alignment.CENTER);

		this.setPickListFields(descripcion_tipcont, codigo, id_anhos, estado);

		// Stores id_contrato but displays referencia; no sort field is set, so rows keep the order
		// the source returns.
		setValueField(ContratoDS.Fields.id_contrato.toString());
		setDisplayField(ContratoDS.Fields.referencia.toString());
		setShowPickerIcon(true);
		// A 450 px list, wider than the other pickers, fits the wider type column.
		setPickListWidth(450);		
		
		setWidth(300);
		setOnClickClear(true);
	}
}
