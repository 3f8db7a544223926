/*
 * Describes bank-account records for a query-type data source on module "ts_cb", reached through
 * one lazily created shared instance. getInstance builds the object on its first call, passing no
 * report name, and every later call returns that same object. defineDataSourceFields supplies
 * sixteen fields keyed by the Fields constants. Six of them are hidden: the account, bank,
 * document type, city, regional and cheque-format ids. The visible ones carry display titles and
 * required flags. No grid columns or replacement form items are built here.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class CuentasDS extends BaseDataSource {


	
	/**
	 * Each constant's toString() is used as the field name, so renaming a constant changes the
	 * name of the field it defines.
	 */
	public enum Fields{
		id_cb,
		id_ts_bn,
		id_tc,
		numero_cuenta,
		codigo_suc,
		id_ciudad,
		id_regional,
		utilizacion_cta,
		fecha_apertura,
		estado_cuenta,
		id_formato_chq,
		consecutivo_ch,
		cupo_sobregiro,
		aporte,
		manejo_recurs,
		codigo
	}

	/**
	 * GWT client code runs on a single thread, so the null check alone is enough to build the
	 * instance only once.
	 */
	public static CuentasDS getInstance() {
		if (instance == null) {
			instance = new CuentasDS(TypeDS.QUERY, "ts_cb", null);
		}
		return instance;
	}

	private static CuentasDS instance = null;
	
	/**
	 * Private, so getInstance is the only way to obtain this data source.
	 */
	private CuentasDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	
	@Override
	public DataSourceField[] defineDataSourceFields() {

		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
			
		// Primary key that identifies each record, hidden from default display.
		f=new DataSourceField(Fields.id_cb.toString(), FieldType.INTEGER, "Id Cuenta");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.id_ts_bn.toString(), FieldType.INTEGER, "Id Banco");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.id_tc.toString(), FieldType.INTEGER, "Id Tipo Documento");
		f.setHidden(true);
		fieldsDS.add(f);

	
		f=new DataSourceField(Fields.numero_cuenta.toString(), FieldType.TEXT, "Número Cuenta");
		f.setRequired(true);
		fieldsDS.add(f);
	
		f=new DataSourceField(Fields.codigo_suc.toString(), FieldType.INTEGER, "Código Sucursal");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Hidden yet required, so a value has to be supplied even though no visible default input
		// is offered for it.
		f=new DataSourceField(Fields.id_ciudad.toString(), FieldType.INTEGER, "Id Ciudad");
		f.setHidden(true);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.id_regional.toString(), FieldType.INTEGER, "Id Regional");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.utilizacion_cta.toString(), FieldType.TEXT, "Uso Cuenta");
		fieldsDS.add(f);
		
		// Declared TEXT rather than DATE, so the opening date is handled as a plain string with no
		// date parsing or date checks.
		f=new DataSourceField(Fields.fecha_apertura.toString(), FieldType.TEXT, "Fecha Apertura");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.estado_cuenta.toString(), FieldType.TEXT, "Estado");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Another hidden and required id, like id_ciudad above.
		f=new DataSourceField(Fields.id_formato_chq.toString(), FieldType.INTEGER, "Id Formato CHQ");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);
	
		f=new DataSourceField(Fields.consecutivo_ch.toString(), FieldType.TEXT, "Consecutivo CH");
		f.setRequired(true);
		fieldsDS.add(f);
	
		f=new DataSourceField(Fields.cupo_sobregiro.toString(), FieldType.TEXT, "Cupo Sobregiro");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.aporte.toString(), FieldType.TEXT, "Aporte");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.manejo_recurs.toString(), FieldType.INTEGER, "Manejo Recursos");
		f.setRequired(true);
		fieldsDS.add(f);

		f=new DataSourceField(Fields.codigo.toString(), FieldType.INTEGER, "Codigo Banco");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);	
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
