/*
 * Defines the column layout of an aging summary as one shared data source of the SUM type for
 * module inf_edades. getInstance builds it on first use, and defineDataSourceFields lists numbered
 * block columns between the not-yet-due and overdue totals.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class InformeEdadesSumDS extends BaseDataSource {

	public enum Fields {
		desc_corta_tipdeb,
		por_vencer,
		vencido_mas,
		saldo_actual,
		razon_soc
    }
    
    private static InformeEdadesSumDS instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static InformeEdadesSumDS getInstance() {
        if (instance == null) {
            instance = new InformeEdadesSumDS(TypeDS.SUM, "inf_edades", null);
        }
        return instance;
    }

    public InformeEdadesSumDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * Yields 53 fields in this order: razon_soc as text, then por_vencer, bloque_1 to bloque_49,
     * vencido_mas and saldo_actual, all integers.
     */
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

         f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT);
         fieldsDS.add(f);
        f = new DataSourceField(Fields.por_vencer.toString(), FieldType.INTEGER);
        fieldsDS.add(f);
        //bloques
        for(int i=1; i<50; i++){
	        f = new DataSourceField("bloque_"+ i, FieldType.INTEGER);
	        fieldsDS.add(f);
        }
        //vencido
        f = new DataSourceField(Fields.vencido_mas.toString(), FieldType.INTEGER);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.saldo_actual.toString(), FieldType.INTEGER);
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[0]);
    }
    
    @Override
    public ListGridField[] defineListGridFields() {
        return null;
    }

    
    public FormItem[] defineReplaceFieldItem() {
		return null;
	}


}
