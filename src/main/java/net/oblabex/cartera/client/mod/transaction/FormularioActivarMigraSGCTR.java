/*
 * Child form that loads the selected MigraCreDS row and collects the supporting-document data
 * saved for it. The constructor binds it to MigraCreDS and relabels the filter button as
 * "Guardar". actualizarEstadoItem fills the form from the row and builds a summary header, but
 * only when a parent opened it with the INICIALIZAR action. defineReplaceFieldItem supplies the
 * four input items, all required.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;

import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.transaccion.MigraCreDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;

public class FormularioActivarMigraSGCTR extends FormularioDataSourceTR{
	CcTipoDocumento id_ts_td;
	CcTextItem doc_soporte;
	CcDateItem fecha_novedad;
	TextAreaItem observaciones;
	
	public FormularioActivarMigraSGCTR() {
		super(MigraCreDS.getInstance());
		
		init();
	}

	private void init() {
		setTitulo("Activar Excedente");
		//titulo de los botones
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		
	}

	@Override
	public void actualizarEstadoItem() {
		//Se actualiza a este formulario la información del registro seleccionado en el grid
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				getFilterForm().editRecord(getRecordItem());
				// LinkedHashMap keeps insertion order, so the header lists labels in the order
				// they are put.
				LinkedHashMap<String, String> cabecera = new LinkedHashMap<String, String>();
				cabecera.put("Vigencia", MigraCreDS.Fields.id_anhos.toString());
				cabecera.put("Secuencia",  MigraCreDS.Fields.sec_credito.toString());
				// The credit date is formatted from the row here, while the other entries pass
				// field names.
				cabecera.put("Fecha Credito", DateToolSH.formatDate(getRecordItem().getAttributeAsDate(MigraCreDS.Fields.fecha_proceso.toString())));
				cabecera.put("Tercero", MigraCreDS.Fields.tercero.toString());
				createHtmlHead(cabecera,2);
			}
		}
	}

	@Override
	protected FormItem[] defineReplaceFieldItem() {
		id_ts_td = new CcTipoDocumento();
		id_ts_td.setRequired(true);
		// Item names taken from MigraCreDS fields let editRecord and the data source match them to
		// record attributes.
		doc_soporte = new CcTextItem(MigraCreDS.Fields.doc_soporte.toString(), "No. Doc Soporte");
		doc_soporte.setWidth(150);
		doc_soporte.setLength(20);
		doc_soporte.setRequired(true);
		fecha_novedad = new CcDateItem(MigraCreDS.Fields.fecha_doc.toString(),"Fecha Doc. Soporte", false);
		fecha_novedad.setRequired(true);
		// Free text limited to 2000 characters, spanning four form columns.
		observaciones = new TextAreaItem("observaciones","Observaciónes");
		observaciones.setColSpan(4);
		observaciones.setLength(2000);
		observaciones.setWidth(700);
		observaciones.setHeight(100);
		observaciones.setRequired(true);
		
		FormItem[] forms = {id_ts_td, doc_soporte, fecha_novedad, observaciones};
		
		
		return forms;
	}

}
