/*
 * Defines the field layout of a summary data source for the module "inf_edades_ter", with no
 * report name, and shares one lazily created instance through getInstance. defineDataSourceFields
 * lists the fields in a fixed order: a text name column, por_vencer, forty-nine numbered integer
 * block columns, then vencido_mas and saldo_actual. The grid-field and replace-item overrides
 * return null.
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
 * DataSource para el Saldo por Edades
 *
 */
public class EdadesTerSumDS extends BaseDataSource {

    /**
     * Cached shared instance; it stays null until the first getInstance call.
     */
    private static EdadesTerSumDS instance;
    public enum Fields {
        razon_soc,
        por_vencer,
        vencido_mas,
        saldo_actual
    }

    public static EdadesTerSumDS getInstance() {
        // The first call builds the instance with type SUM and the module name. Later calls return
        // that same object. The constructor is public, so separate instances can still be made
        // directly.
        if (instance == null) {
            instance = new EdadesTerSumDS(BaseDataSource.TypeDS.SUM, "inf_edades_ter", null);

        }
        return instance;
    }


    public EdadesTerSumDS(TypeDS typeDS, String mod_name, String jasper_name){
        super(typeDS,mod_name,jasper_name);
    }
    
	public DataSourceField[] defineDataSourceFields() {
		  Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
	        DataSourceField f;

	        f = new DataSourceField(Fields.razon_soc.toString(),
	                FieldType.TEXT);
	        fieldsDS.add(f);
	        
	        f = new DataSourceField(Fields.por_vencer.toString(),
	                FieldType.INTEGER);
	        fieldsDS.add(f);
	        
	        // Bloques de edad bloque_1 .. bloque_49
	        for (int i=1;i<50;i++){
	        
	        // The block names come from string concatenation, so i = 7 gives "bloque_7". These
	        // names are not in Fields, so code that reads them must use the same literal pattern.
	        f = new DataSourceField("bloque_"+String.valueOf(i),
	                FieldType.INTEGER);
	        fieldsDS.add(f);	        
	        }

	        
	        f = new DataSourceField(Fields.vencido_mas.toString(),
	                FieldType.INTEGER);
	        fieldsDS.add(f);
	        
	        f = new DataSourceField(Fields.saldo_actual.toString(),
	                FieldType.INTEGER);
	        fieldsDS.add(f);
	        
		        
        // The array follows insertion order: the name column, por_vencer, bloque_1..bloque_49,
        // vencido_mas, saldo_actual. That is 53 fields in all.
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
