/*
 * Describes the fields of a summary data source for the module "est_cue_res_debito", reached
 * through one cached instance. defineDataSourceFields declares six integer fields. id_debito is
 * the hidden primary key, followed by the reference, monthly debit, monthly credit, current
 * balance and previous balance. saldo_actual2 appears in the enum but is not declared as a field.
 * Grid fields and replace items are returned as null.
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
 * ESTADO DE CARTERA POR DEBITO
 *
 */

public class EstadoCarDebitoSumDS extends BaseDataSource {

    /**
     * Cached instance; null until getInstance first runs.
     */
    private static EstadoCarDebitoSumDS instance;
    public enum Fields {
        saldo_anterior,
        debitos_mes,
        creditos_mes,
        saldo_actual,
        saldo_actual2,
        id_debito,
        id_referencia2
    }

    public static EstadoCarDebitoSumDS getInstance() {
        // Only the first call builds the object with type SUM and "est_cue_res_debito". Later
        // calls get the same instance back.
        if (instance == null) {
            instance = new EstadoCarDebitoSumDS(BaseDataSource.TypeDS.SUM, "est_cue_res_debito", null);

        }
        return instance;
    }


    public EstadoCarDebitoSumDS(TypeDS typeDS, String mod_name, String jasper_name){
        super(typeDS,mod_name,jasper_name);
    }
    
	public DataSourceField[] defineDataSourceFields() {
		  Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
	        DataSourceField f;

	        // The primary key identifies each record. Hiding it keeps it out of the visible
	        // columns while still carrying it in each record.
	        f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER);
	        f.setPrimaryKey(true);
	        
	        f.setHidden(true);
	        fieldsDS.add(f);
	        
	        
	        f = new DataSourceField(Fields.id_referencia2.toString(), FieldType.INTEGER);
	        fieldsDS.add(f);
	        
	        f = new DataSourceField(Fields.debitos_mes.toString(), FieldType.INTEGER);
	        fieldsDS.add(f);
	        
	        f = new DataSourceField(Fields.creditos_mes.toString(), FieldType.INTEGER);
	        fieldsDS.add(f);
	        
	        f = new DataSourceField(Fields.saldo_actual.toString(), FieldType.INTEGER);
	        fieldsDS.add(f);
	        
	        f = new DataSourceField(Fields.saldo_anterior.toString(), FieldType.INTEGER);
	        fieldsDS.add(f);
	        
        // Field order in the array equals the order in which the fields were added above.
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
