/*
 * Describes, for the SmartGWT client, the records of a contract-novelty report. The nested Fields
 * enum names the attributes. defineDataSourceFields builds the typed record fields and their
 * validation, and defineListGridFields builds the grid columns that display them. Both methods
 * take their field names from the enum's constant names, so the two definitions meet on the same
 * strings. One shared instance, created lazily by getInstance with the QUERY type and the
 * caco_novedad_contrato and caco_inf_nov_contrato names, hands these settings to BaseDataSource.
 */
package net.oblabex.cartera.client.ds.report.contrato;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InformeNovedadContratoDS extends BaseDataSource{

	/**
	 * Shared instance returned by getInstance; it stays null until the first call.
	 */
	private static InformeNovedadContratoDS instance;

    /**
     * Constant names double as field names: each definition below passes Fields.x.toString(),
     * which for this enum yields the constant's own name. Renaming a constant therefore renames
     * the field in both the record definition and the grid.
     */
    public static enum Fields{
        id_novedad_contrato,
        id_contrato,
        id_ts_td,
        doc_soporte,
        id_tipo_nov_cont,
        fecha_novedad,
        observaciones,
        fecha_log,
        usuario_log,
        valor_desembolsado,
        valor_rendimientos,
        valor_no_ejecutado,
        valor_no_reconocido,
        indexacion,
        valor_intereses_mora,
        valor_intereses_banco,
        reintegros_efectuados,
        no_certificado,
        destinatario,
        destinatario_cargo,
        no_radicado,
        objeto,
        fecha_legalizacion,
        dias_leg,
        obser_indexacion,
        obser_interes_mora,
        obser_interes_banco,
        obser_saldo_pendiente,
        anexo_cetificado,
        firmado,
        fecha_firmado,
        usuario_firmado,
        id_tipo_contrato,
        descripcion,
        codigo,
        id_anhos,
        codigo_anhos,
        fecha_proceso,
        fecha_inicial,
        fecha_termina,
        valor_compania,
        valor_entidad,
        valor_contrato,
        aplica_salvedad,
        estado,
        id_supervisor_cont,
        codigo_tipcont,
        descripcion_tipcont,
        id_mae_ter_sup,
        num_doc_sup,
        dv_sup,
        razon_soc_sup,
        correo_sup,
        cargo_sup,
        correo_ter,
        codigo_tipnov,
        descripcion_tipnov,
        estado_tipnov,
        aplica_cartera,
        documento,
        descripcion_td,
        caco_interes_banc,
        caco_interes_mora,
        caco_indexacion
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards, so every
     * caller of getInstance shares one set of field definitions. The constructor stays public, so
     * separate instances with other names can still be made.
     */
    public static InformeNovedadContratoDS getInstance(){
        if (instance == null){
            instance = new InformeNovedadContratoDS(TypeDS.QUERY,"caco_novedad_contrato","caco_inf_nov_contrato");
        }
        return instance;
    }

    /**
     * Hands the type, module name and jasper name to BaseDataSource unchanged.
     */
    public InformeNovedadContratoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // Primary key that identifies one novelty record; it is hidden, so it is not shown as a
        // column or form field by default.
        f = new DataSourceField(Fields.id_novedad_contrato.toString(), FieldType.INTEGER,"id_novedad_contrato");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // setRequired makes client-side validation reject a record without id_contrato. The same
        // holds for every field marked required below: id_tipo_nov_cont, fecha_novedad and the
        // eight amount fields from valor_desembolsado to reintegros_efectuados.
        f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER,"id_contrato");f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_tipo_nov_cont.toString(), FieldType.INTEGER,"id_tipo_nov_cont");f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER,"id_ts_td");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_novedad.toString(), FieldType.DATE,"fecha_novedad");f.setRequired(true);
        fieldsDS.add(f);

        // The fourth argument caps the text length: doc_soporte accepts at most 20 characters,
        // while destinatario below allows 1000 and objeto 4000.
        f = new DataSourceField(Fields.doc_soporte.toString(), FieldType.TEXT,"doc_soporte",20);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.no_certificado.toString(), FieldType.INTEGER,"no_certificado");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.destinatario.toString(), FieldType.TEXT,"destinatario",1000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.no_radicado.toString(), FieldType.TEXT,"no_radicado",20);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.destinatario_cargo.toString(), FieldType.TEXT,"destinatario_cargo",1000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.objeto.toString(), FieldType.TEXT,"objeto",4000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"observaciones",4000);
        fieldsDS.add(f);

        // Audit fields are kept in the record but hidden from default display.
        f = new DataSourceField(Fields.fecha_log.toString(), FieldType.INTEGER,"fecha_log");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT,"usuario_log");
        f.setHidden(true);
        fieldsDS.add(f);

        // Amount fields are FLOAT, so values keep their decimal part.
        f = new DataSourceField(Fields.valor_desembolsado.toString(),FieldType.FLOAT,"valor_desembolsado");f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_rendimientos.toString(),FieldType.FLOAT,"valor_rendimientos");f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_no_ejecutado.toString(),FieldType.FLOAT,"valor_no_ejecutado");f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_no_reconocido.toString(),FieldType.FLOAT,"valor_no_reconocido");f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_intereses_mora.toString(),FieldType.FLOAT,"valor_intereses_mora");f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.indexacion.toString(),FieldType.FLOAT,"indexacion");f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_intereses_banco.toString(),FieldType.FLOAT,"valor_intereses_banco");f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.reintegros_efectuados.toString(),FieldType.FLOAT,"reintegros_efectuados");f.setRequired(true);
        fieldsDS.add(f);

        // The legalization date and dias_leg are optional, unlike the amounts above.
        f = new DataSourceField(Fields.fecha_legalizacion.toString(),FieldType.DATE,"fecha_legalizacion");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.dias_leg.toString(), FieldType.INTEGER,"dias_leg");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.obser_indexacion.toString(), FieldType.TEXT,"obser_indexacion",1000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.obser_interes_banco.toString(), FieldType.TEXT,"obser_interes_banco",1000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.obser_saldo_pendiente.toString(), FieldType.TEXT,"obser_saldo_pendiente",1000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.obser_interes_mora.toString(), FieldType.TEXT,"obser_interes_mora",1000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.anexo_cetificado.toString(), FieldType.TEXT,"anexo_cetificado",4000);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[fieldsDS.size()]);    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f;
        // One CellFormat instance serves every money column; each buildCellFormatter call returns
        // a formatter for the formats passed to it.
        final	CellFormat format = new CellFormat();

        // Frozen columns stay in place while the rest of the grid scrolls sideways, keeping the
        // contract and novelty identification beside the amounts.
        f = new ListGridField(Fields.codigo_tipcont.toString(),"Tipo Contrato",80);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);

        f = new ListGridField(Fields.codigo_anhos.toString(),"No. Contrato",90);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);

        // No width is given, so the grid sizes this column itself.
        f = new ListGridField(Fields.descripcion_tipnov.toString(),"Tipo Novedad Contrato");
        f.setAlign(Alignment.LEFT);
        f.setFrozen(true);
        fields.add(f);

        f = new ListGridField(Fields.no_certificado.toString(),"No. Certificado",90);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);

        f = new ListGridField(Fields.fecha_novedad.toString(),"Fecha Novedad",100);
        f.setAlign(Alignment.CENTER);
        // Shows the novelty date in short form, day before month.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        f.setFrozen(true);
        fields.add(f);

        f = new ListGridField(Fields.descripcion_td.toString(),"Tipo Documento",150);
        f.setAlign(Alignment.LEFT);
        f.setFrozen(true);

        f = new ListGridField(Fields.doc_soporte.toString(),"Doc. Soporte",90);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);

        // The BOOLEAN type renders the value as a true/false mark instead of raw text.
        f = new ListGridField(Fields.firmado.toString(),"Firmado",70);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        f.setType(ListGridFieldType.BOOLEAN);
        fields.add(f);

        // Money columns are right-aligned so their digits line up. The MONEY formatter changes
        // only how the value is displayed.
        f = new ListGridField(Fields.valor_desembolsado.toString(),"Valor Desembolsos",130);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.valor_rendimientos.toString(),"Rendimientos Financieros",150);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.valor_no_ejecutado.toString(),"Recursos No Ejecutados",150);
        // Adds TOKEN_STRONG as a second format, which sets the not-executed and not-recognized
        // amounts apart from the other money columns.
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.valor_no_reconocido.toString(),"Recursos No Reconocidos",150);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.reintegros_efectuados.toString(),"Reintegros Efectuados",150);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);

        f = new ListGridField(Fields.observaciones.toString(),"Observaciones",350);
        f.setAlign(Alignment.LEFT);

        // The caco_ columns are centered and have no formatter, so their values appear as fetched.
        f = new ListGridField(Fields.caco_interes_banc.toString(),"Int. Bancarios",100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.caco_interes_mora.toString(),"Int. Moratorios",100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.caco_indexacion.toString(),"Indexación",100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // The list order becomes the column order in the returned array.
        return fields.toArray(new ListGridField[fields.size()]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }

}
