/*
 * Registers the cession of a surplus as a sub-editor opened from a parent transaction, saving
 * through the CesionExcedentesDS data source. When opened with a selected record, it fills the
 * edit form's defaults from that record and loads the matching rows through a hidden filter. After
 * a save that validates, it goes back and makes the parent re-run its own filter so it shows the
 * change.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.transaccion.CesionExcedentesDS;
import net.oblabex.cartera.client.ds.transaccion.ExcedenteCesionCarteraDS;
import net.oblabex.cartera.client.ds.transaccion.ExcedenteDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class CeCesionExcedente extends CompoundEditorTR{

	public CeCesionExcedente() {
		
		super(CesionExcedentesDS.getInstance());
		inicializar();
		
	}
	
	public HTMLTable table;
	
	CcTextItem id_excedente;
	
	/**
	 * Hides the extra buttons and the filter form, so the user sees only the edit form and the
	 * back button; the filter button is relabelled "Guardar" but also stays hidden.
	 */
	private void inicializar(){
		setVisibleVolverButton(true);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getFilterForm().setVisible(false);
		
		getFiltrarButton().setVisible(false);
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		setTitulo("Registrar Cesi\u00f3n");
	}
	
	@Override
	public void actualizarEstadoItem() {
		// Runs only on initialisation from a parent; the record's surplus id and previous
		// third-party id become hidden form defaults. It relies on generarFilterItems having
		// already created id_excedente, or the call setting its value fails.
		if(getPadre()!=null &&  (getAccionItem().equals(ConstanteItem.INICIALIZAR)) ){
			if (getRecordItem()!=null){
				
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Id. Excedente", ExcedenteCesionCarteraDS.Fields.id_excedente.toString());
				map.put("Secuencia Cr\u00e9dito", ExcedenteCesionCarteraDS.Fields.sec_credito.toString());
				map.put("Beneficiario", ExcedenteCesionCarteraDS.Fields.tercero.toString());
				
				createHtmlHead(map, 1);
				
				editForm.getField(CesionExcedentesDS.Fields.id_excedente.toString()).setDefaultValue(getRecordItem().getAttribute(ExcedenteCesionCarteraDS.Fields.id_excedente.toString()));
				editForm.getField(CesionExcedentesDS.Fields.id_excedente.toString()).setVisible(false);
				editForm.getField(CesionExcedentesDS.Fields.id_mae_ter_ant.toString()).setDefaultValue(getRecordItem().getAttribute(ExcedenteCesionCarteraDS.Fields.id_mae_ter.toString()));

				editForm.getField(CesionExcedentesDS.Fields.id_mae_ter_ant.toString()).setDefaultValue(getRecordItem().getAttribute(ExcedenteCesionCarteraDS.Fields.id_mae_ter.toString()));

				id_excedente.setValue(getRecordItem().getAttribute(ExcedenteDS.Fields.id_excedente.toString()));
				
			}
			// Filters even when no record is given, in which case id_excedente keeps whatever
			// value it had before.
			eventoFiltrarTransaction();
			
		}		
	}

	@Override
	protected void  eventoGuardar(){
		super.eventoGuardar();
		
		// Goes back to the parent only if the form validates, so a failed validation keeps the
		// user in the editor.
		if (editForm.validate()){
			eventoVolverTransaction();
		}			
	}
	
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		// Assumes a parent is set; it re-filters the parent so the saved cession shows there.
		getPadre().eventoFiltrarTransaction();
		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Hidden filter carrying the selected surplus id
		id_excedente = new CcTextItem(ExcedenteDS.Fields.id_excedente.toString(),"id_excedente");
		id_excedente.setVisible(false);
		
		FormItem [] fi =	{id_excedente};
		return fi;
	}

	@Override
	protected FormItem[] filterFechas() {
	
		// Returns null, so this editor supplies no date filter items.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}	
}
