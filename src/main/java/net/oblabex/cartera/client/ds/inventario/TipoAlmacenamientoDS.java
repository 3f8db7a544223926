/*
 * Describes the tipo_almacenamiento records to the SmartGWT client through a lazily created shared
 * instance with module and report name "tipo_almacenamiento". It declares a required description,
 * an optional storage group id and three required flags, then grid columns and an edit form. Every
 * name comes from a Fields constant through toString(). Each define method builds a fresh array
 * per call with no shared state.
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

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipoAlmacenamientoDS extends BaseDataSource {

    private static TipoAlmacenamientoDS instance;

    public enum Fields {

        id_tipo_almacenamiento,
        descripcion,
        estado,
        depreciable,  
        id_grupo_almacenamiento,
        permite_traslado;

    }

    /**
     * Creates the instance on the first call and returns the same one thereafter.
     */
    public static TipoAlmacenamientoDS getInstance() {
        if (instance == null) {
            instance = new TipoAlmacenamientoDS(TypeDS.CRUD, "tipo_almacenamiento",
                    "tipo_almacenamiento");
        }
        return instance;
    }

    public TipoAlmacenamientoDS(TypeDS typeDS, String mod_name,
            String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(
                Fields.id_tipo_almacenamiento.toString(),
                FieldType.INTEGER, "Id Tipo Almacenamiento");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion.toString(),
                FieldType.TEXT, "Descripción", 250);
        f.setRequired(true);
        fieldsDS.add(f);

        // The group id is optional and does not appear in the grid or the form.
        f = new DataSourceField(Fields.id_grupo_almacenamiento.toString(), FieldType.INTEGER,
                "Grupo Almacenamiento");
        fieldsDS.add(f);

        // All three flags are required: the form defaults permite_traslado and estado to true,
        // while depreciable gets no default.
        f = new DataSourceField(Fields.depreciable.toString(),
                FieldType.BOOLEAN, "Depreciable");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.permite_traslado.toString(),
                FieldType.BOOLEAN, "Permite Traslado");
        f.setRequired(true);
        fieldsDS.add(f);               

        f = new DataSourceField(Fields.estado.toString(),
                FieldType.BOOLEAN, "Estado");
        f.setRequired(true);
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();

        CellFormat cf = new CellFormat();

        ListGridField f = new ListGridField(Fields.descripcion.toString(), "Descripción");
        fields.add(f);

        // Column titles differ from the data source titles; "Aplica Depreciación" labels
        // depreciable. The three flag columns are fixed at 100 pixels.
        f = new ListGridField(Fields.depreciable.toString(), "Aplica Depreciación", 100);
        fields.add(f);
       
        f = new ListGridField(Fields.permite_traslado.toString(), "Permite traslado", 100);
        fields.add(f);

        f = new ListGridField(Fields.estado.toString(), "Estado", 100);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    public FormItem[] defineReplaceFieldItem() {
       
        // New types allow transfers by default; the tooltip says this governs transfers to other,
        // different storage types.
        CheckboxItem perm = new CheckboxItem(
                Fields.permite_traslado.toString(), "Permite Traslados");
        perm.setDefaultValue(true);
        perm.setTooltip("Permite o no realizar traslados a otros tipos de almacenamiento diferentes");        

        CheckboxItem estado = new CheckboxItem(
                Fields.estado.toString(), "Estado");
        estado.setDefaultValue(true);
        
        // Unlike the other two checkboxes, depreciable starts without a default value.
        CheckboxItem depre = new CheckboxItem(
                Fields.depreciable.toString(), "Depreciable");
        depre.setTooltip("Indica si para el tipo de almacenamiento aplica o no depreciación");

        TextAreaItem desc = new TextAreaItem(Fields.descripcion.toString(),
                "Descripción");
        desc.setLength(250);        
        desc.setHeight(40);
        desc.setWidth(300);

        // The form order is description, transfers, state and depreciable, which differs from the
        // order in which the items were built.
        FormItem[] array = new FormItem[]{desc, perm, estado, depre};

        return array;
    }
}
