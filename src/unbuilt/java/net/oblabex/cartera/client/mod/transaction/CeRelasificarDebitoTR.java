package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.transaccion.ReclasificacionTituloMineroDS;
import net.oblabex.cartera.client.ds.transaccion.RelasificarDebitoDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

/**
 * Child editor that reclassifies a debit. Opened from a parent with the INICIALIZAR action, it
 * copies the selected record's debit id and references into the edit form and runs the filter. A
 * successful save goes back to the parent, and going back re-queries the parent.
 */
public class CeRelasificarDebitoTR extends CompoundEditorTR {

	// Campos del filtro
	CcTextItem id_debito;
	/**
	 * Both filter fields stay null until generarFilterItems runs, and actualizarEstadoItem writes
	 * to id_debito, so that hook must run first.
	 */
	CcTextItem cambio_usuario;
	public HTMLTable table; 

	public CeRelasificarDebitoTR() {
		super(RelasificarDebitoDS.getInstance());
		inicializar();
	}

	private void inicializar() {
		/*
		 * Inicializacion de Operacion Especiales
		 */
		setVisibleVolverButton(true);
		// Buttons 2 to 4 are hidden, and the filter form and filter button are hidden below, so
		// only the back button is left among these controls.
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		// Ocultamos las fechas y el boton de consultar
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		
		// Estableciendo el titulo del cabezote
		setTitulo("Reclasificar Débito");
	}

	@Override
	public void actualizarEstadoItem() {

		// Si no es cabezote y es Inicializar
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			// La data viene del item selec
			if (getRecordItem() != null) {

				// A LinkedHashMap keeps insertion order, so the header shows Vigencia, Secuencia
				// Débito and Funcionario in that order, each mapped to a field name.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				
				map.put("Vigencia",ReclasificacionTituloMineroDS.Fields.id_anhos.toString());
				map.put("Secuencia Débito", ReclasificacionTituloMineroDS.Fields.sec_debito.toString());
				map.put("Funcionario", ReclasificacionTituloMineroDS.Fields.tercero.toString());
				createHtmlHead(map, 1);
				
				// Asignar la data al formulario
				editForm.getField(RelasificarDebitoDS.Fields.id_debito.toString()).setDefaultValue(
						getRecordItem().getAttribute(ReclasificacionTituloMineroDS.Fields.id_debito.toString()));
				// The debit id stays in the form as a default value but is not shown.
				editForm.getField(RelasificarDebitoDS.Fields.id_debito.toString()).setVisible(false);
				
				// Referencias anteriores
				editForm.getField(RelasificarDebitoDS.Fields.id_referencia1_ant.toString())
						.setDefaultValue(getRecordItem().getAttribute(ReclasificacionTituloMineroDS.Fields.id_referencia1.toString()));
				// The previous (_ant) and new (_act) references start out equal, both taken from
				// the same record. The _ant fields get them as defaults and the _act fields as set
				// values.
				editForm.getField(RelasificarDebitoDS.Fields.id_referencia2_ant.toString())
						.setDefaultValue(getRecordItem().getAttribute(ReclasificacionTituloMineroDS.Fields.id_referencia2.toString()));
				// Referencias nuevas
				editForm.getField(RelasificarDebitoDS.Fields.id_referencia1_act.toString())
						.setValue(getRecordItem().getAttribute(ReclasificacionTituloMineroDS.Fields.id_referencia1.toString()));
				editForm.getField(RelasificarDebitoDS.Fields.id_referencia2_act.toString())
						.setValue(getRecordItem().getAttribute(ReclasificacionTituloMineroDS.Fields.id_referencia2.toString()));
				
				// The hidden filter item gets the same debit id before the filter runs.
				id_debito.setValue(getRecordItem().getAttribute(ReclasificacionTituloMineroDS.Fields.id_debito.toString()));
			}
			// The filter runs even when no record was selected, provided there is a parent and the
			// action is INICIALIZAR.
			eventoFiltrarTransaction();

		}

	}

	@Override
	protected void eventoGuardar() {
		// The parent save always runs first; the screen returns only when the form validates, so
		// an invalid form stays open.
		super.eventoGuardar();
		if(editForm.validate()){
			eventoVolverTransaction();
		}
		
		
	}

	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();

		//Consulta al PADRE
		getPadre().eventoFiltrarTransaction();

	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected FormItem[] generarFilterItems() {

		id_debito = new CcTextItem(
				ReclasificacionTituloMineroDS.Fields.id_debito.toString(),
				"id_debito");
		id_debito.setVisible(false);

		cambio_usuario = new CcTextItem("cambio_usuario","cambio_usuario");
		cambio_usuario.setVisible(false);
		// The hidden cambio_usuario item defaults to 0.
		cambio_usuario.setDefaultValue(0);
		
		FormItem[] array = new FormItem[] { id_debito, cambio_usuario };
		return array;
		
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date filters are used.
		return null;
	}

}
