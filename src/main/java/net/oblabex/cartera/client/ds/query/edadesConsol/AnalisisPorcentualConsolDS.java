/*
 * Builds a RestDataSource for module inf_edades_ter_consol that is held as a single lazily created
 * instance. Its fields are a text razon_soc, then integer por_vencer, fifty numbered bloque
 * columns, vencido_mas and saldo_actual. Fetch sends its criteria as POST parameters and reads
 * JSON. Fetch, add, remove and update all use one URL, taken from ServicesPropertiesHandler.
 */
package net.oblabex.cartera.client.ds.query.edadesConsol;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.types.FieldType;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;

public class AnalisisPorcentualConsolDS extends RestDataSource {
	/**
	 * Created lazily by getInstance and shared by the static AddData and RemoveData helpers.
	 */
	private static AnalisisPorcentualConsolDS instance = null;

	private static final String mod_name = "inf_edades_ter_consol";
	
	public static AnalisisPorcentualConsolDS getInstance() {
		if (instance == null) {
			instance = new AnalisisPorcentualConsolDS(mod_name);
		}
		return instance;
	}

	/**
	 * Forwards the record to the shared instance's addData. instance is null until getInstance has
	 * run, so calling this first throws a NullPointerException.
	 */
	static void AddData(Record record) {
		instance.addData(record);
	}

	static void RemoveData(Record record) {
		instance.removeData(record); 
	}	
	
	private AnalisisPorcentualConsolDS(String id) {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField("razon_soc", FieldType.TEXT);
		fieldsDS.add(f);
		
		f = new DataSourceField("por_vencer", FieldType.INTEGER);
		fieldsDS.add(f);

		// Adds fifty integer columns, bloque_1 through bloque_50, between por_vencer and
		// vencido_mas.
		for (int i = 1; i <= 50; i++) {
			f = new DataSourceField("bloque_" + i, FieldType.INTEGER);
			fieldsDS.add(f);
		}	
	
		f = new DataSourceField("vencido_mas", FieldType.INTEGER);
		fieldsDS.add(f);
		
		f = new DataSourceField("saldo_actual", FieldType.INTEGER);
		fieldsDS.add(f);
		
		/**
		 * Asignacion de propiedades para el datasource.
		 */
		setFields(fieldsDS.toArray(new DataSourceField[0]));
		
		OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		// Fetch requests send their criteria as POST parameters, and the JSON format set below
		// makes responses parse as JSON.
		fetch.setDataProtocol(DSProtocol.POSTPARAMS);
		
		setOperationBindings(fetch);
		setDataFormat(DSDataFormat.JSON);

		/**
		 * Carga las URL del los servicios y los adicionales para realizar las acciones en el servidor.
		 */
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String salMod = sph.getSaldo_action("saldo", mod_name);
		String adicionales = sph.getAdicionales();
		
		// The shared URL is the saldo action for this module followed by the additional
		// parameters.
		setFetchDataURL(salMod + adicionales);
		setAddDataURL(salMod + adicionales);
		setRemoveDataURL(salMod + adicionales);
		setUpdateDataURL(salMod + adicionales);
	}
}
