/*
 * Builds a form for creating a new tercero on TerceroLigeroDS and saves it in three steps. The
 * chosen tipo tercero decides which fields apply: a razon social with a verification digit, or
 * first and last names. The save action first checks TerceroDS for an existing record with the
 * same document number and stops if one exists. Otherwise it saves the form, and callbackTercero
 * inserts a TerceroDUDS row and then a TerceroDuDirDS row, each keyed by the id the previous
 * insert returned. The field record holds the form values taken at save time, and both callbacks
 * read from it.
 */
package net.oblabex.cartera.client.mod.transaction.crearTercero;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.NaturalezaJuridicaDS;
import net.oblabex.cartera.client.ds.TerceroDS;
import net.oblabex.cartera.client.ds.TerceroDUDS;
import net.oblabex.cartera.client.ds.TerceroDuDirDS;
import net.oblabex.cartera.client.ds.TerceroLigeroDS;
import net.oblabex.cartera.client.ds.TipoTerceroDS;
import net.oblabex.cartera.client.ds.parametricas.tercero.DepartamentoTerDS;
import net.oblabex.cartera.client.mod.cc.CCTipoDocTercero;
import net.oblabex.cartera.client.mod.cc.CcNaturalezaJuridica;
import net.oblabex.cartera.client.mod.cc.CcPais;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoTercero;
import net.oblabex.cartera.client.mod.cc.tercero.CcDepartamentoTer;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Extends the generic data-source form, bound to TerceroLigeroDS by the constructor; the items are
 * created in defineReplaceFieldItem and configured in iniciar.
 */
public class CeTerceroNuevoTR extends FormularioDataSourceTR{
	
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
	private BooleanItem estado;

	private CcDepartamentoTer departamento;
	private CcPais pais;
	private CcNaturalezaJuridica naturalezaJuridica;
	
	/**
	 * Set by conRazonSocial, sinRazonSocial or valoresIniciales each time primerNombre's show-if
	 * condition runs; the save action reads it to decide whether to build the razon social from
	 * the name fields.
	 */
	private boolean usaRazonSocial;
	
	/**
	 * Created once in iniciar and passed to saveData, so it runs after the main tercero record is
	 * stored.
	 */
	private DSCallback callbackTercero;
	
	/**
	 * Form values copied when the user saves. The nested callbacks take pais, ciudad, mail,
	 * direccion, tel and the padded department code from this copy, not from the save response.
	 */
	private Record record;
	
	/**
	 * Hidden item with default value 1, sent along with the other form values.
	 */
	private CcTextItem tag_add;
	
	public CeTerceroNuevoTR() {
		super(TerceroLigeroDS.getinstance());
		iniciar();
	}
	
	/**
	 * Dereferences every item field, so defineReplaceFieldItem must already have created them when
	 * this runs, or each call here throws a NullPointerException.
	 */
	private void iniciar(){
		setTitulo("Crear Tercero");
	
		getFilterForm().setGroupTitle("Nuevo");
		
		tipoTercero.setColSpan(4);
		// The document-type item is built around tipoTercero, so an earlier document-type choice
		// is cleared and naturalezaJuridica is looked up again for the new type.
		tipoTercero.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				tipoDocumento.clearValue();
				cargarNaturalezaJuridica();
			}
		});
		tipoTercero.setRequired(true);
		// A redraw re-evaluates primerNombre's show-if condition, which switches the form between
		// the company layout and the person layout.
		tipoTercero.setRedrawOnChange(true);
		
		tipoDocumento.setRequired(true);
		tipoDocumento.setOnClickClear(true);
		tipoDocumento.setColSpan(4);
		
		documento.setKeyPressFilter("[0-9]");
		documento.setRequired(true);
		
		digitoVerificacion.setWidth(50);
		digitoVerificacion.setShowTitle(false);
		// Mask of one digit placeholder, so the verification digit accepts a single digit.
		digitoVerificacion.setMask("#");
		
		razonSocial.setWidth(720);
		razonSocial.setColSpan(4);
		
		direccion.setRequired(true);
		telefono.setRequired(true);
		ciudad.setRequired(true);
		mail.setRequired(true);
		
		departamento.setRequired(true);
		pais.setRequired(true);
		
		
		defineCallBackTercero();
	}
	
	/**
	 * With no tipo tercero selected, the naturaleza juridica is cleared. Otherwise it fetches
	 * entries with es_pos equal to Estado.TRUE for the selected type and sets the item to the
	 * id_nat_jur of the first record returned, only when the response status is 0.
	 */
	protected void cargarNaturalezaJuridica() {
		if ( tipoTercero.getSelectedRecord()==null ){
			naturalezaJuridica.clearValue();
			return;
		}
		
		Criteria cri = new Criteria(NaturalezaJuridicaDS.Fields.es_pos.toString(),Estado.TRUE.getEstado());
		cri.addCriteria(NaturalezaJuridicaDS.Fields.id_tip_ter.toString(), tipoTercero.getValueAsString());
		
		NaturalezaJuridicaDS.getInstance().fetchData(cri,new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				if (response.getStatus()==0){
					
					naturalezaJuridica.setValue(response.getData()[0].getAttribute(NaturalezaJuridicaDS.Fields.id_nat_jur.toString()));
				}
			}
		});
		
	}
	
	
	@Override
	protected FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> items=new ArrayList<FormItem>();
		
		tipoTercero=new CcTipoTercero();
		naturalezaJuridica = new CcNaturalezaJuridica();
		
		// The document-type item receives the tipo tercero item at construction, which is why a
		// change of tipo tercero clears it.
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
		
		// These four items use plain names instead of TerceroLigeroDS fields; callbackTercero
		// reads their values back from record when it builds the secondary rows.
		direccion = new CcTextItem("direccion", "Dirección");
		telefono = new CcTextItem("tel", "Teléfono");
		telefono.setLength(20);
		telefono.setWidth(200);
		
		telefono.setKeyPressFilter("[0-9]");
		
		ciudad = new CcTextItem("ciudad", "Ciudad");
		ciudad.setLength(50);
		mail = new CcTextItem("mail", "Email");
		estado = new BooleanItem("estado_ter", "Estado");
	
		pais = new CcPais();
		
		departamento = new CcDepartamentoTer();
		// The department item gets pais as a filter item, so a department chosen under the
		// previous country is cleared when the country changes.
		pais.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				departamento.clearValue();
			}
		});
		departamento.addItemFiltro(pais);
		
		tag_add = new CcTextItem("tag_add","tag_add");
		tag_add.setDefaultValue(1);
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
		items.add(estado);
		items.add(tag_add);
		
		// Ajusta los campos visibles segun el tipo de tercero seleccionado
		primerNombre.setShowIfCondition(new FormItemIfFunction() {
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				
				Record r = tipoTercero.getSelectedRecord();
				if (r==null){
					// Nothing selected yet: reset every name and company field, and hide
					// primerNombre as well.
					valoresIniciales();
					return false;
				}
				
				if ( r.getAttributeAsInt(TipoTerceroDS.Fields.razon_soc.toString())==0 ){
					sinRazonSocial();
					return true;
				}else {
					conRazonSocial();
					return false;
				}
					
			}
		});
		
		return items.toArray(new FormItem[0]);
	}
	
	/**
	 * Company layout: razon social shown, verification digit enabled and required, name fields
	 * hidden, cleared and no longer required, so leftover names are not saved with the company.
	 */
	private void conRazonSocial(){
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
	 * Person layout: razon social and verification digit hidden or disabled, cleared and not
	 * required, and first name and first surname required.
	 */
	private void sinRazonSocial(){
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
	
	/**
	 * State before any tipo tercero is chosen. primerNombre is not hidden here because its show-if
	 * returns false in this case. naturalezaJuridica is also disabled and hidden.
	 */
	private void valoresIniciales(){
		usaRazonSocial = false;
		
		razonSocial.setVisible(false);
		digitoVerificacion.setRequired(false);
		digitoVerificacion.disable();
		segundoNombre.setVisible(false);
		primerApellido.setVisible(false);
		segundoApellido.setVisible(false);
		
		razonSocial.clearValue();
		digitoVerificacion.clearValue();
		primerNombre.clearValue();
		segundoNombre.clearValue();
		primerApellido.clearValue();
		segundoApellido.clearValue();
		
		naturalezaJuridica.disable();
		naturalezaJuridica.setVisible(false);
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		record=getFilterForm().getValuesAsRecord();
		
		TerceroDS.getInstance().fetchData(new Criteria(TerceroLigeroDS.Fields.num_doc.toString(), record.getAttributeAsString(TerceroLigeroDS.Fields.num_doc.toString())), new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// A failed lookup shows the error, but processing continues to the length check
				// below.
				if ( response.getStatus()!=DSResponse.STATUS_SUCCESS )
					WinModalError.mostrarMensaje(response, rawData, request);
					
				// Any match on the document number, even more than one, shows a warning and
				// nothing is saved.
				if ( response.getData().length>0 ){
					AlertMessagePanel.getInstance().warningMessage("El tercero con número de documento: "+record.getAttributeAsString(TerceroLigeroDS.Fields.num_doc.toString())+" ya existe!");
				}else{	
					// El codigo de departamento se guarda con dos digitos
					String coddepto = departamento.getValueAsString();
					// Pads single-digit codes, for example "5" becomes "05" while "11" stays as
					// is; the result goes into the record copy under DepartamentoTerDS's coddepto,
					// not into the form.
					if ( coddepto.length()==1 )
						coddepto = "0"+coddepto;
					
					record.setAttribute(DepartamentoTerDS.Fields.coddepto.toString(),coddepto);
					
					// For persons the razon social is built from the non-null name parts, each
					// trimmed and followed by a space except the second surname. For example
					// "Ana", null, "Diaz", null gives "Ana Diaz " with a trailing space.
					if ( !usaRazonSocial ){
						String cad = "";
						
						if ( primerNombre.getValue()!=null )
							cad += primerNombre.getValueAsString().trim()+" ";
						if ( segundoNombre.getValue()!=null )
							cad += segundoNombre.getValueAsString().trim()+" ";
						if ( primerApellido.getValue()!=null )
							cad += primerApellido.getValueAsString().trim()+" ";
						if ( segundoApellido.getValue()!=null )
							cad += segundoApellido.getValueAsString().trim();
						
						// Set on the form item so saveData sends it; the record copy taken earlier
						// does not receive it.
						razonSocial.setValue(cad);
					}
						
					getFilterForm().saveData(callbackTercero);
				}
			}
		});
	}
	
	private void defineCallBackTercero(){
		callbackTercero = new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// On a failed save the error is shown, the form is reset for a new entry, and no
				// secondary rows are created.
				if ( response.getStatus()!=DSResponse.STATUS_SUCCESS ){
					WinModalError.mostrarMensaje(response, rawData, request);
					getFilterForm().editNewRecord();
					return;
				}
				
				// The saved tercero returned by the server; its id_mae_ter links the TerceroDUDS
				// row to it.
				Record r = response.getData()[0];
				
				Record terceroDU = new Record();
				terceroDU.setAttribute(TerceroDUDS.Fields.id_mae_ter.toString(), r.getAttribute(TerceroDUDS.Fields.id_mae_ter.toString()));
				terceroDU.setAttribute(TerceroDUDS.Fields.id_pais.toString(), record.getAttribute(TerceroDUDS.Fields.id_pais.toString()));
				terceroDU.setAttribute(TerceroDUDS.Fields.ciudad.toString(), record.getAttribute(TerceroDUDS.Fields.ciudad.toString()));
				// The padded department code goes into TerceroDUDS's copdepto field.
				terceroDU.setAttribute(TerceroDUDS.Fields.copdepto.toString(), record.getAttributeAsString(DepartamentoTerDS.Fields.coddepto.toString()));
				terceroDU.setAttribute(TerceroDUDS.Fields.mail.toString(), record.getAttributeAsString(TerceroDUDS.Fields.mail.toString()));
				
				TerceroDUDS.getInstance().addData(terceroDU,new DSCallback() {
	
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						// The message helper is called whatever the status; the chain continues
						// only on success.
						WinModalError.mostrarMensaje(response, rawData, request);
						
						if ( response.getStatus()!=DSResponse.STATUS_SUCCESS )
							return;
						
						Record r = response.getData()[0];
						
						Record terceroDuDir = new Record();
						
						// Links the address row to the TerceroDUDS row through the id_mt_ubi
						// returned by that insert.
						terceroDuDir.setAttribute(TerceroDuDirDS.Fields.id_mt_ubi.toString(), r.getAttribute(TerceroDuDirDS.Fields.id_mt_ubi.toString()));
						// Fixed address type id "2" for this row.
						terceroDuDir.setAttribute(TerceroDuDirDS.Fields.id_tip_dir.toString(), "2");
						terceroDuDir.setAttribute(TerceroDuDirDS.Fields.direccion.toString(), record.getAttribute(TerceroDuDirDS.Fields.direccion.toString()));
						terceroDuDir.setAttribute(TerceroDuDirDS.Fields.tel.toString(), record.getAttribute(TerceroDuDirDS.Fields.tel.toString()));
						terceroDuDir.setAttribute(TerceroDUDS.Fields.id_pais.toString(), record.getAttribute(TerceroDUDS.Fields.id_pais.toString()));
						terceroDuDir.setAttribute(TerceroDUDS.Fields.ciudad.toString(), record.getAttribute(TerceroDUDS.Fields.ciudad.toString()));
						terceroDuDir.setAttribute(TerceroDUDS.Fields.mail.toString(), record.getAttribute(TerceroDUDS.Fields.mail.toString()));
						terceroDuDir.setAttribute(TerceroDuDirDS.Fields.coddepto.toString(), record.getAttributeAsString(DepartamentoTerDS.Fields.coddepto.toString()));
						// The address row is stored as active and as the principal one.
						terceroDuDir.setAttribute(TerceroDuDirDS.Fields.estado.toString(), true);
						terceroDuDir.setAttribute(TerceroDuDirDS.Fields.principal.toString(), true);
						
						TerceroDuDirDS.getInstance().addData(terceroDuDir,new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								if ( response.getStatus()!=DSResponse.STATUS_SUCCESS )
									return;
								
								// Shown only after all three inserts have succeeded.
								AlertMessagePanel.getInstance().warningMessage("Tercero Guardado Exitosamente");
							}
						});
					}
				});
				// Runs as soon as the TerceroDUDS insert has been sent, not after it finishes, so
				// the form is reset and the parent invoked while both secondary inserts may still
				// be pending.
				getFilterForm().editNewRecord();
				// When the form was opened from a parent, the action is set to NINGUNA and control
				// returns to the parent.
				if( getPadre() != null ){
					setAccionItem(ConstanteItem.NINGUNA);
					invocarPadre();
				}
			}
		};
	}
}
