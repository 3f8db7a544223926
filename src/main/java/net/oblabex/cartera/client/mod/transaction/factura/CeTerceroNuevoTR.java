/*
 * Builds a form that creates a new tercero and saves it in three chained asynchronous steps.
 * defineReplaceFieldItem creates the items and iniciar configures them. The show-if condition on
 * primerNombre then switches the form between a company layout with razon social and a person
 * layout with names whenever the tercero type changes. On submit, eventoFiltrarTransaction copies
 * the form into the record field and saves through TerceroLigeroDS. callbackTercero then adds a
 * TerceroDUDS row for the new id, and that add's callback adds a TerceroDuDirDS address row, whose
 * own callback copies the id, mail, address and phone into items supplied through the setters.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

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
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.IsIntegerValidator;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.DepartamentoDS;
import net.oblabex.cartera.client.ds.NaturalezaJuridicaDS;
import net.oblabex.cartera.client.ds.TerceroDUDS;
import net.oblabex.cartera.client.ds.TerceroDuDirDS;
import net.oblabex.cartera.client.ds.TerceroLigeroDS;
import net.oblabex.cartera.client.ds.TipoTerceroDS;
import net.oblabex.cartera.client.mod.cc.CCTipoDocTercero;
import net.oblabex.cartera.client.mod.cc.CcDepartamento;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcNaturalezaJuridica;
import net.oblabex.cartera.client.mod.cc.CcPais;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoTercero;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.client.util.winModal.WinModalError;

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
    private CcDepartamento departamento;
    private CcPais pais;
    
    private BooleanItem estado;
    private CcNaturalezaJuridica naturalezaJuridica;
    
    /**
     * True when the selected type uses razon social. It is set by conRazonSocial, sinRazonSocial
     * and valoresIniciales, and read at save time to decide whether razonSocial is built from the
     * name parts.
     */
    private boolean usaRazonSocial;
    /**
     * Created once in iniciar and passed to every saveData call made on submit.
     */
    private DSCallback callbackTercero;
    /**
     * Copy of the form values taken at save time, with coddepto padded. The chained callbacks read
     * it after the form has already been reset, and each new save replaces it.
     */
    private Record record;

    /**
     * These four items come from outside through the setters and must be set before a save
     * finishes, because the last callback writes into them.
     */
    private CcMaeTer cliente;
    private CcTextItem mail_envio;
    private CcTextItem direccion_actualiza;
    private CcTextItem telefono_actualiza;
    /**
     * Id of the saved main record, kept in a field so the innermost callback can put it into
     * cliente.
     */
    private String idmaeter;
    
    public CeTerceroNuevoTR() {
        // Every saveData call on the filter form goes to TerceroLigeroDS.
        super(TerceroLigeroDS.getinstance());
        iniciar();
    }

    // Gives the callbacks outside this class access to the record being saved
    static Record getRecord(CeTerceroNuevoTR tercero) {
        return tercero.record;
    }
  
/**
 * Dereferences items that are assigned only in defineReplaceFieldItem, so that method must have
 * run before the constructor reaches this call.
 */
private void iniciar(){
        setTitulo("Crear Tercero");
        getFilterForm().setGroupTitle("Nuevo");
        
        tipoTercero.setColSpan(4);
        // tipoDocumento was built with tipoTercero, so its choices depend on the type. A type
        // change therefore drops the old document type and reloads the legal nature.
        tipoTercero.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
                tipoDocumento.clearValue();
                cargarNaturalezaJuridica();
            }
        });
        tipoTercero.setRequired(true);
        // Redrawing on change reruns the show-if condition on primerNombre, which switches the
        // layout.
        tipoTercero.setRedrawOnChange(true);
        tipoDocumento.setRequired(true);
        tipoDocumento.setOnClickClear(true);
        tipoDocumento.setColSpan(4);
        
        // The key filter allows only digits to be typed, and the integer validator checks the
        // whole value when the form validates.
        documento.setKeyPressFilter("[0-9]");
        documento.setRequired(true);
        documento.setValidators(new IsIntegerValidator());

        digitoVerificacion.setWidth(50);
        digitoVerificacion.setShowTitle(false);
        // The mask limits the verification digit to a single digit.
        digitoVerificacion.setMask("#");

        razonSocial.setWidth(720);
        razonSocial.setColSpan(4);
        direccion.setRequired(true);
        telefono.setRequired(true);
        ciudad.setRequired(true);
        mail.setRequired(true);
        departamento.setRequired(true);
        pais.setRequired(true);

        // Placeholder defaults let these required contact fields pass validation when the user has
        // nothing to enter.
        direccion.setDefaultValue("N/A");
        telefono.setDefaultValue("0");
        ciudad.setDefaultValue("N/A");
        mail.setDefaultValue("N/A");        
        
        
        // Clicking the country blanks the country and department defaults, so a later
        // editNewRecord leaves them empty instead of restoring the initial pair. valoresIniciales
        // puts the defaults back.
        pais.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                pais.setDefaultValue("");
                departamento.setDefaultValue("");                
                departamento.clearValue();
            }
        });
       
       defineCallBackTercero();
    }
    
    
    /**
     * Fetches natures with es_pos true for the selected type and takes id_nat_jur from the first
     * record returned. With no type selected, it only clears the item.
     */
    protected void cargarNaturalezaJuridica(){
        if(tipoTercero.getSelectedRecord() == null){
            naturalezaJuridica.clearValue();
            return;
        }
        Criteria cri = new Criteria(NaturalezaJuridicaDS.Fields.es_pos.toString(), Estado.TRUE.getEstado());
        cri.addCriteria(NaturalezaJuridicaDS.Fields.id_tip_ter.toString(), tipoTercero.getValueAsString());
        NaturalezaJuridicaDS.getInstance().fetchData(cri, new DSCallback() {            
            @Override
            public void execute(DSResponse response, Object rawData, DSRequest request) {
                // Only a successful response changes the value; on failure the previous value
                // stays.
                if(response.getStatus() == DSResponse.STATUS_SUCCESS){
                    naturalezaJuridica.setValue(response.getData()[0].getAttribute(NaturalezaJuridicaDS.Fields.id_nat_jur.toString()));
                }
            }
        });
    }

    /**
     * Creates every item and returns them in display order. The fields that iniciar and the other
     * methods use are assigned only here.
     */
    protected FormItem[] defineReplaceFieldItem() {
        Collection<FormItem> items = new ArrayList<FormItem>();
        
        tipoTercero = new CcTipoTercero();
        naturalezaJuridica = new CcNaturalezaJuridica();
        // tipoDocumento receives tipoTercero so that its choices follow the selected type.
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
        // The contact items are named with literals. The save callbacks read the same values from
        // record through the TerceroDUDS and TerceroDuDirDS field enums, so these names must match
        // those keys.
        direccion = new CcTextItem("direccion", "Dirección");
        telefono = new CcTextItem("tel", "Teléfono");
        telefono.setLength(20);
        telefono.setWidth(200);
        telefono.setKeyPressFilter("[0-9]");

        ciudad = new CcTextItem("ciudad", "Ciudad");
        ciudad.setLength(50);
        mail = new CcTextItem("mail", "Email");
        
        pais = new CcPais();
        departamento =  new CcDepartamento();
        
        // departamento is filtered by pais, so a country change drops the chosen department and
        // reloads the list for the new country.
        pais.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
                departamento.setDefaultValue("");
                departamento.clearValue();
                departamento.fetchData();
            }
        });

        departamento.addItemFiltro(pais);
            
        // Initial country and department. valoresIniciales sets the same pair again whenever no
        // type is selected.
        departamento.setDefaultValue("11");
        pais.setDefaultValue(49);
        estado = new BooleanItem("estado_ter", "Estado");
        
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
        
        
        // Besides deciding whether primerNombre shows, the condition sets the whole layout. With
        // no type selected it resets to initial values, a razon_soc of 0 gives the person layout,
        // and any other value gives the company layout. For example, razon_soc 1 calls
        // conRazonSocial and returns false, hiding primerNombre.
        primerNombre.setShowIfCondition(new FormItemIfFunction() {            
            @Override
            public boolean execute(FormItem item, Object value, DynamicForm form) {
                Record r = tipoTercero.getSelectedRecord();
                if(r == null){
                    valoresIniciales();
                    return false;
                }
                if(r.getAttributeAsInt(TipoTerceroDS.Fields.razon_soc.toString()) == 0){
                    sinRazonSocial();
                    return true;
                }else{
                    conRazonSocial();
                    return false;
                }
            }
        });
        return items.toArray(new FormItem[0]);
    }
    
    /**
     * Company layout: razonSocial and DV are shown and required, while the four name parts are
     * hidden, emptied and made optional.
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
        razonSocial.setRequired(true);
        primerNombre.setRequired(false);
        primerApellido.setRequired(false);
    }
    
    /**
     * Person layout: the names are shown, with first name and first surname required. razonSocial
     * and DV are emptied, and DV is disabled and optional, because eventoFiltrarTransaction builds
     * razonSocial from the names.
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
        
        //razon_sosial no disponible , entonces default true
        estado.setValue(true);
    }
    
    
    /**
     * State with no type chosen. Company and name fields are cleared and hidden (primerNombre is
     * hidden by the caller returning false), and naturalezaJuridica is disabled and hidden. estado
     * becomes true, and the default country and department are restored before the department list
     * reloads.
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
        estado.setValue(true);        
        departamento.setDefaultValue("11");
        pais.setDefaultValue(49);
        departamento.fetchData();
    }

    @Override
    public void eventoFiltrarTransaction() {
    	record = getFilterForm().getValuesAsRecord();
        
        String coddepto = departamento.getValueAsString();
        // Pads a one-digit department code to two digits, so "5" becomes "05"; longer codes pass
        // unchanged.
        if (coddepto.length()==1) {
			coddepto = "0"+coddepto;
		}
        
        record.setAttribute(DepartamentoDS.Fields.coddepto.toString(), coddepto);
        
    	// In the person layout, razonSocial is built from the non-null name parts, each trimmed:
    	// "Ana", null, "Diaz", "Ruiz" gives "Ana Diaz Ruiz". A null second surname leaves a
    	// trailing space. The value goes into the item after the record copy was taken, so
    	// saveData sends it but record lacks it.
    	if(!usaRazonSocial){
            String cad = "";
            if(primerNombre.getValue() != null){
                cad += primerNombre.getValueAsString().trim() + " ";
            }
            if(segundoNombre.getValue() != null){
                cad += segundoNombre.getValueAsString().trim() + " ";
            }
            if(primerApellido.getValue() != null){
                cad += primerApellido.getValueAsString().trim() + " ";
            }
            if(segundoApellido.getValue() != null){
                cad += segundoApellido.getValueAsString().trim();
            }
            razonSocial.setValue(cad);
        }
        getFilterForm().saveData(callbackTercero);
    }

    
    /**
     * On failure the error is shown and the form starts a new record. On success a TerceroDUDS row
     * is added for the new id_mae_ter, using country, city, department and mail from record.
     */
    private void defineCallBackTercero(){
        callbackTercero = new DSCallback() {
            
            @Override
            public void execute(DSResponse response, Object rawData, DSRequest request) {
                if(response.getStatus() != DSResponse.STATUS_SUCCESS){
                    WinModalError.mostrarMensaje(response, rawData, request);
                    getFilterForm().editNewRecord();
                    return;
                }
                Record r = response.getData()[0];
                Record terceroDU = new Record();
                // Kept in a field because the innermost callback needs this id.
                idmaeter = r.getAttribute(TerceroDUDS.Fields.id_mae_ter.toString()); 
                terceroDU.setAttribute(TerceroDUDS.Fields.id_mae_ter.toString(), r.getAttribute(TerceroDUDS.Fields.id_mae_ter.toString()));
                terceroDU.setAttribute(TerceroDUDS.Fields.id_pais.toString(), record.getAttribute(TerceroDUDS.Fields.id_pais.toString()));
                terceroDU.setAttribute(TerceroDUDS.Fields.ciudad.toString(), record.getAttribute(TerceroDUDS.Fields.ciudad.toString()));
                terceroDU.setAttribute(TerceroDUDS.Fields.copdepto.toString(), record.getAttributeAsString(DepartamentoDS.Fields.coddepto.toString()));
                terceroDU.setAttribute(TerceroDUDS.Fields.mail.toString(), record.getAttributeAsString(TerceroDUDS.Fields.mail.toString()));
                TerceroDUDS.getInstance().addData(terceroDU, new DSCallback() {
                    
                    @Override
                    public void execute(DSResponse response, Object rawData, DSRequest request) {
                        WinModalError.mostrarMensaje(response, rawData, request);
                        if(response.getStatus() != DSResponse.STATUS_SUCCESS){
                            return;
                        }
                        // r is now the TerceroDUDS response, and its id_mt_ubi links the new
                        // address row.
                        Record r = response.getData()[0];
                        Record terceroDuDir = new Record();
                        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.id_mt_ubi.toString(), r.getAttribute(TerceroDuDirDS.Fields.id_mt_ubi.toString()));
                        // The address type is fixed at "2", and the row is marked active and
                        // principal.
                        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.id_tip_dir.toString(), "2");
                        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.direccion.toString(), record.getAttribute(TerceroDuDirDS.Fields.direccion.toString()));
                        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.tel.toString(), record.getAttribute(TerceroDuDirDS.Fields.tel.toString()));
                        terceroDuDir.setAttribute(TerceroDUDS.Fields.id_pais.toString(), record.getAttribute(TerceroDUDS.Fields.id_pais.toString()));
                        terceroDuDir.setAttribute(TerceroDUDS.Fields.ciudad.toString(), record.getAttribute(TerceroDUDS.Fields.ciudad.toString()));
                        terceroDuDir.setAttribute(TerceroDUDS.Fields.mail.toString(), record.getAttribute(TerceroDUDS.Fields.mail.toString()));
                        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.coddepto.toString(), record.getAttributeAsString(DepartamentoDS.Fields.coddepto.toString()));
                        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.estado.toString(), true);
                        terceroDuDir.setAttribute(TerceroDuDirDS.Fields.principal.toString(), true);
                        TerceroDuDirDS.getInstance().addData(terceroDuDir, new DSCallback() {
                            
                            @Override
                            public void execute(DSResponse response, Object rawData, DSRequest request) {
                                WinModalError.mostrarMensaje(response, rawData, request);
                                if(response.getStatus() != DSResponse.STATUS_SUCCESS){
                                    return;
                                }
                                // The success message and the outside items are filled only after
                                // all three adds have succeeded.
                                AlertMessagePanel.getInstance().warningMessage("Tercero Guardado Exitosamente"); 
                                
                                cliente.setValue(idmaeter);  
                                mail_envio.setValue(record.getAttribute(TerceroDUDS.Fields.mail.toString())); 
                                direccion_actualiza.setValue(record.getAttribute(TerceroDuDirDS.Fields.direccion.toString())); 
                                telefono_actualiza.setValue(record.getAttribute(TerceroDuDirDS.Fields.tel.toString())); 
                                
                            }
                        });
                        
                    }
                });
                // addData is asynchronous, so the form resets and the parent is invoked right
                // after the TerceroDUDS add is sent, before the address row is saved. The nested
                // callbacks therefore read the record field rather than the form.
                getFilterForm().editNewRecord();
                // With a parent, the item action is set to NINGUNA before invocarPadre; without
                // one, the form just stays on its new record.
                if(getPadre() != null){
                	setAccionItem(ConstanteItem.NINGUNA);
                	invocarPadre();               	
                }
            }
        };
    }


	/**
	 * Accessors for the outside items that the last save callback fills.
	 */
	public CcMaeTer getCliente() {
		return cliente;
	}


	public void setCliente(CcMaeTer cliente) {
		this.cliente = cliente;
	}


	public CcTextItem getMail_envio() {
		return mail_envio;
	}


	public void setMail_envio(CcTextItem mail_envio) {
		this.mail_envio = mail_envio;
	}


	public CcTextItem getDireccion_actualiza() {
		return direccion_actualiza;
	}


	public void setDireccion_actualiza(CcTextItem direccion_actualiza) {
		this.direccion_actualiza = direccion_actualiza;
	}


	public CcTextItem getTelefono_actualiza() {
		return telefono_actualiza;
	}


	public void setTelefono_actualiza(CcTextItem telefono_actualiza) {
		this.telefono_actualiza = telefono_actualiza;
	}
}
