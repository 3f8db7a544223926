/*
 * Child editor that reassigns one debit record, opened from a parent screen with the INICIALIZAR
 * action. On that action it builds a header of vigencia, debit sequence and official using the
 * parent data source's field names. It puts the debit id into a hidden edit field and a hidden
 * filter item, shows the previous user in a disabled field, and runs the filter. After a save
 * whose form validates, it returns to the parent and asks the parent to filter again.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.transaccion.ReclasificacionTituloMineroDS;
import net.oblabex.cartera.client.ds.transaccion.RelasificarElaboradoDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class ReclasificacionElaboradoDetTR extends CompoundEditorTR {
	public HTMLTable table;
	CcTextItem id_debito;
	CcTextItem cambio_usuario;

	public ReclasificacionElaboradoDetTR() {
		super(RelasificarElaboradoDS.getInstance());

		inicializar();
	}
	
	private void inicializar() {
		setVisibleVolverButton(true);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		// The filter form and its button are hidden; the filter values come from the parent
		// record.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		setTitulo("Reclasificar Elaborado");
	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only for an INICIALIZAR request from a parent.
		if (getPadre() !=null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem()!=null) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Vigencia", ReclasificacionTituloMineroDS.Fields.id_anhos.toString());
				map.put("Secuencia Débito", ReclasificacionTituloMineroDS.Fields.sec_debito.toString());
				map.put("Funcionario", ReclasificacionTituloMineroDS.Fields.tercero.toString());

				// The map keeps insertion order, so the three labels appear in the order added.
				createHtmlHead(map, 1);
				editForm.getField(RelasificarElaboradoDS.Fields.id_debito.toString()).setDefaultValue(
						getRecordItem().getAttribute(RelasificarElaboradoDS.Fields.id_debito.toString()));
				editForm.getField(RelasificarElaboradoDS.Fields.id_debito.toString()).setVisible(false);
				// The parent's usuariolog is shown as usuariolog_ant in a disabled field, so it
				// can be read but not edited.
				editForm.getField(RelasificarElaboradoDS.Fields.usuariolog_ant.toString()).setDefaultValue(
						getRecordItem().getAttribute(ReclasificacionTituloMineroDS.Fields.usuariolog.toString()));
				editForm.getField(RelasificarElaboradoDS.Fields.usuariolog_ant.toString()).disable();

				id_debito.setValue(getRecordItem().getAttribute(
						ReclasificacionTituloMineroDS.Fields.id_debito.toString()));
			}
			eventoFiltrarTransaction();
		}
	}
	
	@Override
	protected void eventoGuardar() {
		super.eventoGuardar();

		// Returns to the parent only when editForm validates; an invalid form keeps the editor
		// open.
		if (editForm.validate()) {
			eventoVolverTransaction();
		}
	}
	
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();

		// Refreshes the parent's list after leaving; getPadre() must be non-null here.
		getPadre().eventoFiltrarTransaction();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// The item's name is the parent data source's id_debito field name.
		id_debito = new CcTextItem(ReclasificacionTituloMineroDS.Fields.id_debito.toString(), "id_debito");
		id_debito.setVisible(false);
		cambio_usuario = new CcTextItem("cambio_usuario", "cambio_usuario");
		cambio_usuario.setVisible(false);
		// cambio_usuario is hidden and always defaults to 1.
		cambio_usuario.setDefaultValue(1);
		
		FormItem[] items = new FormItem[] { id_debito, cambio_usuario };
		
		return items;
	}
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
}
