/*
 * Edits an existing third party and saves it in three chained asynchronous steps: the location
 * record through TerceroDUDS, then the principal address through TerceroDuDirDS, then the form
 * itself through its own data source. Each step shows the server response with WinModalError and
 * stops the chain unless the status is success, so a failed step leaves the later ones unsent.
 * actualizarEstadoItem has to run first, because it fills the items from the selected record and
 * stores id_mt_ubi, id_ubi_dir and id_mae_ter. Those ids decide whether each step adds or updates.
 * A party-type switch toggles between a business name with a check digit and four personal name
 * fields.
 */
package net.oblabex.cartera.client.mod.transaction.crearTercero;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.DepartamentoDS;
import net.oblabex.cartera.client.ds.TerceroDUDS;
import net.oblabex.cartera.client.ds.TerceroDuDirDS;
import net.oblabex.cartera.client.ds.TerceroDuDuDirDS;
import net.oblabex.cartera.client.ds.TerceroLigeroDS;
import net.oblabex.cartera.client.ds.TipoTerceroDS;
import net.oblabex.cartera.client.mod.cc.CCTipoDocTercero;
import net.oblabex.cartera.client.mod.cc.CcNaturalezaJuridica;
import net.oblabex.cartera.client.mod.cc.CcPais;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoTercero;
import net.oblabex.cartera.client.mod.cc.tercero.CcDepartamentoTer;
import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.client.util.winModal.WinModalError;

public class CeTerceroActualizarTR extends FormularioDataSourceTR {

	/**
	 * Like the other item fields, this is assigned in defineReplaceFieldItem during the super
	 * constructor, so none of them may get an initializer, which would run afterwards and reset
	 * them.
	 */
	private CcTipoTercero tipoTercero;
	private CCTipoDocTercero tipoDocumento;
	private CcTextItem documento;
	private CcTextItem digitoVerificacion;
	private CcTextItem razonSocial;
	private CcTextItem primerNombre;
	private CcTextItem segundoNombre;
	private CcTextItem primerApellido;
	private CcTextItem segundoApellido;
	private CcTextItem direccion;
	private CcTextItem telefono;
	private CcTextItem ciudad;
	private CcTextItem mail;
	private CcPais pais;
	private CcDepartamentoTer departamento;
	private CcNaturalezaJuridica naturalezaJuridica;
	/**
	 * True when the party is identified by a business name; set by conRazonSocial and
	 * sinRazonSocial and read by eventoFiltrarTransaction to decide whether to compose the name.
	 */
	private boolean usaRazonSocial;
	/**
	 * Snapshot of the form values taken in eventoFiltrarTransaction and read again in
	 * actualizarTerceroDU after the first asynchronous call returns.
	 */
	private Record record;
	private PostSecuencia secuenciaActualizacion;
	/**
	 * Keys copied from the loaded record; a null id_mt_ubi or id_ubi_dir makes the matching save
	 * step an add instead of an update.
	 */
	private String id_mae_ter;
	private String id_mt_ubi;
	private String id_ubi_dir;
	private CcTextItem tag_add;

	public CeTerceroActualizarTR() {
		super(TerceroLigeroDS.getinstance());
		iniciar();
	}

	/**
	 * Only configures items built in defineReplaceFieldItem, which are dereferenced here, so that
	 * method must have run during the super constructor.
	 */
	private void iniciar() {

		setTitulo("Actualizar Tercero");
		getFilterForm().setGroupTitle("Editar");
		getFilterForm().editNewRecord();

		tipoTercero.setColSpan(4);
		tipoTercero.setRequired(true);
		tipoTercero.setRedrawOnChange(true);
		tipoDocumento.setRequired(true);
		tipoDocumento.setOnClickClear(true);
		tipoDocumento.setColSpan(4);
		documento.setKeyPressFilter("[0-9]");
		documento.setRequired(true);
		digitoVerificacion.setWidth(50);
		digitoVerificacion.setShowTitle(false);
		digitoVerificacion.setMask("#");
		razonSocial.setWidth(720);
		razonSocial.setColSpan(4);

		direccion.setRequired(true);
		mail.setRequired(true);
		telefono.setRequired(true);
		ciudad.setRequired(true);
		departamento.setRequired(true);
		pais.setRequired(true);

		// Legal nature, document type, document number and check digit are disabled, so the stored
		// identity is shown but not edited; conRazonSocial re-enables only the check digit.
		naturalezaJuridica.disable();
		naturalezaJuridica.setVisible(false);
		
		tipoDocumento.disable();
		tipoDocumento.setVisible(false);
		documento.disable();
		digitoVerificacion.disable();
	}

	@Override
	protected FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> items = new ArrayList<>();

		tipoTercero = new CcTipoTercero();
		naturalezaJuridica = new CcNaturalezaJuridica();
		tipoDocumento = new CCTipoDocTercero(tipoTercero);
		tipoDocumento.setName(TerceroLigeroDS.Fields.id_tipo_doc.toString());

		documento = new CcTextItem(TerceroLigeroDS.Fields.num_doc.toString(), "Documento");
		digitoVerificacion = new CcTextItem(TerceroLigeroDS.Fields.dv.toString(), "DV");
		digitoVerificacion.setPrompt("Digito de verificacion");
		razonSocial = new CcTextItem(TerceroLigeroDS.Fields.razon_soc.toString(), "Razon Social");
		primerNombre = new CcTextItem(TerceroLigeroDS.Fields.pnombre.toString(), "Primer Nombre");
		segundoNombre = new CcTextItem(TerceroLigeroDS.Fields.snombre.toString(), "Segundo Nombre");
		primerApellido = new CcTextItem(TerceroLigeroDS.Fields.papellido.toString(), "Primer Apellido");
		segundoApellido = new CcTextItem(TerceroLigeroDS.Fields.sapellido.toString(), "Segundo Apellido");
		direccion = new CcTextItem("direccion", "Direccion");
		telefono = new CcTextItem("tel", "Telefono");
		ciudad = new CcTextItem("ciudad", "Ciudad");
		mail = new CcTextItem("mail", "Email");

		departamento = new CcDepartamentoTer();
		pais = new CcPais();
		// The department picker is filtered by this country item, so the department is cleared on
		// each country change rather than left paired with another country.
		pais.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				departamento.clearValue();
			}
		});

		departamento.addItemFiltro(pais);

		tag_add = new CcTextItem("tag_add", "tag_add");
		tag_add.setDefaultValue(Integer.valueOf(0));
		tag_add.setVisible(false);

		items.add(tipoTercero);
		items.add(naturalezaJuridica);
		items.add(tipoDocumento);
		items.add(documento);

		items.add(digitoVerificacion);
		items.add(razonSocial);
		items.add(primerNombre);
		items.add(segundoNombre);
		items.add(primerApellido);
		items.add(segundoApellido);
		items.add(direccion);
		items.add(telefono);

		items.add(pais);
		items.add(departamento);
		items.add(ciudad);
		items.add(mail);

		items.add(tag_add);

		// Reads the razon_soc flag of the chosen party type, where 0 switches to personal names
		// and any other value to business name. The selected record is dereferenced directly, so
		// this relies on a type being selected when the change fires.
		tipoTercero.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				Record r = tipoTercero.getSelectedRecord();
				if (r.getAttributeAsInt(TipoTerceroDS.Fields.razon_soc.toString()) == 0)
					sinRazonSocial();
				else
					conRazonSocial();

			}
		});
		return items.toArray(new FormItem[0]);
	}

	@Override
	public void eventoFiltrarTransaction() {
		record = getFilterForm().getValuesAsRecord();
		// The department code is padded to two characters before sending, so "5" becomes "05"
		// while "11" is kept as is.
		String coddepto = departamento.getValueAsString();
		if (coddepto.length() == 1)
			coddepto = "0" + coddepto;
		record.setAttribute(DepartamentoDS.Fields.coddepto.toString(), coddepto);
		// For a personal party the business name is rebuilt from the trimmed name parts, each
		// followed by a space except the second surname: "Ana", null, "Ruiz", "Gomez" gives "Ana
		// Ruiz Gomez". This runs after the snapshot in record was taken, so the composed name
		// reaches the server only through the final saveData of the form.
		if (usaRazonSocial == false) {
			String cad = "";
			if (primerNombre.getValue() != null)
				cad += primerNombre.getValueAsString().trim() + " ";
			if (segundoNombre.getValue() != null)
				cad += segundoNombre.getValueAsString().trim() + " ";
			if (primerApellido.getValue() != null)
				cad += primerApellido.getValueAsString().trim() + " ";
			if (segundoApellido.getValue() != null)
				cad += segundoApellido.getValueAsString().trim();
			razonSocial.setValue(cad);
		}
		// The location record carries country, city, mail and the padded department from the
		// snapshot, plus the stored ids.
		Record terceroDU = new Record();
		terceroDU.setAttribute(TerceroDUDS.Fields.id_mae_ter.toString(), id_mae_ter);
		terceroDU.setAttribute(TerceroDUDS.Fields.id_pais.toString(), record.getAttribute(TerceroDUDS.Fields.id_pais.toString()));
		terceroDU.setAttribute(TerceroDUDS.Fields.ciudad.toString(), record.getAttribute(TerceroDUDS.Fields.ciudad.toString()));
		terceroDU.setAttribute(TerceroDUDS.Fields.mail.toString(), record.getAttribute(TerceroDUDS.Fields.mail.toString()));
		terceroDU.setAttribute(TerceroDUDS.Fields.copdepto.toString(), record.getAttributeAsString(DepartamentoDS.Fields.coddepto.toString()));
		terceroDU.setAttribute(TerceroDUDS.Fields.id_mt_ubi.toString(), id_mt_ubi);

		if (id_mt_ubi == null)
			TerceroDUDS.getInstance().addData(terceroDU, new DSCallback() {

				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					System.out.println("TerceroDUDS.getInstance().addData");
					actualizarTerceroDU(response, rawData, request);
				}
			});
		else
			TerceroDUDS.getInstance().updateData(terceroDU, new DSCallback() {

				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					System.out.println("TerceroDUDS.getInstance().updateData");
					actualizarTerceroDU(response, rawData, request);
				}
			});

	}

	/**
	 * Second step, reached only after the location call succeeded. The location id is read from
	 * the first returned row rather than the stored field, so after an add it carries the key the
	 * server just assigned.
	 */
	protected void actualizarTerceroDU(DSResponse response, Object rawData, DSRequest request) {
		WinModalError.mostrarMensaje(response, rawData, request);
		if (response.getStatus() != DSResponse.STATUS_SUCCESS)
			return;
		Record r = response.getData()[0];
		Record terceroDuDir = new Record();
		terceroDuDir.setAttribute(TerceroDuDirDS.Fields.id_mt_ubi.toString(), r.getAttribute(TerceroDuDirDS.Fields.id_mt_ubi.toString()));
		// The address type is a fixed literal and the address is written as active and principal,
		// so this screen writes only that principal address.
		terceroDuDir.setAttribute(TerceroDuDirDS.Fields.id_tip_dir.toString(), "2");
		terceroDuDir.setAttribute(TerceroDuDirDS.Fields.direccion.toString(), record.getAttribute(TerceroDuDirDS.Fields.direccion.toString()));
		terceroDuDir.setAttribute(TerceroDuDirDS.Fields.tel.toString(), record.getAttribute(TerceroDuDirDS.Fields.tel.toString()));
		terceroDuDir.setAttribute(TerceroDUDS.Fields.id_pais.toString(), record.getAttribute(TerceroDUDS.Fields.id_pais.toString()));
		terceroDuDir.setAttribute(TerceroDUDS.Fields.ciudad.toString(), record.getAttribute(TerceroDUDS.Fields.ciudad.toString()));
		terceroDuDir.setAttribute(TerceroDUDS.Fields.mail.toString(), record.getAttribute(TerceroDUDS.Fields.mail.toString()));
		terceroDuDir.setAttribute(TerceroDuDirDS.Fields.coddepto.toString(), record.getAttributeAsString(DepartamentoDS.Fields.coddepto.toString()));
		terceroDuDir.setAttribute(TerceroDuDirDS.Fields.estado.toString(), true);
		terceroDuDir.setAttribute(TerceroDuDirDS.Fields.principal.toString(), true);
		terceroDuDir.setAttribute(TerceroDuDirDS.Fields.id_ubi_dir.toString(), id_ubi_dir);

		// A null stored id_ubi_dir means there is no address yet, so it is added; otherwise the
		// existing one is updated.
		if (id_ubi_dir == null)
			TerceroDuDirDS.getInstance().addData(terceroDuDir, new DSCallback() {

				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					System.out.println("TerceroDuDirDS.getInstance().addData");
					actualizarTerceroDuDir(response, rawData, request);
				}
			});
		else
			TerceroDuDirDS.getInstance().updateData(terceroDuDir, new DSCallback() {

				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					System.out.println("TerceroDuDirDS.getInstance().updateData");
					actualizarTerceroDuDir(response, rawData, request);
				}
			});

	}

	/**
	 * Final step: saves the form values through the form's data source. On success it marks the
	 * parent with ACTUALIZAR, returns to it, refilters it so the list shows the change and shows a
	 * success message.
	 */
	protected void actualizarTerceroDuDir(DSResponse response, Object rawData, DSRequest request) {
		WinModalError.mostrarMensaje(response, rawData, request);
		if (response.getStatus() != DSResponse.STATUS_SUCCESS)
			return;
		getFilterForm().saveData(new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS)
					return;
				getPadre().setAccionItem(ConstanteItem.ACTUALIZAR);
				invocarPadre();
				getPadre().eventoFiltrarTransaction();
				AlertMessagePanel.getInstance().successfulMessage("Tercero Actualizado Exitosamente");
			}

		});

	}

	/**
	 * Loads the selected record into the items and keeps the three keys the save chain needs; with
	 * no record nothing is loaded and the keys keep their previous values.
	 */
	@Override
	public void actualizarEstadoItem() {
		if (getRecordItem() != null) {
			Record record = getRecordItem();
			tipoTercero.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.id_tip_ter.toString()));
			naturalezaJuridica.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.id_nat_jur.toString()));
			tipoDocumento.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.id_tipo_doc.toString()));
			documento.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.num_doc.toString()));
			digitoVerificacion.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.dv.toString()));
			razonSocial.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.razon_soc.toString()));
			primerNombre.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.pnombre.toString()));
			segundoNombre.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.snombre.toString()));
			primerApellido.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.papellido.toString()));
			segundoApellido.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.sapellido.toString()));
			direccion.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.direccion.toString()));
			telefono.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.tel.toString()));
			ciudad.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.ciudad.toString()));
			pais.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.id_pais.toString()));
			mail.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.mail.toString()));
			departamento.setValue(record.getAttribute(TerceroDuDuDirDS.Fields.coddepto.toString()));
			usaRazonSocial = record.getAttributeAsBoolean(TerceroDuDuDirDS.Fields.usa_rac_soc.toString());
			// The estado_ter item is fetched from the form by name, not through a field of this
			// class.
			getFilterForm().getItem(TerceroLigeroDS.Fields.estado_ter.toString()).setValue(record.getAttributeAsBoolean(TerceroDuDuDirDS.Fields.estado_ter.toString()));
			id_mt_ubi = record.getAttribute(TerceroDuDuDirDS.Fields.id_mt_ubi.toString());
			id_ubi_dir = record.getAttribute(TerceroDuDuDirDS.Fields.id_ubi_dir.toString());
			id_mae_ter = record.getAttribute(TerceroDuDuDirDS.Fields.id_mae_ter.toString());
			
			// The mode is applied after the values are filled, so the hidden group is cleared: for
			// a business-name party the four name parts are emptied, and for a personal one the
			// business name and check digit are.
			if(usaRazonSocial)
				conRazonSocial();
			else
				sinRazonSocial();
		}
	}

	/**
	 * Business-name mode shows the business name and check digit and hides and clears the four
	 * name parts. It also moves the required flags from first name and first surname to the check
	 * digit.
	 */
	private void conRazonSocial() {
		usaRazonSocial = true;
		razonSocial.setVisible(true);
		digitoVerificacion.enable();
		primerNombre.setVisible(false);
		segundoNombre.setVisible(false);
		primerApellido.setVisible(false);
		segundoApellido.setVisible(false);

		primerNombre.clearValue();
		segundoNombre.clearValue();
		primerApellido.clearValue();
		segundoApellido.clearValue();
		digitoVerificacion.setRequired(true);
		primerNombre.setRequired(false);
		primerApellido.setRequired(false);
	}

	/**
	 * Personal mode is the mirror of conRazonSocial: the name parts are shown, and first name and
	 * first surname become required. The business name is hidden and the check digit disabled, and
	 * both are cleared; the business name is recomposed from the names on save.
	 */
	private void sinRazonSocial() {
		usaRazonSocial = false;
		razonSocial.setVisible(false);
		digitoVerificacion.disable();
		primerNombre.setVisible(true);
		segundoNombre.setVisible(true);
		primerApellido.setVisible(true);
		segundoApellido.setVisible(true);

		razonSocial.clearValue();
		digitoVerificacion.clearValue();

		digitoVerificacion.setRequired(false);
		primerNombre.setRequired(true);
		primerApellido.setRequired(true);

	}

}
