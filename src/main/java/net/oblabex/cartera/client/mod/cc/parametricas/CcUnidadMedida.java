/*
 * Lists units of measure from UnidadMedidaDS in a combo item, showing name and state in the pick
 * list. The item stores id_unidad_medida and displays the name. The constructor chooses the data
 * source and configures the fields, and getPickListFilterCriteria then turns typed text into an
 * input filter for each fetch.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.UnidadMedidaDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Unidad de medida
 *
 */
public class CcUnidadMedida extends CcBasic {

    private UnidadMedidaDS consultaDS = UnidadMedidaDS.getInstance();

    public CcUnidadMedida() {
        super(UnidadMedidaDS.Fields.id_unidad_medida.toString(), "Unidad Medida");
        // A QUERY-typed singleton serves fetches itself; other types hand over getConsultaDS().
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }
        // Listgrid fields
        ListGridField nombre = new ListGridField(UnidadMedidaDS.Fields.nombre.toString());
        ListGridField estado = new ListGridField(UnidadMedidaDS.Fields.estado.toString());

        setPickListFields(nombre, estado);
        // definiciones 
        setValueField(UnidadMedidaDS.Fields.id_unidad_medida.toString());
        setDisplayField(UnidadMedidaDS.Fields.nombre.toString());
        // Sorting by the id rather than by the displayed name orders the list by key.
        setSortField(UnidadMedidaDS.Fields.id_unidad_medida.toString());

        setShowPickerIcon(true);
        setPickListWidth(300);
        setWidth(300);
    }

    /**
     * Example: value "kg" with no selected record yields Criteria("input", "kg"). A selected
     * record yields empty criteria, so the whole list is fetched, and no value yields null.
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
