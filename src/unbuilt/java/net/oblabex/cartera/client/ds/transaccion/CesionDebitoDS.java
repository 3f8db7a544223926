/*
 * Describes the update of a débito record for the CRUD module "ca_cesion_debito", pairing each
 * previous value (the _ant keys) with its current one: mineral, title, start and end period and
 * observations, plus a reason for the change. The schema, grid columns and form items all key
 * their fields by Fields constant names through toString(). The grid shows mineral and
 * mineral_ant, which have no DataSourceField here, instead of the integer mineral ids. The form
 * builds each start and end period item first and only then hands each pair to
 * DateToolSH.validarRangoFechas.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcMineral;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTitulo;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;

public class CesionDebitoDS extends BaseDataSource {

	/*================================================================================
	 * DEFINICION DE LOS CAMPOS DE LA TABLA - VISTA PARA
	 * SERIALIZACION CON LAS PANTALLAS Y VARIABLES
	 *================================================================================*/
	public enum Fields {
		id_cesion_debito, id_debito, fecha_proceso, usuariolog, fecha_log, periodo_ini, periodo_fin, id_referencia1, id_referencia2, 
		observaciones, periodo_ini_ant, periodo_fin_ant, id_referencia1_ant, id_referencia2_ant, observaciones_ant,
		motivo, sec_debito, fecha_debito, cod_mineral, descripcion, mineral, cod_mineral_ant, descripcion_ant, mineral_ant;
	}

	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static CesionDebitoDS instance = null;

	/**
	 * Lazily builds the shared CRUD data source bound to "ca_cesion_debito" with no jasper name;
	 * later calls return the same object. The constructor stays public, so other instances can
	 * still be made directly.
	 */
	public static CesionDebitoDS getInstance() {
		if(instance == null) {
			instance = new CesionDebitoDS(TypeDS.CRUD, "ca_cesion_debito" , null);
		}
		return instance;
	}

	public CesionDebitoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}


	/**
	 * Among the previous/current pairs only id_referencia2 is required; periods, minerals,
	 * previous values and motivo are optional, while the three audit fields are required and
	 * hidden.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;

		f = new DataSourceField(Fields.id_cesion_debito.toString(),FieldType.INTEGER,"id_cesion_debito");
		// id_cesion_debito is the primary key and stays hidden.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_debito.toString(),FieldType.INTEGER,"id_debito");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_proceso.toString(),FieldType.DATE,"Fecha Proceso");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.usuariolog.toString(),FieldType.TEXT,"Usuario");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);				
		
		f = new DataSourceField(Fields.fecha_log.toString(),FieldType.DATE,"Fecha Proceso");
		f.setRequired(true);
		f.setHidden(true);
		fieldsDS.add(f);			
		
		// Both id_referencia1 fields are integer ids, while both id_referencia2 fields are text of
		// length 100.
		f = new DataSourceField(Fields.id_referencia1_ant.toString(),FieldType.INTEGER,"Mineral Anterior");
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.id_referencia1.toString(),FieldType.INTEGER,"Mineral");
		fieldsDS.add(f);				
		
		f = new DataSourceField(Fields.id_referencia2_ant.toString(),FieldType.TEXT,"Título Anterior",100);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_referencia2.toString(),FieldType.TEXT,"Título",100);
		f.setRequired(true);
		fieldsDS.add(f);				
				
		f = new DataSourceField(Fields.periodo_ini_ant.toString(),FieldType.DATE,"Periodo Ini. Anterior");
		fieldsDS.add(f);			
		
		f = new DataSourceField(Fields.periodo_ini.toString(),FieldType.DATE,"Periodo Ini.");
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.periodo_fin_ant.toString(),FieldType.DATE,"Periodo Fin. Anterior");
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.periodo_fin.toString(),FieldType.DATE,"Periodo Fin.");
		fieldsDS.add(f);				
		
		// Each observation field and the motive allow length 4000.
		f = new DataSourceField(Fields.observaciones_ant.toString(),FieldType.TEXT,"Observaciones Anterior",4000);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(),FieldType.TEXT,"Observaciones",4000);
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.motivo.toString(),FieldType.TEXT,"Motivo",4000);
		fieldsDS.add(f);						
		
		return fieldsDS.toArray(new DataSourceField[0]);

	}

	/**
	 * Shows the registration date, then the four previous values, then the four current values,
	 * then the motive, with widths in pixels.
	 */
	@Override
	public ListGridField[] defineListGridFields() {



		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		@SuppressWarnings("unused")
		CellFormat cf = new CellFormat();

		ListGridField f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Registro de Cesión", 150);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);
		
		// The mineral columns use the mineral_ant and mineral keys rather than the integer
		// id_referencia1 fields.
		f = new ListGridField(Fields.mineral_ant.toString(), "Mineral Anterior", 160);
		f.setAlign(Alignment.LEFT);		
		fields.add(f);		
		
		f = new ListGridField(Fields.id_referencia2_ant.toString(), "Título Anterior", 100);
		f.setAlign(Alignment.LEFT);		
		fields.add(f);			
				
		f = new ListGridField(Fields.periodo_ini_ant.toString(), "Periodo Ini. Anterior", 130);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);
		
		f = new ListGridField(Fields.periodo_fin_ant.toString(), "Periodo Fin. Anterior", 130);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);			
				
		
		
		f = new ListGridField(Fields.mineral.toString(), "Mineral Actual", 160);
		f.setAlign(Alignment.LEFT);		
		fields.add(f);		
		
		f = new ListGridField(Fields.id_referencia2.toString(), "Título Actual", 100);
		f.setAlign(Alignment.LEFT);		
		fields.add(f);			
				
		f = new ListGridField(Fields.periodo_ini.toString(), "Periodo Ini. Actual", 130);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);
		
		f = new ListGridField(Fields.periodo_fin.toString(), "Periodo Fin. Actual", 130);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);							
		
		// Motivo is given no width and closes the row.
		f = new ListGridField(Fields.motivo.toString(), "Motivo");
		fields.add(f);			
		
		
		return fields.toArray(new ListGridField[0]);

	}


	/**
	 * Builds eleven items; their order in the returned array is the order the form shows them,
	 * with each previous item placed before its current one.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {

		// Each period item uses a plain text field with enforceDate off, so typed text is not
		// forced into a date, and starts empty; the cast picks the setValue(String) overload,
		// since a bare null would match several overloads and not compile.
		CcDateItem periodo_ini_ant = new CcDateItem(Fields.periodo_ini_ant.toString(), "Periodo Ini. Anterior", false);
		periodo_ini_ant.setUseTextField(true);
		periodo_ini_ant.setEnforceDate(false);
		periodo_ini_ant.setValue((String)null);		

		CcDateItem periodo_fin_ant = new CcDateItem(Fields.periodo_fin_ant.toString(), "Periodo Fin. Anterior", false);
		periodo_fin_ant.setUseTextField(true);
		periodo_fin_ant.setEnforceDate(false);
		periodo_fin_ant.setValue((String)null);				
		
		
		CcDateItem periodo_ini = new CcDateItem(Fields.periodo_ini.toString(), "Periodo Ini.", false);
		periodo_ini.setUseTextField(true);
		periodo_ini.setEnforceDate(false);
		periodo_ini.setValue((String)null);		

		CcDateItem periodo_fin = new CcDateItem(Fields.periodo_fin.toString(), "Periodo Fin.", false);
		periodo_fin.setUseTextField(true);
		periodo_fin.setEnforceDate(false);
		periodo_fin.setValue((String)null);				

		
		// Runs only after all four date items exist; each call gets a start item and its matching
		// end item, the previous pair first.
		DateToolSH.validarRangoFechas(periodo_ini_ant, periodo_fin_ant);
		DateToolSH.validarRangoFechas(periodo_ini, periodo_fin);					
		
		CcMineral id_referencia1_ant = new CcMineral();
		id_referencia1_ant.setTitle("Mineral Anterior");
		// Names are set to the schema keys so these items bind to id_referencia1_ant and
		// id_referencia1.
		id_referencia1_ant.setName("id_referencia1_ant");		
		id_referencia1_ant.setOnClickClear(true);
		
		CcMineral id_referencia1 = new CcMineral();
		id_referencia1.setTitle("Mineral");
		id_referencia1.setName("id_referencia1");				
		
	    // The previous title is a disabled text item, so it shows the stored value but cannot be
	    // typed into; the current title uses CcTitulo and is required both here and in the schema.
	    CcTextItem id_referencia2_ant = new CcTextItem("id_referencia2_ant", "Titulo Minero Anterior");
	    id_referencia2_ant.setTextAlign(Alignment.LEFT);	    
	    id_referencia2_ant.setWidth(150);	    	    
	    id_referencia2_ant.setDisabled(true);		
		
	    CcTitulo id_referencia2 = new CcTitulo();
	    id_referencia2.setTitle("Titulo Minero");
	    id_referencia2.setName("id_referencia2");		    	    
	    id_referencia2.setWidth(150);	    
	    id_referencia2.setRequired(true);
	    id_referencia2.setOnClickClear(true);
	    
		// All three text areas are 600 wide and span four columns; the previous observations get
		// height 60, the current observations and the motive 100.
		TextAreaItem observaciones_ant = new TextAreaItem(Fields.observaciones_ant.toString(), "Observaciones Anterior");
		observaciones_ant.setColSpan(4);
		observaciones_ant.setWidth(600);
		observaciones_ant.setHeight(60);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(600);
		observaciones.setHeight(100);
		
		TextAreaItem motivo = new TextAreaItem(Fields.motivo.toString(), "Motivo de Actualización");
		motivo.setColSpan(4);
		motivo.setWidth(600);
		motivo.setHeight(100);		

		FormItem[] array = { 
				id_referencia1_ant,
				id_referencia1,
				id_referencia2_ant,
				id_referencia2,
				periodo_ini_ant,
				periodo_fin_ant,
				periodo_ini,
				periodo_fin,				
				observaciones_ant,
				observaciones,
				motivo				
			};

		return array;

	}



}
