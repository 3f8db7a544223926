/*
 * Models withholding lines on an invoice as a SmartGWT DataSource: stored fields, grid columns
 * with money formatting and sums, and a form that computes the withheld amount.
 * defineReplaceFieldItem builds a tax selector plus base, percentage and result items, and keeps
 * them in instance fields. Its change handlers call calculoReten, which reads those same fields.
 * As a result, calculoReten needs defineReplaceFieldItem to have run first. getInstance lazily
 * creates one shared object.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.SummaryFunctionType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.parametricas.CcImpuestos;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/**
 * Implementación FacturaRetencion en DS. Se agregan campos personalizados 
 * para el formulario de retenciones
 * 
 */
public class FacturaRetencionesDS  extends BaseDataSource{
	
	/**
	 * Enumerativo que contiene los campos
	 */
	public enum Fields{

		/**
		 * The first seven constants are this DataSource's own fields; the rest name invoice and
		 * tax attributes used by grid columns and the tax selector.
		 */
		id_factura_reten, id_factura, id_im,  id,valor_base,porcentaje,valor_retencion,
		
		/* Campos factura*/
		id_anhos, id_punto_venta, id_caja, sec_factura, id_mae_ter,
		fecha_facturacion, valor_bruto, valor_iva, valor_total, 
		cajero, observaciones, estado, fecha_anu, motivo_anu,
		
		/* Campos de tabla de referencia del impuesto*/
		codigo, descripcion_im, desccorta, porcentaje_im
	};

	/**
	 * Form items created by defineReplaceFieldItem and kept here so the change handlers and
	 * calculoReten can read and write them; they stay null until that method runs.
	 */
	CcImpuestos imp;
	CcTextItem valor_base;
	CcTextItem porcentaje;
	CcTextItem valor_retencion;
	
	/**
	 * Instancia unica de la clase
	 */
	public static  FacturaRetencionesDS instance;

	/**
	 * Método que crea la instancia unica de la clase
	 * 
	 * @return La instancia unica de la clase
	 */
	public static FacturaRetencionesDS getInstance() {
		// Lazily builds one shared object with module name "factura_reten"; the constructor is
		// public, so objects made with new are separate from this one.
		if (instance == null) {
				instance = new FacturaRetencionesDS(TypeDS.CRUD, "factura_reten",null);
		}
		return instance;
	}

	/**
	 * Constructor de la clase
	 * 
	 * @param typeDS
	 *            Tipo del DataSource
	 * @param mod_name
	 *            Nombre del modulo
	 * @param jasper_name
	 *            Parametro de jasper de BaseDataSource
	 */
	public FacturaRetencionesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Método que define los campos para el DataSource
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;

		FloatRangeValidator precio = new FloatRangeValidator();
		precio.setMin(0.0f);
		

		// llave primaria
		f = new DataSourceField(Fields.id_factura_reten.toString(), FieldType.INTEGER,
				"Id ");
		// Hidden primary key; none of these DataSource fields are marked required, and the form
		// items below set their own required flags.
		f.setPrimaryKey(true);
		f.setHidden(true);
		
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_factura.toString(), FieldType.INTEGER,
				"Factura");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_im.toString(), FieldType.INTEGER,
				"ID IM");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_base.toString(),
				FieldType.FLOAT, "Valor Base");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.porcentaje.toString(),
				FieldType.FLOAT, "Porcentaje");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_retencion.toString(),
				FieldType.FLOAT, "Valor Retención");
		fieldsDS.add(f);


		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Método que define las columnas de la grilla para el DataSource
	 */
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f = null;

		CellFormat format = new CellFormat();
		
		// The hidden id_im column keeps the tax id on grid records without showing it.
		f = new ListGridField(Fields.id_im.toString(), "id_im");
		f.setHidden(true);
		fields.add(f);
		
		// codigo and descripcion_im are not declared DataSource fields, so they show only when
		// fetched records carry them.
		f = new ListGridField(Fields.codigo.toString(), "Codigo",120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_im.toString(), "Tipo de Retención");
		fields.add(f);
		
		// Base and withheld amounts get money formatting and row sums; the percentage column gets
		// neither.
		f = new ListGridField(Fields.valor_base.toString(), "Valor Base",130);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		fields.add(f);

		f = new ListGridField(Fields.porcentaje.toString(), "Porcentaje",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_retencion.toString(), "Valor Retención",130);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		fields.add(f);
		


		return fields.toArray(new ListGridField[0]);
	}

	//CUSTOM FIELDS ITEMS------------------------------------------------------------------------------------
	
	/**
	 * Campos de tipo SelectItem para mostrar campos que se relacionan con otros DS
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		CellFormat format=new CellFormat();
		Collection<FormItem> listItems=new ArrayList<FormItem>();
		
		// Every call creates a new selector and text items and overwrites the stored ones, so
		// handlers and calculoReten always act on the items from the most recent call.
		imp = new CcImpuestos();
		imp.setRequired(true);
		
		valor_base=new CcTextItem(Fields.valor_base.toString(), "Valor Base");
		valor_base.setMoney(true);
		valor_base.setWidth(200);
		valor_base.setRequired(true);
		
		porcentaje=new CcTextItem(Fields.porcentaje.toString(), "Porcentaje");
		// The percentage item uses the same money setting as the two amounts.
		porcentaje.setMoney(true);
		porcentaje.setWidth(100);
		porcentaje.setRequired(true);
		
		valor_retencion=new CcTextItem(Fields.valor_retencion.toString(), "Valor Retención");
		valor_retencion.setMoney(true);
		valor_retencion.setWidth(200);
		valor_retencion.setRequired(true);
		// Disabled because calculoReten fills it from the base and the percentage.
		valor_retencion.setDisabled(true);
		
		// On a tax change the handler resets the base, copies the tax's porcentaje into the
		// percentage item, then recomputes, so the withheld amount starts at 0 for the new tax.
		imp.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Al cambiar el impuesto se reinicia el valor base y se toma el porcentaje del impuesto
				if(imp.getSelectedRecord()!=null){
					// Either value of aplica_reteiva resets the base to 0.
					if(imp.getSelectedRecord().getAttribute("aplica_reteiva").equalsIgnoreCase("1")==true){
						valor_base.setValue(0);
					}else{
						valor_base.setValue(0);
					}
				}
				double por=0;
				
				// With no selected record, calling getAttributeAsString on null throws, and any
				// parse failure also lands in the catch, so in both cases the percentage becomes
				// 0.
				try {
					por = format.parseToDouble(imp.getSelectedRecord().getAttributeAsString("porcentaje"));
				} catch (Exception e) {
					por=0;
				}
				porcentaje.setValue(por);
				
				calculoReten();
			}
		});
		
		// Editing the base or the percentage recomputes the withheld amount right away.
		valor_base.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				calculoReten();
			}
		});
		
		porcentaje.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				calculoReten();
			}
		});
		
		listItems.add(imp);
		listItems.add(valor_base);
		listItems.add(porcentaje);
		listItems.add(valor_retencion);
		
		
		return listItems.toArray(new FormItem[0]);
	}
	
	/**
	 * Reads the base and percentage from the stored form items, so defineReplaceFieldItem must
	 * have created them first.
	 */
	public void calculoReten(){
		double base=0;
		double por=0;
		double reten=0;
		CellFormat format=new CellFormat();
		
		// An empty or unparsable entry counts as 0 instead of stopping the calculation.
		try {
			base = format.parseToDouble(valor_base.getValueAsString());
		} catch (Exception e) {
			base = 0;
		}
		
		try {
			por = format.parseToDouble(porcentaje.getValueAsString());
		} catch (Exception e) {
			por = 0;
		}
		
		// The percentage is on a 0 to 100 scale: a base of 1000 at 2.5 gives 1000*2.5/100 = 25,
		// and if either input parsed as 0 the result is 0.
		reten=(base*por)/100;
		
		// The result is stored unrounded in the disabled item.
		valor_retencion.setValue(reten);
	}
}
