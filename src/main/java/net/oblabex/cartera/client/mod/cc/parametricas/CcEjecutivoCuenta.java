/*
 * Picker for account executives, keyed by id_mae_ter and showing the full third-party name. Two
 * flags, set after construction, narrow the list. One filters by the point of sale held in
 * application properties; the other filters by a state string compared against ESTADO_TRUE or
 * ESTADO_FALSE. Both flags and the state are read each time filter criteria are built, so callers
 * set them before the pick list fetches.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.EjecutivoCuentaDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;

public class CcEjecutivoCuenta extends CcBasic {
	private EjecutivoCuentaDS consultaDS;
	/**
	 * When true, the criteria include the id_punto_venta application property.
	 */
	private boolean filtrarPuntoVenta;
	/**
	 * When true and estado is non-null, the criteria include an estado filter.
	 */
	private boolean filtrarPorEstado;
	/**
	 * Matched against ESTADO_TRUE and ESTADO_FALSE; null or any other string adds no estado
	 * filter.
	 */
	private String estado;
	/**
	 * Compared case-sensitively with estado, so lower-case "true" matches neither constant.
	 */
	public static final String ESTADO_TRUE="TRUE";
	public static final String ESTADO_FALSE="FALSE";
	

	
	public CcEjecutivoCuenta() {
        super(EjecutivoCuentaDS.Fields.id_mae_ter.toString(),"Ejecutivo Cuenta");
		
		this.consultaDS=EjecutivoCuentaDS.getInstance();
        if(this.consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
                setOptionDataSource(this.consultaDS);
        }
        else{
                setOptionDataSource(this.consultaDS.getConsultaDS());
        }
        
        ListGridField id_punto_venta= new ListGridField(
        		EjecutivoCuentaDS.Fields.id_punto_venta.toString());
        ListGridField id_mae_ter= new ListGridField(
        		EjecutivoCuentaDS.Fields.id_mae_ter.toString());
        ListGridField nombre= new ListGridField(
                EjecutivoCuentaDS.Fields.completo_tercero.toString());
          
        setPickListFields(new ListGridField[] {nombre});
        
        setValueField(EjecutivoCuentaDS.Fields.id_mae_ter.toString());
        setDisplayField(EjecutivoCuentaDS.Fields.completo_tercero.toString());
        setSortField(EjecutivoCuentaDS.Fields.completo_tercero.toString());
        
        setShowPickerIcon(false);
        setPickListWidth(300);
        setWidth(300);
        this.estado=null;
	}
	
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;
		
		if(this.filtrarPuntoVenta){
			// The point-of-sale id is looked up in the application properties under the same key
			// as the field name.
			String s = AppPropertiesHolder.getInstance().getProperty(EjecutivoCuentaDS.Fields.id_punto_venta.toString());
			crit = new Criteria();
			crit.addCriteria(EjecutivoCuentaDS.Fields.id_punto_venta.toString(), s);
		}
		
		if(this.filtrarPorEstado && this.estado != null){
			if(crit==null){
				crit=new Criteria();
			}
			// The two states are sent differently: FALSE as the string "0" and TRUE as a boolean.
			if(estado.equals(ESTADO_FALSE)){
				crit.addCriteria(EjecutivoCuentaDS.Fields.estado.toString(), "0");
			}
			if(this.estado.equals(ESTADO_TRUE)){
				crit.addCriteria(EjecutivoCuentaDS.Fields.estado.toString(), true);
			}
		}
		
		if (getValue() == null) {
			return crit;
		} 
		// With a selected record, returns the point-of-sale and state filters, or an empty
		// Criteria when neither is active.
		if (getSelectedRecord() != null) {
			if(crit==null){
				return new Criteria();
			}
			return crit;
		} 
		if(crit==null){
			crit=new Criteria();
		}
		// Typed text becomes input only when a value exists but no record is selected. For
		// example, point of sale 5, estado TRUE and typed "gar" give id_punto_venta=5, estado=true
		// and input=gar.
		String input = getValueAsString();
		if (input.length() != 0) {
			crit.addCriteria("input", input);
		}
		return crit;	
	}

	public boolean isFiltrarPuntoVenta() {
		return filtrarPuntoVenta;
	}

	public void setFiltrarPuntoVenta(boolean filtrarPuntoVenta) {
		this.filtrarPuntoVenta = filtrarPuntoVenta;
	}

	public boolean isFiltrarPorEstado() {
		return filtrarPorEstado;
	}

	public void setFiltrarPorEstado(boolean filtrarPorEstado) {
		this.filtrarPorEstado = filtrarPorEstado;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
