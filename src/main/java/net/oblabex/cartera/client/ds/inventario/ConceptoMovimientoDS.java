/*
 * Describes the concepto_movimiento records to the SmartGWT client through a lazily created shared
 * instance, passing "concepto_movimiento" as both module and report name. It declares typed data
 * source fields, grid columns and edit form items, each named by a Fields constant through its
 * toString() name. Each define method builds a fresh array per call, and the methods share no
 * state.
 */
package net.oblabex.cartera.client.ds.inventario;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ConceptoMovimientoDS extends BaseDataSource {

    private static ConceptoMovimientoDS instance;

    /**
     * desc_tipo_mov is not declared as a data source field; the grid column of that name reads it
     * straight from each fetched record.
     */
    public enum Fields {

        id_concepto_movimiento,
        descripcion,
        desc_corta,
        id_tipo_movimiento,
        traslado_regional,
        estado,
        desc_tipo_mov,
       desc_corta_tipo_mov;

    }

    /**
     * Builds the instance on the first call and returns the same object on every later call.
     */
    public static ConceptoMovimientoDS getInstance() {
        if (instance == null) {
            instance = new ConceptoMovimientoDS(TypeDS.CRUD, "concepto_movimiento",
                    "concepto_movimiento");
        }
        return instance;
    }

    public ConceptoMovimientoDS(TypeDS typeDS, String mod_name,
            String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        // The primary key is hidden at data source level but is listed explicitly as the "Código"
        // grid column further down.
        DataSourceField f = new DataSourceField(
                Fields.id_concepto_movimiento.toString(),
                FieldType.INTEGER, "Id Concepto Movimiento");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // The movement type is stored as a required integer id; the grid shows its description
        // through desc_tipo_mov instead.
        f = new DataSourceField(
                Fields.id_tipo_movimiento.toString(),
                FieldType.INTEGER, "Id Tipo Movimiento", 250);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion.toString(),
                FieldType.TEXT, "Descripción", 250);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.desc_corta.toString(), FieldType.TEXT,
                "Desc. Corta", 20);
        fieldsDS.add(f);

        // Neither flag is required, so a record may leave them unset; the form below supplies
        // defaults of false for traslado_regional and true for estado.
        f = new DataSourceField(Fields.traslado_regional.toString(),
                FieldType.BOOLEAN, "Traslado Regional");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(),
                FieldType.BOOLEAN, "Estado");
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();

        CellFormat cf = new CellFormat();

        // The key column is 60 pixels wide and centred, and the two flag columns below get 90
        // pixels with the same centring.
        ListGridField f = new ListGridField(Fields.id_concepto_movimiento.toString(), "Código", 60);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.descripcion.toString(), "Descripción");
        fields.add(f);

        f = new ListGridField(Fields.desc_corta.toString(), "Descripción Corta");
        fields.add(f);

        f = new ListGridField(Fields.desc_tipo_mov.toString(), "Tipo de Movimiento");
        fields.add(f);

        f = new ListGridField(Fields.traslado_regional.toString(), "Traslado Regional", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.estado.toString(), "Estado", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    public FormItem[] defineReplaceFieldItem() {

        // The description area allows 250 characters, matching the field length declared in
        // defineDataSourceFields.
        TextAreaItem desc = new TextAreaItem(Fields.descripcion.toString(),
                "Descripción");
        desc.setLength(250);
        desc.setColSpan(4);
        desc.setHeight(40);
        desc.setWidth(300);


        CheckboxItem traslado = new CheckboxItem(
                Fields.traslado_regional.toString(), "Traslado Regional");
        // A new concept therefore starts active and without regional transfer unless the user
        // ticks otherwise.
        traslado.setDefaultValue(false);

        CheckboxItem estado = new CheckboxItem(
                Fields.estado.toString(), "Estado");
        estado.setDefaultValue(true);

        FormItem[] array = new FormItem[]{desc, traslado,estado};

        return array;
    }
}
