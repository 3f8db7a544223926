/*
 * Lets the user edit the contact and location data of an existing third party (tercero) and saves
 * it in two chained writes. secuenciaTransaction starts the flow. It stores the new address, phone
 * and mail on the POS side, fetches the full POS record and loads it into the form through
 * actualizarEstadoItem. If any contact field is still blank, it shows the form.
 * eventoFiltrarTransaction then writes the main data record, and actualizarTerceroDU and
 * actualizarTerceroDuDir write the address record from its callback and finish. The fields record,
 * id_mae_ter, id_mt_ubi and id_ubi_dir carry state between these asynchronous steps, so each step
 * relies on the one before having filled them.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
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
import net.oblabex.cartera.client.mod.cc.CCTipoDocTercero;
import net.oblabex.cartera.client.mod.cc.CcDepartamento;
import net.oblabex.cartera.client.mod.cc.CcNaturalezaJuridica;
import net.oblabex.cartera.client.mod.cc.CcPais;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoTercero;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Form transaction bound to TerceroLigeroDS whose identity fields are read-only, so only address,
 * phone, city, country, department and mail can be changed.
 */
public class CeTerceroActualizarTR extends FormularioDataSourceTR{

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
    private CcDepartamento departamento;
    private CcNaturalezaJuridica naturalezaJuridica;
    /**
     * Set from usa_rac_soc in actualizarEstadoItem; true shows the business-name layout, false the
     * personal-name layout and makes eventoFiltrarTransaction build a name string.
     */
    private boolean usaRazonSocial;
    /**
     * Form values captured at the start of eventoFiltrarTransaction and read again in
     * actualizarTerceroDU, after the first write returns, to build the address record.
     */
    private Record record;
	/**
	 * Post-sequence handed in by secuenciaTransaction; when null, actualizarTerceroDuDir only
	 * returns to the parent, and only if there is one.
	 */
	private PostSecuencia secuenciaActualizacion;
	/**
	 * Third-party id taken from getObjetoItem in secuenciaTransaction and sent as the key of the
	 * main data record.
	 */
	private int id_mae_ter;
	
	/**
	 * Id of the main data record loaded by actualizarEstadoItem; null makes
	 * eventoFiltrarTransaction add a new record instead of updating.
	 */
	private String id_mt_ubi;
	/**
	 * Id of the address record; null makes actualizarTerceroDU add the address, otherwise it is
	 * updated.
	 */
	private String id_ubi_dir;
	/**
	 * New values set by the caller before secuenciaTransaction; they are sent in the POS update
	 * and also override the fetched record.
	 */
	private String direccion_nueva;

	private String telefono_nueva;

	private String mail_nueva;

	public String getDireccion_nueva() {
		return direccion_nueva;
	}

	public void setDireccion_nueva(String direccion_nueva) {
		this.direccion_nueva = direccion_nueva;
	}

	public String getTelefono_nueva() {
		return telefono_nueva;
	}

	public void setTelefono_nueva(String telefono_nueva) {
		this.telefono_nueva = telefono_nueva;
	}

	public String getMail_nueva() {
		return mail_nueva;
	}

	public void setMail_nueva(String mail_nueva) {
		this.mail_nueva = mail_nueva;
	}

	public CeTerceroActualizarTR() {
        super(TerceroLigeroDS.getinstance());
        iniciar();
    }

    /**
     * Uses the items created in defineReplaceFieldItem, so those must already exist when this
     * runs. Every identity item is disabled here, and the required flags apply only to the
     * editable contact and location items.
     */
    private void iniciar() {
        setTitulo("Actualizar Tercero");
        getFilterForm().setGroupTitle("Editar");
        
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

        tipoTercero.disable();
        naturalezaJuridica.disable();
        naturalezaJuridica.setVisible(false);
        tipoDocumento.disable();
        tipoDocumento.setVisible(false);
        
        documento.disable();
        digitoVerificacion.disable();
        razonSocial.disable();
        primerNombre.disable();
        segundoNombre.disable();
        primerApellido.disable();
        segundoApellido.disable();
    }
    
    /**
     * Restricts the department list to the selected country's id_pais and reloads it.
     */
    protected void cargarDepartamento(){
    	departamento.addAttributeFilter("id_pais", pais.getAttributeAsString("id_pais"));
    	departamento.fetchData();
    }
    
    @Override
    protected FormItem[] defineReplaceFieldItem() {
        Collection<FormItem> items = new ArrayList<FormItem>();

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
        departamento = new CcDepartamento();
        pais = new CcPais();
        // Clearing the department on a country change stops a department from the old country from
        // being kept with the new one.
        pais.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				departamento.clearValue();
			}
		});
        departamento.addItemFiltro(pais);
        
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
        return items.toArray(new FormItem[] {});
    }

    @Override
    public void eventoFiltrarTransaction() {
        // Snapshot taken before the department code is normalised; the padded code is written back
        // into it below.
        record = getFilterForm().getValuesAsRecord();
        
        // El codigo de departamento se envia con dos digitos
        String coddepto = departamento.getValueAsString();
        // Example: a department value of "5" becomes "05", while "11" is left as is.
        if (coddepto.length() == 1) {
            coddepto = "0" + coddepto;
        }
        
        record.setAttribute(DepartamentoDS.Fields.coddepto.toString(), coddepto);
        
        // For natural persons, joins the non-null name parts, each trimmed and followed by a space
        // except the last, into the business-name item. For example, "Ana", null, "Ruiz", "Gomez"
        // gives "Ana Ruiz Gomez".
        if (!usaRazonSocial) {
        	
            String cad = "";
        	if(this.primerNombre.getValue() != null)
        		cad = cad + this.primerNombre.getValueAsString().trim() + " ";
        	if(this.segundoNombre.getValue() != null)
        		cad = cad + this.segundoNombre.getValueAsString().trim() + " ";
        	if(this.primerApellido.getValue() != null)
        		cad = cad + this.primerApellido.getValueAsString().trim() + " ";
        	if(this.segundoApellido.getValue() != null)
        		cad = cad + this.segundoApellido.getValueAsString().trim();
        	
        	this.razonSocial.setValue(cad);
        }
        
        // Main data record holding the key, country, city, mail and padded department code;
        // whether it is added or updated depends on id_mt_ubi.
        Record terceroDU = new Record();

        terceroDU.setAttribute(TerceroDUDS.Fields.id_mae_ter.toString(), this.id_mae_ter);
        terceroDU.setAttribute(TerceroDUDS.Fields.id_pais.toString(), record.getAttribute(TerceroDUDS.Fields.id_pais.toString()));
        terceroDU.setAttribute(TerceroDUDS.Fields.ciudad.toString(), record.getAttribute(TerceroDUDS.Fields.ciudad.toString()));
        terceroDU.setAttribute(TerceroDUDS.Fields.mail.toString(), record.getAttribute(TerceroDUDS.Fields.mail.toString()));
        terceroDU.setAttribute(TerceroDUDS.Fields.copdepto.toString(), record.getAttributeAsString(DepartamentoDS.Fields.coddepto.toString()));
        
        terceroDU.setAttribute(TerceroDUDS.Fields.id_mt_ubi.toString(), this.id_mt_ubi);
        
        if(this.id_mt_ubi == null)
        	TerceroDUDS.getInstance().addData(terceroDU, new DSCallback() {
    			
    			@Override
    			public void execute(DSResponse response, Object rawData, DSRequest request) {
    				actualizarTerceroDU(response, rawData, request);
    			}
    		});
        else 
    		TerceroDUDS.getInstance().updateData(terceroDU, new DSCallback() {
    					
    			@Override
    			public void execute(DSResponse response, Object rawData, DSRequest request) {
    				actualizarTerceroDU(response, rawData, request);
    			}
    		});
    }
    
    /**
     * Second step, run from the callback of the main data write. A non-zero status (a failure)
     * stops here, so no address is written.
     */
    protected void actualizarTerceroDU(DSResponse response, Object rawData, DSRequest request){
    	WinModalError.mostrarMensaje(response, rawData, request);
    	if(response.getStatus() != 0)
    		return;
    	
    	// The id_mt_ubi comes from the returned record rather than the field, so a freshly added
    	// main record still gets its new id linked to the address.
    	Record registro = response.getData()[0];
    	Record terceroDuDir = new Record();
    	terceroDuDir.setAttribute(TerceroDuDirDS.Fields.id_mt_ubi.toString(), registro.getAttribute(TerceroDuDirDS.Fields.id_mt_ubi.toString()));
    	terceroDuDir.setAttribute(TerceroDuDirDS.Fields.id_tip_dir.toString(), "2");
    	terceroDuDir.setAttribute(TerceroDuDirDS.Fields.direccion.toString(), record.getAttribute(TerceroDuDirDS.Fields.direccion.toString()));
    	terceroDuDir.setAttribute(TerceroDuDirDS.Fields.tel.toString(), record.getAttribute(TerceroDuDirDS.Fields.tel.toString()));
    	terceroDuDir.setAttribute(TerceroDUDS.Fields.id_pais.toString(), record.getAttribute(TerceroDUDS.Fields.id_pais.toString()));
    	terceroDuDir.setAttribute(TerceroDUDS.Fields.ciudad.toString(), record.getAttribute(TerceroDUDS.Fields.ciudad.toString()));
    	terceroDuDir.setAttribute(TerceroDUDS.Fields.mail.toString(), record.getAttribute(TerceroDUDS.Fields.mail.toString()));
    	terceroDuDir.setAttribute(TerceroDuDirDS.Fields.coddepto.toString(), record.getAttributeAsString(DepartamentoDS.Fields.coddepto.toString()));
    	// The address is saved as active and as the principal one.
    	terceroDuDir.setAttribute(TerceroDuDirDS.Fields.estado.toString(), true);
    	terceroDuDir.setAttribute(TerceroDuDirDS.Fields.principal.toString(), true);
    	
    	terceroDuDir.setAttribute(TerceroDuDirDS.Fields.id_ubi_dir.toString(), this.id_ubi_dir);
    	
    	if(this.id_ubi_dir == null)
    		TerceroDuDirDS.getInstance().addData(terceroDuDir, new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
					actualizarTerceroDuDir(response, rawData, request);
				}
			});
    	else
    		TerceroDuDirDS.getInstance().updateData(terceroDuDir, new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
					actualizarTerceroDuDir(response, rawData, request);
				}
			});
    	
    }
    
	/**
	 * Last step. On success it reports, clears the form for a new record, runs the post-sequence
	 * if one was given, and hands control back to the parent.
	 */
	protected void actualizarTerceroDuDir(DSResponse response, Object rawData, DSRequest request){
    	WinModalError.mostrarMensaje(response, rawData, request);
    	if(response.getStatus() != 0)
    		return;
    	AlertMessagePanel.getInstance().warningMessage("Tercero Actualizado Exitosamente");
    	getFilterForm().editNewRecord();

		// Without a post-sequence, the item only returns to the parent when a parent exists. With
		// one, it runs its actions first and then returns to the parent.
		if (secuenciaActualizacion == null) {
			if(getPadre() != null){
			setAccionItem(ConstanteItem.NINGUNA);
	    	invocarPadre();
			}
		} else {
			secuenciaActualizacion.accionesPostSecuencia();
			setAccionItem(ConstanteItem.NINGUNA);
	    	invocarPadre();
		}
    	
    }

    @Override
    public void actualizarEstadoItem() {
        super.actualizarEstadoItem();
        if (getRecordItem() == null) {
            return;
        }

        Record registroItem = getRecordItem();

        tipoTercero.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.id_tip_ter.toString()));
        naturalezaJuridica.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.id_nat_jur.toString()));
        tipoDocumento.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.id_tipo_doc.toString()));
        documento.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.num_doc.toString()));
        digitoVerificacion.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.dv.toString()));
        razonSocial.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.razon_soc.toString()));
        primerNombre.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.pnombre.toString()));
        segundoNombre.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.snombre.toString()));
        primerApellido.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.papellido.toString()));
        segundoApellido.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.sapellido.toString()));
        direccion.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.direccion.toString()));
        telefono.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.tel.toString()));
        
        ciudad.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.ciudad.toString()));
        pais.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.id_pais.toString()));
        mail.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.mail.toString()));
        departamento.setValue(registroItem.getAttribute(TerceroDuDuDirDS.Fields.coddepto.toString()));
        
        // The name layout is switched last because sinRazonSocial reads the loaded first surname
        // to decide whether the name fields can be edited.
        usaRazonSocial = registroItem.getAttributeAsBoolean(TerceroDuDuDirDS.Fields.usa_rac_soc.toString());
        getFilterForm().getItem(TerceroLigeroDS.Fields.estado_ter.toString()).setValue(registroItem.getAttributeAsBoolean(TerceroDuDuDirDS.Fields.estado_ter.toString()));
        
        id_mt_ubi = registroItem.getAttribute(TerceroDuDuDirDS.Fields.id_mt_ubi.toString());
        id_ubi_dir = registroItem.getAttribute(TerceroDuDuDirDS.Fields.id_ubi_dir.toString());
        if (usaRazonSocial) {
            conRazonSocial();
        } else {
            sinRazonSocial();
        }
    }

	@Override
	public void secuenciaTransaction(ConstanteItem accion, PostSecuencia postSecuencia) {
		super.secuenciaTransaction(accion, postSecuencia);
		super.secuenciaTransaction(accion, postSecuencia);
		secuenciaActualizacion = postSecuencia;

		switch (accion) {

		case ACTUALIZAR:
			// The object item must be an Integer id for this cast to succeed.
			id_mae_ter = (Integer) getObjetoItem();
			Record actualiza_tercero =  new Record();
			actualiza_tercero.setAttribute("id_mae_ter", id_mae_ter);
			actualiza_tercero.setAttribute("mail", mail_nueva);
			actualiza_tercero.setAttribute("direccion", direccion_nueva);
			actualiza_tercero.setAttribute("tel", telefono_nueva);
			// Update of the POS contact data carrying the new mail, address and phone together
			// with tag_actualiza_pos set to 1.
			actualiza_tercero.setAttribute("tag_actualiza_pos", 1);
			TerceroDUDS.getInstance().updateData(actualiza_tercero, new DSCallback() {

				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					WinModalError.mostrarMensaje(response, rawData, request);
					

					// After showing any message from that update, fetches this third party's
					// record flagged as POS.
					Criteria criteria = new Criteria();
					criteria.addCriteria(TerceroDuDuDirDS.Fields.id_mae_ter.toString(), id_mae_ter);
					criteria.addCriteria(TerceroDuDuDirDS.Fields.es_pos.toString(), Estado.TRUE.getEstado());

					
					TerceroDuDuDirDS.getInstance().fetchData(criteria, new DSCallback() {
						
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							
							if (response.getStatus() != 0) {
								return;
							}
							
							// No POS record means the client cannot be used for POS, so the user
							// is warned and, on closing the warning, sent back to the parent.
							if(response.getData().length == 0){
								SC.warn("Cliente no valido para POS, por favor elegir un Cliente diferente.", new BooleanCallback() {
									
									@Override
									public void execute(Boolean value) {
										setAccionItem(ConstanteItem.NINGUNA);
										invocarPadre();
									}
								});
								return;
							}
							
							// The first returned record is used, with the new contact values
							// written over the fetched ones before it is loaded into the form.
							Record record = response.getData()[0];
							record.setAttribute(TerceroDuDuDirDS.Fields.direccion.toString(), direccion_nueva);
				            record.setAttribute(TerceroDuDuDirDS.Fields.tel.toString(), telefono_nueva);
				            record.setAttribute(TerceroDuDuDirDS.Fields.mail.toString(), mail_nueva);
				            
				            // A city stored as the literal text "null" is turned into an empty
				            // string, so the blank check below treats it as missing.
				            if("null".equals(record.getAttribute(TerceroDuDuDirDS.Fields.ciudad.toString())))
				            	record.setAttribute(TerceroDuDuDirDS.Fields.ciudad.toString(), "");

				            setRecordItem(record);
				            actualizarEstadoItem();
				            
							// If any of address, phone, city or mail is null or empty, the form is
							// shown for the user to complete. Otherwise nothing needs editing and
							// only the post-sequence runs. For example, a new phone of "" has
							// length 0 and opens the form.
							if(record.getAttribute(TerceroDuDuDirDS.Fields.direccion.toString()) == null 
									|| record.getAttribute(TerceroDuDuDirDS.Fields.tel.toString()) == null 
									|| record.getAttribute(TerceroDuDuDirDS.Fields.ciudad.toString()) == null
									|| record.getAttribute(TerceroDuDuDirDS.Fields.mail.toString()) == null
									){
								actualizarTercero (record);
							}else{
								
								if(record.getAttribute(TerceroDuDuDirDS.Fields.direccion.toString()).length() == 0 
										|| record.getAttribute(TerceroDuDuDirDS.Fields.tel.toString()).length() == 0 
										|| record.getAttribute(TerceroDuDuDirDS.Fields.ciudad.toString()).length() == 0 
										|| record.getAttribute(TerceroDuDuDirDS.Fields.mail.toString()).length() == 0){
									actualizarTercero (record);
								} else{
									if(secuenciaActualizacion != null){
										secuenciaActualizacion.accionesPostSecuencia();
									}
									
								}
								
								
							}
				            
							
						}
						
					});
				}
				
			});
			break;

		}
		
	}
	
	/**
	 * Minimises the parent window and brings this form to the front so the user can fill in the
	 * missing data.
	 */
	protected void actualizarTercero(Record tercero){

		getPadre().minimizar();
		showPrincipalLayout(null);
		maximizar();
	}

    /**
     * Business-name layout: hides and clears the four personal-name items and makes the
     * verification digit required and editable.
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
     * Personal-name layout: hides and clears the business name and verification digit and requires
     * the first name and first surname.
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
        
        // The name items can be edited only when no first surname was loaded. A record that
        // already has one keeps all four name items locked.
        if(primerApellido.getValue() == null){
        	 primerNombre.enable();
        	 segundoNombre.enable();
        	 primerApellido.enable();
        	 segundoApellido.enable();
        }else{
        	primerNombre.disable();
       	 	segundoNombre.disable();
       	 	primerApellido.disable();
       	 	segundoApellido.disable();
        }
    }
}
