/*
 * Describes the rmn_titulo records for SmartGWT: a shared instance created with TypeDS.CRUD and no
 * report name, the data source fields, and the grid columns. The data source declares eight
 * fields, four of which are hidden. The grid shows only the code and the two dates, plus a hidden
 * id column.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TituloDS extends BaseDataSource {
	
	public static enum Fields{
		id_titulo, cod_titulo, fecha_contrato, 
		fecha_inscripcion_rmn, fecha_ter, motivo_ter,
		/**
		 * Only the first eight constants are used below. estado, aprobada, fecha_registro and
		 * placa_rmn are listed in the enum but have no field or column in this class.
		 */
		cod_exp, id_novedad, estado, aprobada, fecha_registro, placa_rmn
	}
	
	private static TituloDS instance;
	
	public static TituloDS getInstance(){
		
		if( instance == null){
			
			// The report name is passed as null, unlike the sibling data sources, which pass a
			// name.
			instance = new TituloDS(TypeDS.CRUD, "rmn_titulo", null);
			
		}
		
		return instance;
		
	}
	
	public TituloDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		
		Collection <DataSourceField> fieldsDS = new ArrayList <DataSourceField>();  
		DataSourceField f;
		
		// The key is integer typed and is not hidden at data source level; the grid hides its own
		// column separately.
		f = new DataSourceField(Fields.id_titulo.toString(), FieldType.INTEGER, "Id Titulo");
		f.setPrimaryKey( true );
		fieldsDS.add(f);
		
		// Required and limited to 128 characters.
		f = new DataSourceField(Fields.cod_titulo.toString(), FieldType.TEXT, "Codigo Expediente", 128);
		f.setRequired( true );
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_contrato.toString(), FieldType.DATE, "Fecha Contrato");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_inscripcion_rmn.toString(), FieldType.DATE, "Fecha Registro");
		fieldsDS.add(f);
		
		// The termination date and reason, the code and the id of the novedad are all hidden from
		// bound components while still belonging to the record.
		f = new DataSourceField(Fields.fecha_ter.toString(), FieldType.DATE, "Fecha Terminación");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.motivo_ter.toString(), FieldType.TEXT, "Motivo Terminación", 100);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.cod_exp.toString(), FieldType.TEXT, "Código Expediente");
		f.setHidden( true );
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_novedad.toString(), FieldType.INTEGER, "Id Novedad");
		f.setHidden( true );
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		
		Collection <ListGridField> fields = new ArrayList <ListGridField>();
		ListGridField f;
		
		CellFormat cf = new CellFormat();
		
		// A hidden 10 px column keeps the id in the grid's field list without showing it.
		f = new ListGridField(Fields.id_titulo.toString(), "Id Titulo", 10);
		f.setHidden(true);
		fields.add(f);
		
		// With no width given, this column takes the space the date columns leave.
		f = new ListGridField(Fields.cod_titulo.toString(), "Codigo Expediente");		
		fields.add(f);
		
		// The two date columns are centred and have no fixed width.
		f = new ListGridField(Fields.fecha_contrato.toString(), "Fecha Contrato");
		f.setAlign( Alignment.CENTER );
		
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_inscripcion_rmn.toString(), "Fecha Registro");
		f.setAlign( Alignment.CENTER );
		
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		
		return null;
		
	}
	

}
