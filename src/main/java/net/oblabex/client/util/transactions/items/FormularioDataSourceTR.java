package net.oblabex.client.util.transactions.items;

import java.util.ArrayList;
import java.util.List;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.interfaces.PostExecute;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;

/**
 * Formulario sobre una fuente de datos: el formulario principal se arma con
 * {@link #defineReplaceFieldItem()} y el botón Guardar graba el registro.
 */
public abstract class FormularioDataSourceTR extends GenericTransaction {

	private final BaseDataSource dataSource;
	private FormItem[] items;
	private PostExecute accionesPostGuardar;
	private PostSecuencia accionesSecuencia;

	public FormularioDataSourceTR(BaseDataSource dataSource) {
		super(dataSource);
		this.dataSource = dataSource;
		getFilterForm().setGroupTitle("Formulario");
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getPdfButton().setVisible(false);
		getExcelButton().setVisible(false);
		getJasperButton().setVisible(false);
		hideResultadosLayout(null);
	}

	/**
	 * Ítems del formulario, en reemplazo de los campos de la fuente de datos.
	 */
	protected abstract FormItem[] defineReplaceFieldItem();

	@Override
	protected FormItem[] generarFilterItems() {
		items = defineReplaceFieldItem();
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		List<FormItem> fechas = new ArrayList<FormItem>();
		if (items != null) {
			for (FormItem item : items) {
				if (item instanceof DateItem) {
					fechas.add(item);
				}
			}
		}
		return fechas.toArray(new FormItem[fechas.size()]);
	}

	@Override
	protected String defineServicioJasper() {
		return dataSource.JASPER_NAME;
	}

	/**
	 * Graba el formulario y ejecuta las acciones posteriores.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		if (!getFilterForm().validate()) {
			return;
		}
		getFilterForm().saveData(new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				if (response.getStatus() != 0) {
					return;
				}
				// el registro quedó grabado: el formulario vuelve a uno nuevo, y el abierto
				// desde una fila vuelve a su lista, salvo que sus acciones decidan
				getFilterForm().editNewRecord();
				if (accionesPostGuardar != null) {
					accionesPostGuardar.postExecute(response, rawData, request);
				} else if (getPadre() != null) {
					invocarPadre();
				}
				if (accionesSecuencia != null) {
					PostSecuencia secuencia = accionesSecuencia;
					accionesSecuencia = null;
					secuencia.accionesPostSecuencia();
				}
			}
		});
	}

	/**
	 * Prepara el formulario para la acción dada; la secuencia se ejecuta
	 * cuando el registro se grabe.
	 */
	public void secuenciaTransaction(ConstanteItem accion, PostSecuencia postSecuencia) {
		setAccionItem(accion);
		accionesSecuencia = postSecuencia;
	}

	/** Acciones que se ejecutan cuando el registro se grabó bien. */
	public void setAccionesPostGuardar(PostExecute accionesPostGuardar) {
		this.accionesPostGuardar = accionesPostGuardar;
	}
}
