/*
 * Offers a combo item for third-party types from TipoTerceroDS that asks each pick-list fetch for
 * rows whose es_pos field equals Estado.TRUE. Only the description column is visible, while es_pos
 * and razon_soc are included as hidden pick-list fields. The stored value is id_tip_ter, and the
 * description is both displayed and used for sorting. getPickListFilterCriteria builds the es_pos
 * filter in each branch and adds the typed text when there is some.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.TipoTerceroDS;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Tipos de Terceros
 *
 */
public class CcTipoTercero extends CcBasic {

    /**
     * Typed as BaseDataSource, so TYPE and getConsultaDS used below must be declared on
     * BaseDataSource or its supertypes.
     */
    private BaseDataSource consultaDS = TipoTerceroDS.getInstance();

    public CcTipoTercero() {
        super(TipoTerceroDS.Fields.id_tip_ter.toString(), "Tipo Tercero");

        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }
        // Listgrid fields
        ListGridField desc = new ListGridField(TipoTerceroDS.Fields.desc_ter.toString());
        // es_pos and razon_soc belong to the pick list's field set but are hidden, so they are not
        // shown as columns.
        ListGridField estado = new ListGridField(TipoTerceroDS.Fields.es_pos.toString());
        estado.setHidden(true);
        ListGridField vUnitario = new ListGridField(TipoTerceroDS.Fields.razon_soc.toString());
        vUnitario.setHidden(true);

        setPickListFields(desc, estado, vUnitario);
        // definiciones 
        setValueField(TipoTerceroDS.Fields.id_tip_ter.toString());
        setDisplayField(TipoTerceroDS.Fields.desc_ter.toString());
        setSortField(TipoTerceroDS.Fields.desc_ter.toString());

        setShowPickerIcon(true);
        setPickListWidth(300);
        setWidth(300);
    }

    /**
     * Every branch returns criteria carrying es_pos=TRUE, and typed text is added to that same
     * object instead of replacing it. For example, typing "emp" with nothing selected gives
     * es_pos=TRUE plus input=emp. A selected record, or blank text, gives only es_pos=TRUE.
     */
    protected Criteria getPickListFilterCriteria() {
        Criteria crit = null;
        if (getValue() == null) {
            crit = new Criteria();
            crit.addCriteria(TipoTerceroDS.Fields.es_pos.toString(), Estado.TRUE.getEstado());
            return crit;
        } else {
            Record r = this.getSelectedRecord();
            if (r != null) {
                crit = new Criteria();
                crit.addCriteria(TipoTerceroDS.Fields.es_pos.toString(), Estado.TRUE.getEstado());
                return crit;//está seleccionado algo de la lista

            } else {
                if (crit == null) {
                    crit = new Criteria();
                    crit.addCriteria(TipoTerceroDS.Fields.es_pos.toString(), Estado.TRUE.getEstado());
                }
                String input = this.getValueAsString();
                if (input.length() != 0) {
                    crit.addCriteria("input", input);
                }
                return crit;
            }
        }
    }
}
