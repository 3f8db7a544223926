/*
 * Defines a query data source for an email contact report. getInstance creates one shared object
 * on first use. defineDataSourceFields declares only two hidden key fields. defineListGridFields
 * builds the visible columns, one of which turns the estado flag into a text label. Field names
 * come from the Fields enum, so the enum and both define methods have to stay in step.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ConsultaCorreoElectronicoDS extends BaseDataSource {

	/**
	 * Shared instance. It stays null until the first getInstance call assigns it.
	 */
	private static ConsultaCorreoElectronicoDS instance = null;
	
	/**
	 * Each constant's toString is the attribute name used for fields and columns, so renaming a
	 * constant changes which record attribute it reads.
	 */
	public enum Fields{
		cod_titulo,
		id_titulo,
		id_titular,
		id_rol_titulo,
		fecha_inicial,
		fecha_fin,
		id_titulo_persona,
		id_novedad, 
		actual,		
		id_persona,	
		nombre,
		primer_apellido,
		segundo_apellido,
		telefono,
		celular,
		correo,
		correo_alt,
		raz_soc,
		num_doc,
		nombre_rol,
		usuario_canon, 
		estado,
		correo_canon, 
		correo_erp
	}

	/**
	 * Creates the instance on the first call, passing the same string for both names, and returns
	 * that object on every later call. The constructor is public, so other code can still create
	 * separate instances.
	 */
	public static ConsultaCorreoElectronicoDS getInstance(){
		if(instance == null){			
			instance = new ConsultaCorreoElectronicoDS(BaseDataSource.TypeDS.QUERY, "ca_consul_correo", "ca_consul_correo");
		}
		return instance;
	}

	public ConsultaCorreoElectronicoDS(BaseDataSource.TypeDS typeDS,
			String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();		
		DataSourceField f;
		
		// id_titulo and id_titular are both marked as primary key, so a record is identified by
		// the pair. Both are hidden.
		f = new DataSourceField(Fields.id_titulo.toString(),	FieldType.INTEGER, "id_titulo");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_titular.toString(),	FieldType.INTEGER, "id_titular");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);	
		
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;				

		 // Only the two key fields are declared on the data source. These columns are defined here
		 // by name, title and width alone.
		 f = new ListGridField(Fields.cod_titulo.toString(), "Título", 120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);		
		
		 f = new ListGridField(Fields.num_doc.toString(), "Documento", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);			
				
		f = new ListGridField(Fields.raz_soc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);	

		
		f = new ListGridField(Fields.correo_canon.toString(), "Correo Canon", 300);
		f.setAlign(Alignment.LEFT);
		fields.add(f);			
						
		f = new ListGridField(Fields.correo_erp.toString(), "Correo ERP", 300);
		f.setAlign(Alignment.LEFT);
		fields.add(f);	
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 100);
		f.setType(ListGridFieldType.BOOLEAN);
		// The formatter reads estado from the record, not from the value argument. True shows "Con
		// Correo" and false shows "Sin Correo".
		f.setCellFormatter(new CellFormatter() {
			
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
								
				if(record.getAttributeAsBoolean(Fields.estado.toString()))
					return "Con Correo";
				else
					return "Sin Correo";
				
			}
		});
		
		f.setAlign(Alignment.CENTER);
		fields.add(f);			
				
		
		return fields.toArray(new ListGridField[]{});
	}

	/**
	 * Returns null rather than an empty array, so this data source supplies no replacement form
	 * items.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
