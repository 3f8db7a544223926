/*
 * Declares the contract for data sources built field by field. Fields of several types are added
 * by name, title, key, hidden, required and size; fields can be looked up or removed by name;
 * operations are registered with their URLs; and setAll applies everything. CiaDS follows this
 * order: fields, then operations, then setAll.
 */
package net.oblabex.cartera.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.DSOperationType;

/**
 * Especificação para los Data Source
 * 
 *
 */

public interface IDS {
	
	/**
	 * NO_SIZE carries -1 and is passed as the size for fields given no length, as CiaDS does for
	 * id_cia.
	 */
	enum Size{
		NO_SIZE(-1);

		public int value;
		
		private Size(int value){
			this.value = value;
		}

	}
	
	/**
	 * CiaDS calls this last, after all fields and operations are in place.
	 */
	public void setAll();
	
	public void addAField(DataSourceField f);
	
	public void addATextField(String name, String title, boolean pKey, boolean hidden, boolean required, int size);
	
	public void addABooleanField(String name, String title, boolean pKey, boolean hidden, boolean required, int size);
	
	public void addAnIntegerField(String name, String title, boolean pKey, boolean hidden, boolean required, int size);
	
	public void addAFloatField(String name, String title, boolean pKey, boolean hidden, boolean required, int size);
	
	public void addADateField(String name, String title, boolean pKey, boolean hidden, boolean required, int size);
	
	public void removeFieldByName(String name);
	
	public DataSourceField getFieldByName(String name);
	
	/**
	 * CiaDS calls this once per operation type, passing a URL that already has the shared suffix
	 * appended.
	 */
	public void addOperation(DSOperationType type, String url);

}
