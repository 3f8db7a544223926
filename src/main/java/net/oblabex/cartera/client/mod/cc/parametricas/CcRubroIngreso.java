/*
 * Combo-box item for picking an income rubro, whose pick list is narrowed by the value of a linked
 * income-type item passed to the constructor. getPickListFilterCriteria reads that item's value
 * each time it runs. Changing the type therefore changes the rows offered without rebuilding this
 * item.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.RubroIngresoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcRubroIngreso extends CcBasic{

	private RubroIngresoDS consultaDS;
	/**
	 * Linked type selector; it may be null, in which case no type criterion is added.
	 */
	private CcTipoIngreso tIngreso;
	
	
	public CcRubroIngreso(CcTipoIngreso tipoIngreso) {
		super("id_nume_ingre", "Rubro Ingreso");

		tIngreso = tipoIngreso;
		
		consultaDS = RubroIngresoDS.getInstance();
		

		// A QUERY-type data source is bound directly, otherwise the one from getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField codigo = new ListGridField(RubroIngresoDS.Fields.codigo.toString());
		ListGridField descripcion = new ListGridField(RubroIngresoDS.Fields.descripcion.toString());
		
		this.setPickListFields(codigo, descripcion);
		this.setValueField(RubroIngresoDS.Fields.id.toString());
		this.setDisplayField(RubroIngresoDS.Fields.completo.toString());
		this.setSortField(RubroIngresoDS.Fields.id.toString());
		this.setShowPickerIcon(true);
		this.setPickListWidth(300);
		this.setWidth(300);
	}

	
	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;

		// Both the reference and its value are checked, so an unset type adds no id_tipo_ingre
		// filter rather than a null one.
		if (tIngreso != null) {
			if (tIngreso.getValue() != null) {
				crit = new Criteria();
				crit.addCriteria("id_tipo_ingre", tIngreso.getValueAsString());				
			}
		}
		
		if (getValue() == null) {
			return crit;
		}
		// With a record selected, only the type filter is returned, since the text shown is the
		// display field.
		if (getSelectedRecord() != null) {
			return crit;
		}
		if (crit == null) {
			crit = new Criteria();
		}
		String input = getValueAsString();
		// Example: type value "3" and typed "ven" give id_tipo_ingre=3 plus input=ven in one
		// criteria object.
		if (input.length() != 0) {
			crit.addCriteria("input", input);
		}
		return crit;
	}

}
