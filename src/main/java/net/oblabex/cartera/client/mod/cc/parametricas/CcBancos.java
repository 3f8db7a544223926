/*
 * Sets up a bank picker whose value is the bank id and whose text is the description. Rows are
 * sorted by bank code, which appears in a centred 70-pixel column. The filter override turns what
 * the user types into an input criterion for the pick-list fetch.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.BancoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcBancos extends CcBasic{
	private BancoDS consultaDS=BancoDS.getInstance();
	
	public CcBancos(){
		super(BancoDS.Fields.id_bn.toString(), "Banco");
		
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(consultaDS);
		}
		else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField nombre =new ListGridField(BancoDS.Fields.descripcion.toString());
		ListGridField codigo =new ListGridField(BancoDS.Fields.codigo.toString());
		codigo.setWidth(70);
		codigo.setAlign(Alignment.CENTER);
		
		setPickListFields(nombre, codigo);
		setValueField(BancoDS.Fields.id_bn.toString());
		setDisplayField(BancoDS.Fields.descripcion.toString());
		// The sort follows the code column, not the description that the field displays.
		setSortField(BancoDS.Fields.codigo.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
	}
	
	/**
	 * With no value, the method returns null criteria. With a selected record, it returns an empty
	 * Criteria, so the selection does not narrow the list.
	 */
	@Override
    protected Criteria getPickListFilterCriteria() {
        Criteria crit = null;

        if (getValue() == null) {
            return crit;

        } else if (getSelectedRecord() == null) {

            if (crit == null) {
                crit = new Criteria();
            }

            // Text typed without a selection becomes the single criterion input=<text>; for
            // example, typing 03 gives input=03. An empty string leaves the blank Criteria created
            // above.
            String input = (String) getValueAsString();
            if(input.length() != 0) {
                crit = new Criteria("input", input);
            }

        } else {
            return new Criteria();
        }

        return crit;
    }
}
