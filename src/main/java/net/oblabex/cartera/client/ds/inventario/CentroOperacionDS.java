/*
 * Describes the centro_operacion records to the SmartGWT client through a shared instance built on
 * first request. It declares the data source fields with their types, titles, maximum lengths and
 * key, hidden and required flags, then the grid columns and the items of the edit form. Every
 * field, column and item is named by a Fields constant through toString(), which for this enum
 * yields the constant's own name, so renaming a constant renames the attribute it binds to. The
 * three define methods build a new array on each call and share no state.
 */
package net.oblabex.cartera.client.ds.inventario;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcDepartamento;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CentroOperacionDS extends BaseDataSource {

    private static CentroOperacionDS instance;

    /**
     * id_cen_op_log is not declared as a field here, but EstructuraDS uses its name as an
     * application property key, so renaming it changes that lookup as well.
     */
    public enum Fields {

        id_cen_op,
        id_cia,
        nom_cen_op,
        descr_cen_op,
        activo,
        prefijo,
        id_cen_op_log,
        id_depto,
        codmun;

    }

    /**
     * The first call creates the instance with no report name, and every later call returns that
     * same object. The constructor stays public, so calling it directly yields a separate
     * instance.
     */
    public static CentroOperacionDS getInstance() {
        if (instance == null) {
            instance = new CentroOperacionDS(TypeDS.CRUD, "centro_operacion",
                    null);
        }
        return instance;
    }

    public CentroOperacionDS(TypeDS typeDS, String mod_name,
            String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        // The key is marked hidden, so it identifies each record without being offered to the
        // user.
        DataSourceField f = new DataSourceField(Fields.id_cen_op.toString(),
                FieldType.INTEGER, "Id");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_cia.toString(), FieldType.INTEGER,
                "Id Cia");
        f.setHidden(true);
        fieldsDS.add(f);

        // The fourth argument caps the name at 100 characters, the same limit the form's text area
        // sets below.
        f = new DataSourceField(Fields.nom_cen_op.toString(), FieldType.TEXT,
                "Nombre", 100);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descr_cen_op.toString(),
                FieldType.TEXT, "Descripción", 1000);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_depto.toString(), FieldType.INTEGER,
                "Departamento");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.codmun.toString(), FieldType.INTEGER,
                "Municipio");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.activo.toString(), FieldType.BOOLEAN,
                "Activo");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.prefijo.toString(), FieldType.TEXT,
                "Prefijo", 10);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();

        CellFormat cf = new CellFormat();

        // The grid shows only name, description, prefix and active flag, leaving out the key,
        // company, department and municipality.
        ListGridField f = new ListGridField(Fields.nom_cen_op.toString(),
                "Nombre");
        fields.add(f);

        f = new ListGridField(Fields.descr_cen_op.toString(), "Descripción");
        fields.add(f);

        f = new ListGridField(Fields.prefijo.toString(), "Prefijo");
        fields.add(f);

        f = new ListGridField(Fields.activo.toString(), "Activo");
        f.setType(ListGridFieldType.BOOLEAN);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    public FormItem[] defineReplaceFieldItem() {

        // Both text areas carry the data source lengths, 100 and 1000, and span four columns; the
        // description stretches to full width while the name stays at 300 pixels.
        TextAreaItem nom = new TextAreaItem(Fields.nom_cen_op.toString(),
                "Nombre");
        nom.setLength(100);
        nom.setColSpan(4);
        nom.setHeight(40);
        nom.setWidth(300);

        TextAreaItem desc = new TextAreaItem(
                Fields.descr_cen_op.toString(), "Descripción");
        desc.setLength(1000);
        desc.setColSpan(4);
        desc.setHeight(40);
        desc.setWidth("100%");

        CcDepartamento depto = new CcDepartamento();

        FormItem[] array = new FormItem[]{nom, desc, depto};

        return array;
    }
}
