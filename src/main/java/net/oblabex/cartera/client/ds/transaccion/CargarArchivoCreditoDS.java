/*
 * Defines the SmartGWT data source and grid layout for credit upload rows in module
 * "cargar_creditos". getInstance lazily builds one shared CRUD instance with no report name.
 * defineDataSourceFields declares only the hidden integer primary key id_imp_credito_t, while
 * defineListGridFields lists the columns shown to the user in the order they are added. The Fields
 * enum supplies the attribute names, each taken from the constant's spelling by toString().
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

public class CargarArchivoCreditoDS extends  BaseDataSource {
    /**
     * Attribute names for a credit row; a constant's name is used verbatim as the field name, so
     * renaming one changes which record attribute a field binds to.
     */
    public enum Fields {
        id_imp_credito_t,
        id_punto_venta,
        id_tipo_credito,
        id_con_credito,
        identificacion,
        fecha_proceso,
        id_bn,
        id_cb,
        num_doc,
        oficina,
        valor,
        observaciones_cred,
        fecha_obligacion,
        id_ts_td,
        usuariolog,
        no_credito,
        sec_debito,
        id_tipo_debito,
        valor_bruto,
        valor_retenciones,
        valor_abono,
        id_tip_mon,
        valor_total_moneda,
        observaciones,
        id_credito,
        id_credito_detalle,
        sec_credito
    }

    private static CargarArchivoCreditoDS instance;

    /**
     * Builds the instance on the first call; later calls return the same object, so its
     * configuration is shared by every caller.
     */
    public static CargarArchivoCreditoDS getInstance(){
        if(instance == null){
            instance = new CargarArchivoCreditoDS(TypeDS.CRUD, "cargar_creditos", null);
        }
        return instance;
    }

    public CargarArchivoCreditoDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f ;
        // The temporary import id is the only declared data source field; it is the hidden primary
        // key, and every other attribute is left untyped here.
        f = new DataSourceField(Fields.id_imp_credito_t.toString(), FieldType.INTEGER, "id_imp_credito_t");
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
        f = new ListGridField(Fields.id_imp_credito_t.toString(), "id_imp_credito_t");
        // Listed first but hidden, so the first visible column is the credit number.
        f.setHidden(true);
        fields.add(f);

        // NUMERO DE CREDITO
        f = new ListGridField(Fields.no_credito.toString(), "No. Crédito", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // Fecha Proceso
        f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Proceso", 80);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // ID DE CREDITO O TERCERO
        f = new ListGridField(Fields.identificacion.toString(), "Tercero", 80);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        // VALOR DEL CREDITO
        f = new ListGridField(Fields.valor.toString(), "Valor Cred.", 100);
        f.setAlign(Alignment.RIGHT);
        // The value column is formatted with the MONEY then TOKEN_STRONG formats, in that array
        // order.
        f.setCellFormatter(
                cellformat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,
                        CellFormat.Format.TOKEN_STRONG})
        );
        fields.add(f);

        // OBSERVACIONES DEL CREDITO
        f = new ListGridField(Fields.observaciones_cred.toString(), "Observaciones");
        fields.add(f);

        // FECHA QUE SE PAGA
        f = new ListGridField(Fields.fecha_obligacion.toString(), "Fecha Doc.", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // NUMERO DE SECUENCIA
        f = new ListGridField(Fields.sec_debito.toString(), "Sec. Débito", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // NUMERO DE SECUENCIA
        f = new ListGridField(Fields.sec_credito.toString(), "Sec. Credito", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // ID DEL DETALLE DEL CREDITO
        f = new ListGridField(Fields.id_credito_detalle.toString(), "Id. Cred. Detalle", 90);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        // Converting keeps the insertion order, so the order of the adds above is the column
        // order.
        return fields.toArray(new ListGridField[0]);
    }

    public FormItem[] defineReplaceFieldItem(){
        return null;
    }
}
