/*
 * Describes the query data source behind the accounting balance reclassification report. Each row
 * records a novelty with year, month, account and auxiliary, a previous and a current beneficiary,
 * a supporting document, a value and audit data. The data source fields hold the ids, dates and
 * amounts. The grid shows the beneficiaries by document number and business name, and the support
 * type as text. Six leading columns are frozen, so the novelty, period, account and date stay in
 * view while the wide beneficiary and observation columns scroll.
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

public class InfReclasificacionSaldosContabilidadDS extends BaseDataSource {

    private static InfReclasificacionSaldosContabilidadDS instance;
   

    /**
     * Created on the first call with TypeDS.QUERY and the same string as module and report name,
     * then shared by every caller.
     */
    public static InfReclasificacionSaldosContabilidadDS getInstance() {
        if (instance == null) {
            instance = new InfReclasificacionSaldosContabilidadDS(TypeDS.QUERY, "ca_nov_recla_sald_contab", "ca_nov_recla_sald_contab");
        }
        return instance;
    }

    public enum Fields {
        id_nov_recla_sald_contab,
        id_anhos,
        id_meses,       
        catalogo,
        auxiliar,
        fecha_proceso,
        usuariolog,
        fecha_log,
        num_doc,
        id_ts_td,
        fecha_doc,
        id_mae_ter_ant,
        id_mae_ter,       
        valor,
        observaciones,
        num_doc_ant,
        razon_soc_ant,
        num_doc_nuevo,
        razon_soc_nuevo,
        cod_tipo_doc,
        tipo_doc,
        valor_saldo
       
    }

    public InfReclasificacionSaldosContabilidadDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        DataSourceField f;
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        // Key field; its title is the raw column name, since the field stays hidden.
        f = new DataSourceField(Fields.id_nov_recla_sald_contab.toString(), FieldType.INTEGER, "id_nov_recla_sald_contab");
        f.setPrimaryKey(true);
        f.setHidden(true);        
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_anhos");       
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_meses.toString(), FieldType.INTEGER, "id_meses");       
        fieldsDS.add(f);
         
        f = new DataSourceField(Fields.catalogo.toString(), FieldType.TEXT, "catalogo");             
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.auxiliar.toString(), FieldType.TEXT, "auxiliar");             
        fieldsDS.add(f);
                
        // Both beneficiaries are required integer ids. The grid instead shows their document
        // numbers and business names (num_doc_ant, razon_soc_ant, num_doc_nuevo, razon_soc_nuevo),
        // read from the records under those names.
        f = new DataSourceField(Fields.id_mae_ter_ant.toString(), FieldType.INTEGER, "Beneficiario Anterior");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Beneficiario Actual");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "Fecha Proceso");
        f.setRequired(true);        
        fieldsDS.add(f);

        // User and log date are required but hidden, keeping these audit values out of bound
        // views.
        f = new DataSourceField(Fields.usuariolog.toString(), FieldType.TEXT, "Usuario");
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "Fecha Proceso");        
        f.setRequired(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        // The fourth constructor argument sets the field length: 20 for the supporting document
        // number, and 500 for observaciones below.
        f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER, "Número Doc. Soporte",20);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER, "Id Tipo Documento");        
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "Fecha Documento");        
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "Valor");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones",500);        
        fieldsDS.add(f); 
        
         // valor_saldo has no grid column; it is declared only at source level.
         f = new DataSourceField(Fields.valor_saldo.toString(), FieldType.FLOAT, "valor_saldo");
        fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[0]);
    }
    
    /**
     * Returns null, supplying no replacement form items.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
       return null;
    }
    
    /**
     * Column order follows the add calls; every column after fecha_proceso scrolls horizontally.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();
        // The six frozen columns stay pinned to the left, so 80 + 50 + 50 + 80 + 60 + 100 = 420 px
        // remain fixed when the grid scrolls sideways.
        ListGridField f = new ListGridField(Fields.id_nov_recla_sald_contab.toString(), "No. Novedad", 80);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);        
        
        f = new ListGridField(Fields.id_anhos.toString(), "Año", 50);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);
        
        f = new ListGridField(Fields.id_meses.toString(), "Mes", 50);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);
        
        f = new ListGridField(Fields.catalogo.toString(), "Cuenta", 80);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);
        
        f = new ListGridField(Fields.auxiliar.toString(), "Auxiliar", 60);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);
                        
        f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Novedad", 100);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);
        
        // Beneficiary document numbers are right-aligned like numbers; the business names beside
        // them get 250 px each.
        f = new ListGridField(Fields.num_doc_ant.toString(), "Doc. Beneficiario Anterior", 145);
        f.setAlign(Alignment.RIGHT);        
        fields.add(f);
        
        f = new ListGridField(Fields.razon_soc_ant.toString(), "Razon Social Beneficiario Anterior",250);        
        fields.add(f);
        
         f = new ListGridField(Fields.num_doc_nuevo.toString(), "Doc. Beneficiario Actual", 140);
        f.setAlign(Alignment.RIGHT);        
        fields.add(f);
        
        f = new ListGridField(Fields.razon_soc_nuevo.toString(), "Razon Social Beneficiario Actual",250);        
        fields.add(f);
        
        // Valor is the only money column, formatted through the CellFormat MONEY formatter and
        // right-aligned.
        f = new ListGridField(Fields.valor.toString(), "Valor",120);     
         f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f); 
        
        f = new ListGridField(Fields.num_doc.toString(), "No. Doc. Soporte", 110);
        fields.add(f);
        
        // tipo_doc shows the support type as text; the id_ts_td id itself has no grid column.
        f = new ListGridField(Fields.tipo_doc.toString(), "Tipo Soporte", 150);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_doc.toString(), "Fecha Soporte",100);
        f.setAlign(Alignment.CENTER);        
        fields.add(f);
        
         // Observations get the widest column, 360 px, for text of up to the 500 characters set on
         // the field.
         f = new ListGridField(Fields.observaciones.toString(), "Observaciones",360);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }
   
}
