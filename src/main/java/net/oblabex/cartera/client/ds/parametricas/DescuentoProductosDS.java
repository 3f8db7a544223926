/*
 * Defines a CRUD data source on module and report "ca_desc_producto" for product discount headers,
 * reached through a shared, lazily built instance. defineDataSourceFields declares the record
 * schema, and defineListGridFields gives the grid columns in their display order.
 * defineReplaceFieldItem builds custom form inputs for the description, general percentage,
 * observation and the two dates, each tied to its field by name. The general percentage is held
 * between 0 and 99.99 by a range validator. A key filter also lets only digits, commas and periods
 * be typed into it.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;

public class DescuentoProductosDS extends BaseDataSource {

	public enum Fields {
		id_descuento_prod,
		descripcion,
		fecha_ini,
		fecha_fin,
		porcentaje_general,
		fecha_log,
		activo,
		observacion,
		fecha_cierre,
		motivo_cierre
		}

	private static DescuentoProductosDS instance = null;

	/**
	 * The constructor is public, so callers can still build separate instances; only this method
	 * hands out the shared one.
	 */
	public static DescuentoProductosDS getInstance() {
		if (instance == null) {
			instance = new DescuentoProductosDS(TypeDS.CRUD, "ca_desc_producto", "ca_desc_producto");
		}
		return instance;
	}

	public DescuentoProductosDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_descuento_prod.toString(), FieldType.INTEGER, "ID");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// The fourth argument is the maximum length: 200 characters for the description, and 999
		// for the observation further down.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción",200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.porcentaje_general.toString(), FieldType.FLOAT, "Porcentaje General");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Hidden in the schema but listed without a hidden flag among the grid columns, so the
		// grid shows it while default forms leave it out.
		f = new DataSourceField(Fields.activo.toString(), FieldType.BOOLEAN, "Estado",50);
		f.setHidden(true);
		fieldsDS.add(f);
				
		f = new DataSourceField(Fields.fecha_ini.toString(), FieldType.DATE, "Fecha Inicio");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "Fecha Fin");
		f.setRequired(true);
		fieldsDS.add(f);
				
		f = new DataSourceField(Fields.observacion.toString(), FieldType.TEXT, "Observación",999);
		fieldsDS.add(f);
							

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		
		f = new ListGridField(Fields.id_descuento_prod.toString(), "ID", 60);
		f.setAlign(Alignment.CENTER);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.activo.toString(), "Estado", 50);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_ini.toString(), "Fecha Inicio", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_fin.toString(), "Fecha Fin", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		// The percentage column uses a short "% General" title to fit its 70-pixel width.
		f = new ListGridField(Fields.porcentaje_general.toString(), "% General", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.observacion.toString(), "Observación");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
				
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * The date items use literal names "fecha_ini" and "fecha_fin", which equal the Fields
	 * constants' names. Renaming those constants would therefore break the link to these items.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		CcTextItem desc = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		desc.setWidth("100%");
				
		CcTextItem porc = new CcTextItem(Fields.porcentaje_general.toString(), "Porcentaje General");
		porc.setWidth("60");
		// With min 0 and max 99.99, an entry of 12.5 passes while 100 fails. The key filter blocks
		// typing a minus sign, so negatives cannot be typed at all.
		FloatRangeValidator val = new FloatRangeValidator();
		val.setMin(0f);
		val.setMax(Float.parseFloat("99.99"));
		porc.setValidators(new Validator[]{val});
		// A default of 0 lies inside the validator's range, so an untouched input passes.
		porc.setDefaultValue(Integer.valueOf(0));
		porc.setTextAlign(Alignment.RIGHT);
		porc.setKeyPressFilter("[0-9,.]");
		
		TextAreaItem obs = new TextAreaItem(Fields.observacion.toString(), "Observación");
		obs.setColSpan(4);
		obs.setHeight(60);
		obs.setWidth("100%");
		
		CcDateItem fecini = new CcDateItem("fecha_ini", "Fecha Inicio", true, true);
		CcDateItem fecfin = new CcDateItem("fecha_fin", "Fecha Fin", true, true);
		
		// The array order sets observation first, then description, percentage and the two dates.
		FormItem[] array = {obs, desc, porc, fecini, fecfin};
		return array;
	}	

}
