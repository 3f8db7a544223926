/*
 * Builds a cash-register picker tied to a point-of-sale picker. The stored value is the register
 * id, the list shows the prefix and the blocked flag, and the rows sort by id. Each pick-list
 * fetch reads the linked picker's current value, so the registers offered follow whichever point
 * of sale is chosen.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.CajaDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcCaja extends CcBasic{
	private CajaDS consultaDS;
	/**
	 * The linked point-of-sale picker. It may be null, and then no point-of-sale restriction is
	 * applied.
	 */
	private CcPuntoVenta punto;
	
	public CcCaja(CcPuntoVenta pto){
		super(CajaDS.Fields.id_caja.toString(), "Caja");
		punto=pto;
		consultaDS=CajaDS.getInstance();
		
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(consultaDS);
		}
		else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField nombre =new ListGridField(CajaDS.Fields.prefijo.toString());
		ListGridField estado =new ListGridField(CajaDS.Fields.bloqueado.toString());
		
		setPickListFields(nombre, estado);
		setValueField(CajaDS.Fields.id_caja.toString());
		setDisplayField(CajaDS.Fields.prefijo.toString());
		setSortField(CajaDS.Fields.id_caja.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
	}
	
	@Override
    protected Criteria getPickListFilterCriteria() {
        Criteria crit = null;
        
        // The criteria start with id_punto_venta only when a linked picker exists and holds a
        // value, for example id_punto_venta=7. Otherwise crit stays null.
        if(punto!=null){
        	if(punto.getValue()!=null){
        		crit = new Criteria();		
        		crit.addCriteria("id_punto_venta", punto.getValueAsString());
        	}
        }

        if (getValue() == null) {
            return crit;

        } else if (getSelectedRecord() == null) {

            // Typed text is added to any existing criteria, creating them if needed. For example,
            // A1 typed with point of sale 7 gives id_punto_venta=7 and input=A1, while an empty
            // string adds nothing.
            String input = String.valueOf(getValue());
            if(input.length() != 0) {
                if (crit == null) {
                    crit = new Criteria();
                }
                crit.addCriteria("input", input);
            }
        } else {
            // Once a register is selected, only the point-of-sale criterion, or null, is returned.
            return crit;
        }
        return crit;
    }
}
