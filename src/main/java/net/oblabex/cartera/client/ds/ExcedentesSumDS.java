/*
 * Defines a single shared REST data source that reads surplus balance figures as JSON: value,
 * surplus value, counts in use and not in use, and remaining surplus balance. The constructor
 * binds fetch with POSTPARAMS and sets the fetch, add, remove and update URLs to one balance URL,
 * made from getSaldo_action plus the shared suffix. The static AddData and RemoveData helpers
 * forward records to the shared instance.
 */
package net.oblabex.cartera.client.ds;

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

/**
 * Datsource para obtener los saldos de excedentes de los titulos mineros
 * 
 *
 */

public class ExcedentesSumDS extends RestDataSource {

	private static ExcedentesSumDS instance = null;
	private static final String mod_name = "credito_excedentes";
	
	
	/**
	 * The first call builds the instance; later calls return the same object.
	 */
	public static ExcedentesSumDS getInstance() {
		if (instance == null) {
			instance = new ExcedentesSumDS(mod_name);
		}
		return instance;
	}
	
	/**
     * Agrega un registro al record.
     * @param record
     */
    static void AddData(Record record) {
    	// Requires an earlier getInstance call; while instance is still null this throws a
    	// NullPointerException.
    	instance.addData(record);
    }
    
    /**
     * Remueve un registro cuando se borra uno de la ventana.
     * @param record
     */
    static void RemoveData(Record record) {
    	instance.removeData(record);
    } 
	
	private ExcedentesSumDS(String id) {
		// All five fields are untitled integers, so every figure is read as a whole number.
		Collection <DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		//Creando campos
		
		//valor
		f = new DataSourceField("valor", FieldType.INTEGER);
		fieldsDS.add(f);
		
		//valor_exc
		f = new DataSourceField("valor_exc", FieldType.INTEGER);
		fieldsDS.add(f);
		//cant_en_uso
		f = new DataSourceField("cant_en_uso", FieldType.INTEGER);
		fieldsDS.add(f);
		
		//cant_sin_uso
		f = new DataSourceField("cant_sin_uso", FieldType.INTEGER);
		fieldsDS.add(f);
		
		//saldo_valor_exc
		f = new DataSourceField("saldo_valor_exc", FieldType.INTEGER);
		fieldsDS.add(f);
		
		this.setFields(fieldsDS.toArray(new DataSourceField[0]));
		OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		fetch.setDataProtocol(DSProtocol.POSTPARAMS);
		
		// Only a fetch binding is declared, so fetch is the only operation given POSTPARAMS here.
		this.setOperationBindings(fetch);
		this.setDataFormat(DSDataFormat.JSON);
		
		//Cargando DataSource desde properties
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		// Takes the saldo action URL for this module, not the root user URL that the menu source
		// uses.
		String salMod = sph.getSaldo_action("saldo", mod_name);
		String adicionales = sph.getAdicionales();
		
        this.setFetchDataURL(salMod + adicionales);
        this.setAddDataURL(salMod + adicionales);
        this.setRemoveDataURL(salMod + adicionales);
        this.setUpdateDataURL(salMod + adicionales);
	}

}
