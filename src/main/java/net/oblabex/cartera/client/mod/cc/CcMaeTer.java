/*
 * Third-party combo box that builds its own client data source with id, identification, name,
 * account, full label and ACH fields, fetching from the mae_ter module URL that
 * ServicesPropertiesHandler resolves. The list shows document number and name, stores id_mae_ter
 * and displays the completo text. Fetch criteria combine caller-set attribute filters kept in a
 * map, flags for authorised and active records, the typed text, and an optional fixed id that
 * replaces the rest. A click handler clears the current value when onClickClear is on.
 */
package net.oblabex.cartera.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.HashMap;
import java.util.Map;

import net.oblabex.cartera.client.ds.IDS;
import net.oblabex.cartera.client.ds.SimpleDS;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.ServicesPropertiesHandler;

public class CcMaeTer extends ComboBoxItem{

	/**
	 * Module name passed to ServicesPropertiesHandler to resolve the fetch URL.
	 */
	String service_name = "mae_ter";
	/**
	 * Points to this instance so the anonymous click handler can reach its state.
	 */
	private CcMaeTer  ccMaeTer;
	private boolean onClickClear;

	/**
	 * When true, autorizado "1" is added to the criteria in every branch; on the typed-text path a
	 * non-zero id_mae_ter then replaces them.
	 */
	private boolean autorizado = false;
	private boolean estado = false;
	/**
	 * Zero means no fixed id; any other value makes the typed-text path query by this id alone.
	 */
	private int id_mae_ter = 0;




	/**
	 * Extra attribute filters keyed by attribute name; entries whose value is null are skipped
	 * when criteria are built.
	 */
	private Map<String, String> filtros=new HashMap<String, String>();

	public CcMaeTer() {
		ccMaeTer = this; 
		ccMaeTer.setOnClickClear(false);
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

		setName("id_mae_ter");
		setTitle("Tercero");

		SimpleDS mtDS = new SimpleDS();
		mtDS.init();
		// Every field, the id included, is declared as text.
		mtDS.addATextField("id_mae_ter", "id_mae_ter", false , true , false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("num_doc", "Identificación", false , true , false , 32);
		mtDS.addATextField("razon_soc", "Nombre", false , true , false , IDS.Size.NO_SIZE.value);
		mtDS.addATextField("num_cuenta", "Cuenta", false , true , false , IDS.Size.NO_SIZE.value);
		mtDS.addATextField("completo", "Completo", false , true , false , IDS.Size.NO_SIZE.value);
		mtDS.addATextField("codigo_ach", "ACH", false , true , false , IDS.Size.NO_SIZE.value);

		// Only a fetch operation is registered here, pointed at the module's fetch URL.
		mtDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, service_name));

		mtDS.setAll();

		ListGridField fId = new ListGridField("num_doc", 100);
		ListGridField fNom = new ListGridField("razon_soc", 300);

		setPickListFields(new ListGridField[] {fId,fNom});
		setOptionDataSource(mtDS);
		setValueField("id_mae_ter");
		setDisplayField("completo");
		setSortField("id_mae_ter");
		setShowPickerIcon(false);
		setPickListWidth(400);
		setWidth(300);

		addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {

				// Clears only when a value exists and the flag is on; the constructor leaves the
				// flag false.
				if(ccMaeTer.getValue() !=null && ccMaeTer.isOnClickClear()){
					ccMaeTer.clearValue();
				}



			}
		});


	}

	public void setAutorizado(boolean val){
		autorizado = val;
	}

	public boolean isAutorizado(){
		return this.autorizado;
	}

	public boolean isEstado() {
		return estado;
	}

	public void setEstado(boolean estado) {
		this.estado = estado;
	}

	@Override
	public Criteria getPickListFilterCriteria() {
		Criteria crit = null;

		for (String s : filtros.keySet()) {
			if(filtros.get(s)!=null){
				if(crit==null)
					crit=new Criteria();
				crit.addCriteria(s, filtros.get(s));
			}
		}
		// With nothing typed, null is returned when no filter has a value and neither flag is set,
		// so the fetch carries no criteria.
		if(getValue() == null){
			if(autorizado || estado){
				if(crit == null) {
					crit = new Criteria();
				}
				if(autorizado){
					crit.addCriteria("autorizado","1");
				}
				if(estado){
					crit.addCriteria("estado","1");
				}
			}
			return crit;
		}
		// Once a record is selected, the filters and flags are sent without the typed text.
		if(getSelectedRecord() != null)  {
			if(crit == null) {
				crit = new Criteria();
			}
			if(autorizado){
				crit.addCriteria("autorizado","1");
			}
			if(estado){
				crit.addCriteria("estado","1");
			}
			return crit;//no motrar toda la lista
		}

		if(crit == null) {
			crit = new Criteria();
		}
		String input = getValueAsString();

		if((input != null) && (input.length() != 0)) {
			if(crit == null) {
				crit = new Criteria();
			}
			crit.addCriteria("input",input);
		}

		if(autorizado){
			crit.addCriteria("autorizado","1");
		}
		if(estado){
			crit.addCriteria("estado","1");
		}
		// Discards every criterion built above, filters and flags included, and searches by this
		// id only.
		if(id_mae_ter!=0){
			crit=new Criteria();
			crit.addCriteria("id_mae_ter",id_mae_ter);
		}



		return crit;

	} 

	/**
	 * @return the onClickClear
	 */
	public boolean isOnClickClear() {
		return onClickClear;
	}

	/**
	 * @param onClickClear the onClickClear to set
	 */
	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}

	/**
	 * Agregar filtro
	 * @param name nombre atributo
	 * @param valor valor para filtro
	 */
	public void addAttributeFilter(String name, String valor){
		// A second put for the same name replaces the earlier value.
		this.filtros.put(name,valor);
	}

	/**
	 * Agregar filtro
	 * @param name nombre atributo
	 * @param valor valor para filtrar checkbox
	 */
	public void addAttributeFilterBoolean(String name, Estado valor){
		// Stores the text that the Estado value yields, so checkbox filters are sent as strings
		// like the other filters.
		this.filtros.put(name,valor.getEstado());
	}
	/**
	 * Eliminar filtro
	 * @param name nombre filtro
	 */
	public void removeAttributeFilter(String name){
		this.filtros.remove(name);
	}

	/**
	 * Eliminar todos los filtros
	 */
	public void removeAllAttributeFilter(){
		this.filtros.clear();
	}

	public int getId_mae_ter() {
		return id_mae_ter;
	}

	public void setId_mae_ter(int id_mae_ter) {
		this.id_mae_ter = id_mae_ter;
	}

}
