/*
 * Defines the summary fields for the classified-portfolio report by concept. Each record is one
 * product, carrying its count, the amount split into recursos_propios, aportes_nacion and
 * recursos_distri, a total and the current balance. getInstance lazily creates one shared instance
 * with the SUM type, the inf_car_clasif_prod name and no jasper name. Only defineDataSourceFields
 * supplies fields; the grid and replacement methods return null.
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
 * DataSource Para Consulta de Resumenes de Cartera Recurso Distribuido por Concepto
 */
public class CarteraClasificadaConceptoSumDS extends BaseDataSource {

	/**
	 * Shared instance; it stays null until getInstance first runs.
	 */
	private static CarteraClasificadaConceptoSumDS instance;

    public static enum Fields{
        id_anhos,
        id_meses,
        id_tipo_debito,
        tipo_debito,
        id_producto,
        codigo_pro,
        descripcion_pro,
        cant_deb,
        valor_total,
        saldo_anterior,
        debitos_mes,
        creditos_mes,
        saldo_actual,
        tipo4,
        tipo5,
        tipo7,
        id_pr_tipo_ingre,
        recursos_propios,
        aportes_nacion,
        recursos_distri,
        total
    }

    /**
     * Creates the instance on the first call, passing null as jasper_name, and returns the same
     * object on later calls.
     */
    public static CarteraClasificadaConceptoSumDS getInstance(){
        if (instance == null){
            instance = new CarteraClasificadaConceptoSumDS(TypeDS.SUM,"inf_car_clasif_prod",null);
        }
        return instance;
    }

    public CarteraClasificadaConceptoSumDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        f = new DataSourceField(Fields.id_producto.toString(), FieldType.INTEGER,"Id Producto");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.codigo_pro.toString(), FieldType.INTEGER,"Cod. Concepto");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion_pro.toString(), FieldType.TEXT,"Concepto");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.cant_deb.toString(), FieldType.INTEGER,"Cantidad");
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
