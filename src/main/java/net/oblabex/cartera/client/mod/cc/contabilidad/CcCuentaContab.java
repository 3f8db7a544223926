/*
 * Ledger account selector whose stored value and sort key are the digitos column, while the field
 * shows completo. Its 400-pixel pick list shows digitos, name and a narrow centred usa_auxiliar
 * column, and an id_cia attribute filter narrows the accounts.
 */
package net.oblabex.cartera.client.mod.cc.contabilidad;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.contabilidad.CuentaContabDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Combo de seleccion de cuentas contables
 * 
 *
 */
public class CcCuentaContab extends CcBasic {

	private CuentaContabDS    consultaDS        = CuentaContabDS.getInstance();

	  public CcCuentaContab() {

	        super(CuentaContabDS.Fields.digitos.toString(), "Cuenta Contable");

	        // The data source type picks the bound source: the source itself for QUERY,
	        // getConsultaDS otherwise.
	        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {

	            setOptionDataSource(consultaDS);

	        }
	        else {

	            setOptionDataSource(consultaDS.getConsultaDS());
	        }
	        ListGridField digitos= new ListGridField(CuentaContabDS.Fields.digitos.toString(), 80);
	        digitos.setAlign(Alignment.CENTER);
	        ListGridField nombre= new ListGridField(CuentaContabDS.Fields.nombre.toString());
	        // usa_auxiliar is held to 50 pixels and centred, like the 80-pixel digitos column.
	        ListGridField usa_auxiliar = new ListGridField(CuentaContabDS.Fields.usa_auxiliar.toString(),50);
	        usa_auxiliar.setAlign(Alignment.CENTER);

	        setPickListFields(digitos,nombre,usa_auxiliar);
	        setValueField(CuentaContabDS.Fields.digitos.toString());
	        setDisplayField(CuentaContabDS.Fields.completo.toString());
	        setSortField(CuentaContabDS.Fields.digitos.toString());
	        setShowPickerIcon(true);
	        setPickListWidth(400);
	        setWidth(300);

	        this.setOnClickClear(true);
	        
	        // Pins id_cia to the string "1" through an attribute filter.
	        this.addAttributeFilter("id_cia", "1");
	    }
}
