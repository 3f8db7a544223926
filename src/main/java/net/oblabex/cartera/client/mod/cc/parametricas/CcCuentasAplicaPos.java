/*
 * Account picker like the bank-filtered one, with an extra restriction driven by the application
 * property aplica_cuenta. When that property reads true in any letter case, the criteria also
 * carry aplica_pos=1, so only accounts flagged that way are offered. Both the bank selector passed
 * to the constructor and the property are consulted on every criteria build.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.CuentasDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;

public class CcCuentasAplicaPos extends CcBasic{
	
	private CuentasDS consultaDS;
        /**
         * Bank selector whose value, when present, adds an id_ts_bn filter; null leaves the bank
         * unfiltered.
         */
        private CcBancosAplicaPos bn;
	
	
	public CcCuentasAplicaPos(CcBancosAplicaPos banco) {
		super(CuentasDS.Fields.id_cb.toString(),"Cuenta");
                bn=banco;
		consultaDS = CuentasDS.getInstance();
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
	
	protected Criteria getPickListFilterCriteria() {
            Criteria crit=null;
		if (bn!=null && bn.getValue()!=null){
                    crit = new Criteria();
                    crit.addCriteria("id_ts_bn", bn.getValueAsString());
                }
                
                // Compared case-insensitively, so "TRUE" and "true" both turn on the aplica_pos
                // filter.
                String aplica_cuenta= AppPropertiesHolder.getInstance().getProperty("aplica_cuenta");
                if (aplica_cuenta.equalsIgnoreCase("true")) {
                    if (crit == null) {
                        crit = new Criteria();
                    }
                    crit.addCriteria("aplica_pos", "1");
                }
                
		// With no value, or with a value matching a selected record, only the bank and aplica_pos
		// filters apply; the result is null when neither is active.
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
                                    // Adds aplica_pos alongside the typed text. For example, bank
                                    // 3, flag true and input "45" give id_ts_bn=3, aplica_pos=1
                                    // and input=45.
                                    if (aplica_cuenta.equalsIgnoreCase("true"))
                                        crit.addCriteria("aplica_pos", "1");
                                    crit.addCriteria("input", input);
                                }
		return crit;	
	}

}
