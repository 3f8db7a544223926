/*
 * Provides a picker of credit concepts keyed by id, showing the description and a centred 70-pixel
 * state column, sorted by description. The filtrarEstado flag, false by default and changed
 * through its setter, makes every criteria object it builds also ask for estado=1. The flag is
 * read on each filter request, so changing it after construction affects the next fetch.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.ConCreditoDS;
import net.oblabex.cartera.client.ds.parametricas.ProductoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcConCredito extends CcBasic{
	private ConCreditoDS consultaDS;
	/**
	 * When true, the criteria carry estado equal to "1". The key name comes from
	 * ProductoDS.Fields.estado, not from ConCreditoDS.
	 */
	private boolean filtrarEstado=false;
	
	public CcConCredito(){
		super(ConCreditoDS.Fields.id_con_credito.toString(), "Concepto Crédito");
		consultaDS=ConCreditoDS.getInstance();
		
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(consultaDS);
		}
		else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField descripcion =new ListGridField(ConCreditoDS.Fields.descripcion.toString());
		ListGridField estado =new ListGridField(ConCreditoDS.Fields.estado.toString());
		estado.setWidth(70);
		estado.setAlign(Alignment.CENTER);
		
		setPickListFields(descripcion, estado);
		setValueField(ConCreditoDS.Fields.id_con_credito.toString());
		setDisplayField(ConCreditoDS.Fields.descripcion.toString());
		setSortField(ConCreditoDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(500);
		setWidth(300);
	}

	@Override
    protected Criteria getPickListFilterCriteria() {
        // crit starts non-null, so an empty field returns an empty Criteria rather than null, or
        // just estado=1 when the flag is on.
        Criteria crit = new Criteria();

        if(filtrarEstado){
        	crit.addCriteria(ProductoDS.Fields.estado.toString(), "1");
	    }
         

        if (getValue() == null) {
            return crit;

        } else if (getSelectedRecord() == null) {

            if (crit == null) {
                crit = new Criteria();
            }
 
            String input = (String) getValueAsString();
            if(input.length() != 0) {
                // A fresh Criteria replaces the one above, so the state filter is added again. For
                // example, typing cuota with the flag on gives input=cuota and estado=1. An empty
                // string keeps the earlier criteria.
                crit = new Criteria("input", input);
                
                if(filtrarEstado){
                	crit.addCriteria(ProductoDS.Fields.estado.toString(), "1");
                }
                
            }

        } else {
        	// After a selection, the typed text no longer filters, and only the optional state
        	// restriction is sent.
        	crit=new Criteria();
            
            if(filtrarEstado){
            	crit.addCriteria(ProductoDS.Fields.estado.toString(), "1");
            }
        }

        return crit;
    }

	public boolean isFiltrarEstado() {
		return filtrarEstado;
	}

	public void setFiltrarEstado(boolean filtrarEstado) {
		this.filtrarEstado = filtrarEstado;
	}
}
