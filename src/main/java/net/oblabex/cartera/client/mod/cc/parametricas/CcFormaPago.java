/*
 * Payment method picker keyed by id and showing descripcion as its text. The pick list shows code,
 * description, state and a bank-affecting flag rendered as a boolean column, sorted by codigo. No
 * filter criteria are built here, so fetching and filtering follow the inherited behaviour.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.FormaPagoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcFormaPago extends CcBasic {
	
	private FormaPagoDS consultaDS;
	
	
	public CcFormaPago() {
		super(FormaPagoDS.Fields.id.toString(),"Forma de Pago");
		consultaDS = FormaPagoDS.getInstance();
		// The data source type decides which source feeds the options: query types directly,
		// others through getConsultaDS.
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
			ListGridField codigo= new ListGridField(FormaPagoDS.Fields.codigo.toString(),"No",50);
			ListGridField desc= new ListGridField(FormaPagoDS.Fields.descripcion.toString());
			ListGridField estado= new ListGridField(FormaPagoDS.Fields.estado.toString(),50);
			estado.setAlign(Alignment.CENTER);
			// Typed BOOLEAN so that aplica_bn renders as a boolean column rather than as raw text.
			ListGridField afectaBanco= new ListGridField(FormaPagoDS.Fields.aplica_bn.toString(),"Afecta Banco", 80);
                        afectaBanco.setAlign(Alignment.CENTER);
                        afectaBanco.setType(ListGridFieldType.BOOLEAN);
			

			
		setPickListFields(new ListGridField[] {codigo, desc, estado, afectaBanco});

		setValueField(FormaPagoDS.Fields.id.toString());
		setDisplayField(FormaPagoDS.Fields.descripcion.toString());
		setSortField(FormaPagoDS.Fields.codigo.toString());
		
		setShowPickerIcon(true);
		// The list is 400 wide, wider than the 300-wide item, so that all four columns fit.
		setPickListWidth(400);
		setWidth(300);
	}

}
