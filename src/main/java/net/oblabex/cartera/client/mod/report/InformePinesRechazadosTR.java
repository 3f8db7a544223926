/*
 * Builds the filter form and results grid for the rejected-pins report: a registration date range,
 * document type, third party, amount filters, payment-type selection, pin and support code.
 * generarFilterItems creates every form item, and inicializar and condicionesIniciales then
 * configure those same instances and attach handlers, so both depend on the items already
 * existing. The changed handler of the payment-type multi-select turns the chosen labels into a
 * hidden comma-separated code list in tipo_pago. The exacto checkbox switches the amount filters
 * between one exact value and an initial/final range.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.report.InformePinesRechazadosDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class InformePinesRechazadosTR extends FiltroGeneralTR
{
	private final String titulo = "Informe de Pines Rechazados";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoDocumento tipoDocumento;
	private CcMaeTer tercero;
	private TextItem  valIni;
	private TextItem  valFin;
	private TextItem  valExc;
	private CheckboxItem exacto;
	private CcTextItem tipo_pago;
	private SelectItem tipo_pagoCompleto;
	private CcTextItem tipo_pago_nombre;
	private CcTextItem pin;
	private CcTextItem codigo_soporte;
	
	private ListGridSH adminGrid;
	
	/**
	 * Display labels for the three payment types; the changed handler searches the selected text
	 * for these labels to derive the codes 1 (CANON), 2 (POS) and 3 (REG).
	 */
	protected enum Estados
	{
		CANON("Pago Canon (Crédito)"), 
		POS("Pago POS (Factura)"), 
		REG("Pago Regalías (Recaudo)");
		
		private String nombre;
		
		Estados(String nombre)
		{
			this.nombre = nombre;
		}
		public String getNombre() 
		{
			return nombre;
		}
	}
	
	public InformePinesRechazadosTR()
	{
		super(null);
		// inicializar runs before condicionesIniciales, and both dereference items that only
		// generarFilterItems assigns, so that method must already have run or these calls would
		// hit null fields.
		inicializar();
		condicionesIniciales();
	}
	
	//Metodo para inicializar los componentes de la TR
	public void inicializar()
	{
		setTitulo(titulo);
		
		setDrag(true);
		
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		// The report title travels as a hidden form value rather than as a visible filter.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		tercero.setTitle("Tercero");
		tercero.setName("id_mae_ter");
		tercero.setOnClickClear(true);
		
		// Kept hidden; it only carries a readable label for the chosen payment types.
		tipo_pago_nombre.setVisible(false);
		
		tipo_pagoCompleto.setRedrawOnChange(true);
		// Rejects the selection when no payment type is chosen, so at least one label must stay
		// selected.
		CustomValidator val = new CustomValidator()
		{
			@Override
			protected boolean condition(Object value) 
			{
				return tipo_pagoCompleto.getValues().length != 0;
			}
		};
		tipo_pagoCompleto.setValidators(val);
		tipo_pagoCompleto.addChangedHandler(new ChangedHandler()
		{
			public void onChanged(ChangedEvent event) 
			{
				// getValueAsString holds every selected label, so a containment test per label
				// shows which ones are picked; a cleared picker gives null, which is treated as
				// empty and falls through to the last branch.
				String s = tipo_pagoCompleto.getValueAsString();
				if(s == null)
				{
					s = "";
				}
				// Branches go from all three labels down to single ones so a wider selection is
				// matched before its subsets; for example, picking CANON and REG fails the first
				// two tests and yields "1,3".
				if(s.contains(Estados.CANON.getNombre()) && s.contains(Estados.POS.getNombre()) && s.contains(Estados.REG.getNombre()))
				{
					tipo_pago.setValue("1,2,3");
					tipo_pago_nombre.setValue("Todos");
				}
				else if(s.contains(Estados.CANON.getNombre()) && s.contains(Estados.POS.getNombre()))
				{
					tipo_pago.setValue("1,2");
					tipo_pago_nombre.setValue(Estados.CANON.getNombre());
				}
				else if(s.contains(Estados.CANON.getNombre()) && s.contains(Estados.REG.getNombre()))
				{
					tipo_pago.setValue("1,3");
					tipo_pago_nombre.setValue(Estados.CANON.getNombre());
				}
				else if(s.contains(Estados.POS.getNombre()) && s.contains(Estados.REG.getNombre()))
				{
					tipo_pago.setValue("2,3");
					tipo_pago_nombre.setValue(Estados.CANON.getNombre());
	    		}
				else if(s.contains(Estados.CANON.getNombre()))
				{
	        		tipo_pago.setValue("1");
	        		tipo_pago_nombre.setValue(Estados.CANON.getNombre());
	    		}
	    		else if(s.contains(Estados.POS.getNombre()))
	    		{
	        		tipo_pago.setValue("2");
	        		tipo_pago_nombre.setValue(Estados.POS.getNombre());
	    		}
	    		else if(s.contains(Estados.REG.getNombre()))
	    		{
	        		tipo_pago.setValue("3");
	        		tipo_pago_nombre.setValue(Estados.REG.getNombre());
	    		}
	    		else
	    		{
	    			// With nothing selected the code list becomes "0" and the name keeps its
	    			// previous value.
	    			tipo_pago.setValue("0");
	    		}
			}
		});
		tipo_pagoCompleto.setValues(Estados.CANON.getNombre(), Estados.POS.getNombre(), Estados.REG.getNombre());
	}
	
	
	/**
	 * Selecting a grid row has no effect for this report.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord)
	{
	}
	
	@Override
	protected FormItem[] generarFilterItems() 
	{
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		//fechas		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Registro", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Registro", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		//tipo de documento
		tipoDocumento = new CcTipoDocumento();
		tipoDocumento.setOnClickClear(true);
		
		//terceros
		tercero = new CcMaeTer();
				
		//valores
		valIni = new TextItem();
		valFin = new TextItem();
		valExc = new TextItem();
		valIni.setTitle("Valor Inicial");
		valIni.setName("valor_ini");
		// Each amount item uses a mask of a dollar sign followed by twelve # positions; the values
		// are submitted as valor_ini, valor_fin and valor_exacto.
		valIni.setMask("$############");
		valFin.setTitle("Valor Final");
		valFin.setMask("$############");
		valFin.setName("valor_fin");
		valExc.setTitle("Valor Exacto");
		valExc.setMask("$############");
		valExc.setName("valor_exacto");
		// Its name, title and default are set later in condicionesIniciales.
		exacto = new CheckboxItem();
		
		tipo_pago_nombre= new CcTextItem("tipo_pago_nombre", "tipo_pago_nombre");
    	tipo_pago_nombre.setDefaultValue("Todos");
		
		String[] estados = {Estados.CANON.getNombre(), Estados.POS.getNombre(), Estados.REG.getNombre()};
		// Multiple-choice picker over the three labels; its changed handler fills the hidden
		// tipo_pago.
		tipo_pagoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("tipo_pagoLiq", "Tipo Pago", estados, null);
		tipo_pagoCompleto.addClickHandler(new ClickHandler()
		{
			
			@Override
			public void onClick(ClickEvent event) 
			{
				// Clicking the picker wipes the current selection, so the user picks again from
				// scratch.
				tipo_pagoCompleto.clearValue();
			}
		});
		tipo_pagoCompleto.setRequired(true);
		tipo_pagoCompleto.setWidth(200);
		tipo_pago = new CcTextItem("tipo_pago", "Tipo Pago");
		tipo_pago.setWidth(200);
		// Hidden code list submitted as tipo_pago; it holds all three codes until the picker is
		// changed.
		tipo_pago.setDefaultValue("1,2,3");
		tipo_pago.setVisible(false);
		
		//pin y codigo de soporte
		pin = new CcTextItem("pin", "Pin de Pago");
		pin.setWidth(200);
		// Only digit keystrokes are accepted in the pin and the support code.
		pin.setKeyPressFilter("[0-9]");
		pin.setOnClickClear(true);
		codigo_soporte = new CcTextItem("codigo_soporte", "Cod. Soporte");
		codigo_soporte.setWidth(150);
		codigo_soporte.setOnClickClear(true);
		codigo_soporte.setKeyPressFilter("[0-9]");
		codigo_soporte.setTooltip("No. del Tipo de Pago");

		
		// Hidden items are returned too, because they carry the computed codes, names and title
		// with the other filters.
		FormItem[] array = {nombre_reporte, fecha_ini, fecha_fin, tipoDocumento, tercero, exacto, valExc, 
				valIni, valFin, tipo_pago, tipo_pagoCompleto, tipo_pago_nombre, pin, codigo_soporte};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() 
	{
		// Only the two registration dates count as date filters.
		FormItem[] array = {fecha_ini, fecha_fin};
		return array;
	}
	
	@Override
	protected String defineServicioJasper()
	{
		// The report template name comes from the data source's JASPER_NAME.
		return InformePinesRechazadosDS.getInstance().JASPER_NAME.toString();
	}
	
	private void condicionesIniciales()
	{
		exacto.setName("exacto");
		exacto.setTitle("Valor Exacto");
		// Clicking a range bound clears its previous amount so a new one can be typed.
		valIni.addClickHandler(new ClickHandler()
		{
			@Override
			public void onClick(ClickEvent event) 
			{
				if(valIni.getValue() != null)
				{
					valIni.clearValue();
				}
			}
		});
		
		valFin.addClickHandler(new ClickHandler()
		{
			@Override
			public void onClick(ClickEvent event) 
			{
				if(valFin.getValue() != null)
				{
					valFin.clearValue();
				}
			}
		});
		
		// Leaving a range bound with a value clears the exact amount, so a range and an exact
		// value are not kept together.
		valIni.addBlurHandler(new BlurHandler()
		{
			
			@Override
			public void onBlur(BlurEvent event) 
			{
				if(valIni.getValue() != null)
				{
					valExc.clearValue();
				}
			}
		});
		
		valFin.addBlurHandler(new BlurHandler()
		{
			
			@Override
			public void onBlur(BlurEvent event) 
			{
				if(valFin.getValue() != null)
				{
					valExc.clearValue();
				}
			}
		});
		
		valExc.addClickHandler(new ClickHandler()
		{			
			@Override
			public void onClick(ClickEvent event) 
			{
				valExc.clearValue();
			}
		});
		
		// Leaving the exact item with a value clears both range bounds, the mirror of the range
		// blur handlers.
		valExc.addBlurHandler(new BlurHandler()
		{
			
			@Override
			public void onBlur(BlurEvent event)
			{
				if(valExc.getValue() != null)
				{
					valIni.clearValue();
					valFin.clearValue();
				}
			}
		});
		
		// Exact mode is the default, which is why the range items are hidden at the end of this
		// method.
		exacto.setDefaultValue(true);
		exacto.addChangedHandler(new ChangedHandler() 
    	{
    		public void onChanged(ChangedEvent event) 
    		{
    			// Checked: hide and clear the range and enable the exact item. Unchecked: clear
    			// and disable the exact item and show the range. Clearing on each switch means
    			// only the active mode's values reach the filter.
    			if(exacto.getValueAsBoolean())
    			{
    				valIni.hide();
    				valFin.hide();
    				valIni.clearValue();
    				valFin.clearValue();
    				valExc.setDisabled(false);
    			}
    			else
    			{
    				valExc.clearValue();
    				valExc.setDisabled(true);
    				valIni.show();
    				valFin.show();
    			}
    		}
    	});
		// Hidden at start to agree with exacto defaulting to true.
		valIni.hide();
		valFin.hide();
	}
	
	@Override
	protected ListGridSH defineAdminGrid()
	{
		// The results grid is bound to the report data source, which also feeds its summary row,
		// and it shows row numbers.
		adminGrid = new ListGridSH();
		adminGrid.setTituloGrilla("Pines Rechazados");
		
		adminGrid.getListGrid().setDataSource(InformePinesRechazadosDS.getInstance().getConsultaDS());
		adminGrid.getListGrid().setFields(InformePinesRechazadosDS.getInstance().getFieldsLabel());
		adminGrid.getListGrid().setShowGridSummary(true);
		adminGrid.getListGrid().setShowRowNumbers(true);
		adminGrid.getListGrid().setSummaryRowDataSource(InformePinesRechazadosDS.getInstance());
		return adminGrid;
	}
}
