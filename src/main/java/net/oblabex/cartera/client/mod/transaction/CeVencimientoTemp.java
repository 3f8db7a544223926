/*
 * Runs an edit form for recording one payment against a single due item that a parent module hands
 * in, and returns the result to that parent. obtieneDatosDePadre stores the item, the available
 * credit and a support date, switches the form between a local and a foreign currency layout, and
 * rebuilds a header of detail viewers. Blur and change handlers call condicionesTipoMoneda, which
 * fills the derived payment, foreign amount and exchange difference fields. Save validates the
 * amounts and sets entregaDatosPadre before invocarPadre, so defineDatosParaPadre returns the
 * detail record. Cancel clears that flag, so the parent receives null.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.viewer.DetailViewer;
import com.smartgwt.client.widgets.viewer.DetailViewerField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.cartera.client.ds.query.VencimientosDS;
import net.oblabex.cartera.client.ds.transaccion.CreditoDetalleDS;
import net.oblabex.cartera.client.mod.winmodal.ModalTrm;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;

/**
 * The calculation, validation and export steps share state: recordVencimiento, monedaLocal,
 * trmCredito and trmDebito must be set by obtieneDatosDePadre, and for foreign currency by the TRM
 * lookup or edit, before the handlers fire.
 */
public class CeVencimientoTemp extends GenericTransaction {
	
	/**
     * Datos provenientes del modulo padre
     */
    private boolean datosPadre;
 
	/**
	 * Gate read by defineDatosParaPadre. It is set true only after eventoFiltrarTransaction passes
	 * every check, and false on cancel.
	 */
	private boolean entregaDatosPadre;
	
	/**
	 * Due item received from the parent. Validation, calculation and both viewers read it, and
	 * valoresViewer writes an extra "abonos" attribute onto it.
	 */
	private ListGridRecord recordVencimiento;

	private DetailViewer viewer;
	private DetailViewer viewer2;
	private DetailViewer viewer3;
	/**
	 * Header row holding the viewers. It is removed before each rebuild and on cancel, so the head
	 * layout holds at most one copy.
	 */
	private HLayout cabecera;

	/**
	 * Upper limit checked on save. It is compared with the total payment in local mode and with
	 * the gross amount in foreign mode.
	 */
	private double disponible;
	/**
	 * Exchange rate of the debit, parsed from the record. The foreign branch of
	 * condicionesTipoMoneda uses it to turn the foreign amount back into local currency.
	 */
	private double trmDebito;
	private int idTipoMoneda;

	private ListGridRecord creditoDetalle;
	
	/**
	 * condicionesFormItems dereferences these fields from the constructor, so generarFilterItems
	 * must already have assigned them before the constructor body runs.
	 */
	private CcTextItem valorBruto;
	private CcTextItem valorDeducciones;
	private CcTextItem valorAbono;
	private CcTextItem valorTrmCredito;
	private CcTextItem valorAbonoMe;
	private CcTextItem valorDiferenciaCambio;
	
	private CcTextItem observaciones;
	
	/**
	 * Taken from the record's "local" attribute. It selects the validation and calculation branch
	 * and is also sent to the parent.
	 */
	private boolean monedaLocal;		

	/**
	 * Credit exchange rate. The ModalTrm callback or the TRM changed handler sets it, and it is
	 * the divisor for the foreign amount.
	 */
	private Double trmCredito;

	/**
	 * Support date from the parent. It is used for the TRM lookup date and for the TRM field
	 * title.
	 */
	private Date fechaSoporte;

    public CeVencimientoTemp() {
        inicializar();
    }

    private void inicializar()
    {
    	// Turns the generic transaction screen into a save/cancel form. Button4 cancels and the
    	// filter button saves.
    	setTitulo("Editar Abono");

    	// Deshabilitar Botones
    	getJasperButton().setVisible(false);
    	getPdfButton().setVisible(false);
    	getExcelButton().setVisible(false);
    	
    	// Editar los botones
    	getButton4().setVisible(true);
    	getButton4().setTitle("Cancelar");
        getButton4().setIcon("./icon/cancel.png");

    	// Buttons 3 and 2 stay hidden, but their handlers switch between the local and foreign
    	// layouts.
    	getButton3().setVisible(false);
    	getButton3().setTitle("local");

    	getButton2().setVisible(false);
    	getButton2().setTitle("extranjera");
    	
    	getFiltrarButton().setTitle("Guardar Abono");
    	getFiltrarButton().setWidth(200); 
    	getFiltrarButton().setIcon("./icon/add.png");

    	getButton1().setVisible(false);
    	
    	// Titulo del Fomulario
    	getFilterForm().setGroupTitle("Editar Abono");
        
        // Stays false until obtieneDatosDePadre receives a non-null map, so maximizar hides the
        // header meanwhile.
        datosPadre=false;
        
        condicionesFormItems();
        
    }

  	public void maximizar()
  	{
	  	// Shows the form and results and hides the edit and foot areas. The header appears only
	  	// when parent data exists.
	  	showPrincipalLayout(null);
	  	showFilterLayout(null);
    	showResultadosLayout(null);
    	hideEditLayout(null);
    	hideFootLayout(null);
	  	if (getPadre()!=null && datosPadre){
		  	showHeadLayout(null);
		  	// In foreign currency the credit rate is fetched on open, because
		  	// condicionesTipoMoneda divides by trmCredito.
		  	if (!monedaLocal){
				//Llamar a ventana que traiga TRM
				ModalTrm trmCreditoConsulta=new ModalTrm(){
					// Writes both the visible field and trmCredito, because the calculation reads
					// the field variable rather than the form value.
					protected void setTrm(double i) {
						valorTrmCredito.setValue(i);
						trmCredito=i;
					}

					@Override
					public void eventoCancelar() {
						// Cancelling the rate lookup closes the whole edit the same way as the
						// Cancel button.
						eventoBoton4();
					}
				};
				trmCreditoConsulta.setIdTipoMoneda(idTipoMoneda);
				trmCreditoConsulta.setFechaConsultaTrm(fechaSoporte);
				// The lookup uses fechaSoporte from the parent instead of the process date.
				trmCreditoConsulta.setUsarFechaProceso(false);
				trmCreditoConsulta.consultaTrm();
		  	}
	  	}else {
		  	hideHeadLayout(null);
	  	}
  	}

    /**
     * Runs after invocarPadre. Returns null unless the last save passed validation; otherwise
     * returns a map whose RECORD entry is a fresh detail record.
     */
    public Map<ConstanteItem, Object> defineDatosParaPadre() {

        Map<ConstanteItem, Object> datos = new LinkedHashMap<ConstanteItem, Object>();

        if (!entregaDatosPadre) return null;
        
        // A new record is built on every call, so values left from an earlier export are not
        // carried over.
        creditoDetalle = new ListGridRecord();
        creditoDetalle.setAttribute(CreditoDetalleDS.Fields.id_vencimiento.toString(), recordVencimiento.getAttribute(VencimientosDS.Fields.id_vencimiento.toString()));
        // Empty form fields are skipped, so the parent sees those attributes as absent rather than
        // empty strings.
        if (valorBruto.getValue() != null) {
        	creditoDetalle.setAttribute(CreditoDetalleDS.Fields.valor_bruto.toString(), String.valueOf(valorBruto.getValue()));
        }
        if (valorDeducciones.getValue() != null) {
        	creditoDetalle.setAttribute(CreditoDetalleDS.Fields.valor_retenciones.toString(), String.valueOf(valorDeducciones.getValue()));
        }
        if (valorAbono.getValue() != null) {
        	creditoDetalle.setAttribute(CreditoDetalleDS.Fields.valor_abono.toString(), String.valueOf(valorAbono.getValue()));
        }
        creditoDetalle.setAttribute(CreditoDetalleDS.Fields.id_tip_mon.toString(), recordVencimiento.getAttribute(VencimientosDS.Fields.id_tip_mon.toString()));
        if (valorAbonoMe.getValue() != null) {
        	creditoDetalle.setAttribute(CreditoDetalleDS.Fields.valor_total_moneda.toString(), String.valueOf(valorAbonoMe.getValue()));
        }
        if (valorTrmCredito.getValue() != null) {
        	creditoDetalle.setAttribute(CreditoDetalleDS.Fields.trm_credito.toString(), String.valueOf(valorTrmCredito.getValue()));
        }
        if (valorDiferenciaCambio.getValue() != null) {
        	creditoDetalle.setAttribute(CreditoDetalleDS.Fields.diferencia_cambio.toString(), String.valueOf(valorDiferenciaCambio.getValue()));
        }
        if (observaciones.getValue() != null) {
        	creditoDetalle.setAttribute(CreditoDetalleDS.Fields.observaciones.toString(), String.valueOf(observaciones.getValue()));
        }
        
        // These three attributes are read with toString, so the parent's record must contain them.
        creditoDetalle.setAttribute("desc_corta_tipdeb", recordVencimiento.getAttribute("desc_corta_tipdeb").toString());
        creditoDetalle.setAttribute("sec_debito", recordVencimiento.getAttribute("sec_debito").toString());
        // Enviar el saldo del vencimiento
        creditoDetalle.setAttribute("saldo", recordVencimiento.getAttribute("saldo").toString());
        
        // Stored as a boolean, unlike the amount fields, which are stored as strings.
        creditoDetalle.setAttribute("monedaLocal", monedaLocal);
        datos.put(ConstanteItem.RECORD, creditoDetalle);
        
        return datos;
    }

    public void obtieneDatosDePadre(Map<ConstanteItem, Object> datos) {

        // A null map marks the screen as having no parent data, and the method leaves everything
        // else unchanged.
        if (datos == null) {
            datosPadre = false;
            return;
        }

        // datosPadre becomes true even when the keys checked below are missing.
        datosPadre = true;

        // All three keys are required. If any is absent, the previous record, limit and date stay
        // in place.
        if (!datos.containsKey(ConstanteItem.RECORD) ||
                !datos.containsKey(ConstanteItem.OBJECT) ||
                !datos.containsKey(ConstanteItem.DATE)) return;

        // Obtener Registro con datos del debito
        recordVencimiento = (ListGridRecord) datos.get(ConstanteItem.RECORD);
        
        // The OBJECT entry must be a Double, and the DATE entry a Date.
        disponible = (Double) datos.get(ConstanteItem.OBJECT);
        
        fechaSoporte = (Date) datos.get(ConstanteItem.DATE);
        

        //Construir valores y titulos
        if(recordVencimiento == null) return;
        
        if(recordVencimiento.getAttributes() == null) return;

        // Drops the previous header before a new one is built for this item.
        if (cabecera!=null) getHeadLayout().removeMember(cabecera);

        // Both attributes must hold numeric strings, or parsing throws before the layout changes.
        trmDebito = Double.valueOf(recordVencimiento.getAttribute(VencimientosDS.Fields.trm_debito.toString()));
        idTipoMoneda = Integer.valueOf(recordVencimiento.getAttribute(VencimientosDS.Fields.id_tip_mon.toString()));
        
        valorAbonoMe.setTitle("Valor Recibido en " + recordVencimiento.getAttribute(VencimientosDS.Fields.simbolo.toString()));
        
        // Applies the same field layout as eventoBoton3 or eventoBoton2, and also records the mode
        // in monedaLocal.
        if (recordVencimiento.getAttributeAsBoolean("local")){
        	monedaLocal=true;
            valorDeducciones.setColSpan(4);
            valorAbono.setColSpan(4);
            
            valorDeducciones.show();
            valorTrmCredito.setRequired(false);
            valorTrmCredito.hide();
            valorDiferenciaCambio.hide();
            valorAbonoMe.hide();
        }else {
        	monedaLocal=false;
            valorAbonoMe.setColSpan(4);
            valorDiferenciaCambio.setColSpan(4);
            
            valorDeducciones.hide();
            valorTrmCredito.setTitle("TRM " + ServicesPropertiesHandler.getInstance().formatDate(fechaSoporte));
            valorTrmCredito.setRequired(true);
            valorTrmCredito.show();
            valorAbonoMe.show();
            valorDiferenciaCambio.show();
        }
        
        DetailViewerField dvf = new DetailViewerField("espacio","");
        dvf.setType("separator");
        dvf.setHeight(10);
        // The first viewer shows the raw record through the TITULO fields.
        ListGridRecord[] record= new ListGridRecord[1];
        record[0]=recordVencimiento;
        
        viewer= new DetailViewer();
        viewer.setData(record);
        viewer.setWidth(200);
        viewer.setFields(titulosViewer("TITULO"));

        viewer2= new DetailViewer();
        // The second and third viewers show formatted copies built by valoresViewer, whose
        // attribute names match the titulosViewer fields.
        viewer2.setData(valoresViewer("LOCAL"));
        viewer2.setWidth(200);
        viewer2.setFields(titulosViewer("LOCAL"));

        viewer3= new DetailViewer();
        viewer3.setData(valoresViewer("EXTRANJERA"));
        viewer3.setWidth(200);
        viewer3.setFields(titulosViewer("EXTRANJERA"));

        cabecera = new HLayout();
        cabecera.addMember(viewer);
        Canvas espacio = new Canvas();
        espacio.setWidth("5");
        cabecera.addMember(espacio);
        cabecera.addMember(viewer2);
        cabecera.addMember(espacio);
        // The foreign currency viewer is added only for non-local items.
        if (!monedaLocal){
        	cabecera.addMember(viewer3);
        }
        cabecera.setAlign(Alignment.CENTER);
        getHeadLayout().addMember(cabecera);

        // Clears any amounts left from an earlier item, so derived fields start empty.
        getFilterForm().clearValues();
        getFilterForm().clearErrors(true);

    }    

    /**
     * Define el nombre del servicio de
     * JasperServer para la creacion de los
     * reportes en PDF y Excel
     *
     * @return Nombre de objeto reporte (*.jasper)
     */
    protected String defineServicioJasper() {
        return null;
    }

	@Override
	public void eventoFiltrarTransaction() {
		 // With no computed payment, save does nothing and shows no message.
		 if (valorAbono.getValue()==null)
			 return;

		 CellFormat format = new CellFormat();
		 
		 // Local mode compares the total payment with the limit. Foreign mode compares the gross
		 // amount, which is in local currency.
		 if (monedaLocal){
	        if (Double.valueOf(valorAbono.getValueAsString())>disponible){
	        	AlertMessagePanel.getInstance().warningMessage("Valor Cr\u00e9dito disponible: " + disponible);
	        	return;
	        }
		 }else {
	        if (Double.valueOf(valorBruto.getValueAsString())>disponible){
	        	AlertMessagePanel.getInstance().warningMessage("Valor Credito disponible: " + format.parseToString(disponible));
	        	return;
	        }		 
		 }
		 
		 // Se acepta una diferencia de 0.1 frente al saldo del debito, por los centavos
		 if ((Math.rint(Double.valueOf(valorAbono.getValueAsString())*100)/100)*100>Double.valueOf(recordVencimiento.getAttribute(VencimientosDS.Fields.saldo.toString()))*100+0.1){
			 AlertMessagePanel.getInstance().warningMessage("Total Abono excede al Saldo(" +format.parseToString(Double.valueOf(recordVencimiento.getAttribute(VencimientosDS.Fields.saldo.toString())).doubleValue()) + ") del Debito. ");
			 return;
		 }
	        
	        // Zero or negative payments are rejected after the balance check.
	        if (Double.valueOf(valorAbono.getValueAsString())<=0){
	        	AlertMessagePanel.getInstance().warningMessage("Valor Abono Invalido");
	        	return;
	        }
		 
                
        // Only here does the export flag become true, just before the parent is notified.
        entregaDatosPadre=true;
        invocarPadre();
	}
	
	@Override
	protected void eventoBoton4() {
		// Removes the header and clears the form so the next item starts empty. The false flag
		// makes defineDatosParaPadre return null.
		if (cabecera!=null) getHeadLayout().removeMember(cabecera);

		getFilterForm().clearValues();

		entregaDatosPadre=false;
        invocarPadre();
	}
	
	@Override
	protected void eventoBoton3() {
        // Shows the local layout but leaves monedaLocal unchanged, so calculation and validation
        // keep the mode chosen in obtieneDatosDePadre.
        valorDeducciones.setColSpan(4);
        valorAbono.setColSpan(4);
        
        valorDeducciones.show();

        valorTrmCredito.setRequired(false);
        valorTrmCredito.hide();
        valorDiferenciaCambio.hide();
        valorAbonoMe.hide();
        
        getFilterForm().clearErrors(true);
		
	}
	
	@Override
	protected void eventoBoton2() {
        // Shows the foreign layout and makes TRM required. Like eventoBoton3, it does not change
        // monedaLocal.
        valorAbonoMe.setColSpan(4);
        valorDiferenciaCambio.setColSpan(4);
        
        valorDeducciones.hide();

        valorTrmCredito.setRequired(true);
        valorTrmCredito.show();
        valorAbonoMe.show();
        valorDiferenciaCambio.show();

        getFilterForm().clearErrors(true);
	}
	
	 @Override
	protected FormItem[] generarFilterItems() {

		 // The order items are added fixes their placement in the four-column form.
		 Collection<FormItem> items = new ArrayList<FormItem>();

		 valorBruto = new CcTextItem(CreditoDetalleDS.Fields.valor_bruto.toString(),"Valor Recaudo");
		 valorDeducciones = new CcTextItem(CreditoDetalleDS.Fields.valor_retenciones.toString(),"Deducciones");
         valorTrmCredito = new CcTextItem(CreditoDetalleDS.Fields.trm_credito.toString(),"TRM Credito");
		 valorAbono = new CcTextItem(CreditoDetalleDS.Fields.valor_abono.toString(),"Total Abono");
		 valorDiferenciaCambio= new CcTextItem(CreditoDetalleDS.Fields.diferencia_cambio.toString(),"Diferencia en Cambio");
		 valorAbonoMe= new CcTextItem(CreditoDetalleDS.Fields.valor_total_moneda.toString(),"Valor Recibido en ");
		 
		 /**Observaciones**/
	     observaciones = new CcTextItem(CreditoDetalleDS.Fields.observaciones.toString(), "Observaciones");
	     
		 // Every field except observaciones is flagged as money.
		 valorBruto.setMoney(true);
		 valorDeducciones.setMoney(true);
		 valorTrmCredito.setMoney(true);
		 valorAbono.setMoney(true);
		 valorDiferenciaCambio.setMoney(true);
		 valorAbonoMe.setMoney(true);
	     
		 items.add(valorBruto);
		 items.add(valorTrmCredito);
		 items.add(valorDeducciones);
		 items.add(valorAbonoMe);
		 items.add(valorAbono);
		 items.add(valorDiferenciaCambio);	     
	     items.add(observaciones);
	     
	     return items.toArray(new FormItem[] {});
	 }

	 @Override
	protected FormItem[] filterFechas() {
		return null;
	}	
	
	private void condicionesFormItems() {
		getFilterForm().setNumCols(4);
        
		// Leaving the gross or deductions field redraws it and recomputes the derived values.
		valorBruto.setRequired(true);
		valorBruto.addBlurHandler(new BlurHandler(){
	        public void onBlur(BlurEvent event) {
	        	valorBruto.redraw();
        		condicionesTipoMoneda();
	        }});
	
		valorDeducciones.addBlurHandler(new BlurHandler(){
	        public void onBlur(BlurEvent event) {
	        	valorDeducciones.redraw();
	        	condicionesTipoMoneda();
	        }});
	
        observaciones.setLength(2048);
        observaciones.setWidth(725);
        observaciones.setColSpan(4);
		
		// The property must parse as an integer, or the constructor throws NumberFormatException.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		// Solo las entidades 1 y 7 pueden modificar la TRM
	    if (aplica_emp==1 || aplica_emp==7){
	    	valorTrmCredito.enable();
	    	// A manual rate edit updates trmCredito before recalculating. A cleared field leaves
	    	// the last rate in place.
	    	valorTrmCredito.addChangedHandler(new ChangedHandler() {
	            public void onChanged(ChangedEvent event) {
	            	if(valorTrmCredito.getValue() != null){
                    	Double i = Double.valueOf(valorTrmCredito.getValueAsString());
                    	trmCredito = i;
                    	condicionesTipoMoneda();
	            	}
	            }
	        });
	    }else {
	    	valorTrmCredito.disable();
	    }
		
		// These three fields are filled only by condicionesTipoMoneda.
		valorAbono.disable();
		valorDiferenciaCambio.disable();
		valorAbonoMe.disable();	
	}

	private void condicionesTipoMoneda() {
        // Empty gross or deductions fields count as zero.
        double deducciones=0.0;
        double vBruto=0.0;
        if (valorBruto.getValue()!=null)
        	vBruto=Double.valueOf(valorBruto.getValueAsString());
        if (valorDeducciones.getValue()!=null)
        	deducciones=Double.valueOf(valorDeducciones.getValueAsString());
        if (monedaLocal){
        	// Local payment is gross plus deductions rounded to cents. For example, 950.00 plus
        	// 50.00 gives 1000.00.
        	valorAbono.setValue(Math.rint((vBruto+deducciones)*100)/100);
        } else {
        	// Moneda Extranjera
            if (trmCredito>0){
                // Abono en moneda extranjera con la TRM del credito
            	valorAbonoMe.setValue(Math.rint((vBruto/trmCredito)*100)/100);
                
                // Equivalencia del saldo del debito en moneda extranjera con la trm del debito
                Double trm_debito=Double.valueOf(recordVencimiento.getAttribute(VencimientosDS.Fields.trm_debito.toString()));
                // Foreign balance at the debit rate. With saldo 4,000,000 and trm_debito 4000 it
                // is 1000.00, and the floor gives 1000. Gross 4,100,000 at trmCredito 4100 also
                // floors to 1000, so the match branch sets the payment to 4,000,000 and the
                // difference to 100,000.
                Double trm_debito_saldo = (Math.rint(Double.valueOf(recordVencimiento.getAttribute(VencimientosDS.Fields.saldo.toString()))/trm_debito * 100.0) / 100.0);
                trm_debito_saldo=Math.floor(trm_debito_saldo);
                
                // Verificar, sin centavos, si el valor en moneda extranjera es igual al saldo en moneda extranjera del debito
                // para que la diferencia de cambio se haga entre el abono en pesos y el saldo en pesos del debito
                if(trm_debito_saldo==Math.floor(Math.rint((vBruto/trmCredito)*100)/100)){
                	// valor_abono en pesos = saldo del debito
                    valorAbono.setValue(Double.valueOf(recordVencimiento.getAttribute(VencimientosDS.Fields.saldo.toString())));
                	// Dif. en cambio entre bruto(pesos) y saldo(pesos)
                	valorDiferenciaCambio.setValue(Math.rint((vBruto-Double.valueOf(recordVencimiento.getAttribute(VencimientosDS.Fields.saldo.toString())))*100)/100);
                }else{
                	// Valor_abono en pesos = abono ME * trm_debito
                    valorAbono.setValue(Math.rint(Math.rint((vBruto/trmCredito)*trmDebito * 100) / 100));
                    // Non-matching case: gross 2,050,000 at 4100 gives 500; times trmDebito 4000
                    // gives a payment of 2,000,000 and a difference of 50,000.
                    valorDiferenciaCambio.setValue(Math.rint((vBruto-Math.rint((vBruto/trmCredito)*trmDebito))*100)/100);
                }
            }
        }
    }

	// Manejo de valores en los labels y los viewers
	private DetailViewerField[] titulosViewer(String caso) {
		// Builds the field list for each viewer. An unrecognized case returns null.
		Collection<DetailViewerField> titulosViewer = new ArrayList<DetailViewerField>();
		
		CellFormat format = new CellFormat();
		
		// TITULO fields name attributes of recordVencimiento directly.
		if (caso.equals("TITULO")){
			DetailViewerField aux= new DetailViewerField("debito_afectado","Debito Afectado");
			aux.setType("header");
			aux.setValue("Debito");
			titulosViewer.add(aux);
			aux= new DetailViewerField(VencimientosDS.Fields.desc_corta_tipdeb.toString(),"Tipo Debito");
			titulosViewer.add(aux);
			titulosViewer.add(new DetailViewerField(VencimientosDS.Fields.sec_debito.toString(),"Numero"));
			titulosViewer.add(new DetailViewerField(VencimientosDS.Fields.fecha_proceso.toString(),"Fecha Proceso"));
			return titulosViewer.toArray(new DetailViewerField[]{});
		}else if (caso.equals("LOCAL")){
			DetailViewerField aux= new DetailViewerField("moneda_local","Moneda Local");
			aux.setType("header");
			aux.setValue("Moneda Local");
			titulosViewer.add(aux);
			
			aux= new DetailViewerField(VencimientosDS.Fields.valor.toString(),"Valor Total");
			aux.setDetailFormatter(format.buildViewerFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
			titulosViewer.add(aux);
			aux= new DetailViewerField("abonos","Abonos");
			aux.setDetailFormatter(format.buildViewerFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
			titulosViewer.add(aux);
			aux= new DetailViewerField(VencimientosDS.Fields.saldo.toString(),"Saldo");
			aux.setDetailFormatter(format.buildViewerFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
			titulosViewer.add(aux);
			return titulosViewer.toArray(new DetailViewerField[]{});
		}else if (caso.equals("EXTRANJERA")){
			DetailViewerField aux= new DetailViewerField("moneda_extr","Moneda Extranjera");
			aux.setType("header");
			// The header text includes the currency symbol from the record.
			aux.setValue("Moneda Extranjera " + recordVencimiento.getAttribute(VencimientosDS.Fields.simbolo.toString()));
			titulosViewer.add(aux);

			aux= new DetailViewerField(VencimientosDS.Fields.valor_moneda.toString(),"Valor Total");
			aux.setDetailFormatter(format.buildViewerFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
			titulosViewer.add(aux);

			aux= new DetailViewerField("abonos","Abonos");
			aux.setDetailFormatter(format.buildViewerFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));			
			titulosViewer.add(aux);
			
			aux= new DetailViewerField(VencimientosDS.Fields.saldo.toString(),"Saldo");
			aux.setDetailFormatter(format.buildViewerFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
			titulosViewer.add(aux);

			aux= new DetailViewerField(VencimientosDS.Fields.trm_debito.toString(),"TRM Debito");
			aux.setDetailFormatter(format.buildViewerFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
			titulosViewer.add(aux);

			return titulosViewer.toArray(new DetailViewerField[]{});
		}
		return null;
	}
	
	// Manejo de valores en los labels y los viewers
	private ListGridRecord[] valoresViewer(String caso) {
		Collection<ListGridRecord> valoresViewer = new ArrayList<ListGridRecord>();
		CellFormat format = new CellFormat();

		// a is the total value, b the balance, and c the amount already paid.
		Double a= Double.valueOf(recordVencimiento.getAttribute(VencimientosDS.Fields.valor.toString()));
		Double b = Double.valueOf(recordVencimiento.getAttribute(VencimientosDS.Fields.saldo.toString()));
		Double c = a-b;
		
		Double trm=Double.valueOf(recordVencimiento.getAttribute(VencimientosDS.Fields.trm_debito.toString()));
				
        // This writes "abonos" onto recordVencimiento itself, not onto a copy.
        ListGridRecord[] record= new ListGridRecord[1];
        record[0]=recordVencimiento;
        // Se agrega el atributo "abonos" al registro del vencimiento para mostrarlo en el viewer
        record[0].setAttribute("abonos","<div align=\"right\">"+format.parseToString(a-b)+"</div>");
		
		// LOCAL builds a separate record of right-aligned HTML strings. For example, valor
		// 5,000,000 and saldo 4,000,000 give abonos 1,000,000.
		if (caso.equals("LOCAL")){
			ListGridRecord aux = new ListGridRecord();
			aux.setAttribute(VencimientosDS.Fields.valor.toString(),"<div align=\"right\">"+format.parseToString(a)+"</div>");
			aux.setAttribute("abonos","<div align=\"right\">"+format.parseToString(c)+"</div>");
			aux.setAttribute(VencimientosDS.Fields.saldo.toString(),"<div align=\"right\">"+format.parseToString(recordVencimiento.getAttribute(VencimientosDS.Fields.saldo.toString()))+"</div>");
			valoresViewer.add(aux);
			return valoresViewer.toArray(new ListGridRecord[]{});
		}else if (caso.equals("EXTRANJERA")){
			ListGridRecord aux = new ListGridRecord();
			
			// valor_moneda is taken as stored, while the paid amount and balance are divided by
			// the debit rate. At trm 4000, the amounts above show 250 paid and a 1000 balance.
			aux.setAttribute(VencimientosDS.Fields.valor_moneda.toString(),"<div align=\"right\">"+format.parseToString(recordVencimiento.getAttribute(VencimientosDS.Fields.valor_moneda.toString()))+"</div>");
			aux.setAttribute("abonos","<div align=\"right\">"+format.parseToString(c/trm)+"</div>");
			aux.setAttribute(VencimientosDS.Fields.saldo.toString(),"<div align=\"right\">"+format.parseToString(b/trm)+"</div>");
			aux.setAttribute(VencimientosDS.Fields.trm_debito.toString(),"<div align=\"right\">"+format.parseToString(trm)+"</div>");
			valoresViewer.add(aux);
			return valoresViewer.toArray(new ListGridRecord[]{});
		}
		// Any case other than LOCAL or EXTRANJERA yields null.
		return null;
	}
}
