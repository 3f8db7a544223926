/*
 * Year picker backed by AnhoDS that uses id_anhos as value, display and sort key. It starts on the
 * working year reported by ServicesPropertiesHandler, and typed text narrows the list through an
 * input criterion.
 */
package net.oblabex.cartera.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.AnhoDS;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Combobox for anhos
 */
public class CcAnho extends CcBasic{
	private AnhoDS consultaDS;

	public CcAnho() {
		super(AnhoDS.Fields.id_anhos.toString(), "Año");

		consultaDS = AnhoDS.getInstance();

		// A QUERY-type data source is used as is; otherwise its getConsultaDS counterpart supplies
		// the options.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			this.setOptionDataSource(consultaDS);		
		}else{
			this.setOptionDataSource(consultaDS.getConsultaDS());	
		}

		ListGridField nombre = new ListGridField(AnhoDS.Fields.id_anhos.toString());

		setPickListFields(new ListGridField[] {nombre});
		setValueField(AnhoDS.Fields.id_anhos.toString());
		setDisplayField(AnhoDS.Fields.id_anhos.toString());
		setSortField(AnhoDS.Fields.id_anhos.toString());

		// The configured vigencia becomes the default, so new forms open on that year.
		int year =ServicesPropertiesHandler.getInstance().getVigencia();
		setDefaultValue(Integer.valueOf(year));

		setShowPickerIcon(true);
		setPickListWidth(80);
		setWidth(80);
	}

	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;

		if(getValue() == null){
			return crit;
		}
		if(getSelectedRecord() != null)  {
			return new Criteria();//no motrar toda la lista
		}

		if(crit == null) {
			crit = new Criteria();
		}
		String input = getValueAsString();

		if((input.length() != 0)) {
			crit = new Criteria("input",input);
		}

		return crit;

	} 

}
