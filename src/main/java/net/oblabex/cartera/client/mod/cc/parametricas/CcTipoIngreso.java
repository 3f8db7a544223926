/*
 * Provides a combo item for income types backed by TipoIngresoDS. The pick list shows code and
 * description, and the item keeps the record id as its value while displaying the combined
 * completo field. The constructor wires the data source and fields, and getPickListFilterCriteria
 * narrows each fetch by whatever text the user has typed.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TipoIngresoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Tipo Ingreso
 *
 */
public class CcTipoIngreso extends CcBasic {

    private TipoIngresoDS consultaDS = TipoIngresoDS.getInstance();

    public CcTipoIngreso() {
        super(TipoIngresoDS.Fields.id.toString(), "Tipo Ingreso");

        // A QUERY-typed singleton is queried directly; any other type is queried through
        // getConsultaDS().
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }

        ListGridField desc = new ListGridField(TipoIngresoDS.Fields.descripcion.toString());
        ListGridField codigo = new ListGridField(TipoIngresoDS.Fields.codigo.toString());
        codigo.setWidth(70);
        codigo.setAlign(Alignment.CENTER);

        // The code column comes first, fixed at 70 px and centered, and the description takes the
        // rest of the 300 px list.
        setPickListFields(codigo, desc);

        setValueField(TipoIngresoDS.Fields.id.toString());
        setDisplayField(TipoIngresoDS.Fields.completo.toString());
        // Sorting on id keeps the pick list in key order rather than alphabetical order.
        setSortField(TipoIngresoDS.Fields.id.toString());

        setShowPickerIcon(true);
        setPickListWidth(300);
        setWidth(300);
    }

    /**
     * A null value gives null criteria, and a selected record gives empty criteria, so no filter
     * applies. Otherwise non-empty typed text becomes Criteria("input", text), and empty text
     * leaves empty criteria.
     */
    protected Criteria getPickListFilterCriteria() {
        Criteria crit = null;
        if (getValue() == null) {
            return crit;
        } else {
            Record r = this.getSelectedRecord();
            if (r != null) {
                return new Criteria();//está seleccionado algo de la lista

            } else {
                if (crit == null) {
                    crit = new Criteria();
                }
                String input = this.getValueAsString();
                if (input.length() != 0) {
                    crit = new Criteria("input", input);
                }
                return crit;
            }
        }
    }
}
