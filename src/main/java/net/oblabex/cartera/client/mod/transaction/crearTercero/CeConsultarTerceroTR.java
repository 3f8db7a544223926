/*
 * Builds the search screen for third parties on top of the generic filter transaction, with a
 * document filter and an Activo/Inactivo multi-select that is translated into the hidden estado
 * filter item. The filter items are created in generarFilterItems, and init then configures them,
 * so that method must already have run inside the super constructor. Selecting a grid row enables
 * the edit button, which opens CeTerceroActualizarTR as a child with that row. When the child
 * reports ACTUALIZAR back, actualizarEstadoItem reruns the filter.
 */
package net.oblabex.cartera.client.mod.transaction.crearTercero;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.parametricas.tercero.ConsultaTerceroDS;
import net.oblabex.cartera.client.mod.cc.CcTercero;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class CeConsultarTerceroTR extends FiltroGeneralTR {
	
	
	/**
	 * These fields must stay without initializers: they are assigned in generarFilterItems during
	 * the super constructor, and an initializer would run after that call and reset them to null.
	 */
	private CcTercero tercero;
	private CeTerceroActualizarTR actualizarTercero;
	private CcTextItem num_doc;
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;
	
	/**
	 * Labels offered in the state picker; the change handler matches them with a case-sensitive
	 * contains, so "Inactivo" does not count as "Activo".
	 */
	protected enum Estados
	{
		ACTIVO("Activo"), ANULADO("Inactivo");
		
	    private String nombre;
	    
	    Estados(String nombre) {
	          this.nombre=nombre;   
	    }
	 
	    public String getNombre() {
	    	return nombre;
	    }
	}
	
	public CeConsultarTerceroTR() {
		super(ConsultaTerceroDS.getinstance());
		init();

	}

	private void init()
	{
		getButton4().setVisible(false);
		getButton3().setVisible(false);
		getButton2().setVisible(false);
		setVisibleVolverButton(true);
		getButton1().setTitle("Editar Tercero");
		getButton1().setIcon("./icon/edit.png");
		getButton1().setWidth(150);
		getButton1().setDisabled(true);
		setTitulo("Consulta de Terceros");
		estado_nombre.setVisible(false);
		estadoCompleto.setRedrawOnChange(true);
		
		// Rejects an empty selection, so together with setRequired at least one state must be
		// picked before filtering.
		CustomValidator val= new CustomValidator() {

			@Override
			protected boolean condition(Object value) {
				return (estadoCompleto.getValues().length!=0);
			}
		};
		estadoCompleto.setValidators(new Validator[] { val });
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				String s = estadoCompleto.getValueAsString();
				if (s == null) return;
				if(s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre()))
				{
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				}
				else if(s.contains(Estados.ACTIVO.getNombre())) 
				{
					estado.setValue(Estado.TRUE.getEstado());
					estado_nombre.setValue("Activos");
				}
				else if(s.contains(Estados.ANULADO.getNombre()))
				{
					estado.setValue(Estado.FALSE.getEstado());
					estado_nombre.setValue("Anulados");
				}
				else
					estado.setValue("");
			}
		});
		
		estadoCompleto.setValues(new String[] { Estados.ACTIVO.getNombre() ,Estados.ANULADO.getNombre()});
		
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// With no row selected the edit button is disabled, so eventoBoton1 is only reachable with
		// a selected record.
		if (listGridRecord == null) {
			getButton1().disable();
			return;
		}

		getButton1().enable();
		setRecordItem(listGridRecord);

	}

	@Override
	protected FormItem[] generarFilterItems() {
		tercero = new CcTercero();
		
		estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
		estado_nombre.setDefaultValue("Todos");
		String[] estados = new String[]{ Estados.ACTIVO.getNombre() ,Estados.ANULADO.getNombre()};
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, null);
		  // Each click empties the selection, so the user picks the states again, and the
		  // validator blocks filtering until one is chosen.
		  estadoCompleto.addClickHandler(new ClickHandler() {
	          @Override
	          public void onClick(ClickEvent event) {
	          estadoCompleto.clearValue();       
	        }
	      });      		
		estadoCompleto.setRequired(true);
		
		estado = new CcTextItem("estado", "Estado");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);
		
		num_doc = new CcTextItem("num_doc", "Documento");
		// Only digit keystrokes are accepted in the document filter.
		num_doc.setKeyPressFilter("[0-9]");
		num_doc.setTextAlign(Alignment.RIGHT);
		num_doc.setWidth(150);
		
		
		FormItem[] array = { tercero, num_doc, estado ,estadoCompleto,estado_nombre};

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {

		return ConsultaTerceroDS.getinstance().JASPER_NAME;
	}
	
	@Override
	protected void eventoBoton1() {
			// A fresh edit transaction is built on each press, registered, given the selected row
			// and then invoked, so the record is handed over before the child is shown.
			actualizarTercero = new CeTerceroActualizarTR();
			addTransaction(actualizarTercero);
			actualizarTercero.setRecordItem(getSelectedRecord());
			invocarHijo(actualizarTercero);
	}

	@Override
	public void actualizarEstadoItem() {

		// A child that saved sets ACTUALIZAR on this parent before returning, so the grid is
		// refiltered to show the edited data; any other action, or none, leaves the results as
		// they are.
		if(getAccionItem()!=null)
		{
		if (getAccionItem().compareTo(ConstanteItem.ACTUALIZAR) == 0) 
			eventoFiltrarTransaction();
		}
	}


}
