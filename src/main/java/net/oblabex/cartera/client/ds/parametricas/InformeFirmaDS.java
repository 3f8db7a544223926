/*
 * Defines report signature entries, handled through the firma_informe module as a CRUD-typed data
 * source that getInstance creates once; the public constructor also allows further instances. Each
 * entry is keyed by a hidden integer id and carries a report command, signer document, name,
 * cargo, display order, estado flag and three long texts: message, header and footer. The grid
 * shows these with the message column hidden. The form builds a matching editor for each one and
 * restricts documento and orden to digits.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.validator.IsIntegerValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;

public class InformeFirmaDS extends BaseDataSource {

    private static InformeFirmaDS instance = null;

    public enum Fields {
        id_inf_firma, comando, nombre, cargo, documento, estado, orden, descripcion, encabezado, pie_pagina, pie_pagina_extra
    }

    public static InformeFirmaDS getInstance() {
        if (instance == null) {
            instance = new InformeFirmaDS(TypeDS.CRUD, "firma_informe", "firma_informe");
        }
        return instance;
    }

    public InformeFirmaDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        f = new DataSourceField(Fields.id_inf_firma.toString(), FieldType.INTEGER, "Id Inf. Firma");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // Comando, documento, nombre, cargo and orden are all required. Cargo allows up to 500
        // characters and the others 50.
        f = new DataSourceField(Fields.comando.toString(), FieldType.TEXT, "Comando", 50);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.documento.toString(), FieldType.TEXT, "Documento", 50);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre", 50);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.cargo.toString(), FieldType.TEXT, "Cargo", 500);
        f.setRequired(true);
        fieldsDS.add(f);

        // Orden is an integer field that is still passed a length of 50. The form caps its typed
        // input at 20 characters.
        f = new DataSourceField(Fields.orden.toString(), FieldType.INTEGER, "Orden", 50);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 50);
        fieldsDS.add(f);

        // Each of the three long texts allows 2000 characters, matching the 2000 length set on its
        // text area in defineReplaceFieldItem.
        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Mensaje", 2000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.encabezado.toString(), FieldType.TEXT, "Encabezado", 2000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.pie_pagina.toString(), FieldType.TEXT, "Pie de Pagina", 2000);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();
        // Orden comes first, centred at 70 pixels, followed by Documento, right-aligned at 130.
        ListGridField f = new ListGridField(Fields.orden.toString(), "Orden", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.documento.toString(), "Documento", 130);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        f = new ListGridField(Fields.nombre.toString(), "Nombre");
        fields.add(f);
        f = new ListGridField(Fields.cargo.toString(), "Cargo");
        fields.add(f);
        f = new ListGridField(Fields.estado.toString(), "Estado", 100);
        fields.add(f);
        // Mensaje is defined for the grid but starts hidden, so it does not appear until it is
        // unhidden.
        f = new ListGridField(Fields.descripcion.toString(), "Mensaje");
        f.setHidden(true);
        fields.add(f);
        f = new ListGridField(Fields.encabezado.toString(), "Encabezado");
        fields.add(f);
        f = new ListGridField(Fields.pie_pagina.toString(), "Pie de Pagina");
        fields.add(f);
        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {

        // The select map has one entry: the key caco_certificado_novedad paired with the label
        // Certificado Novedad. LinkedHashMap keeps entries in the order they are put.
        LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
        valueMap.put("caco_certificado_novedad", "Certificado Novedad");
        FormItem comando = BuilSelectItem.buildSelectItemMap("comando", "Informe", valueMap, null);
        // Comando is marked required on the form item as well as on the data source field.
        comando.setRequired(true);

        CcTextItem nombre = new CcTextItem(Fields.nombre.toString(), "Nombre");
        nombre.setLength(400);
        nombre.setWidth(450);
        nombre.setColSpan(4);

        CcTextItem cargo = new CcTextItem(Fields.cargo.toString(), "Cargo");
        cargo.setLength(400);
        cargo.setWidth(450);
        cargo.setColSpan(4);

        CcTextItem documento = new CcTextItem(Fields.documento.toString(), "Documento");
        // Only digit keys get through to this input, and IsIntegerValidator checks the final
        // value. For example, 12345 is accepted and letters never reach the field. Input is capped
        // at 20 characters, although the field allows 50.
        documento.setLength(20);
        documento.setWidth(150);
        documento.setKeyPressFilter("[0-9]");
        documento.setTextAlign(Alignment.RIGHT);
        documento.setValidators(new Validator[] { new IsIntegerValidator() });

        // Orden gets the same digit-only filter and integer check on a 50-pixel-wide input.
        CcTextItem orden = new CcTextItem(Fields.orden.toString(), "Orden");
        orden.setLength(20);
        orden.setWidth(50);
        orden.setKeyPressFilter("[0-9]");
        orden.setTextAlign(Alignment.RIGHT);
        orden.setValidators(new Validator[] { new IsIntegerValidator() });

        BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
        // New entries start with estado set to true.
        estado.setDefaultValue(true);

        // These names are string literals rather than Fields constants. They must stay equal to
        // descripcion, encabezado and pie_pagina so that SmartGWT binds each text area to its
        // field.
        TextAreaItem descripcion = new TextAreaItem("descripcion", "Mensaje");
        descripcion.setColSpan(4);
        descripcion.setLength(2000);
        descripcion.setWidth(700);
        descripcion.setHeight(100);

        TextAreaItem encabezado = new TextAreaItem("encabezado", "Encabezado");
        encabezado.setColSpan(4);
        encabezado.setLength(2000);
        encabezado.setWidth(700);
        encabezado.setHeight(50);

        TextAreaItem pie_pagina = new TextAreaItem("pie_pagina", "Pie de Pagina");
        pie_pagina.setColSpan(4);
        pie_pagina.setLength(2000);
        pie_pagina.setWidth(700);
        pie_pagina.setHeight(50);

        // The hidden id is not among these items, and comando is the only one built through
        // BuilSelectItem.
        FormItem[] array = { comando, nombre, cargo, documento, orden, estado, descripcion, encabezado, pie_pagina };

        return array;
    }
}
