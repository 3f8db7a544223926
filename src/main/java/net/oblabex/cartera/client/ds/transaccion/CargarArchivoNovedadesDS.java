/*
 * Describes portfolio news rows for module "cargar_novedades", with a lazily created shared CRUD
 * instance and no report name. defineDataSourceFields types three attributes: the hidden integer
 * primary key, the news date as DATE and the balance as INTEGER. defineListGridFields shows ten
 * columns, running from the news code and description through document and debit data to the
 * balance, and the balance is the only column that gets the money formatter.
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

public class CargarArchivoNovedadesDS extends  BaseDataSource {
    /**
     * Attribute names of a news row, with the linked debit's fields listed at the end; each
     * constant's spelling is the field name used below.
     */
    public enum Fields {
        id_imp_novedad_cartera,
        id_tipo_novedad,
        num_doc,
        id_ts_td,
        fecha_novedad,
        observaciones,
        id_vencimiento,
        id_debito,
        saldo,
        usuariolog,
        fecha_log,
        desc_corta,
        descripcion,
        desccorta,
        descripcion_td,
        documento_td,
        id_anhos,
        // Campos del debito
        sec_debito,
        desc_corta_tipdeb,
        fecha_proceso,
        valor
    }

    private static CargarArchivoNovedadesDS instance;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static CargarArchivoNovedadesDS getInstance(){
        if(instance == null){
            instance = new CargarArchivoNovedadesDS(TypeDS.CRUD, "cargar_novedades", null);
        }
        return instance;
    }

    public CargarArchivoNovedadesDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f ;
        // Primary key, hidden, and not added as a grid column.
        f = new DataSourceField(Fields.id_imp_novedad_cartera.toString(), FieldType.INTEGER, "id_imp_novedad_cartera");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        // These two fields carry the DATE and INTEGER types; this constructor sets no length or
        // required flag.
        f = new DataSourceField(Fields.fecha_novedad.toString(), FieldType.DATE, "fecha_novedad");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.saldo.toString(), FieldType.INTEGER, "saldo");
        fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellformat = new CellFormat();
        ListGridField f ;

        // Tipo de Novedad
        f = new ListGridField(Fields.desc_corta.toString(), "Novedad", 60);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // Descripcion de la Novedad
        f =  new ListGridField(Fields.descripcion.toString(), "Decripción", 160);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        // NUM DOCUMENTO NOVEDAD
        f =  new ListGridField(Fields.num_doc.toString(), "No. Documento", 100);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        // TIPO DE DOCUMENTO LARGO
        f =  new ListGridField(Fields.descripcion_td.toString(), "Tipo Documento", 160);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        // FECHA DE NOVEDAD
        f =  new ListGridField(Fields.fecha_novedad.toString(), "Fecha Novedad", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // OBSERVACIONES DE NOVEDAD
        f =  new ListGridField(Fields.observaciones.toString(), "Observaciones");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        // AÑO DE LA NOVEDAD
        f =  new ListGridField(Fields.id_anhos.toString(), "Año", 60);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // SECUENCIA DE DEBITO
        f =  new ListGridField(Fields.sec_debito.toString(), "Sec. Débito", 80);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        //TIPO DEBITO NOVEDAD
        f =  new ListGridField(Fields.desc_corta_tipdeb.toString(), "Tipo Débito", 85);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // SALDO DE LA NOVEDAD
        f =  new ListGridField(Fields.saldo.toString(), "Saldo", 120);
        f.setCellFormatter(
                cellformat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY})
        );
        fields.add(f);

        // Columns appear in the order they were added.
        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Returns null; this data source defines no replacement form items.
     */
    public FormItem[] defineReplaceFieldItem(){
        return null;
    }
}
