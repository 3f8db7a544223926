/*
 * Cash-register picker over CajaEstadoActualDS that lists registers by prefix for the point of
 * sale chosen in a linked CcPuntoVenta. Callers can also limit it to registers in a given state
 * through setEstado and setFiltrarporEstado; both must be set for the state filter to apply.
 * Criteria are rebuilt on each pick-list fetch from the linked combo's current value and these two
 * settings.
 */
package net.oblabex.cartera.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.query.CajaEstadoActualDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.transaction.EstadoCaja;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcCajaEstadoActual extends CcBasic{

	private CajaEstadoActualDS consultaDS;
	private CcPuntoVenta punto;
	/**
	 * State to filter by; it is consulted only while filtrarporEstado is true.
	 */
	private EstadoCaja estado;//apertura o cierre 
	private boolean filtrarporEstado;


	public CcCajaEstadoActual(CcPuntoVenta pto) {
		super(CajaEstadoActualDS.Fields.id_estado_caja.toString(), "Caja");

		consultaDS = CajaEstadoActualDS.getInstance();

		// QUERY-type sources feed options directly; others supply their getConsultaDS counterpart.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			this.setOptionDataSource(consultaDS);		
		}else{
			this.setOptionDataSource(consultaDS.getConsultaDS());	
		}

		ListGridField nombre = new ListGridField(CajaEstadoActualDS.Fields.prefijo.toString());

		setPickListFields(new ListGridField[] {nombre});
		setValueField(CajaEstadoActualDS.Fields.id_caja.toString());
		setDisplayField(CajaEstadoActualDS.Fields.prefijo.toString());
		setSortField(CajaEstadoActualDS.Fields.prefijo.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);

		this.punto = pto;

	}

	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;


		if(punto != null && punto.getValue() != null){
			crit = new Criteria();
			crit.addCriteria("id_punto_venta",punto.getValueAsString());
			if(filtrarporEstado && estado!=null){
				if(estado.equals(EstadoCaja.APERTURA)){
					crit.addCriteria(CajaEstadoActualDS.Fields.estado.toString(),true);
				}else if(estado.equals(EstadoCaja.CIERRE)){
					crit.addCriteria(CajaEstadoActualDS.Fields.estado.toString(),"0");
				}
			}
		}

		// With no value, or with a register already selected, only the point-of-sale and state
		// criteria go out, which is null when no point is chosen.
		if(getValue() == null){
			return crit;
		}
		if(getSelectedRecord() != null)  {
			return crit;//no motrar toda la lista
		}

		if(crit == null) {
			crit = new Criteria();
		}

		// Converts the raw value by string concatenation rather than getValueAsString.
		String input =  getValue()+"";

		if(input.length() != 0) {
			crit.addCriteria("input",input);
		}

		// On this typed-text path the state filter is applied even when no point of sale is
		// chosen, because the earlier block requires one.
		if(filtrarporEstado && estado!=null){
			if(estado.equals(EstadoCaja.APERTURA)){
				crit.addCriteria(CajaEstadoActualDS.Fields.estado.toString(),true);
			}else if(estado.equals(EstadoCaja.CIERRE)){
				crit.addCriteria(CajaEstadoActualDS.Fields.estado.toString(),"0");
			}
		}

		return crit;

	} 

	public EstadoCaja getEstado() {
		return estado;
	}

	public void setEstado(EstadoCaja estado) {
		this.estado = estado;
	}

	public boolean isFiltrarporEstado() {
		return filtrarporEstado;
	}

	public void setFiltrarporEstado(boolean filtrarporEstado) {
		this.filtrarporEstado = filtrarporEstado;
	}



}
