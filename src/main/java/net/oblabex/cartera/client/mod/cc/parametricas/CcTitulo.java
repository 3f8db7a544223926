/*
 * Supplies a combo item for mining titles from TituloDS in which the placa_rmn field serves as
 * stored value, displayed text and sort key. The item is created under the id_titulo name, but its
 * value comes from placa_rmn. The pick list shows only cod_titulo, and the picker icon is turned
 * off. getPickListFilterCriteria filters fetches by the typed text.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TituloDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Título Minero
 *
 */
public class CcTitulo extends CcBasic {

    private TituloDS consultaDS = TituloDS.getInstance();

    public CcTitulo() {
        super(TituloDS.Fields.id_titulo.toString(), "Título Minero");
        // The singleton serves fetches directly when its TYPE name is QUERY; any other type uses
        // getConsultaDS().
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }
        ListGridField cod_titulo = new ListGridField(TituloDS.Fields.cod_titulo.toString());
        setPickListFields(cod_titulo);
        setValueField(TituloDS.Fields.placa_rmn.toString());
        setDisplayField(TituloDS.Fields.placa_rmn.toString());
        setSortField(TituloDS.Fields.placa_rmn.toString());

        setShowPickerIcon(false);
        setPickListWidth(300);
        setWidth(300);
    }

    /**
     * Returns null for an empty item and empty criteria once a record is selected. Otherwise it
     * returns an input criterion with the typed text, or empty criteria if that text is blank.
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
