/*
 * Registers disbursement records (NovedadDesembolsoDS) for one contract received from a parent
 * transaction. On INICIALIZAR, actualizarEstadoItem builds a header from the contract record. It
 * then fixes the contract id in the edit form and the hidden filter item, limits the entity
 * selector to that contract, and refilters the grid. The grid shows disbursements with totals from
 * NovedadDesembolsoSumDS. After a save, the parent is refiltered and a message is shown, but
 * control stays here so more records can be entered.
 */
package net.oblabex.cartera.client.mod.transaction.contrato;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.sum.NovedadDesembolsoSumDS;
import net.oblabex.cartera.client.ds.transaccion.ContratoDS;
import net.oblabex.cartera.client.ds.transaccion.NovedadContratoDS;
import net.oblabex.cartera.client.ds.transaccion.NovedadDesembolsoDS;
import net.oblabex.cartera.client.mod.cc.contrato.CcEntidadContrato;
import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class DetalleNovedadDesembolsoTR extends CompoundEditorTR {
    private CcTextItem id_contrato;
    private ListGridSH adminGrid;

    public DetalleNovedadDesembolsoTR() {
	super(NovedadDesembolsoDS.getInstance());
	inicializar();
    }

    private void inicializar(){
	setVisibleVolverButton(true);
	getButton2().setVisible(true);
	getButton3().setVisible(true);

	getFilterForm().setVisible(false);
	getFiltrarButton().setVisible(false);

	setTitulo("Registro de Novedad");
	// Unlike ContratoEntidadTR, this does not call invocarPadre, so the user remains on this
	// screen after saving.
	setAccionesPostCRUD(new PostSecuencia() {
		@Override
		public void accionesPostSecuencia() {
		    getPadre().eventoFiltrarTransaction();
		    AlertMessagePanel.getInstance().successfulMessage("Registro guardado");
		}
	    });
    }

    @Override
    public void actualizarEstadoItem() {
	// Acts only with a parent and the INICIALIZAR action. The grid is refiltered even when no
	// record was passed.
	if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
	    if (getRecordItem() != null) {
		// crear header HTML
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		map.put("Tipo Contrato", ContratoDS.Fields.descripcion_tipcont.toString());
		map.put("No. Contrato", ContratoDS.Fields.codigo_anhos.toString());
		map.put("Entidad", ContratoDS.Fields.completo_ent.toString());

		Date temp = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_proceso.toString());
		map.put("Fecha Contrato", DateToolSH.formatDate(temp));

		// Shows the contract value with grouping and two decimals, for example 2500 as 2,500.00.
		NumberFormat nf = NumberFormat.getFormat("#,##0.00");
		double val = getRecordItem().getAttributeAsDouble(ContratoDS.Fields.valor_contrato.toString());
		map.put("Valor Contrato/Convenio", nf.format(val));

		map.put("Supervisor", ContratoDS.Fields.completo_sup.toString());

		createHtmlHead(map, 2);

		// New disbursements default to the parent contract's id, and the field is hidden so every
		// row entered here belongs to that contract.
		editForm.getField(NovedadContratoDS.Fields.id_contrato.toString()).setDefaultValue(
			 getRecordItem().getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));
		editForm.getField(NovedadContratoDS.Fields.id_contrato.toString()).setVisible(false);
		id_contrato.setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));
		id_contrato.setVisible(false);
		
		// limitar las entidades a las del contrato actual
		CcEntidadContrato id_entidad_contrato = (CcEntidadContrato) editForm
			.getField(NovedadDesembolsoDS.Fields.id_entidad_contrato.toString()); 
		// Filters the entity choices by id_contrato, so only entities of this contract can be
		// picked for a disbursement.
		id_entidad_contrato.addAttributeFilter("id_contrato", getRecordItem().getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));
	    }
	    eventoFiltrarTransaction();
	}
    }

    @Override
    protected FormItem[] generarFilterItems() {
	id_contrato = new CcTextItem(ContratoDS.Fields.id_contrato.toString(), "id_contrato");
	id_contrato.setVisible(false);

	FormItem[] array = new FormItem[] { id_contrato };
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

    /* Regresar a la transaccion padre */
    @Override
    public void eventoVolverTransaction() {
	// Refilters the parent before returning, so its data shows the disbursements recorded here.
	getPadre().eventoFiltrarTransaction();
	super.eventoVolverTransaction();
    }

    @Override
    protected ListGridSH defineAdminGrid() {
	adminGrid = new ListGridSH() {
	};
	adminGrid.setTituloGrilla("Desembolsos");
	adminGrid.setAdminFields(NovedadDesembolsoDS.getInstance().getFieldsLabel());
	adminGrid.getListGrid().setDataPageSize(500);
	adminGrid.setAutoFetchData(true);
	// Attaches a summary datasource that supplies the grid's totals row.
	adminGrid.setTotalDataSource(NovedadDesembolsoSumDS.getInstance());
	return adminGrid;
    }

    @Override
    protected void eventoBoton3() {
	super.eventoBoton3();
	// After the base handler prepares the form, the resource type is locked for this action;
	// eventoBoton2 does the same.
	editForm.getField(NovedadDesembolsoDS.Fields.id_tipo_recurso.toString()).setDisabled(true);
    }

    @Override
    protected void eventoBoton2() {
	super.eventoBoton2();
	editForm.getField(NovedadDesembolsoDS.Fields.id_tipo_recurso.toString()).setDisabled(true);
    }
    @Override
    protected void eventoBoton1() {
    	super.eventoBoton1();
    }
}
