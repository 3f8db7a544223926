/*
 * Describes the grupo_gi records of the ts_gi CRUD module in three shapes: the data-source schema,
 * the list-grid columns and the replacement form items. All three are keyed by names from the
 * Fields enum, which keeps them aligned. One shared instance is created lazily through
 * getInstance. The form links the income-type picker to the income-rubro picker. The rubro picker
 * starts disabled and is cleared and enabled whenever the type picker is clicked, so a rubro is
 * picked after a type.
 */
package net.oblabex.cartera.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.parametricas.CcRubroIngreso;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoIngreso;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;

public class GrupoGiDS extends BaseDataSource {

    // Nombre de los campos
    public static enum Fields {
        /**
         * The first seven names are declared as data-source fields. The names from codigo_tipo
         * through descripcion_nume appear only as grid columns below.
         */
        id, codigo, descripcion, abrev, id_pr_tipo_ingre, id_pr_nume_ingre, rubro_siif,
        codigo_tipo,
        descripcion_tipo,
        codigo_nume,
        descripcion_nume
    }

    /**
     * Lazily created singleton handed to every caller of getInstance.
     */
    private static GrupoGiDS instance;

    // Requerido a implementar en la clase del DS
    public static GrupoGiDS getInstance() {
        if (instance == null) {
            // Built as TypeDS.CRUD with module ts_gi and report name grupo_gi. Because the
            // constructor is private, this is the only place an instance is made.
            instance = new GrupoGiDS(TypeDS.CRUD, "ts_gi", "grupo_gi");
        }
        return instance;
    }

    private GrupoGiDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        // definicion de los campos
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // ** Clave
        f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "Id");
        // Records are identified by id, but the key stays hidden from the user.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // string
        f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Codigo", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        // string
        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 1000);
        f.setRequired(true);
        fieldsDS.add(f);

        // string
        f = new DataSourceField(Fields.abrev.toString(), FieldType.TEXT, "Abreviatura", 20);
        fieldsDS.add(f);

        // ** Foreign Keys
        // integer
        f = new DataSourceField(Fields.id_pr_tipo_ingre.toString(), FieldType.INTEGER, "Tipo de Ingreso", 20);
        // Only the income type is mandatory; the rubro below is optional, in line with the form,
        // where the rubro picker may stay disabled.
        f.setRequired(true);
        fieldsDS.add(f);

        // integer
        f = new DataSourceField(Fields.id_pr_nume_ingre.toString(), FieldType.INTEGER, "Rubro de Ingreso", 20);
        fieldsDS.add(f);

        // string
        f = new DataSourceField(Fields.rubro_siif.toString(), FieldType.TEXT, "Código SIIF", 30);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[] {});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f;
        // Columns appear in the order they are added. Widths are fixed except for the description
        // columns, which get no width argument.
        f = new ListGridField(Fields.codigo.toString(), "Código", 50);
        fields.add(f);
        f = new ListGridField(Fields.abrev.toString(), "Abreviatura", 100);
        fields.add(f);
        f = new ListGridField(Fields.descripcion.toString(), "Descripción");
        fields.add(f);
        // Type and rubro are shown through their code and description columns rather than through
        // the foreign-key ids.
        f = new ListGridField(Fields.codigo_tipo.toString(), "Tipo Ingreso", 75);
        fields.add(f);
        f = new ListGridField(Fields.descripcion_tipo.toString(), "Descripción Tipo");
        fields.add(f);
        f = new ListGridField(Fields.codigo_nume.toString(), "Rubro", 65);
        fields.add(f);
        f = new ListGridField(Fields.descripcion_nume.toString(), "Descripción Rubro");
        fields.add(f);
        f = new ListGridField(Fields.rubro_siif.toString(), "Código SIIF", 70);
        fields.add(f);

        return fields.toArray(new ListGridField[] {});
    }

    /**
     * The pickers are kept on the instance so the click handler below can reach rubroIngreso. Each
     * call to defineReplaceFieldItem overwrites them.
     */
    CcBasic tipoIngreso;

    CcBasic rubroIngreso;

    TextAreaItem descripcion;

    @Override
    public FormItem[] defineReplaceFieldItem() {
        Collection<FormItem> items = new ArrayList<FormItem>();

        // The type picker must exist before the rubro picker, whose constructor receives it. The
        // cast there relies on tipoIngreso being created as a CcTipoIngreso here.
        tipoIngreso = new CcTipoIngreso();
        tipoIngreso.setOnClickClear(true);
        // The item name binds this picker to the foreign-key field id_pr_tipo_ingre.
        tipoIngreso.setName(Fields.id_pr_tipo_ingre.toString());
        items.add(tipoIngreso);

        rubroIngreso = new CcRubroIngreso((CcTipoIngreso) tipoIngreso);
        rubroIngreso.setOnClickClear(true);
        // Stays disabled until the type picker is clicked, so a rubro cannot be entered before its
        // type.
        rubroIngreso.setDisabled(true);
        rubroIngreso.setName(Fields.id_pr_nume_ingre.toString());
        items.add(rubroIngreso);

        // Al elegir el tipo de ingreso se limpia y habilita el rubro
        ClickHandler handler = new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                // Clearing first drops any rubro picked under the previous type, and only then is
                // the picker re-enabled.
                rubroIngreso.clearValue();
                rubroIngreso.setDisabled(false);
            }

        };
        tipoIngreso.addClickHandler(handler);

        // A multi-line item that spans two form columns to hold the longer description.
        descripcion = new TextAreaItem(Fields.descripcion.toString(), "Descripción");
        descripcion.setWidth(300);
        descripcion.setColSpan(2);
        descripcion.setLength(256);
        items.add(descripcion);

        CcTextItem codigo = new CcTextItem(Fields.codigo.toString(), "Código");
        codigo.setLength(45);
        codigo.setWidth(100);
        items.add(codigo);

        CcTextItem abrev = new CcTextItem(Fields.abrev.toString(), "Abreviatura");
        abrev.setLength(45);
        abrev.setWidth(250);
        items.add(abrev);

        CcTextItem rubro_siif = new CcTextItem(Fields.rubro_siif.toString(), "Código SIIF");
        rubro_siif.setLength(45);
        rubro_siif.setWidth(100);
        items.add(rubro_siif);
        // Items are returned in creation order: type, rubro, description, code, abbreviation, SIIF
        // code.
        return items.toArray(new FormItem[] {});
    }
}
