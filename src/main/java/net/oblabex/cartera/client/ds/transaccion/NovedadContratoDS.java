/*
 * Describes one record type to the Smart GWT client in three views: the data source fields with
 * their types, lengths and required flags, the list-grid columns, and the form items used to edit
 * a record. The Fields enum supplies every name through toString(), so the data source, the grid
 * and the form use the same keys. Some grid columns take names from that enum that have no
 * matching data source field here. defineReplaceFieldItem builds fresh form items, keeps several
 * in instance fields, and attaches change, click and show-if handlers that read those fields when
 * events fire. Those handlers tie the selected novelty type to the legalization dates, and the
 * recipient picker to its two text items; getInstance creates one shared instance lazily.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.parametricas.TipoNovedadContratoDS;
import net.oblabex.cartera.client.mod.cc.contrato.CcDestinatarioContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoNovedadContrato;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;

/**
 * Fills in the define methods of BaseDataSource. The item fields below hold form items created by
 * defineReplaceFieldItem, so that handlers built in the same call can reach items declared after
 * them.
 */
public class NovedadContratoDS extends BaseDataSource {
    private CcTextItem no_radicado;
    private TextAreaItem objeto;
    /**
     * Novelty-type picker. The aplica_cartera flag of its selected record decides whether
     * fecha_legalizacion is required and whether the real and limit dates are shown.
     */
    private CcTipoNovedadContrato id_tipo_nov_cont;
    /**
     * Typed legalization date. Changing it, or changing dias_leg, recomputes
     * fecha_legalizacion_real.
     */
    private CcDateItem fecha_legalizacion;
    /**
     * Computed date. It is disabled in the form and is filled only by the change handlers of
     * fecha_legalizacion and dias_leg.
     */
    private CcDateItem fecha_legalizacion_real;
    /**
     * Cut-off date. It is cleared on every click on it and on every change of novelty type, so a
     * value survives only if it is typed after the type is chosen.
     */
    private CcDateItem fecha_legalizacion_limite;
    /**
     * Day count held as text. It is parsed with Integer.parseInt whenever it or the legalization
     * date changes.
     */
    private CcTextItem dias_leg;

    /**
     * Start and end of the indexation period. They are plain typed date items, and no handler
     * reads or sets them.
     */
    private CcDateItem fecha_inicial_ind;
    private CcDateItem fecha_final_ind;

    /**
     * Recipient picker. Choosing a record copies its razon_soc and cargo into the two text items
     * below, and clicking the picker empties all three.
     */
    private CcDestinatarioContrato id_destinatario;
    private CcTextItem destinatario;
    private CcTextItem destinatario_cargo;

    /**
     * The constant name is the string every view uses, so renaming a constant renames that key in
     * the data source, the grid and the form at once. Names in the commented groups, such as
     * codigo_tipcont or descripcion_td, are used as grid columns but are not declared in
     * defineDataSourceFields.
     */
    public enum Fields {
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
        fecha_legalizacion_real,
        fecha_legalizacion_limite,
        fecha_inicial_indexacion,
        fecha_final_indexacion,
        obser_indexacion,
        obser_interes_mora,
        obser_interes_banco,
        obser_saldo_pendiente,
        anexo_cetificado,
        firmado,
        fecha_firmado,
        usuario_firmado,
        //Campos Contrato
        id_tipo_contrato,
        descripcion,
        codigo,
        id_anhos,
        codigo_anhos,
        fecha_proceso,
        fecha_inicial,
        fecha_termina,
        //Campos Entidad
        valor_compania,
        valor_entidad,
        valor_contrato,
        aplica_salvedad,
        estado,
        // Campos Supervisor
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
        // Campos Tipo Novedad Contrato
        codigo_tipnov,
        descripcion_tipnov,
        estado_tipnov,
        aplica_cartera,
        // Campos Tipo Documento
        documento,
        descripcion_td,

        valor_ajuste_banco,
        valor_ajuste_mora,
        valor_ajuste_indexacion,
        aplica_dia_ant,
        no_pazysalvo,
        fecha_pazysalvo,
        usuario_pazysalvo,
        aplica_pazysalvo,
        id_destinatario_cont

    }

    /**
     * Stays null until the first call to getInstance, and then holds the shared object.
     */
    private static NovedadContratoDS instance = null;


    /**
     * The first call builds the instance with TypeDS.CRUD, module name caco_novedad_contrato and a
     * null jasper name. Every later call returns that same object. The constructor is public, so
     * other code can still create separate instances.
     */
    public static NovedadContratoDS getInstance() {
        if (instance == null) {
            instance = new NovedadContratoDS(TypeDS.CRUD, "caco_novedad_contrato", null);
        }
        return instance;
    }

    /**
     * Hands all three arguments to BaseDataSource unchanged and adds nothing.
     */
    public NovedadContratoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);

    }

    /**
     * Builds the field list in order and returns it as an array. The fourth constructor argument,
     * where given, is the maximum length, and the third is the title. Required flags here make a
     * record that lacks those values fail data-source validation.
     */
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<>();
        // The primary key is hidden, so it is not offered as a visible column or field.
        DataSourceField f = new DataSourceField(Fields.id_novedad_contrato.toString(), FieldType.INTEGER, "id_novedad_contrato");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // id_contrato, id_tipo_nov_cont and fecha_novedad are all required. The form returns no
        // item for id_contrato, so its value has to reach the record some other way.
        f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_tipo_nov_cont.toString(), FieldType.INTEGER, "id_tipo_nov_cont");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER, "id_ts_td");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_novedad.toString(), FieldType.DATE, "fecha_novedad");
        f.setRequired(true);
        fieldsDS.add(f);

        // Length 20 here matches the setLength(20) on the doc_soporte form item.
        f = new DataSourceField(Fields.doc_soporte.toString(), FieldType.TEXT, "doc_soporte", 20);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.no_certificado.toString(), FieldType.INTEGER, "no_certificado");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_destinatario_cont.toString(), FieldType.INTEGER, "INTEGER");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.destinatario.toString(), FieldType.TEXT, "destinatario", 1000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.no_radicado.toString(), FieldType.TEXT, "no_radicado", 20);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.destinatario_cargo.toString(), FieldType.TEXT, "destinatario_cargo", 1000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.objeto.toString(), FieldType.TEXT, "objeto", 4000);
        fieldsDS.add(f);

        // The log fields are hidden, and the form returns no items for them.
        f = new DataSourceField(Fields.fecha_log.toString(), FieldType.INTEGER, "fecha_log");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log");
        f.setHidden(true);
        fieldsDS.add(f);

        // Every money amount from here to reintegros_efectuados is a required FLOAT. Each matching
        // form item starts at 0, including the four items that start hidden: indexacion, mora,
        // banco and reintegros.
        f = new DataSourceField(Fields.valor_desembolsado.toString(), FieldType.FLOAT, "valor_desembolsado");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_rendimientos.toString(), FieldType.FLOAT, "valor_rendimientos");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_no_ejecutado.toString(), FieldType.FLOAT, "valor_no_ejecutado");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_no_reconocido.toString(), FieldType.FLOAT, "valor_no_reconocido");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_intereses_mora.toString(), FieldType.FLOAT, "valor_intereses_mora");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.indexacion.toString(), FieldType.FLOAT, "indexacion");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_intereses_banco.toString(), FieldType.FLOAT, "valor_intereses_banco");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.reintegros_efectuados.toString(), FieldType.FLOAT, "reintegros_efectuados");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones", 4000);
        fieldsDS.add(f);

        // The three adjustment amounts are required as well, and each form item starts at 0.
        f = new DataSourceField(Fields.valor_ajuste_banco.toString(), FieldType.FLOAT, "valor_ajuste_banco");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_ajuste_indexacion.toString(), FieldType.FLOAT, "valor_ajustes_indexacion");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_ajuste_mora.toString(), FieldType.FLOAT, "valor_ajuste_mora");
        f.setRequired(true);
        fieldsDS.add(f);

        // Stores the key chosen in the aplica_dia_ant select, which is one of "0", "1" or "2".
        f = new DataSourceField(Fields.aplica_dia_ant.toString(), FieldType.INTEGER, "aplica_dia_ant");
        fieldsDS.add(f);

        // None of the legalization dates is required at this level. The form item for
        // fecha_legalizacion switches its own required flag according to the novelty type.
        f = new DataSourceField(Fields.fecha_legalizacion.toString(), FieldType.DATE, "fecha_legalizacion");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.dias_leg.toString(), FieldType.INTEGER, "dias_leg");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_legalizacion_real.toString(), FieldType.DATE, "fecha_legalizacion_real");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_legalizacion_limite.toString(), FieldType.DATE, "fecha_legalizacion_limite");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_inicial_indexacion.toString(), FieldType.DATE, "fecha inicial indexacion");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_final_indexacion.toString(), FieldType.DATE, "fecha final indexacion");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.obser_indexacion.toString(), FieldType.TEXT, "obser_indexacion", 1000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.obser_interes_banco.toString(), FieldType.TEXT, "obser_interes_banco", 1000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.obser_saldo_pendiente.toString(), FieldType.TEXT, "obser_saldo_pendiente", 1000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.obser_interes_mora.toString(), FieldType.TEXT, "obser_interes_mora", 1000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.anexo_cetificado.toString(), FieldType.TEXT, "anexo_cetificado", 4000);
        fieldsDS.add(f);

        // The paz y salvo fields are hidden, and the form returns no items for them.
        f = new DataSourceField(Fields.no_pazysalvo.toString(), FieldType.INTEGER, "no_pazysalvo", 20);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_pazysalvo.toString(), FieldType.DATE, "fecha_pazysalvo");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.usuario_pazysalvo.toString(), FieldType.TEXT, "usuario_pazysalvo");
        f.setHidden(true);
        fieldsDS.add(f);

        // The array keeps the insertion order of the list.
        return fieldsDS.toArray(new DataSourceField[0]);
    }
    /**
     * Builds the grid columns in display order. Several of them, such as codigo_tipcont,
     * descripcion_tipnov, descripcion_td and firmado, are read from record attributes that
     * defineDataSourceFields does not declare.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<>();
        // This single CellFormat builds the formatters for every money column.
        CellFormat format = new CellFormat();

        // The first eight columns are frozen, from type through firmado. They stay in view while
        // the wide money and observation columns scroll sideways.
        ListGridField f = new ListGridField(Fields.codigo_tipcont.toString(), "Tipo Contrato", 80);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);

        f = new ListGridField(Fields.codigo_anhos.toString(), "No. Contrato", 90);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);

        f = new ListGridField(Fields.descripcion_tipnov.toString(), "Tipo Novedad Contrato", 180);
        f.setAlign(Alignment.LEFT);
        f.setFrozen(true);
        fields.add(f);

        f = new ListGridField(Fields.no_certificado.toString(), "No. Certificado", 90);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);

        f = new ListGridField(Fields.fecha_novedad.toString(), "Fecha Novedad", 100);
        f.setAlign(Alignment.CENTER);
        // Shows the date in European short order, day before month.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        f.setFrozen(true);
        fields.add(f);

        f = new ListGridField(Fields.descripcion_td.toString(), "Tipo Documento", 150);
        f.setAlign(Alignment.LEFT);
        f.setFrozen(true);
        fields.add(f);

        f = new ListGridField(Fields.doc_soporte.toString(), "Doc. Soporte", 90);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);

        f = new ListGridField(Fields.firmado.toString(), "Firmado", 90);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        // Typed BOOLEAN, so the grid renders the value as a boolean column rather than as raw
        // text.
        f.setType(ListGridFieldType.BOOLEAN);
        fields.add(f);

        f = new ListGridField(Fields.valor_desembolsado.toString(), "Valor Desembolsos", 130);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.valor_rendimientos.toString(), "Rendimientos Financieros", 150);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.valor_no_ejecutado.toString(), "Recursos No Ejecutados", 150);
        // Not-executed and not-recognized amounts get TOKEN_STRONG in addition to MONEY, which
        // sets them apart from the other money columns.
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.indexacion.toString(), "Indexacion", 150);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.valor_no_reconocido.toString(), "Recursos No Reconocidos", 150);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.reintegros_efectuados.toString(), "Reintegros Efectuados", 150);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.observaciones.toString(), "Observaciones Recursos", 350);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Creates a new set of form items on each call and rebinds the instance fields to the new
     * items. The array it returns is the full list of editable items. Handlers attached here read
     * the instance fields at event time, not at the moment they are attached.
     */
    public FormItem[] defineReplaceFieldItem() {
        id_tipo_nov_cont = new CcTipoNovedadContrato();
        // The choices are filtered on the estado attribute with the value "1".
        id_tipo_nov_cont.addAttributeFilter("estado", "1");

        CcTipoDocumento id_ts_td = new CcTipoDocumento();

        CcTextItem doc_soporte = new CcTextItem(Fields.doc_soporte.toString(), "No. Doc Soporte");
        doc_soporte.setWidth(150);
        doc_soporte.setLength(20);

        CcDateItem fecha_novedad = new CcDateItem(Fields.fecha_novedad.toString(), "Fecha Novedad", false);

        CcTextItem no_certificado = new CcTextItem(Fields.no_certificado.toString(), "No. Certificado");
        no_certificado.setWidth(100);
        // The certificate number is entered as text limited to 5 and is required on the form,
        // while the data source types it as INTEGER.
        no_certificado.setLength(5);
        no_certificado.setTextAlign(Alignment.RIGHT);
        no_certificado.setRequired(true);

        // The handlers below use destinatario and destinatario_cargo, which are only assigned
        // further down. This works because the fields are read when an event fires, after this
        // method has returned.
        id_destinatario = new CcDestinatarioContrato();
        id_destinatario.setRequired(true);
        id_destinatario.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                // When no record is selected both text items are cleared, so a previous
                // recipient's name or post never stays on screen.
                if (id_destinatario.getSelectedRecord() != null) {
                    destinatario.setValue(id_destinatario.getSelectedRecord().getAttribute("razon_soc"));
                    destinatario_cargo.setValue(id_destinatario.getSelectedRecord().getAttribute("cargo"));
                } else {
                    destinatario.clearValue();
                    destinatario_cargo.clearValue();
                }
            }
        });
        id_destinatario.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // A click empties the picker and both copied texts, so the recipient is always
                // picked again from a blank state.
                id_destinatario.clearValue();
                destinatario.clearValue();
                destinatario_cargo.clearValue();
            }
        });

        destinatario = new CcTextItem(Fields.destinatario.toString(), "Destinatario");
        destinatario.setWidth(300);
        destinatario.setLength(1000);
        destinatario.setRequired(true);
        // Hidden but required. The user cannot type it, so its value comes only from the picker's
        // change handler.
        destinatario.setVisible(false);

        destinatario_cargo = new CcTextItem(Fields.destinatario_cargo.toString(), "Cargo Destinatario");
        destinatario_cargo.setWidth(300);
        destinatario_cargo.setLength(1000);

        no_radicado = new CcTextItem(Fields.no_radicado.toString(), "No. Radicado");
        no_radicado.setWidth(150);
        no_radicado.setLength(20);
        no_radicado.setTextAlign(Alignment.RIGHT);
        no_radicado.setRequired(true);

        // Required text area spanning four columns. Its length of 4000 matches the data source
        // field.
        objeto = new TextAreaItem("objeto", "Objeto Certificado");
        objeto.setColSpan(4);
        objeto.setLength(4000);
        objeto.setWidth(700);
        objeto.setHeight(60);
        objeto.setRequired(true);

        TextAreaItem observaciones = new TextAreaItem("observaciones", "Observaciónes Recursos");
        observaciones.setColSpan(4);
        observaciones.setLength(4000);
        observaciones.setWidth(700);
        observaciones.setHeight(100);

        CcTextItem valor_desembolsado = new CcTextItem(Fields.valor_desembolsado.toString(), "Valor Desembolso");
        valor_desembolsado.setTextAlign(Alignment.RIGHT);
        valor_desembolsado.setWidth(150);
        valor_desembolsado.setMoney(true);
        valor_desembolsado.setValidators(new IsFloatValidator());
        // The key filter lets only digits, comma, dot and minus be typed. It still accepts text
        // such as "--1", so IsFloatValidator is what checks that the value is a number.
        valor_desembolsado.setKeyPressFilter("[0-9,.-]");
        valor_desembolsado.setDefaultValue(0);

        CcTextItem valor_rendimientos = new CcTextItem(Fields.valor_rendimientos.toString(), "Rendimientos Financieros");
        valor_rendimientos.setTextAlign(Alignment.RIGHT);
        valor_rendimientos.setWidth(150);
        valor_rendimientos.setMoney(true);
        valor_rendimientos.setValidators(new IsFloatValidator());
        valor_rendimientos.setKeyPressFilter("[0-9,.-]");
        valor_rendimientos.setDefaultValue(0);

        CcTextItem valor_no_ejecutado = new CcTextItem(Fields.valor_no_ejecutado.toString(), "Recursos No Ejecutados");
        valor_no_ejecutado.setTextAlign(Alignment.RIGHT);
        valor_no_ejecutado.setWidth(150);
        valor_no_ejecutado.setMoney(true);
        valor_no_ejecutado.setValidators(new IsFloatValidator());
        valor_no_ejecutado.setKeyPressFilter("[0-9,.-]");
        valor_no_ejecutado.setDefaultValue(0);

        CcTextItem valor_no_reconocido = new CcTextItem(Fields.valor_no_reconocido.toString(), "Recursos No Reconocidos");
        valor_no_reconocido.setTextAlign(Alignment.RIGHT);
        valor_no_reconocido.setWidth(150);
        valor_no_reconocido.setMoney(true);
        valor_no_reconocido.setValidators(new IsFloatValidator());
        valor_no_reconocido.setKeyPressFilter("[0-9,.-]");
        valor_no_reconocido.setDefaultValue(0);

        CcTextItem indexacion = new CcTextItem(Fields.indexacion.toString(), "Indexación");
        indexacion.setTextAlign(Alignment.RIGHT);
        indexacion.setWidth(150);
        indexacion.setMoney(true);
        indexacion.setValidators(new IsFloatValidator());
        indexacion.setKeyPressFilter("[0-9,.-]");
        indexacion.setDefaultValue(0);
        // Starts hidden, and nothing in this method makes it visible again. It still carries its
        // default of 0.
        indexacion.setVisible(false);

        CcTextItem valor_intereses_mora = new CcTextItem(Fields.valor_intereses_mora.toString(), "Intereses Moratorios");
        valor_intereses_mora.setTextAlign(Alignment.RIGHT);
        valor_intereses_mora.setWidth(150);
        valor_intereses_mora.setMoney(true);
        valor_intereses_mora.setValidators(new IsFloatValidator());
        valor_intereses_mora.setKeyPressFilter("[0-9,.-]");
        valor_intereses_mora.setDefaultValue(0);
        valor_intereses_mora.setVisible(false);

        CcTextItem valor_intereses_banco = new CcTextItem(Fields.valor_intereses_banco.toString(), "Intereses Bancarios");
        valor_intereses_banco.setTextAlign(Alignment.RIGHT);
        valor_intereses_banco.setWidth(150);
        valor_intereses_banco.setMoney(true);
        valor_intereses_banco.setValidators(new IsFloatValidator());
        valor_intereses_banco.setKeyPressFilter("[0-9,.-]");
        valor_intereses_banco.setDefaultValue(0);
        valor_intereses_banco.setVisible(false);

        CcTextItem reintegros_efectuados = new CcTextItem(Fields.reintegros_efectuados.toString(), "Reintegros Efectuados");
        reintegros_efectuados.setTextAlign(Alignment.RIGHT);
        reintegros_efectuados.setWidth(150);
        reintegros_efectuados.setMoney(true);
        reintegros_efectuados.setValidators(new IsFloatValidator());
        reintegros_efectuados.setKeyPressFilter("[0-9,.-]");
        reintegros_efectuados.setDefaultValue(0);
        reintegros_efectuados.setVisible(false);

        fecha_legalizacion = new CcDateItem(Fields.fecha_legalizacion.toString(), "Fecha Legalización", false);
        // Typed as text, and setEnforceDate(false) leaves text that is not a date as entered
        // instead of forcing it to a date.
        fecha_legalizacion.setUseTextField(true);
        fecha_legalizacion.setEnforceDate(false);
        // The (String) cast picks one overload of setValue for null, which would otherwise be an
        // ambiguous call. The item therefore starts empty.
        fecha_legalizacion.setValue((String)null);

        dias_leg = new CcTextItem(Fields.dias_leg.toString(), "Días de Legalización");
        dias_leg.setWidth(80);
        dias_leg.setLength(5);
        dias_leg.setTextAlign(Alignment.RIGHT);
        dias_leg.setDefaultValue(0);

        fecha_legalizacion_real = new CcDateItem(Fields.fecha_legalizacion_real.toString(), "Fecha Legal. mas Días", false);
        fecha_legalizacion_real.setUseTextField(true);
        fecha_legalizacion_real.setEnforceDate(false);
        fecha_legalizacion_real.setValue((String)null);
        // Disabled, so only the two recompute handlers change it.
        fecha_legalizacion_real.setDisabled(true);

        fecha_legalizacion_limite = new CcDateItem(Fields.fecha_legalizacion_limite.toString(), "Fecha Corte Interes Mora", false);
        fecha_legalizacion_limite.setUseTextField(true);
        fecha_legalizacion_limite.setEnforceDate(false);
        fecha_legalizacion_limite.setValue((String)null);

        // Called only after both items exist, with the real date first and the limit date second.
        DateToolSH.validarRangoFechas(fecha_legalizacion_real, fecha_legalizacion_limite);


        CcTextItem valor_ajuste_banco = new CcTextItem(Fields.valor_ajuste_banco.toString(), "Valor Ajuste Int. Bancarios");
        valor_ajuste_banco.setTextAlign(Alignment.RIGHT);
        valor_ajuste_banco.setWidth(150);
        valor_ajuste_banco.setMoney(true);
        valor_ajuste_banco.setValidators(new IsFloatValidator());
        valor_ajuste_banco.setKeyPressFilter("[0-9,.-]");
        valor_ajuste_banco.setDefaultValue(0);
        // All three adjustment items are visible and start at 0, matching their required data
        // source fields.
        valor_ajuste_banco.setVisible(true);


        CcTextItem valor_ajuste_mora = new CcTextItem(Fields.valor_ajuste_mora.toString(), "Valor Ajuste Int. Moratorios");
        valor_ajuste_mora.setTextAlign(Alignment.LEFT);
        valor_ajuste_mora.setWidth(150);
        valor_ajuste_mora.setMoney(true);
        valor_ajuste_mora.setValidators(new IsFloatValidator());
        valor_ajuste_mora.setKeyPressFilter("[0-9,.-]");
        valor_ajuste_mora.setDefaultValue(0);
        valor_ajuste_mora.setVisible(true);

        CcTextItem valor_ajuste_ind = new CcTextItem(Fields.valor_ajuste_indexacion.toString(), "Valor Ajuste Indexación");
        valor_ajuste_ind.setTextAlign(Alignment.RIGHT);
        valor_ajuste_ind.setWidth(150);
        valor_ajuste_ind.setMoney(true);
        valor_ajuste_ind.setValidators(new IsFloatValidator());
        valor_ajuste_ind.setKeyPressFilter("[0-9,.-]");
        valor_ajuste_ind.setDefaultValue(0);
        valor_ajuste_ind.setVisible(true);

        TextAreaItem obser_indexacion = new TextAreaItem("obser_indexacion", "Obs. Indexación");
        obser_indexacion.setLength(1000);
        obser_indexacion.setWidth(300);
        obser_indexacion.setHeight(50);

        TextAreaItem obser_interes_mora = new TextAreaItem("obser_interes_mora", "Obs. Interes Moratorio");
        obser_interes_mora.setLength(1000);
        obser_interes_mora.setWidth(300);
        obser_interes_mora.setHeight(50);

        TextAreaItem obser_interes_banco = new TextAreaItem("obser_interes_banco", "Obs. Interes Bancario");
        obser_interes_banco.setLength(1000);
        obser_interes_banco.setWidth(300);
        obser_interes_banco.setHeight(50);

        TextAreaItem obser_saldo_pendiente = new TextAreaItem("obser_saldo_pendiente", "Obs. Saldo Pendiente");
        obser_saldo_pendiente.setLength(1000);
        obser_saldo_pendiente.setWidth(300);
        obser_saldo_pendiente.setHeight(50);

        TextAreaItem anexo_cetificado = new TextAreaItem("anexo_cetificado", "Anexo Certificado");
        anexo_cetificado.setColSpan(4);
        anexo_cetificado.setLength(4000);
        anexo_cetificado.setWidth(700);
        anexo_cetificado.setHeight(100);

        fecha_inicial_ind = new CcDateItem(Fields.fecha_inicial_indexacion.toString(), "Fecha inicial de indexación", false);
        fecha_inicial_ind.setUseTextField(true);
        fecha_inicial_ind.setEnforceDate(false);
        fecha_inicial_ind.setValue((String)null);

        fecha_final_ind = new CcDateItem(Fields.fecha_final_indexacion.toString(), "Fecha final de indexación", false);
        fecha_final_ind.setUseTextField(true);
        fecha_final_ind.setEnforceDate(false);
        fecha_final_ind.setValue((String)null);

        // LinkedHashMap keeps the insertion order of the keys, 0, 1 and 2. Per the tooltip, 1
        // means the day before legalization and 2 a monthly calculation of 30 days.
        LinkedHashMap<String, String> valueMap = new LinkedHashMap<>();
        valueMap.put("0", "Día de Legalización");
        valueMap.put("1", "Día antes de Legalización");
        valueMap.put("2", "Calculo Mensual");

        // The select starts on "0" and is required, so a value is always present unless the user
        // clears it.
        FormItem aplica_dia_ant = BuilSelectItem.buildSelectItemMap("aplica_dia_ant", "Calculo Int. Bancario", valueMap, "0");
        aplica_dia_ant.setRequired(true);
        aplica_dia_ant.setVisible(true);
        aplica_dia_ant.setTooltip("Selección para el calculo un dia antes de la fecha de legalización o calculo mensual(30 días).");


        // Acts only when a type record is selected. It first clears the real and limit dates, so
        // dates computed for the previous type never carry over. Example: picking a type whose
        // aplica_cartera is true makes fecha_legalizacion required and shows both dates empty.
        // Switching to a type where it is false hides both dates and drops the requirement.
        id_tipo_nov_cont.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                if(id_tipo_nov_cont.getSelectedRecord()!=null) {
                    fecha_legalizacion_real.clearValue();
                    fecha_legalizacion_limite.clearValue();
                    if (id_tipo_nov_cont.getSelectedRecord().getAttributeAsBoolean(TipoNovedadContratoDS.Fields.aplica_cartera.toString())) {
                        fecha_legalizacion.setRequired(true);
                        fecha_legalizacion_real.setVisible(true);
                        fecha_legalizacion_limite.setVisible(true);
                    } else {
                        fecha_legalizacion.setRequired(false);
                        fecha_legalizacion_real.setVisible(false);
                        fecha_legalizacion_limite.setVisible(false);
                    }
                }
            }
        });

        // Always shown; only toggles whether the date is required
        fecha_legalizacion.setShowIfCondition(new FormItemIfFunction() {
            @Override
            public boolean execute(FormItem item, Object value, DynamicForm form) {
                // With no type selected the required flag stays as it was. Because this runs
                // whenever show-if conditions are evaluated, the flag can follow the type even
                // when no change event fires.
                if(id_tipo_nov_cont.getSelectedRecord()!=null) {
                    if (id_tipo_nov_cont.getSelectedRecord().getAttributeAsBoolean(TipoNovedadContratoDS.Fields.aplica_cartera.toString())) {
                        fecha_legalizacion.setRequired(true);
                    } else {
                        fecha_legalizacion.setRequired(false);
                    }
                }
                return true;
            }
        });

        fecha_legalizacion_real.setShowIfCondition(new FormItemIfFunction() {
            @Override
            public boolean execute(FormItem item, Object value, DynamicForm form) {
                // With no type selected the item is shown. Once a type is selected, it is shown
                // only while that type's aplica_cartera is true, matching the setVisible calls in
                // the type change handler.
                if(id_tipo_nov_cont.getSelectedRecord()!=null) {
                    if (id_tipo_nov_cont.getSelectedRecord().getAttributeAsBoolean(TipoNovedadContratoDS.Fields.aplica_cartera.toString())) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            }
        });

        fecha_legalizacion_limite.setShowIfCondition(new FormItemIfFunction() {
            @Override
            public boolean execute(FormItem item, Object value, DynamicForm form) {
                // Same rule as for the real date. With no type selected the item is shown;
                // otherwise it depends on aplica_cartera.
                if(id_tipo_nov_cont.getSelectedRecord()!=null) {
                    if (id_tipo_nov_cont.getSelectedRecord().getAttributeAsBoolean(TipoNovedadContratoDS.Fields.aplica_cartera.toString())) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            }
        });

        // Legalization date plus days gives the real legalization date
        fecha_legalizacion.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                // Nothing is recomputed while the date is empty, or when it cannot be read as a
                // date.
                Date fecha = fecha_legalizacion.getValueAsDate();
                if (fecha != null) {
                    if(dias_leg.getValueAsString()!=null) {
                        // dias_leg has no key filter, so text such as "2a" makes Integer.parseInt
                        // throw NumberFormatException before setValue, and the real date keeps its
                        // old value. A value of "15" parses to 15 and is passed with the date to
                        // addDaysToDateSafe.
                        int dia = Integer.parseInt(dias_leg.getValueAsString());
                        fecha_legalizacion_real.setValue(DateToolSH.addDaysToDateSafe(fecha, dia));
                    }
                }

            }
        });
        // Mirrors the legalization-date handler so that editing either input recomputes the real
        // date. With an empty date, a new day count changes nothing.
        dias_leg.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent changedEvent) {
                Date fecha = fecha_legalizacion.getValueAsDate();
                if (fecha != null) {
                    if(dias_leg.getValueAsString()!=null) {
                        int dia = Integer.parseInt(dias_leg.getValueAsString());
                        fecha_legalizacion_real.setValue(DateToolSH.addDaysToDateSafe(fecha, dia));
                    }
                }
            }
        });

        // Every click wipes the limit date, so it has to be typed again after any click on it.
        fecha_legalizacion_limite.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                fecha_legalizacion_limite.clearValue();
            }
        });

        // The items are returned in this order. destinatario comes before the picker that fills
        // it, and it stays hidden.
        FormItem[] array= new FormItem[]{
                id_tipo_nov_cont,
                id_ts_td,
                doc_soporte,
                fecha_novedad,
                no_certificado,
                destinatario,
                id_destinatario,
                destinatario_cargo,
                no_radicado,
                objeto,
                observaciones,
                valor_desembolsado,
                valor_rendimientos,
                valor_no_ejecutado,
                valor_no_reconocido,
                indexacion,
                valor_intereses_mora,
                valor_intereses_banco,
                reintegros_efectuados,
                fecha_legalizacion,
                dias_leg,
                fecha_legalizacion_real,
                fecha_legalizacion_limite,
                fecha_inicial_ind,
                fecha_final_ind,
                obser_indexacion,
                obser_interes_mora,
                obser_interes_banco,
                obser_saldo_pendiente,
                anexo_cetificado,
                valor_ajuste_banco,
                valor_ajuste_mora,
                valor_ajuste_ind,
                aplica_dia_ant};
        // A new array on every call, holding the items created in this call.
        return array;
    }

}
