/*
 * Presents a form of start date, end date, capital and interest type, and relabels the base filter
 * button as "Calcular". Running it calls the inherited filtering, then reveals the results area
 * that init keeps hidden until then. The form fields are created in generarFilterItems and
 * configured afterwards in init, so init depends on generarFilterItems having assigned them first.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.transaccion.CalculadoraInteresesDS;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class CalculadoraInteresesTR extends FiltroGeneralTR {

	
	/**
	 * This field is not final, unlike the report's title, so it is applied to nombre_reporte in
	 * init rather than when the item is created.
	 */
	private String    titulo = "Calculadora de Intereses";
	private CcTextItem nombre_reporte;
	CcDateItem fechaPagoOportuno;
	private CcDateItem fechaPago;
	private CcTextItem valorCapital;
	private SelectItem interes;
	
	public CalculadoraInteresesTR() {
		super( CalculadoraInteresesDS.getInstance(), true);
		init();
	}

	
	private void init() {
	
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo);
		
		this.setTitulo(this.titulo);
		this.getFilterForm().setTitle("Calculadora de Intereses");
		this.getFilterForm().clearErrors(true);
		this.getFilterForm().setGroupTitle("Formulario de Intereses");
		// The form starts on a new, empty record. Together with clearErrors, this means no
		// leftover values or messages appear on first display.
		this.getFilterForm().editNewRecord();
		this.getFiltrarButton().setTitle("Calcular");
		
		this.getFiltrarButton().setIcon("./icon/start.png");
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		this.getExcelButton().setVisible(false);
		this.getPdfButton().setVisible(false);
		// "0" is the first key of the value map, so the form opens on the 12% normal rate.
		interes.setValue("0");
		
		// Results stay hidden until the first calculation; eventoFiltrarTransaction shows them
		// afterwards.
		this.hideResultadosLayout(null);
	
	}
	
	@Override
	public void eventoFiltrarTransaction(){
	
		// The inherited filtering runs first, and only then is the results layout made visible.
		super.eventoFiltrarTransaction();
		this.showResultadosLayout(null);
	
		
	
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		
		fechaPagoOportuno = new CcDateItem("fecha_pago_oportuno", "Fecha Inicio Calculo", true); //calculadora
		fechaPagoOportuno.setRequired(true);
		fechaPago = new CcDateItem("fecha_pago", "Fecha Final Calculo", false);
		fechaPago.setRequired(true);
		DateToolSH.validarRangoFechas(fechaPagoOportuno, fechaPago);
		
		valorCapital = new CcTextItem("valor_capital", "Valor Capital"); //calculadora
		// Capital is entered as a money amount with two decimals.
		valorCapital.setMoney(true, 2);
		valorCapital.setRequired(true);
		
		interes = new SelectItem();
		interes.setTitle("Tipo Interes");
		interes.setName("tipo_interes");
		interes.setAllowEmptyValue(false);
		interes.setWidth(200);
		interes.setRequired(true);
		// Keys "0", "1" and "2" are what the form submits as tipo_interes; the texts are only
		// labels. Because empty values are not allowed, one of these keys is always set.
		LinkedHashMap<String,String> valueMap = new LinkedHashMap<String,String>();
		 valueMap.put("0","Tasa Normal 12%");
		 valueMap.put("1","Tasa Usura");
		 valueMap.put("2","Indexación");
		 
		 interes.setValueMap(valueMap);
		
		 
		FormItem[] array = { 
				fechaPagoOportuno,
				fechaPago,
				valorCapital,
				interes
		};
		
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		
	FormItem[] array = {fechaPagoOportuno, fechaPago};
			return array;
	}

	@Override
	protected String defineServicioJasper() {
	
		// No report service name is supplied here, and init hides the PDF and Excel buttons.
		return null;
	}

}
