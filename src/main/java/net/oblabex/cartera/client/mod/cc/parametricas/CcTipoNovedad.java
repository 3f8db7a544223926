/*
 * Builds the combo item for novelty types, reading from TipoNovedadDS and showing short
 * description, description and state columns in a 400 px pick list. The id_tipo_novedad field is
 * the stored value, and the description is what the user sees. The item also turns on
 * setOnClickClear. When no list record is chosen, getPickListFilterCriteria limits each fetch to
 * the typed text.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TipoNovedadDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Novedad para ND
 *
 */
public class CcTipoNovedad extends CcBasic {

    private TipoNovedadDS consultaDS = TipoNovedadDS.getInstance();

    public CcTipoNovedad() {
        super("id_tipo_novedad", "Tipo Novedad ND");

        // The singleton itself is the option source when its TYPE name equals QUERY; otherwise the
        // source comes from getConsultaDS().
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {

            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }

        // The width argument fixes desc_corta at 90 px and estado at 70 px below; descripcion
        // takes the remaining width.
        ListGridField desc_corta = new ListGridField(TipoNovedadDS.Fields.desc_corta.toString(), 90);
        desc_corta.setAlign(Alignment.CENTER);
        ListGridField nombre = new ListGridField(TipoNovedadDS.Fields.descripcion.toString());
        ListGridField estado = new ListGridField(TipoNovedadDS.Fields.estado.toString(), 70);
        estado.setAlign(Alignment.CENTER);
        setPickListFields(desc_corta, nombre, estado);

        setValueField(TipoNovedadDS.Fields.id_tipo_novedad.toString());
        setDisplayField(TipoNovedadDS.Fields.descripcion.toString());
        // The list is ordered by the short description, which is also its first column.
        setSortField(TipoNovedadDS.Fields.desc_corta.toString());

        setShowPickerIcon(true);
        setPickListWidth(400);
        setWidth(300);
        setOnClickClear(true);
    }

    /**
     * With "X" typed but not picked, returns Criteria("input", "X"). With a picked record it
     * returns empty criteria, so the full list loads, and with no value it returns null.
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
