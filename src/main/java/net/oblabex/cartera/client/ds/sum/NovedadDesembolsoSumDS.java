/*
 * Declares the fields of a disbursement-change summary as a single SUM data source for module
 * caco_novedad_desembolso. The constructor is private, so getInstance is the only way to obtain
 * it, and it builds the instance lazily and then reuses it.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class NovedadDesembolsoSumDS extends BaseDataSource {

	public enum Fields {
        id_novedad_desembolso,
        codigo_tipcont,
        descripcion_tipcont,
		codigo_anhos,
		valor_desembolso
    }

    private static NovedadDesembolsoSumDS instance;
    
    /**
     * The first call creates the instance with no report name; every later call returns the stored
     * object.
     */
    public static NovedadDesembolsoSumDS getInstance() {
        if (instance == null) {
            instance = new NovedadDesembolsoSumDS(TypeDS.SUM, "caco_novedad_desembolso", null);
        }
        return instance;
    }
    
    private NovedadDesembolsoSumDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    /**
     * Builds four integer fields, each titled with its own name. descripcion_tipcont is listed in
     * Fields but gets no field here.
     */
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f = null;

        f = new DataSourceField(Fields.id_novedad_desembolso.toString(), FieldType.INTEGER, "id_novedad_desembolso");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.codigo_tipcont.toString(), FieldType.INTEGER, "codigo_tipcont");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.codigo_anhos.toString(), FieldType.INTEGER, "codigo_anhos");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor_desembolso.toString(), FieldType.INTEGER, "valor_desembolso");
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

	/**
	 * Returns null rather than an array of grid columns.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
