/*
 * Provides a user picker backed by UsuarioTRDS, showing username, document number and full name in
 * a 450 px pick list. The username is the stored value while the full name is displayed, and rows
 * are ordered by document number. The constructor sets the source and fields, and
 * getPickListFilterCriteria turns typed text into an input criterion.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.UsuarioTRDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Picker whose value field is username, the same field name passed as the first argument to
 * CcBasic.
 */
public class CcUsuario extends CcBasic {
    private UsuarioTRDS consultaDS = UsuarioTRDS.getInstance();

    public CcUsuario() {
        super(UsuarioTRDS.Fields.username.toString(), "Usuario");
        // The singleton is the option source when its TYPE name equals QUERY; otherwise
        // getConsultaDS() provides it.
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }
        // Listgrid fields
        ListGridField username = new ListGridField(UsuarioTRDS.Fields.username.toString(), "Username", 70);
        ListGridField num_doc = new ListGridField(UsuarioTRDS.Fields.num_doc.toString(), "Documento", 80);
        ListGridField completo_usuario = new ListGridField(UsuarioTRDS.Fields.completo_usuario.toString(), "Nombre");

        username.setAlign(Alignment.RIGHT);
        num_doc.setAlign(Alignment.RIGHT);

        setPickListFields(username, num_doc, completo_usuario);
        // definiciones 
        setValueField(UsuarioTRDS.Fields.username.toString());
        setDisplayField(UsuarioTRDS.Fields.completo_usuario.toString());
        setSortField(UsuarioTRDS.Fields.num_doc.toString());

        setShowPickerIcon(true);
        setPickListWidth(450);
        setWidth(300);
    }

    /**
     * A null value returns null, and a selected user returns empty criteria. Otherwise typed text,
     * such as part of a name, is sent as input, and blank text gives empty criteria.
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
