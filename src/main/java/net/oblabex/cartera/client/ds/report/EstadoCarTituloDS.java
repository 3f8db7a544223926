/*
 * Describes the per-title account statement data source for the SmartGWT client: a lazily created
 * shared instance, one hidden integer key field, and a grid of the title reference followed by
 * four money columns. BaseDataSource receives the CRUD type and the same string twice, as module
 * name and report name. It also receives the field, column and replacement-item arrays built by
 * the three define methods.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class EstadoCarTituloDS extends BaseDataSource {

    /**
     * 
     * Estado de Cuentas por Titulo
     */  
   private static EstadoCarTituloDS instance;

    /**
     * Builds the instance on the first call and returns that same object afterwards. The null
     * check needs no lock because GWT client code runs on a single browser thread.
     */
    public static EstadoCarTituloDS getInstance() {
        if (instance == null) {
            instance = new EstadoCarTituloDS(TypeDS.CRUD, "est_cue_res_titulo", "est_cue_res_titulo");
        }
        return instance;
    }
    
    public enum Fields {
  
        id_referencia2,
        sec_debito,
        id_debito,
        id_mae_ter,
        saldo_anterior,
        debitos_mes,
        creditos_mes,
        saldo_actual,
        saldo_actual2,
        num_doc,
        razon_soc        
    }
    public EstadoCarTituloDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "Id");
        // id_debito identifies each record; being hidden keeps it out of bound components while it
        // still tells rows apart.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();
        // Columns appear in the order they are added: the title at 112 px, then four 160 px money
        // columns, 752 px in all (112 + 4 × 160).
        ListGridField f = new ListGridField(Fields.id_referencia2.toString(), "Título", 112);
        fields.add(f);
        f = new ListGridField(Fields.saldo_anterior.toString(), "Saldo Anterior", 160);
        // Each money column gets its own formatter from the one shared CellFormat and is
        // right-aligned so amounts line up by digit.
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT); 
        fields.add(f);
        f = new ListGridField(Fields.debitos_mes.toString(), "Valor Débitos", 160);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        f = new ListGridField(Fields.creditos_mes.toString(), "Valor Créditos", 160);
         f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        f = new ListGridField(Fields.saldo_actual.toString(), "Saldo Actual", 160);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);  
        
        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Returns null rather than an empty array, supplying no replacement form items.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }
    
}
