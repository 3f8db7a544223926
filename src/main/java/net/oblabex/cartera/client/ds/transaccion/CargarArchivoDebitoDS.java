/*
 * Defines the SmartGWT data source and grid for debit upload rows in module "cargar_debitos".
 * getInstance lazily makes one shared CRUD instance with no report name. defineDataSourceFields
 * declares only the hidden integer primary key id_imp_debito_t. defineListGridFields lays out
 * fourteen columns, the first one hidden, mixing codes with description attributes such as the
 * debit type, mineral and product names.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CargarArchivoDebitoDS extends  BaseDataSource {
    /**
     * Names of debit row attributes; toString() takes each constant's spelling as a field name, so
     * it must match the attribute in the records for a column to show a value.
     */
    public enum Fields {
        id_imp_debito_t,
        id_punto_venta,
        id_tipo_debito,
        identificacion,
        fecha_proceso,
        dias_pago,
        valor_total_deb,
        ejecutivo,
        observaciones_deb,
        id_tip_mon,
        periodo_ini,
        periodo_fin,
        usuariolog,
        id_pr_tipo_ingre,
        fecha_obligacion,
        cod_titulo,
        id_mineral,
        no_debito,
        id_producto,
        cantidad,
        valor_unitario,
        valor_iva,
        valor_total,
        observaciones,
        id_debito,
        id_debito_detalle,
        email,
        abreviatura,
        punto_venta,
        descripcion_tipdeb,
        desc_corta,
        cod_mineral,
        descripcion_mine,
        codigo,
        descripcion_mon,
        codigo_pro,
        descripcion_pro,
        sec_debito
    }

    private static CargarArchivoDebitoDS instance;

    /**
     * Lazily built on the first call and then reused.
     */
    public static CargarArchivoDebitoDS getInstance(){
        if(instance == null){
            instance = new CargarArchivoDebitoDS(TypeDS.CRUD, "cargar_debitos", null);
        }
        return instance;
    }

    public CargarArchivoDebitoDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f ;
        // Only the primary key gets a typed data source field; the other columns have no declared
        // type here.
        f = new DataSourceField(Fields.id_imp_debito_t.toString(), FieldType.INTEGER, "id_imp_debito_t");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {

        CellFormat cellformat = new CellFormat();
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f ;

        // ID TEMPORAL
        f = new ListGridField(Fields.id_imp_debito_t.toString(), "id_imp_debito_t");
        // Hidden first column, so the first visible column is the debit number.
        f.setHidden(true);
        fields.add(f);

        // NUMERO DE DEBITO
        f = new ListGridField(Fields.no_debito.toString(), "No. Débito", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // Fecha Proceso
        f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Proceso", 80);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // TIPO DE DEBITO
        f = new ListGridField(Fields.descripcion_tipdeb.toString(), "Tipo Débito", 100);
        fields.add(f);

        // TERCERO
        f = new ListGridField(Fields.identificacion.toString(), "Tercero", 80);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        // VALOR DEL DEBITO
        f = new ListGridField(Fields.valor_total.toString(), "Valor Deb.", 100);
        f.setAlign(Alignment.RIGHT);
        f.setCellFormatter(
                cellformat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,
                        CellFormat.Format.TOKEN_STRONG})
        );
        fields.add(f);

        // OBSERVACIONES DEL DEBITO
        f = new ListGridField(Fields.observaciones_deb.toString(), "Observaciones");
        fields.add(f);

        // TITULO
        f = new ListGridField(Fields.cod_titulo.toString(), "Titulo", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // MINERAL
        f = new ListGridField(Fields.descripcion_mine.toString(), "Mineral", 120);
        fields.add(f);

        // FECHA QUE SE PAGA
        f = new ListGridField(Fields.fecha_obligacion.toString(), "Fecha Doc.", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // CODIGO DEL PRODUCTO
        f = new ListGridField(Fields.codigo_pro.toString(), "Cod. Prod.", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // DESCRIPCION DEL PRODUCTO
        f = new ListGridField(Fields.descripcion_pro.toString(), "Producto", 180);
        fields.add(f);

        // NUMERO DE SECUENCIA
        f = new ListGridField(Fields.sec_debito.toString(), "Sec. Débito", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // ID DEL DETALLE DEL DEBITO
        f = new ListGridField(Fields.id_debito_detalle.toString(), "Id. Deb. Detalle", 90);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        // Array order matches the order of the adds above.
        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Returns null; no replacement form items are defined for this data source.
     */
    public FormItem[] defineReplaceFieldItem(){
        return null;
    }
}
