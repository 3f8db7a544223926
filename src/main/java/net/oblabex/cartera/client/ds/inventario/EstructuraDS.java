/*
 * Describes the estructura records to the SmartGWT client through a lazily created shared instance
 * with module and report name "estructura". The data source fields store ids for structure type,
 * operation centre, department and city. The grid shows descriptive names that the fetched records
 * carry under their own attribute names. The edit form defaults its operation-centre item from an
 * application property whose key is the name of CentroOperacionDS.Fields.id_cen_op_log, so this
 * class depends on that constant's spelling. Each define method returns a new array per call.
 */
package net.oblabex.cartera.client.ds.inventario;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcDepartamento;
import net.oblabex.cartera.client.mod.cc.inventario.CcCentroOperaciones;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;

public class EstructuraDS extends BaseDataSource {

    private static EstructuraDS instance;

    /**
     * Only the first eight constants are declared as data source fields; desc_departamento,
     * municipio and nom_cen_op serve as names the grid reads from each record.
     */
    public enum Fields {

        id_estructura,
        id_tipo_estructura,
        id_cen_op,
        nombre,
        direccion,
        codmun,
        id_depto,
        estado,
        ciudad,
        desc_departamento,
        municipio,
        nom_cen_op,
        descr_cen_op;

    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static EstructuraDS getInstance() {
        if (instance == null) {
            instance = new EstructuraDS(TypeDS.CRUD, "estructura",
                    "estructura");
        }
        return instance;
    }

    public EstructuraDS(TypeDS typeDS, String mod_name,
            String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(Fields.id_estructura.toString(),
                FieldType.INTEGER, "Id Estructura");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // The structure type id is required but is not among the form items, so it is never
        // entered through this form.
        f = new DataSourceField(Fields.id_tipo_estructura.toString(), FieldType.INTEGER,
                "Id Tipo Estructura");
        f.setRequired(true);
        fieldsDS.add(f);

        // The operation centre is required; the form pre-fills it from the application properties
        // so that a new structure starts with a value.
        f = new DataSourceField(Fields.id_cen_op.toString(), FieldType.INTEGER,
                "Centro Operaciones");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT,
                "Nombre", 500);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.direccion.toString(),
                FieldType.TEXT, "Dirección", 500);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_depto.toString(), FieldType.INTEGER,
                "Departamento");
        fieldsDS.add(f);

        // codmun is titled "Ciudad" here, while the grid shows the municipality's name from the
        // municipio attribute instead of this code.
        f = new DataSourceField(Fields.codmun.toString(), FieldType.INTEGER,
                "Ciudad");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,
                "Estado");
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();

        CellFormat cf = new CellFormat();

        // Grid columns use descriptive names instead of ids: centre, department and municipality
        // come as text attributes of the record.
        ListGridField f = new ListGridField(Fields.nombre.toString(),
                "Nombre");
        fields.add(f);

        f = new ListGridField(Fields.direccion.toString(), "Dirección");
        fields.add(f);

        f = new ListGridField(Fields.nom_cen_op.toString(), "Centro Operación");
        fields.add(f);

        f = new ListGridField(Fields.desc_departamento.toString(), "Departamento");
        fields.add(f);
       
        f = new ListGridField(Fields.municipio.toString(), "Municipio");
        fields.add(f);

        f = new ListGridField(Fields.estado.toString(), "Estado");
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    public FormItem[] defineReplaceFieldItem() {

        CcDepartamento departamento = new CcDepartamento();

        // The variable desc is bound to nombre, not to a description; both it and the address are
        // limited to 500 characters, matching their field lengths.
        TextAreaItem desc = new TextAreaItem(Fields.nombre.toString(),
                "Nombre");
        desc.setLength(500);        
        desc.setHeight(40);
        desc.setWidth(300);
        
        TextAreaItem dir = new TextAreaItem(Fields.direccion.toString(),
                "Dirección");
        dir.setLength(500);
        dir.setHeight(40);
        dir.setWidth(300);

        CcCentroOperaciones cen = new CcCentroOperaciones();
        // The key passed to getProperty is the literal constant name "id_cen_op_log", and whatever
        // the holder returns for it becomes the default centre.
        cen.setDefaultValue(
                AppPropertiesHolder.getInstance().getProperty(
                    CentroOperacionDS.Fields.id_cen_op_log.toString()));

        // Hidden and defaulting to true, the checkbox puts estado = true on a new structure
        // without showing a control.
        CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
        estado.setVisible(false);
        estado.setDefaultValue(true);

        // The centre comes first in the form, followed by department, name, address and the hidden
        // state.
        FormItem[] array = new FormItem[]{cen, departamento, desc, dir, estado};

        return array;
    }
}
