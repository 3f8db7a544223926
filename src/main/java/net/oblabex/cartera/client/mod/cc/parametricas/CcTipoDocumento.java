/*
 * Configures a combo item that lists document types from TipoDocumentoDS. Its pick list shows the
 * document code and description, and the item stores the record id as its value. The constructor
 * chooses the data source, the pick-list columns and the value, display and sort fields. Each time
 * the list is fetched, getPickListFilterCriteria decides whether to filter by the typed text.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TipoDocumentoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Tipo de documento
 *
 */
public class CcTipoDocumento extends CcBasic {

    private TipoDocumentoDS consultaDS = TipoDocumentoDS.getInstance();

    public CcTipoDocumento() {
        super("id_ts_td", "Tipo Documento");


        // The singleton is used as the option source only when its TYPE name matches QUERY;
        // otherwise getConsultaDS() supplies the data source that is queried.
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {

            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }


        ListGridField nombre = new ListGridField(TipoDocumentoDS.Fields.documento.toString());
        nombre.setWidth(100);
        nombre.setAlign(Alignment.CENTER);
        ListGridField estado = new ListGridField(TipoDocumentoDS.Fields.descripcion.toString());
        setPickListFields(nombre, estado);

        // The stored value is the id while the text shown is the description, so the item displays
        // readable text but submits the key.
        setValueField(TipoDocumentoDS.Fields.id.toString());
        setDisplayField(TipoDocumentoDS.Fields.descripcion.toString());
        setSortField(TipoDocumentoDS.Fields.documento.toString());

        setShowPickerIcon(true);
        setPickListWidth(400);
        setWidth(300);


    }

    /**
     * Returns null when the item is empty, and empty criteria when a list record is selected, so
     * no filter applies. Otherwise it returns an "input" criterion holding the typed text: typing
     * "CC" without selecting gives input=CC, while blank text gives empty criteria.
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
