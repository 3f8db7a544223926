/*
 * Combo box for naturaleza juridica records. It keeps id_nat_jur as its value, displays desc_jur,
 * and lists codigo beside desc_jur sorted by codigo. It does not override the pick list filter
 * criteria.
 */
package net.oblabex.cartera.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.NaturalezaJuridicaDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcNaturalezaJuridica extends CcBasic {

	private BaseDataSource consultaDS = NaturalezaJuridicaDS.getInstance();
	
	public CcNaturalezaJuridica()
	{		
		super(NaturalezaJuridicaDS.Fields.id_nat_jur.toString(), "Naturaleza Juridica");
				
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
		{
			setOptionDataSource(consultaDS);
		}
		else
		{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		// desc carries the codigo column and vUnitario the desc_jur column, in that pick list
		// order.
		ListGridField desc = new ListGridField(NaturalezaJuridicaDS.Fields.codigo.toString());
		ListGridField vUnitario = new ListGridField(NaturalezaJuridicaDS.Fields.desc_jur.toString());
		setPickListFields(desc, vUnitario);
	    setValueField(NaturalezaJuridicaDS.Fields.id_nat_jur.toString());
	    setDisplayField(NaturalezaJuridicaDS.Fields.desc_jur.toString());
	    setSortField(NaturalezaJuridicaDS.Fields.codigo.toString());
	    setShowPickerIcon(true);
	    setPickListWidth(300);
	    setWidth(300);
	}
	
}
