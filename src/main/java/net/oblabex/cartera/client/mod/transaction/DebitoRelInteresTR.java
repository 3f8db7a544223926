/*
 * Child editor that associates a base debit with the interest debit row handed over by its parent
 * screen. When the parent invokes it with INICIALIZAR, actualizarEstadoItem builds an HTML header
 * from the row's fields. It then copies the row's debit id into both the edit form and a hidden
 * filter item, and filters. Going back refreshes the parent's list.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.transaccion.DebitoCesionCarteraDS;
import net.oblabex.cartera.client.ds.transaccion.DebitoProdInteresesDS;
import net.oblabex.cartera.client.ds.transaccion.DebitoRelInteresDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

/**
 * Clase para asociar debitos de ND Base a ND de Intereses
 * */
public class DebitoRelInteresTR extends CompoundEditorTR {
	
	public HTMLTable table;    
    /**
     * Hidden filter item that carries the parent row's debit id, so filtering lists only that
     * debit's associations.
     */
    CcTextItem id_debito_interes;
	
    /**
    * Constructor
    */
	   public DebitoRelInteresTR() {
		      super(DebitoRelInteresDS.getInstance());
		      inicializar();
		   }
	   
	  
	   
	   private void inicializar(){		   
		   setTitulo("Registrar Asociación");		   
		   
		   setVisibleVolverButton(true);
		   getButton2().setVisible(true);
		   getButton3().setVisible(true);
		   getButton4().setVisible(false);
		   // Filtering is driven from actualizarEstadoItem, not by the user, so the form and its
		   // button are hidden.
		   getFilterForm().setVisible(false);
		   
		   getFiltrarButton().setVisible(false);
		   getFiltrarButton().setTitle("Guardar");
		   getFiltrarButton().setIcon("./icon/ok.png");			   
		}
	   
	   
	   @Override
		public void actualizarEstadoItem() {
			// Does nothing without a parent or with any action other than INICIALIZAR.
			if (getPadre() != null) {		
				if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
					if (getRecordItem() != null) {
						// Label-to-field map for the header. The period entries hold already
						// formatted dates rather than field names.
						LinkedHashMap<String, String> fieldNames = new LinkedHashMap<String, String>();															
						fieldNames.put("Secuencia Débito", DebitoCesionCarteraDS.Fields.sec_debito.toString());
						fieldNames.put("Vigencia", DebitoCesionCarteraDS.Fields.id_anhos.toString());
						fieldNames.put("Mineral", DebitoCesionCarteraDS.Fields.mineral_completo.toString());
						fieldNames.put("Título Minero", DebitoCesionCarteraDS.Fields.id_referencia2.toString());
						Date temp = getRecordItem().getAttributeAsDate(DebitoCesionCarteraDS.Fields.periodo_ini.toString());						
						fieldNames.put("Periodo Ini.",DateToolSH.formatDate(temp));
						temp = getRecordItem().getAttributeAsDate(DebitoCesionCarteraDS.Fields.periodo_fin.toString());
						fieldNames.put("Periodo Fin.", DateToolSH.formatDate(temp));
						fieldNames.put("Beneficiario", DebitoCesionCarteraDS.Fields.tercero.toString());										
						
						createHtmlHead(fieldNames, 2);
						// Makes the parent's debit id the default for new associations and hides
						// the field, so it cannot be edited.
						editForm.getField(DebitoRelInteresDS.Fields.id_debito_interes.toString()).setDefaultValue(getRecordItem().getAttribute(DebitoProdInteresesDS.Fields.id_debito.toString()));
						editForm.getField(DebitoRelInteresDS.Fields.id_debito_interes.toString()).setVisible(false);
						id_debito_interes.setValue(getRecordItem().getAttribute(DebitoProdInteresesDS.Fields.id_debito.toString()));
					}
					// Runs whenever the action is INICIALIZAR, even when no row was handed over.
					eventoFiltrarTransaction();
				}				
			}
		}
	   
	   @Override
		public void eventoVolverTransaction() {
			super.eventoVolverTransaction();
			// Refreshes the parent after returning, so its list reflects any associations saved
			// here.
			getPadre().eventoFiltrarTransaction();			
		}

	@Override
	protected FormItem[] generarFilterItems() {
		id_debito_interes = new CcTextItem(DebitoRelInteresDS.Fields.id_debito_interes.toString(), "id_debito_interes");
		id_debito_interes.setVisible(false);
		return new FormItem[] {id_debito_interes};
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date filter applies to this editor.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		// This editor offers no report service.
		return null;
	}

	
}
