/*
 * Defines a client-side data source for excess-refund entries. One shared instance is built on the
 * first getInstance call, as a CRUD source whose module name and report name are both
 * "nov_devol_exced". The schema declares the stored columns, with a hidden integer key. The grid
 * shows that key plus the joined razon_soc and descripcion_td, which the schema does not declare.
 * defineReplaceFieldItem supplies no form items.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class NovedadDevolExcedenteDS extends BaseDataSource {

	/**
	 * Campos del Datsource o Formulario
	 *
	 */
	public static enum Fields{
	
		id_nov_devol_exced,
		id_mae_ter,  
		fecha_proceso,  
		num_doc,
		id_ts_td,
		fecha_doc,
		observaciones,
		estado,  
		fecha_anu,
		motivo_anu,
		documento,
		descripcion_td,
		nitocc,
		razon_soc,
		tercero
	}
	
	/**
	 * Shared by every getInstance call; stays null until the first call creates it.
	 */
	private static NovedadDevolExcedenteDS instance = null;

	
	public static NovedadDevolExcedenteDS getInstance() {
		if(instance == null) {
			// Unlike the disbursement source, this one passes a report name, the same string as
			// its module name.
			instance = new NovedadDevolExcedenteDS(TypeDS.CRUD, "nov_devol_exced", "nov_devol_exced");
		}

		return instance;
	}
	
	public NovedadDevolExcedenteDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields(){
	
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// Titled "Id" rather than with the raw column name; hidden by default, but the grid lists
		// it explicitly as its first column.
		DataSourceField f = new DataSourceField(Fields.id_nov_devol_exced.toString(),FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "fecha_proceso");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER,"num_doc");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER,"id_ts_td");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE,"fecha_doc");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"observaciones");
		fieldsDS.add(f);
		
		// Typed BOOLEAN; the Estado grid column binds to it by name.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,"Estado");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_anu.toString(), FieldType.DATE,"fecha_anu");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.motivo_anu.toString(), FieldType.TEXT,"motivo_anu");
		fieldsDS.add(f);
		
		
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	

	@Override
	public ListGridField[] defineListGridFields() {
		//campos para la grilla
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		//Id Novedad Dev Excedente  Contador
		ListGridField f = new ListGridField(Fields.id_nov_devol_exced.toString(),"No. Novedad", 80);
		// Listing the hidden key here makes it a visible grid column titled "No. Novedad".
		fields.add(f);
		
		//Razon social Tercero
		f = new ListGridField(Fields.razon_soc.toString(),"Tercero", 200);
		// razon_soc comes from the joined third-party record; the schema holds only id_mae_ter.
		fields.add(f);
				
		//Fecha Proceso
		f = new ListGridField(Fields.fecha_proceso.toString(),"Fecha Proceso", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
				
		
		//Número documento
		f = new ListGridField(Fields.num_doc.toString(),"Número Documento", 120);
		// Bound to num_doc, which the schema declares as INTEGER.
		fields.add(f);
		
		
		//Tipo Documento
		f = new ListGridField(Fields.descripcion_td.toString(),"Tipo Documento", 160);
		// Shows the joined description instead of the stored id_ts_td.
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		//Fecha documento
		f = new ListGridField(Fields.fecha_doc.toString(),"Fecha Doc.", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		//Observaciones
		f = new ListGridField(Fields.observaciones.toString(),"Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		//Estado
		f = new ListGridField(Fields.estado.toString(),"Estado",60);
		// A narrow 60-pixel column for the boolean estado.
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[]{});
	}

	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than an empty array, so this source defines no form items.
		return null;
	}
	
}
