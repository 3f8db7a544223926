/*
 * Defines a SmartGWT data source for the module caco_inf_liq_carte_contr, shared through a single
 * instance. It declares a small set of typed fields keyed by id_liq_novedad_contrato, plus the
 * columns a list grid shows. Every name comes from the Fields enum through toString, so the data
 * source fields and the grid columns refer to the same record keys, and renaming a constant
 * renames the key it reads. The grid lists many more keys than the data source declares, among
 * them the entity, supervisor and amount columns.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InformeLiquidacionCarteraContratoDS extends BaseDataSource {
	
	private static InformeLiquidacionCarteraContratoDS instance = null;
	
	/**
	 * Builds the CRUD instance with no report name on the first call and returns that same object
	 * on every later call. The constructor stays public, so separately configured instances can
	 * still be built.
	 */
	public static InformeLiquidacionCarteraContratoDS getInstance() {
		if(instance == null) {
			instance = new InformeLiquidacionCarteraContratoDS(TypeDS.CRUD,"caco_inf_liq_carte_contr",null);
		}
		return instance;
	}
	
	/**
	 * Constants whose names are used verbatim as record keys; only some of them are declared as
	 * data source fields or shown as grid columns below.
	 */
	public static enum Fields {
	    id_contrato,
	    id_tipo_contrato,
	    descripcion,
	    codigo,
	    id_anhos,
	    fecha_proceso,
	    fecha_inicial,
	    fecha_termina,
	    valor_compania,
	    valor_entidad,
	    valor_contrato,
	    aplica_salvedad,
	    estado,
	    fecha_log,
	    usuario_log,
	    fecha_anu,
	    motivo_anu,
	    usuario_anu,
	    id_supervisor_cont,
	    fecha_caculo_int_banc,
	    aplica_interes_banco,
	    aplica_interes_mora,
	    aplica_indexacion,
	    no_aplica_compania,
	    texto_aplica_compania,
	    codigo_tipcont,
	    descripcion_tipcont,
	    id_mae_ter_sup,
	    num_doc_sup,
	    dv_sup,
	    razon_soc_sup,
	    correo_sup,
	    cargo_sup,
	    correo_ter,
	    codigo_anhos,
	    no_completo,
	    completo_sup,
	    id_entidad_contrato,
	    id_mae_ter,
	    num_doc_ent,
	    dv_ent,
	    razon_soc_ent,
	    completo_ent,
	    correo_ent,
	    referencia,
	    referencia_tipo,
	    valor_desembolso,
	    tag_subreport1,
	    tag_subreport2,
	    tag_subreport3,
	    valor_rendimiento,
	    id_novedad_contrato,
	    no_certificado,
	    fecha_legalizacion,
	    fecha_inicial_indexacion,
	    fecha_final_indexacion,
	    dias_leg,
	    obser_indexacion,
	    obser_interes_mora,
	    obser_interes_banco,
	    obser_saldo_pendiente,
	    id_liq_novedad_contrato,
	    descripcion_tipnov;
	}
	public InformeLiquidacionCarteraContratoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
	 * Declares six fields: the integer key, three dates and two booleans. Each field's title is
	 * its own name, except estado, which is titled Estado.
	 */
	public DataSourceField[] defineDataSourceFields()
	{
	    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
	    
	    // id_liq_novedad_contrato is the required primary key, the same key name
	    // LiquidacionCarteraContratoDS declares.
	    DataSourceField f=new DataSourceField(Fields.id_liq_novedad_contrato.toString(), FieldType.INTEGER, Fields.id_liq_novedad_contrato.toString());
        f.setPrimaryKey(true);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f=new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, Fields.fecha_proceso.toString());
        fieldsDS.add(f);
        
        f=new DataSourceField(Fields.fecha_inicial.toString(), FieldType.DATE, Fields.fecha_inicial.toString());
        fieldsDS.add(f);
        
        f=new DataSourceField(Fields.fecha_termina.toString(), FieldType.DATE, Fields.fecha_termina.toString());
        fieldsDS.add(f);
        
        // The fourth argument gives the boolean field a length of 1; estado below is built the
        // same way.
        f=new DataSourceField(Fields.aplica_salvedad.toString(), FieldType.BOOLEAN, Fields.aplica_salvedad.toString(), 1);
        fieldsDS.add(f);
        
        f=new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 1);
        fieldsDS.add(f);
        
	    return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields()
	{
	    Collection<ListGridField> fields = new ArrayList<ListGridField>();
        // One CellFormat instance builds the formatters for all three money columns.
        CellFormat format = new CellFormat();
        
        ListGridField f=new ListGridField(Fields.descripcion_tipcont.toString(), "Tipo Contrato", 130);
        fields.add(f);
        
        f=new ListGridField(Fields.codigo_anhos.toString(), "No. Contrato", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        // Unlike every other column here, Entidad is created without a width argument.
        f=new ListGridField(Fields.completo_ent.toString(), "Entidad");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        // The three date columns share centered alignment and the day-first short date display,
        // matching their DATE type in the data source.
        f=new ListGridField(Fields.fecha_proceso.toString(), "Fecha Contrato", 90);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        
        f=new ListGridField(Fields.fecha_inicial.toString(), "Fecha Inicial", 80);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        
        f=new ListGridField(Fields.fecha_termina.toString(), "Fecha Terminación", 110);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        
        
        // Amount columns are right aligned and rendered through the MONEY formatter.
        f=new ListGridField(Fields.valor_compania.toString(), "Aporte Fondo Nexo", 110);
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f=new ListGridField(Fields.valor_entidad.toString(), "Contrapartida", 100);
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f=new ListGridField(Fields.valor_contrato.toString(), "Valor Contrato o Convenio", 150);
        // The contract value is the only column built from two formats, MONEY followed by
        // TOKEN_STRONG, passed in that array order.
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f); 
        
        // aplica_salvedad and estado get no formatter or alignment; the data source above types
        // both as BOOLEAN.
        f=new ListGridField(Fields.aplica_salvedad.toString(), "Aplica Salvedad", 100);
        fields.add(f);
        
        f=new ListGridField(Fields.estado.toString(), "Estado", 70);
        fields.add(f);
        
        // Supervisor and novelty type columns read keys that have no DataSourceField declared
        // above.
        f=new ListGridField(Fields.completo_sup.toString(), "Supervisor", 160);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f=new ListGridField(Fields.descripcion_tipnov.toString(), "Tipo Nov. Contrato", 160);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

	    return fields.toArray(new ListGridField[]{});
	}

	/**
	 * Returns null rather than an empty array, so no replacement form items are supplied.
	 */
	public FormItem[] defineReplaceFieldItem()
	{
	    return null;
	}

}
