/*
 * Builds the filter form for the surplus-balances report: third party, mining-title reference and
 * a status picker, with no date filters. generarFilterItems creates the items, and inicializar,
 * called from the constructor, then hides helper items, adds a validator and attaches a handler.
 * That handler turns the picked status labels into a hidden en_uso value and a readable name. The
 * data source instance is passed to the superclass and also supplies the report template name.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.report.InformeSaldosExcedentesDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class InformeSaldosExcedentesTR extends FiltroGeneralTR
{
	private String titulo = "Informe Saldos de Excedentes";
	private CcTextItem nombre_reporte;
	private CcMaeTer tercero;
	private CcTextItem tituloMinero;
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;
	
	/**
	 * Labels for the two statuses in the picker; the changed handler tests the selected text for
	 * these labels.
	 */
	protected enum Estados
	{
		ACTIVO("Activos"), 
		ANULADO("Cancelados");
		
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
	
	public InformeSaldosExcedentesTR()
	{
		super(InformeSaldosExcedentesDS.getInstance());
		inicializar();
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
		nombre_reporte.setVisible(false);
		
		tercero.setTitle("Tercero");
		tercero.setName("id_mae_ter");
		tercero.setOnClickClear(true);
		
		tituloMinero.setOnClickClear(true);
		estado_nombre.setVisible(false);
		
		estadoCompleto.setRedrawOnChange(true);
		// Fails validation when no status is selected.
		CustomValidator val = new CustomValidator()
		{
			@Override
			protected boolean condition(Object value) 
			{
				return estadoCompleto.getValues().length != 0;
			}
		};
		estadoCompleto.setValidators(val);
		estadoCompleto.addChangedHandler(new ChangedHandler()
		{
			public void onChanged(ChangedEvent event) 
			{
				String s = estadoCompleto.getValueAsString();
				if(s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre()))
				{
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				}
				else if(s.contains(Estados.ACTIVO.getNombre()))
				{
					estado.setValue(Estado.FALSE.getEstado());
					estado_nombre.setValue("Activos");
				}
				else if(s.contains(Estados.ANULADO.getNombre()))
				{
					estado.setValue(Estado.TRUE.getEstado());
					estado_nombre.setValue("Anulados");
				}
				else
				{
					// When no label is picked, en_uso is left empty.
					estado.setValue("");
				}
			}
		});
		estadoCompleto.setValues(Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre());
	}
	
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord)
	{
	}
	
	@Override
	protected FormItem[] generarFilterItems() 
	{
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		//terceros
		tercero = new CcMaeTer();
		
		//titulo minero
		tituloMinero = new CcTextItem("id_referencia2", "Título Minero");
		tituloMinero.setWidth(150);
		
		estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
		estado_nombre.setDefaultValue("Todos");
		
		String[] estados = {Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre()};
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, null);
		estadoCompleto.addClickHandler(new ClickHandler()
		{
			@Override
			public void onClick(ClickEvent event) 
			{
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);
		// Hidden item submitted as en_uso; after its default, only the picker's changed handler
		// sets it.
		estado = new CcTextItem("en_uso", "Estado");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);
		
		FormItem[] array = {nombre_reporte, tercero, tituloMinero, estado, estadoCompleto, estado_nombre};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() 
	{
		// There are no date items, so this report applies no date filter.
		return null;
	}
	
	@Override
	protected String defineServicioJasper()
	{
		return InformeSaldosExcedentesDS.getInstance().JASPER_NAME.toString();
	}
}
