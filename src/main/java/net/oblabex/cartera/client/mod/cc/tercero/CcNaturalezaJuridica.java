/*
 * Combo for choosing a legal nature: it stores id_nat_jur and shows desc_jur. It is built entirely
 * in the constructor and adds no filter criteria of its own.
 */
package net.oblabex.cartera.client.mod.cc.tercero;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.NaturalezaJuridicaDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcNaturalezaJuridica extends CcBasic{



	private BaseDataSource consultaDS;


	public CcNaturalezaJuridica(){
		super(NaturalezaJuridicaDS.Fields.id_nat_jur.toString(),"Naturaleza Juridica");



		consultaDS = NaturalezaJuridicaDS.getInstance();

		// A query-type data source is bound directly; any other type is replaced by its
		// getConsultaDS() source for the pick list.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());

		//Configurar la grilla
		ListGridField desc = new ListGridField(NaturalezaJuridicaDS.Fields.codigo.toString());
		// The pick list shows codigo and desc_jur side by side and is sorted by codigo, while the
		// closed combo shows desc_jur.
		ListGridField vUnitario = new ListGridField(NaturalezaJuridicaDS.Fields.desc_jur.toString());


		//Definiendo las propiedades del combo
		setPickListFields(desc, vUnitario);


		setValueField(NaturalezaJuridicaDS.Fields.id_nat_jur.toString());
		setDisplayField(NaturalezaJuridicaDS.Fields.desc_jur.toString());
		setSortField(NaturalezaJuridicaDS.Fields.codigo.toString());

		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);

	}


}
