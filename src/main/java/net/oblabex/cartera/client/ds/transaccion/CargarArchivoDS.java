/*
 * Describes invoice upload rows for module "cargar_facturas", which is also passed as the report
 * name. getInstance lazily creates one shared CRUD instance. defineDataSourceFields declares a
 * typed field for every constant in Fields: a hidden integer primary key plus nineteen fields,
 * each marked required and given length 20. defineListGridFields picks ten of them as grid
 * columns, one of them hidden, and adds a money formatter to the value. No replacement form items
 * are defined.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/**
 * DS para cargar archivo de facturas
 */
public class CargarArchivoDS extends  BaseDataSource {


    /**
     * Each constant's spelling is the record attribute name used by both the data source and the
     * grid, so both methods must change together if one is renamed.
     */
    public enum Fields {
        // Datos basicos
        id_imp_factura_t,
        num_doc,
        fecha_doc,
        identificacion,
        razon_soc,
        valor,
        fecha_facturacion,
        direccion,
        telefono,
        ciudad,
        oficina,
        banco,
        observaciones,
        tipo,
        email,
        producto,
        id_factura,
        sec_factura,
        id_punto_venta,
        cantidad
    }

    private static CargarArchivoDS instance;

    /**
     * Created on the first call and reused afterwards; unlike the credit, debit and news loaders,
     * this one passes "cargar_facturas" as both the module name and the report name.
     */
    public static CargarArchivoDS getInstance(){
        if(instance == null){
            instance = new CargarArchivoDS(TypeDS.CRUD, "cargar_facturas", "cargar_facturas");
        }
        return instance;
    }

    public CargarArchivoDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f ;
        // The temporary import id is the primary key and is hidden; it gets no length and no
        // required flag.
        f = new DataSourceField(Fields.id_imp_factura_t.toString(), FieldType.INTEGER, "Id Factura Temp");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // The fourth argument is the field length, 20 for every field below; setRequired makes
        // SmartGWT validation reject an edit that leaves the value empty.
        f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "Número de Consignacion", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "Fecha Consignación", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.identificacion.toString(), FieldType.TEXT, "Número de Documento", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT, "Nombre o Razon Social", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        // The amount is typed INTEGER rather than a decimal type, and the grid shows it through
        // the money formatter.
        f = new DataSourceField(Fields.valor.toString(), FieldType.INTEGER, "Valor", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_facturacion.toString(), FieldType.DATE, "Fecha Radicacion", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.direccion.toString(), FieldType.TEXT, "Direccion", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.telefono.toString(), FieldType.TEXT, "Telefono", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.ciudad.toString(), FieldType.TEXT, "Ciudad", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.oficina.toString(), FieldType.TEXT, "Oficina", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.banco.toString(), FieldType.TEXT, "Banco", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        // Field tipo is titled as the load status in both the data source and the grid.
        f = new DataSourceField(Fields.tipo.toString(), FieldType.TEXT, "Estado de Carga", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.email.toString(), FieldType.TEXT, "Email", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.producto.toString(), FieldType.INTEGER, "Producto", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_factura.toString(), FieldType.INTEGER, "Id Factura", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.sec_factura.toString(), FieldType.INTEGER, "Factura No", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id Factura", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.cantidad.toString(), FieldType.INTEGER, "Cantidad", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {

        CellFormat cellformat = new CellFormat();

        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f ;

        // idFactura
        f = new ListGridField(Fields.id_factura.toString(), "Id Factura");
        f.setHidden(true);
        fields.add(f);

        f = new ListGridField(Fields.sec_factura.toString(), "Factura Numero");
        fields.add(f);

        f = new ListGridField(Fields.num_doc.toString(), "Numero de Consignación");
        fields.add(f);

        f = new ListGridField(Fields.fecha_doc.toString(), "Fecha de Consignación");
        fields.add(f);

        f = new ListGridField(Fields.identificacion.toString(), "Número de Documento");
        fields.add(f);

        f = new ListGridField(Fields.razon_soc.toString(), "Nombre o Razón Social");
        fields.add(f);

        f = new ListGridField(Fields.email.toString(), "Email");
        fields.add(f);

        f = new ListGridField(Fields.valor.toString(), "Valor");
        // MONEY is the only format applied to the value column.
        f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
        fields.add(f);

        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        fields.add(f);

        // The load status column is added last, so it appears at the right end of the grid.
        f = new ListGridField(Fields.tipo.toString(), "Estado de Carga");
        fields.add(f);

        // The array follows insertion order, so the order of the adds is the column order; fields
        // not added, such as the address and phone data, stay off the grid.
        return fields.toArray(new ListGridField[0]);
    }

    public FormItem[] defineReplaceFieldItem(){
        return null;
    }
}
