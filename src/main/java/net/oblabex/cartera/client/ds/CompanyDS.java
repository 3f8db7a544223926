package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Clase que administra el DS con el ID de la compañia. 
 * Este tipo de DS es el que se necesita usar en el caso de llaves primarias compuesas.
 * 
 *
 */
//Esta clase de DS se usa mas que todo cuando las llaves primarias son compuestas.
//Nota: No implementa IDs internos de generacion (referirse a DS simples)
public class CompanyDS extends  UserDS {

	private CiaDS company_id;
	
	/**
	 * Each call builds a new field object, so callers never share one instance.
	 */
	public DataSourceIntegerField getCompanyIdField(){
		DataSourceIntegerField id_cia = new DataSourceIntegerField("id_cia", "Compañia");
		id_cia.setHidden(true);
		id_cia.setPrimaryKey(true);
		
		return id_cia;
	}
	
	public CiaDS getCompany_id() {
		return company_id;
	}

	public void setCompany_id(CiaDS company_id) {
		this.company_id = company_id;
	}

	/**
	 * Every setFields call appends id_cia, so it joins any key the caller declares to form a
	 * composite key. A list that already holds id_cia gets a second copy.
	 */
	@Override
	public void setFields(DataSourceField... fields)
			throws IllegalStateException {
		
		// Copied into an ArrayList because Arrays.asList is fixed-size, and add on it would throw
		// UnsupportedOperationException.
		Collection <DataSourceField> nuevoFields = new ArrayList<DataSourceField>(Arrays.asList(fields));
		
		nuevoFields.add(getCompanyIdField());
		
		super.setFields(nuevoFields.toArray(new DataSourceField[0]));
	}
	
}
