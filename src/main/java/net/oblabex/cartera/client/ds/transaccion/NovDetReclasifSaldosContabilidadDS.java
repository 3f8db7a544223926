/*
 * Describes the data and edit form for a balance reclassification entry in accounting, with both
 * the CRUD module and the report named "ca_nov_recla_sald_contab". It declares the record fields
 * with their required flags, the grid columns and the replacement form items. In the form built by
 * defineReplaceFieldItem, choosing an account copies its value into the digitos item, which
 * filters the auxiliary picker. The account record's usa_auxiliar flag then decides whether the
 * auxiliary is enabled and required. The digitos item lives in an instance field that the account
 * handlers read, so each call to that method replaces the item the handlers write to.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.FechaProceso;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.contabilidad.CcAuxiliarcontab;
import net.oblabex.cartera.client.mod.cc.contabilidad.CcCuentaContab;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class NovDetReclasifSaldosContabilidadDS extends BaseDataSource{

	/**
	 * Record attribute keys. The form writes the chosen account and auxiliary to catalogo_act and
	 * auxiliar_act. num_doc_ant, razon_soc_ant, num_doc_nuevo and razon_soc_nuevo are used only as
	 * grid columns.
	 */
	public static enum Fields {
		id_nov_recla_sald_contab, id_anhos, id_meses, catalogo, auxiliar, fecha_proceso
		, usuariolog, fecha_log, num_doc, id_ts_td, fecha_doc, id_mae_ter_ant, id_mae_ter, valor, observaciones,catalogo_act, auxiliar_act
		, num_doc_ant, razon_soc_ant, num_doc_nuevo, razon_soc_nuevo,cod_tipo_doc, tipo_doc, valor_saldo,digitos
	}

	private static NovDetReclasifSaldosContabilidadDS instance;
	/**
	 * Filter item created anew by each defineReplaceFieldItem call. The account handlers read this
	 * field when they run, not when they are created, so they update whichever item the latest
	 * call created.
	 */
	private CcTextItem digitos;
	
	/**
	 * Lazily creates one shared CRUD instance and returns it on later calls. The constructor is
	 * public, so other instances remain possible.
	 */
	public static NovDetReclasifSaldosContabilidadDS getInstance() {
		if (instance == null) {
			instance = new NovDetReclasifSaldosContabilidadDS(TypeDS.CRUD, "ca_nov_recla_sald_contab" , "ca_nov_recla_sald_contab");
		}
		return instance;
	}

	public NovDetReclasifSaldosContabilidadDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;
		
		// Hidden integer primary key. Of the fields below, the following carry setRequired(true):
		// both beneficiaries, fecha_proceso, usuariolog, fecha_log, num_doc, id_ts_td, fecha_doc
		// and valor. The year, month, account and auxiliary fields are optional.
		f = new DataSourceField(Fields.id_nov_recla_sald_contab.toString(), FieldType.INTEGER,"id_nov_recla_sald_contab");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER,"id_anhos");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_meses.toString(), FieldType.INTEGER,"id_meses");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.catalogo.toString(), FieldType.TEXT,"catalogo");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.auxiliar.toString(), FieldType.TEXT,"auxiliar");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.catalogo_act.toString(), FieldType.TEXT,"catalogo");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.auxiliar_act.toString(), FieldType.TEXT,"auxiliar");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter_ant.toString(), FieldType.INTEGER,"Beneficiario Anterior");
		f.setRequired(true);
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER,"Beneficiario Actual");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "Fecha Proceso");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The logging user and timestamp are required but hidden, so bound components do not show
		// them.
		f = new DataSourceField(Fields.usuariolog.toString(), FieldType.TEXT, "Usuario");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "Fecha Proceso");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// The fourth argument is the maximum length: 20 for the document number here and 500 for
		// observaciones below.
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER,"Número Doc. Soporte", 20 );
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER,"Id Tipo Documento");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "Fecha Documento");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "Valor");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_saldo.toString(), FieldType.FLOAT, "valor_saldo");
		fieldsDS.add(f);
						
		// Declares digitos, the value that the account picker's changed handler copies in to
		// filter auxiliaries, as a hidden field.
		f = new DataSourceField(Fields.digitos.toString(), FieldType.TEXT, "digitos");
		f.setHidden(true);
		fieldsDS.add(f);
			
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();

		// The grid shows the original and new account, auxiliary and beneficiary side by side.
		// Widths are in pixels, and razon_soc_nuevo, which is given none, takes the grid's default
		// width.
		ListGridField f = new ListGridField(Fields.id_nov_recla_sald_contab.toString(),"No. Novedad", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_anhos.toString(),"Año", 40);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_meses.toString(),"Mes", 40);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.catalogo.toString(),"Cuenta", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.auxiliar.toString(),"Auxiliar", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_proceso.toString(),"Fecha Novedad", 100);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);
		
		// This column and razon_soc_ant, num_doc_nuevo and razon_soc_nuevo are not declared in
		// defineDataSourceFields. They show whatever attributes of those names the fetched records
		// carry.
		f = new ListGridField(Fields.num_doc_ant.toString(),"Doc. Beneficiario Anterior", 145);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_soc_ant.toString(),"Razon Social Beneficiario Anterior", 200);
		fields.add(f);
		
		f = new ListGridField(Fields.catalogo_act.toString(),"Cuenta Actual", 85);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.auxiliar_act.toString(),"Auxiliar Actual", 85);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
				
		f = new ListGridField(Fields.num_doc_nuevo.toString(),"Doc. Beneficiario Actual", 140);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_soc_nuevo.toString(),"Razon Social Beneficiario Actual");				
		fields.add(f);
		
		f = new ListGridField(Fields.valor.toString(),"Valor", 120);
		// Renders valor through CellFormat's MONEY formatter.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
				
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		CcMaeTer id_mae_ter = new CcMaeTer();
		id_mae_ter.setTitle("Beneficiario Actual");
		id_mae_ter.setColSpan(4);
		id_mae_ter.setOnClickClear(true);
		
		CcTipoDocumento tipdoc = new CcTipoDocumento();
		tipdoc.setTitle("Tipo Documento Soporte");
		// Renamed so that the picker matches the id_ts_td field declared above.
		tipdoc.setName("id_ts_td");
		
		CcMaeTer id_mae_ter_ant = new CcMaeTer();
		id_mae_ter_ant.setTitle("Beneficiario Anterior");
		id_mae_ter_ant.setName("id_mae_ter_ant");
		id_mae_ter_ant.setColSpan(4);
						
		TextAreaItem observaciones = new TextAreaItem(NovDetReclasifSaldosContabilidadDS.Fields.observaciones.toString(),"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(600);
		observaciones.setHeight(150);
		
		CcDateItem fecha_doc = new CcDateItem(Fields.fecha_doc.toString(),"Fecha Documento",false);	
				
		CcTextItem valor = new CcTextItem("valor","Valor");
		valor.setMoney(true);
		valor.setWidth(150);
		
		// Preloaded with the date from FechaProceso and hidden, so the entry carries that date
		// without the user choosing one.
		CcDateItem fecha_proceso = new CcDateItem(Fields.fecha_proceso.toString(), "Fecha Proceso", false);
		fecha_proceso.setValue(FechaProceso.getInstance().getFechaProcesoDate());
		fecha_proceso.setVisible(false);
		
		final CcCuentaContab cuenta = new CcCuentaContab();
		cuenta.setTitle("Cuenta Actual");
		// Named catalogo_act so the chosen account fills the current-account field and not
		// catalogo.
		cuenta.setName("catalogo_act");
						
		final CcAuxiliarcontab auxiliar = new CcAuxiliarcontab();
		auxiliar.setTitle("Auxiliar Actual");
		auxiliar.setName("auxiliar_act");
				
		// Filtra los auxiliares según la cuenta seleccionada
		digitos = new CcTextItem("digitos", "digitos");
		auxiliar.addItemFiltro(digitos);


		// On a new account selection, copies the account value into digitos so the auxiliary list
		// narrows to that account, and clears any auxiliary picked for the previous account. For
		// example, an account whose record has usa_auxiliar true enables auxiliar and makes it
		// required. Otherwise auxiliar is made optional and disabled, so the form can be saved
		// without one.
		cuenta.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Without a selected record the handler does nothing, leaving digitos and auxiliar
				// as they were.
				if (cuenta.getSelectedRecord() != null) {
					digitos.setValue(cuenta.getValue());
					auxiliar.clearValue();
					if (cuenta.getSelectedRecord().getAttributeAsBoolean("usa_auxiliar")) {
						auxiliar.enable();
						auxiliar.setRequired(true);
					} else {
						auxiliar.setRequired(false);
						auxiliar.disable();
					}
				}
			}
		});
		
		// Re-applies the usa_auxiliar rule when focus leaves the account field. Unlike the changed
		// handler, it does not clear auxiliar or touch digitos.
		cuenta.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				if (cuenta.getSelectedRecord() != null) {
					if (cuenta.getSelectedRecord().getAttributeAsBoolean("usa_auxiliar")) {
						auxiliar.enable();
						auxiliar.setRequired(true);
					} else {
						auxiliar.setRequired(false);
						auxiliar.disable();
					}
				}
			}			
		});
		
		// Clicking the account field empties it and the auxiliary and disables the auxiliary. Only
		// the changed or blur handler with a selected account enables the auxiliary again.
		cuenta.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {	
				cuenta.clearValue();			
				auxiliar.clearValue();
				auxiliar.setRequired(false);
				auxiliar.disable();
			}
		});
						
		// Nine slots, one per item assigned below. Adding an item without growing this size makes
		// the extra assignment throw ArrayIndexOutOfBoundsException. The items are returned in the
		// order assigned.
		FormItem[] array = new FormItem[9];
		int i=0;
		array[i++] = digitos;
		array[i++] = cuenta;
		array[i++] = auxiliar;
		array[i++] = id_mae_ter;
		array[i++] = tipdoc;
		array[i++] = observaciones;
		array[i++] = fecha_doc;
		array[i++] = valor;
		array[i++] = fecha_proceso;
				
		return array;
		
	}
}
