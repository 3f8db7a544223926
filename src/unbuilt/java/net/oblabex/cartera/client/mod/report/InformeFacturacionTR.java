/*
 * Builds the filter form and result grid for an invoicing report. A multi-select of note types
 * (invoice, debit) is turned into a code in the hidden tipo item and a label in the hidden
 * tipo_nombre item whenever the selection changes. Two select items filter by processing state and
 * by cancelled state, where the key "1,0" means both. inicializar wires the validator and change
 * handler, then preselects both note types. The grid built in defineAdminGrid supplies the rows
 * and a summary row from InformeFacturacionDS.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.report.InformeFacturacionDS;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class InformeFacturacionTR extends FiltroGeneralTR {
	
	private String titulo = "Informe de Facturación";
	private ListGridSH adminGrid;

	private CcDateItem 	fecha_ini;
	private CcDateItem 	fecha_fin;
	private SelectItem 	tipo_select;
	private CcTextItem 	tipo_nombre;
	private CcTextItem  tipo;
	private CcTextItem 	idinvoice;
	private SelectItem estado_abaco;
	private SelectItem anulado_abaco;
	
	
	/**
	 * The names are compared as substrings of the select's value string, so they must match the
	 * picklist labels exactly.
	 */
	protected enum Estados {
		FACTURA("Nota Factura"),
		DEBITO("Nota Debito"),
		TODOS("Todos");
		
		private String nombre;
		
		Estados(String nombre_estado) {
			nombre = nombre_estado;
		}
		
		public String getNombre() {
			return nombre;
		}
	}

	
	public InformeFacturacionTR() {
		// No data source here; results come through the grid set up in defineAdminGrid.
		super(null);
		inicializar();
	}

	@Override
	public void inicializar() {
		
		setTitulo(titulo);
		setDrag(true);
		
		//Deshabilita opciones para usuario
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		getFiltrarButton().setVisible(true);
		
		tipo_nombre.setVisible(false);

		tipo_select.setRedrawOnChange(true);

		// Fails validation when no note type is selected, since getValues() then has length 0.
		CustomValidator val = new CustomValidator()
		{	@Override
			protected boolean condition(Object pValue)
			{	return tipo_select.getValues().length !=0;	}
		};
		tipo_select.setValidators(new Validator[]{val});
		
		tipo_select.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				// For a multiple select this string holds every chosen label. Example: with both
				// chosen it contains Nota Factura and Nota Debito, so the second branch sets tipo
				// to 1,2; with only Nota Debito the fourth branch sets 2.
				String cadena = tipo_select.getValueAsString();
				
				if( cadena.contains(Estados.TODOS.getNombre()) ) {
					tipo.setValue("1,2");
					tipo_nombre.setValue("Todos");
				}
				else if( cadena.contains(Estados.FACTURA.getNombre()) && cadena.contains(Estados.DEBITO.getNombre()) ) {
					tipo.setValue("1,2");
					tipo_nombre.setValue("Todos");
				}
				else if( cadena.contains(Estados.FACTURA.getNombre()) ) {
					tipo.setValue("1");
					tipo_nombre.setValue("Informe factura");
				}
				else if( cadena.contains(Estados.DEBITO.getNombre()) ) {
					tipo.setValue("2");
					tipo_nombre.setValue("Informe de debito");
				}
				else 
					tipo.setValue("0");
			}
		});
		
		tipo_select.setValues(new String[] {Estados.DEBITO.getNombre(), Estados.FACTURA.getNombre()});
	} 

	@Override
	protected void cambiaSelectedRecord(ListGridRecord newRecord) {
	}

	@Override
	protected FormItem[] generarFilterItems() {
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true, false);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final", true, false);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		tipo_nombre = new CcTextItem("tipo_pago_nombre", "tipo_pago_nombre");
		tipo_nombre.setDefaultValue("Todos");
		
		String elements[] = { Estados.FACTURA.getNombre(), Estados.DEBITO.getNombre() };
		tipo_select = BuilSelectItem.buildSelectItemMultiplePickList("tipo_fact", "Tipo Facturación", elements, null);
		// Every click empties the current selection before the user picks again.
		tipo_select.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				tipo_select.clearValue();
			}
		});
		
		tipo_select.setRequired(false);
		tipo_select.setWidth(200);

		tipo = new CcTextItem("tipo", "Tipo Pago");
		tipo.setWidth(200);
		// Default 1,2 means both note types, in step with the preselected values.
		tipo.setDefaultValue("1,2");
		tipo.setVisible(false);
		
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();  
	    // The key 1,0 sends both states at once; Todas is listed first because LinkedHashMap keeps
	    // insertion order.
	    valueMap.put("1,0", "Todas");
	    valueMap.put("1", "Procesadas");
	    valueMap.put("0", "Sin Procesar");

		estado_abaco = BuilSelectItem.buildSelectItemMap("estado_abaco", "Estado abaco", valueMap, null);
		
		LinkedHashMap<String, String> valueMapp = new LinkedHashMap<String, String>();  
		// Same scheme as estado_abaco: 1,0 covers both cancelled and active.
		valueMapp.put("1,0", "Todas");
		valueMapp.put("1", "Anulado");
		valueMapp.put("0", "Activo");

		anulado_abaco = BuilSelectItem.buildSelectItemMap("anulado_abaco", "Estado anulado", valueMapp, null);
		
		idinvoice = new CcTextItem("idinvoice", "Codigo Factura");
		idinvoice.setVisible(true);
		// Digits only, so the invoice code stays numeric.
		idinvoice.setKeyPressFilter("[0-9]");
		idinvoice.setWidth(150);
		idinvoice.setTextAlign(Alignment.RIGHT);
		idinvoice.setOnClickClear(true);
		
		// Hidden items tipo and tipo_nombre are returned too so their values take part in the
		// filter.
		FormItem[] formItems = {fecha_ini, fecha_fin, tipo, tipo_select, idinvoice, tipo_nombre, estado_abaco, anulado_abaco};
		return formItems;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] formItems = {fecha_ini,fecha_fin};
		return formItems;
	}
	
	@Override
	protected String defineServicioJasper() {
		return InformeFacturacionDS.getInstance().JASPER_NAME;
	}
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH();		
		adminGrid.setTituloGrilla(titulo);
		// Each call builds a new grid kept in adminGrid. Rows come from getConsultaDS, while the
		// totals row is fetched from the report data source itself.
		adminGrid.getListGrid().setDataSource(InformeFacturacionDS.getInstance().getConsultaDS());
		adminGrid.getListGrid().setFields(InformeFacturacionDS.getInstance().getFieldsLabel());
		adminGrid.getListGrid().setShowGridSummary(true);
		adminGrid.getListGrid().setShowRowNumbers(true);
		adminGrid.getListGrid().setSummaryRowDataSource(InformeFacturacionDS.getInstance());
		
		return adminGrid;
	}
}
