/*
 * Declares the fields of a financial-yield change summary as a single SUM data source for module
 * caco_novedad_rend_finan. Since the constructor is private, callers go through getInstance, which
 * builds the object on first use and keeps returning it.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class NovedadRendFinanSumDS extends BaseDataSource {

	public enum Fields {
        id_novedad_rend_finan,
        codigo_tipcont,
        descripcion_tipcont,
		codigo_anhos,
		valor_rendimiento
    }

    private static NovedadRendFinanSumDS instance;
    
    /**
     * The instance is created on the first call with a null report name; later calls return it
     * unchanged.
     */
    public static NovedadRendFinanSumDS getInstance() {
        if (instance == null) {
            instance = new NovedadRendFinanSumDS(TypeDS.SUM, "caco_novedad_rend_finan", null);
        }
        return instance;
    }
    
    private NovedadRendFinanSumDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    /**
     * Builds four integer fields whose titles equal their names: id, type code, year code and
     * yield value. descripcion_tipcont in Fields has no field here.
     */
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f = null;

        f = new DataSourceField(Fields.id_novedad_rend_finan.toString(), FieldType.INTEGER, "id_novedad_rend_finan");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.codigo_tipcont.toString(), FieldType.INTEGER, "codigo_tipcont");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.codigo_anhos.toString(), FieldType.INTEGER, "codigo_anhos");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor_rendimiento.toString(), FieldType.INTEGER, "valor_rendimiento");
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
