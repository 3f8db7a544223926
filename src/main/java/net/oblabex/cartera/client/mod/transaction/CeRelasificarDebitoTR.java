/*
 * Editor for reclassifying a debit. When it has a parent and its action is INICIALIZAR, it copies
 * the selected record's debit id and both references into the edit form as defaults, then runs its
 * filter. The filter is driven by two hidden items: the debit id and cambio_usuario, set to 0.
 * Saving returns to the parent only when the form validates, and the parent then refilters its own
 * list.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.transaccion.ReclasificacionTituloMineroDS;
import net.oblabex.cartera.client.ds.transaccion.RelasificarDebitoDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class CeRelasificarDebitoTR extends CompoundEditorTR {
	public HTMLTable table;
	CcTextItem id_debito;
	CcTextItem cambio_usuario;

	public CeRelasificarDebitoTR() {
		super(RelasificarDebitoDS.getInstance());
		inicializar();
	}

	private void inicializar() {
		this.setVisibleVolverButton(true);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		// The filter form and button are hidden, so filtering happens only through the call in
		// actualizarEstadoItem.
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);
		this.getFiltrarButton().setTitle("Guardar");
		this.getFiltrarButton().setIcon("./icon/ok.png");
		setTitulo("Reclasificar Débito");
	}
	
	public void actualizarEstadoItem() {
		if(getPadre()!=null){
			// Nothing happens unless a parent exists and the action item is INICIALIZAR.
			if(this.getAccionItem().equals(ConstanteItem.INICIALIZAR)){
				if(this.getRecordItem()!=null){
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					
					// Header labels map to source-record field names, and LinkedHashMap keeps them
					// in this display order.
					map.put("Vigencia", ReclasificacionTituloMineroDS.Fields.id_anhos.toString());
					map.put("Secuencia Débito", ReclasificacionTituloMineroDS.Fields.sec_debito.toString());
					map.put("Funcionario", ReclasificacionTituloMineroDS.Fields.tercero.toString());
					createHtmlHead(map, 1);
					
					this.editForm.getField(RelasificarDebitoDS.Fields.id_debito.toString()).
					setDefaultValue(getRecordItem().
							getAttribute(ReclasificacionTituloMineroDS.Fields.id_debito.toString()));
					
					this.editForm.getField(RelasificarDebitoDS.Fields.id_debito.toString()).setVisible(false);
					
					// The _ant and _act pairs both default to the record's current referencia1 and
					// referencia2 values.
					this.editForm.getField(RelasificarDebitoDS.Fields.id_referencia1_ant.toString()).
					setDefaultValue(getRecordItem().
							getAttribute(ReclasificacionTituloMineroDS.Fields.id_referencia1.toString()));
					
					this.editForm.getField(RelasificarDebitoDS.Fields.id_referencia2_ant.toString()).
					setDefaultValue(getRecordItem().
							getAttribute(ReclasificacionTituloMineroDS.Fields.id_referencia2.toString()));
	
					this.editForm.getField(RelasificarDebitoDS.Fields.id_referencia1_act.toString()).
					setDefaultValue(getRecordItem().
							getAttribute(ReclasificacionTituloMineroDS.Fields.id_referencia1.toString()));
					
					this.editForm.getField(RelasificarDebitoDS.Fields.id_referencia2_act.toString()).
					setDefaultValue(getRecordItem().
							getAttribute(ReclasificacionTituloMineroDS.Fields.id_referencia2.toString()));
					
					// id_debito is assigned only in generarFilterItems, so that must have run
					// first or this throws NullPointerException.
					id_debito.setValue(getRecordItem().
							getAttribute(ReclasificacionTituloMineroDS.Fields.id_debito.toString()));

				}
				
				// Filtering also runs with no record selected; the filter items then keep whatever
				// values they already held.
				eventoFiltrarTransaction();
			}
		}
	}

	protected void eventoGuardar() {
		super.eventoGuardar();
		// The parent save runs first, and navigation back happens only when the edit form
		// validates.
		if (editForm.validate())
			eventoVolverTransaction();
	}
	
    
    public void eventoVolverTransaction() {
        super.eventoVolverTransaction();
        // Once back, the parent reruns its own filter so its list reflects the change.
        getPadre().eventoFiltrarTransaction();
    }

	protected FormItem[] generarFilterItems() {
		 id_debito = new CcTextItem(
				ReclasificacionTituloMineroDS.Fields.id_debito.toString(), "id_debito");
		 id_debito.setVisible(false);
		 
		 // cambio_usuario is hidden and defaults to 0; nothing shown here changes it.
		 cambio_usuario =new CcTextItem("cambio_usuario", "cambio_usuario");
		 cambio_usuario.setVisible(false);
		 cambio_usuario.setDefaultValue(0);
		 FormItem[] items = {id_debito,cambio_usuario};
	
		 return items;
	}
	/**
	 * This editor defines no date filters and no report service.
	 */
	protected FormItem[] filterFechas() {
		return null;
	}
    protected String defineServicioJasper() {
        return null;
    }

}
