/*
 * Declares the fields of a refund-change summary as a single SUM data source for module
 * caco_novedad_reintegro. The private constructor leaves getInstance as the only entry point,
 * which creates the instance once and hands back the same object afterwards.
 */
package net.oblabex.cartera.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class NovedadReintegroSumDS extends BaseDataSource {

	public enum Fields {
        id_novedad_reintegro,
        codigo_tipcont,
        descripcion_tipcont,
		codigo_anhos,
		valor_reintegro,
		valor_excedente
    }

    private static NovedadReintegroSumDS instance;
    
    /**
     * Lazy creation: the instance is built on the first call, with a null report name, and then
     * reused.
     */
    public static NovedadReintegroSumDS getInstance() {
        if (instance == null) {
            instance = new NovedadReintegroSumDS(TypeDS.SUM, "caco_novedad_reintegro", null);
        }
        return instance;
    }
    
    private NovedadReintegroSumDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    /**
     * Produces five integer fields in the order id, type code, year code, refund value, surplus
     * value, each titled with its field name. descripcion_tipcont from Fields is not among them.
     */
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f = null;

        f = new DataSourceField(Fields.id_novedad_reintegro.toString(), FieldType.INTEGER, "id_novedad_reintegro");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.codigo_tipcont.toString(), FieldType.INTEGER, "codigo_tipcont");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.codigo_anhos.toString(), FieldType.INTEGER, "codigo_anhos");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor_reintegro.toString(), FieldType.INTEGER, "valor_reintegro");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor_excedente.toString(), FieldType.INTEGER, "valor_excedente");
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

	/**
	 * Returns null instead of grid columns.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
