/*
 * Edits the financial-yield entries of one contract, shown in a grid that fetches its rows and
 * totals automatically. When a parent asks it to initialize, it builds a header from the parent's
 * selected contract record. It then copies that contract's id into the edit form and the hidden
 * filter, and filters the grid. Saving or going back refreshes the parent's grid.
 */
package net.oblabex.cartera.client.mod.transaction.contrato;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.sum.NovedadRendFinanSumDS;
import net.oblabex.cartera.client.ds.transaccion.ContratoDS;
import net.oblabex.cartera.client.ds.transaccion.NovedadContratoDS;
import net.oblabex.cartera.client.ds.transaccion.NovedadRendFinanDS;
import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class DetalleNovedadRendFinanTR extends CompoundEditorTR {
	
	/**
	 * Hidden filter item built in generarFilterItems; actualizarEstadoItem writes the contract id
	 * into it, so that method must have run first.
	 */
	private CcTextItem id_contrato;
	private ListGridSH adminGrid;

	public DetalleNovedadRendFinanTR() {
		super(NovedadRendFinanDS.getInstance());
		this.inicializar();		
	}
	
	private void inicializar() {
		
		this.setVisibleVolverButton(true);
		this.getButton2().setVisible(true);
		this.getButton3().setVisible(true);
		this.getFilterForm().setVisible(false);

		this.getFiltrarButton().setVisible(false);
		this.setTitulo("Registro de Novedad");

		// After each create, update or delete, the parent is re-filtered so its list reflects the
		// change, then a success message is shown.
		this.setAccionesPostCRUD(new PostSecuencia() {
			
			@Override
			public void accionesPostSecuencia() {
				getPadre().eventoFiltrarTransaction();
				AlertMessagePanel.getInstance().successfulMessage( "Registro guardado");

			}
		});
		
		
	}

	@Override
	public void actualizarEstadoItem() {
		
		// Acts only when attached to a parent that requested initialization; other action codes
		// leave the editor unchanged.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)){
			if (this.getRecordItem() != null) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				// Most entries map a label to a field name, but date and value entries hold text
				// already formatted from the record.
				map.put("Tipo Contrato", ContratoDS.Fields.descripcion_tipcont.toString());
				map.put("No. Contrato", ContratoDS.Fields.codigo_anhos.toString());				
				map.put("Entidad", ContratoDS.Fields.completo_ent.toString());				
				Date temp = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_proceso.toString());
				map.put("Fecha Contrato",DateToolSH.formatDate(temp));
				// Grouped thousands with two decimals, for example 1234567.5 becomes
				// "1,234,567.50".
				NumberFormat nf = NumberFormat.getFormat("#,##0.00");
				double val = getRecordItem().getAttributeAsDouble(ContratoDS.Fields.valor_contrato.toString()); 
				map.put("Valor Contrato/Convenio", nf.format(val));
				map.put("Supervisor", ContratoDS.Fields.completo_sup.toString());				
				this.createHtmlHead(map, 2);
				// The contract id becomes the edit form's default, so new entries are tied to the
				// selected contract.
				this.editForm.getField(NovedadContratoDS.Fields.id_contrato.toString()).setDefaultValue(this.getRecordItem().getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));
				this.editForm.getField(NovedadContratoDS.Fields.id_contrato.toString()).setVisible(false);

				// The same id goes into the hidden filter, so the filter below lists only that
				// contract's entries.
				id_contrato.setValue(this.getRecordItem().getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));
				id_contrato.setVisible(false);
			}	
			// Runs even with no record, using whatever value the filter item already holds.
			this.eventoFiltrarTransaction();

		}
		
	}
	
	
	@Override
	protected FormItem[] generarFilterItems() {
		id_contrato = new CcTextItem(ContratoDS.Fields.id_contrato.toString(), "id_contrato");
		id_contrato.setVisible(false);
		FormItem[] array = { id_contrato };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	public void eventoVolverTransaction(){
			
		// Refreshes the parent before the base class leaves this editor.
		this.getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
		
	}

	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {

		};
		/*
		 * definir el titulo de la grilla
		 */
		adminGrid.setTituloGrilla("Rendimientos Financieros");
		/*
		 * definir los campos para el listgrid
		 */
		adminGrid.setAdminFields(NovedadRendFinanDS.getInstance().getFieldsLabel());
		/*
		 * cantidad de datos por paginas
		 */
		adminGrid.getListGrid().setDataPageSize(500);
		/*
		 * definir si es o no con paginado la grilla
		 */
		adminGrid.setAutoFetchData(true);

		//establecer el dataSource para el total de registro
		adminGrid.setTotalDataSource( NovedadRendFinanSumDS.getInstance() );
		
		return adminGrid;
	}

	
}
