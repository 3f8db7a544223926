/*
 * Describes the point-of-sale record for a CRUD screen in three parallel views: the data source
 * fields with types, lengths and required flags, the list grid columns, and the form items that
 * replace the default editors. getInstance builds one shared instance on its first call.
 * defineReplaceFieldItem stores the inventory checkbox and the inventory pickers in instance
 * fields. The show-if conditions, the shared required-if validator and the click and change
 * handlers read those fields after the method has returned. The inventory pickers appear, and are
 * required, only while Aplica Inventario is checked.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RichTextItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.RequiredIfFunction;
import com.smartgwt.client.widgets.form.validator.RequiredIfValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.inventario.ConceptoMovimientoDS;
import net.oblabex.cartera.client.ds.inventario.EstructuraDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.inventario.CcCentroOperaciones;
import net.oblabex.cartera.client.mod.cc.inventario.CcConceptoMovimiento;
import net.oblabex.cartera.client.mod.cc.inventario.CcEspacio;
import net.oblabex.cartera.client.mod.cc.inventario.CcEstructura;
import net.oblabex.cartera.client.mod.cc.inventario.CcTipoAlmacenamiento;
import net.oblabex.cartera.client.mod.cc.parametricas.CcEjecutivoCuenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.interfaces.LineItem;

public class PuntoVentaDS extends BaseDataSource {
	
	/**
	 * Each constant's toString() is the key used by the data source fields, the grid columns and
	 * the form items, so renaming a constant changes the key in all three. nombre_admin appears
	 * only as a grid column.
	 */
	public enum Fields {
		id_punto_venta,
		nombre,
		descripcion,
		estado,
		abreviatura,
	    administrador,
	    encabezado,
	    pie_pagina,
	    es_pos,
	    nombre_admin,	
	    enviar_email,
	    aplica_cuenta,
	    tipo_impresion,
	    aplica_inventario,
	    id_cen_op,
	    id_concepto_movimiento,
	    id_mae_ter,
	    id_tipo_almacenamiento,
	    id_estructura,
	    id_espacio,
	    id_ts_td,
	    line_inv,
	    id_tipo_factura,
	    aplica_bloqueo,
	    aplica_bloqueo_nc
		}
	
	/**
	 * Canvas obtained from LineItem that marks the start of the inventory section in the form.
	 */
	private CanvasItem line_inv;
   
	/**
	 * Inventory pickers are kept as fields so the anonymous handlers built in
	 * defineReplaceFieldItem can reach one another, for example so the operations-center click
	 * handler can clear estruc and espac.
	 */
	private CcConceptoMovimiento concepto;
	private CcCentroOperaciones cenOp;
	private CcTipoAlmacenamiento almac;
	private CcEstructura estruc;
	private CcEspacio espac;
	private CcTipoDocumento td;
	
	/**
	 * Set in defineReplaceFieldItem. aplica_inventario is read by the required-if validator and by
	 * every inventory show-if condition.
	 */
	private BooleanItem aplica_inventario;
	private BooleanItem aplica_bloqueo;
	private BooleanItem aplica_bloqueo_nc;
	private static PuntoVentaDS instance;
	
	/**
	 * Lazily creates the single CRUD instance, with punto_venta as module and report name, on the
	 * first call. Later calls return that same object.
	 */
	public static PuntoVentaDS getInstance(){
		if (instance == null) instance = new PuntoVentaDS(BaseDataSource.TypeDS.CRUD,"punto_venta","punto_venta");
		return instance;
		
	}
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private PuntoVentaDS(BaseDataSource.TypeDS typeDS,String mod_name,String jasper_name){
		super(typeDS,mod_name,jasper_name);
		
	}
	
	/**
	 * Builds the field list in the order shown. The integer primary key id_punto_venta is hidden,
	 * only nombre and descripcion are required, and text lengths cap input, for example 64 for
	 * nombre and 1024 each for header and footer.
	 */
	public DataSourceField[] defineDataSourceFields(){
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre",64);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.abreviatura.toString(), FieldType.TEXT, "Abreviatura",10);		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(),FieldType.TEXT,"Descripción",256);	
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Holds the administrator id. The grid shows the name from nombre_admin instead.
		f = new DataSourceField(Fields.administrador.toString(), FieldType.INTEGER, "Administrador",20);		
		fieldsDS.add(f);
				
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);
				
		// Header and footer are hidden in grids and edited as rich text in the form.
		f = new DataSourceField(Fields.encabezado.toString(), FieldType.TEXT, "Encabezado",1024);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.pie_pagina.toString(),FieldType.TEXT, "Pie Pagina",1024);		
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.es_pos.toString(),FieldType.BOOLEAN, "Es POS");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.enviar_email.toString(), FieldType.BOOLEAN, "Enviar Email Factura");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_cuenta.toString(), FieldType.BOOLEAN, "Filtro de Cuenta");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.tipo_impresion.toString(), FieldType.INTEGER, "Tipo Impresión");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_bloqueo.toString(), FieldType.BOOLEAN, "Bloqueo ND/FC");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_bloqueo_nc.toString(), FieldType.BOOLEAN, "Bloqueo NC");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.line_inv.toString(), FieldType.TEXT, "Campos Movimiento Inventario");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_inventario.toString(), FieldType.BOOLEAN, "Aplica Inventario");		
		fieldsDS.add(f);
		
		// Inventory foreign keys, filled by the picker items in defineReplaceFieldItem.
		f = new DataSourceField(Fields.id_concepto_movimiento.toString(), FieldType.INTEGER, "id_concepto_movimiento");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_cen_op.toString(), FieldType.INTEGER, "id_cen_op");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_almacenamiento.toString(), FieldType.INTEGER, "id_tipo_almacenamiento");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_estructura.toString(), FieldType.INTEGER, "id_estructura");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_espacio.toString(), FieldType.INTEGER, "id_espacio");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER, "id_ts_td");		
		fieldsDS.add(f);
				
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		ListGridField f = new ListGridField(Fields.id_punto_venta.toString(), 65);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.nombre.toString(), 250);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString());
		fields.add(f);
		
		f = new ListGridField(Fields.abreviatura.toString(), 80);	
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		// Shows the administrator by name from nombre_admin under the title Administrador, rather
		// than the numeric administrador id.
		f = new ListGridField(Fields.nombre_admin.toString(),"Administrador" ,250);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), 60);
		fields.add(f);
		
		f = new ListGridField(Fields.es_pos.toString(), 60);		
		fields.add(f);
		
		f = new ListGridField(Fields.enviar_email.toString(), 60);		
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_cuenta.toString(), 80);		
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_bloqueo.toString(), 80);		
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_bloqueo_nc.toString(), 80);		
		fields.add(f);
		
		
		f = new ListGridField(Fields.aplica_inventario.toString(),60);
		f.setAlign(Alignment.LEFT);
		f.setHidden(true);
		fields.add(f);
						
		return fields.toArray(new ListGridField[0]);
	}
	
	/**
	 * Builds the replacement form items in form order. Every inventory picker shares one
	 * RequiredIfValidator and repeats the same show-if rule driven by aplica_inventario. Because
	 * each show-if clears its item while inventory is off, unchecking the box drops any picked
	 * inventory values before the record is saved.
	 */
	public FormItem[] defineReplaceFieldItem(){
		Collection<FormItem> items = new ArrayList<FormItem>();
		
		CcEjecutivoCuenta item = new CcEjecutivoCuenta();
		item.setTitle("Administrador");
		item.setName(Fields.administrador.toString());
		item.setOnClickClear(true);
		items.add(item);
				
		// The description spans four columns at width 600, and its 256-character limit matches the
		// data source length.
		TextAreaItem descripcion = new TextAreaItem(Fields.descripcion.toString(), "Descripción");
		descripcion.setWidth(600);
		descripcion.setHeight(70);
		descripcion.setColSpan(4);
		descripcion.setLength(256);
		items.add(descripcion);
		
		// RichTextItem does not save its value by default, so setShouldSaveValue(true) makes the
		// header HTML part of the edited record. The footer below does the same.
		RichTextItem encabezado = new RichTextItem(Fields.encabezado.toString(), "Encabezado");
		encabezado.setControlGroups("fontControls", "formatControls", "styleControls");
		encabezado.setShouldSaveValue(true);
		encabezado.setShowTitle(true);
		encabezado.setWidth(300);		
		encabezado.setColSpan(2);		
		items.add(encabezado);
		
		RichTextItem pie_pagina = new RichTextItem(Fields.pie_pagina.toString(), "Pie Página");
		pie_pagina.setControlGroups("fontControls", "formatControls", "styleControls");
		pie_pagina.setShouldSaveValue(true);
		pie_pagina.setShowTitle(true);
		pie_pagina.setWidth(300);
		pie_pagina.setColSpan(2);	
		items.add(pie_pagina);
		
		// The form limits input to 45 characters, while the data source field declares 64.
		CcTextItem nombre = new CcTextItem(Fields.nombre.toString(), "Nombre");
		nombre.setLength(45);
		nombre.setWidth(250);
		items.add(nombre);
		
		
		CcTextItem abreviatura = new CcTextItem(Fields.abreviatura.toString(), "Abreviatura");
		abreviatura.setLength(45);
		abreviatura.setWidth(250);
		items.add(abreviatura);		
		 
		// Options are keyed by the integer stored in tipo_impresion: "1" for a paper strip and "2"
		// for a letter-size sheet. LinkedHashMap keeps that insertion order in the dropdown.
		LinkedHashMap<String, String> valueMap2 = new LinkedHashMap<String, String>();
		valueMap2.put("1", "Tirilla de Papel"); 
	    valueMap2.put("2", "Hoja Carta");
		FormItem tipo_impresion = BuilSelectItem.buildSelectItemMap("tipo_impresion","Tipo Impresión",valueMap2,null);
		tipo_impresion.setRequired(true);		
		items.add(tipo_impresion);
	
		// Both block flags default to false, so a new point of sale starts without the ND/FC and
		// NC entry blocks described in their tooltips.
		aplica_bloqueo = new BooleanItem(Fields.aplica_bloqueo.toString(), "Aplica Bloqueo ND/FC");		
		aplica_bloqueo.setRedrawOnChange(true);
		aplica_bloqueo.setDefaultValue(false);
		aplica_bloqueo.setTooltip("Campo para bloqueo por punto venta para registro ND y FC");
		items.add(aplica_bloqueo);
		
		aplica_bloqueo_nc = new BooleanItem(Fields.aplica_bloqueo_nc.toString(), "Aplica Bloqueo NC");		
		aplica_bloqueo_nc.setRedrawOnChange(true);
		aplica_bloqueo_nc.setDefaultValue(false);
		aplica_bloqueo_nc.setTooltip("Campo para bloqueo por punto venta para registro NC");
		items.add(aplica_bloqueo_nc);
		
		line_inv = new LineItem(Fields.line_inv.toString(),"Campos Movimiento Inventario").getLine();
		line_inv.setColSpan(4);
		line_inv.setVisible(true);
		line_inv.setWidth(600);
		items.add(line_inv);		
		
		// Redraw on change re-runs the show-if conditions below, so toggling this box shows or
		// hides the inventory pickers at once. The default of false hides them on new records.
		aplica_inventario = new BooleanItem(Fields.aplica_inventario.toString(), "Aplica Inventario");		
		aplica_inventario.setRedrawOnChange(true);
		aplica_inventario.setDefaultValue(false);
		items.add(aplica_inventario);
		
		// Inventory fields are required only when inventory applies
		RequiredIfValidator activoValidator = new RequiredIfValidator();
		// Shared by every inventory picker: it returns the checkbox value, so each picker is
		// required only while Aplica Inventario is true.
		activoValidator.setExpression(new RequiredIfFunction(){ 
		     public boolean execute(FormItem formItem, Object value){
		    	 return (Boolean) aplica_inventario.getValue();
		    }  
		});
		
		// Movement-concept picker limited by attribute filters to estado "1" and
		// id_tipo_movimiento "3".
		concepto = new CcConceptoMovimiento();
		concepto.addAttributeFilter(ConceptoMovimientoDS.Fields.estado.toString(), "1");
		concepto.addAttributeFilter(ConceptoMovimientoDS.Fields.id_tipo_movimiento.toString(), "3");
		concepto.setOnClickClear(true);
		concepto.setValidators(activoValidator);
		concepto.setShowIfCondition(new FormItemIfFunction(){
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				// Clearing the value while the item is hidden keeps a stale selection from being
				// saved after inventory is turned off.
				if(!(Boolean) aplica_inventario.getValue()){item.clearValue();}
				return (Boolean) aplica_inventario.getValue();
			}});
		items.add(concepto);
		
		cenOp = new CcCentroOperaciones();
		// Clicking the operations center clears it along with the dependent structure and space,
		// because estruc is filtered by cenOp. The handler reads estruc and espac at click time,
		// after this method has assigned them.
		cenOp.addClickHandler(new ClickHandler(){
			@Override
			public void onClick(ClickEvent event) {
				cenOp.clearValue();
				estruc.clearValue();
				espac.clearValue();
			}});
		cenOp.setValidators(activoValidator);
		cenOp.setShowIfCondition(new FormItemIfFunction(){
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if(!(Boolean) aplica_inventario.getValue()){item.clearValue();}
				return (Boolean) aplica_inventario.getValue();
			}});
		items.add(cenOp);
		
		almac = new CcTipoAlmacenamiento();
		almac.setOnClickClear(true);
		almac.setValidators(activoValidator);
		almac.setShowIfCondition(new FormItemIfFunction(){
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if(!(Boolean) aplica_inventario.getValue()){item.clearValue();}
				return (Boolean) aplica_inventario.getValue();
			}});
		items.add(almac);
		
		estruc = new CcEstructura();
		// Structure options depend on the operations center selected in cenOp.
		estruc.addItemFiltro(cenOp);
		estruc.setValidators(activoValidator);
		estruc.setShowIfCondition(new FormItemIfFunction(){
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if(!(Boolean) aplica_inventario.getValue()){item.clearValue();}
				return (Boolean) aplica_inventario.getValue();
			}});
		items.add(estruc);
		
		// Third-party picker kept as a local variable because no handler refers to it.
		CcMaeTer id_mae_ter = new CcMaeTer();
		id_mae_ter.setTitle("Tercero Inventario");
		id_mae_ter.setOnClickClear(true);
		id_mae_ter.setValidators(activoValidator);
		id_mae_ter.setShowIfCondition(new FormItemIfFunction(){
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if(!(Boolean) aplica_inventario.getValue()){item.clearValue();}
				return (Boolean) aplica_inventario.getValue();
			}});
		items.add(id_mae_ter);
		
		espac = new CcEspacio();
		espac.setOnClickClear(true);
		espac.setValidators(activoValidator);
		espac.setShowIfCondition(new FormItemIfFunction(){
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if(!(Boolean) aplica_inventario.getValue()){item.clearValue();}
				return (Boolean) aplica_inventario.getValue();
			}});
		items.add(espac);
		
		// Clicking the structure clears it and the space, resets the space filter to id_estructura
		// "0", and disables the space picker until the changed handler below re-enables it.
		estruc.addClickHandler(new ClickHandler(){
			@Override
			public void onClick(ClickEvent event) {
				estruc.clearValue();
				espac.clearValue();				
				espac.addAttributeFilter(EstructuraDS.Fields.id_estructura.toString(), "0");
				espac.disable();
			}});
		
		espac.setOnClickClear(true);
		// Spaces start filtered by id_estructura "0" before any structure is chosen.
		espac.addAttributeFilter(EstructuraDS.Fields.id_estructura.toString(), "0");
		estruc.addChangedHandler(new ChangedHandler(){
			@Override
			public void onChanged(ChangedEvent event) {
				// With no selected structure, the filter goes back to "0" and the picker's enabled
				// state is left unchanged. Otherwise spaces are filtered by the chosen structure's
				// id and the picker is enabled. For example, picking a structure whose id is 12
				// sets the filter to "12".
				if(estruc.getSelectedRecord()==null){espac.addAttributeFilter(EstructuraDS.Fields.id_estructura.toString(), "0");return;}
				espac.addAttributeFilter(EstructuraDS.Fields.id_estructura.toString(), estruc.getSelectedRecord().getAttribute(EstructuraDS.Fields.id_estructura.toString()));
				espac.enable();
			}});
		
		// Document-type picker with the same required-if validator and show-if rule as the other
		// inventory items.
		td = new CcTipoDocumento(); 
		td.setOnClickClear(true);	
		td.setValidators(activoValidator);
		td.setShowIfCondition(new FormItemIfFunction(){
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if(!(Boolean) aplica_inventario.getValue()){item.clearValue();}
				return (Boolean) aplica_inventario.getValue();
			}});		
		items.add(td);
		
		return items.toArray(new FormItem[0]);
	}
	
	
}
