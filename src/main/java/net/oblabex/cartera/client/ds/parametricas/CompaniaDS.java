/*
 * Defines companies for the client. The schema holds a hidden integer key, a required Nit/cc text
 * of up to 64 characters, a required company name of up to 128 and an optional boolean status.
 * Three grid columns go with it. getInstance creates the one instance on the first call and reuses
 * it afterwards. No replacement form items are supplied, because that method returns null.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CompaniaDS extends BaseDataSource {
  
  /** Campos de datasource de la compania*/
  public static enum Fields{
    /**
     * Field keys come straight from these constant names.
     */
    id_compania, nitocc, rasoc, estado
  }
  
  private static CompaniaDS instance;
  
  public static CompaniaDS getInstance(){
    if(instance == null) instance = new CompaniaDS(TypeDS.CRUD, "cia", "cia");
    return instance;
  }
  
  private CompaniaDS(TypeDS typeDS, String mod_name, String jasper_name){
    super(typeDS, mod_name, jasper_name);
  }

	@Override
	public DataSourceField[] defineDataSourceFields() {
    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
    DataSourceField f;
    
    f = new DataSourceField(Fields.id_compania.toString(), FieldType.INTEGER, "Id");
    f.setPrimaryKey(true);
    f.setHidden(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.nitocc.toString(), FieldType.TEXT, "Nit/cc", 64);
    f.setRequired(true);
    fieldsDS.add(f);

    // Company name allows up to 128 characters, twice the Nit/cc limit.
    f = new DataSourceField(Fields.rasoc.toString(), FieldType.TEXT, "Razón Social", 128);
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
    fieldsDS.add(f);
    
    return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
    Collection<ListGridField> fields = new ArrayList<ListGridField>();
    ListGridField f;
    CellFormat c = new CellFormat();
    
    // The first column is fixed at 250 pixels, status at 80, and the company name gets no fixed
    // width.
    f = new ListGridField(Fields.nitocc.toString(), "Nit/cc", 250);
    fields.add(f);
    
    f = new ListGridField(Fields.rasoc.toString(), "Razón Social");
    fields.add(f);
    
    f = new ListGridField(Fields.estado.toString(), "Estado", 80);
    
    fields.add(f);
    // Columns keep insertion order: Nit/cc, company name, status.
    return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
