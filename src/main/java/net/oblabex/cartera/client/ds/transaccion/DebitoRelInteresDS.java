/*
 * Defines the client data source for links between a base debit and the debit that charges
 * interest on it, as one shared CRUD instance for module "ca_debito_rel_interes" with no report
 * name. defineDataSourceFields declares the link's own columns, and defineListGridFields shows
 * descriptive columns for both debits. defineReplaceFieldItem builds the entry form: a year
 * selector that narrows a debit lookup limited to debits flagged for overdue interest, plus an
 * observations box. The two selector items are kept in instance fields so the event handlers can
 * reach them.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcDebitoProd;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class DebitoRelInteresDS extends BaseDataSource {
	/**
	 * Set by defineReplaceFieldItem and read by its handlers. Each call to that method replaces
	 * both items.
	 */
	private CcAnho id_anhos;
	private CcDebitoProd id_debito_base;
	/**
	 * Constant names are the field keys. Most of the *_interes and *_base descriptors are used
	 * only as grid columns.
	 */
	public enum Fields {
		id_debito_rel_interes, id_debito_base, id_debito_interes, fecha_proceso,
		observaciones, usuario_log, fecha_log, anho_debito_interes,
		sec_debito_interes, id_tercero_interes, valor_tot_interes,
		fecha_proceso_interes, completo_interes, id_anhos, sec_debito_base,id_tercero_base,valor_tot_base,
		fecha_proceso_base,usuario, num_doc_interes, razon_soc_interes, num_doc_base, razon_soc_base, completo_base
	}

	private static DebitoRelInteresDS instance;

	public static DebitoRelInteresDS getInstance() {
		if (instance == null) {
			// Passes null as jasper_name, so this data source is built without a report name.
			instance = new DebitoRelInteresDS(BaseDataSource.TypeDS.CRUD, "ca_debito_rel_interes", null);
		}
		return instance;
	}

	public DebitoRelInteresDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<>();

		// Titles here reuse the raw column names, except for Fecha Proceso and Observaciones.
		DataSourceField f = new DataSourceField(Fields.id_debito_rel_interes.toString(), FieldType.INTEGER,"id_debito_rel_interes");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// id_anhos sets no required or hidden flag. In the grid it is shown as the base debit's
		// year.
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER,"id_anhos");
		fieldsDS.add(f);


		// Both debit ids are required, and setHidden(false) makes them visible explicitly.
		f = new DataSourceField(Fields.id_debito_base.toString(), FieldType.INTEGER,"id_debito_base");
		f.setRequired(true);
		f.setHidden(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_debito_interes.toString(), FieldType.INTEGER,"id_debito_interes");
		f.setRequired(true);
		f.setHidden(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE,"Fecha Proceso");
		f.setHidden(true);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"Observaciones");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.usuario_log.toString(),FieldType.TEXT,"usuario_log");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_log.toString(),FieldType.DATE,"fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);



		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Most columns here, such as anho_debito_interes or completo_base, are not data source
		// fields and are read from whatever the fetched records carry.
		Collection<ListGridField> fields = new ArrayList<>();
		CellFormat format = new CellFormat();

		ListGridField f = new ListGridField(Fields.id_debito_rel_interes.toString(), "id_debito_rel_interes");
	    f.setHidden(true);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Registro", 100);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.anho_debito_interes.toString(), "Vig. ND Interes", 90);
	    f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.sec_debito_interes.toString(), "Sec. ND Interes", 100);
		f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.completo_interes.toString(), "Tercero ND Interes");
	    fields.add(f);
	    
	    // The base debit's year reuses id_anhos, the same key the form's year selector edits,
	    // while the interest debit's year has its own anho_debito_interes column.
	    f = new ListGridField(Fields.id_anhos.toString(), "Vig. ND Base", 90);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.sec_debito_base.toString(), "Sec. ND Base", 100);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.completo_base.toString(), "Tercero ND Base");
	    fields.add(f);
	    
	    // Only the base debit's total is shown, with the MONEY formatter.
	    f = new ListGridField(Fields.valor_tot_base.toString(), "Valor Total ND Base", 120);
	    f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
	    f.setAlign(Alignment.RIGHT);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.usuario.toString(), "Usuario Log");
	    fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		id_anhos = new CcAnho();
		id_anhos.setTooltip("Filtro para ND Base");
		id_anhos.setColSpan(4);
		
		// The item is named after Fields.id_debito_base so its value is saved under that key. The
		// attribute filter limits the lookup to debits with aplica_interes_vence equal to 1.
		id_debito_base = new CcDebitoProd();
		id_debito_base.setTitle("Débito Base");
		id_debito_base.setName(Fields.id_debito_base.toString());		
		id_debito_base.addAttributeFilter("aplica_interes_vence", "1");
		id_debito_base.addItemFiltro(id_anhos);
		id_debito_base.setColSpan(4);
		
		// The selected year filters the base debit lookup, so changing it resets the chosen debit
		id_anhos.addClickHandler(new ClickHandler() {
			
			// Clicking the year clears both the year and the debit, so each click starts the
			// selection over, even if the year is then left unchanged.
			@Override
			public void onClick(ClickEvent event) {
				id_anhos.clearValue();
				id_debito_base.clearValue();
			}
		});
		
		id_anhos.addChangedHandler(new ChangedHandler() {
			
			// Clears only the debit and keeps the newly chosen year.
			@Override
			public void onChanged(ChangedEvent event) {
				id_debito_base.clearValue();
			}
		});
		
		// The item name matches Fields.observaciones so its text is stored in that field. It spans
		// four columns at 600 by 60.
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(600);
		observaciones.setHeight(60);
		
		// Items are returned in this order: year, debit, observations.
		FormItem[] array = {id_anhos, id_debito_base, observaciones};
		return array;
	}
}
