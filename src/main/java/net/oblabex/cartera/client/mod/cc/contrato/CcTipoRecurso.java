/*
 * Creates a picker for resource types backed by the resource-type data source. It shows code,
 * description and status columns and stores id_tipo_recurso.
 */
package net.oblabex.cartera.client.mod.cc.contrato;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.parametricas.TipoRecursoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

public class CcTipoRecurso extends CcBasic {
	private TipoRecursoDS consultaDS = TipoRecursoDS.getInstance();

	public CcTipoRecurso() {
		super("id_tipo_recurso", "Tipo Recurso");

		// Binds the option source: a QUERY-typed instance directly, otherwise its query data
		// source.
		if (consultaDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		// Column headers fall back to the data source titles because no title is passed.
		ListGridField desc_corta = new ListGridField(TipoRecursoDS.Fields.codigo.toString(), 90);
		desc_corta.setAlign(Alignment.CENTER);
	
		ListGridField nombre = new ListGridField(TipoRecursoDS.Fields.descripcion.toString());
		ListGridField estado = new ListGridField(TipoRecursoDS.Fields.estado.toString(), 70);
		estado.setAlign(Alignment.CENTER);
		
		this.setPickListFields(desc_corta, nombre, estado);

		// Saves the id, displays the description and orders options by code.
		setValueField(TipoRecursoDS.Fields.id_tipo_recurso.toString());
		setDisplayField(TipoRecursoDS.Fields.descripcion.toString());	
		setSortField(TipoRecursoDS.Fields.codigo.toString());
		// Shows the picker icon and uses a 400 px list beside a 300 px item.
		setShowPickerIcon(true);
		setPickListWidth(400);		
		
		setWidth(300);
		setOnClickClear(true);
	}
}
