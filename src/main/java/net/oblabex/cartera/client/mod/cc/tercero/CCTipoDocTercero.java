/*
 * Combo for choosing an identification document type: it stores id_tipo_identificacion, shows
 * descripcion and sorts by abreviatura. It keeps the CcTipoTercero passed to the constructor and
 * reads that combo's current value each time getPickListFilterCriteria runs, so changing the
 * third-party type changes which document types are offered.
 */
package net.oblabex.cartera.client.mod.cc.tercero;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.TipoDocTerceroDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CCTipoDocTercero extends CcBasic{



	private BaseDataSource consultaDS;
	private CcTipoTercero tipoTercero;

	public CCTipoDocTercero(CcTipoTercero tipoTercero){
		super(TipoDocTerceroDS.Fields.id_tipo_identificacion.toString(),"Tipo de Documento");

		this.tipoTercero=tipoTercero;

		consultaDS = TipoDocTerceroDS.getInstance();

		// A query-type data source is bound directly; any other type is replaced by its
		// getConsultaDS() source for the pick list.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());

		//Configurar la grilla
		ListGridField nombre = new ListGridField(TipoDocTerceroDS.Fields.abreviatura.toString(), 50);
		ListGridField desc = new ListGridField(TipoDocTerceroDS.Fields.descripcion.toString());

		// id_tip_ter is loaded but hidden; it is the column the third-party-type criterion is
		// keyed on.
		ListGridField vUnitario = new ListGridField(TipoDocTerceroDS.Fields.id_tip_ter.toString());
		vUnitario.setHidden(true);

		//Definiendo las propiedades del combo
		setPickListFields(nombre,desc, vUnitario);


		setValueField(TipoDocTerceroDS.Fields.id_tipo_identificacion.toString());
		setDisplayField(TipoDocTerceroDS.Fields.descripcion.toString());
		setSortField(TipoDocTerceroDS.Fields.abreviatura.toString());

		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);

	}

	/**
	 * Returns null when no third-party type is chosen and no text needs matching. A chosen type
	 * always adds id_tip_ter. Typed text becomes an "input" criterion only when the combo holds a
	 * value and no record is selected, and only if that text is not empty. For example, type 3
	 * plus typed "ced" gives id_tip_ter=3 and input=ced.
	 */
	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;

		if(tipoTercero != null && tipoTercero.getValue() != null){
			crit = new Criteria();
			crit.addCriteria(TipoDocTerceroDS.Fields.id_tip_ter.toString(), tipoTercero.getValueAsString());
		}

		if(getValue()==null) {
			return crit;
		}
		if(this.getSelectedRecord()!=null) {
			return crit;
		}

		if (crit == null){
			crit = new Criteria();
		}
		String input = getValueAsString();
		if(input.length() != 0)
			crit.addCriteria("input",input);

		return crit;

	}

}
