/*
 * Defines the contract data source: the stored fields, the grid columns and the edit form, with a
 * shared singleton from getInstance. defineReplaceFieldItem builds the form items, keeps the
 * amount and date items in instance fields, and wires change handlers. Editing valor_compania or
 * valor_entidad calls calcularValores, which writes their sum into the read-only valor_contrato.
 * Editing fecha_proceso copies its year into the hidden id_anhos, and editing fecha_termina resets
 * the default of fecha_caculo_int_banc. Because calcularValores reads those instance fields, it
 * works only after defineReplaceFieldItem has run, and it always uses the items from the latest
 * call.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.cartera.client.FechaProceso;
import net.oblabex.cartera.client.mod.cc.contrato.CcEntidadContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcSupervisorContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoContrato;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.CellFormat.Format;
import net.oblabex.client.util.tools.DateToolSH;

public class ContratoDS extends BaseDataSource {

	public enum Fields {
		id_contrato, id_tipo_contrato, descripcion, codigo, id_anhos, fecha_proceso, fecha_inicial, fecha_termina, valor_compania, valor_entidad, valor_contrato, aplica_salvedad, estado, fecha_log, usuario_log, fecha_anu, motivo_anu, usuario_anu, id_supervisor_cont, fecha_caculo_int_banc, aplica_interes_banco, aplica_interes_mora, aplica_indexacion, codigo_tipcont, descripcion_tipcont, id_mae_ter_sup, num_doc_sup, dv_sup, razon_soc_sup, correo_sup, cargo_sup, correo_ter, codigo_anhos, no_completo, completo_sup, id_entidad_contrato, id_mae_ter, num_doc_ent, dv_ent, razon_soc_ent, completo_ent, correo_ent, referencia, referencia_tipo, valor_desembolso, tag_subreport1, tag_subreport2, tag_subreport3, valor_rendimiento, id_novedad_contrato, no_certificado, fecha_legalizacion, fecha_inicial_indexacion, fecha_final_indexacion, dias_leg, obser_indexacion, obser_interes_mora, obser_interes_banco, obser_saldo_pendiente
	};

	/**
	 * Amount items are kept as fields so calcularValores, called from the change handlers, can
	 * read and write them.
	 */
	private CcTextItem valor_compania;
	private CcTextItem valor_entidad;
	private CcTextItem valor_contrato;
	/**
	 * Last parsed amounts and their sum; calcularValores overwrites them on each successful run.
	 */
	private double vlr_compania = 0.00;
	private double vlr_entidad = 0.00;
	private double vlr_contrato = 0.00;	
	private CcDateItem fecha_inicial;
	private CcDateItem fecha_termina;
	private CcDateItem fecha_caculo_int_banc;
	/**
	 * Default date for fecha_caculo_int_banc, first taken from the process date and later from
	 * fecha_termina whenever that changes.
	 */
	private Date fecha_banco;
	
	private static ContratoDS instance = null;

	/**
	 * On the first call this creates the CRUD source for module "caco_contrato" with report
	 * "caco_inf_contrato"; the constructor is private, so this is the only way to get an instance.
	 */
	public static ContratoDS getInstance() {
		if (instance == null) {
			instance = new ContratoDS(BaseDataSource.TypeDS.CRUD,
					"caco_contrato", "caco_inf_contrato");
		}
		return instance;
	}

	private ContratoDS(BaseDataSource.TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	/**
	 * Declares the stored fields; at this level, id_tipo_contrato, codigo and descripcion are the
	 * required ones.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Single-column key, hidden from default display.
		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tipo_contrato.toString(), FieldType.INTEGER, "id_tipo_contrato");
		f.setRequired(true);		
		fieldsDS.add(f);
		// codigo allows 20 characters here, though the form item limits it to 5 digits.
		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "codigo",
				20);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción",
				200);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_anhos");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_entidad_contrato.toString(), FieldType.INTEGER, "id_entidad_contrato");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "fecha_proceso");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_inicial.toString(), FieldType.DATE, "fecha_inicial");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_termina.toString(), FieldType.DATE, "fecha_termina");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_compania.toString(), FieldType.FLOAT, "valor_compania");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_entidad.toString(), FieldType.FLOAT, "valor_entidad");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_contrato.toString(), FieldType.FLOAT, "valor_contrato");
		fieldsDS.add(f);
		// Booleans are declared with length 1, as are estado and every aplica_* flag.
		f = new DataSourceField(Fields.aplica_salvedad.toString(), FieldType.BOOLEAN,
				"aplica_salvedad", 1);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_supervisor_cont.toString(), FieldType.INTEGER, "id_supervisor_cont");
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 1);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.aplica_interes_banco.toString(), FieldType.BOOLEAN,
				"aplica_interes_banco", 1);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_caculo_int_banc.toString(), FieldType.DATE, "fecha_caculo_int_banc");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.aplica_interes_mora.toString(), FieldType.BOOLEAN,
				"aplica_interes_mora", 1);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.aplica_indexacion.toString(), FieldType.BOOLEAN,
				"aplica_indexacion", 1);
		fieldsDS.add(f);
		// The legalization and indexing dates are declared but hidden, and the form has no items
		// for them.
		f = new DataSourceField(Fields.fecha_legalizacion.toString(), FieldType.DATE, "fecha_legalizacion");
		f.setHidden(true);
		fieldsDS.add(f);	
		f = new DataSourceField(Fields.fecha_inicial_indexacion.toString(), FieldType.DATE, "fecha_inicial_indexacion");
		f.setHidden(true);
		fieldsDS.add(f);	
		f = new DataSourceField(Fields.fecha_final_indexacion.toString(), FieldType.DATE, "fecha_final_indexacion");
		f.setHidden(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();
		
		// Columns use names (descripcion_tipcont, codigo_anhos, completo_ent, completo_sup) that
		// are absent from defineDataSourceFields, so they show only when fetched records carry
		// those attributes.
		f = new ListGridField(Fields.descripcion_tipcont.toString(), "Tipo Contrato", 130);
		fields.add(f);
		f = new ListGridField(Fields.codigo_anhos.toString(), "No. Contrato", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.completo_ent.toString(), "Entidad");
		f.setAlign(Alignment.LEFT);
		fields.add(f);		
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Contrato", 90);
		f.setAlign(Alignment.CENTER);
		// Dates are shown in European short form, day before month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE); 
		fields.add(f);
		f = new ListGridField(Fields.fecha_inicial.toString(), "Fecha Inicial", 80);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE); 
		fields.add(f);
		f = new ListGridField(Fields.fecha_termina.toString(), "Fecha Terminación", 110);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE); 
		fields.add(f);
		// All three amounts use the MONEY cell format; the total also adds TOKEN_STRONG.
		f = new ListGridField(Fields.valor_compania.toString(), "Aporte Colciencias", 110);
		f.setCellFormatter(format.buildCellFormatter(new Format[]{ Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.valor_entidad.toString(), "Contrapartida", 100);
		f.setCellFormatter(format.buildCellFormatter(new Format[]{ Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.valor_contrato.toString(), "Valor Contrato o Convenio", 150);
		f.setCellFormatter(format.buildCellFormatter(new Format[]{ Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.aplica_salvedad.toString(), "Aplica Salvedad", 100);
		fields.add(f);		
		f = new ListGridField(Fields.estado.toString(), "Estado", 70);
		fields.add(f);
		f = new ListGridField(Fields.completo_sup.toString(), "Supervisor", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);		
		
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		// Captures the data source so the anonymous change handlers below can call calcularValores
		// on it.
		final ContratoDS THIS = this;
		CcTipoContrato id_tipo_contrato = new CcTipoContrato();
		id_tipo_contrato.addAttributeFilter(Fields.estado.toString(), "1");
		
		CcTextItem codigo = new CcTextItem(Fields.codigo.toString(), "Número");
		// Five characters, digits only by the key-press filter, centered.
		codigo.setLength(5);
		codigo.setWidth(100);
		codigo.setKeyPressFilter("[0-9]");
		codigo.setTextAlign(Alignment.CENTER);
		
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		descripcion.setWidth(300);
		descripcion.setLength(200);
		
		// The hidden, required year defaults to the vigencia from ServicesPropertiesHandler until
		// a contract date is picked.
		int year = ServicesPropertiesHandler.getInstance().getVigencia();
		final CcTextItem id_anhos = new CcTextItem(Fields.id_anhos.toString(),"Año");
		id_anhos.setRequired(true);
		id_anhos.setVisible(false);
		id_anhos.setDefaultValue(year);
		
		final CcDateItem fecha_proceso = new CcDateItem(Fields.fecha_proceso.toString(),"Fecha Contrato", false);
		fecha_proceso.setRequired(true);
		fecha_proceso.setColSpan(4);		
		// Keeps id_anhos in step with the contract date: a date in year Y sets id_anhos to Y,
		// while clearing the date leaves the previous year in place.
		fecha_proceso.addChangedHandler(new ChangedHandler() {			
			public void onChanged(ChangedEvent event) {				
				if (fecha_proceso.getValueAsDate() != null)
					id_anhos.setValue(DateToolSH.getYear(fecha_proceso.getValueAsDate()));				
			}
		});
		
		fecha_inicial = new CcDateItem(Fields.fecha_inicial.toString(),"Fecha Inicio", true);
		fecha_inicial.setRequired(true);
		fecha_termina = new CcDateItem(Fields.fecha_termina.toString(),"Fecha Terminación", false);
		fecha_termina.setRequired(true);
		// Runs only after both date items exist, since it receives them.
		DateToolSH.validarRangoFechas(fecha_inicial, fecha_termina);			
	
		valor_compania = new CcTextItem("valor_compania", "Aporte Colciencias");		
		valor_compania.setTextAlign(Alignment.RIGHT);
		valor_compania.setWidth(150);
		valor_compania.setMoney(true);
		valor_compania.setValidators(new Validator[]{ new IsFloatValidator() });
		// The filter lets digits, commas, dots and a minus sign be typed; IsFloatValidator checks
		// the whole value on validation.
		valor_compania.setKeyPressFilter("[0-9,.-]");
		valor_compania.setDefaultValue(0);
		
		valor_entidad = new CcTextItem("valor_entidad", "Contrapartida");		
		valor_entidad.setTextAlign(Alignment.RIGHT);
		valor_entidad.setWidth(150);
		valor_entidad.setMoney(true);
		valor_entidad.setValidators(new Validator[]{ new IsFloatValidator() });
		valor_entidad.setKeyPressFilter("[0-9,.-]");
		valor_entidad.setDefaultValue(0);
		// Both amount items recompute the total on every change; for example, 1000 in
		// valor_compania and 250.5 in valor_entidad give 1250.5 in valor_contrato.
		valor_compania.addChangedHandler(new ChangedHandler() {			
			public void onChanged(ChangedEvent event) {
				THIS.calcularValores();			
			}
		});
		valor_entidad.addChangedHandler(new ChangedHandler() {			
			public void onChanged(ChangedEvent event) {
				THIS.calcularValores();			
			}
		});
		
		valor_contrato = new CcTextItem("valor_contrato", "Valor Contrato o Convenio");		
		valor_contrato.setTextAlign(Alignment.RIGHT);
		valor_contrato.setWidth(150);
		valor_contrato.setMoney(true);
		valor_contrato.setValidators(new Validator[]{ new IsFloatValidator() });
		valor_contrato.setKeyPressFilter("[0-9,.-]");
		valor_contrato.setDefaultValue(0);
		// The total is disabled but drawn with disabled styling, so it is only set by
		// calcularValores.
		valor_contrato.setDisabled(true);
		valor_contrato.setShowDisabled(true);
		
		
		BooleanItem aplica_salvedad = new BooleanItem(Fields.aplica_salvedad.toString(), "Aplica Salvedad");
		aplica_salvedad.setDefaultValue(false);	
		
		CcSupervisorContrato id_supervisor_cont = new CcSupervisorContrato();
		// The name is set explicitly so the picker's value binds to the id_supervisor_cont field.
		id_supervisor_cont.setName("id_supervisor_cont");
		id_supervisor_cont.setTitle("Supervisor Contrato");
		id_supervisor_cont.addAttributeFilter(Fields.estado.toString(), "1");
		
		BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
		estado.setDefaultValue(true);
		
		CcEntidadContrato id_entidad_contrato = new CcEntidadContrato();
		id_entidad_contrato.setTitle("Entidad");
		id_entidad_contrato.setRequired(true);
		id_entidad_contrato.addAttributeFilter(Fields.estado.toString(), "1");
		
		fecha_caculo_int_banc = new CcDateItem(Fields.fecha_caculo_int_banc.toString(), "Fecha Calculo Int. Banc.", false);
		fecha_caculo_int_banc.setRequired(true);
		fecha_caculo_int_banc.setTooltip("Fecha de inicio para el cálculo de interés bancario");
		// The default start for bank interest comes from FechaProceso's process date, passed
		// through DateToolSH.addDaysToDateSafe with 1.
		fecha_banco = FechaProceso.getInstance().getFechaProcesoDate();
		DateToolSH.addDaysToDateSafe(fecha_banco, 1);
		fecha_caculo_int_banc.setDefaultValue(fecha_banco);	
		
		// When the termination date changes, fecha_banco and the default of fecha_caculo_int_banc
		// follow it, through the same addDaysToDateSafe call.
		fecha_termina.addChangedHandler(new ChangedHandler() {			
			public void onChanged(ChangedEvent event) {		
				fecha_banco = fecha_termina.getValueAsDate();
				DateToolSH.addDaysToDateSafe(fecha_banco, 1);
				fecha_caculo_int_banc.setDefaultValue(fecha_banco);
			}
		});
		
		BooleanItem aplica_interes_banco = new BooleanItem(Fields.aplica_interes_banco.toString(), "Aplica Interes Bancario");
		aplica_interes_banco.setDefaultValue(false);
		
		BooleanItem aplica_interes_mora = new BooleanItem(Fields.aplica_interes_mora.toString(), "Aplica Interes Moratorio");
		aplica_interes_mora.setDefaultValue(false);
		
		BooleanItem aplica_indexacion = new BooleanItem(Fields.aplica_indexacion.toString(), "Aplica Indexación");
		aplica_indexacion.setDefaultValue(false);
		
		// Array order is the form's display order; fecha_caculo_int_banc is required even though
		// aplica_interes_banco defaults to false.
		FormItem[] array = { 										
				id_tipo_contrato, codigo, descripcion, id_entidad_contrato, id_anhos, 
				fecha_proceso, fecha_inicial, fecha_termina, valor_compania, valor_entidad, 
				valor_contrato, aplica_salvedad, id_supervisor_cont, estado, 
				fecha_caculo_int_banc, aplica_interes_banco, aplica_interes_mora, aplica_indexacion
		};
		return array;
	}	
	
	/**
	 * Sums the two amounts into valor_contrato. If either value fails to parse, such as the text
	 * "1,000" for which Double.parseDouble throws, it returns without touching valor_contrato or
	 * vlr_contrato, though vlr_compania may already hold the new first amount by then.
	 */
	public void calcularValores() {
		try {
			vlr_compania = parseValor(valor_compania.getValue());
			vlr_entidad = parseValor(valor_entidad.getValue());
		} catch (NumberFormatException e) {
			return;
		}
		vlr_contrato = vlr_compania + vlr_entidad;
		valor_contrato.setValue(vlr_contrato);		
	}

	/**
	 * Null, empty or blank values count as 0; otherwise the trimmed text of the value is parsed,
	 * so " 250.5 " gives 250.5, the default 0 gives 0.0, and any other text throws
	 * NumberFormatException to the caller.
	 */
	private double parseValor(Object valor) {
		String s = valor == null ? "" : String.valueOf(valor).trim();
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}

}
