/*
 * Defines the summary fields for the reconciliation report by third party. Each record is one
 * third party, identified by the hidden id_mae_ter key, with its document number, name, the three
 * resource amounts, a total and the current balance. A lazily created shared instance carries the
 * SUM type, the inf_car_clasif_concil name and a null jasper name. The grid and replacement
 * methods return null.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 *
 * DataSource Para Consulta de Resumenes de Informe Conciliación por Terceros
 */
public class CarteraClasificadaConciliacionSumDS extends BaseDataSource {

	private static CarteraClasificadaConciliacionSumDS instance;

    public static enum Fields{
        id_mae_ter,
        num_doc,
        razon_soc,
        recursos_propios,
        aportes_nacion,
        total,
        saldo_actual,
        recursos_distri
    }

    /**
     * The first call builds the instance; later calls reuse it.
     */
    public static CarteraClasificadaConciliacionSumDS getInstance(){
        if (instance == null){
            instance = new CarteraClasificadaConciliacionSumDS(TypeDS.SUM,"inf_car_clasif_concil",null);
        }
        return instance;
    }

    public CarteraClasificadaConciliacionSumDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER,"Id Tercero");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // num_doc is an integer field, so document numbers are held as numbers rather than text.
        f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER,"Nit/CC");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT,"Razón Social/Titular");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.recursos_propios.toString(), FieldType.INTEGER,"Recursos Propios");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.aportes_nacion.toString(), FieldType.INTEGER,"Aportes Nación");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.recursos_distri.toString(), FieldType.INTEGER,"Recursos Distribuidos");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.total.toString(), FieldType.INTEGER,"Total");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.saldo_actual.toString(), FieldType.INTEGER,"Saldo Actual");
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[fieldsDS.size()]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        return null;
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }
}
