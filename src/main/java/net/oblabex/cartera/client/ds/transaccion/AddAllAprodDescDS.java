/*
 * Describes the grid for product discount records in module "add_all_prod_desc". A lazily created
 * shared CRUD instance is built with no report name. Its grid shows a single column holding the
 * discount id, and it declares no data source fields or replacement form items.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class AddAllAprodDescDS extends  BaseDataSource {
    public enum Fields {
        id_descuento_prod
    }

    private static AddAllAprodDescDS instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AddAllAprodDescDS getInstance(){
        if(instance == null){
            instance = new AddAllAprodDescDS(TypeDS.CRUD, "add_all_prod_desc", null);
        }
        return instance;
    }

    public AddAllAprodDescDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    public DataSourceField[] defineDataSourceFields() {
        // Returns null rather than an empty array, so this class declares no data source fields of
        // its own.
        return null;
    }

    @Override
    public ListGridField[] defineListGridFields() {

        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellformat = new CellFormat();
        ListGridField f ;

        // ID DEL DESCUENTO
        f = new ListGridField(Fields.id_descuento_prod.toString(), "ID Descuento");
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    public FormItem[] defineReplaceFieldItem(){
        return null;
    }
}
