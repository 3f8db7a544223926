/*
 * Report filter screen on FiltroGeneralTR with ConsultaCorreoElectronicoDS that queries by title,
 * document number and whether an email is present. The user picks one or both Estados labels in a
 * multi-select list. A change handler maps that selection onto the hidden estado field as an
 * Estado value, which sits with the other filter items. inicializar wires the validator and
 * handlers onto fields that generarFilterItems creates.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.report.ConsultaCorreoElectronicoDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTitulo;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class ConsultaCorreoElectronicoTR extends FiltroGeneralTR {
	
	private final String titulo = "Consulta de Correo Electrónico - Título";
	private CcTextItem nombre_reporte;
	private CcTitulo titulo_minero;
	private CcTextItem num_doc;
	private SelectItem estadoCompleto;
	private CcTextItem estado;
	
	/**
	 * Display labels of the multi-select options. The change handler matches them by substring
	 * against the selection string, so each label must stay unique and neither may contain the
	 * other.
	 */
	protected enum Estados {
		CON("Con Correo"),
		SIN("Sin Correo");
		
		private String nombre;
		Estados(String nombre) {
			this.nombre = nombre;
		}
		public String getNombre() {
			return nombre;
		}
		
	}

	public ConsultaCorreoElectronicoTR() {
		super(ConsultaCorreoElectronicoDS.getInstance());
		inicializar();
	}
	
	public void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		nombre_reporte.setVisible(false);
		
		estadoCompleto.setRedrawOnChange(true);
		// Rejects an empty selection by checking the item's current values array rather than the
		// value argument, so at least one option must be picked.
		CustomValidator val = new CustomValidator(){
			@Override
			protected boolean condition(Object value) {
				if(estadoCompleto.getValues().length == 0) 
					return false;
				else return true;
			}
			
		};
		estadoCompleto.setValidators(new Validator[]{val});
		estadoCompleto.addChangedHandler(new ChangedHandler(){
			public void onChanged(ChangedEvent event) {
				String estados = estadoCompleto.getValueAsString();
				if (estados == null) return;
				if(estados.contains(Estados.CON.getNombre()) && estados.contains(Estados.SIN.getNombre())) {
					estado.setValue(Estado.TODOS.getEstado());
				} else if(estados.contains(Estados.CON.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
				} else if(estados.contains(Estados.SIN.getNombre())) {
					estado.setValue(Estado.FALSE.getEstado());
				} else {
					estado.setValue("");
				}
			}
		});
		// Both options start selected, which satisfies the required flag and the custom validator
		// from the outset.
		estadoCompleto.setValues(new String[]{Estados.SIN.getNombre(), Estados.CON.getNombre()});
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord sel) {}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		titulo_minero = new CcTitulo();
		// Renamed so the chosen title travels under the field name id_referencia2.
		titulo_minero.setName("id_referencia2");
		titulo_minero.setOnClickClear(true);
		num_doc = new CcTextItem("num_doc", "Documento");
		// Only digit keystrokes are accepted for the document number.
		num_doc.setKeyPressFilter("[0-9]");
		num_doc.setWidth(200);
		num_doc.setOnClickClear(true);
		String[] valueEstados = {Estados.CON.getNombre(), Estados.SIN.getNombre()};
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado",
				valueEstados, null);
		// A click discards the current selection, so the validator blocks the request until the
		// user picks again.
		estadoCompleto.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);
		estado = new CcTextItem("estado", "Estado");
		// Kept hidden; only the estadoCompleto change handler sets its value.
		estado.setVisible(false);
		
		FormItem[] items = {nombre_reporte, titulo_minero, num_doc, estadoCompleto, estado};
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return ConsultaCorreoElectronicoDS.getInstance().JASPER_NAME.toString();
	}

	
}
