/*
 * Lets the user add payment lines one at a time and keeps a running sum of their valor fields. The
 * GENERAR FACTURA button is enabled only while that sum is nonzero and at least the invoice total.
 * Each payment is first checked against ValidarDocPOSDS; only when no other invoice uses the same
 * document do the form values become a row in listGridA and the sum grow. The parent sends the
 * invoice total through actualizarEstadoItem with ACTUALIZAR, and INICIALIZAR empties the grid and
 * the sum. Button 3 hands the sum and grid back with GUARDAR, and button 4 returns with NINGUNA.
 */
package net.oblabex.cartera.client.mod.transaction.factura;

import java.math.BigDecimal;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.parametricas.BancoDS;
import net.oblabex.cartera.client.ds.parametricas.CuentasDS;
import net.oblabex.cartera.client.ds.parametricas.FormaPagoDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPagoDS;
import net.oblabex.cartera.client.ds.transaccion.ValidarDocPOSDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CabeceraDetalleTR;

public class MultiPagoTR extends CabeceraDetalleTR {

	/**
	 * Amount the payments must reach, taken from the parent's Double object item on ACTUALIZAR, or
	 * 0 when none is given.
	 */
	private double totalFactura;
	/**
	 * Running sum of valor over the rows added to listGridA, raised and lowered by
	 * addRecordEnListGrid and removeRecordEnListGrid.
	 */
	private double valorParcial;
	
	/**
	 * Only assigned through setValorPagoTotal, so it must be set before a payment is added or the
	 * state is updated, since every update writes to it.
	 */
	private CcTextItem valorPagoTotal;
	
	public MultiPagoTR() {
		
		inicializar();
	}
	
	public CcTextItem getValorPagoTotal() {
		return valorPagoTotal;
	}

	public void setValorPagoTotal(CcTextItem valorPagoTotal) {
		this.valorPagoTotal = valorPagoTotal;
	}

	/**
	 * Reuses the filter form as the payment entry form and its filter button as Adicionar Pago.
	 * The edit layout and the second grid are hidden so that listGridA alone holds the payments.
	 * Button 3 starts disabled because the sum starts at zero.
	 */
	private void inicializar(){
		hideEditLayout(null);
		setTitulo("Multipago");
		getFilterForm().setGroupTitle("");
		getFiltrarButton().setTitle("Adicionar Pago");
		getFiltrarButton().setIcon("./icon/add.png".toString());
		
		getButton3().show();
		getButton3().setTitle("GENERAR FACTURA");
		getButton3().setWidth(180);
		getButton3().setIcon("./icon/run.png".toString());
		getButton3().disable();
		
		// Volver is shown only when there is a parent to return to.
		if(getPadre()!=null)
		getButton4().show();
		
		getButton4().setTitle("Volver");
		getButton4().setIcon("./icon/back.png".toString());
		
		//--------------------
		getFilterForm().setDataSource(FacturaPagoDS.getInstance());
		getFilterForm().setFields(FacturaPagoDS.getInstance().defineReplaceFieldItem());
		getListGridA().setFields(FacturaPagoDS.getInstance().defineListGridFields());
		
		
		setPermiteEditar(false);
		getListGridB().hide();
		getGridEditControlsB().hide();
	}
	
	public void eventoFiltrarTransaction() {
	
		// The form record and the payment form item are captured before the asynchronous
		// validation, so the row that is added holds the values from the moment of the click.
		final Record record=getFilterForm().getValuesAsRecord();
		final FormItem fact=getFilterForm().getItem(FacturaPagoDS.Fields.id_ts_pc_fp.toString());
		
		Criteria cri=getFilterForm().getValuesAsCriteria();
		
		// The date is formatted with DateToolSH so the validation query receives a string; if this
		// fails, the trace is printed and the criteria go out as built from the form.
		try {
			String fechaConsig=DateToolSH.formatDate(((DateItem)getFilterForm().getItem(FacturaPagoDS.Fields.fecha_doc.toString())).getValueAsDate());
			cri.addCriteria(FacturaPagoDS.Fields.fecha_doc.toString(), fechaConsig);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ValidarDocPOSDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object data, DSRequest request) {
				// Any match means the document is already used on another invoice for that bank
				// and account, so the payment is not added.
				if(response.getData().length>0){
					SC.say("Ya existe para el banco y la cuenta seleccionados, el numero de documento en otra factura.");
				}else{
					try {
						String fechaConsig=DateToolSH.formatDate(((DateItem)getFilterForm().getItem(FacturaPagoDS.Fields.fecha_doc.toString())).getValueAsDate());
						record.setAttribute(FacturaPagoDS.Fields.fecha_doc.toString(), fechaConsig);
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
					
					 // The bank description and account number are copied from the selected combo
					 // records for display in the grid; the empty catch leaves them unset when no
					 // bank or account is selected.
					 try {
						 record.setAttribute("descripcion_bn",getFilterForm().getItem(FacturaPagoDS.Fields.id_bn.toString()).getSelectedRecord().getAttribute(BancoDS.Fields.descripcion.toString()));
						} catch (Exception e) {}
					
					 try {
							 record.setAttribute("numero_cuenta",getFilterForm().getItem(FacturaPagoDS.Fields.id_cb.toString()).getSelectedRecord().getAttribute(CuentasDS.Fields.numero_cuenta.toString()));
							} catch (Exception e) {}
					
					record.setAttribute(FacturaPagoDS.Fields.descripcion.toString(),fact.getDisplayValue());
					//-----------------------------------------------------
					//crear el codigo identificador para mostrar en el grid
					record.setAttribute(FacturaPagoDS.Fields.codigo.toString(), fact.getDisplayValue());
					
					record.setAttribute(FormaPagoDS.Fields.aplica_bn.toString(), fact.getSelectedRecord().getAttributeAsBoolean(FormaPagoDS.Fields.aplica_bn.toString()));
					
					// The row is added to the grid and the sum is updated explicitly;
					// editNewRecord then clears the form for the next payment.
					getListGridA().addData(record);
					addRecordEnListGrid(record);
					getFilterForm().editNewRecord();
				}
			}
		});
				
		
	}
	
	//----------------ESCUCHADORES RECORDS AGREGADOS Y RETIRADOS
		protected void addRecordEnListGrid(Record record) {
			
			// BigDecimal keeps the sum exact for decimal steps. For example, 0.1 plus 0.2 gives
			// 0.3 rather than 0.30000000000000004.
			valorParcial = BigDecimal.valueOf(valorParcial).add(BigDecimal.valueOf(record.getAttributeAsDouble(FacturaPagoDS.Fields.valor.toString()))).doubleValue();
			valorPagoTotal.setValue(valorParcial);
			// With totalFactura 100, a sum of 100 or 120 enables generation and a sum of 80
			// disables it. A zero sum disables it even when the total is 0.
			if (valorParcial!=0 && valorParcial>=totalFactura)
				getButton3().enable();
			else
				getButton3().disable();
		}
		
		/**
		 * Mirrors addRecordEnListGrid by subtracting the row's valor and re-evaluating the button;
		 * it always returns true.
		 */
		protected boolean removeRecordEnListGrid(Record record, titulos accion) {
			
			valorParcial = BigDecimal.valueOf(valorParcial).subtract(BigDecimal.valueOf(record.getAttributeAsDouble(FacturaPagoDS.Fields.valor.toString()))).doubleValue();
			valorPagoTotal.setValue(valorParcial);
			if (valorParcial!=0 && valorParcial>=totalFactura)
				getButton3().enable();
			else
				getButton3().disable();
			return true;
		}
		
		///-----------------------
	
	
	@Override
	protected FormItem[] generarFilterItems() {
		return null;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}
	
	@Override
	public void maximizar() {
		super.maximizar();

		hideEditLayout(null);
		if(getPadre()!=null)
		getButton4().show();
	
	}
	
	//---------------------BUTTON4 (INVOCAR PADRE)----------------------
		@Override
		protected void eventoBoton4() {
			
			// Clears the form and sets NINGUNA as the action item before returning to the parent.
			getFilterForm().clearValues();
			setAccionItem(ConstanteItem.NINGUNA);
			if(getPadre()!=null)
			invocarPadre();

		}
		
		protected void eventoBoton3() {
			
			//colocar el valor total al objeto
			if(valorParcial != 0 && valorParcial>=totalFactura){
					CcTextItem valpago=new CcTextItem("valpago", "valpago");
					valpago.setValue(valorParcial);
					setObjetoItem(valpago);
					valorPagoTotal.setValue(valorParcial);
				setAccionItem(ConstanteItem.GUARDAR);
				setListGridItem(getListGridA());
				invocarPadre();
			}else{
				SC.say("El pago es inferior al valor de los productos seleccionados.");
				getButton3().disable();
			}
		}
		
		@Override
		public void actualizarEstadoItem() {
			
			// INICIALIZAR removes every grid row by selecting all rows and deleting them, then
			// resets the displayed total and the sum to zero.
			if(getAccionItem().compareTo(ConstanteItem.INICIALIZAR)==0){
				getFilterForm().clearValues();
				getListGridA().selectAllRecords();
				getListGridA().removeSelectedData();
				getButton3().disable();
				valorPagoTotal.setValue(0);
				valorParcial=0;
				
				if(getPadre()!=null){
					getButton4().show();
					hidePrincipalLayout(null);
				}
					
			}
			
			// ACTUALIZAR reads the invoice total from the object item, which is cast to Double,
			// and re-evaluates the button against the sum already collected.
			if(getAccionItem().compareTo(ConstanteItem.ACTUALIZAR)==0){
				if(getObjetoItem()!=null)
					totalFactura = (Double) getObjetoItem();
				else
					totalFactura =0;
				
				valorPagoTotal.setValue(valorParcial);
				if (valorParcial != 0 && valorParcial >= totalFactura)
					getButton3().enable();
				else
					getButton3().disable();
			}
			
			// Clearing the action means each request from the parent is acted on once.
			setAccionItem(null);
		}

}
