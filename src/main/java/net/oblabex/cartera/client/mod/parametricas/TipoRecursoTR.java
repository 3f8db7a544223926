/*
 * Resource-type maintenance screen on CompoundEditorTR, with the TipoRecursoDS singleton as its
 * data source. generarFilterItems builds the two filter fields: the hidden report name and the
 * code. The constructor then runs inicializar, which dereferences nombre_reporte and would fail if
 * the filters had not been generated first.
 */
package net.oblabex.cartera.client.mod.parametricas;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.parametricas.TipoRecursoDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

public class TipoRecursoTR extends CompoundEditorTR {
	
	private final String titulo = "Tipo de Recurso";
	private CcTextItem nombre_reporte;
	private CcTextItem codigo;
	
	
	public TipoRecursoTR() {
		super(TipoRecursoDS.getInstance());
		inicializar();
	}
	
	public void inicializar(){
		setTitulo(titulo);
		setUrlAdmin(true);
		getButton1().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		codigo = new CcTextItem("codigo", "Código");
		codigo.setWidth(50);
		codigo.setTextAlign(Alignment.CENTER);
		codigo.setOnClickClear(true);
		FormItem[] items = {nombre_reporte, codigo};
		
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		// The report name comes from the data source, which keeps this screen and its DS paired.
		return TipoRecursoDS.getInstance().JASPER_NAME.toString();
	}

}
