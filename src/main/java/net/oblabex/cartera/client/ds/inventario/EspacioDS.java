/*
 * Describes the espacio records to the SmartGWT client through a lazily created shared instance
 * with module and report name "espacio". It declares the typed data source fields, a grid of
 * description, measure, coordinates and state, and a short edit form. All names come from Fields
 * constants through toString(), and each define method returns a freshly built array without
 * touching shared state.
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

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class EspacioDS extends BaseDataSource {

    private static EspacioDS instance;

    public enum Fields {

        id_espacio,
        id_estructura,
        id_tipo_espacio,
        descripcion,
        nivel,
        coordenada_x,
        coordenada_y,
        estado,
        id_tipo_estructura,
        unidad_medida;

    }

    /**
     * Creates the instance on the first call and reuses it afterwards.
     */
    public static EspacioDS getInstance() {
        if (instance == null) {
            instance = new EspacioDS(TypeDS.CRUD, "espacio",
                    "espacio");
        }
        return instance;
    }

    public EspacioDS(TypeDS typeDS, String mod_name,
            String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(Fields.id_espacio.toString(),
                FieldType.INTEGER, "Id Espacio");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // Structure and space type are both required integers, though neither is among the form
        // items returned by defineReplaceFieldItem.
        f = new DataSourceField(Fields.id_estructura.toString(), FieldType.INTEGER,
                "Estructura");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_tipo_espacio.toString(), FieldType.INTEGER,
                "Tipo Espacio");
        f.setRequired(true);
        fieldsDS.add(f);

        // The nivel attribute carries the title "Medida" here, in the grid and in the form, and is
        // stored as text of up to 150 characters.
        f = new DataSourceField(Fields.nivel.toString(), FieldType.TEXT,
                "Medida", 150);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion.toString(),
                FieldType.TEXT, "Descripción", 200);
        f.setRequired(true);
        fieldsDS.add(f);             
        
        // Both coordinates are free text of up to 200 characters rather than numbers, so values
        // such as "12,5" or "A3" are stored as entered.
        f = new DataSourceField(Fields.coordenada_x.toString(), FieldType.TEXT,
                "Coordenada X", 200);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.coordenada_y.toString(), FieldType.TEXT,
                "Coordenada Y", 200);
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

        ListGridField f = new ListGridField(Fields.descripcion.toString(),
                "Descripción");
        fields.add(f);
        
        f = new ListGridField(Fields.nivel.toString(), "Medida");
        fields.add(f);

        f = new ListGridField(Fields.coordenada_x.toString(), "Coordenada X");
        fields.add(f);
        
        f = new ListGridField(Fields.coordenada_y.toString(), "Coordenada Y");
        fields.add(f);
        
        f = new ListGridField(Fields.estado.toString(), "Estado");
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    public FormItem[] defineReplaceFieldItem() {

        // The measure item is built first but placed after the description in the returned array.
        CcTextItem nivel = new CcTextItem(Fields.nivel.toString(), "Medida");        
                
        TextAreaItem desc = new TextAreaItem(Fields.descripcion.toString(),
                "Descripción");
        desc.setLength(250);
        desc.setColSpan(4);
        desc.setHeight(40);
        desc.setWidth("100%");
        
        // The state checkbox is hidden and defaults to true, so the form holds estado = true for a
        // new space without letting the user change it.
        CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
        estado.setVisible(false);
        estado.setDefaultValue(true);

        FormItem[] array = new FormItem[]{desc, nivel, estado};

        return array;
    }
}
