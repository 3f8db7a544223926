/*
 * Account picker whose options come from the accounts data source and can be narrowed to one bank.
 * The constructor binds the query form of that data source, lists account numbers, stores id_cb as
 * the value and sorts by codigo. The bank selector passed in is read each time filter criteria are
 * built, so its current value limits the accounts through id_ts_bn.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.CuentasDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcCuentas extends CcBasic {
	
	private CuentasDS consultaDS;
        /**
         * Bank selector read at filter time; when null, or when it holds no value, no bank filter
         * is added.
         */
        private CcBancos bn;
	
	
	public CcCuentas(CcBancos banco) {
		super(CuentasDS.Fields.id_cb.toString(),"Cuenta");
                bn=banco;
		consultaDS = CuentasDS.getInstance();
		// Query-type data sources feed the options directly; any other type hands over its
		// consulta data source instead.
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		ListGridField nombre= new ListGridField(CuentasDS.Fields.numero_cuenta.toString());
                
		setPickListFields(new ListGridField[] { nombre});

		setValueField(CuentasDS.Fields.id_cb.toString());
		setDisplayField(CuentasDS.Fields.numero_cuenta.toString());
		setSortField(CuentasDS.Fields.codigo.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
	}
	
	/**
	 * Builds pick-list criteria: the bank filter first, then the typed text as input only when a
	 * value exists but matches no selected record. For example, bank 7 and typed "12" give
	 * id_ts_bn=7 and input=12; with no value the result is null or just the bank filter.
	 */
	protected Criteria getPickListFilterCriteria() {
            Criteria crit=null;
		if (bn!=null && bn.getValue()!=null){
                    crit = new Criteria();
                    crit.addCriteria("id_ts_bn", bn.getValueAsString());
                }
		if (getValue() == null) {
			return crit;
		} 
		if (getSelectedRecord() != null) {
			return crit;
		} 
		if(crit==null){
			crit=new Criteria();
		}
		String input = getValueAsString();
				if (input.length() != 0) {
					crit.addCriteria("input", input);
				}
		return crit;	
	}
}
